/*
 * Sends one diagnosis code, with the provider and practice codes, to the MakeDiagnoseAsFavorite
 * SOAP method and rebuilds the cached favorites from the reply. onPreExecute shows a progress
 * dialog whose message depends on Text. doInBackground runs AddRemoveFav, which fills
 * General.Fav_icd9_list and General.withoutsortingFavICD10_Map and then calls the abstract
 * getFavResult. onPostExecute dismisses the dialog. Text only chooses the message; the request
 * itself carries no add or remove flag.
 */
package com.dalvitro.methodcalls;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.dalvitro.converter.General;
import com.dalvitro.converter.SearchItems;
import com.dalvitro.converter.TitleCaseString;

import java.util.ArrayList;
import java.util.HashMap;

import mtbc.transport.Connection1;

import org.ksoap2.serialization.SoapObject;

public abstract class AddRemoveFavCall extends AsyncTask<String, Void, Void> {
    /**
     * Stays "" unless a non-null reply arrives.
     */
    private String Result = "";
    private Context context;
    String  Code;
    String  Text;
    String Username, Password;
    private ProgressDialog dialog;


    public AddRemoveFavCall(Context context, String code1,
                            String Text1) {
        this.context = context;
        Code = code1;
        Text = Text1;
    }

    @Override
    protected void onPreExecute() {
        // Case-insensitive match on "remove"; any other value, including "add", shows the adding
        // message.
        if (Text.equalsIgnoreCase("remove")) {
            dialog = ProgressDialog.show(context, "", "Removing from Favorites...");
        } else {
            dialog = ProgressDialog.show(context, "", "Adding to Favorites...");
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        try {
            // The dialog is dismissed only if it still shows; a failure here is printed rather
            // than thrown.
            if (dialog != null)
                if (dialog.isShowing())
                    dialog.dismiss();
        } catch (Exception e) {
            System.out.println("" + e);
        }
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            // Any exception from the request is printed, and null is returned as the task's Void
            // result.
            AddRemoveFav();

        } catch (Exception ex) {
            System.out.println("Adding/Removing Fav Error" + ex);
        }

        return null;
    }

