/*
 * Downloads the list of specialist categories from the service, builds SpecialityListData entries
 * and sorts them by description. It then hands the list to the subclass in onPostExecute while a
 * progress dialog is on screen. The list lives in a static field, so it is shared across every
 * instance and replaced by each run that gets a response.
 */
package com.dalvitro.methodcalls;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dalvitro.converter.General;
import com.dalvitro.converter.SpecialityListData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import mtbc.transport.Connection1;

import org.ksoap2.serialization.SoapObject;

public abstract class GetSpecialistcategoryListCall extends AsyncTask<String, Void, Void>{

	private ProgressDialog dialog;
	private Context context;
	String Speciality_Id,Speciality_Description;
	/**
	 * Static, so it stays null until a response arrives and keeps the previous run's list when a
	 * later response is null.
	 */
	public static ArrayList<SpecialityListData> SpecialityList;
	private String key="";

	public abstract void GetSpecialistcategoryListResult(ArrayList<SpecialityListData> SpecialityList) ;

	public GetSpecialistcategoryListCall(Context context){    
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
			// The callback runs before dismissal; if it throws, the catch skips the dismiss and
			// the dialog stays up.
			GetSpecialistcategoryListResult(SpecialityList);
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
			GetSpecialistcategoryList();
		} catch (Exception e) {
			System.out.println("speciality Error" +e);
		}
		return null;
	}


	private void GetSpecialistcategoryList()
	{
		try {
			Connection1 myobj = new Connection1("GetSpecialistGetegoryList", context);
			
			myobj.addProperties("Key", key);
			myobj.Connect();
			SoapObject ref = myobj.Result();

			if(ref!=null){

				SpecialityList = new ArrayList<SpecialityListData>();

				for(int i=0; i<ref.getPropertyCount(); i++)
				{
					SoapObject SO= (SoapObject)ref.getProperty(i);

					if(SO.hasProperty("SPECIALIST_ID"))
					{
						// Each value is trimmed before anyType{} is removed, so a padded "
						// anyType{} " also ends up empty.
						Speciality_Id= SO.getPropertySafelyAsString("SPECIALIST_ID", "").trim().replace("anyType{}", "");
						Speciality_Description= SO.getPropertySafelyAsString("SPECIALIST_DESCRIPTION", "").trim().replace("anyType{}", "");
					}


					SpecialityList.add(new SpecialityListData(Speciality_Id,Speciality_Description));

				}
				// Both descriptions are upper-cased before comparing, so "cardiology" sorts before
				// "Dermatology" instead of after it as plain compareTo would place it.
				Collections.sort(SpecialityList, new Comparator<SpecialityListData>() {
					@Override
					public int compare(SpecialityListData s1,
							SpecialityListData s2) {
						return s1.SPECIALIST_DESCRIPTION.toUpperCase().compareTo(s2.SPECIALIST_DESCRIPTION.toUpperCase());
					}
				});
			}

		} catch (Exception e) {
			System.out.println(""+e);

		}

	}

}
