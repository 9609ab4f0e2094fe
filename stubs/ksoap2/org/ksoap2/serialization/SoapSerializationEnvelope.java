/*
 * Small replacement for the ksoap2-android library
 * (org.ksoap2.serialization.SoapSerializationEnvelope), written for this project from the app's
 * callers: only the members the app uses.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import org.ksoap2.SoapEnvelope;
import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Writes a SoapObject as the SOAP body (the object's element, each property a child element
 * holding its text, nested objects nested) and reads the answer body back into SoapObjects.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	/** true: property elements are in the object's namespace (.NET style); false: unqualified. */
	public boolean dotNet;
	/** The app always sets it: no xsi:type attributes are written. */
	public boolean implicitTypes;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** A type mapping only names xsi:type attributes, which implicitTypes leaves out: nothing to keep. */
	public void addMapping(String namespace, String name, Class<?> clazz) {
	}

	public void write(XmlSerializer xw) throws IOException {
		xw.setPrefix("soap", ENV);
		xw.setPrefix("xsi", XSI);
		xw.setPrefix("xsd", XSD);
		xw.startTag(ENV, "Envelope");
		xw.startTag(ENV, "Header");
		if (headerOut != null) {
			for (Element header : headerOut) {
				header.write(xw);
			}
		}
		xw.endTag(ENV, "Header");
		xw.startTag(ENV, "Body");
		if (bodyOut != null) {
			SoapObject body = (SoapObject) bodyOut;
			if (dotNet) {
				xw.setPrefix("", body.getNamespace());
			}
			writeElement(xw, body.getNamespace(), body.getName(), body);
		}
		xw.endTag(ENV, "Body");
		xw.endTag(ENV, "Envelope");
	}

	/**
	 * No xsi:type is ever written here, whatever implicitTypes is; ksoap2 writes one per element
	 * when implicitTypes is false.
	 */
	private void writeElement(XmlSerializer xw, String namespace, String name, Object value)
			throws IOException {
		xw.startTag(namespace, name);
		if (value instanceof SoapObject) {
			SoapObject so = (SoapObject) value;
			for (int i = 0; i < so.getPropertyCount(); i++) {
				PropertyInfo p = so.getPropertyInfo(i);
				String ns = p.namespace != null ? p.namespace : dotNet ? so.getNamespace() : "";
				writeElement(xw, ns, p.name, p.value);
			}
		} else if (value != null) {
			xw.text(value.toString());
		}
		xw.endTag(namespace, name);
	}

	/**
	 * bodyIn becomes the first element inside Body (the &lt;Method&gt;Response) as a SoapObject,
	 * or stays null for an empty Body. A Fault throws an IOException with its code and text.
	 */
	public void parse(XmlPullParser xp) throws IOException, XmlPullParserException {
		xp.nextTag();
		xp.require(XmlPullParser.START_TAG, ENV, "Envelope");
		while (xp.nextTag() == XmlPullParser.START_TAG) {
			if (!ENV.equals(xp.getNamespace()) || !"Body".equals(xp.getName())) {
				readElement(xp, true); // the Header: nothing in it is read
				continue;
			}
			if (xp.nextTag() == XmlPullParser.START_TAG) {
				boolean fault = ENV.equals(xp.getNamespace()) && "Fault".equals(xp.getName());
				SoapObject first = (SoapObject) readElement(xp, true);
				if (fault) {
					throw new IOException("SoapFault - faultcode: '"
							+ first.getPropertySafelyAsString("faultcode", "")
							+ "' faultstring: '"
							+ first.getPropertySafelyAsString("faultstring", "") + "'");
				}
				bodyIn = first;
			}
			return;
		}
	}

	/**
	 * Reads the element the parser is on, up to its end tag. Child elements become properties in
	 * document order (attributes are ignored). An element without child elements is its text, or,
	 * when it has no text but whitespace, an empty SoapObject named "anyType". The top element is
	 * always a SoapObject of its own name.
	 */
	private Object readElement(XmlPullParser xp, boolean top)
			throws IOException, XmlPullParserException {
		SoapObject so = new SoapObject(xp.getNamespace(), xp.getName());
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = xp.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				String name = xp.getName();
				so.addProperty(name, readElement(xp, false));
			} else if (event == XmlPullParser.TEXT) {
				text.append(xp.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of document");
			}
		}
		if (top || so.getPropertyCount() > 0) {
			return so;
		}
		if (text.toString().trim().length() > 0) {
			// A leaf is returned as a plain String; ksoap2 returns a SoapPrimitive for such text,
			// whose toString gives the same text.
			return text.toString();
		}
		return new SoapObject(so.getNamespace(), "anyType");
	}
}
