/*
 * Checks Format's string helpers on fixed inputs, with no fixture or files.
 */
package de.dalretia.fastlink.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FormatTest {

	@Test
	public void mnemonicsAreLowerCaseLettersAndDigits() {
		// Only non-empty runs of lower-case letters and digits pass; an upper-case letter or a
		// space fails.
		assertTrue(Format.validMnemonic("np2"));
		assertFalse(Format.validMnemonic(""));
		assertFalse(Format.validMnemonic("Np"));
		assertFalse(Format.validMnemonic("n p"));
	}

	@Test
	public void pathsAreDrivePathsWithoutForbiddenCharacters() {
		// A path must start with a drive letter and may hold spaces but not "|". A path ending in
		// a file with an extension fails as a folder, and a link file needs ".lnk".
		assertTrue(Format.validPath("C:\\Program Files\\Tool 2\\tool.exe"));
		assertFalse(Format.validPath("/usr/bin/tool"));
		assertFalse(Format.validPath("C:\\Tools\\a|b.exe"));
		assertTrue(Format.validFolderPath("d:\\Links"));
		assertFalse(Format.validFolderPath("C:\\Links\\tool.exe"));
		assertTrue(Format.validLinkFile("My Tool.lnk"));
		assertFalse(Format.validLinkFile("tool.exe"));
	}

	@Test
	public void namesComeFromFileNames() {
		// "My-Tool 2.exe" loses its extension, hyphen, space and digit to give "mytool"; a name
		// without an extension is kept whole. Only the last dot splits off the extension or
		// ".lnk".
		assertEquals("mytool", Format.createMnemonicFromPath("C:\\Apps\\My-Tool 2.exe"));
		assertEquals("make", Format.createMnemonicFromPath("C:\\bin\\make"));
		assertEquals("my.tool", Format.getLinkNameFromFilename("my.tool.lnk"));
		assertEquals("exe", Format.getFileExtension("tool.setup.exe"));
	}

	@Test
	public void listsAreJoinedAndSplitAtTheSeparator() {
		assertEquals("a;b", Format.concatenateStrings(new String[] { "a", "b" }, ";"));
		// A null array joins to "", and a trailing separator adds no empty last entry.
		assertEquals("", Format.concatenateStrings(null, ";"));
		assertArrayEquals(new String[] { "a", "b" }, Format.deconcatenateStrings("a;b;", ";"));
	}
}
