/*
 * Marks one diagnosis code as a favorite for the current provider and practice on the web service.
 * It then reports the returned status through getSaveFavoritesResult on the main thread. The code
 * comes from the first argument passed to execute, and the provider and practice codes come from
 * General.
 */
package com.dalvitro.methodcalls;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvitro.converter.General;

import mtbc.transport.Connection1;
import mtbc.transport.DataMember;

import org.ksoap2.serialization.SoapObject;

public abstract class SaveFavoritesCall extends AsyncTask<String, Void, Void> {
	private Context context;
	private String Result="";
	String name, email_add, feedback_mesg, key, device_info; 
	public SaveFavoritesCall(Context context, String feedbackName, String feedbackEmail, String feedbackMesg)
	{
		this.context=context;
	}

	protected void onPreExecute()
	{
		super.onPreExecute();
	}
	protected void onPostExecute(Void result)
	{
		try
		{
		getSaveFavoritesResult(Result);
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
			// Needs at least one argument. Calling execute() with none throws here, the exception
			// is caught, and the callback gets an empty Result.
			Save_Favorties(params[0]);
		}
		catch (Exception e) {
			System.out.println("Saving favorties"+e);
		}

		return null;
	}

	private void Save_Favorties(String ICD)
	{
		try {
			Connection1 con=new Connection1("MakeDiagnoseAsFavorite", context);			
			con.addProperties("providerCode", General.Provider_Code);
			con.addProperties("practiceCode",  General.Practice_Code);
			con.addProperties("diagnoseCode",ICD);
			
			con.Connect();

			SoapObject objdescription = con.Result();

			if (objdescription != null) {
				// The status is read from the first child of the reply through DataMember, with
				// the ksoap2 empty-element text removed.
				SoapObject result = (SoapObject) objdescription.getProperty(0);
				Result=DataMember.getProperty(result, "Status").replace("anyType{}", "");
				 
			}
		}
		catch(Exception e){
			System.out.println(""+e);
		}
	}

	public abstract void getSaveFavoritesResult(String Result);
}
