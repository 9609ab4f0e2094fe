/*
 * Sends one SOAP call to a conversion web service and unwraps the reply. A caller builds a
 * Connection1 with a method name, adds request properties, calls Connect, then reads Result. The
 * constructor fixes the SOAP action and attaches an authentication header with credentials and a
 * device description. Connect runs the call and, on any transport failure, switches the shared
 * static endpoint to a fallback address and retries once. Two static flags that start true are set
 * to false on parse or setup failures and are shared by every instance.
 */
package mtbc.transport;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.provider.Settings.Secure;

import com.dalvitro.converter.General;
import com.dalvitro.converter.R;

import java.io.IOException;
import java.net.UnknownHostException;
import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class Connection1 {

	/**
	 * object is the outgoing request body; result holds the unwrapped reply node after Connect, or
	 * null.
	 */
	private SoapObject object, result;

	/**
	 * Nothing here sets these flags back to true, so one failure stays visible to every later
	 * caller.
	 */
	public static boolean isValidUser = true;
	public static boolean isServiceNotResponding = true;

	private Context context;
	private SoapSerializationEnvelope envelop;
	public String Soap_Action = "" /* Namespace+method name */;
	public String Method = "";
	public static String NameSpace = "http://converter.example/";

	/**
	 * Builds an HTTP 1.1 client with UTF-8 content, plain sockets on 80 and the given SSL factory
	 * on 443, all behind a thread-safe connection manager; any setup exception falls back to a
	 * default client.
	 */
	public static HttpClient getNewHttpClient() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// An empty keystore must be loaded before use, or the socket factory constructor
			// cannot read it.
			trustStore.load(null, null);

			SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}

	public static String url = "https://converter.example/icd9to10/ICD9And10Converter.asmx";

	public static String getNameSpace() {
		return NameSpace;
	}

	/**
	 * context is assigned before buildAuthHeader runs, because that method reads the package
	 * manager and resources through it.
	 */
	public Connection1(String method, Context con) {
		Method = method;
		context = con;
		// The action is the namespace followed by the method name, so a method "Convert" gives the
		// namespace string with "Convert" appended.
		Soap_Action = NameSpace + Method;

		object = new SoapObject(NameSpace, Method);
		envelop = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// dotNet makes ksoap2 namespace-qualify the body elements the way a .NET service expects.
		envelop.dotNet = true;
		envelop.implicitTypes = true;

		// SOAP header
		envelop.headerOut = new Element[1];
		envelop.headerOut[0] = buildAuthHeader();

	}

	public void Connect() {

		try {
			envelop.setOutputSoapObject(object);
			HttpTransportSE ht = new HttpTransportSE(url, 40000);

			ht.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			ht.debug = true;
			Connection1.getNewHttpClient();

			try {
				// Any failure here, including IOException and UnknownHostException, goes to the
				// fallback retry and ends this call.
				ht.call(Soap_Action, envelop);
			} catch (UnknownHostException uhe) {
				performConnectAction();
				return;
			}

			catch (IOException IOe) { // this catches all connection issues
				performConnectAction();
				return;
			} catch (Exception e) {
				performConnectAction();
				return;

			}

			try {
				// result first takes the raw body, so a null body leaves Result returning null.
				SoapObject body = (SoapObject) envelop.bodyIn;
				result = body;
				if (body != null) {
					// unwrap the nested result node
					result = (SoapObject) body.getProperty(0);
					// The reply is unwrapped as body child 0, then its child 1, then that node's
					// child 0; a missing index or a non-object child throws and marks the user
					// invalid.
					result = (SoapObject) result.getProperty(1);
					result = (SoapObject) result.getProperty(0);
				}
			} catch (Exception exx) {
				isValidUser = false;
			}
		} catch (Exception ex) {
			// Reached for failures before the call, such as building the transport or setting the
			// output object.
			isServiceNotResponding = false;
		}

	}

	public SoapObject Result() {
		return result;
	}

	/**
	 * Switches to the fallback address and retries once when the primary
	 * host cannot be reached.
	 */
	private void performConnectAction() {
		// Only the primary address triggers a retry; once url holds the fallback, the nested
		// Connect fails without retrying again, which bounds recursion at one extra attempt.
		// Because url is static, later instances keep using the fallback.
		if (url.trim()
				.equals("https://converter.example/icd9to10/ICD9And10Converter.asmx")) {
			url = "https://203.0.113.10/icd9to10/ICD9And10Converter.asmx";
			Connect();

		}
	}

	/**
	 * Builds a one-element header array with a ValidationSoapHeader whose two child elements carry
	 * fixed text values under an n0 prefix.
	 */
	public Element[] GetSecurityHeader(final String NAMESPACE) {
		Element[] header = new Element[1];

		Element ValidationSoapHeader = new Element().createElement(NAMESPACE,
				"ValidationSoapHeader");

		// *** ValidUserID ***
		Element ValidUserID = new Element().createElement(null, "n0:ValidUserID");
		ValidUserID.addChild(Node.TEXT, "YOUR_USER_ID");
		ValidationSoapHeader.addChild(Node.ELEMENT, ValidUserID);
		Element ValidPassword = new Element().createElement(null, "n0:ValidPassword");
		ValidPassword.addChild(Node.TEXT, "YOUR_PASSWORD");
		ValidationSoapHeader.addChild(Node.ELEMENT, ValidPassword);

		header[0] = ValidationSoapHeader;

		return header;
	}

	static class mContext extends Application {

	}

	public Element buildAuthHeader() {
		// Create SOAP Header with user credentials and device information
		String deviceInfo = "";
		String version="2.2";

		Element e = new Element().createElement(NameSpace, "ValidationSoapHeader");
		Element validUserID = new Element().createElement(NameSpace, "validUserID");
		// The user name is trimmed and upper-cased, so " abc " is sent as "ABC"; the password is
		// sent as stored.
		validUserID.addChild(Node.TEXT, General.Username.trim().toUpperCase());
		e.addChild(Node.ELEMENT, validUserID);
		Element validPassword = new Element().createElement(NameSpace, "validPassword");
		validPassword.addChild(Node.TEXT, General.Password);
		e.addChild(Node.ELEMENT, validPassword);

		Element deviceInfoElm = new Element().createElement(NameSpace, "deviceInfo");
		String android_id="";
		try
		{
	        // If any lookup below fails, the catch blocks rebuild the text with a fixed app name
	        // and version; android_id stays empty if the failure came before it was read.
	        PackageManager packageManager = context.getPackageManager();
			String sPACKAGE_NAME = context.getPackageName();		
            
			version = packageManager.getPackageInfo(
					sPACKAGE_NAME, 0).versionName;

		    android_id = Secure.getString(context.getContentResolver(),
	    		 Secure.ANDROID_ID); 
		   
			String sAppName = context.getResources().getString(R.string.app_name);
			

			String sDeviceMake = "Android>";
			sDeviceMake = sDeviceMake + " Version Release:  " + android.os.Build.VERSION.RELEASE;
			sDeviceMake = sDeviceMake + " Hardware: " + Build.HARDWARE;
			sDeviceMake = sDeviceMake + "  MANUFACTURER:  " + Build.MANUFACTURER;
			sDeviceMake = sDeviceMake + " Brand:  " + Build.BRAND;
			sDeviceMake=sDeviceMake+"  App Name:  "+sAppName;
			sDeviceMake=sDeviceMake+"  App Version: "+version;
			sDeviceMake = sDeviceMake + " Model: " + Build.MODEL;
			
			sDeviceMake = sDeviceMake + " DeviceID : " + android_id;
			deviceInfo=sDeviceMake;
		
		}
		catch(NameNotFoundException ex)
		{
			ex.printStackTrace();
			deviceInfo="Android>" + " Version Release:  " + android.os.Build.VERSION.RELEASE + " Hardware: " + Build.HARDWARE + "  MANUFACTURER:  " + Build.MANUFACTURER + " Brand:  "+ Build.BRAND + 
					"  App Name:  "+"ICD 9-10"+"  App Version: "+"2.2"+" Model: " + Build.MODEL + " DeviceID : " + android_id;
		}
		catch(Exception ex)
		{
			deviceInfo="Android>" + " Version Release:  " + android.os.Build.VERSION.RELEASE + " Hardware: " + Build.HARDWARE + "  MANUFACTURER:  " + Build.MANUFACTURER + " Brand:  "+ Build.BRAND + 
					"  App Name:  "+"ICD 9-10"+"  App Version: "+"2.2"+" Model: " + Build.MODEL + " DeviceID : " + android_id;
		}finally
		{
			// Runs in finally so the deviceInfo element is always attached, whichever branch
			// produced its text.
			deviceInfoElm.addChild(Node.TEXT, deviceInfo);
			e.addChild(Node.ELEMENT, deviceInfoElm);
		}

		
		return e;
	}

	public void addProperties(String name, Object Value) {
		object.addProperty(name, Value);
	}

	public void addprop(PropertyInfo prop) {
		object.addProperty(prop);
	}

	/**
	 * Besides adding the property, registers the runtime class of classname under the type name
	 * def, so ksoap2 can map that type.
	 */
	public void addprop(PropertyInfo prop, String def, Object classname) {
		object.addProperty(prop);
		try {
			// The mapping is skipped when def is blank or classname is null; a null def throws
			// here and is only printed.
			if (!def.trim().equals("") && classname != null) {
				envelop.addMapping(NameSpace, def, classname.getClass());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds the two values as plain request properties named username and password, separate from
	 * the header credentials.
	 */
	public void addParam(String user, String pwd) {

		object.addProperty("username", user);
		object.addProperty("password", pwd);

	}
}
