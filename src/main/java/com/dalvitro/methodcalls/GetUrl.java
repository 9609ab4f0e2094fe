/*
 * Asks the web service for the web-site URL in the background and stores it, trimmed, in a static
 * field of General for other code to read. There is no callback or dialog, and the pre- and
 * post-execute hooks only call super.
 */
package com.dalvitro.methodcalls;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvitro.converter.General;
import com.dalvitro.converter.SearchItems;

import java.util.ArrayList;

import mtbc.transport.Connection1;

import org.ksoap2.serialization.SoapObject;

public class GetUrl extends AsyncTask<String, Void, Void> {
	private Context context;
	private ArrayList<SearchItems> Result, Result1;
	String Username, Password;


	public GetUrl(Context context)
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
			GetMTBCUrl();
		}
		catch (Exception e) {
			System.out.println("GetMTBCUrl Error"+e);
		}

		return null;
	}

	private void GetMTBCUrl()
	{
		try
		{
			Connection1 con=new Connection1("GetMTBCWebSiteURL", context);
			con.Connect();

			SoapObject objDescription = con.Result();

			if(objDescription!= null && objDescription.getPropertyCount()>0)
			{				
				// A first property that prints as "anyType{}" is an empty reply, so the link
				// already stored is kept unchanged.
				if(!objDescription.getProperty(0).toString().contains("anyType{}"))
				{
					General.MTBCLink = objDescription.getProperty(0).toString().trim();
				}
			}
		}catch(Exception e)
		{
			System.out.println(""+e);
		}
	}
}
