package com.sun.java.swing.plaf.windows;

import java.awt.Font;
import java.util.Collections;

import javax.swing.UIDefaults;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Stand-in for the Windows look and feel, which only Windows JDKs hold: Swing's Metal look and
 * feel under that name, with Windows' plain 11-pixel control font and narrow button margins, so
 * that the windows' fixed sizes fit their texts.
 */
public class WindowsLookAndFeel extends MetalLookAndFeel {

	private static final long serialVersionUID = 1L;

	@Override
	public UIDefaults getDefaults() {
		UIDefaults defaults = super.getDefaults();
		FontUIResource font = new FontUIResource("Dialog", Font.PLAIN, 11);
		for (Object key : Collections.list(defaults.keys()))
			if (key.toString().endsWith(".font"))
				defaults.put(key, font);
		defaults.put("Button.margin", new InsetsUIResource(2, 8, 2, 8));
		return defaults;
	}
}
