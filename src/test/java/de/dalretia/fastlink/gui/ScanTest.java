/*
 * Checks the Scan window. scan writes one shortcut per target into tmp/apps, makes that folder the
 * only scan folder, starts the program and opens Scan Folders. leftList holds the scanned links
 * and rightList those chosen to be added.
 */
package de.dalretia.fastlink.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import de.dalretia.fastlink.FastLinkFixture;
import de.dalretia.fastlink.system.Core;
import de.dalretia.fastlink.system.Link;
import de.dalretia.fastlink.util.Options;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.io.File;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.TransferHandler;

import org.junit.Test;

public class ScanTest extends FastLinkFixture {

	private JFrame gui;
	private Scan scan;

	/**
	 * The shortcut names ("Shortcut 0", "Shortcut 1", …) differ from the targets, so listed
	 * mnemonics such as "editor" show they come from the target file names.
	 */
	private void scan(String... targets) throws Exception {
		File apps = folder("apps");
		for (int i = 0; i < targets.length; i++)
			shortcut(apps, "Shortcut " + i, targets[i]);
		Options.setScanFolders(new String[] { apps.getPath() });
		gui = start();
		edt(menuItem(gui, "Scan Folders")::doClick);
		scan = Core.scan;
	}

	@Test
	public void addSelectedWritesTheMovedAndRenamedLinks() throws Exception {
		scan("C:\\Apps\\Editor.exe", "C:\\Apps\\Tool.exe", "C:\\Apps\\Viewer.exe");
		JList<?> left = field(scan, "leftList"), right = field(scan, "rightList");
		assertEquals("[editor [C:\\Apps\\Editor.exe], tool [C:\\Apps\\Tool.exe], viewer [C:\\Apps\\Viewer.exe]]",
				left.getModel().toString());
		// In a single event-thread step, Insert moves tool and viewer to the right list, then tool
		// is selected and the rename action runs with a null event.
		edt(() -> {
			left.setSelectedIndices(new int[] { 1, 2 });
			left.dispatchEvent(new KeyEvent(left, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_INSERT, KeyEvent.CHAR_UNDEFINED));
			right.setSelectedIndex(0);
			((AbstractAction) field(scan, "rightRenameAction")).actionPerformed(null);
		});
		assertEquals("[tool [C:\\Apps\\Tool.exe], viewer [C:\\Apps\\Viewer.exe]]", right.getModel().toString());

		Object rename = field(scan, "renameMnemonic");
		JTextField mnemonic = field(rename, "mnemonicField");
		JButton ok = field(rename, "okButton");
		// "editor" is still only in the left list and "viewer" only in the right one, yet both
		// count as taken, so a rename is checked against both lists.
		for (String taken : new String[] { "editor", "viewer" }) {
			edt(() -> mnemonic.setText(taken));
			assertEquals(taken, "mnemonic already exists", ((JLabel) field(rename, "mnemonicErrorLabel")).getText());
			assertFalse(ok.isEnabled());
		}
		edt(() -> mnemonic.setText("apptool"));
		edt(ok::doClick);
		// Add writes only the right list, with the rename applied; it closes the window and clears
		// Core.scan.
		edt(((JButton) field(scan, "addButton"))::doClick);

		assertArrayEquals(new String[] { "apptool.lnk", "viewer.lnk" }, files());
		assertEquals("C:\\Apps\\Tool.exe", target(linkFolder, "apptool"));
		assertEquals("[apptool [C:\\Apps\\Tool.exe], viewer [C:\\Apps\\Viewer.exe]]",
				((JList<?>) field(gui, "list")).getModel().toString());
		assertFalse(scan.isDisplayable());
		assertNull(Core.scan);
	}

	@Test
	public void aDragCarriesTheSelectedLinksAsText() throws Exception {
		// The first target holds spaces and square brackets, the same characters that appear in
		// the "mnemonic [path]" text form; the dragged text must still read back to the same
		// links.
		scan("C:\\Program Files\\Tool [x86]\\Tool.exe", "C:\\Apps\\Editor.exe");
		JList<?> left = field(scan, "leftList");
		// A private clipboard and exportToClipboard with MOVE stand in for a drag, leaving the
		// system clipboard untouched.
		Clipboard clipboard = new Clipboard("drag");
		edt(() -> {
			left.setSelectedIndices(new int[] { 0, 1 });
			left.getTransferHandler().exportToClipboard(left, clipboard, TransferHandler.MOVE);
		});
		assertEquals(left.getModel().toString(),
				Link.deserialize((String) clipboard.getData(DataFlavor.stringFlavor)).toString());
	}
}
