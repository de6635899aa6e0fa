package de.dalretia.fastlink.system;

import de.dalretia.fastlink.util.Options;

import java.io.File;
import java.io.Serializable;
import java.util.Vector;
import java.util.regex.Pattern;

import net.jimmc.jshortcut.JShellLink;

/**
 * This class represents a FastLink shortcut.
 * 
 *
 */
public class Link implements Serializable, Comparable<Link> {

	private static final long serialVersionUID = -3104912031403642514L;
	
	private String mnemonic;
	private String path;
	private boolean isDead;
	
	public Link(String mnemonic, String path) {
		
		this.mnemonic = mnemonic;
		this.path = path;
		this.isDead = false;
	}
	
	public Link(String mnemonic, String path, boolean isDead) {
		
		this.mnemonic = mnemonic;
		this.path = path;
		this.isDead = isDead;
	}

	public void setMnemonic(String mnemonic) {
		
		this.mnemonic = mnemonic;
	}
	
	public String getMnemonic() {
		
		return mnemonic;
	}
	
	public void setPath(String path) {
		
		this.path = path;
	}
	
	public String getPath() {
		
		return path;
	}
	
	public void setDead(boolean isDead) {
		
		this.isDead = isDead;
	}
	
	public boolean isDead() {
		
		return isDead;
	}
	
	/**
	 * Returns the textual representation of this object.
	 * 
	 */
	public String toString() {
		
		return "" + mnemonic + " [" + path + "]";
	}
	
	/**
	 * Checks for equality.
	 * 
	 * This method uses the equals(Link l) method.
	 * 
	 */
	public boolean equals(Object o) {

		// Only exact Link class matches compare equal; null does not.
		if (o != null && o.getClass() == this.getClass()) {
			
			Link l = (Link)o;
			// Resolves to equals(Link), since l is statically typed as Link.
			return this.equals(l);
		}
		else
			return false;
	}
	
	/**
	 * Two link objects are equal if they
	 * have the same mnemonics. The path
	 * is ignored.
	 * 
	 * @param l	the second link
	 * @return	true or false
	 */
	public boolean equals(Link l) {
		
		// Identity is the mnemonic alone; two links with different paths but the same mnemonic are
		// equal.
		return this.mnemonic.equals(l.getMnemonic());
	}
	
	/**
	 * Returns the hash code of the mnemonic, which alone makes
	 * two links equal.
	 * 
	 */
	public int hashCode() {
		
		return mnemonic.hashCode();
	}
	
	/**
	 * Compares this link to an other by
	 * their mnemonics.
	 * 
	 * @param l
	 * @return
	 */
	public int compareTo(Link l) {
		
		if (l == null)
			throw new NullPointerException();
		
		return mnemonic.compareTo(l.getMnemonic());
	}
	
	/**
	 * Creates a *.lnk file that represents this link.
	 * 
	 */
	public void createFile() {
		
		JShellLink link = new JShellLink();
		link.setFolder(Options.getLinkFolder());
		link.setName(mnemonic);
		link.setPath(path);
		link.save();
	}
	
	/**
	 * Deletes the *.lnk file that represents this link.
	 * 
	 */
	public void deleteFile() {
		
		// The file name must mirror createFile, which names the shortcut after the mnemonic in the
		// link folder.
		File f = new File(Options.getLinkFolder(), mnemonic + ".lnk");
		
		if (f.exists())
			f.delete();
	}
	
	/**
	 * Converts a String into a Vector<Link> object.
	 * 
	 * @param serialized	the String
	 * @return		the Vector<Link> object
	 */
	public static Vector<Link> deserialize(String serialized) {
		
		Pattern patternNewLine = Pattern.compile("\\n");
		String[] splitted = patternNewLine.split(serialized);
		
		Vector<Link> res = new Vector<Link>();
		
		Pattern patternBracket = Pattern.compile("\\[");
		
		for (String s : splitted) {
			
			// Expects lines shaped like toString output, "name [path]"; a line without "[" throws
			// ArrayIndexOutOfBoundsException.
			String[] splittedLink = patternBracket.split(s, 2);

			// Drops the last character, the closing "]", before trimming.
			res.add(new Link(splittedLink[0].trim(), new StringBuilder(
					splittedLink[1]).deleteCharAt(
					splittedLink[1].length() - 1).toString().trim()));
		}
		
		return res;
	}
}
