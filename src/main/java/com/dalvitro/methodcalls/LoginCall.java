/*
 * Checks a username and password against the web service in the background and reports the outcome
 * to the subclass through getLoginResult. The constructor copies the credentials into static
 * fields of General before the task runs. The worker reads the status from the first reply
 * property and, on success, writes the practice, location, provider and user-type fields to
 * General. Every later property adds an entry to General.Provider_list. onPostExecute then
 * delivers Result on the main thread and dismisses the progress dialog.
 */
package com.dalvitro.methodcalls;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dalvitro.converter.General;
import com.dalvitro.converter.ProviderListData;

import java.util.ArrayList;

import mtbc.transport.Connection1;

import org.ksoap2.serialization.SoapObject;

public abstract class LoginCall extends AsyncTask<String, Void, Void> {
	private Context context;
	private ProgressDialog dialog;
	/**
	 * Starts as the empty string, so a null reply, or an exception before the status is read,
	 * delivers "" rather than "fail".
	 */
	private String Result="", ProviderName, ProviderCode;
	String Username, Password;

	public LoginCall(Context context, String UserName, String Password)
	{
		this.context=context;
		this.Username = UserName;
		this.Password = Password;
		General.Username=UserName;
		General.Password=Password;
	}

	protected void onPreExecute()
	{
		
		dialog=ProgressDialog.show(context, "", "Verifying Username and Password");
		
		super.onPreExecute();
	}
	protected void onPostExecute(Void result)
	{
		try
		{
			getLoginResult(Result);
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
			LoginUser();
		}
		catch (Exception e) {
			System.out.println("Login Error"+e);
		}


		return null;
	}

	private void LoginUser()
	{
		try {
			Connection1 con=new Connection1("UserLogin", context);
			con.addProperties("UserName", Username);
			con.addProperties("Password", Password);
			con.Connect();
			// Replaced with a fresh list once Connect returns without throwing, so providers from
			// an earlier login are discarded even if this attempt fails.
			General.Provider_list = new ArrayList<ProviderListData>();
			SoapObject obj = con.Result();
			if (obj!= null) {
				
				// An empty response element prints as this text, and it is treated as a failed
				// login.
				if (obj.toString().equalsIgnoreCase("UserLoginResponse{}")) {
					Result = "fail";
					
				} 
				else 
				{
					SoapObject result = (SoapObject) obj.getProperty(0);
					Result=result.getPropertySafelyAsString("Status", "").toString().replace("anyType{}", "");

					// matches takes a regular expression, here one with no special characters, so
					// only the exact status "Success" passes.
					if(Result.matches("Success"))
					{
						General.isuserLogin=true;
						General.Practice_Code = result.getPropertySafelyAsString("Practice_Code", "").trim().replace("anyType{}", "");
						General.Location_Code =  result.getPropertySafelyAsString("Location_Code", "").trim().replace("anyType{}", "");
						General.Location_Name = result.getPropertySafelyAsString("Location_Name", "").trim().replace("anyType{}", "");
						General.Provider_Code =  result.getPropertySafelyAsString("Provider_Code", "").trim().replace("anyType{}", "");
						General.Provider_FName = result.getPropertySafelyAsString("Provider_FName", "").trim().replace("anyType{}", "");
						General.Provider_LName = result.getPropertySafelyAsString("Provider_LName", "").trim().replace("anyType{}", "");
						General.Practice_State = result.getPropertySafelyAsString("Practice_State", "").trim().replace("anyType{}", "");
						General.User_Type = result.getPropertySafelyAsString("User_Type", "").trim().replace("anyType{}", "");						

					}
					else
					{
						Result = "fail";
					}
					
					// remaining properties describe the providers available to this user
					for(int i=1; i< obj.getPropertyCount(); i++)
					{
						// Providers are collected whether or not the status was Success. When a
						// property lacks provider_code, ProviderCode and ProviderName keep their
						// values from the previous entry.
						result = (SoapObject) obj.getProperty(i);

						if(result.hasProperty("provider_code"))
						{
							ProviderCode = result.getPropertySafelyAsString("provider_code", "").trim().replace("anyType{}", "");
							ProviderName = result.getPropertySafelyAsString("full_provider_name", "").trim().replace("anyType{}", "");
						}
						
						ProviderListData pld = new ProviderListData(ProviderCode, ProviderName);						
						General.Provider_list.add(pld);

					}
				}
			}
		}
		catch(Exception e){
			System.out.println(""+e);
		}
	}

	public abstract void getLoginResult(String Result);
}
