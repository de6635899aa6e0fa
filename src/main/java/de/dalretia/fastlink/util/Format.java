package de.dalretia.fastlink.util;

import java.io.File;
import java.util.regex.Pattern;

/**
 * This class provides validation methods
 * with which user input can be validated.
 * 
 *
 */
public class Format {
	
	public static boolean validMnemonic(String str) {
		
		// Only lowercase letters and digits, at least one character.
		return str.matches("[a-z0-9]{1,}");
	}
	
	public static boolean validPath(String str) {
		
		// Absolute drive path such as "C:\dir\file.exe"; Windows-forbidden characters are excluded
		// from each segment.
		return str.matches(
				"[a-zA-Z]:\\\\([\\p{ASCII}&&[^\\\\/\\:*?\"<>|]]+\\\\)*[\\p{ASCII}&&[^\\\\/\\:*?\"<>|]]*(\\.[a-zA-Z]+)?");
	}
	
	public static boolean validFolderPath(String str) {
		
		return str.matches(
				"[a-zA-Z]:\\\\([\\p{ASCII}&&[^\\\\/\\:*?\"<>|]]+\\\\)*[\\p{ASCII}&&[^\\\\\\./\\:*?\"<>|]]*");
				 
	}
	
	public static boolean validLinkFile(String str) {
		
		return str.matches("[\\p{ASCII}&&[^\\\\/\\:*?\"<>|]]+\\.lnk");
	}
	
	public static String formatPath(String str) {
		
		StringBuilder sb = new StringBuilder(str);
		
		// Upper case for drive letter:
		char driveLetter = sb.charAt(0);
		// Throws on an empty string because the first character is read unconditionally.
		sb.setCharAt(0, Character.toUpperCase(driveLetter));
		
		// Remove "\" if it is the last char:
		if (sb.charAt(sb.length() - 1) == '\\')
			sb.deleteCharAt(sb.length() - 1);
		
		return sb.toString();
	}
	
	public static String formatFolderPath(String str) {
		
		StringBuilder sb = new StringBuilder(str);
		
		// Remove "\" if it is the last char:
		if (sb.charAt(sb.length() - 1) == '\\')
			sb.deleteCharAt(sb.length() - 1);
		
		return sb.toString();
	}
	
	/**
	 * Creates a mnemonic string from the filename part in the path.
	 * Remarks: No extension.
	 * 
	 * @param path
	 * @return mnemonic
	 */
	public static String createMnemonicFromPath(String path) {
		
		// Example: "C:\Apps\My-Tool 2.exe" gives last segment "My-Tool 2.exe", drops ".exe", then
		// keeps only letters: "mytool".
		Pattern pattern = Pattern.compile("\\\\");
		String[] splittedByBackslashes = pattern.split(path);
		
		pattern = Pattern.compile("[\\.]");
		String[] splittedByDots = pattern.split(
				splittedByBackslashes[splittedByBackslashes.length - 1]);
		
		String result = "";
		
		if (splittedByDots.length > 1) {
		
			for (int i=0; i<splittedByDots.length - 1; i++)
				
				result = result + splittedByDots[i];
		}
		else {
			
			for (int i=0; i<splittedByDots.length; i++)
				
				result = result + splittedByDots[i];
		}
		
		result = result.toLowerCase();
		
		// Digits are removed too, so the result may be empty, for example for "123.exe".
		result = result.replaceAll("[^a-z]", "");
		
		return result;
	}
	
	public static String getLinkNameFromFilename(String filename) {

		Pattern pattern = Pattern.compile("\\.");
		String[] splitted = pattern.split(filename);
		StringBuilder sb = new StringBuilder();
		
		// Drops only the last dot segment: "a.b.lnk" gives "a.b", and a name without a dot gives
		// "".
		for (int i=0; i<splitted.length - 1; i++) {
			
			sb.append(splitted[i]);
			
			if (i < splitted.length - 2)
				sb.append(".");
		}
		
		return sb.toString();
	}
	
	public static String getFileExtension(String filename) {

		Pattern pattern = Pattern.compile("\\.");
		String[] splitted = pattern.split(filename);
		
		// Returns the whole name when there is no dot, for example "README".
		return splitted[splitted.length - 1];
	}
	
	/**
	 * Removes all folder segments from the path:
	 * 
	 * @param path
	 * @return
	 */
	public static String stripPath(String path) {
		
		File f = new File(path);

		return f.getName();
	}
	
	/**
	 * Creates a single string from an array of strings
	 * by concatenating the individual strings with 
	 * a predefined seperator.
	 * 
	 * @param strings
	 * @param seperator
	 * @return
	 */
	public static String concatenateStrings(String[] strings, String seperator) {
		
		// A null array becomes "", which deconcatenates back to a single empty element, not null.
		if (strings == null)
			return "";
		
		StringBuilder sb = new StringBuilder();
		
		for (int i=0; i<strings.length; i++) {
		
			sb.append(strings[i]);
			
			if (i < strings.length - 1)
				sb.append(seperator);
		}
		
		return sb.toString();
	}
	
	/**
	 * Creates an array of strings from a single string
	 * by splitting the string by a predefined seperator.
	 * 
	 * @param concatenated
	 * @param seperator
	 * @return
	 */
	public static String[] deconcatenateStrings(String concatenated, String seperator) {
		
		Pattern pattern = Pattern.compile(Pattern.quote(seperator));
		
		// Trailing empty strings are dropped by split, so "a;b;" gives two elements.
		return pattern.split(concatenated);
	}
}
