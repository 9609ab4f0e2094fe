/*
 * Retrieves the diagnosis codes the logged-in provider uses most and passes them to
 * getGetMostUsedICDsResult on the main thread. It sends General.Practice_Code and
 * General.Provider_Code, which LoginCall fills on success, and leaves the other filters empty.
 * Each reply row that has both a code and a description becomes a SearchItems with title-cased
 * descriptions, its favorite flag and its ICD version.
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

public abstract class MostUsedDiaCall extends AsyncTask<String, Void, Void> {
	private Context context;
	private ArrayList<SearchItems> Result;
	String Username, Password;
	private ProgressDialog dialog;

	public MostUsedDiaCall(Context context)
	{
		this.context=context;
		
	}

	protected void onPreExecute()
	{
		dialog=ProgressDialog.show(context, "", "Getting most used diagnosis code");
		
		super.onPreExecute();
	}
	protected void onPostExecute(Void result)
	{
		try
		{
			// Result is null when the reply was null or had no properties, or when the call threw
			// first. Otherwise the list may still be empty if every row lacked a code or
			// description. The callback runs before the dialog is dismissed.
			getGetMostUsedICDsResult(Result);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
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
			GetMostUsedICDs();
		}
		catch (Exception e) {
			System.out.println("Getting most used diagnosis Error"+e);
		}

		return null;
	}

	private void GetMostUsedICDs()
	{
		try {
			Connection1 con=new Connection1("GetMostUsedDiagnosis", context);
			con.addProperties("practiceCode", General.Practice_Code);
			con.addProperties("providerCode", General.Provider_Code);
			con.addProperties("physicianType", "");
			con.addProperties("isNewPatient", "");
			con.addProperties("FromDate", "");
			con.addProperties("ToDate", "");
			
			con.Connect();

			SoapObject objDescription = con.Result();

			if (objDescription != null && objDescription.getPropertyCount()>0) {
				// The list is created only when the reply has rows, so an empty reply leaves it
				// null.
				Result = new ArrayList<SearchItems>();
				
				for (int i = 0; i < objDescription.getPropertyCount(); i++) {

					SoapObject res = (SoapObject) objDescription.getProperty(i);					
					String 	item_code="",item_desc="",parent_code="",parent_desc="",isfav_diag="", icd_version="";
					
					if(res.hasProperty("dx"))
					{
						// Uses getPropertyAsString without a default, which is fine here because
						// hasProperty has just confirmed the key exists.
						item_code = res.getPropertyAsString("dx").toString().replace("anyType{}", "");
					}
					if(res.hasProperty("DESCRIPTION"))
					{
						item_desc = res.getPropertySafelyAsString("DESCRIPTION", "").toString().replace("anyType{}", "");
					}
					if(res.hasProperty("IS_FAV_DIAG"))
					{
						isfav_diag = res.getPropertySafelyAsString("IS_FAV_DIAG", "").toString().replace("anyType{}", "");
					}
					if(res.hasProperty("PARENT_CODE"))
					{
						parent_code = res.getPropertySafelyAsString("PARENT_CODE", "").toString().replace("anyType{}", "");
					}
					if(res.hasProperty("PARENT_DESCRIPTION"))
					{
						parent_desc = res.getPropertySafelyAsString("PARENT_DESCRIPTION", "").toString().replace("anyType{}", "");
					}
					if(res.hasProperty("ICD_VERSION"))
					{
						icd_version = res.getPropertySafelyAsString("ICD_VERSION", "").toString().replace("anyType{}", "");
					}


					if(!item_code.equals("") && !item_desc.equals(""))
					{
						// The fourth argument is fixed at "true", while the favorite flag comes
						// from IS_FAV_DIAG, so rows without that field carry an empty string.
						SearchItems ser = new SearchItems(item_code,TitleCaseString.toInitCap(item_desc),isfav_diag,"true",parent_code,TitleCaseString.toInitCap(parent_desc),icd_version);

						Result.add(ser);
					}

				}
			}
		}
		catch(Exception e){
			System.out.println(""+e);
		}
	}

	public abstract void getGetMostUsedICDsResult(ArrayList<SearchItems> ArrList );
}
