/*
 * Looks up the parent code and description of one diagnosis code through the GetICD9and10Headers
 * SOAP service. It stores them in the local database via DBConnection, keyed by the returned
 * DIAG_CODE. It shows no dialog, and onPostExecute passes Result to the subclass's
 * getICD9and10HeadersResult on the UI thread.
 */
package com.dalvitro.methodcalls;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvitro.converter.General;
import com.dalvitro.converter.SearchItems;
import com.dalvitro.sqlite.DBConnection;

import java.util.ArrayList;
import java.util.Map;

import mtbc.transport.Connection1;

import org.ksoap2.serialization.SoapObject;

public abstract class GetICD9and10Headers extends AsyncTask<String, Void, Void>{

	private Context context;
	String Username, Password,key;
	private Map<String, ArrayList<SearchItems>> FavICD10_Map;
	private ArrayList<SearchItems> Result,Result1;

	public abstract void getICD9and10HeadersResult(ArrayList<SearchItems> Result) ;

	public GetICD9and10Headers(Context context,String codes){    
		this.context = context;
		key=General.getEncryptedKey("YOUR_SERVICE_KEY");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {
		try {
			getICD9and10HeadersResult(Result);
		} catch (Exception e) {
			System.out.println(""+e);
		}
		super.onPostExecute(result);
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			// The code to look up is the first argument to execute. Calling execute with no
			// arguments throws here, the error is printed and Result stays null.
			getICD9and10Headers(params[0]);
		} catch (Exception e) {
			System.out.println("GetMostUsedDiagnosis Error" +e);
		}

		return null;
	}


	private void getICD9and10Headers(String Codes)
	{
		String ParentCode="",ParentDesc="",DiagDesc="",DiagCode="";
		try {
			Connection1 myobj = new Connection1("GetICD9and10Headers", context);

			myobj.addProperties("ICDCode", Codes);
			myobj.addProperties("Key", key);
			myobj.Connect();
			SoapObject ref = myobj.Result();

			// Created only after the request returns, so the callback gets null if Connect or
			// reading the result threw.
			Result =  new ArrayList<SearchItems>();

			// Only the first returned entry is used
			if(ref!=null && ref.getPropertyCount()>0){

				SoapObject SO= (SoapObject)ref.getProperty(0);


				// getPropertyAsString is used without the anyType{} removal done by the sibling
				// calls, so values are stored as returned.
				if(SO.hasProperty("DIAG_CODE"))
					DiagCode= SO.getPropertyAsString("DIAG_CODE");
				else
					DiagCode="";
				if(SO.hasProperty("DIAG_DESCRIPTION"))
					DiagDesc= SO.getPropertyAsString("DIAG_DESCRIPTION");

				if(SO.hasProperty("PARENT_CODE"))
					ParentCode= SO.getPropertyAsString("PARENT_CODE");
				else
					ParentCode="";

				if(SO.hasProperty("PARENT_DESCRIPTION"))
					ParentDesc= SO.getPropertyAsString("PARENT_DESCRIPTION");
				else
					ParentDesc="";

				// Both updates use DiagCode as the key, which is "" when the row has no DIAG_CODE.
				DBConnection db = new DBConnection(context);
				db.updateparentCodeColumn(DiagCode, ParentCode);
				db.updateparentDescColumn(DiagCode, ParentDesc);

			}



		} catch (Exception e) {
			System.out.println(""+e);
		}
	}

}
