package de.dalretia.fastlink.system;

import de.dalretia.fastlink.gui.Dialog;
import de.dalretia.fastlink.gui.GUI;
import de.dalretia.fastlink.gui.Preferences;
import de.dalretia.fastlink.gui.Scan;
import de.dalretia.fastlink.resources.Resources;
import de.dalretia.fastlink.util.Format;
import de.dalretia.fastlink.util.Options;
import de.dalretia.fastlink.util.Util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import net.jimmc.jshortcut.JShellLink;

/**
 * Central class of FastLink.
 * 
 */
public class Core {

	/**
	 * Compared by exact equality with the os.name property, so any other spelling or version
	 * string is rejected at startup.
	 */
	public static final String[] supportedOperatingSystems = {
		
		"Windows 98",
		"Windows Me",
		"Windows NT",
		"Windows 2000",
		"Windows XP",
		"Windows 2003",
		"Windows Vista"
	};
	
	/**
	 * Holds the current links.
	 */
	public static Vector<Link> links = null;
	
	/**
	 * Holds the found links on scan.
	 */
	public static Vector<Link> scanned = null;
	
	/**
	 * Holds a reference to the single GUI object.
	 */
	public static GUI gui = null;
	
	/**
	 * Holds a reference to the scan window.
	 */
	public static Scan scan = null;
	
	/**
	 * Holds a reference to the preferences window.
	 */
	public static Preferences preferences = null;
	
	/**
	 * Loads the links stored in the destination folder.
	 * 
	 */
	public static void load() {
		
		links = new Vector<Link>();
		
		// Get all files with proper extension:
		File dir = new File(Options.getLinkFolder());
		
		File[] content = dir.listFiles(new FileFilter() {
			
			public boolean accept(File f) {
				
				if (f.isFile() && Format.validLinkFile(f.getName()))
					return true;
				
				return false;
			}
		});
		
		// listFiles returns null if the link folder is missing or unreadable; links then stays an
		// empty vector, never null.
		if (content == null)
			return;
		
		// Create Link objects:
		for (File f : content) {
			
			String mnemonic = Format.getLinkNameFromFilename(f.getName());
			
			JShellLink lnk = new JShellLink(Options.getLinkFolder(),
					mnemonic);
			lnk.load();
			
			// The dead flag is computed once here from the target path and is not refreshed later.
			links.add(new Link(mnemonic, lnk.getPath(), isDeadlink(
					lnk.getPath())));
		}
	}
	
	/**
	 * Checks whether a list contains a Link with the 
	 * given mnemonic string.
	 * 
	 * @param mnemonic	the mnemonic
	 * @param list	the list
	 * @return true or false
	 */
	public static boolean containsMnemonic(String mnemonic, List<Link> list) {
		
		if (list != null)
			
			for (Link k : list)
				
				if (k.getMnemonic().equals(mnemonic))
					return true;
		
		return false;
	}
	
	/**
	 * Checks whether a link with the 
	 * given path exists.
	 * 
	 * @param path	the path
	 * @return true or false
	 */
	public static boolean containsPath(String path) {
		
		if (links != null)
			
			for (Link k : links)
				
				if (k.getPath() != null && k.getPath().equals(path))
					return true;
		
		return false;
	}
	
	/**
	 * Checks wether the path is a deadlink.
	 * 
	 * @param path
	 * @return true or false
	 */
	public static boolean isDeadlink(String path) {
		
		// A shortcut without a resolvable target has no path and counts as dead.
		if (path == null)
			return true;
		
		File f = new File(path);
		return !f.exists();
	}
	
