package de.dalretia.fastlink.util;

import de.dalretia.fastlink.system.Exceptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.jimmc.jshortcut.JShellLink;

/**
 * This class serves as an utility class for FastLink.
 * It provides information about the program's current
 * settings.
 * 
 *
 */
public class Options {
	
	/**
	 * Relative path, resolved against the working directory at startup.
	 */
	public static final String FILENAME = ".properties";
	
	/**
	 * The destination folder.
	 */
	private static String linkFolder = System.getProperty("user.dir") +
		"\\" + "links";

	/**
	 * List of folders to scan for .lnk files.
	 */
	private static String[] scanFolders = { JShellLink.getDirectory("programs") };
	
	/**
	 * List of strings that are used to exclude .lnk files.
	 */
	private static String[] exclude = { "uninstall", "remove", "help", "readme", "manual", "license" };
	
	/**
	 * List of target types.
	 */
	private static String[] targetType = { "exe" };
	
	/**
	 * The properties.
	 */
	private static SortedProperties properties = new SortedProperties();
	
	/**
	 * Holds the built-in values as a fallback layer behind the saved properties.
	 */
	private static final SortedProperties defaultProperties = new SortedProperties();
	
	/**
	 * This comment will be written into the preferences file.
	 */
	private static final String comment = "FastLink Preferences";

	static {
		
		// Defaults are captured from the static field values above, before load can change them.
		defaultProperties.setProperty("linkFolder", linkFolder);
		defaultProperties.setProperty("scanFolders", Format.concatenateStrings(
				scanFolders, ";"));
		defaultProperties.setProperty("exclude", Format.concatenateStrings(
				exclude, ";"));
		defaultProperties.setProperty("targetType", Format.concatenateStrings(
				targetType, ";"));
	}
	
	/**
	 * Loads the preferences from file.
	 * 
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	public static void load(String pathname) throws FileNotFoundException, IOException {
		
		File file = new File(pathname);
		
		// If preferences file does not exists,
		// create one:
		if (!file.exists()) {
			
			try {
				
				// A first run writes the current defaults and registers the link folder, then
				// returns without reading the file.
				Options.save(Options.FILENAME);
				RegistryEditor.setPath(Options.getLinkFolder());
				
			} catch (FileNotFoundException e) {
				
				Exceptions.handleCriticalError(e);
				
			} catch (IOException e) {
				
				Exceptions.handleCriticalError(e);
			}
			
			return;
		}
				
		FileInputStream fileInputStream = new FileInputStream(file);
		
		// A key that the file lacks falls back to its default.
		properties = new SortedProperties(defaultProperties);
		
		try {
			
			properties.loadFromXML(fileInputStream);
			
		} finally {
			
			fileInputStream.close();
		}
		
		// An invalid folder path is ignored and the previous link folder is kept.
		Options.setLinkFolder(properties.getProperty("linkFolder"));
		Options.setScanFolders(Format.deconcatenateStrings(
				properties.getProperty("scanFolders"), ";"));
		Options.setExclude(Format.deconcatenateStrings(
				properties.getProperty("exclude"), ";"));
		Options.setTargetType(Format.deconcatenateStrings(
				properties.getProperty("targetType"), ";"));
	}
	
	/**
	 * Saves the current preferences (stored in Options class) to 
	 * a file.
	 * 
	 * @throws IOException 
	 * @throws FileNotFoundException 
	 */
	public static void save(String pathname) throws FileNotFoundException, IOException {

		// Rebuilt from current option values on every save, with the defaults as fallback.
		properties = new SortedProperties(defaultProperties);
		properties.setProperty("linkFolder", getLinkFolder());
		properties.setProperty("scanFolders", Format.concatenateStrings(getScanFolders(),
				";"));
		properties.setProperty("exclude", Format.concatenateStrings(getExclude(), ";"));
		properties.setProperty("targetType", Format.concatenateStrings(getTargetType(), ";"));
		
		File file = new File(pathname);
		// Creates the file if absent; the output stream then truncates it.
		file.createNewFile();
		file.setWritable(true, true);
		FileOutputStream fileOutputStream = new FileOutputStream(file);

		try {
			
			properties.storeToXML(fileOutputStream, comment, "UTF-8");
			
		} finally {
			
			fileOutputStream.close();
		}
	}

	/**
	 * Sets the destination folder.
	 * 
	 * @param linkFolder
	 */
	public static void setLinkFolder(String linkFolder) {
		
		// Invalid input is silently ignored rather than rejected with an error.
		if (Format.validFolderPath(linkFolder))

			Options.linkFolder = linkFolder;
	}
	
	/**
	 * Returns the destination folder.
	 * 
	 * @return
	 */
	public static String getLinkFolder() {
		
		return linkFolder;
	}
	
	/**
	 * Sets scanFolders list.
	 * 
	 * @param scanFolders
	 */
	public static void setScanFolders(String[] scanFolders) {
		
		Options.scanFolders = scanFolders;
	}
	
	/**
	 * Returns scanFolders list.
	 * 
	 * @return
	 */
	public static String[] getScanFolders() {
		
		return scanFolders;
	}

	/**
	 * Sets exclude list.
	 * 
	 * @param exclude
	 */
	public static void setExclude(String[] exclude) {
		
		Options.exclude = exclude;
	}
	
	/**
	 * Returns exclude list.
	 * 
	 * @return
	 */
	public static String[] getExclude() {
		
		return exclude;
	}
	
	/**
	 * Sets target type list.
	 * 
	 * @param targetType
	 */
	public static void setTargetType(String[] targetType) {
		
		Options.targetType = targetType;
	}
	
	/**
	 * Returns target type list.
	 * 
	 * @return
	 */
	public static String[] getTargetType() {
		
		return targetType;
	}
	
	/**
	 * Returns a string representation of this object.
	 * 
	 * @return
	 */
	public static String getString() {
		
		return "FastLink Options";
	}
	
	/**
	 * Writes the current preferences to the default file and exits.
	 */
	public static void main(String args[]) {

		try {
			
			Options.save(Options.FILENAME);

		} catch (FileNotFoundException e) {

			Exceptions.handleCriticalError(e);

		} catch (IOException e) {
			
			Exceptions.handleCriticalError(e);
		}
	}
	
}
