/*
 * Registers a user through the "UserRegistration" remote method. The constructor stores the form
 * fields, and onPreExecute shows a "Loading..." dialog. doInBackground sends those fields plus
 * short and long device info and a key from General. onPostExecute hands the status text to
 * getUserRegistrationResult and then dismisses the dialog. The status is kept in Result, which
 * stays "" when the call throws or the response is null.
 */
package com.dalvitro.methodcalls;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dalvitro.converter.General;

import mtbc.transport.Connection1;
import mtbc.transport.DataMember;

import org.ksoap2.serialization.SoapObject;

public abstract class UserRegistrationCall extends AsyncTask<String, Void, Void> {

    private ProgressDialog dialog;

    /* *****  Intiliaztion Of UserRegistrationCall Class ****** */
    private String Result = "";
    private Context context;
    String name, practiceCode, emailAddress, phone, speciality, comments,section,newemailAddress;


    /***
     * *****  User Registration Post Parameters..... ******
     * @param context
     * @param name
     * @param emailAddress
     * @param practiceCode
     * @param phone
     * @param speciality
     * @param comments
     * @param newemailAddress
     * @param section
     */

    public UserRegistrationCall(Context context, String name, String emailAddress, String practiceCode, String phone, String speciality, String comments,String newemailAddress,String section) {
        // The constructor takes emailAddress before practiceCode, which is the reverse of the
        // request order, so callers must pass the arguments in this signature's order.
        this.context = context;
        this.name = name;
        this.practiceCode = practiceCode;
        this.emailAddress = emailAddress;
        this.newemailAddress = newemailAddress;
        this.phone = phone;
        this.speciality = speciality;
        this.comments = comments;
        this.section = section;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(context, "",
                "Loading...");
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        try {

            // The callback runs with the dialog still up, and dismissal happens only if the
            // callback returns without throwing.
            getUserRegistrationResult(Result);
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
            UserRegistration();
        } catch (Exception e) {
            // This log text is the same one the favourites call uses, so log output alone does not
            // tell the two tasks apart.
            System.out.println("Saving favorties"+e);
        }

        return null;
    }

    private void UserRegistration() {
        try {
            Connection1 conn = new Connection1("UserRegistration", context);
            conn.addProperties("Name", name);
            conn.addProperties("PracticeCode", practiceCode);
            conn.addProperties("EmailAddress", emailAddress);
            conn.addProperties("Phone", phone);
            conn.addProperties("Speciality", speciality);
            conn.addProperties("Comments", comments);
            // Both the short and long device descriptions are computed at request time, on the
            // worker thread.
            conn.addProperties("deviceInfo", General.getDeviceInfo());
            conn.addProperties("deviceInfoLongDescription", General.getDeviceInfoLong(context));
            conn.addProperties("Key", General.getEncryptedKey("ENCRYPTION_KEY_PLACEHOLDER"));
            conn.addProperties("NewEmailID",newemailAddress);
            conn.addProperties("Section",section);
            conn.Connect();
            SoapObject result = conn.Result();
            if (result != null) {
                SoapObject resultsRequestSOAP = (SoapObject) result
                        .getProperty(0);
                // Status is read from the first child of the response, and an empty element's
                // "anyType{}" rendering becomes "".
                Result = DataMember.getProperty(resultsRequestSOAP, "Status").replace("anyType{}", "");
            }
        }catch(Exception e){
            System.out.println(""+e);
        }
    }

    public abstract void getUserRegistrationResult(String Result);
}
