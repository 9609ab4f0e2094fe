/*
 * Checks a registration PIN for an email address through the "VerifyRegistration" remote method. A
 * "Loading..." dialog covers the request, and the background step stores the returned status in
 * Result. onPostExecute closes the dialog and then hands Result to getVerifyRegistrationResult. A
 * failed call or a null response leaves Result as "".
 */
package com.dalvitro.methodcalls;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dalvitro.converter.General;

import mtbc.transport.Connection1;
import mtbc.transport.DataMember;

import org.ksoap2.serialization.SoapObject;

public abstract class UserVerifactionCall extends AsyncTask<String, Void, Void> {

    private ProgressDialog dialog;
    /* *****  Intiliaztion Of UserVerifactionCall Class ****** */
    private String Result = "";
    private Context context;
    String emailAddress,Pincode;


    /***
     * *****  Verify User Registration Post Parameters..... ******
     * @param context
     * @param emailAddress
     * @param Pincode
     */

    public UserVerifactionCall(Context context, String emailAddress,String Pincode) {
        this.context = context;
        this.emailAddress = emailAddress;
        this.Pincode = Pincode;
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
            // Unlike the other calls, this one dismisses the dialog before the callback, so the
            // dialog closes even if the callback throws.
            if (dialog != null) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
            getVerifyRegistrationResult(Result);
        } catch (Exception e) {
            System.out.println("" + e);
        }
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            VerifyRegistration();
        } catch (Exception e) {
            System.out.println("Saving favorties"+e);
        }

        return null;
    }


    private void VerifyRegistration() {
        try {
            Connection1 conn = new Connection1("VerifyRegistration", context);
            conn.addProperties("EmailAddress", emailAddress);
            // Only the PIN is trimmed, so spaces around it are dropped while the email is sent as
            // given. A null PIN throws here and is caught, leaving Result empty.
            conn.addProperties("PINCode", Pincode.trim());
            conn.addProperties("Key", General.getEncryptedKey("ENCRYPTION_KEY_PLACEHOLDER"));
            conn.Connect();
            SoapObject result = conn.Result();
            if (result != null) {
                SoapObject resultsRequestSOAP = (SoapObject) result.getProperty(0);
                // The first child of the response holds Status; ksoap2 prints an empty element as
                // "anyType{}", so that becomes "".
                Result = DataMember.getProperty(resultsRequestSOAP, "Status").replace("anyType{}", "");
            }
        }catch(Exception e){
            System.out.println(""+e);
        }
    }

    public abstract void getVerifyRegistrationResult(String result);
}
