/*
 * Wraps ksoap2's getPropertySafelyAsString so that every column read across the answers uses the
 * same empty default.
 */
package mtbc.transport;

import org.ksoap2.serialization.SoapObject;

/**
 * Written for this project from its callers: reads one column of an answer row.
 */
public class DataMember {

	/** The named column's text, or "" when the row has no such column. */
	public static String getProperty(SoapObject row, String name) {
		return row.getPropertySafelyAsString(name, "");
	}

}
