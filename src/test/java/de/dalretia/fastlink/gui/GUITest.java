/*
 * Drives the main window through its private Swing fields to check that links are added, edited,
 * deleted, refreshed and selected, and that side windows and the program itself close as expected.
 * Each test starts from the fixture's reset state, seeds the link folder through open and then
 * calls start, so the window lists those links at launch. Buttons that open a modal dialog or file
 * chooser are clicked through later, because edt would wait until the dialog closed. press or
 * choose then answers the dialog from the test thread. Results are checked through the link
 * folder's file names and the list model's toString.
 */
package de.dalretia.fastlink.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.dalretia.fastlink.FastLinkFixture;
import de.dalretia.fastlink.system.Core;
import de.dalretia.fastlink.util.Format;
import de.dalretia.fastlink.util.Options;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Test;

public class GUITest extends FastLinkFixture {

	private JFrame gui;

	/**
	 * Writes one shortcut per mnemonic, pointing at C:\Windows\<mnemonic>.exe, before start so the
	 * window reads them at launch; keeps the window in gui for get.
	 */
	private JFrame open(String... mnemonics) throws Exception {
		for (String mnemonic : mnemonics)
			shortcut(linkFolder, mnemonic, "C:\\Windows\\" + mnemonic + ".exe");
		return gui = start();
	}

	/**
	 * Reflection by field name, so names such as "list" or "okButton" must match the window's
	 * declared fields.
	 */
	private <T> T get(String name) throws Exception {
		return field(gui, name);
	}

	private String links() throws Exception {
		return ((JList<?>) get("list")).getModel().toString();
	}

	/**
	 * The label name comes from the field name, e.g. "mnemonicField" gives "mnemonicErrorLabel".
	 * It is read after edt returns, so validation triggered by the text change has already run.
	 */
	private String type(String field, String text) throws Exception {
		JTextField textField = get(field);
		edt(() -> textField.setText(text));
		return ((JLabel) get(field.replace("Field", "ErrorLabel"))).getText();
	}

	@Test
	public void addChecksMnemonicAndPathThenWritesTheLink() throws Exception {
		open("np");
		JButton ok = get("okButton");
		// A real file is chosen, so the path field gets its canonical path and the mnemonic field
		// is derived from it by createMnemonicFromPath.
		File tool = new File(folder("apps"), "My-Tool.exe");
		tool.createNewFile();
		edt(((JButton) get("addButton"))::doClick);
		later(((JButton) get("pathButton"))::doClick);
		choose(tool);
		assertEquals(tool.getCanonicalPath(), ((JTextField) get("pathField")).getText());
		assertEquals(Format.createMnemonicFromPath(tool.getCanonicalPath()), ((JTextField) get("mnemonicField")).getText());
		// Cancel must write nothing, so only np.lnk remains.
		edt(((JButton) get("cancelButton"))::doClick);
		assertArrayEquals(new String[] { "np.lnk" }, files());

		edt(((JButton) get("addButton"))::doClick);
		// Checks each mnemonic message in turn: empty, upper case, taken, then a valid one that
		// clears the label.
		assertEquals("please enter a mnemonic", type("mnemonicField", ""));
		assertEquals("invalid mnemonic", type("mnemonicField", "Wp"));
		assertEquals("mnemonic already exists", type("mnemonicField", "np"));
		assertEquals("", type("mnemonicField", "wp"));
		assertEquals("please enter a path", type("pathField", ""));
		assertEquals("invalid path", type("pathField", "write.exe"));
		assertFalse(ok.isEnabled());
		// A well-formed path to a file that is absent still shows a message, but OK becomes
		// enabled, so a missing target does not block saving.
		assertEquals("link target doesn't exist", type("pathField", "C:\\Windows\\write.exe"));
		assertTrue(ok.isEnabled());
		edt(ok::doClick);
		assertArrayEquals(new String[] { "np.lnk", "wp.lnk" }, files());
		assertEquals("C:\\Windows\\write.exe", target(linkFolder, "wp"));
		// The new link is listed in mnemonic order after np.
		assertEquals("[np [C:\\Windows\\np.exe], wp [C:\\Windows\\write.exe]]", links());
	}

