/*
 * Small replacement for the ksoap2-android library (org.ksoap2.transport.HttpTransportSE),
 * written for this project from the app's callers: only the members the app uses.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** POSTs a SOAP 1.1 envelope over HTTP(S) and reads the answer into the envelope. */
public class HttpTransportSE {

	private final String url;
	private final int timeout;
	private String xmlVersionTag = "";
	/** Set by the app; this replacement keeps no dumps. */
	public boolean debug;

	/** timeout: connect and read timeout in milliseconds. */
	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	/** Text written before the envelope, e.g. an &lt;?xml ...?&gt; declaration. */
	public void setXmlVersionTag(String tag) {
		xmlVersionTag = tag == null ? "" : tag;
	}

	/**
	 * Sends envelope (header and bodyOut) with the given SOAPAction and sets envelope.bodyIn from
	 * the answer. Connection failures, HTTP error statuses and SOAP Faults throw IOException; an
	 * answer that is not XML throws XmlPullParserException.
	 */
	public void call(String soapAction, SoapEnvelope envelope)
			throws IOException, XmlPullParserException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bos.write(xmlVersionTag.getBytes("UTF-8"));
		KXmlSerializer xw = new KXmlSerializer();
		xw.setOutput(bos, "UTF-8");
		envelope.write(xw);
		xw.flush();
		byte[] request = bos.toByteArray();

		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(timeout);
			con.setReadTimeout(timeout);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			// Only these two headers are set; ksoap2's HttpTransportSE also sends a User-Agent
			// header.
			con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			con.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
			con.setFixedLengthStreamingMode(request.length);
			OutputStream os = con.getOutputStream();
			os.write(request);
			os.close();

			int status = con.getResponseCode();
			byte[] answer = readAll(status >= 400 ? con.getErrorStream() : con.getInputStream());
			if (status >= 400) {
				// A .NET service sends its SOAP Fault with status 500: parsing it throws with its text.
				if (answer.length > 0) {
					try {
						parse(envelope, answer);
					} catch (XmlPullParserException notSoap) {
						// not an envelope: the status below is the error
					}
				}
				throw new IOException("HTTP request failed, HTTP status: " + status);
			}
			parse(envelope, answer);
		} finally {
			con.disconnect();
		}
	}

	private static void parse(SoapEnvelope envelope, byte[] answer)
			throws IOException, XmlPullParserException {
		KXmlParser xp = new KXmlParser();
		xp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		xp.setInput(new ByteArrayInputStream(answer), null);
		envelope.parse(xp);
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if (is != null) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = is.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			is.close();
		}
		return bos.toByteArray();
	}
}
