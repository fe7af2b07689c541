package org.anddev.andengine.util;

import org.xml.sax.Attributes;

/**
 * Stand-in for the engine's SAX attribute readers.
 */
public class SAXUtils {
	public static String getAttribute(Attributes pAttributes, String pName, String pDefault) {
		String value = pAttributes.getValue(pName);
		return value != null ? value : pDefault;
	}

	public static String getAttributeOrThrow(Attributes pAttributes, String pName) {
		String value = pAttributes.getValue(pName);
		if (value == null) {
			throw new IllegalArgumentException("No value found for attribute: " + pName);
		}
		return value;
	}

	public static int getIntAttribute(Attributes pAttributes, String pName, int pDefault) {
		String value = pAttributes.getValue(pName);
		return value != null ? Integer.parseInt(value) : pDefault;
	}

	public static int getIntAttributeOrThrow(Attributes pAttributes, String pName) {
		return Integer.parseInt(getAttributeOrThrow(pAttributes, pName));
	}
}