	@Test
	public void editReplacesTheOldLinkFile() throws Exception {
		open("np", "wp");
		// Index 0 is np, since the list is sorted.
		edt(() -> ((JList<?>) get("list")).setSelectedIndex(0));
		edt(((JButton) get("editButton"))::doClick);
		assertEquals("C:\\Windows\\np.exe", ((JTextField) get("pathField")).getText());
		// While np is edited, wp is reported as taken. OK with "note" replaces np.lnk by note.lnk
		// with the same target.
		assertEquals("mnemonic already exists", type("mnemonicField", "wp"));
		assertEquals("", type("mnemonicField", "note"));
		edt(((JButton) get("okButton"))::doClick);
		assertArrayEquals(new String[] { "note.lnk", "wp.lnk" }, files());
		assertEquals("C:\\Windows\\np.exe", target(linkFolder, "note"));
		assertEquals("[note [C:\\Windows\\np.exe], wp [C:\\Windows\\wp.exe]]", links());
	}

	@Test
	public void deleteRemovesTheSelectedLinkFilesAfterConfirmation() throws Exception {
		open("calc", "np", "wp");
		JButton delete = get("deleteButton");
		// Selects calc and wp. No must keep all three files, and Yes must remove both selected
		// files.
		edt(() -> ((JList<?>) get("list")).setSelectedIndices(new int[] { 0, 2 }));
		later(delete::doClick);
		press("No");
		assertArrayEquals(new String[] { "calc.lnk", "np.lnk", "wp.lnk" }, files());
		later(delete::doClick);
		press("Yes");
		assertArrayEquals(new String[] { "np.lnk" }, files());
		edt(menuItem(gui, "Refresh")::doClick);
		assertEquals("[np [C:\\Windows\\np.exe]]", links());
	}

	@Test
	public void selectAllAndTheContextMenuEnableEditForOneLinkOnly() throws Exception {
		open("np", "wp");
		JList<?> list = get("list");
		// After Select All, a right-click on a selected cell keeps both links selected; edit needs
		// exactly one link, delete needs at least one.
		AbstractAction edit = get("editAction"), delete = get("deleteAction");
		edt(menuItem(gui, "Select All")::doClick);
		assertArrayEquals(new int[] { 0, 1 }, list.getSelectedIndices());
		rightClick(list, list.getCellBounds(0, 0));
		assertFalse(edit.isEnabled());
		assertTrue(delete.isEnabled());
		edt(list::clearSelection);
		rightClick(list, list.getCellBounds(1, 1));
		assertArrayEquals(new int[] { 1 }, list.getSelectedIndices());
		assertTrue(edit.isEnabled());
		// A point near the list's bottom edge, outside both cells: the selection is cleared and
		// delete is disabled.
		rightClick(list, new Rectangle(0, list.getHeight() - 10, 5, 5));
		assertArrayEquals(new int[0], list.getSelectedIndices());
		assertFalse(delete.isEnabled());
	}

	/**
	 * Sends a button-3 release flagged as a popup trigger, two pixels inside the rectangle's
	 * top-left corner, on the event thread.
	 */
	private static void rightClick(JList<?> list, Rectangle cell) throws Exception {
		edt(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3)));
	}

	@Test
	public void refreshReadsTheLinkFolderAgain() throws Exception {
		// Files are added after start; Refresh lists the shortcut but not notes.txt, so files that
		// are not links are skipped.
		open();
		shortcut(linkFolder, "np", "C:\\Windows\\notepad.exe");
		new File(linkFolder, "notes.txt").createNewFile();
		edt(menuItem(gui, "Refresh")::doClick);
		assertEquals("[np [C:\\Windows\\notepad.exe]]", links());
	}

	@Test
	public void aboutScanAndPreferencesCloseAlone() throws Exception {
		// An empty scan folder gives Scan Folders nothing to read.
		Options.setScanFolders(new String[] { folder("empty").getPath() });
		open();
		edt(menuItem(gui, "About")::doClick);
		edt(menuItem(gui, "Scan Folders")::doClick);
		edt(menuItem(gui, "Preferences")::doClick);
		// Each side window, closed as by its close button, must be disposed while the main window
		// stays showing, and Core.scan must be cleared.
		for (Class<? extends JFrame> window : Arrays.asList(About.class, Scan.class, Preferences.class)) {
			JFrame frame = showing(window);
			close(frame);
			assertFalse(frame.isDisplayable());
		}
		assertNull(Core.scan);
		assertTrue(gui.isShowing());
	}

	@Test
	public void exitAndClosingTheMainWindowEndTheProgram() throws Exception {
		// Both ways of leaving end the JVM, so they run in a child JVM; run appends "exit <code>",
		// which must be 0.
		assertTrue(child("exit").endsWith("exit 0"));
		assertTrue(child("close").endsWith("exit 0"));
	}
}
