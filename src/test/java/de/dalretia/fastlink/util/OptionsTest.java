/*
 * Checks the round trip of preferences: the setters fill the arrays, Options.main writes them to
 * Options.FILENAME, and after the arrays are cleared Options.load must restore them in their
 * order.
 */
package de.dalretia.fastlink.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import de.dalretia.fastlink.FastLinkFixture;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class OptionsTest extends FastLinkFixture {

	@Test
	public void mainSavesThePreferencesSortedByKeyAndLoadReadsThemBack() throws Exception {
		Options.setScanFolders(new String[] { "C:\\Apps", "C:\\Tools" });
		Options.setExclude(new String[] { "setup" });
		Options.setTargetType(new String[] { "exe", "bat" });
		Options.main(new String[0]);

		String xml = new String(Files.readAllBytes(new File(Options.FILENAME).toPath()), "UTF-8");
		int exclude = xml.indexOf("\"exclude\""), linkFolder = xml.indexOf("\"linkFolder\"");
		int scanFolders = xml.indexOf("\"scanFolders\""), targetType = xml.indexOf("\"targetType\"");
		// indexOf gives -1 for a missing key, so the chain fails unless all four quoted keys
		// appear, in alphabetical order.
		assertTrue(xml, 0 < exclude && exclude < linkFolder && linkFolder < scanFolders && scanFolders < targetType);

		// Emptying the arrays first means the checks below pass only if load reads the values back
		// from the file.
		Options.setScanFolders(new String[0]);
		Options.setExclude(new String[0]);
		Options.setTargetType(new String[0]);
		Options.load(Options.FILENAME);
		assertArrayEquals(new String[] { "C:\\Apps", "C:\\Tools" }, Options.getScanFolders());
		assertArrayEquals(new String[] { "setup" }, Options.getExclude());
		assertArrayEquals(new String[] { "exe", "bat" }, Options.getTargetType());
	}
}
