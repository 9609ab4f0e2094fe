/*
 * Submits a user's topic suggestion to the "SaveAndSendTheBigIdea" remote method while a progress
 * dialog blocks the screen, then passes the returned status to getSendTheBigIdeaResult. The
 * constructor only stores the four user fields. The device id, device info and key are read from
 * General inside the background request. Result starts as "" and is set only when the response
 * parses, so a failed send reaches the callback as an empty string.
 */
package com.dalvitro.methodcalls;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dalvitro.converter.General;

import mtbc.transport.Connection1;
import mtbc.transport.DataMember;

import org.ksoap2.serialization.SoapObject;

public abstract class SendTheBigIdeaCall extends AsyncTask<String, Void, Void> {

    private ProgressDialog dialog;

    /* *****  Intiliaztion Of SendTheBigIdeaCall Class ****** */
    private String Result = "";
    private Context context;
    String emailAddress ,userName,suggestion,suggestedOption;

    /***
     * *****  Suggest  A Topic Post Parameters.... ******
     * @param context
     * @param emailAddress
     * @param userName
     * @param suggestion
     * @param suggestedOption
     *
     */


    public SendTheBigIdeaCall(Context context, String emailAddress, String userName, String suggestion,String suggestedOption) {
        this.context = context;
        this.emailAddress = emailAddress;
        this.userName = userName;
        this.suggestion = suggestion;
        this.suggestedOption = suggestedOption;

    }

    @Override
    protected void onPreExecute() {
        // The dialog appears before doInBackground starts and is closed in onPostExecute after the
        // callback returns.
        dialog = ProgressDialog.show(context, "",
                "Sending, please wait...");

        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            getSendTheBigIdeaResult(Result);
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            System.out.println("" + e);
        }
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            SendTheBigIdea();
        } catch (Exception e) {
            System.out.println("Saving Suggestion"+e);
        }
        return null;
    }

    /**
     * Every value is trimmed, so a null field or a null General.deviceId throws a
     * NullPointerException; the catch below absorbs it, and no request is sent.
     */
    private void SendTheBigIdea() {
        try {
            Connection1 conn = new Connection1("SaveAndSendTheBigIdea", context);
            conn.addProperties("USERNAME", userName.trim());
            conn.addProperties("EMAILADDRESS", emailAddress.trim());
            conn.addProperties("DEVICE_ID", General.deviceId.trim());
            conn.addProperties("DEVICE_INFO", General.getDeviceInfoLong(context).trim());
            conn.addProperties("IDEA_OPTION", suggestedOption.trim());
            conn.addProperties("IDEA_SUGEESTION", suggestion.trim());
            conn.addProperties("KEY", General.getEncryptedKey("ENCRYPTION_KEY_PLACEHOLDER").trim());
            conn.Connect();
            SoapObject result = conn.Result();
            if (result != null) {
                // Status is read from the first child of the response; an empty element comes back
                // as "anyType{}" and is stripped to "".
                SoapObject resultsRequestSOAP = (SoapObject) result
                        .getProperty(0);
                Result = DataMember.getProperty(resultsRequestSOAP, "Status").replace("anyType{}", "");
            }
        }catch(Exception e){
            System.out.println(""+e);
        }

    }

    public abstract void getSendTheBigIdeaResult(String Result);
}