	/**
	 * Scans for .lnk files in the specified folders.
	 * 
	 */
	public static void scanFolders() {
		
		Vector<File> list = new Vector<File>();
		
		// Nothing is scanned and scanned keeps its previous value when no scan folders are
		// configured.
		if (Options.getScanFolders() == null || Options.getScanFolders().length <= 0)
			return;
		
		for (String path : Options.getScanFolders()) {
			
			File start = new File(path);
			
			try {
				
				Core.retrieveLinkFiles(start, list);
				
			} catch (IOException e) {
				
				// Any IOException while walking one folder ends the program instead of skipping
				// that folder.
				Exceptions.handleCriticalError(e);
			}
		}
		
		scanned = new Vector<Link>();
		
		Vector<String> mnemonics = new Vector<String>();
		
		for (File f : list) {
			
			JShellLink lnk = new JShellLink(f.getParent(), Format
					.getLinkNameFromFilename(f.getName()));
			lnk.load();

			// Shortcuts without a resolvable target, for example to special shell items, are
			// skipped.
			if (lnk.getPath() == null || lnk.getPath().length() <= 0)
				continue;
			
			if (!isTargetType(Format.getFileExtension(Format.stripPath(lnk.getPath()))))
				continue;
			
			if (isExcluded(new File(lnk.getPath()).getName()))
				continue;
			
			String mnemonic = Format.createMnemonicFromPath(lnk.getPath());
			String oldMnemonic = mnemonic;

			// Append a counter until the mnemonic is unique:
			for (int i = 2; mnemonics.contains(mnemonic) || containsMnemonic(
					mnemonic, links);)
				
				mnemonic = oldMnemonic + (i++);
			
			mnemonics.add(mnemonic);
			
			// The scanned link is also added to the current links:
			boolean isDead = isDeadlink(lnk.getPath());
			scanned.add(new Link(mnemonic, lnk.getPath(), isDead));
			links.add(new Link(mnemonic, lnk.getPath(), isDead));
		}
	}	
	
	/**
	 * Checks case-insensitively if one string contains another.
	 * 
	 * @param 	container
	 * @param	toSearchFor
	 * @return	true or false
	 */
	private static boolean stringContains(String container,
			String toSearchFor) {
		
		return container.toLowerCase().indexOf(toSearchFor.toLowerCase()) > -1;
	}
	
	/**
	 * Retrieves recursively all ".lnk" files in the 
	 * specified folder, that aren't already stored
	 * in the destination folder.
	 * 
	 * @param dir
	 * @param list
	 * @throws IOException 
	 */
	private static void retrieveLinkFiles(File dir, Vector<File> list) throws IOException {

		File[] content = dir.listFiles();
		
		if (content != null) {
			
			for (File f : content) {
				
				// A file and a folder are both checked, so link files inside excluded folders are
				// still found by recursion.
				if (f.isFile() && Format.validLinkFile(f.getName()) && !isExcluded(f
						.getName())) {
					
					JShellLink lnk = new JShellLink(f.getParent(), Format.getLinkNameFromFilename(
									f.getName()));
					lnk.load();
					
					String path = lnk.getPath();
					
					// Skips shortcuts whose target already has a link, so rescanning does not
					// duplicate them.
					if (!containsPath(path))
						
						list.add(f);
				}
					
				if (f.isDirectory())
					
					retrieveLinkFiles(f, list);
			}
		}
	}
	
	private static boolean isExcluded(String name) {
		
		// Matching is a case-insensitive substring test: "help" also excludes "Helper.lnk".
		for (String exclusion : Options.getExclude())
			
			if (Core.stringContains(name, exclusion))
				return true;
		
		return false;
	}
	
	private static boolean isTargetType(String name) {
		
		if (Options.getTargetType().length > 0) {
			
			for (String type : Options.getTargetType())
				
				if (name.equalsIgnoreCase(type))
					return true;
		}
		
		return false;
	}
	
	/**
	 * The main method which starts the program.
	 * 
	 * @param args	does nothing
	 */
	public static void main(String[] args) {

		try {
			
			Resources.init();
			
			// The platform is checked before the options and links are read, since both use the
			// native shortcut library.
			String os = System.getProperty("os.name");
			
			if (!Util.contains(supportedOperatingSystems, os)) {
				
				Dialog.showError("Error", "FastLink cannot be run on " + os + ".");
				// Exits with status 0 even though the platform is rejected.
				System.exit(0);
			}
			
			Options.load(Options.FILENAME);
			
			load();
			
			// Links sort by mnemonic, as defined by Link.compareTo.
			Collections.sort(links);
			
			// The window is built on the Swing event thread; main returns right after scheduling
			// it.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {

					gui = new GUI();
					gui.setVisible(true);
				}
			});
		
		} catch (FileNotFoundException e) {
			
			// Message for a missing preferences file; Options.load normally creates it instead of
			// throwing.
			Exceptions.handleCriticalError(e, "Could not find '" + 
					Options.FILENAME + "'.\nProgram will exit.");

		} catch (Exception e) {
			
			Exceptions.handleCriticalError(e);
		}
	}
	
}
