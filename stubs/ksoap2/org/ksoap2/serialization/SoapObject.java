/*
 * Small replacement for the ksoap2-android library (org.ksoap2.serialization.SoapObject),
 * written for this project from the app's callers: only the members the app uses.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

/**
 * An XML element as a named, ordered list of properties. A property's value is a String (a leaf
 * element's text) or a nested SoapObject; an empty element reads as an empty SoapObject named
 * "anyType", whose text is "anyType{}".
 */
public class SoapObject {

	protected String namespace;
	protected String name;
	protected ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getNamespace() {
		return namespace;
	}

	/**
	 * Records no type, unlike ksoap2, which also sets the property's type from the value's class.
	 */
	public SoapObject addProperty(String name, Object value) {
		PropertyInfo p = new PropertyInfo();
		p.name = name;
		p.value = value;
		return addProperty(p);
	}

	public SoapObject addProperty(PropertyInfo propertyInfo) {
		properties.add(propertyInfo);
		return this;
	}

	public int getPropertyCount() {
		return properties.size();
	}

	/** Throws IndexOutOfBoundsException when there is no such property. */
	public Object getProperty(int index) {
		return properties.get(index).value;
	}

	PropertyInfo getPropertyInfo(int index) {
		return properties.get(index);
	}

	/** The first property of that name; throws RuntimeException when there is none. */
	public Object getProperty(String name) {
		int i = indexOf(name);
		if (i < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return getProperty(i);
	}

	public boolean hasProperty(String name) {
		return indexOf(name) >= 0;
	}

	/** The named property's text; throws RuntimeException when there is none. */
	public String getPropertyAsString(String name) {
		Object value = getProperty(name);
		return value == null ? "" : value.toString();
	}

	/** The named property's text, or the default's text when there is no such property. */
	public String getPropertySafelyAsString(String name, Object defaultThing) {
		int i = indexOf(name);
		Object value = i < 0 ? defaultThing : getProperty(i);
		return value == null ? "" : value.toString();
	}

	private int indexOf(String name) {
		for (int i = 0; i < properties.size(); i++) {
			if (name.equals(properties.get(i).name)) {
				return i;
			}
		}
		return -1;
	}

	/** "Name{A=b; C=d; }"; nested objects print their own text. */
	public String toString() {
		StringBuilder sb = new StringBuilder(name).append('{');
		for (PropertyInfo p : properties) {
			sb.append(p.name).append('=').append(p.value).append("; ");
		}
		return sb.append('}').toString();
	}
}
