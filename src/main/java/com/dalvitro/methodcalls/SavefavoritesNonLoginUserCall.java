/*
 * Saves a non-logged-in user's favourite ICD-9 and ICD-10 lists through the "SaveUserFavoriteICDs"
 * remote method and hands the returned status to a subclass. Unlike the feedback call, it shows no
 * progress dialog. doInBackground stores the status in Result on the worker thread, and
 * onPostExecute passes it to getSaveUserFavoriteICDsResult on the UI thread. Any failure, or a
 * null response, leaves Result as "".
 */
package com.dalvitro.methodcalls;

import android.content.Context;
import android.os.AsyncTask;

import com.dalvitro.converter.General;

import mtbc.transport.Connection1;
import mtbc.transport.DataMember;

import org.ksoap2.serialization.SoapObject;

public abstract class SavefavoritesNonLoginUserCall extends AsyncTask<String, Void, Void> {

    /* *****  Intiliaztion Of SavefavoritesNonLoginUserCall Class ****** */
    private String Result = "";
    /**
     * This value is sent to the server under the DeviceID property.
     */
    private String BackEmail;
    /* *****  Intiliaztion Of SavefavoritesNonLoginUserCall Post Parameters ****** */
    private Context context;
    String FavoriteIcds9, FavoriteIcds10;

    /***
     * *****  Save User Favorites Of Non Login User By Passing Post Request ......******
     * @param context
     * @param FavoriteIcds9
     * @param FavoriteIcds10
     * @param backEmail
     *
     */

    public SavefavoritesNonLoginUserCall(Context context, String FavoriteIcds9, String FavoriteIcds10, String backEmail) {
        this.context = context;
        this.FavoriteIcds9 = FavoriteIcds9;
        this.FavoriteIcds10 = FavoriteIcds10;
        this.BackEmail = backEmail;


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            // An exception from the callback is printed and swallowed, so the task still completes
            // normally.
            getSaveUserFavoriteICDsResult(Result);
        } catch (Exception e) {
            System.out.println("" + e);
        }
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            SaveUserFavoriteICDs();
        } catch (Exception e) {
            System.out.println("Saving favorties"+e);
        }

        return null;
    }

    private void SaveUserFavoriteICDs() {
        try {
            Connection1 conn = new Connection1("SaveUserFavoriteICDs", context);
            // The DeviceID slot carries BackEmail here, whereas the skip-count call fills it with
            // General.deviceId.
            conn.addProperties("DeviceID", BackEmail);
            conn.addProperties("FavoriteICD9", FavoriteIcds9);
            conn.addProperties("FavoriteICD10", FavoriteIcds10);
            conn.addProperties("Key", General.getEncryptedKey("ENCRYPTION_KEY_PLACEHOLDER"));

            conn.Connect();
            SoapObject result = conn.Result();
            if (result != null) {
                SoapObject resultsRequestSOAP = (SoapObject) result
                        .getProperty(0);
                // Removing "anyType{}" maps an empty Status element to "".
                Result = DataMember.getProperty(resultsRequestSOAP, "Status").replace("anyType{}", "");
            }
        }catch(Exception e){
            System.out.println(""+e);
        }
    }

    public abstract void getSaveUserFavoriteICDsResult(String Result);
}
