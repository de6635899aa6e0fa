package de.dalretia.fastlink.util;

import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * Properties that are written to file in the sorted order
 * of their keys.
 * 
 */
public class SortedProperties extends Properties {

	private static final long serialVersionUID = 1L;

	public SortedProperties() {
		
		super();
	}
	
	public SortedProperties(Properties defaults) {
		
		super(defaults);
	}
	
	/**
	 * Returns the entries sorted by key; storeToXML walks
	 * this set when it writes the file.
	 * 
	 */
	public Set<Map.Entry<Object, Object>> entrySet() {
		
		// A TreeMap needs keys that are comparable with each other, such as all Strings. The set
		// is a new copy, so removing from it leaves the properties as they are.
		Map<Object, Object> sorted = new TreeMap<Object, Object>();
		
		for (Map.Entry<Object, Object> entry : super.entrySet())
			
			sorted.put(entry.getKey(), entry.getValue());
		
		return sorted.entrySet();
	}
}
