/*
 * Fetches the current provider's favorite diagnoses from the GetFavoriteDiagnosis SOAP service on
 * a background thread and splits them into an ICD-9 list and an ICD-10 map grouped by parent. Both
 * collections are rebuilt into static fields of General on each run, so every other reader of
 * those fields sees the newest results once parsing starts. A progress dialog is shown in
 * onPreExecute and dismissed in onPostExecute. The subclass receives the results through
 * getFavoriteDiagnosisResult, and CheckCode lets callers test whether a code is already in a list.
 */
package com.dalvitro.methodcalls;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dalvitro.converter.General;
import com.dalvitro.converter.SearchItems;
import com.dalvitro.converter.TitleCaseString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mtbc.transport.Connection1;

import org.ksoap2.serialization.SoapObject;

public abstract class FavoritesCall extends AsyncTask<String, Void, Void>{

	private ProgressDialog dialog;
	private Context context;
	String Username, Password;
	private ArrayList<SearchItems> Result,Result1;

	/**
	 * Not called at all when the request or the parsing throws, because the call sits at the end
	 * of the same try block.
	 */
	public abstract void getFavoriteDiagnosisResult(ArrayList<SearchItems> Result, Map<String, ArrayList<SearchItems>> Fav_ICD10) ;

	public FavoritesCall(Context context){    
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		// The dialog reference is kept so onPostExecute can dismiss it when the work ends, whether
		// or not it succeeded.
		dialog = ProgressDialog.show(context, "", "Loading, please wait...");
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {
		// Any exception from dismissing is printed and swallowed, so super.onPostExecute still
		// runs.
		try {
			if (dialog!=null) {
				if (dialog.isShowing() ) {
					dialog.dismiss();
				}
			}}
		catch (Exception e) {
			System.out.println(""+e);
		}
		super.onPostExecute(result);
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			// GetFavoriteDiagnosis catches its own exceptions, so this outer catch only sees
			// errors that escape that handler.
			GetFavoriteDiagnosis();
		} catch (Exception e) {
			System.out.println("GetMostUsedDiagnosis Error" +e);
		}
		return null;
	}


	private void GetFavoriteDiagnosis()
	{
		String Desc10 ="",Code10 ="";
		String ParentDesc="",ParentCode="",FavIcdType="";
		try {
			Connection1 myobj = new Connection1("GetFavoriteDiagnosis", context);

			//Providercode and practicecode
			myobj.addProperties("providerCode", General.Provider_Code);
			// Both identifiers are read from General when the task runs, so they must be set
			// before execute is called.
			myobj.addProperties("practiceCode", General.Practice_Code);
			myobj.Connect();
			SoapObject ref = myobj.Result();

			// The map and the list are replaced rather than cleared, so a reference a caller kept
			// to the old ones still holds the previous results.
			General.withoutsortingFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();	

			General.Fav_icd9_list = new ArrayList<SearchItems>();
			SearchItems si = null;


			if(ref!=null&& ref.getPropertyCount()>0){
				for (int i = 0; i < ref.getPropertyCount(); i++) {

					// Each child must itself be a SoapObject; any other type throws
					// ClassCastException, which ends the whole parse and skips the callback.
					SoapObject SO= (SoapObject)ref.getProperty(i);

					// Each field falls back to an empty string when absent, and the literal
					// anyType{} text is removed so an empty element also reads as empty.
					if(SO.hasProperty("DIAGNOSE_CODE"))
						Code10= SO.getPropertySafelyAsString("DIAGNOSE_CODE", "").toString().replace("anyType{}", "");
					else
						Code10="";

					if(SO.hasProperty("DIAGNOSE_DESCRIPTION"))
						Desc10= SO.getPropertySafelyAsString("DIAGNOSE_DESCRIPTION", "").toString().replace("anyType{}", "");
					else
						Desc10="";

					if(SO.hasProperty("DIAGNOSE_TYPE"))
						FavIcdType= SO.getPropertySafelyAsString("DIAGNOSE_TYPE", "").toString().replace("anyType{}", "");
					else
						FavIcdType="";

					if(SO.hasProperty("PARENT_CODE"))
						ParentCode= SO.getPropertySafelyAsString("PARENT_CODE", "").toString().replace("anyType{}", "");
					else
						ParentCode="";

					if(SO.hasProperty("PARENT_DESCRIPTION"))
						ParentDesc= SO.getPropertySafelyAsString("PARENT_DESCRIPTION", "").toString().replace("anyType{}", "");
					else
						ParentDesc="";

					// "ICD9" is matched ignoring case, and needs a non-empty code and description
					// to reach the list. Every other row with both values goes to the ICD-10 map,
					// including rows whose type is empty or anything else. For example, type
					// "icd9" with code "250.00" goes to the list, while an empty type with code
					// "E11.9" goes to the map.
					if(FavIcdType.equalsIgnoreCase("ICD9")&& !Code10.equals("") &&!Desc10.equals("")){
						si=new SearchItems(Code10,TitleCaseString.toInitCap(Desc10),"true", "true", ParentCode, TitleCaseString.toInitCap(ParentDesc),"");
						General.Fav_icd9_list.add(si);
					}
					else{

						// Rows missing a code or a description are dropped here, whatever their
						// type.
						if(Code10.equals("")||Desc10.equals("")){}
						else{
							// ICD-10 favorites are grouped by "parent code - parent description"
							if(General.withoutsortingFavICD10_Map.containsKey(ParentCode.toLowerCase().trim()+" - "+ParentDesc.toLowerCase().trim())){
								// The key lower-cases and trims both parent parts, so " E11 " with
								// "Type 2 Diabetes" and "e11" with "type 2 diabetes" share the key
								// "e11 - type 2 diabetes". Stored items keep the original casing,
								// and the HashMap keeps no order among groups.
								ArrayList<SearchItems> tempList=General.withoutsortingFavICD10_Map.get(ParentCode.toLowerCase().trim()+" - "+ParentDesc.toLowerCase().trim());
								tempList.add(si=new SearchItems(Code10, TitleCaseString.toInitCap(Desc10),"true", "true", ParentCode, TitleCaseString.toInitCap(ParentDesc),""));
								General.withoutsortingFavICD10_Map.put(ParentCode.toLowerCase().trim()+" - "+ParentDesc.toLowerCase().trim(), tempList);}
							else{
								ArrayList<SearchItems> tempList =new ArrayList<SearchItems>();
								tempList.add(new SearchItems(Code10, TitleCaseString.toInitCap(Desc10),"true", "true", ParentCode, TitleCaseString.toInitCap(ParentDesc),""));
								General.withoutsortingFavICD10_Map.put(ParentCode.toLowerCase().trim()+" - "+ParentDesc.toLowerCase().trim(), tempList);
							}
						}
					}

				}
			}



			// Runs on the worker thread, before onPostExecute. The list and map passed are the same
			// objects stored in General.
			getFavoriteDiagnosisResult(General.Fav_icd9_list, General.withoutsortingFavICD10_Map);
		} catch (Exception e) {
			System.out.println(""+e);
		}
	}


	/**
	 * Linear search that compares each item's code to code with case-sensitive equals. A null or
	 * empty list gives false, and any exception during the scan, such as an item with a null code,
	 * also gives false.
	 */
	public boolean CheckCode(ArrayList<SearchItems> list,String code){

		boolean contains = false;

		try {
			if(list!=null){
				if(list.size()>0){
					for(int j=0;j<list.size();j++){
						if(list.get(j).code.equals(code)){
							contains = true;
							break;
						}
					}
				}
			}

		} catch (Exception e) {
			contains = false;
		}
		return contains;

	}


}
