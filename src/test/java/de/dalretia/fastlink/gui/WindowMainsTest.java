/*
 * Calls the main method of each window class without starting the program and checks that each
 * window shows. Resources.icon is reset to null before every main. GUI.main must list the links
 * written beforehand and add one through its form. The final empty edt step lets events queued so
 * far run before the windows are looked up.
 */
package de.dalretia.fastlink.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import de.dalretia.fastlink.FastLinkFixture;
import de.dalretia.fastlink.resources.Resources;
import de.dalretia.fastlink.util.Options;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Test;

public class WindowMainsTest extends FastLinkFixture {

	@Test
	public void eachWindowOpensAloneThroughItsOwnMain() throws Exception {
		// An empty scan folder gives Scan.main nothing to read.
		Options.setScanFolders(new String[] { folder("empty").getPath() });
		Resources.icon = null;
		About.main(new String[0]);
		shortcut(linkFolder, "wp", "C:\\Windows\\write.exe");
		shortcut(linkFolder, "np", "C:\\Windows\\notepad.exe");
		Resources.icon = null;
		GUI.main(new String[0]);
		GUI gui = showing(GUI.class);
		JList<?> list = field(gui, "list");
		assertEquals("[np [C:\\Windows\\notepad.exe], wp [C:\\Windows\\write.exe]]", list.getModel().toString());
		edt(((JButton) field(gui, "addButton"))::doClick);
		// Fills and submits the add form in one event-thread step; the calc target need not exist
		// for the file to be written.
		edt(() -> {
			((JTextField) field(gui, "mnemonicField")).setText("calc");
			((JTextField) field(gui, "pathField")).setText("C:\\Windows\\calc.exe");
			((JButton) field(gui, "okButton")).doClick();
		});
		assertArrayEquals(new String[] { "calc.lnk", "np.lnk", "wp.lnk" }, files());
		assertEquals("[calc [C:\\Windows\\calc.exe], np [C:\\Windows\\notepad.exe], wp [C:\\Windows\\write.exe]]",
				list.getModel().toString());
		Resources.icon = null;
		Preferences.main(new String[0]);
		Resources.icon = null;
		Scan.main(new String[0]);
		edt(() -> {});
		assertNotNull(showing(About.class));
		assertNotNull(showing(Preferences.class));
		assertNotNull(showing(Scan.class));
	}
}
