/*
 * Stores one track's settings as string pairs in a map, with the header number under "Name" and
 * the trailing comment under "Comment", so put with either key replaces them.
 */
package util;

import java.util.HashMap;

class Info {
	// name  [BGM_<this>]
	
	private HashMap<String, String> attributes = new HashMap<String, String>();
	
	Info(String name, String comment) {
		attributes.put("Name", name);
		attributes.put("Comment", comment);
	}
	
	void put(String k, String v) {
		if (attributes.containsKey(k)) {
			attributes.remove(k);
		}
		
		attributes.put(k, v);
	}
	
	public String getValue(String k) {
		return attributes.get(k);
	}
	
	public String getName() {
		return attributes.get("Name");
	}
	
	public String getComment() {

		return attributes.get("Comment");
	}
	
}
