package de.dalretia.fastlink.util;

/**
 * Class with static utility methods:
 * 
 *
 */
public class Util {
	
	/**
	 * Checks whether the specified int[] array 
	 * contains the value.
	 * 
	 * @param haystack
	 * @param needle
	 * @return
	 */
	public static boolean contains(int[] haystack, int needle) {
		
		for (int value : haystack)
			
			if (value == needle)
				return true;
		
		return false;
	}
	
	/**
	 * Checks whether the specified String[] array 
	 * contains the value.
	 * 
	 * @param haystack
	 * @param needle
	 * @return
	 */
	public static boolean contains(String[] haystack, String needle) {
		
		// Throws NullPointerException if any element is null; needle may be null.
		for (String element : haystack)
			
			if (element.equals(needle))
				return true;
		
		return false;
	}
	
	/**
	 * Creates an int[] array with counting numbers between
	 * 0 and parameter argument "length".
	 * 
	 * @param length
	 * @return
	 */
	public static int[] createCountingArray(int length) {
		
		int[] res = new int[length];
		
		for (int i=0; i<length; i++)
			
			res[i] = i;
		
		return res;
	}
	
	/**
	 * Removes the given element from the given String[] array.
	 * A new array without the element is only returned
	 * when the element occurs exactly once.
	 * 
	 * @param haystack	the String[] array
	 * @param needle	the element which is to be removed
	 * @return			if needle occurs only once in haystack a 
	 * 					new array without it is returned, otherwise the
	 * 					original unmodifed array is returned
	 */
	public static String[] removeElementFromStringArray(
			String[] haystack, String needle) {
		
		String[] res = new String[Math.max(haystack.length - 1, 0)];
		
		int occurrences = 0;
		
		for (int i=0, j=0; i<haystack.length; i++) {
			
			if (!haystack[i].equals(needle)) {
				
				// Guards against overflow when the needle is absent and all elements would be
				// kept.
				if (j < res.length)
					
					res[j++] = haystack[i];
			}
			else
				occurrences++;
		}
		
		// With zero or several matches the original array itself is returned, not a copy.
		if (occurrences != 1)
			
			return haystack;
		
		return res;
	}
	
	/**
	 * Adds the given element to the given String[] array.
	 * 
	 * @param array		the String[] array
	 * @param element	the element which is to be added
	 * @return			a new and larger array with the element added
	 */
	public static String[] addElementToStringArray(String[] array, String element) {
	
		String[] res = new String[array.length + 1];
		
		int i;
		
		for (i=0; i<array.length; i++)
			
			res[i] = array[i];
		
		// After the loop i equals array.length, the last slot of the new array.
		res[i] = element;
		
		return res;
	}
}
