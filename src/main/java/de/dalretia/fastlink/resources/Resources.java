package de.dalretia.fastlink.resources;

import java.net.URL;

/**
 * This class handles all resources that are part of FastLink
 * (icons).
 * 
 */
public final class Resources {

	public static URL icon = null;
	
	/**
	 * Loads all resources.
	 * 
	 */
	public static void init() {
		
		try {
			
			// JShortcut reads JSHORTCUT_HOME to find its native library, so this must be set
			// before any JShellLink is used.
			System.setProperty("JSHORTCUT_HOME", System.getProperty("user.dir") +
					"/lib");
			
			// Stays null if the image is not on the system class path; exceptions here are
			// swallowed, so startup continues either way.
			icon = ClassLoader.getSystemResource(
					"de/dalretia/fastlink/resources/icon_32.png");

		} catch (Exception e) {}
	}
	
}
