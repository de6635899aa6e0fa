/*
 * Checks Core's start-up, its platform check and its folder scan against a stub reg command and
 * real shortcut files.
 */
package de.dalretia.fastlink.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import de.dalretia.fastlink.FastLinkFixture;
import de.dalretia.fastlink.util.Options;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;

import org.junit.Test;

public class CoreTest extends FastLinkFixture {

	@Test
	public void startRegistersTheLinkFolderAndListsTheLinksSortedWithMissingTargetsGrey() throws Exception {
		// Seeds the PATH through the stub reg. After start, the existing entry must be kept and
		// the link folder appended after a semicolon, and the options file must exist.
		reg("add", "HKCU\\Environment", "/v", "Path", "/t", "REG_EXPAND_SZ", "/d", "C:\\Windows", "/f");
		JFrame gui = start();
		assertTrue(new File(Options.FILENAME).isFile());
		assertEquals("C:\\Windows;" + Options.getLinkFolder(), registryPath());
		JList<?> list = field(gui, "list");
		assertEquals(0, list.getModel().getSize());

		// zed points at the options file, which exists, and abc at a missing file. After a second
		// start the list is sorted, so abc comes first and is drawn grey, while zed is not.
		new Link("zed", new File(Options.FILENAME).getAbsolutePath()).createFile();
		new Link("abc", "C:\\Missing\\abc.exe").createFile();
		edt(gui::dispose);
		list = field(start(), "list");
		assertEquals("[abc [C:\\Missing\\abc.exe], zed [" + new File(Options.FILENAME).getAbsolutePath() + "]]",
				list.getModel().toString());
		assertEquals(Color.gray, foreground(list, 0));
		assertNotEquals(Color.gray, foreground(list, 1));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Color foreground(JList list, int index) {
		return list.getCellRenderer().getListCellRendererComponent(list, list.getModel().getElementAt(index),
				index, false, false).getForeground();
	}

	@Test
	public void anotherPlatformGetsAnErrorAndTheProgramEnds() throws Exception {
		// The child prints the error dialog's message and presses OK; the program must then end
		// with code 0.
		String out = child("platform");
		assertTrue(out, out.contains("FastLink cannot be run on "));
		assertTrue(out, out.endsWith("exit 0"));
	}

	@Test
	public void scanKeepsTargetTypesInAnyCaseSkipsExcludedAndKnownTargetsNumbersMnemonicsAndMarksMissingTargetsDead() throws Exception {
		new Link("np", "C:\\Windows\\notepad.exe").createFile();
		new Link("calc", "C:\\Tools\\calc.exe").createFile();
		File apps = folder("apps");
		shortcut(apps, "Tool", "C:\\Apps\\Tool.exe");
		shortcut(new File(apps, "More"), "Tool", "C:\\Other\\Tool.exe");
		shortcut(apps, "Calculator", "C:\\Windows\\calc.exe");
		shortcut(apps, "Uninstall Tool", "C:\\Apps\\unins000.exe");
		shortcut(apps, "Viewer", "C:\\Apps\\HelpViewer.exe");
		shortcut(apps, "Guide", "C:\\Apps\\guide.txt");
		shortcut(apps, "Notes", "C:\\Apps\\NOTES.TXT");
		shortcut(apps, "Big", "C:\\Apps\\BIG.EXE");
		shortcut(apps, "Notepad", "C:\\Windows\\notepad.exe");
		new File(apps, "Run.exe").createNewFile();
		shortcut(apps, "Run", "tmp/apps/Run.exe");
		new File(linkFolder, "gone.lnk").createNewFile();
		Options.setScanFolders(new String[] { apps.getPath() });
		// load runs first, so the scan knows np and calc from the link folder.
		Core.load();
		Core.scanFolders();

		List<String> mnemonics = new ArrayList<String>(), paths = new ArrayList<String>();
		for (Link link : Core.scanned) {
			mnemonics.add(link.getMnemonic());
			paths.add(link.getPath());
			assertEquals(link.toString(), !new File(link.getPath()).exists(), link.isDead());
		}
		Collections.sort(mnemonics);
		Collections.sort(paths);
		// Trace: BIG.EXE is kept whatever its case, C:\Windows\calc.exe becomes calc2 because calc
		// is taken, and the two Tool.exe in apps and its subfolder become tool and tool2. The
		// relative target becomes tmpappsrun, the notepad target is skipped as already linked, and
		// the unins, HelpViewer and .txt targets are not listed.
		assertEquals("[big, calc2, tmpappsrun, tool, tool2]", mnemonics.toString());
		assertEquals("[C:\\Apps\\BIG.EXE, C:\\Apps\\Tool.exe, C:\\Other\\Tool.exe, C:\\Windows\\calc.exe, tmp/apps/Run.exe]", paths.toString());
		// gone.lnk is an empty file, so it cannot be read as a shortcut and must be dead; the
		// lookup finds it by mnemonic with a null path.
		assertTrue(Core.links.get(Core.links.indexOf(new Link("gone", null))).isDead());
	}
}
