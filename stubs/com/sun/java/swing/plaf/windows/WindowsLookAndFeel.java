package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Stand-in for the Windows look and feel, which only Windows JDKs hold: Swing's Metal look and
 * feel under that name.
 */
public class WindowsLookAndFeel extends MetalLookAndFeel {

	private static final long serialVersionUID = 1L;
}
