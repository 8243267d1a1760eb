/*
 * Drains an Enumeration, in iteration order, into a new ArrayList or into a String array through
 * ListConverter. The enumeration is used up afterwards, and toList gives null for null input.
 */
package com.nv.framework.util.text;

import com.nv.framework.util.collection.ListConverter;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public final class EnumerationConverter {
	
	private EnumerationConverter() {
	}

	public static String[] toStringArray(final Enumeration enumeration) {
		return ListConverter.toStringArray(toList(enumeration));
	}
	
	public static List toList(final Enumeration enumeration) {
	   
		if (enumeration == null) return null;
		
		List list = new ArrayList();
		
		while (enumeration.hasMoreElements()) {
			list.add(enumeration.nextElement());
		}
		
		return list;
	}
}