    private void AddRemoveFav() {

        try {
            Connection1 connect = new Connection1("MakeDiagnoseAsFavorite",
                    context);
            connect.addProperties("providerCode",
                    General.Provider_Code);
            connect.addProperties("practiceCode",
                    General.Practice_Code);
            connect.addProperties("diagnoseCode",
                    this.Code);

            // Connect performs the request, and Result then gives the reply, or null when the call
            // failed.
            connect.Connect();

            // The response holds the updated favorites list, which replaces the cached one
            SoapObject SResponse = connect.Result();
            // Both caches are replaced before parsing. An empty reply leaves them empty instead of
            // keeping old entries. A null reply (Connect failed) or an earlier throw leaves them
            // untouched.
            if (SResponse != null) {
                General.Fav_icd9_list = new ArrayList<SearchItems>();
                General.withoutsortingFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
            }
            if (SResponse != null && SResponse.getPropertyCount() > 0) {
                for (int k = 0; k < SResponse.getPropertyCount(); k++) {
                    // Each property must be a SoapObject. A failed cast jumps to the catch below
                    // and leaves the caches holding only the entries parsed so far.
                    SoapObject so = (SoapObject) SResponse.getProperty(k);
                    // Fields missing from the reply stay "", which the checks below treat as
                    // absent.
                    String DIAGNOSE_CODE = "", DIAGNOSE_DESCRIPTION = "",
                            DIAGNOSE_TYPE = "", PARENT_CODE = "", PARENT_DESCRIPTION = "";
                    if (so.hasProperty("DIAGNOSE_CODE")) {
                        DIAGNOSE_CODE = so.getPropertySafelyAsString("DIAGNOSE_CODE", "");
                    }
                    if (so.hasProperty("DIAGNOSE_DESCRIPTION")) {
                        DIAGNOSE_DESCRIPTION = so.getPropertySafelyAsString("DIAGNOSE_DESCRIPTION", "");
                    }
                    if (so.hasProperty("DIAGNOSE_TYPE")) {
                        DIAGNOSE_TYPE = so.getPropertySafelyAsString("DIAGNOSE_TYPE", "");
                    }
                    if (so.hasProperty("PARENT_CODE")) {
                        PARENT_CODE = so.getPropertySafelyAsString("PARENT_CODE", "");
                    }
                    if (so.hasProperty("PARENT_DESCRIPTION")) {
                        PARENT_DESCRIPTION = so.getPropertySafelyAsString("PARENT_DESCRIPTION", "");
                    }
                    // Only entries with a non-blank code and description are kept. ICD9 and ICD10
                    // match case-insensitively, and any other type is skipped.
                    if ((DIAGNOSE_TYPE.equalsIgnoreCase("ICD9")) && (!DIAGNOSE_CODE.trim().equals("")) && (!DIAGNOSE_DESCRIPTION.trim().equals(""))) {
                        General.Fav_icd9_list.add(new SearchItems(DIAGNOSE_CODE, TitleCaseString.toInitCap(DIAGNOSE_DESCRIPTION), "true",
                                "true", PARENT_CODE, TitleCaseString.toInitCap(PARENT_DESCRIPTION), ""));
                    } else if (DIAGNOSE_TYPE.equalsIgnoreCase("ICD10") && (!DIAGNOSE_CODE.trim().equals("")) && (!DIAGNOSE_DESCRIPTION.trim().equals(""))) {

                        // ICD10 favorites are grouped by "parent code - parent description"
                        if (General.withoutsortingFavICD10_Map.containsKey(PARENT_CODE.toLowerCase().trim() + " - " + PARENT_DESCRIPTION.toLowerCase().trim())) {
                            // The key is lowercased and trimmed. For example, parent code " A00 "
                            // with parent description "Cholera" gives "a00 - cholera", and
                            // children with the same parent collect in arrival order.
                            ArrayList<SearchItems> groupchildList = General.withoutsortingFavICD10_Map.get(PARENT_CODE.toLowerCase().trim() + " - " + PARENT_DESCRIPTION.toLowerCase().trim());
                            groupchildList.add(new SearchItems(DIAGNOSE_CODE, TitleCaseString.toInitCap(DIAGNOSE_DESCRIPTION), "true",
                                    "true", PARENT_CODE, TitleCaseString.toInitCap(PARENT_DESCRIPTION), ""));

                            General.withoutsortingFavICD10_Map.put(PARENT_CODE.toLowerCase().trim() + " - " + PARENT_DESCRIPTION.toLowerCase().trim(), groupchildList);
                        } else {
                            ArrayList<SearchItems> arr = new ArrayList<SearchItems>();
                            arr.add(new SearchItems(DIAGNOSE_CODE, TitleCaseString.toInitCap(DIAGNOSE_DESCRIPTION), "true",
                                    "true", PARENT_CODE, TitleCaseString.toInitCap(PARENT_DESCRIPTION), ""));
                            General.withoutsortingFavICD10_Map.put(PARENT_CODE.toLowerCase().trim() + " - " + PARENT_DESCRIPTION.toLowerCase().trim(), arr);
                        }
                    }
                }
            }
            // Set for any non-null reply, including one with no properties.
            if (SResponse != null)
                Result = "Success";


        } catch (Exception e) {
            System.out.println("" + e);
        }
        // This runs on the worker thread inside doInBackground, before the dialog closes. It runs
        // after a failure too, with Result still "", so only a parsed reply passes "Success".
        getFavResult(Result);

    }

    /**
     * Linear scan for an exact, case-sensitive match on code. A null or empty list gives false,
     * and an exception returns the value found so far.
     */
    public boolean CheckCode(ArrayList<SearchItems> list, String Code) {
        boolean isExist = false;
        try {
            if (list != null) {
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).code.equals(Code)) {
                            isExist = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return isExist;
    }

    /**
     * Implementations receive "Success" or "". Because the call comes from doInBackground, they
     * must not touch views directly.
     */
    public abstract void getFavResult(String Result);
}
