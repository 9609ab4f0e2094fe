/*
 * Downloads a user's backed-up favorite diagnosis codes by email and, when the app came from the
 * dashboard, offers to restore them into the local database. The worker keeps the raw SOAP reply
 * in objResponse. onPostExecute dismisses the progress dialog, hands the reply to the subclass,
 * then shows a confirm prompt if the reply has rows. Confirming drops and recreates the local
 * favorite tables and inserts each complete row. ICD-9 rows go to RecentList and all others go to
 * FAVICD10, with every value AES-encrypted under General.Key.
 */
package com.dalvitro.methodcalls;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvitro.converter.AES;
import com.dalvitro.converter.General;
import com.dalvitro.converter.R;
import com.dalvitro.converter.SearchItems;
import com.dalvitro.converter.TitleCaseString;
import com.dalvitro.sqlite.DBConnection;

import java.util.ArrayList;
import java.util.Map;

import mtbc.transport.Connection1;

import org.ksoap2.serialization.SoapObject;

public abstract class RecoverUserFavoriteICDsCall extends AsyncTask<String, Void, Void> {
	private Context context;
	private ProgressDialog dialog;
	private ArrayList<SearchItems> Result1, Result;	
	private Map<String, ArrayList<SearchItems>> FavICD10_Map;
	String BackEmail;
	DBConnection mConn=null;
	SoapObject objResponse;
	String[] FavICDs9List, FavICDs10List;
	String ICD9Fav="", ICD10Fav="", fav9Code="", fav9Desc="", fav10Code="", fav10Desc="", parent_code="", parent_desc="";

	public RecoverUserFavoriteICDsCall(Context context, String Email)
	{
		this.context=context;
		this.BackEmail=Email;
	}

	protected void onPreExecute()
	{
		dialog=ProgressDialog.show(context, "", "Loading, please wait...");
		
		super.onPreExecute();
	}
	protected void onPostExecute(Void result)
	{
		try
		{
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// The callback runs on the main thread, with null after a failure, before the restore
			// prompt.
			getRecoverUserFavoriteICDsResult(objResponse);
			if(General.fromDashboard){
				// Created only on the dashboard path, and the Ok listener below uses it, so it
				// must exist before the prompt is shown.
				mConn = new DBConnection(context);

				if (objResponse != null && objResponse.getPropertyCount() > 0) {
					try {
						// This local dialog shadows the progress-dialog field, so the dismiss
						// calls inside the listeners close the prompt, not the loader.
						final Dialog dialog = new Dialog(context);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dia_for_db_prompt);
						dialog.setCanceledOnTouchOutside(false);

						TextView tv_title = (TextView) dialog
										.findViewById(R.id.tv_title);
						TextView tv_dec = (TextView) dialog
										.findViewById(R.id.tv_dec);
						TextView tv_note = (TextView) dialog
										.findViewById(R.id.tv_note);
						TextView tv_yes = (TextView) dialog
										.findViewById(R.id.tv_yes);
						TextView tv_no = (TextView) dialog
										.findViewById(R.id.tv_no);
						final EditText edit_backup_email = (EditText) dialog.findViewById(R.id.edit_backup_email);						

						tv_yes.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// The existing favorites are wiped before the insert loop, so
								// confirming replaces them rather than merging. These inserts run
								// on the main thread inside the click handler.
								mConn.DropTable910();
								mConn.CreateTable();	
								mConn.CreateTableforicd10();
								
								for (int i = 0; i < objResponse.getPropertyCount(); i++) {
									SoapObject result = (SoapObject) objResponse.getProperty(i);
									String 	item_code="",item_desc="",parent_code="",parent_desc="",version="";
									
									if(result.hasProperty("DIAG_CODE"))
									{
										item_code = result.getPropertySafelyAsString("DIAG_CODE", "").toString().replace("anyType{}", "");
									}
									if(result.hasProperty("DIAG_DESCRIPTION"))
									{
										item_desc = result.getPropertySafelyAsString("DIAG_DESCRIPTION", "").toString().replace("anyType{}", "");
									}
									if(result.hasProperty("ICD_VERSION"))
									{
										version = result.getPropertySafelyAsString("ICD_VERSION", "").toString().replace("anyType{}", "");
									}
									if(result.hasProperty("PARENT_CODE"))
									{
										parent_code = result.getPropertySafelyAsString("PARENT_CODE", "").toString().replace("anyType{}", "");
									}
									if(result.hasProperty("PARENT_DESCRIPTION"))
									{
										parent_desc = result.getPropertySafelyAsString("PARENT_DESCRIPTION", "").toString().replace("anyType{}", "");
									}
									
									// The version check ignores case. Any other value, including
									// empty, sends a complete row to the ICD-10 table.
									if(version.equalsIgnoreCase("ICD_9") && !item_code.equals("") && !item_desc.equals("")) {
									
									// Each value is trimmed, has its single quotes turned into
									// backticks, is title-cased if it is a description, and is
									// then encrypted with General.Key.
									String sQuery = "insert into RecentList (Code , Description) values('"
													+ AES.encrypt(General.Key, item_code.trim().replace("'", "`").trim())
													+ "', '"
													+ AES.encrypt(
																	General.Key,
																	TitleCaseString.toInitCap(item_desc).trim().replace("'", "`").trim()
																	) + "');";
									mConn.insertItem(sQuery);
									}
					
									else if(!item_code.equals("") && !item_desc.equals("")) {
									
									// ICD-10 rows also keep their parent code and description,
									// encrypted the same way. Unlike the ICD-9 branch, values are
									// trimmed only before the quote swap.
									String sQuery = "insert into FAVICD10 (Code , Description,ParentCode, ParentDesc) values('"
													+ AES.encrypt(General.Key, item_code.trim().replace("'", "`"))
													+ "', '"
													+ AES.encrypt(General.Key,TitleCaseString.toInitCap(item_desc).trim().replace("'", "`")) + "', '"
													+ AES.encrypt(General.Key,parent_code.trim().replace("'", "`")) + "', '"
													+ AES.encrypt(General.Key,TitleCaseString.toInitCap(parent_desc).trim().replace("'", "`")) + "');";
									mConn.insertItem(sQuery);
									}							
								}								
							}
						});
						tv_no.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

						// Reuses the shared prompt layout: the note and the backup-email field are
						// hidden, and the buttons are relabeled for an Ok/Cancel restore choice.
						tv_title.setText("ICD 9-10");
						tv_note.setVisibility(View.GONE);
						tv_no.setText("Cancel");
						edit_backup_email.setVisibility(View.GONE);
						tv_yes.setText("Ok");

						tv_dec.setText("Favorites found in backup. Do you want to restore them?");

						dialog.show();

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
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
			// An exception here leaves objResponse null, and the callback then receives null.
			RecoverUserFavoriteICDs();		
		}
		catch (Exception e) {

		}


		return null;
	}

	private void RecoverUserFavoriteICDs()
	{
		try
		{
			// Sends the email, device id and encrypted key, and keeps the whole response object
			// unparsed for onPostExecute.
			Connection1 con=new Connection1("RecoverUserFavoriteICDs_V2", context);
			con.addProperties("EmailAddress",BackEmail);
			con.addProperties("DeviceInfo",General.deviceId);
			con.addProperties("Key",General.getEncryptedKey("YOUR_SERVICE_KEY"));
			con.Connect();

			objResponse = con.Result();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public abstract void getRecoverUserFavoriteICDsResult(SoapObject Result);
}
