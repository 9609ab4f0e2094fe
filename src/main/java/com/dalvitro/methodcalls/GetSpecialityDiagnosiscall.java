/*
 * Fetches the diagnoses for the specialty chosen in General.speciality_chosed_id from the
 * GetSpacialityDiagnosisV3 service and groups their ICD-9 codes under headings. doInBackground
 * makes two passes over the response. The first collects distinct headings in response order. The
 * second rescans every row for each heading and adds unseen ICD-9 codes to that heading's list.
 * onPostExecute gives the ordered heading list and the heading-to-codes map to the subclass, then
 * dismisses the progress dialog.
 */
package com.dalvitro.methodcalls;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dalvitro.converter.General;
import com.dalvitro.converter.SpecialityDiagnosis10Data;
import com.dalvitro.converter.SpecialityDiagnosisData;
import com.dalvitro.converter.TitleCaseString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtbc.transport.Connection1;

import org.ksoap2.serialization.SoapObject;

public abstract class GetSpecialityDiagnosiscall extends AsyncTask<String, Void, Void>{

	private ProgressDialog dialog;
	private Context context;
	private String key="";
	private List<String> SpecialityDiagnosisgroupList;
	ArrayList<SpecialityDiagnosisData> SpecialityDiagnosisList;
	ArrayList<SpecialityDiagnosis10Data> SpecialityDiagnosis10List;
	private Map<String, ArrayList<SpecialityDiagnosisData>> SpecialityDiagnosis_Map;

	private String Diag_Code9,Description9,Diag_Code10,Description10,Heading,Includes,Excludes1,Excludes2,Notes,InclusionTerm,Parent_Code,Parent_Desc,Diag_Heading;
	private String DetailedDescription;

	public abstract void GetSpecialityDiagnosisResult(List<String> groupList, Map<String, ArrayList<SpecialityDiagnosisData>> Data) ;

	public GetSpecialityDiagnosiscall(Context context){    
		this.context = context;
		key=General.getEncryptedKey("YOUR_SERVICE_KEY");
	}

	@Override
	protected void onPreExecute() {
		dialog = ProgressDialog.show(context, "","Loading Specialty...");
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Void result) {
		try {
			// Both arguments are null when the service returned nothing or the request threw
			// before they were created.
			GetSpecialityDiagnosisResult(SpecialityDiagnosisgroupList,SpecialityDiagnosis_Map);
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
			GetSpecialityDiagnosis();
		} catch (Exception e) {
			System.out.println("speciality Error" +e);
		}
		return null;
	}


	private void GetSpecialityDiagnosis()
	{
		try {
			Connection1 myobj = new Connection1("GetSpacialityDiagnosisV3", context);
			
			// The specialty id is read from General when the task runs, so it must be set before
			// execute.
			myobj.addProperties("SpecialityCode", General.speciality_chosed_id);
			myobj.addProperties("Key", key);
			myobj.Connect();
			SoapObject ref = myobj.Result();

			if(ref!=null){

				SpecialityDiagnosisgroupList = new ArrayList<String>();
				SpecialityDiagnosis_Map = new HashMap<String, ArrayList<SpecialityDiagnosisData>>();

				// Collect the distinct headings first
				for(int i=0; i<ref.getPropertyCount(); i++)
				{
					SoapObject SO= (SoapObject)ref.getProperty(i);

					if(SO.hasProperty("HEADING"))
					{
						Heading = SO.getPropertySafelyAsString("HEADING", "").trim().replace("anyType{}", "");
						// Headings are compared ignoring case, as the grouping pass matches them, so
						// "Cardio" and "cardio" make one group under the first spelling.
						if(!isHeadingExist(SpecialityDiagnosisgroupList, Heading)){
							SpecialityDiagnosisgroupList.add(Heading);
						}
					}
				}


				// Then group the ICD-9 codes under each heading
				for (int j=0;j<SpecialityDiagnosisgroupList.size();j++){

					// Each heading gets a fresh list, and the map is keyed by that heading's first
					// spelling from the first pass.
					Heading = SpecialityDiagnosisgroupList.get(j);
					SpecialityDiagnosisList = new ArrayList<SpecialityDiagnosisData>();	

					// The whole response is scanned once per heading, so the cost grows with
					// headings times rows.
					for(int i=0; i<ref.getPropertyCount(); i++)
					{
						SoapObject SO= (SoapObject)ref.getProperty(i);

						// Trimmed and stripped as in the first pass so both passes compare like
						// values. A row with no HEADING reads as "" here and joins a group only if
						// an empty heading was collected.
						Diag_Heading = SO.getPropertySafelyAsString("HEADING", "").trim().replace("anyType{}", "");	

						if(Heading.equalsIgnoreCase(Diag_Heading) && Heading.equalsIgnoreCase(Diag_Heading)){

							// Rows without ICD9_CODE are skipped, and a missing description
							// becomes "" through the default.
							if(SO.hasProperty("ICD9_CODE"))
							{
								Diag_Code9= SO.getPropertySafelyAsString("ICD9_CODE", "").trim().replace("anyType{}", "");
								Description9= SO.getPropertySafelyAsString("ICD9_DIAG_DESCRIPTION", "").trim().replace("anyType{}", "");

								// Codes are compared exactly within one heading. Rows ("Cardio",
								// "401.9") and ("cardio", "401.9") give one entry under "Cardio",
								// with the first row's description.
								if(!isCode9Exist(SpecialityDiagnosisList, Diag_Code9)){
								SpecialityDiagnosisData SPdata = new SpecialityDiagnosisData(Diag_Code9,TitleCaseString.toInitCap(Description9));
								SpecialityDiagnosisList.add(SPdata);
								}
									
							}
							
						}

					}   
					// A heading whose rows all lack ICD9_CODE still gets a map entry with an empty
					// list.
					SpecialityDiagnosis_Map.put(Heading, SpecialityDiagnosisList);
				}
			}

		} catch (Exception e) {
			System.out.println(""+e);

		}

	}

	/**
	 * True if any entry, trimmed, equals heading ignoring case. The heading argument itself is not
	 * trimmed. A null or empty list gives false, and any exception gives false.
	 */
	public boolean isHeadingExist(List<String> list,String heading){

		boolean contains = false;

		try {
			if(list!=null){
				if(list.size()>0){
					for(int j=0;j<list.size();j++){
						if(list.get(j).trim().equalsIgnoreCase(heading)){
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

	/**
	 * Exact, case-sensitive match on Diag_Code9. A null or empty list gives false, as does any
	 * exception during the scan.
	 */
	public boolean isCode9Exist(ArrayList<SpecialityDiagnosisData> list,String code){

		boolean contains = false;

		try {
			if(list!=null){
				if(list.size()>0){
					for(int j=0;j<list.size();j++){
						if(list.get(j).Diag_Code9.equals(code)){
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
	private Boolean isCode10Exist(ArrayList<SpecialityDiagnosis10Data> list,String code) {
		boolean contains = false;
		
		try{
		if(list!=null){
			if(list.size()>0){
				for(int j=0;j<list.size();j++){
					if(list.get(j).Diag_Code10.equals(code)){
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
