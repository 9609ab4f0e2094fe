/*
 * Small replacement for the ksoap2-android library (org.ksoap2.serialization.PropertyInfo),
 * written for this project from the app's callers: only the members the app uses.
 */
package org.ksoap2.serialization;

/** One named value of a SoapObject. */
public class PropertyInfo {

	public String name;
	/** The element's namespace when written; null means the owning object's (dotNet) or none. */
	public String namespace;
	/**
	 * Carries no type, unlike ksoap2's PropertyInfo.
	 */
	public Object value;
}
