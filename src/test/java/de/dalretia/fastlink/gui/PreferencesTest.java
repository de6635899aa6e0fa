/*
 * Checks the Preferences window's scan-folder list and that OK saves it while Cancel and the close
 * button drop changes. open makes one folder the only scan folder, starts the program and opens
 * Preferences from the menu. reopen fetches Core.preferences again each time, because a closed
 * window is not reused.
 */
package de.dalretia.fastlink.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.dalretia.fastlink.FastLinkFixture;
import de.dalretia.fastlink.system.Core;
import de.dalretia.fastlink.util.Options;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Test;

public class PreferencesTest extends FastLinkFixture {

	private Preferences preferences;
	private JList<?> folders;

	private void open(File folder) throws Exception {
		// Canonical paths keep the model's toString comparable with what the chooser puts in.
		Options.setScanFolders(new String[] { folder.getCanonicalPath() });
		start();
		reopen();
	}

	private void reopen() throws Exception {
		edt(menuItem(Core.gui, "Preferences")::doClick);
		preferences = Core.preferences;
		folders = field(preferences, "scanFolders");
	}

	/**
	 * later is needed because add and edit open a modal file chooser, which choose then answers.
	 */
	private void click(String button) throws Exception {
		later(((JButton) field(preferences, button))::doClick);
	}

	@Test
	public void scanFoldersAreAddedEditedAndDeletedAndOKSavesThem() throws Exception {
		// Trace: [a], then adding b gives [a, b], and adding a again leaves it unchanged. Editing
		// index 1 to c gives [a, c], and Delete with Yes on index 0 leaves [c]. The exclude text
		// "setup;help" is split at the semicolon.
		File a = folder("a"), b = folder("b"), c = folder("c");
		open(a);
		click("addButton");
		choose(b);
		click("addButton");
		choose(a);
		assertEquals("[" + a.getCanonicalPath() + ", " + b.getCanonicalPath() + "]", folders.getModel().toString());
		edt(() -> folders.setSelectedIndex(1));
		click("editButton");
		choose(c);
		edt(() -> folders.setSelectedIndex(0));
		later(() -> folders.dispatchEvent(new KeyEvent(folders, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DELETE,
				KeyEvent.CHAR_UNDEFINED)));
		press("Yes");
		edt(() -> ((JTextField) field(preferences, "exclude")).setText("setup;help"));
		edt(((JButton) field(preferences, "okButton"))::doClick);

		assertArrayEquals(new String[] { c.getCanonicalPath() }, Options.getScanFolders());
		assertArrayEquals(new String[] { "setup", "help" }, Options.getExclude());
		// The saved file must hold c as an element's text, hence the angle brackets around it.
		String saved = new String(Files.readAllBytes(new File(Options.FILENAME).toPath()), "UTF-8");
		assertTrue(saved, saved.contains(">" + c.getCanonicalPath() + "<"));
		// reset empties the registry, so after OK the PATH holds just the link folder.
		assertEquals(Options.getLinkFolder(), registryPath());
		assertNull(Core.preferences);
		assertFalse(preferences.isDisplayable());
	}

	/**
	 * Swaps the only scan folder through the chooser and checks that the list shows just that
	 * folder.
	 */
	private void edit(File folder) throws Exception {
		edt(() -> folders.setSelectedIndex(0));
		click("editButton");
		choose(folder);
		assertEquals("[" + folder.getCanonicalPath() + "]", folders.getModel().toString());
	}

	@Test
	public void cancelAndTheCloseButtonDropAnEditedScanFolder() throws Exception {
		File a = folder("a"), b = folder("b");
		open(a);
		edit(b);
		// Neither Cancel nor the close button may change Options or the list shown on reopening;
		// OK afterwards must save a and not b.
		edt(((JButton) field(preferences, "cancelButton"))::doClick);
		assertArrayEquals(new String[] { a.getCanonicalPath() }, Options.getScanFolders());
		reopen();
		assertEquals("[" + a.getCanonicalPath() + "]", folders.getModel().toString());
		edit(b);
		close(preferences);
		reopen();
		assertEquals("[" + a.getCanonicalPath() + "]", folders.getModel().toString());
		edt(((JButton) field(preferences, "okButton"))::doClick);
		String saved = new String(Files.readAllBytes(new File(Options.FILENAME).toPath()), "UTF-8");
		assertTrue(saved, saved.contains(">" + a.getCanonicalPath() + "<"));
		assertFalse(saved, saved.contains(b.getCanonicalPath()));
	}
}
