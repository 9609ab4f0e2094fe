/*
 * Sends a login log record to the web service on a background thread. The record holds the saved
 * email from Preferences, an empty pincode, the device id, the long device info and the encrypted
 * key. The reply is read but not inspected.
 */
package com.dalvitro.methodcalls;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvitro.converter.General;
import com.dalvitro.converter.Preferences;

import mtbc.transport.Connection1;

public abstract class InsertConverterLogsCall extends AsyncTask<String, Void, Void> {

	Context context;

	public InsertConverterLogsCall(Context context)
	{
		this.context=context;
		
	}

	protected void onPreExecute()
	{
		super.onPreExecute();

	}
	protected void onPostExecute(Void result)
	{
		super.onPostExecute(result);

	}

	@Override
	protected Void doInBackground(String... arg0) {

		try
		{
			insertConverterLogs();
		}
		catch (Exception e) {
			System.out.println("Error"+e);
		}

		return null;
	}

	private void insertConverterLogs()
	{
		try {
			Connection1 con=new Connection1("insertConverterLoginlogs", context);
			con.addProperties("Email", Preferences.readString(context, "EMAIL", "").trim());
			con.addProperties("Pincode", "");
			con.addProperties("Device_token", General.deviceId);
			con.addProperties("deviceInfo", General.getDeviceInfoLong(context));
			con.addProperties("Key", General.getEncryptedKey("YOUR_SERVICE_KEY"));
			con.Connect();
			con.Result();
			// Runs on the worker thread, not the main thread, and only when Connect and Result
			// return without throwing, so a subclass must not touch views here.
			getinsertConverterLogsResult();

		}
		catch(Exception e){
			System.out.println(""+e);
		}
	}

	public abstract void getinsertConverterLogsResult();
}
