/*
 * Downloads an image over FTP with SSL and decodes it into a Bitmap. getBanner first calls
 * isLoginFTP, which fills the connection fields, configures the shared FTPSClient, connects and
 * logs in. getBanner then retrieves the named file in passive binary mode. In a finally block it
 * logs out and disconnects whenever the client is still connected. Exceptions are printed and
 * yield false or a null Bitmap.
 */
package com.dalvitro.ftp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Locale;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

public class FTP {
	public FTPSClient mFTPClient ;
	public String mHostName;
	public String mUserName;
	public String mPassWord;
	public int mPort;
	public FTP(){
		mFTPClient = new FTPSClient("SSL");
	}

	public boolean isLoginFTP() {
		boolean result = false;

		try {
			// Connect
			mHostName = "203.0.113.10";
			mPort = 990;
			mUserName = "FTP_USER";
			mPassWord = "FTP_PASSWORD";
			
			FTPClientConfig conf = new FTPClientConfig(FTPClientConfig.SYST_UNIX);
			conf.setServerLanguageCode(Locale.getDefault().toString());
			
			// To optionally set before connect
			mFTPClient.configure(conf);
			mFTPClient.setControlEncoding("UTF-8"); // Default ISO-8859-1
			mFTPClient.setBufferSize(1024 * 7);
			// The second argument suppresses the login password when commands are echoed to
			// standard output.
			mFTPClient.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out), true));

			int TIMEOUT_SECONDS = 10;
			// 10 seconds, given in milliseconds as 10000.
			mFTPClient.setConnectTimeout(1000 * TIMEOUT_SECONDS);

			mFTPClient.connect(mHostName);

			// Verify connection success
			int reply = mFTPClient.getReplyCode();

			// Only a positive completion greeting leads to login; otherwise, or if connecting
			// throws, the method returns false.
			if (FTPReply.isPositiveCompletion(reply)) {
				// Send credentials
				result = mFTPClient.login(mUserName, mPassWord);
			}
			

		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return result;
	}

	public Bitmap getBanner(String pStrProduct) {
		Bitmap banner = null;

		try {
			
			if (isLoginFTP()) {

				mFTPClient.enterLocalPassiveMode();
				// Binary type keeps image bytes unaltered; passive mode has the client open the
				// data connection.
				mFTPClient.setFileType(org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE);
				InputStream inputStream = mFTPClient.retrieveFileStream(pStrProduct);
				// A null stream means the server refused the retrieve and has already replied, so
				// there is no pending command to finish; the finally still logs out.
				if (inputStream == null)
					return banner;
				banner = BitmapFactory.decodeStream(inputStream);
				// Reads the server's transfer-complete reply, which must be consumed before the
				// control connection takes further commands such as logout.
				if (mFTPClient.completePendingCommand()){
					System.out.println("success");
				}
				inputStream.close();

			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if(mFTPClient.isConnected()){
					mFTPClient.logout();
					mFTPClient.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return banner;
	}

}
