/*
 * Fetches, off the main thread, the diagnosis codes the web service maps to one given ICD code,
 * and hands them to a subclass callback. The constructor stores the code and an encrypted service
 * key. onPreExecute shows a progress dialog. doInBackground calls the SOAP operation and fills
 * UnspecifiedMapedCodes. onPostExecute dismisses the dialog and passes the list to
 * getUnspecifiedMapedICDsResult on the main thread. The list field is written only by the worker
 * and read only after it finishes, an order that AsyncTask guarantees.
 */
package com.dalvitro.methodcalls;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dalvitro.converter.General;
import com.dalvitro.converter.SearchItems;
import com.dalvitro.converter.TitleCaseString;

import java.util.ArrayList;

import mtbc.transport.Connection1;

import org.ksoap2.serialization.SoapObject;

public abstract class GetUnspecifiedMapedICDs extends AsyncTask<String, Void, Void> {
	private Context context;
	private ProgressDialog dialog;
	private ArrayList<SearchItems> UnspecifiedMapedCodes;
	String code, key ;
	
	public GetUnspecifiedMapedICDs(Context context, String code)
	{
		this.context=context;
		this.code = code;
		key=General.getEncryptedKey("YOUR_SERVICE_KEY");

	}

	protected void onPreExecute()
	{
		
		dialog=ProgressDialog.show(context, "", "Loading Subcategories");
		
		super.onPreExecute();
	}
	protected void onPostExecute(Void result)
	{
		try
		{
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// Receives an empty list when the reply had no usable rows, and null if the request
			// threw before the list was created.
			getUnspecifiedMapedICDsResult(UnspecifiedMapedCodes);
		}
		catch(Exception ex)
		{
			System.out.println(""+ex);
		}
		super.onPostExecute(result);

	}

	@Override
	protected Void doInBackground(String... params) {
		try
		{			
			GetUnspecifiedMapedICDs();
		}
		catch (Exception e) {
			System.out.println("GetMostUsedDiagnosis Error"+e);
		}


		return null;
	}

	private void GetUnspecifiedMapedICDs()
	{
		try {
			Connection1 con=new Connection1("getUnspecifiedMapedICDs", context);
			con.addProperties("ICDCode", code);
			con.addProperties("deviceInfo", General.getDeviceInfo());
			con.addProperties("Key", key);
			
			con.Connect();

			SoapObject objDescription = con.Result();

			// Created before the reply is checked, so a successful call with no usable rows yields
			// an empty list rather than null.
			UnspecifiedMapedCodes = new ArrayList<SearchItems>();

			if (objDescription != null && objDescription.getPropertyCount()>0) {

				for (int i = 0; i < objDescription.getPropertyCount(); i++) {

					SoapObject res = (SoapObject) objDescription.getProperty(i);					
					String 	item_code="",item_desc="",parent_code="",parent_desc="";
					
					if(res.hasProperty("DIAG_CODE"))
					{
						// Removes the "anyType{}" text that ksoap2 prints for an empty element, so
						// a blank field ends up as the empty string.
						item_code = res.getPropertySafelyAsString("DIAG_CODE", "").toString().replace("anyType{}", "");						
					}
					if(res.hasProperty("DIAG_DESCRIPTION"))
					{
						item_desc = res.getPropertySafelyAsString("DIAG_DESCRIPTION", "").toString().replace("anyType{}", "");
					}
					if(res.hasProperty("PARENT_CODE"))
					{
						parent_code = res.getPropertySafelyAsString("PARENT_CODE", "").toString().replace("anyType{}", "");
					}
					if(res.hasProperty("PARENT_DESCRIPTION"))
					{
						parent_desc = res.getPropertySafelyAsString("PARENT_DESCRIPTION", "").toString().replace("anyType{}", "");
					}



					// Rows missing a code or a description are dropped. The two flags are fixed at
					// "false" and "true", and the last argument is left empty.
					if(!item_code.equals("") && !item_desc.equals(""))
					{
						SearchItems ser = new SearchItems(item_code,TitleCaseString.toInitCap(item_desc),"false","true",parent_code,TitleCaseString.toInitCap(parent_desc),"");

						UnspecifiedMapedCodes.add(ser);
					}

				}
			}
		}
		catch(Exception e){
			System.out.println(""+e);
		}
	}

	public abstract void getUnspecifiedMapedICDsResult(ArrayList<SearchItems> Result);
}
