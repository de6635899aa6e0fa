/*
 * Checks how RegistryEditor.setPath rewrites the user's Path registry value.
 */
package de.dalretia.fastlink.util;

import static org.junit.Assert.assertEquals;

import de.dalretia.fastlink.FastLinkFixture;

import org.junit.Test;

public class RegistryEditorTest extends FastLinkFixture {

	@Test
	public void setPathReplacesTheLinkFolderOnceAndKeepsTheOtherEntries() throws Exception {
		reg("add", "HKCU\\Environment", "/v", "Path", "/t", "REG_EXPAND_SZ", "/d",
				"C:\\Windows;" + Options.getLinkFolder() + ";C:\\Program Files\\Tools", "/f");
		RegistryEditor.setPath("C:\\Links");
		// The old link folder leaves the middle; the new one is appended last.
		assertEquals("C:\\Windows;C:\\Program Files\\Tools;C:\\Links", registryPath());

		// A folder already listed isn't added again, and C:\Links stays.
		RegistryEditor.setPath("C:\\Windows");
		assertEquals("C:\\Windows;C:\\Program Files\\Tools;C:\\Links", registryPath());
	}
}
