/*
 * Sends the given ICD-9 and ICD-10 code strings, device information and an encrypted key to the
 * GetExpiredDiagnosis SOAP service in the background. Each returned row is then written into the
 * local database through DBConnection. The Status text taken from the rows is handed to the
 * subclass's getExpiredDiagnosisResult on the UI thread in onPostExecute, before the progress
 * dialog is dismissed.
 */
package com.dalvitro.methodcalls;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dalvitro.converter.General;
import com.dalvitro.converter.TitleCaseString;
import com.dalvitro.sqlite.DBConnection;

import mtbc.transport.Connection1;

import org.ksoap2.serialization.SoapObject;

public abstract class GetExpiredDiagnosis extends AsyncTask<String, Void, Void>{

	private ProgressDialog dialog;
	String Icd9Codes="",Icd10Codes="",Icd9ExpiredCodes="",Icd10ExpiredCodes="",key="";
	public abstract void getExpiredDiagnosisResult(String Status);
	
	Context Context;
	/**
	 * Both code strings are stored and sent unchanged. The key is computed here, on the thread
	 * that constructs the task, not in the background.
	 */
	public GetExpiredDiagnosis(Context context, String icd9Codes,String icd10Codes) {
		this.Context = context;
		Icd9Codes=icd9Codes;
		Icd10Codes=icd10Codes;
		key=General.getEncryptedKey("YOUR_SERVICE_KEY");
	}

	@Override
	protected void onPreExecute() {
		dialog = ProgressDialog.show(Context, "", "Loading Favorites...");
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// Status stays "" when no row carried a Result or when the call threw before reading one.
		// The callback runs before the dialog is dismissed.
		getExpiredDiagnosisResult(Status);
		if(dialog != null){
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
		super.onPostExecute(result);
	}
	
	@Override
	protected Void doInBackground(String... params) {
		try {
			getExpiredDiagnosisCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	DBConnection mConn=null;
	/**
	 * Written by the worker thread and read in onPostExecute; each row with a Result overwrites
	 * it, so the last such row wins.
	 */
	String Status="";
	private void getExpiredDiagnosisCall()
	{
		try {
			
			Connection1  myobj = new Connection1("GetExpiredDiagnosis", Context);
			
			myobj.addProperties("icd9Codes", this.Icd9Codes);
			myobj.addProperties("Icd10Codes", this.Icd10Codes);
			myobj.addProperties("DeviceInfo", General.getDeviceInfo());
			myobj.addProperties("Key", this.key);
			myobj.Connect();
			SoapObject ref =myobj.Result();
			if(ref!=null){
				if(ref.getPropertyCount()>0){
					// The database connection is only opened when the response has at least one
					// row.
					mConn = new DBConnection(Context);
					for(int i=0;i<ref.getPropertyCount();i++){

						String Diag_Desc="",ParentDesc="";
						String ParentCode="",Icd_version="",DiagCode="";

						SoapObject SP= (SoapObject)ref.getProperty(i);
						
						// A row without a Result leaves Status as an earlier row set it.
						if(SP.hasProperty("Result"))
							Status=SP.getPropertySafelyAsString("Result", "").toString().replace("anyType{}", "");
						
						if(SP.hasProperty("DIAG_CODE"))
							DiagCode=SP.getPropertySafelyAsString("DIAG_CODE", "").toString().replace("anyType{}", "");
					    else
					    	DiagCode="";
						
						if(SP.hasProperty("DIAG_DESCRIPTION"))
							Diag_Desc=SP.getPropertySafelyAsString("DIAG_DESCRIPTION", "").toString().replace("anyType{}", "");
					    else
					    	Diag_Desc="";
						
						
						if(SP.hasProperty("ICD_VERSION"))
						Icd_version=SP.getPropertySafelyAsString("ICD_VERSION", "").toString().replace("anyType{}", "");
					    else
					    	Icd_version="";
						
						
						if(SP.hasProperty("PARENT_CODE"))
							ParentCode=SP.getPropertySafelyAsString("PARENT_CODE", "").toString().replace("anyType{}", "");
					    else
					    	ParentCode="";
						
						if(SP.hasProperty("PARENT_DESCRIPTION"))
						ParentDesc=SP.getPropertySafelyAsString("PARENT_DESCRIPTION", "").toString().replace("anyType{}", "");
					    else
					    	ParentDesc="";
						
						 
						// The version text matched here is "ICD_9". An ICD-9 row with an empty code or
						// description is skipped; every other row goes to the ICD-10 update, including
						// rows with an empty code or description.
						if(Icd_version.equalsIgnoreCase("ICD_9")&& !DiagCode.equals("") &&!Diag_Desc.equals(""))
							mConn.updateexpiredicd9codes(DiagCode, TitleCaseString.toInitCap(Diag_Desc));
						else if(!Icd_version.equalsIgnoreCase("ICD_9"))
							mConn.updateexpiredicd10codes(DiagCode, TitleCaseString.toInitCap(Diag_Desc));
						
						
					}
				}



			}

		} catch (Exception e) {
			// Any failure, including a ClassCastException from a row that is not an object, stops
			// processing of the remaining rows; rows already written are not undone here.
			e.printStackTrace();

		}

	}
	

}
