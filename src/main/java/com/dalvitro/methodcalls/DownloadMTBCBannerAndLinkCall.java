/*
 * Fetches banner and link data from the DownloadMTBCBannerAndLink_Android SOAP method. The request
 * sends the first three execute parameters and the current General.MTBCBannerID. doInBackground
 * stores the link, banner ID, BannerUpdate and isShowBanner in General directly and keeps four
 * Base64 image strings in fields. onPostExecute decodes those strings into General's bitmaps,
 * dismisses the dialog, and calls the abstract UpdateBanner. AsyncTask runs onPostExecute after
 * doInBackground, so the fields written on the worker thread are complete when the UI thread reads
 * them.
 */
package com.dalvitro.methodcalls;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;

import com.dalvitro.converter.General;

import mtbc.transport.Connection1;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public abstract class DownloadMTBCBannerAndLinkCall extends AsyncTask<String, Void, Void> {
    private Context context;
    private ProgressDialog dialog;
    private JSONArray JSONArr;
    private JSONObject JSONObj;
    /**
     * Base64 image strings, null until the reply supplies them.
     */
    String mAdd,mAddland,mBanner,mBannerland;

    public DownloadMTBCBannerAndLinkCall(Context context1) {
        this.context = context1;
    }

    @Override
    protected void onPreExecute() {
        dialog = ProgressDialog.show(context, "", "Loading...");
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            // Banner images arrive as Base64 strings
            if (mBanner != null && !mBanner.equals("")) {
                // decodeByteArray returns null for bytes it cannot decode, and that null then
                // replaces the General bitmap.
                byte[] decodedString = Base64.decode(mBanner, Base64.DEFAULT);
                General.mBanner = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            }

            if (mAdd != null && !mAdd.trim().equals("")) {
                byte[] decodedString = Base64.decode(mAdd, Base64.DEFAULT);
                General.mAdd = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            }

            if (mAddland != null && !mAddland.trim().equals("")) {
                byte[] decodedString = Base64.decode(mAddland, Base64.DEFAULT);
                General.mAddland = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            }

            if (mBannerland != null && !mBannerland.trim().equals("")) {
                byte[] decodedString = Base64.decode(mBannerland, Base64.DEFAULT);
                General.mBannerland = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            }

            // Dismissed before UpdateBanner so the callback runs with the dialog closed.
            if (dialog != null)
                if (dialog.isShowing())
                    dialog.dismiss();

            // Runs on the UI thread even when no image was supplied, passing whatever General
            // holds after the download.
            UpdateBanner(General.BannerUpdate, General.isShowBanner);

        } catch (Exception e) {
            // A Base64 error on one image skips the rest and UpdateBanner; only the dialog is
            // closed.
            System.out.println("" + e);
            if (dialog != null)
                if (dialog.isShowing())
                    dialog.dismiss();
        }

        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            // execute must be given at least three parameters; fewer throws
            // ArrayIndexOutOfBoundsException, which is caught and printed.
            this.DownloadMTBCBanner(params[0], params[1], params[2]);
        } catch (Exception ex) {
            System.out.println(" Error" + ex);
            if (dialog != null)
                if (dialog.isShowing())
                    dialog.dismiss();
        }

        return null;
    }

    private void DownloadMTBCBanner(String DeviceType, String Resolution, String Drawable_Type) {

        try {
            Connection1 connect = new Connection1("DownloadMTBCBannerAndLink_Android", context);
            connect.addProperties("DeviceType", DeviceType);
            connect.addProperties("Resolution", Resolution);
            connect.addProperties("drawable_type", Drawable_Type);
            connect.addProperties("AddID", General.MTBCBannerID);
            connect.Connect();

            SoapObject SResponse = connect.Result();
            if (SResponse != null && SResponse.getPropertyCount() > 0) {
                // When the first property prints as "anyType{}", the reply counts as empty and
                // nothing in General changes.
                if (!SResponse.getProperty(0).toString().contains("anyType{}")) {

                    // hasProperty checks by name, but the sections are read by position (MTBCLink
                    // at 0, MTBCBanner at 1, ShowBanner at 2), so the reply must keep that order.
                    if ((SResponse != null) && SResponse.hasProperty("MTBCLink")) {
                        SoapObject soD = (SoapObject) SResponse.getProperty(0);
                        if (soD.hasProperty("AndroidLink")) {
                            // "anyType{}" is stripped because ksoap2 renders empty elements with
                            // that text.
                            General.MTBCLink = soD.getPropertySafelyAsString("AndroidLink", "").trim().replace("anyType{}", "");
                        }
                    }

                    if ((SResponse != null) && SResponse.hasProperty("MTBCBanner")) {
                        SoapObject soD = (SoapObject) SResponse.getProperty(1);
                        if (soD.hasProperty("BannerImageMain")) {
                            mAdd = soD.getPropertySafelyAsString("BannerImageMain", "").trim().replace("anyType{}", "");
                        }
                        if (soD.hasProperty("BannerImageL")) {
                            mBannerland = soD.getPropertySafelyAsString("BannerImageL", "").trim().replace("anyType{}", "");
                        }
                        if (soD.hasProperty("BannerImageP")) {
                            mBanner = soD.getPropertySafelyAsString("BannerImageP", "").trim().replace("anyType{}", "");
                        }
                        // Read after BannerImageP, so when both are present BannerImage wins for
                        // mBanner.
                        if (soD.hasProperty("BannerImage")) {
                            mBanner = soD.getPropertySafelyAsString("BannerImage", "").trim().replace("anyType{}", "");
                        }
                        // BannerUpdate becomes true only when the banner section has an ID, and
                        // that ID is sent with the next request.
                        if (soD.hasProperty("ID")) {
                            General.MTBCBannerID = soD.getPropertySafelyAsString("ID", "").trim().replace("anyType{}", "");
                            General.BannerUpdate = true;
                        } else
                            General.BannerUpdate = false;
                    }

                    // A missing ShowBanner section also sets BannerUpdate to false, overriding a
                    // true set by the banner section.
                    if ((SResponse != null) && SResponse.hasProperty("ShowBanner")) {
                        SoapObject soD = (SoapObject) SResponse.getProperty(2);
                        if (soD.hasProperty("isShowBanner")) {
                            General.isShowBanner = soD.getPropertySafelyAsString("isShowBanner", "").trim().replace("anyType{}", "");
                        }
                    } else
                        General.BannerUpdate = false;
                }
            }
        } catch (Exception e) {
            System.out.println("" + e);
            if (dialog != null)
                if (dialog.isShowing())
                    dialog.dismiss();
        }
    }

    /**
     * Called on the UI thread from onPostExecute with General.BannerUpdate and
     * General.isShowBanner.
     */
    public abstract void UpdateBanner(boolean BannerUpdate, String isShowBanner);
}
