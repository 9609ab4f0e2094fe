/*
 * Small replacement for the ksoap2-android library (org.ksoap2.SoapEnvelope), written for this
 * project from the app's callers: only the members the app uses.
 */
package org.ksoap2;

import java.io.IOException;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/** A SOAP envelope: header elements to send, the body to send and the body received. */
public abstract class SoapEnvelope {

	/** SOAP 1.1. */
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public int version;
	public Element[] headerOut;
	public Object bodyOut;
	public Object bodyIn;

	/**
	 * Only stores the version, unlike ksoap2, which picks the envelope namespaces by it; write
	 * here always uses ENV.
	 */
	public SoapEnvelope(int version) {
		this.version = version;
	}

	/** Writes the whole envelope. */
	public abstract void write(XmlSerializer xw) throws IOException;

	/** Reads an answer envelope into bodyIn; a SOAP Fault throws an IOException. */
	public abstract void parse(XmlPullParser xp) throws IOException, XmlPullParserException;
}
