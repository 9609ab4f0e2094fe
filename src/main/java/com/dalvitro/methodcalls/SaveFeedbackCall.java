/*
 * Sends a user's feedback message to the "SaveFeedBack" remote method off the UI thread and hands
 * the returned status text to a subclass. The constructor captures the message fields along with
 * device details, a key and the practice code. onPreExecute shows a blocking progress dialog, and
 * doInBackground performs the request and stores the status in Result. onPostExecute then passes
 * Result to getSaveFeedbackResult and closes the dialog; any failure leaves Result as "", so
 * subclasses must read "" as "no status".
 */
package com.dalvitro.methodcalls;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dalvitro.converter.General;

import mtbc.transport.Connection1;
import mtbc.transport.DataMember;

import org.ksoap2.serialization.SoapObject;

public abstract class SaveFeedbackCall extends AsyncTask<String, Void, Void> {

    private ProgressDialog dialog;

    /* *****  Intiliaztion Of SaveFeedbackCall Class ****** */
    private String Result = "";
    private Context context;
    String name ,email_add,feedback_mesg,device_info,key,practice_code,device_info_long;

    /***
     * *****  Save FeedBack Post Parameters.... ******
     * @param context
     * @param name
     * @param email_add
     * @param feedback_mesg
     */

    public SaveFeedbackCall(Context context, String name, String email_add, String feedback_mesg) {
        this.context = context;
        this.name = name;
        this.email_add = email_add;
        this.feedback_mesg = feedback_mesg;
        device_info = General.getDeviceInfo();
        // Device info and the key are computed here on the calling thread, so the request carries
        // values from construction time rather than from when the task runs.
        key = General.getEncryptedKey("ENCRYPTION_KEY_PLACEHOLDER");

        // A logged-out user sends an empty practice code rather than whatever
        // General.Practice_Code currently holds.
        if(General.isuserLogin == true) this.practice_code = General.Practice_Code;
        else this.practice_code = "";
        device_info_long = General.getDeviceInfoLong(context);

    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(context, "",
                "Sending, please wait...");

        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            // The callback runs while the dialog is still visible, and dismissal happens only if
            // it returns without throwing.
            getSaveFeedbackResult(Result);
            if (dialog != null) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        } catch (Exception e) {
            System.out.println("" + e);
        }
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            Save_Feedback();
        } catch (Exception e) {
            System.out.println("Saving feedback"+e);
        }
        return null;
    }

    private void Save_Feedback() {
        try {
            Connection1 conn = new Connection1("SaveFeedBack", context);
            conn.addProperties("Name", name);
            conn.addProperties("PracticeCode", practice_code);
            conn.addProperties("EmailAddress", email_add);
            conn.addProperties("FeedbackMessage", feedback_mesg);
            conn.addProperties("deviceInfo", device_info);
            conn.addProperties("deviceInfoLongDescription", device_info_long);
            conn.addProperties("Key", key);
            conn.Connect();
            SoapObject result = conn.Result();
            if (result != null) {
                // The status is read from the first child of the response; if that child is not a
                // SoapObject the cast throws, the catch below absorbs it, and Result stays empty.
                SoapObject resultsRequestSOAP = (SoapObject) result
                        .getProperty(0);
                // ksoap2 prints an empty element as "anyType{}", so this turns an empty Status
                // into "".
                Result = DataMember.getProperty(resultsRequestSOAP, "Status").replace("anyType{}", "");
            }
        }catch(Exception e){
            System.out.println(""+e);
        }
    }

    public abstract void getSaveFeedbackResult(String Result);
}
