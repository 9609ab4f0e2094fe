/*
 * Shows the favourite ICD-10 and ICD-9 codes in a two-group expandable list and converts a tapped
 * code into the other code set. A logged-in user's favourites come from shared lists in General,
 * and anyone else's come from the local SQLite tables. ICD-10 rows are grouped under "parent code
 * - parent description" keys, sorted by the saved filter option and order, and re-filtered by the
 * search field on every keystroke. A tap reports an obsolete code, opens a popup of more specific
 * codes for an ICD-10 "Unspecified" code, or calls getIcdCodes, whose background SOAP call ends on
 * the UI thread in Codelistdetail (a sliding side panel) or showNoMapping. Most state is static
 * and shared by these paths: the tapped code view tv_code, the panel flag counter and the popup
 * flags. onCreateView must run first, because it sets the static context used by the lookups,
 * dialogs and database calls, and onResume adds an expiry check and a favourites backup for users
 * who are not logged in.
 */
package com.dalvitro.converter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvitro.listexpandableadapters.FavoritesExpandableListAdapter;
import com.dalvitro.listexpandableadapters.IcdNineDetailsAdapter;
import com.dalvitro.listexpandableadapters.IcdTenDetailsAdapter;
import com.dalvitro.listexpandableadapters.Search10codelistAdapter;
import com.dalvitro.methodcalls.AddRemoveFavCall;
import com.dalvitro.methodcalls.GetExpiredDiagnosis;
import com.dalvitro.methodcalls.GetUnspecifiedMapedICDs;
import com.dalvitro.methodcalls.SavefavoritesNonLoginUserCall;
import com.dalvitro.sqlite.DBConnection;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mtbc.transport.Connection1;

import org.ksoap2.serialization.SoapObject;

/**
 * Nearly every field is static, so the static lookup, popup and refresh methods, and the runnables
 * posted back from worker threads, can reach the views without an instance. Each new view created
 * by onCreateView replaces these fields, so they point at the most recently inflated layout.
 */
public class FavoritesActivity extends Fragment {
    /**
     * Root view inflated in onCreateView and returned to the fragment framework; the static view
     * fields below are looked up inside it by initilizeLayouts.
     */
    View favoritesView;
    /**
     * Host activity, set in onCreateView before anything else runs. Static code uses it for
     * dialogs, database connections and preferences, and casts it to Activity to post work with
     * runOnUiThread, so it must always hold an Activity.
     */
    private static Context context;
    /**
     * Search field. Every text change re-filters or rebuilds the main list, and several close
     * paths set it to empty text to bring the full list back through the text watcher.
     */
    public static EditText Fav_searcheditText;
    /**
     * Side panel that holds conversion results. It starts GONE, Codelistdetail slides it in from
     * the right, and every close path slides it back out by its own width.
     */
    public static LinearLayout fav_Transparent_layout;
    /**
     * Local database connection. The non-login paths replace it with a new DBConnection before
     * each use rather than keeping one open connection.
     */
    static DBConnection con;
    /**
     * textview_done closes the side panel; Icd_tv names the code set listed in the panel, which is
     * always the opposite of the tapped code's set.
     */
    static TextView textview_done, Icd_tv;
    /**
     * Main favourites list. Row taps disable it, and it is enabled again when the lookup, popup or
     * animation that the tap started has ended.
     */
    public static ExpandableListView expListView;
    /**
     * Fixed headers of the main list: index 0 is "ICD-10" and index 1 is "ICD-9". The child click
     * handler tells the two code sets apart only by these positions.
     */
    public static List<String> groupList;
    /**
     * Headers of the side panel, each "parentCode - parentDescription". getIcdCodes fills it on
     * its worker thread and Codelistdetail reads it on the UI thread afterwards.
     */
    private static List<String> fav_groupList;
    /**
     * Holds one entry under the "ICD-10" header: the ICD-10 favourites grouped by their "parent
     * code - parent description" key.
     */
    public static Map<String, Map<String, ArrayList<SearchItems>>> map_10_details;
    /**
     * Holds the same ICD-10 favourites under the "ICD-10" header as one flat list, produced and
     * sorted by UngroupICDFavList.
     */
    public static Map<String, ArrayList<SearchItems>> map_10_Ungroupdetail;
    /**
     * Holds the ICD-9 favourites list under the "ICD-9" header.
     */
    public static Map<String, ArrayList<SearchItems>> map_9_detail;
    /**
     * Adapter of the main list, built again from the three maps above whenever the list is
     * refreshed or filtered as text is typed.
     */
    public static FavoritesExpandableListAdapter expListAdapter;
    /**
     * For a user who is not logged in, the ICD-9 and ICD-10 rows read from the local database. In
     * the logged-in search paths searchItemsData is overwritten with the matched ICD-9 subset
     * instead.
     */
    public static ArrayList<SearchItems> searchItemsData, searchItems10Data;
    /**
     * sublisttap is set just before a tap inside the mapped-code popup starts a lookup, so the
     * popup's dismiss listener refreshes the side panel instead of rebuilding the main list.
     */
    public static Boolean isformgrouplist = false, sublisttap = false;
    /**
     * True while the mapped-code popup was opened from a side-panel row rather than from the main
     * list; taps inside such a popup are ignored.
     */
    static Boolean isformsubpopup = false;
    /**
     * Title bar of the side panel, coloured for the code set it lists.
     */
    static RelativeLayout lyn_title;
    /**
     * Code text view of the last tapped main-list row. Its tag, "specified" or "unspecified",
     * decides which colour is restored when the work started by the tap ends.
     */
    public static TextView tv_code;
    /**
     * Encrypted service key sent with every lookup, produced by General.getEncryptedKey on the
     * lookup's worker thread.
     */
    static String key;
    /**
     * Last lookup response; each of its properties is one record parsed into the side panel.
     */
    static SoapObject getIcdRes = null;
    /**
     * Side-panel adapter used when an ICD-9 code was tapped, kept statically so the popup's
     * dismiss listener can refresh it.
     */
    static IcdTenDetailsAdapter IcdTenexpListAdapter;
    /**
     * Child list being built for one side-panel header during parsing.
     */
    static ArrayList<SearchItems> selItemsData;
    ArrayList<SearchItems> login_searchItemsData;
    /**
     * Expandable list inside the side panel that shows the converted codes.
     */
    static ExpandableListView ICDItems_Expandable_Listview;
    /**
     * Side-panel header to its child codes. A header whose records all lack a CODE property gets
     * no entry at all.
     */
    private static Map<String, ArrayList<SearchItems>> map_rec_detail;
    /**
     * Loading dialog shown while a lookup runs and dismissed from the main looper when the lookup
     * ends.
     */
    static ProgressDialog progressDialog;
    /**
     * 0 while the side panel is hidden, 1 once its slide-in animation has ended. A main-list tap
     * while it is 1 only closes the panel, and every close path sets it back to 0 before
     * animating.
     */
    public static int counter;
    /**
     * Slide distance in pixels for the panel: the screen width at start-up, then the panel's own
     * measured width each time the panel is closed.
     */
    static int width;
    /**
     * Clear button beside the search field, visible only while the field holds text.
     */
    ImageView img_cleartext;
    /**
     * Comma lists of non-obsolete codes sent to the expiry check.
     */
    String icd10codes = "", icd9codes = "";
    /**
     * Backup payload for ICD-10 favourites: entries of code, title, parent code and parent
     * description joined by "_ ", with entries separated by "%".
     */
    String FavoriteIcds10code;
    /**
     * Backup payload for ICD-9 favourites: entries of code and title joined by "_ ", with entries
     * separated by "%".
     */
    String FavoriteIcds9code;
    /**
     * Address the backup is sent to: FAVBACKUP_EMAIL when that preference is set, otherwise EMAIL.
     */
    String Fav_BackupEmail;

    // Load the ICD codes mapped to the given code and show them in the detail list
    public static void getIcdCodes(final String icdcode, final String icdtype) {
        // The dialog names the target set: an ICD-9 code loads ICD-10 data and any other type
        // loads ICD-9 data. ProgressDialog.show needs the UI thread and a set context, so callers
        // must be tap handlers or callbacks running there after onCreateView.
        if (icdtype.equalsIgnoreCase("icd9")) {
            progressDialog = ProgressDialog.show(context, "", "Loading ICD-10 data...");
        } else {
            progressDialog = ProgressDialog.show(context, "", "Loading ICD-9 data...");
        }
        // The SOAP call blocks on the network, so the call and all parsing run on this worker
        // thread; only dialog and view work is posted back to the main thread.
        Thread getICDThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String methodName = "getICD9andICD10CodesStandAlone";
                    // The key is encrypted afresh for every lookup and kept in the static key
                    // field.
                    key = General.getEncryptedKey("SERVICE_KEY_PLACEHOLDER");
                    Connection1 conn = new Connection1(methodName, context);
                    // Sends the code, its set and the encrypted key as the three request
                    // properties before connecting.
                    conn.addProperties("icdCode", icdcode);
                    conn.addProperties("icdType", icdtype);
                    conn.addProperties("Key", key);
                    conn.Connect();
                    getIcdRes = conn.Result();
                    // A null response or one with no properties takes the "no corresponding code"
                    // path through the showNoMapping runnable. It does not open an empty panel.
                    if (getIcdRes != null && getIcdRes.getPropertyCount() > 0) {
                        // First pass over the records: collect one header per distinct parent, in
                        // the order the records arrive.
                        String parentCode = "", parentDes = "";
                        fav_groupList = new ArrayList<String>();
                        map_rec_detail = new HashMap<String, ArrayList<SearchItems>>();
                        // Every property is cast to SoapObject; a property of another type throws,
                        // and the catch below turns that into the no-mapping message.
                        for (int count = 0; count < getIcdRes.getPropertyCount(); count++) {
                            SoapObject Icdobj = (SoapObject) getIcdRes.getProperty(count);
                            parentCode = Icdobj.getPropertySafelyAsString("PARENT_CODE", "");
                            parentDes = Icdobj.getPropertySafelyAsString("PARENT_Long_Description", "");

                            // The text "anyType{}" is what an empty element reads as, so it is
                            // blanked here and never shows up inside a header.
                            if (parentCode.equalsIgnoreCase("anyType{}")) {
                                parentCode = "";
                            }
                            if (parentDes.equalsIgnoreCase("anyType{}")) {
                                parentDes = "";
                            }

                            // The header keeps the trimmed code but the description as received,
                            // and contains() drops repeats. Example: three records with parent
                            // "E11" and "Type 2 Diabetes" give the single header "E11 - Type 2
                            // Diabetes".
                            if (!fav_groupList.contains(parentCode.trim() + " - " + parentDes))
                                fav_groupList.add(parentCode.trim() + " - " + parentDes);
                        }
                        // The only header is " - " exactly when every record lacked both parent
                        // fields. All codes then go under that one header in a single pass instead
                        // of one pass per header.
                        if (fav_groupList.size() == 1 && fav_groupList.get(0).equals(" - ")) {
                            selItemsData = new ArrayList<SearchItems>();
                            for (int z = 0; z < getIcdRes.getPropertyCount(); z++) {
                                SoapObject result = (SoapObject) getIcdRes.getProperty(z);
                                parentCode = result.getPropertySafelyAsString("PARENT_CODE", "").replace("anyType{}", "");
                                // A blank parent code becomes " - " so that, trimmed to "-", it
                                // equals " - ".substring(0, 3).trim(), which is also "-", the key
                                // of the only header.
                                if (parentCode.trim().equals("")) {
                                    parentCode = " - ";
                                }
                                // Records without a CODE property are skipped, so the header can
                                // end up with no children and therefore no map entry.
                                if (parentCode.trim().equals(fav_groupList.get(0).substring(0, 3).trim()) && result.hasProperty("CODE")) {
                                    String codeStr = result.getPropertySafelyAsString("CODE", "").toString().replace("anyType{}", "");
                                    String codeDesc = result.getPropertySafelyAsString("CODE_DESCRIPTION", "").toString().replace("anyType{}", "");
                                    String pCode = result.getPropertySafelyAsString("PARENT_CODE", "").toString().replace("anyType{}", "");
                                    String pDesc = result.getPropertySafelyAsString("PARENT_Long_Description", "").toString().replace("anyType{}", "");
                                    SearchItems items;
                                    if (icdtype.equalsIgnoreCase("icd9")) {
                                        items = new SearchItems(codeStr, TitleCaseString.toInitCap(codeDesc), "false", "true", pCode, TitleCaseString.toInitCap(pDesc), "");
                                    } else {
                                        items = new SearchItems(codeStr, TitleCaseString.toInitCap(codeDesc), "false", "true", pCode, TitleCaseString.toInitCap(pDesc), "");
                                    }
                                    // The same list object is put again after each match; the map
                                    // still holds one entry per header.
                                    selItemsData.add(items);
                                    String headerTitle = fav_groupList.get(0);
                                    map_rec_detail.put(headerTitle, selItemsData);
                                }
                            }
                        } else {
                            // Second pass, once per header: a header gathers the records whose
                            // whole trimmed parent code equals the header's first three
                            // characters, trimmed. Example: header "E11 - Type 2 Diabetes" has key
                            // "E11", so a record with parent "E11" joins it.
                            for (int p = 0; p < fav_groupList.size(); p++) {
                                // A fresh list for each header, so two groups never share a child
                                // list.
                                selItemsData = new ArrayList<SearchItems>();

                                // Every header rescans all records, so the parsing work grows with
                                // the number of headers times the number of records.
                                for (int z = 0; z < getIcdRes.getPropertyCount(); z++) {
                                    SoapObject result = (SoapObject) getIcdRes.getProperty(z);
                                    parentCode = result.getPropertySafelyAsString("PARENT_CODE", "").replace("anyType{}", "");
                                    if (parentCode.trim().equals("")) {
                                        parentCode = " - ";
                                    }
                                    if (parentCode.trim().equals(fav_groupList.get(p).substring(0, 3).trim()) && result.hasProperty("CODE")) {
                                        String codeStr = result.getPropertySafelyAsString("CODE", "").toString().replace("anyType{}", "");
                                        String codeDesc = result.getPropertySafelyAsString("CODE_DESCRIPTION", "").toString().replace("anyType{}", "");
                                        String pCode = result.getPropertySafelyAsString("PARENT_CODE", "").toString().replace("anyType{}", "");
                                        String pDesc = result.getPropertySafelyAsString("PARENT_Long_Description", "").toString().replace("anyType{}", "");
                                        SearchItems items;
                                        if (icdtype.equalsIgnoreCase("icd9")) {
                                            items = new SearchItems(codeStr, TitleCaseString.toInitCap(codeDesc), "false", "true", pCode, TitleCaseString.toInitCap(pDesc), "");
                                        } else {
                                            items = new SearchItems(codeStr, TitleCaseString.toInitCap(codeDesc), "false", "true", pCode, TitleCaseString.toInitCap(pDesc), "");
                                        }

                                        selItemsData.add(items);
                                        String headerTitle = fav_groupList.get(p);
                                        map_rec_detail.put(headerTitle, selItemsData);
                                    }
                                }
                            }
                        }
                        // Views and dialogs may only be touched on the UI thread, so the dismissal
                        // is posted to the main looper instead of being called here.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        });
                        // Holds whenever at least one record was read, since the first record
                        // always adds a header; Codelistdetail then fills and shows the panel on
                        // the UI thread, after the posted dismissal.
                        if (fav_groupList.size() > 0) {
                            ((Activity) context).runOnUiThread(Codelistdetail);
                        }

                    } else {
                        // A response with no records closes the dialog the same way before
                        // reporting that no equivalent exists.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        });
                        ((Activity) context).runOnUiThread(showNoMapping);
                    }
                } catch (Exception e) {
                    // On any exception, such as a malformed answer, the dialog is closed and the
                    // lookup ends as one that found nothing.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog may already be closed when the exception came after the
                            // success path had posted its dismissal.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                    ((Activity) context).runOnUiThread(showNoMapping);
                }
            }
        });
        // Returns at once; the outcome arrives later on the UI thread through Codelistdetail or
        // showNoMapping.
        getICDThread.start();
    }

    /**
     * Shown when a lookup returns nothing or fails. It restores the tapped code's colours and
     * reports that no equivalent exists.
     */
    private static Runnable showNoMapping = new Runnable() {
        // Always posted with runOnUiThread from the lookup thread, so it can touch views directly.
        public void run() {
            if (tv_code != null) {
                // tv_code's tag is set on every row tap before a lookup, so getTag() is not null
                // here. An unspecified code keeps its orange colour and shows no message, and the
                // main list, disabled on the tap, is enabled again.
                if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
                    tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    tv_code.setTextColor(Color.parseColor("#ff902c"));
                    expListView.setEnabled(true);
                } else {
                    // For a specified code the colour restored matches its own set, read from
                    // General.icdcode_type that the tap set, and the message names the other set,
                    // the one that was searched.
                    if (General.icdcode_type.equalsIgnoreCase("ICD9")) {
                        if (tv_code != null) {
                            tv_code.setBackgroundColor(Color.parseColor("#fafafa"));
                            tv_code.setTextColor(Color.parseColor("#84bae5"));
                        }
                        General.ShowDialogue(context, "ICD 9-10", "No corresponding ICD-10 is available.");
                        expListView.setEnabled(true);
                    } else {
                        if (tv_code != null) {
                            tv_code.setBackgroundColor(Color.parseColor("#fafafa"));
                            tv_code.setTextColor(Color.parseColor("#1a68b4"));
                        }
                        General.ShowDialogue(context, "ICD 9-10", "No corresponding ICD-9 is available.");
                        expListView.setEnabled(true);
                    }
                }
            }
        }
    };

    /**
     * Runs on the UI thread after a lookup found records. It fills the side panel from
     * fav_groupList and map_rec_detail and slides the panel in when it is hidden.
     */
    private static Runnable Codelistdetail = new Runnable() {
        public void run() {
            try {
                // Only a hidden panel is animated; when counter is already 1, as for a lookup
                // started from a popup over the open panel, only the panel's content is replaced.
                if (counter == 0) {
                    Animation fadeIn = new AlphaAnimation(0, 1);
                    fadeIn.setInterpolator(new DecelerateInterpolator());
                    fadeIn.setStartOffset(100);
                    fadeIn.setDuration(600);
                    TranslateAnimation anim;
                    // Starts one full width to the right and moves back to its resting place, so
                    // the panel slides in from the right edge over 700 ms.
                    anim = new TranslateAnimation(width, 0, 0, 0);
                    anim.setDuration(700);
                    fav_Transparent_layout.setVisibility(View.VISIBLE);
                    fav_Transparent_layout.setAnimation(anim);
                    fav_Transparent_layout.setFocusable(true);
                    // counter becomes 1 only when the slide ends, so a close request during the
                    // slide still sees 0; the main list is disabled for the slide to block such
                    // taps.
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                            expListView.setEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            expListView.setEnabled(true);
                            counter = 1;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
                // General.icdcode_type holds the tapped code's set, so an ICD-9 tap fills the
                // panel with ICD-10 results, titled and coloured for ICD-10.
                if (General.icdcode_type.equalsIgnoreCase("ICD9")) {
                    Icd_tv.setText("ICD-10");
                    lyn_title.setBackgroundColor(Color.parseColor("#1a68b4"));
                    // Kept in a static field so the popup's dismiss listener can call
                    // notifyDataSetChanged on it later.
                    IcdTenexpListAdapter = new IcdTenDetailsAdapter(context, fav_groupList, map_rec_detail);
                    ICDItems_Expandable_Listview.setAdapter(IcdTenexpListAdapter);

                    // A single header is expanded at once, so its codes show without an extra tap;
                    // several headers stay collapsed.
                    if (fav_groupList.size() == 1) {
                        ICDItems_Expandable_Listview.expandGroup(0);
                    }

                    // A child whose title contains "Unspecified" opens the mapped-code popup over
                    // the panel; for any other child nothing happens, and the click is consumed
                    // either way.
                    ICDItems_Expandable_Listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        public boolean onChildClick(ExpandableListView parent, final View v, int groupPosition, int childPosition, long id) {
                            try {
                                final SearchItems item = (SearchItems) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);

                                if (item.title.contains("Unspecified")) {
                                    try {
                                        if (!General.isInternetconnected(context)) {
                                            General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
                                        } else {
                                            // Marks the popup as opened from the detail panel.
                                            // Taps inside it are then ignored, and its dismissal
                                            // refreshes the panel instead of the main list. The
                                            // mark is cleared when no popup opens.
                                            isformsubpopup = true;
                                            // The mapped codes are fetched asynchronously; the
                                            // result callback opens the popup anchored on the
                                            // tapped row's main layout, or clears the panel-popup
                                            // mark when nothing came back.
                                            GetUnspecifiedMapedICDs getcodes = new GetUnspecifiedMapedICDs(context, item.code) {
                                                public void getUnspecifiedMapedICDsResult(ArrayList<SearchItems> unspifiedcodelist) {
                                                    if (unspifiedcodelist != null && unspifiedcodelist.size() > 0) {
                                                        UnspecifiedMappedCodePopup(v.findViewById(R.id.mainrow_l), item,
                                                                unspifiedcodelist);
                                                    } else {
                                                        isformsubpopup = false;
                                                    }
                                                }
                                            };
                                            getcodes.execute();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Returning true consumes the click, so the list does not run its own
                            // child click handling.
                            return true;
                        }
                    });
                } else {
                    // An ICD-10 tap fills the panel with ICD-9 results through
                    // IcdNineDetailsAdapter, which is kept only in a local variable.
                    Icd_tv.setText("ICD-9");
                    lyn_title.setBackgroundColor(Color.parseColor("#84bae5"));
                    IcdNineDetailsAdapter IcdNineexpListAdapter;
                    IcdNineexpListAdapter = new IcdNineDetailsAdapter(context, fav_groupList, map_rec_detail);
                    ICDItems_Expandable_Listview.setAdapter(IcdNineexpListAdapter);
                    if (fav_groupList.size() == 1) {
                        ICDItems_Expandable_Listview.expandGroup(0);
                    }
                }
                // Re-enables the main list disabled by the row tap; when the slide-in was started
                // above, its start callback disables the list again until the slide has ended.
                expListView.setEnabled(true);
            } catch (Exception e) {
                // A failure is only logged; the loading dialog's dismissal was already posted
                // before this runnable.
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns the items whose code or title contains typetext, ignoring case, in their original
     * order. A null or empty list gives an empty result, and an empty typetext matches every item.
     * Example: "e11" keeps an item whose code is "E11.9".
     */
    public static ArrayList<SearchItems> isCodeExistsInFav(
            ArrayList<SearchItems> addreslist, String typetext) {
        ArrayList<SearchItems> matchedlist = new ArrayList<SearchItems>();
        if (addreslist != null && addreslist.size() > 0) {
            for (int i = 0; i < addreslist.size(); i++) {
                // typetext is used as given, not trimmed; the search handlers trim it before
                // calling.
                if (addreslist.get(i).code.toLowerCase().contains(
                        typetext.toLowerCase())
                        || addreslist.get(i).title.toLowerCase().contains(
                        typetext.toLowerCase())) {
                    matchedlist.add(addreslist.get(i));
                }
            }
        }
        return matchedlist;
    }

    /**
     * Flattens the grouped ICD-10 map into one list and sorts it by General.filterOption and
     * General.order_by, producing the flat view stored under the "ICD-10" header.
     */
    public static ArrayList<SearchItems> UngroupICDFavList(
            Map<String, ArrayList<SearchItems>> filteredCodeList) {
        // This local list shadows the static field of the same name, which therefore stays
        // untouched here.
        ArrayList<SearchItems> searchItems10Data = new ArrayList<SearchItems>();
        ArrayList<SearchItems> filteredSearchItemslist = new ArrayList<SearchItems>();
        try {
            // Items are appended group by group in the map's iteration order; for a HashMap
            // argument that order is not fixed, so only the sort below gives a stable order.
            for (Map.Entry<String, ArrayList<SearchItems>> entry : filteredCodeList
                    .entrySet()) {
                ArrayList<SearchItems> value = entry.getValue();
                if (value != null && value.size() > 0) {
                    for (int i = 0; i < value.size(); i++) {
                        searchItems10Data.add(value.get(i));
                    }
                }
            }
            // Recently Added with order "d" goes through General.SortByLatsetAdded_Ace; Recently
            // Added with any other order keeps the flattened order unchanged.
            if (General.filterOption
                    .equalsIgnoreCase("Sort by Recently Added")) {
                try {
                    if (General.order_by.equalsIgnoreCase("d")) {
                        try {
                            filteredSearchItemslist = General
                                    .SortByLatsetAdded_Ace(searchItems10Data);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }// End order by descending order
                    else {
                        filteredSearchItemslist = new ArrayList<SearchItems>();
                        filteredSearchItemslist = searchItems10Data;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }// End sort by Time
            else if (General.filterOption.equalsIgnoreCase("Sort by Code")) {
                try {
                    // BEGIN SORT ICD10 BY CODE.
                    if (General.order_by.equalsIgnoreCase("a")) {
                        try {
                            filteredSearchItemslist = new ArrayList<SearchItems>();
                            Collections.sort(
                                    searchItems10Data,
                                    General.COMPARE_BY_CODE_ACE);
                            filteredSearchItemslist = searchItems10Data;
                        } catch (Exception e) {
                            e.printStackTrace();
                            filteredSearchItemslist = searchItems10Data;
                        }
                    } // End order by Ascending order
                    else {
                        try {
                            filteredSearchItemslist = new ArrayList<SearchItems>();
                            Collections.sort(searchItems10Data,
                                    General.COMPARE_BY_CODE_DEC);
                            filteredSearchItemslist = searchItems10Data;
                        } catch (Exception e) {
                            e.printStackTrace();
                            filteredSearchItemslist = searchItems10Data;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } // End Sort by Code
            else if (General.filterOption
                    .equalsIgnoreCase("Sort by Description")) {
                try {
                    // BEGIN SORT ICD10 BY DESCRIPTION.
                    if (General.order_by.equalsIgnoreCase("a")) {
                        try {
                            filteredSearchItemslist = new ArrayList<SearchItems>();
                            Collections.sort(
                                    searchItems10Data,
                                    General.COMPARE_BY_DESCRIPTION_ACE);
                            filteredSearchItemslist = searchItems10Data;
                        } catch (Exception e) {

                            e.printStackTrace();
                            filteredSearchItemslist = searchItems10Data;
                        }
                    } // End order by Ascending order
                    else {
                        try {
                            filteredSearchItemslist = new ArrayList<SearchItems>();
                            Collections.sort(
                                    searchItems10Data,
                                    General.COMPARE_BY_DESCRIPTION_DEC);
                            filteredSearchItemslist = searchItems10Data;
                        } catch (Exception e) {
                            e.printStackTrace();
                            filteredSearchItemslist = searchItems10Data;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }// End Sort by Description
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A filter option matching none of the three texts, or a failure before a branch assigned,
        // leaves filteredSearchItemslist empty, so an empty list is returned.
        searchItems10Data = filteredSearchItemslist;
        return searchItems10Data;
    }

    // Sort each group of the ICD-10 favorites map by the current filter option.
    @SuppressWarnings("unused")
    public static Map<String, ArrayList<SearchItems>> getFav10sortedlist(Map<String, ArrayList<SearchItems>> FavICD10, String type, String order) {
        // The result is a new HashMap, so group order is not kept. For code and description sorts
        // its values are the caller's own lists, reordered in place; Recently Added with "d"
        // stores the lists from General.SortByLatsetAdded_Ace, and any other case returns an empty
        // map, which is why callers use the unsorted map themselves for that order.
        Map<String, ArrayList<SearchItems>> filteredCodeList = new HashMap<String, ArrayList<SearchItems>>();
        if (General.filterOption.equalsIgnoreCase("Sort by Recently Added")) {
            if (General.order_by.equalsIgnoreCase("d")) {
                ArrayList<SearchItems> list;
                for (Map.Entry<String, ArrayList<SearchItems>> entry : FavICD10
                        .entrySet()) {
                    list = new ArrayList<SearchItems>();
                    list = General.SortByLatsetAdded_Ace(entry.getValue());
                    filteredCodeList.put(entry.getKey(), list);
                }
            }// End of latest added
        } else if (General.filterOption.equalsIgnoreCase("Sort by Code")) {
            if (General.order_by.equalsIgnoreCase("a")) {
                ArrayList<SearchItems> list = new ArrayList<SearchItems>();
                for (Map.Entry<String, ArrayList<SearchItems>> entry : FavICD10
                        .entrySet()) {
                    String key = entry.getKey();
                    ArrayList<SearchItems> value = entry.getValue();
                    // Sorts the caller's list in place before storing it, so the source map
                    // changes as well.
                    Collections.sort(value, General.COMPARE_BY_CODE_ACE);
                    filteredCodeList.put(key, value);
                }
            } else {
                ArrayList<SearchItems> list = new ArrayList<SearchItems>();
                for (Map.Entry<String, ArrayList<SearchItems>> entry : FavICD10
                        .entrySet()) {
                    String key = entry.getKey();
                    ArrayList<SearchItems> value = entry.getValue();
                    Collections.sort(value, General.COMPARE_BY_CODE_DEC);
                    filteredCodeList.put(key, value);
                }
            }
        } else if (General.filterOption.equalsIgnoreCase("Sort by Description")) {
            if (General.order_by.equalsIgnoreCase("a")) { // Ascending order
                // Begin SORT BY DESCRIPTION
                try {
                    ArrayList<SearchItems> list = new ArrayList<SearchItems>();
                    for (Map.Entry<String, ArrayList<SearchItems>> entry : FavICD10
                            .entrySet()) {
                        String key = entry.getKey();
                        ArrayList<SearchItems> value = entry.getValue();
                        Collections.sort(value,
                                General.COMPARE_BY_DESCRIPTION_ACE);
                        filteredCodeList.put(key, value);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ArrayList<SearchItems> list = new ArrayList<SearchItems>();
                    for (Map.Entry<String, ArrayList<SearchItems>> entry : FavICD10
                            .entrySet()) {
                        String key = entry.getKey();
                        ArrayList<SearchItems> value = entry.getValue();
                        Collections.sort(value,
                                General.COMPARE_BY_DESCRIPTION_DEC);
                        filteredCodeList.put(key, value);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return filteredCodeList;
    }

    static PopupWindow OpenOnListItemSelect;

    /**
     * Opens a full-screen popup for an ICD-10 code whose title marks it unspecified, showing the
     * code, a notice and the more specific codes in unspifiedcodelist. v is the tapped row's view,
     * used to check that the row is fully on screen. The flags in General and the static
     * isformsubpopup and sublisttap decide what the popup's taps and its dismissal do.
     */
    public static void UnspecifiedMappedCodePopup(View v,
                                                  final SearchItems item, final ArrayList<SearchItems> unspifiedcodelist) {
        try {

            // Only one popup at a time: a request while General.isShownappListItempoup is true is
            // ignored.
            if (General.isShownappListItempoup) {
                return;
            }
            // The keyboard is hidden before the popup covers the screen.
            General.hidesoftkeypad(context);
            General.isShownappListItempoup = true;
            SpannableStringBuilder str;
            // Screen coordinates of the row and of the main list are compared; index 1 holds the y
            // value.
            int[] listlocation = new int[2];
            int[] tempalteToplocation = new int[2];
            v.getLocationOnScreen(tempalteToplocation);
            expListView.getLocationOnScreen(listlocation);
            // If the tapped row's top is above the list's top, the row is partly scrolled off. The
            // popup is skipped, and the flags are cleared so the next tap can open it. A code
            // tapped on the main list gets its colour back and the list, disabled on the tap, is
            // enabled again, as a plain close of the popup does.
            if (listlocation[1] > tempalteToplocation[1]) {
                General.isShownappListItempoup = false;
                if (!isformsubpopup && tv_code != null) {
                    tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    tv_code.setTextColor(Color.parseColor("#ff902c"));
                }
                isformsubpopup = false;
                expListView.setEnabled(true);
                return;
            }
            // A new popup for each call, kept statically so onResume and the listeners can dismiss
            // it.
            OpenOnListItemSelect = new PopupWindow(context);
            OpenOnListItemSelect.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_OUTSIDE reaches the popup because it is made outside-touchable below;
                    // such a touch dismisses it and is consumed.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        OpenOnListItemSelect.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            LayoutInflater inflater = LayoutInflater.from(context);
            View appListItemView = inflater.inflate(
                    R.layout.unspecifiedmappedcodepopup, null);
            ListView ModifierListview = (ListView) appListItemView
                    .findViewById(R.id.mappedlist);
            TextView header_tv = (TextView) appListItemView
                    .findViewById(R.id.header_tv);
            final TextView tv_ICDCode, tv_ICDDescription;
            tv_ICDCode = (TextView) appListItemView
                    .findViewById(R.id.ICD9Code_tv);
            tv_ICDDescription = (TextView) appListItemView
                    .findViewById(R.id.ICD9Description_tv);
            LinearLayout ll = (LinearLayout) appListItemView
                    .findViewById(R.id.main_r);
            final ImageView img_btn_fav = (ImageView) appListItemView
                    .findViewById(R.id.favorites_imgbtn10);
            LinearLayout llyout_icd10mainrow = (LinearLayout) appListItemView
                    .findViewById(R.id.llyout_icd10mainrow);
            final LinearLayout llyout_favbtn = (LinearLayout) appListItemView
                    .findViewById(R.id.lyn_favorites_imgbtn);
            // The span offsets count characters of this exact text: 15 to 32 covers "Unspecified
            // Codes" in red, and 71 to 77 covers "ICD-10" in green and bold. Changing the wording
            // needs new offsets.
            str = new SpannableStringBuilder("Try not to use Unspecified Codes. CMS now requires providers to select ICD-10 codes that accurately reflect the highest degree of detail.");
            str.setSpan(new ForegroundColorSpan(Color.RED), 15, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(Color.parseColor("#34ab58")), 71,
                    77, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new StyleSpan(Typeface.BOLD), 71, 77, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            header_tv.setText(str);
            // The unspecified code and its title head the popup so the user sees what the listed
            // codes refine.
            tv_ICDCode.setText(item.code);
            tv_ICDDescription.setText(item.title);
            // Marks the mapped list as showing; the dismiss listener clears it again.
            General.isformappedlist = true;
            Search10codelistAdapter mappedlistAdapter = new Search10codelistAdapter(
                    context, "", unspifiedcodelist);
            ModifierListview.setAdapter(mappedlistAdapter);
            // Touches on this layout that no child handles dismiss the popup; returning false
            // leaves the touch unconsumed.
            ll.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    OpenOnListItemSelect.dismiss();
                    return false;
                }
            });
            // Tapping the unspecified code's own row converts it like a main-list tap, but only
            // when the popup came from the main list and the device is online.
            llyout_icd10mainrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        if (!isformsubpopup) {
                            if (!General.isInternetconnected(context)) {
                                General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
                            } else {
                                SearchItems items = item;
                                // sublisttap must be set before dismiss(), because the dismiss
                                // listener reads it to skip the main-list rebuild and refresh the
                                // panel instead.
                                sublisttap = true;
                                OpenOnListItemSelect.dismiss();
                                getIcdCodes(items.code.toString().trim(), General.icdcode_type);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            ModifierListview
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> av, View v,
                                                int position, long id) {
                            // Taps on mapped codes work only in a popup opened from the main list;
                            // the General.dialog checks keep a second message from stacking on one
                            // already shown.
                            if (!isformsubpopup) {

                                final SearchItems item = unspifiedcodelist.get(position);
                                // A title containing "(red)" is treated as obsolete, as in the
                                // favorites lists.
                                if (item.title.contains("(red)")) {
                                    if (General.dialog == null || !General.dialog.isShowing()
                                            ) {
                                        General.ShowDialogue(context, "ICD 9-10", "Diagnosis code is obsolete.");
                                    }
                                } else {
                                    if (!General.isInternetconnected(context)) {
                                        General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
                                    } else {
                                        // Codes whose is_Exists is "true" are converted at once;
                                        // any other reports that no ICD-9 equivalent exists.
                                        if (item.is_Exists.equalsIgnoreCase("true")) {
                                            sublisttap = true;
                                            OpenOnListItemSelect.dismiss();
                                            getIcdCodes(item.code.toString().trim(), General.icdcode_type);
                                        } else {
                                            if (General.dialog == null || !General.dialog.isShowing()
                                                    ) {
                                                General.ShowDialogue(context, "ICD 9-10", "No corresponding ICD-9 is available.");
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    });


            // Sets the star from the current favourites: the logged-in map via General.iscodeFav,
            // otherwise a lookup of the code in the local ICD-10 table. Any failure leaves the
            // star as the layout set it.
            boolean isCodeFav = false;
            try {
                if (General.isuserLogin) {
                    isCodeFav = General.iscodeFav(
                            General.withoutsortingFavICD10_Map, item.code.trim());
                    if (isCodeFav) {
                        img_btn_fav.setSelected(true);
                    } else {
                        img_btn_fav.setSelected(false);
                    }
                } else {
                    con = new DBConnection(context);
                    ArrayList<SearchItems> searchItemslist = con
                            .showItemsListofICD10(item.code.trim());
                    // A null lookup result leaves the star untouched; a found row also marks the
                    // item itself as a favourite.
                    if (searchItemslist != null) {
                        if (searchItemslist.size() <= 0) {
                            img_btn_fav.setSelected(false);
                        } else {
                            img_btn_fav.setSelected(true);
                            item.is_Fav = "true";
                        }
                    }
                }
            } catch (Exception e) {
            }

            // Toggles the favourite: the star flips first, then the change goes to the server for
            // a logged-in user or to the local table otherwise. The server result callbacks are
            // empty, so the star shows the request made, not its outcome.
            llyout_favbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        SearchItems items = item;
                        if (img_btn_fav.isSelected()) {
                            img_btn_fav.setSelected(false);
                            if (General.isuserLogin) {
                                AddRemoveFavCall addofavCall = new AddRemoveFavCall(context, items.code.trim(), "remove") {
                                    @Override
                                    public void getFavResult(String result) {
                                    }
                                };
                                addofavCall.execute();

                            } else {
                                con = new DBConnection(context);
                                con.CreateTableforicd10();
                                ArrayList<SearchItems> searchItemslist = con.showItemsListofICD10(items.code.trim());
                                if (searchItemslist != null) {
                                    if (searchItemslist.size() > 0) {
                                        // Deletes only when the code is stored, so removing an
                                        // absent code does nothing.
                                        con.DeleteItem10(items.code.trim());
                                    }
                                }
                            }

                        } else {
                            img_btn_fav.setSelected(true);
                            if (General.isuserLogin) {

                                AddRemoveFavCall addofavCall = new AddRemoveFavCall(context, items.code.trim(), "add") {
                                    @Override
                                    public void getFavResult(String result) {
                                    }
                                };
                                addofavCall.execute();

                            } else {
                                con = new DBConnection(context);
                                con.CreateTableforicd10();
                                ArrayList<SearchItems> searchItemslist = con.showItemsListofICD10(items.code.trim());
                                if (searchItemslist != null) {
                                    // An existing row is left alone, so the same code is not
                                    // stored twice.
                                    if (searchItemslist.size() > 0) {

                                    } else {
                                        // Apostrophes become backquotes and each trimmed value is
                                        // encrypted with AES under General.Key before it is placed
                                        // in the insert statement.
                                        String insert_query = "insert into FAVICD10 (Code , Description,ParentCode,ParentDesc) values('"
                                                + AES.encrypt(General.Key, items.code.trim().replace("'", "`"))
                                                + "', '"
                                                + AES.encrypt(General.Key, items.title.trim().replace("'", "`"))
                                                + "', '"
                                                + AES.encrypt(General.Key, items.parentCode.trim().replace("'", "`"))
                                                + "', '"
                                                + AES.encrypt(General.Key, items.parentDesc.trim().replace("'", "`")) + "');";
                                        con.insertItem(insert_query);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });

            // Focusable so the popup takes key and touch input; outside-touchable with a
            // background drawable so touches outside it arrive as ACTION_OUTSIDE.
            OpenOnListItemSelect.setTouchable(true);
            OpenOnListItemSelect.setFocusable(true);
            OpenOnListItemSelect
                    .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            OpenOnListItemSelect.setOutsideTouchable(true);
            OpenOnListItemSelect.setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            // Both dimensions fill the parent, so the popup covers the whole screen.
            int h = WindowManager.LayoutParams.MATCH_PARENT;
            int w = WindowManager.LayoutParams.MATCH_PARENT;
            OpenOnListItemSelect.setWidth(w);
            OpenOnListItemSelect.setHeight(h);
            OpenOnListItemSelect.setContentView(appListItemView);
            if (!OpenOnListItemSelect.isShowing()) {
                // display the popup in the center
                OpenOnListItemSelect.showAtLocation(appListItemView, Gravity.CENTER, 0, 0);
            }
            OpenOnListItemSelect.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        OpenOnListItemSelect.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            // On every dismissal both General flags are cleared. A popup from the main list with
            // no lookup started restores the unspecified colour, rebuilds the main list and
            // re-enables it; otherwise the panel list is re-enabled and refreshed. Both local
            // flags end up false for the next popup.
            OpenOnListItemSelect.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    General.isShownappListItempoup = false;
                    General.isformappedlist = false;
                    if (!isformsubpopup && !sublisttap) {
                        sublisttap = false;
                        isformsubpopup = false;
                        if (tv_code != null) {
                            if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
                                tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                tv_code.setTextColor(Color.parseColor("#ff902c"));
                            }
                        }
                        // RefreshList rebuilds from current data; for a user who is not logged in
                        // it rereads the local tables, so a star change made in the popup shows at
                        // once.
                        RefreshList();
                        expListView.setEnabled(true);
                        if (expListAdapter != null) {
                            expListAdapter.notifyDataSetChanged();
                            expListView.invalidate();
                        }
                    } else {
                        sublisttap = false;
                        isformsubpopup = false;
                        ICDItems_Expandable_Listview.setEnabled(true);
                        if (IcdTenexpListAdapter != null) {
                            IcdTenexpListAdapter.notifyDataSetChanged();
                            ICDItems_Expandable_Listview.invalidate();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the layout and sets the static context before initilizeLayouts, which reads it. A
     * failure is only logged, and the view, if inflated, is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            favoritesView = inflater.inflate(R.layout.activity_favorites, container, false);
            // Static fields outlive this fragment, so each new view replaces the context with the
            // current activity.
            context = getActivity();
            initilizeLayouts(favoritesView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return favoritesView;
    }

    /**
     * Binds the views, restores the saved sort choice, builds the main list for the current user
     * type and attaches every listener. It runs once per created view and assumes context is
     * already set.
     */
    void initilizeLayouts(View v) {
        try {
            expListView = (ExpandableListView) v.findViewById(R.id.fav_searchItems_expandablelistview);
            ICDItems_Expandable_Listview = (ExpandableListView) v.findViewById(R.id.ICDItems_Expandable_Listview);
            Fav_searcheditText = (EditText) v.findViewById(R.id.fav_searcheditText);
            Icd_tv = (TextView) v.findViewById(R.id.Icd_tv);
            fav_Transparent_layout = (LinearLayout) v.findViewById(R.id.fav_Transparent_layout);
            lyn_title = (RelativeLayout) v.findViewById(R.id.lyn_title);
            textview_done = (TextView) v.findViewById(R.id.textview_done);
            img_cleartext = (ImageView) v.findViewById(R.id.img_cleartext);
            // The screen width is the first slide-in distance; the close paths later replace it
            // with the panel's own width.
            width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            // Forgetting the last dialog makes the next message check treat no dialog as showing.
            General.dialog = null;
            // Saved sort settings win; missing ones default to order "d" and "Sort by Recently
            // Added". Every sort in this class reads these two General values.
            if (!Preferences.readString(context, "Order_By_key", "").equalsIgnoreCase("")) {
                General.order_by = Preferences.readString(context, "Order_By_key", "");
            } else {
                General.order_by = "d";
            }
            if (!Preferences.readString(context, "Filter_Option_key", "").equalsIgnoreCase("")) {
                General.filterOption = Preferences.readString(context, "Filter_Option_key", "");
            } else {
                General.filterOption = "Sort by Recently Added";
            }
            General.isformappedlist = false;
            // The panel starts hidden on every new view.
            fav_Transparent_layout.setVisibility(View.GONE);
            General.setFilterofedittext(Fav_searcheditText, 50);

            //region Set Expandable List
            groupList = new ArrayList<String>();
            // Group 0 is ICD-10 and group 1 is ICD-9; the maps below use these two strings as
            // keys.
            groupList.add("ICD-10");
            groupList.add("ICD-9");
            map_9_detail = new HashMap<String, ArrayList<SearchItems>>();
            map_10_Ungroupdetail = new HashMap<String, ArrayList<SearchItems>>();
            map_10_details = new HashMap<String, Map<String, ArrayList<SearchItems>>>();
            // A logged-in user's favourites come from General's shared lists; empty ones are
            // created when missing so the sorts and the adapter receive lists.
            if (General.isuserLogin) {
                if (General.Fav_icd9_list == null) {
                    General.Fav_icd9_list = new ArrayList<SearchItems>();
                    General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                }
                if (General.withoutsortingFavICD10_Map == null) {
                    General.withoutsortingFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                    General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                }

                // The ICD-9 list and the ICD-10 map are sorted by the same rule. For code and
                // description, Fav_icd9_sortedlist is the very list Fav_icd9_list, sorted in
                // place; for Recently Added with "d" it is the list returned by
                // General.SortByLatsetAdded_Ace.
                if (General.filterOption
                        .equalsIgnoreCase("Sort by Recently Added")) {
                    try {
                        if (General.order_by.equalsIgnoreCase("d")) {
                            General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                            General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                            General.Fav_icd9_sortedlist = General
                                    .SortByLatsetAdded_Ace(General.Fav_icd9_list);
                            General.SortedFavICD10_Map = getFav10sortedlist(
                                    General.withoutsortingFavICD10_Map, "l", "d");
                        }// End order by descending order
                        else {
                            General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                            General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                            General.Fav_icd9_sortedlist = General.Fav_icd9_list;
                            General.SortedFavICD10_Map = General.withoutsortingFavICD10_Map;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }// End sort by Time
                else if (General.filterOption.equalsIgnoreCase("Sort by Code")) {
                    try {
                        // BEGIN SORT ICD10 BY CODE.
                        if (General.order_by.equalsIgnoreCase("a")) {
                            try {
                                General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                                General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                General.Fav_icd9_sortedlist = General.Fav_icd9_list;
                                Collections.sort(General.Fav_icd9_list, General.COMPARE_BY_CODE_ACE);
                                General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "c", "a");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } // End order by Ascending order
                        else {
                            try {
                                General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                                General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                General.Fav_icd9_sortedlist = General.Fav_icd9_list;
                                Collections
                                        .sort(General.Fav_icd9_list,
                                                General.COMPARE_BY_CODE_DEC);
                                General.SortedFavICD10_Map = getFav10sortedlist(
                                        General.withoutsortingFavICD10_Map, "c",
                                        "d");
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } // End Sort by Code //
                else if (General.filterOption
                        .equalsIgnoreCase("Sort by Description")) {
                    if (General.order_by.equalsIgnoreCase("a")) { //
                        try {
                            General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                            General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                            General.Fav_icd9_sortedlist = General.Fav_icd9_list;
                            Collections.sort(General.Fav_icd9_list,
                                    General.COMPARE_BY_DESCRIPTION_ACE);
                            General.SortedFavICD10_Map = getFav10sortedlist(
                                    General.withoutsortingFavICD10_Map, "d", "a");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                            General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                            General.Fav_icd9_sortedlist = General.Fav_icd9_list;
                            Collections.sort(General.Fav_icd9_list,
                                    General.COMPARE_BY_DESCRIPTION_DEC);
                            General.SortedFavICD10_Map = getFav10sortedlist(
                                    General.withoutsortingFavICD10_Map, "d", "d");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }// End Sort by DESCRIPTION

                // The flat ICD-10 list is derived from the sorted map, so it must be built after
                // the sort.
                General.Fav_icd10_Ungroupsortedlist = UngroupICDFavList(General.SortedFavICD10_Map);
                map_10_Ungroupdetail.put(groupList.get(0),
                        General.Fav_icd10_Ungroupsortedlist);
                map_10_details.put(groupList.get(0), General.SortedFavICD10_Map);
                map_9_detail.put(groupList.get(1), General.Fav_icd9_sortedlist);
                // A new adapter receives all three maps, and both groups are expanded so every
                // favourite is visible.
                expListAdapter = new FavoritesExpandableListAdapter(context, "",
                        groupList, map_10_details, map_10_Ungroupdetail,
                        map_9_detail);
                expListView.setAdapter(expListAdapter);
                expListView.expandGroup(0);
                expListView.expandGroup(1);
            } else {
                // A user who is not logged in reads favourites from the local database:
                // showAllList for ICD-9 and showAllListof10 for ICD-10.
                try {
                    // set the connection and oders data from the Database.
                    con = new DBConnection(context);
                    searchItemsData = new ArrayList<SearchItems>();
                    searchItemsData = con.showAllList();
                    searchItems10Data = new ArrayList<SearchItems>();
                    General.withoutsortingFavICD10_Map = null;

                    // A LinkedHashMap keeps groups in the order their first row comes from the
                    // database.
                    General.withoutsortingFavICD10_Map = new LinkedHashMap<String, ArrayList<SearchItems>>();
                    searchItems10Data = con.showAllListof10();

                    // Groups ICD-10 rows under a lowercased, trimmed "parentcode - parentdesc"
                    // key. Example: rows with parent "E11"/"Type 2 Diabetes" and "e11 "/"type 2
                    // diabetes" both land under "e11 - type 2 diabetes". Each stored item is
                    // rebuilt with title and parent description through TitleCaseString.toInitCap,
                    // the flags "true", "true" and the lowercased parent code.
                    if (searchItems10Data != null && searchItems10Data.size() > 0) {
                        for (int z = 0; z < searchItems10Data.size(); z++) {
                            if (General.withoutsortingFavICD10_Map
                                    .containsKey(searchItems10Data.get(z).parentCode.trim().toLowerCase() + " - "
                                            + searchItems10Data.get(z).parentDesc.trim().toLowerCase())) {
                                ArrayList<SearchItems> searchItemslist = General.withoutsortingFavICD10_Map.get(searchItems10Data.get(z).parentCode.trim().toLowerCase() +
                                        " - " + searchItems10Data.get(z).parentDesc.trim().toLowerCase());
                                SearchItems items = new SearchItems(searchItems10Data.get(z).code, TitleCaseString.toInitCap(searchItems10Data.get(z).title),
                                        "true", "true", searchItems10Data.get(z).parentCode.trim().toLowerCase(), TitleCaseString.toInitCap(searchItems10Data.get(z).parentDesc), "");
                                searchItemslist.add(items);
                                General.withoutsortingFavICD10_Map.put(searchItems10Data.get(z).parentCode.trim().toLowerCase() + " - " +
                                        searchItems10Data.get(z).parentDesc.trim().toLowerCase(), searchItemslist);
                            } else {
                                ArrayList<SearchItems> searchItemslist = new ArrayList<SearchItems>();
                                SearchItems items = new SearchItems(searchItems10Data.get(z).code, TitleCaseString.toInitCap(searchItems10Data.get(z).title),
                                        "true", "true", searchItems10Data.get(z).parentCode.trim().toLowerCase(), TitleCaseString.toInitCap(searchItems10Data.get(z).parentDesc), "");
                                searchItemslist.add(items);
                                General.withoutsortingFavICD10_Map.put(searchItems10Data.get(z).parentCode.trim().toLowerCase() + " - " +
                                        searchItems10Data.get(z).parentDesc.trim().toLowerCase(), searchItemslist);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Null results from the reads are replaced by empty lists so the adapter and the
                // search always get lists.
                if (searchItemsData == null) {
                    searchItemsData = new ArrayList<SearchItems>();
                }
                if (searchItems10Data == null) {
                    searchItems10Data = new ArrayList<SearchItems>();
                }
                // Only the ICD-10 map is sorted here; the ICD-9 rows keep the order the database
                // returns.
                if (General.filterOption
                        .equalsIgnoreCase("Sort by Recently Added")) {
                    try {
                        if (General.order_by.equalsIgnoreCase("d")) {
                            General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                            General.SortedFavICD10_Map = getFav10sortedlist(
                                    General.withoutsortingFavICD10_Map, "l", "d");
                        }// End order by descending order
                        else {
                            General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                            General.SortedFavICD10_Map = General.withoutsortingFavICD10_Map;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }// End sort by Time
                else if (General.filterOption.equalsIgnoreCase("Sort by Code")) {
                    try {
                        // BEGIN SORT ICD10 BY CODE.
                        if (General.order_by.equalsIgnoreCase("a")) {
                            try {
                                General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                General.SortedFavICD10_Map = getFav10sortedlist(
                                        General.withoutsortingFavICD10_Map, "c",
                                        "a");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } // End order by Ascending order
                        else {
                            try {
                                General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                General.SortedFavICD10_Map = getFav10sortedlist(
                                        General.withoutsortingFavICD10_Map, "c",
                                        "d");
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } // End Sort by Code //
                else if (General.filterOption
                        .equalsIgnoreCase("Sort by Description")) {
                    if (General.order_by.equalsIgnoreCase("a")) { //
                        try {
                            General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                            General.SortedFavICD10_Map = getFav10sortedlist(
                                    General.withoutsortingFavICD10_Map, "d", "a");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                            General.SortedFavICD10_Map = getFav10sortedlist(
                                    General.withoutsortingFavICD10_Map, "d", "d");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }// End Sort by DESCRIPTION

                General.Fav_icd10_Ungroupsortedlist = UngroupICDFavList(General.SortedFavICD10_Map);
                map_10_Ungroupdetail.put(groupList.get(0),
                        General.Fav_icd10_Ungroupsortedlist);

                map_10_details.put(groupList.get(0), General.SortedFavICD10_Map);
                // The unsorted ICD-9 database rows go straight into the list.
                map_9_detail.put(groupList.get(1), searchItemsData);
                expListAdapter = new FavoritesExpandableListAdapter(context, "",
                        groupList, map_10_details, map_10_Ungroupdetail,
                        map_9_detail);
                expListView.setAdapter(expListAdapter);
                expListView.expandGroup(0);
                expListView.expandGroup(1);
            }
            //endregion

            // region Animate the coach mark arrow while it is shown
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    if (icdconverter_MainActivity.rlyout_coarchMark.isShown()) {
                        Animation anim;
                        anim = new TranslateAnimation(0, 0, 0, 50);
                        anim.setDuration(700);
                        anim.setRepeatCount(Animation.INFINITE);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setInterpolator(new LinearInterpolator());
                        icdconverter_MainActivity.img_arrow.setAnimation(anim);
                    }
                }
            };
            handler.post(r);
            //endregion

            //region Done Button for hide ICD-10 & ICD-9 Detail Ungroup List
            textview_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (counter == 1) {
                        counter = 0;
                        // The panel's measured width is the slide distance, and it also replaces
                        // the stored width for the next slide-in.
                        width = fav_Transparent_layout.getWidth();
                        TranslateAnimation anim;
                        anim = new TranslateAnimation(0, width, 0, 0);
                        anim.setDuration(700);
                        fav_Transparent_layout.setAnimation(anim);
                        // The view is hidden right after the animation is set; the end callback
                        // does the rest of the cleanup.
                        fav_Transparent_layout.setVisibility(View.GONE);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                expListView.setEnabled(false);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                expListView.setEnabled(true);
                                // The colour restored follows the tag and the tapped code's set:
                                // unspecified codes, ICD-9 codes and ICD-10 codes each have their
                                // own text colour on the same background.
                                if (tv_code != null) {
                                    if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
                                        tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                        tv_code.setTextColor(Color.parseColor("#ff902c"));
                                    } else {
                                        if (General.icdcode_type.equalsIgnoreCase("ICD9")) {
                                            tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                            tv_code.setTextColor(Color.parseColor("#84bae5"));
                                        } else {
                                            tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                            tv_code.setTextColor(Color.parseColor("#1a68b4"));
                                        }
                                    }
                                }
                                RefreshList();
                                // Clearing text also runs the text watcher, which rebuilds the
                                // list for empty text a second time.
                                Fav_searcheditText.setText("");
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                }
            });
            //endregion

            //region  EditText Action CallBack For search code
            Fav_searcheditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        try {
                            // The keyboard is hidden first, on every search action.
                            General.hidesoftkeypad(context);
                            // Empty text rebuilds exactly as at start-up for the user type, then
                            // returns.
                            if (Fav_searcheditText.length() == 0) {
                                if (General.isuserLogin) {
                                    if (General.filterOption.equalsIgnoreCase("Sort by Recently Added")) {
                                        try {
                                            if (General.order_by.equalsIgnoreCase("d")) {
                                                General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                                                General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                                General.Fav_icd9_sortedlist = General.SortByLatsetAdded_Ace(General.Fav_icd9_list);
                                                General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "l", "d");
                                            }// End order by descending order
                                            else {
                                                General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                                                General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                                General.Fav_icd9_sortedlist = General.Fav_icd9_list;
                                                General.SortedFavICD10_Map = General.withoutsortingFavICD10_Map;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }// End sort by Time
                                    else if (General.filterOption.equalsIgnoreCase("Sort by Code")) {
                                        try {
                                            // BEGIN SORT ICD10 BY CODE.
                                            if (General.order_by.equalsIgnoreCase("a")) {
                                                try {
                                                    General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                                                    General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                                    General.Fav_icd9_sortedlist = General.Fav_icd9_list;
                                                    Collections.sort(General.Fav_icd9_list, General.COMPARE_BY_CODE_ACE);
                                                    General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "c", "a");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } // End order by Ascending order
                                            else {
                                                try {
                                                    General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                                                    General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                                    General.Fav_icd9_sortedlist = General.Fav_icd9_list;
                                                    Collections.sort(General.Fav_icd9_list, General.COMPARE_BY_CODE_DEC);
                                                    General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "c", "d");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } // End Sort by Code //
                                    else if (General.filterOption.equalsIgnoreCase("Sort by Description")) {
                                        if (General.order_by.equalsIgnoreCase("a")) { //
                                            try {
                                                General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                                                General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                                General.Fav_icd9_sortedlist = General.Fav_icd9_list;
                                                Collections.sort(General.Fav_icd9_list, General.COMPARE_BY_DESCRIPTION_ACE);
                                                General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "d", "a");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            try {
                                                General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                                                General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                                General.Fav_icd9_sortedlist = General.Fav_icd9_list;
                                                Collections.sort(General.Fav_icd9_list, General.COMPARE_BY_DESCRIPTION_DEC);
                                                General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "d", "d");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }// End Sort by DESCRIPTION

                                    General.Fav_icd10_Ungroupsortedlist = UngroupICDFavList(General.SortedFavICD10_Map);
                                    map_10_Ungroupdetail.put(groupList.get(0), General.Fav_icd10_Ungroupsortedlist);
                                    map_10_details.put(groupList.get(0), General.SortedFavICD10_Map);
                                    map_9_detail.put(groupList.get(1), General.Fav_icd9_sortedlist);
                                    expListAdapter = new FavoritesExpandableListAdapter(context, Fav_searcheditText.toString(), groupList, map_10_details, map_10_Ungroupdetail, map_9_detail);
                                    expListView.setAdapter(expListAdapter);
                                    expListView.expandGroup(0);
                                    expListView.expandGroup(1);
                                    return false;
                                } else {
                                    // Rereads both local tables and regroups the ICD-10 rows, as
                                    // at start-up.
                                    con = new DBConnection(context);
                                    searchItemsData = new ArrayList<SearchItems>();
                                    searchItemsData = con.showAllList();
                                    searchItems10Data = new ArrayList<SearchItems>();

                                    General.withoutsortingFavICD10_Map = new LinkedHashMap<String, ArrayList<SearchItems>>();
                                    searchItems10Data = con.showAllListof10();

                                    if (searchItems10Data != null && searchItems10Data.size() > 0) {
                                        try {
                                            for (int i = 0; i < searchItems10Data.size(); i++) {
                                                if (General.withoutsortingFavICD10_Map.containsKey(searchItems10Data.get(i).parentCode.trim().toLowerCase() + " - " +
                                                        searchItems10Data.get(i).parentDesc.trim().toLowerCase())) {
                                                    ArrayList<SearchItems> searchItemslist = General.withoutsortingFavICD10_Map.get(searchItems10Data.get(i).parentCode.trim().toLowerCase() +
                                                            " - " + searchItems10Data.get(i).parentDesc.trim().toLowerCase());
                                                    SearchItems items = new SearchItems(searchItems10Data.get(i).code, TitleCaseString.toInitCap(searchItems10Data.get(i).title),
                                                            "true", "true", searchItems10Data.get(i).parentCode.trim().toLowerCase(), TitleCaseString.toInitCap(searchItems10Data.get(i).parentDesc), "");
                                                    searchItemslist.add(items);
                                                    General.withoutsortingFavICD10_Map.put(searchItems10Data.get(i).parentCode.trim().toLowerCase() + " - " +
                                                            searchItems10Data.get(i).parentDesc.trim().toLowerCase(), searchItemslist);
                                                } else {
                                                    ArrayList<SearchItems> searchItemslist = new ArrayList<SearchItems>();
                                                    SearchItems items = new SearchItems(searchItems10Data.get(i).code, TitleCaseString.toInitCap(searchItems10Data.get(i).title),
                                                            "true", "true", searchItems10Data.get(i).parentCode.trim().toLowerCase(), TitleCaseString.toInitCap(searchItems10Data.get(i).parentDesc), "");
                                                    searchItemslist.add(items);
                                                    General.withoutsortingFavICD10_Map.put(searchItems10Data.get(i).parentCode.trim().toLowerCase() + " - " +
                                                            searchItems10Data.get(i).parentDesc.trim().toLowerCase(), searchItemslist);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (searchItemsData == null) {
                                        searchItemsData = new ArrayList<SearchItems>();
                                    }
                                    if (searchItems10Data == null) {
                                        searchItems10Data = new ArrayList<SearchItems>();
                                    }
                                    if (General.filterOption.equalsIgnoreCase("Sort by Recently Added")) {
                                        try {
                                            if (General.order_by.equalsIgnoreCase("d")) {
                                                General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                                General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "l", "d");
                                            }// End order by descending order
                                            else {
                                                General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                                General.SortedFavICD10_Map = General.withoutsortingFavICD10_Map;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }// End sort by Time
                                    else if (General.filterOption.equalsIgnoreCase("Sort by Code")) {
                                        try {
                                            // BEGIN SORT ICD10 BY CODE.
                                            if (General.order_by.equalsIgnoreCase("a")) {
                                                try {
                                                    General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                                    General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "c", "a");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } // End order by Ascending order
                                            else {
                                                try {
                                                    General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                                    General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "c", "d");
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } // End Sort by Code //
                                    else if (General.filterOption.equalsIgnoreCase("Sort by Description")) {
                                        if (General.order_by.equalsIgnoreCase("a")) { //
                                            try {
                                                General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                                General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "d", "a");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            try {
                                                General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                                General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "d", "d");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }// End Sort by DESCRIPTION

                                    General.Fav_icd10_Ungroupsortedlist = UngroupICDFavList(General.SortedFavICD10_Map);
                                    map_10_Ungroupdetail.put(groupList.get(0), General.Fav_icd10_Ungroupsortedlist);
                                    map_10_details.put(groupList.get(0), General.SortedFavICD10_Map);
                                    map_9_detail.put(groupList.get(1), searchItemsData);
                                    expListAdapter = new FavoritesExpandableListAdapter(context, Fav_searcheditText.toString(), groupList, map_10_details, map_10_Ungroupdetail, map_9_detail);
                                    expListView.setAdapter(expListAdapter);
                                    expListView.expandGroup(0);
                                    expListView.expandGroup(1);
                                    return false;
                                }
                            }
                            // Non-empty text filters both groups with the trimmed text.
                            String typetext;
                            ArrayList<SearchItems> matchedlist;
                            Map<String, ArrayList<SearchItems>> filteredCodeList;
                            if (General.isuserLogin) {
                                try {
                                    typetext = Fav_searcheditText.getText().toString().trim();
                                    searchItemsData = new ArrayList<SearchItems>();
                                    searchItems10Data = new ArrayList<SearchItems>();
                                    // For a logged-in user the ICD-9 matches come from the sorted
                                    // shared list and replace searchItemsData.
                                    searchItemsData = isCodeExistsInFav(General.Fav_icd9_sortedlist, typetext);
                                    // Only groups with at least one match survive in the filtered
                                    // ICD-10 map.
                                    filteredCodeList = SearchCodeListInFav(General.SortedFavICD10_Map, typetext);
                                    map_10_details.put(groupList.get(0), filteredCodeList);
                                    map_9_detail.put(groupList.get(1), searchItemsData);
                                    expListAdapter.notifyDataSetChanged();
                                    expListView.invalidate();
                                    // No match in either group shows one message; a message
                                    // already on screen is not repeated.
                                    if (searchItemsData.size() == 0 && filteredCodeList.size() == 0) {
                                        // A null General.dialog means no message was shown yet, so
                                        // it is shown and the handler returns.
                                        if (General.dialog == null) {
                                            General.ShowDialogue(context, "ICD 9-10", "Searched ICD is unavailable in Favorites.");
                                            return false;
                                        }
                                        if (!General.dialog.isShowing()) {
                                            General.ShowDialogue(context, "ICD 9-10", "Searched ICD is unavailable in Favorites.");
                                        }
                                        return false;
                                    }
                                    expListView.expandGroup(0);
                                    expListView.expandGroup(1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return false;
                            } else {

                                try {
                                    typetext = Fav_searcheditText.getText().toString().trim();
                                    matchedlist = new ArrayList<SearchItems>();
                                    // Matches go to a separate list, so searchItemsData keeps
                                    // every database row for the next search.
                                    matchedlist = isCodeExistsInFav(searchItemsData, typetext);
                                    filteredCodeList = SearchCodeListInFav(General.SortedFavICD10_Map, typetext);
                                    map_10_details.put(groupList.get(0), filteredCodeList);
                                    map_9_detail.put(groupList.get(1), matchedlist);
                                    expListAdapter.notifyDataSetChanged();
                                    expListView.invalidate();
                                    if (matchedlist.size() == 0
                                            && filteredCodeList.size() == 0) {
                                        if (General.dialog == null) {
                                            General.ShowDialogue(context, "ICD 9-10", "Searched ICD is unavailable in Favorites.");
                                            return false;
                                        }
                                        if (!General.dialog.isShowing()) {
                                            General.ShowDialogue(context, "ICD 9-10", "Searched ICD is unavailable in Favorites.");
                                        }
                                        return false;
                                    }
                                    expListView.expandGroup(0);
                                    expListView.expandGroup(1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                    return false;
                }
            });
            //endregion

            //region EditText Touch Listener for Hide ICD-9 & 10 Detail Ungroup List
            Fav_searcheditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    if (counter == 1) {
                        counter = 0;
                        width = fav_Transparent_layout.getWidth();
                        TranslateAnimation anim;
                        anim = new TranslateAnimation(0, width, 0, 0);
                        anim.setDuration(700);
                        fav_Transparent_layout.setAnimation(anim);
                        fav_Transparent_layout.setVisibility(View.GONE);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                expListView.setEnabled(false);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                expListView.setEnabled(true);
                                if (tv_code != null) {
                                    if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
                                        tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                        tv_code.setTextColor(Color.parseColor("#ff902c"));
                                    } else {
                                        if (General.icdcode_type.equalsIgnoreCase("ICD9")) {
                                            tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                            tv_code.setTextColor(Color.parseColor("#84bae5"));
                                        } else {
                                            tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                            tv_code.setTextColor(Color.parseColor("#1a68b4"));
                                        }
                                    }
                                }
                                RefreshList();
                                Fav_searcheditText.setText("");
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                    return false;
                }
            });
            //endregion

            //region img_cleartext
            img_cleartext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fav_searcheditText.setText("");
                }
            });
            //endregion

            //region Text Changed Listener for On Edittext text changed.
            Fav_searcheditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (s.length() > 0) {
                            img_cleartext.setVisibility(View.VISIBLE);
                        } else {
                            img_cleartext.setVisibility(View.GONE);
                        }
                        // Empty text, from typing, the clear button or a close path.
                        if (Fav_searcheditText.length() == 0) {
                            // This close path restores the code colour but does not rebuild the
                            // list in its end callback, since the rebuild follows directly below.
                            if (counter == 1) {
                                counter = 0;
                                width = fav_Transparent_layout.getWidth();
                                TranslateAnimation anim;
                                anim = new TranslateAnimation(0, width, 0, 0);
                                anim.setDuration(700);
                                fav_Transparent_layout.setAnimation(anim);
                                fav_Transparent_layout.setVisibility(View.GONE);
                                anim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        expListView.setEnabled(false);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        expListView.setEnabled(true);
                                        if (tv_code != null) {
                                            if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
                                                tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                tv_code.setTextColor(Color.parseColor("#ff902c"));
                                            } else {
                                                if (General.icdcode_type.equalsIgnoreCase("ICD9")) {
                                                    tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                    tv_code.setTextColor(Color.parseColor("#84bae5"));
                                                } else {
                                                    tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                    tv_code.setTextColor(Color.parseColor("#1a68b4"));
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                            }

                            // Same rebuild as at start-up, passing the current text to the
                            // adapter.
                            if (General.isuserLogin) {
                                if (General.filterOption.equalsIgnoreCase("Sort by Recently Added")) {
                                    try {
                                        if (General.order_by.equalsIgnoreCase("d")) {
                                            General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                                            General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                            General.Fav_icd9_sortedlist = General.SortByLatsetAdded_Ace(General.Fav_icd9_list);
                                            General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "l", "d");
                                        }// End order by descending order
                                        else {
                                            General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                                            General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                            General.Fav_icd9_sortedlist = General.Fav_icd9_list;
                                            General.SortedFavICD10_Map = General.withoutsortingFavICD10_Map;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }// End sort by Time
                                else if (General.filterOption.equalsIgnoreCase("Sort by Code")) {
                                    try {
                                        // BEGIN SORT ICD10 BY CODE.
                                        if (General.order_by.equalsIgnoreCase("a")) {
                                            try {
                                                General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                                                General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                                General.Fav_icd9_sortedlist = General.Fav_icd9_list;
                                                Collections.sort(General.Fav_icd9_list, General.COMPARE_BY_CODE_ACE);
                                                General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "c", "a");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } // End order by Ascending order
                                        else {
                                            try {
                                                General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                                                General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                                General.Fav_icd9_sortedlist = General.Fav_icd9_list;
                                                Collections.sort(General.Fav_icd9_list, General.COMPARE_BY_CODE_DEC);
                                                General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "c", "d");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } // End Sort by Code //
                                else if (General.filterOption.equalsIgnoreCase("Sort by Description")) {
                                    if (General.order_by.equalsIgnoreCase("a")) { //
                                        try {
                                            General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                                            General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                            General.Fav_icd9_sortedlist = General.Fav_icd9_list;
                                            Collections.sort(General.Fav_icd9_list, General.COMPARE_BY_DESCRIPTION_ACE);
                                            General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "d", "a");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                                            General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                            General.Fav_icd9_sortedlist = General.Fav_icd9_list;
                                            Collections.sort(General.Fav_icd9_list, General.COMPARE_BY_DESCRIPTION_DEC);
                                            General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "d", "d");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }// End Sort by DESCRIPTION

                                General.Fav_icd10_Ungroupsortedlist = UngroupICDFavList(General.SortedFavICD10_Map);
                                map_10_Ungroupdetail.put(groupList.get(0), General.Fav_icd10_Ungroupsortedlist);
                                map_10_details.put(groupList.get(0), General.SortedFavICD10_Map);
                                map_9_detail.put(groupList.get(1), General.Fav_icd9_sortedlist);
                                expListAdapter = new FavoritesExpandableListAdapter(context, s.toString(), groupList, map_10_details, map_10_Ungroupdetail, map_9_detail);
                                expListView.setAdapter(expListAdapter);
                                expListAdapter.notifyDataSetChanged();
                                expListView.invalidate();
                                expListView.expandGroup(0);
                                expListView.expandGroup(1);
                                return;
                            } else {
                                // Rereads the local tables each time the field empties, so rows
                                // changed since the last read show.
                                con = new DBConnection(context);
                                searchItemsData = new ArrayList<SearchItems>();
                                searchItemsData = con.showAllList();
                                searchItems10Data = new ArrayList<SearchItems>();
                                General.withoutsortingFavICD10_Map = new LinkedHashMap<String, ArrayList<SearchItems>>();
                                searchItems10Data = con.showAllListof10();
                                if (searchItems10Data != null && searchItems10Data.size() > 0) {
                                    try {
                                        for (int i = 0; i < searchItems10Data.size(); i++) {
                                            if (General.withoutsortingFavICD10_Map.containsKey(searchItems10Data.get(i).parentCode.trim().toLowerCase() + " - " +
                                                    searchItems10Data.get(i).parentDesc.trim().toLowerCase())) {
                                                ArrayList<SearchItems> searchItemslist = General.withoutsortingFavICD10_Map.get(searchItems10Data.get(i).parentCode.trim().toLowerCase() +
                                                        " - " + searchItems10Data.get(i).parentDesc.trim().toLowerCase());
                                                SearchItems items = new SearchItems(searchItems10Data.get(i).code, TitleCaseString.toInitCap(searchItems10Data.get(i).title),
                                                        "true", "true", searchItems10Data.get(i).parentCode.trim().toLowerCase(), TitleCaseString.toInitCap(searchItems10Data.get(i).parentDesc), "");
                                                searchItemslist.add(items);
                                                General.withoutsortingFavICD10_Map.put(searchItems10Data.get(i).parentCode.trim().toLowerCase() + " - " +
                                                        searchItems10Data.get(i).parentDesc.trim().toLowerCase(), searchItemslist);
                                            } else {
                                                ArrayList<SearchItems> searchItemslist = new ArrayList<SearchItems>();
                                                SearchItems items = new SearchItems(searchItems10Data.get(i).code, TitleCaseString.toInitCap(searchItems10Data.get(i).title),
                                                        "true", "true", searchItems10Data.get(i).parentCode.trim().toLowerCase(), TitleCaseString.toInitCap(searchItems10Data.get(i).parentDesc), "");
                                                searchItemslist.add(items);
                                                General.withoutsortingFavICD10_Map.put(searchItems10Data.get(i).parentCode.trim().toLowerCase() + " - " +
                                                        searchItems10Data.get(i).parentDesc.trim().toLowerCase(), searchItemslist);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (searchItemsData == null) {
                                    searchItemsData = new ArrayList<SearchItems>();
                                }
                                if (searchItems10Data == null) {
                                    searchItems10Data = new ArrayList<SearchItems>();
                                }
                                if (General.filterOption.equalsIgnoreCase("Sort by Recently Added")) {
                                    try {
                                        if (General.order_by.equalsIgnoreCase("d")) {
                                            General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                            General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "l", "d");
                                        }// End order by descending order
                                        else {
                                            General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                            General.SortedFavICD10_Map = General.withoutsortingFavICD10_Map;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }// End sort by Time
                                else if (General.filterOption.equalsIgnoreCase("Sort by Code")) {
                                    try {
                                        // BEGIN SORT ICD10 BY CODE.
                                        if (General.order_by.equalsIgnoreCase("a")) {
                                            try {
                                                General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                                General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "c", "a");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } // End order by Ascending order
                                        else {
                                            try {
                                                General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                                General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "c", "d");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } // End Sort by Code //
                                else if (General.filterOption.equalsIgnoreCase("Sort by Description")) {
                                    if (General.order_by.equalsIgnoreCase("a")) { //
                                        try {
                                            General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                            General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "d", "a");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                                            General.SortedFavICD10_Map = getFav10sortedlist(General.withoutsortingFavICD10_Map, "d", "d");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }// End Sort by DESCRIPTION

                                General.Fav_icd10_Ungroupsortedlist = UngroupICDFavList(General.SortedFavICD10_Map);
                                map_10_Ungroupdetail.put(groupList.get(0), General.Fav_icd10_Ungroupsortedlist);
                                map_10_details.put(groupList.get(0), General.SortedFavICD10_Map);
                                map_9_detail.put(groupList.get(1), searchItemsData);
                                expListAdapter = new FavoritesExpandableListAdapter(context, s.toString(), groupList, map_10_details, map_10_Ungroupdetail, map_9_detail);
                                expListView.setAdapter(expListAdapter);
                                expListView.expandGroup(0);
                                expListView.expandGroup(1);
                                return;
                            }
                        }
                        // Non-empty text filters both groups with the trimmed text.
                        String typetext;
                        ArrayList<SearchItems> matchedlist;
                        Map<String, ArrayList<SearchItems>> filteredCodeList;
                        if (General.isuserLogin) {
                            try {
                                typetext = Fav_searcheditText.getText().toString().trim();
                                searchItemsData = new ArrayList<SearchItems>();
                                searchItems10Data = new ArrayList<SearchItems>();
                                searchItemsData = isCodeExistsInFav(General.Fav_icd9_sortedlist, typetext);
                                // The flat ICD-10 list is rebuilt from the filtered map, so both
                                // ICD-10 views show the same matches.
                                filteredCodeList = SearchCodeListInFav(General.SortedFavICD10_Map, typetext);
                                General.Fav_icd10_Ungroupsortedlist = UngroupICDFavList(filteredCodeList);
                                map_10_Ungroupdetail.put(groupList.get(0), General.Fav_icd10_Ungroupsortedlist);
                                map_10_details.put(groupList.get(0), filteredCodeList);
                                map_9_detail.put(groupList.get(1), searchItemsData);
                                // A new adapter is set on every keystroke and receives the text as
                                // typed.
                                expListAdapter = new FavoritesExpandableListAdapter(context, s.toString(), groupList, map_10_details, map_10_Ungroupdetail, map_9_detail);
                                expListView.setAdapter(expListAdapter);
                                // When nothing matches in either group, one message is shown
                                // unless one is already showing, and the groups are not expanded.
                                if (searchItemsData.size() == 0 && filteredCodeList.size() == 0) {
                                    if (General.dialog == null) {
                                        General.ShowDialogue(context, "ICD 9-10", "Searched ICD is unavailable in Favorites.");
                                    } else if (!General.dialog.isShowing()) {
                                        General.ShowDialogue(context, "ICD 9-10", "Searched ICD is unavailable in Favorites.");
                                    }
                                    return;
                                }
                                expListView.expandGroup(0);
                                expListView.expandGroup(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                typetext = Fav_searcheditText.getText().toString().trim();
                                matchedlist = new ArrayList<SearchItems>();
                                // searchItemsData keeps all database rows; only matchedlist is
                                // narrowed.
                                matchedlist = isCodeExistsInFav(searchItemsData, typetext);
                                filteredCodeList = SearchCodeListInFav(General.SortedFavICD10_Map, typetext);
                                General.Fav_icd10_Ungroupsortedlist = UngroupICDFavList(filteredCodeList);
                                map_10_Ungroupdetail.put(groupList.get(0), General.Fav_icd10_Ungroupsortedlist);
                                map_10_details.put(groupList.get(0), filteredCodeList);
                                map_9_detail.put(groupList.get(1), matchedlist);
                                expListAdapter = new FavoritesExpandableListAdapter(context, s.toString(), groupList, map_10_details, map_10_Ungroupdetail, map_9_detail);
                                expListView.setAdapter(expListAdapter);
                                if (matchedlist.size() == 0 && filteredCodeList.size() == 0) {
                                    if (General.dialog == null) {
                                        General.ShowDialogue(context, "ICD 9-10", "Searched ICD is unavailable in Favorites.");
                                    } else if (!General.dialog.isShowing()) {
                                        General.ShowDialogue(context, "ICD 9-10", "Searched ICD is unavailable in Favorites.");
                                    }
                                    return;
                                }
                                expListView.expandGroup(0);
                                expListView.expandGroup(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            //endregion

            //region OnTouch Listener to hide the soft keypad when the list is touched.
            expListView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    General.hidesoftkeypad(context);
                    return false;
                }
            });
            // endregion

            //region ChildClickListener for ExpandableList View Item Click.
            expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                // Converts a tapped favourite. The list is disabled first so only one tap is
                // handled at a time; each ending path enables it again.
                public boolean onChildClick(ExpandableListView parent, final View v, int groupPosition, int childPosition, long id) {
                    try {
                        expListView.setEnabled(false);
                        General.hidesoftkeypad(context);
                        // Group 1 is ICD-9 and group 0 ICD-10; the choice goes into
                        // General.icdcode_type, which the lookup, the panel and every colour
                        // restore read.
                        if (groupPosition == 1) {
                            General.icdcode_type = "ICD9";
                            // Rows of both groups use the same view id for the code text.
                            View view = v.findViewById(R.id.tv_icd9code);
                            if (view instanceof TextView) {
                                tv_code = (TextView) view;
                                // Tagged "specified" and highlighted while the tap is handled; an
                                // unspecified ICD-10 code is retagged further down.
                                tv_code.setTag("specified");
                                tv_code.setBackgroundColor(Color.parseColor("#c9dced"));
                                tv_code.setTextColor(Color.parseColor("#ffffff"));
                            }
                        } else {
                            General.icdcode_type = "ICD10";
                            View view = v.findViewById(R.id.tv_icd9code);
                            if (view instanceof TextView) {
                                tv_code = (TextView) view;
                                tv_code.setTag("specified");
                                tv_code.setBackgroundColor(Color.parseColor("#c9dced"));
                                tv_code.setTextColor(Color.parseColor("#ffffff"));
                            }
                        }
                        // The logged-in branch and the branch for other users follow the same
                        // steps for obsolete, offline, unspecified and plain codes.
                        if (General.isuserLogin) {
                            if (groupPosition == 1) {
                                login_searchItemsData = General.Fav_icd9_list;
                            }
                            final SearchItems item = (SearchItems) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                            // A title containing "(red)" marks an obsolete code: the message is
                            // shown, the code turns red and no lookup starts.
                            if (item.title.contains("(red)")) {
                                General.ShowDialogue(context, "ICD 9-10", "Diagnosis code is obsolete.");
                                if (tv_code != null) {
                                    tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                    tv_code.setTextColor(Color.RED);
                                }
                                expListView.setEnabled(true);
                            } else {
                                // With the panel hidden the tap starts a conversion; with the
                                // panel open the tap only closes it.
                                if (counter == 0) {
                                    // Offline: the colour is restored and the list re-enabled
                                    // without a lookup.
                                    if (!General.isInternetconnected(context)) {
                                        if (tv_code != null) {
                                            if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
                                                tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                tv_code.setTextColor(Color.parseColor("#ff902c"));
                                            } else {
                                                if (General.icdcode_type.equalsIgnoreCase("ICD9")) {
                                                    tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                    tv_code.setTextColor(Color.parseColor("#84bae5"));
                                                } else {
                                                    tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                    tv_code.setTextColor(Color.parseColor("#1a68b4"));
                                                }
                                            }
                                        }
                                        General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
                                        expListView.setEnabled(true);
                                    } else {
                                        // Only ICD-10 codes whose title contains "Unspecified"
                                        // look for more specific codes first; if none come back,
                                        // the plain lookup runs instead.
                                        if (groupPosition == 0) {
                                            if (item.title.contains("Unspecified")) {
                                                try {
                                                    // The tag switches so every later colour restore
                                                    // uses the unspecified colour.
                                                    tv_code.setTag("unspecified");
                                                    GetUnspecifiedMapedICDs getcodes = new GetUnspecifiedMapedICDs(context, item.code) {
                                                        public void getUnspecifiedMapedICDsResult(ArrayList<SearchItems> unspifiedcodelist) {
                                                            if (unspifiedcodelist != null && unspifiedcodelist.size() > 0) {
                                                                // The popup is anchored on the row's main layout,
                                                                // whose screen position decides whether the popup
                                                                // opens at all.
                                                                UnspecifiedMappedCodePopup(v.findViewById(R.id.mainfavungroup_R), item,
                                                                        unspifiedcodelist);
                                                            } else {
                                                                getIcdCodes(item.code.toString().trim(), General.icdcode_type);
                                                            }
                                                        }
                                                    };
                                                    getcodes.execute();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                getIcdCodes(item.code.toString().trim(), General.icdcode_type);
                                            }
                                        } else {
                                            getIcdCodes(item.code.toString().trim(), General.icdcode_type);
                                        }

                                    }
                                } else {
                                    // The tap is spent on closing the panel; counter is reset at
                                    // once, before the slide-out animation.
                                    counter = 0;
                                    width = fav_Transparent_layout.getWidth();
                                    TranslateAnimation anim;
                                    anim = new TranslateAnimation(0, width, 0, 0);
                                    anim.setDuration(700);
                                    fav_Transparent_layout.setAnimation(anim);
                                    fav_Transparent_layout.setVisibility(View.GONE);
                                    // The end callback restores the colour and re-enables the
                                    // list; the main list is not rebuilt on this path.
                                    anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                            expListView.setEnabled(false);
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            expListView.setEnabled(true);
                                            if (tv_code != null) {
                                                if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
                                                    tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                    tv_code.setTextColor(Color.parseColor("#ff902c"));
                                                } else {
                                                    if (General.icdcode_type.equalsIgnoreCase("ICD9")) {
                                                        tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                        tv_code.setTextColor(Color.parseColor("#84bae5"));
                                                    } else {
                                                        tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                        tv_code.setTextColor(Color.parseColor("#1a68b4"));
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                }
                            }
                            // Consumes the click.
                            return true;
                        } else {

                            // Same steps as above for a user who is not logged in.
                            final SearchItems item = (SearchItems) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
                            if (item.title.contains("(red)")) {
                                General.ShowDialogue(context, "ICD 9-10", "Diagnosis code is obsolete.");
                                tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                tv_code.setTextColor(Color.RED);
                                expListView.setEnabled(true);
                            } else {

                                if (counter == 0) {
                                    if (!General.isInternetconnected(context)) {
                                        if (tv_code != null) {
                                            if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
                                                tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                tv_code.setTextColor(Color.parseColor("#ff902c"));
                                            } else {
                                                if (General.icdcode_type.equalsIgnoreCase("ICD9")) {
                                                    tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                    tv_code.setTextColor(Color.parseColor("#84bae5"));
                                                } else {
                                                    tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                    tv_code.setTextColor(Color.parseColor("#1a68b4"));
                                                }
                                            }
                                        }
                                        General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
                                        expListView.setEnabled(true);
                                    } else {
                                        if (groupPosition == 0) {

                                            if (item.title.contains("Unspecified")) {
                                                try {
                                                    tv_code.setTag("unspecified");
                                                    GetUnspecifiedMapedICDs getcodes = new GetUnspecifiedMapedICDs(context, item.code) {
                                                        public void getUnspecifiedMapedICDsResult(ArrayList<SearchItems> unspifiedcodelist) {
                                                            if (unspifiedcodelist != null && unspifiedcodelist.size() > 0) {
                                                                UnspecifiedMappedCodePopup(v.findViewById(R.id.mainfavungroup_R), item,
                                                                        unspifiedcodelist);
                                                            } else {
                                                                getIcdCodes(item.code.toString().trim(), General.icdcode_type);
                                                            }
                                                        }
                                                    };
                                                    getcodes.execute();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            } else {
                                                getIcdCodes(item.code.toString().trim(), General.icdcode_type);
                                            }
                                        } else {
                                            getIcdCodes(item.code.toString().trim(), General.icdcode_type);
                                        }
                                    }
                                } else {
                                    counter = 0;
                                    width = fav_Transparent_layout.getWidth();
                                    TranslateAnimation anim;
                                    anim = new TranslateAnimation(0, width, 0, 0);
                                    anim.setDuration(700);
                                    fav_Transparent_layout.setAnimation(anim);
                                    fav_Transparent_layout.setVisibility(View.GONE);
                                    anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                            expListView.setEnabled(false);
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            expListView.setEnabled(true);
                                            if (tv_code != null) {
                                                if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
                                                    tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                    tv_code.setTextColor(Color.parseColor("#ff902c"));
                                                } else {
                                                    if (General.icdcode_type.equalsIgnoreCase("ICD9")) {
                                                        tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                        tv_code.setTextColor(Color.parseColor("#84bae5"));
                                                    } else {
                                                        tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                                        tv_code.setTextColor(Color.parseColor("#1a68b4"));
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                }
                            }
                            return true;

                        }
                    } catch (Exception e) {
                        if (tv_code != null) {
                            expListView.setEnabled(true);
                            if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
                                tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                tv_code.setTextColor(Color.parseColor("#ff902c"));
                            } else {
                                if (General.icdcode_type.equalsIgnoreCase("ICD9")) {
                                    tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                    tv_code.setTextColor(Color.parseColor("#84bae5"));
                                } else {
                                    tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                    tv_code.setTextColor(Color.parseColor("#1a68b4"));
                                }
                            }
                        }
                        e.printStackTrace();
                    }
                    return true;
                }
            });
            //endregion

            //region Outside Ungrouped List Touch Listener for Hide ICD-9 and ICD-10 Detail Ungroup List
            fav_Transparent_layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    if (counter == 1) {
                        counter = 0;
                        width = fav_Transparent_layout.getWidth();
                        TranslateAnimation anim;
                        anim = new TranslateAnimation(0, width, 0, 0);
                        anim.setDuration(700);
                        fav_Transparent_layout.setAnimation(anim);
                        fav_Transparent_layout.setVisibility(View.GONE);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                expListView.setEnabled(false);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                expListView.setEnabled(true);
                                if (tv_code != null) {
                                    if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
                                        tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                        tv_code.setTextColor(Color.parseColor("#ff902c"));
                                    } else {
                                        if (General.icdcode_type.equalsIgnoreCase("ICD9")) {
                                            tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                            tv_code.setTextColor(Color.parseColor("#84bae5"));
                                        } else {
                                            tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                            tv_code.setTextColor(Color.parseColor("#1a68b4"));
                                        }
                                    }
                                }
                                RefreshList();
                                Fav_searcheditText.setText("");
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }
                    return false;
                }
            });
            //endregion
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaving the screen clears the search text, which makes the text watcher restore the full
     * list, and closes an open panel. A message dialog is dismissed only when the panel was open.
     */
    @Override
    public void onPause() {
        super.onPause();
        Fav_searcheditText.setText("");
        if (counter == 1) {
            counter = 0;
            width = fav_Transparent_layout.getWidth();
            TranslateAnimation anim;
            anim = new TranslateAnimation(0, width, 0, 0);
            anim.setDuration(700);
            fav_Transparent_layout.setAnimation(anim);
            fav_Transparent_layout.setVisibility(View.GONE);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    expListView.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    expListView.setEnabled(true);
                    if (tv_code != null) {
                        if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
                            tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                            tv_code.setTextColor(Color.parseColor("#ff902c"));
                        } else {
                            if (General.icdcode_type.equalsIgnoreCase("ICD9")) {
                                tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                tv_code.setTextColor(Color.parseColor("#84bae5"));
                            } else {
                                tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                tv_code.setTextColor(Color.parseColor("#1a68b4"));
                            }
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            if (General.dialog != null) {
                if (General.dialog.isShowing()
                        ) {
                    General.dialog.dismiss();
                }
            }
        }
    }

    /**
     * Re-enables the list and closes any popup left open. For a user who is not logged in it then
     * decides from stored times whether to check the stored codes for expiry or to back up the
     * favourites.
     */
    @Override
    public void onResume() {
        super.onResume();
        expListView.setEnabled(true);
        // A popup still showing from before the pause is closed; its dismiss listener clears the
        // flag.
        if (General.isShownappListItempoup) {
            OpenOnListItemSelect.dismiss();
        }
        try {
            // Logged-in users skip both the expiry check and the backup.
            if (!General.isuserLogin) {
                final DBConnection mConnection = new DBConnection(context);
                ArrayList<SearchItems> mydataSet = mConnection.showAllList();
                ArrayList<SearchItems> mydataSet10 = mConnection.showAllListof10();
                // GETEXPIREDCODESDATE reads 0 until a check has run; that case checks at once in
                // the final branch.
                if (Preferences.readLong(context, "GETEXPIREDCODESDATE", 0) != 0) {

                    // 604800000 ms is seven days: 7 x 24 x 60 x 60 x 1000. The stored time is
                    // reset before the call, so the next check waits another seven days whatever
                    // the result.
                    if (System.currentTimeMillis() > (Preferences.readLong(context, "GETEXPIREDCODESDATE", 0) + 604800000)) {
                        Preferences.writeLong(context, "GETEXPIREDCODESDATE", System.currentTimeMillis());
                        if (mydataSet != null && mydataSet.size() > 0) {
                            // Builds a comma list of the non-obsolete codes, skipping titles
                            // containing "(red)". Example: 250.00 and 401.9 give " 250.00,
                            // 401.9,".
                            icd9codes = "";
                            for (int i = 0; i < mydataSet.size(); i++) {
                                if (!mydataSet.get(i).title.contains("(red)")) {
                                    icd9codes = icd9codes + " "
                                            + mydataSet.get(i).code + ",";
                                }
                            }
                        }
                        if (mydataSet10 != null && mydataSet10.size() > 0) {
                            icd10codes = "";
                            for (int j = 0; j < mydataSet10.size(); j++) {
                                if (!mydataSet10.get(j).title.contains("(red)")) {
                                    icd10codes = icd10codes + " "
                                            + mydataSet10.get(j).code + ",";
                                }
                            }

                            // Trimming and cutting the last character removes the trailing comma:
                            // " A10, B20," becomes "A10, B20". An empty list stays empty.
                            icd10codes = icd10codes.equals("") ? "" : icd10codes.trim().substring(0,
                                    icd10codes.trim().length() - 1);
                        }
                        // The check runs when either list has codes.
                        if ((icd9codes != null && icd9codes != "")
                                || (icd10codes != null && icd10codes != "")) {
                            // GetExpiredDiagnosis sends both lists; its result callback runs when
                            // the call has finished.
                            GetExpiredDiagnosis InvalidICDList = new GetExpiredDiagnosis(context, icd9codes, icd10codes) {
                                @Override
                                public void getExpiredDiagnosisResult(String result) {

                                    // These two replies mean nothing to update; any other reply
                                    // refreshes the list, rereads the tables and backs the
                                    // favourites up.
                                    if (result.equalsIgnoreCase("No Data Provided") || result.equalsIgnoreCase("NoDataLoaded")) {
                                    } else {
                                        RefreshList();
                                        ArrayList<SearchItems> oldICDList = mConnection.showAllList();
                                        ArrayList<SearchItems> oldICDList10 = mConnection.showAllListof10();
                                        // No backup without an address; FAVBACKUP_EMAIL is
                                        // preferred over EMAIL.
                                        if (Preferences
                                                .readString(context, "EMAIL",
                                                        "").equals("")
                                                && Preferences
                                                .readString(context,
                                                        "FAVBACKUP_EMAIL", "")
                                                .equals("")
                                        ) {
                                        } else {
                                            if (!Preferences
                                                    .readString(context,
                                                            "FAVBACKUP_EMAIL", "")
                                                    .equals("")) {
                                                Fav_BackupEmail = Preferences
                                                        .readString(
                                                                context,
                                                                "FAVBACKUP_EMAIL",
                                                                "").trim();
                                            } else {
                                                Fav_BackupEmail = Preferences
                                                        .readString(
                                                                context,
                                                                "EMAIL", "")
                                                        .trim();
                                            }
                                            Long curTime = System
                                                    .currentTimeMillis();
                                            // Nothing is sent when both tables are empty.
                                            if ((oldICDList != null && oldICDList.size() > 0)
                                                    || (oldICDList10 != null && oldICDList10
                                                    .size() > 0)) {
                                                if (oldICDList != null
                                                        && oldICDList.size() > 0) {
                                                    FavoriteIcds9code = "";

                                                    // A single favourite gets no separator; with
                                                    // several, each ends in "%" and the last one is cut
                                                    // after trimming. Example: A/alpha and B/beta give "
                                                    // A_ alpha% B_ beta%", then "A_ alpha% B_ beta".
                                                    if (oldICDList.size() == 1) {
                                                        FavoriteIcds9code = " "
                                                                + oldICDList
                                                                .get(0).code
                                                                + "_ "
                                                                + oldICDList
                                                                .get(0).title;
                                                    } else {
                                                        for (int i = 0; i < oldICDList
                                                                .size(); i++) {
                                                            FavoriteIcds9code = FavoriteIcds9code
                                                                    + " "
                                                                    + oldICDList
                                                                    .get(i).code
                                                                    + "_ "
                                                                    + oldICDList
                                                                    .get(i).title
                                                                    + "%";
                                                        }

                                                        FavoriteIcds9code = FavoriteIcds9code
                                                                .trim()
                                                                .substring(
                                                                        0,
                                                                        FavoriteIcds9code
                                                                                .trim().length()
                                                                                - 1);
                                                    }
                                                }
                                                if (oldICDList10 != null
                                                        && oldICDList10.size() > 0) {
                                                    FavoriteIcds10code = "";

                                                    if (oldICDList10.size() == 1) {
                                                        // ICD-10 entries add parent code and description, as
                                                        // " code_ title_ parentCode_ parentDesc".
                                                        FavoriteIcds10code = " "
                                                                + oldICDList10
                                                                .get(0).code
                                                                + "_ "
                                                                + oldICDList10
                                                                .get(0).title
                                                                + "_ "
                                                                + oldICDList10
                                                                .get(0).parentCode
                                                                + "_ "
                                                                + oldICDList10
                                                                .get(0).parentDesc;
                                                    } else {
                                                        for (int i = 0; i < oldICDList10
                                                                .size(); i++) {
                                                            FavoriteIcds10code = FavoriteIcds10code
                                                                    + " "
                                                                    + oldICDList10
                                                                    .get(i).code
                                                                    + "_ "
                                                                    + oldICDList10
                                                                    .get(i).title
                                                                    + "_ "
                                                                    + oldICDList10
                                                                    .get(i).parentCode
                                                                    + "_ "
                                                                    + oldICDList10
                                                                    .get(i).parentDesc
                                                                    + "%";
                                                        }
                                                        FavoriteIcds10code = FavoriteIcds10code
                                                                .trim()
                                                                .substring(
                                                                        0,
                                                                        FavoriteIcds10code
                                                                                .trim().length()
                                                                                - 1);
                                                    }
                                                }

                                                // The save time is recorded before the call, so the
                                                // daily backup counts from this backup.
                                                Preferences.writeBoolean(context, "SAVEFAV", true);
                                                Preferences.writeLong(context, "SAVEFAV_DATE", System.currentTimeMillis());
                                                SavefavoritesNonLoginUserCall SavefavoritesNonLoginUserCall = new SavefavoritesNonLoginUserCall(context, FavoriteIcds9code, FavoriteIcds10code, Fav_BackupEmail.trim()) {
                                                    @Override
                                                    public void getSaveUserFavoriteICDsResult(String result) {
                                                    }
                                                };
                                                SavefavoritesNonLoginUserCall.execute();
                                            }
                                        }
                                    }
                                }
                            };
                            InvalidICDList.execute();
                        }
                    } else {
                        // Expiry check not due: back up the favourites at most once a day, when an
                        // address is stored.
                        if (Preferences
                                .readString(context, "EMAIL", "")
                                .equals("")
                                && Preferences
                                .readString(context, "FAVBACKUP_EMAIL", "")
                                .equals("")
                                ) {
                        } else {
                            if (!Preferences
                                    .readString(context, "FAVBACKUP_EMAIL", "")
                                    .equals("")) {
                                Fav_BackupEmail = Preferences
                                        .readString(context,
                                                "FAVBACKUP_EMAIL", "").trim();
                            } else {
                                Fav_BackupEmail = Preferences.readString(
                                        context, "EMAIL", "").trim();
                            }
                            Long curTime = System.currentTimeMillis();
                            // Nothing to back up when both tables are empty.
                            if ((mydataSet != null && mydataSet.size() > 0)
                                    || (mydataSet10 != null && mydataSet10
                                    .size() > 0)) {
                                if (mydataSet != null && mydataSet.size() > 0) {
                                    FavoriteIcds9code = "";

                                    // Same payload format as the backup after an expiry check.
                                    if (mydataSet.size() == 1) {
                                        FavoriteIcds9code = " "
                                                + mydataSet.get(0).code
                                                + "_ "
                                                + mydataSet.get(0).title;
                                    } else {
                                        for (int i = 0; i < mydataSet.size(); i++) {
                                            FavoriteIcds9code = FavoriteIcds9code
                                                    + " "
                                                    + mydataSet.get(i).code
                                                    + "_ "
                                                    + mydataSet.get(i).title
                                                    + "%";
                                        }
                                        FavoriteIcds9code = FavoriteIcds9code
                                                .trim().substring(
                                                0,
                                                FavoriteIcds9code
                                                        .trim().length() - 1);
                                    }
                                }
                                if (mydataSet10 != null && mydataSet10.size() > 0) {
                                    FavoriteIcds10code = "";

                                    if (mydataSet10.size() == 1) {
                                        FavoriteIcds10code = " "
                                                + mydataSet10.get(0).code
                                                + "_ "
                                                + mydataSet10.get(0).title
                                                + "_ "
                                                + mydataSet10.get(0).parentCode
                                                + "_ "
                                                + mydataSet10.get(0).parentDesc;
                                    } else {
                                        for (int i = 0; i < mydataSet10.size(); i++) {
                                            FavoriteIcds10code = FavoriteIcds10code
                                                    + " "
                                                    + mydataSet10.get(i).code
                                                    + "_ "
                                                    + mydataSet10.get(i).title
                                                    + "_ "
                                                    + mydataSet10.get(i).parentCode
                                                    + "_ "
                                                    + mydataSet10.get(i).parentDesc
                                                    + "%";
                                        }
                                        FavoriteIcds10code = FavoriteIcds10code
                                                .trim().substring(
                                                0,
                                                FavoriteIcds10code
                                                        .trim().length() - 1);
                                    }
                                }
                                // SAVEFAV_DATE reads 0 until the first backup.
                                Long lastSavefavICDTime = Preferences.readLong(
                                        context, "SAVEFAV_DATE", 0);
                                if (lastSavefavICDTime != 0) {
                                    // Prints the last save time and the current time, formatted,
                                    // to standard output.
                                    System.out.println(DateFormat
                                            .getDateTimeInstance().format(
                                                    lastSavefavICDTime));
                                    System.out.println(DateFormat.getDateTimeInstance()
                                            .format(curTime));
                                    // 60 x 60 x 24 x 1000 = 86400000 ms, one day since the last
                                    // save.
                                    if (curTime > (Preferences.readLong(
                                            context, "SAVEFAV_DATE", 0) + (60 * 60 * 24 * 1000))) {
                                        Preferences
                                                .writeBoolean(context, "SAVEFAV", true);
                                        Preferences
                                                .writeLong(context, "SAVEFAV_DATE",
                                                        System.currentTimeMillis());
                                        SavefavoritesNonLoginUserCall SavefavoritesNonLoginUserCall = new SavefavoritesNonLoginUserCall(context, FavoriteIcds9code, FavoriteIcds10code, Fav_BackupEmail.trim()) {
                                            @Override
                                            public void getSaveUserFavoriteICDsResult(String result) {
                                            }
                                        };
                                        SavefavoritesNonLoginUserCall.execute();
                                    }
                                } else {
                                    // With no earlier save, one day after FIRSTTIME_LAUNCHED_DATE
                                    // is required; if that preference is missing it reads 0, so
                                    // any current time passes and the backup runs at once.
                                    if (curTime > (Preferences.readLong(
                                            context, "FIRSTTIME_LAUNCHED_DATE", 0) + (60 * 60 * 24 * 1000))) {
                                        Preferences
                                                .writeBoolean(context, "SAVEFAV", true);
                                        Preferences
                                                .writeLong(context, "SAVEFAV_DATE",
                                                        System.currentTimeMillis());
                                        SavefavoritesNonLoginUserCall SavefavoritesNonLoginUserCall = new SavefavoritesNonLoginUserCall(context, FavoriteIcds9code, FavoriteIcds10code, Fav_BackupEmail.trim()) {
                                            @Override
                                            public void getSaveUserFavoriteICDsResult(String result) {
                                            }
                                        };
                                        SavefavoritesNonLoginUserCall.execute();
                                    }
                                }

                            }
                        }
                    }
                } else {
                    // First check: the time is recorded so the seven-day interval starts now, then
                    // the check runs right away.
                    Preferences.writeLong(context, "GETEXPIREDCODESDATE", System.currentTimeMillis());

                    if (mydataSet != null && mydataSet.size() > 0) {
                        icd9codes = "";
                        for (int i = 0; i < mydataSet.size(); i++) {
                            if (!mydataSet.get(i).title.contains("(red)")) {
                                icd9codes = icd9codes + " "
                                        + mydataSet.get(i).code + ",";
                            }
                        }
                        // Same trailing-comma removal as for ICD-10 codes.
                        icd9codes = icd9codes.equals("") ? "" : icd9codes.trim().substring(0,
                                icd9codes.trim().length() - 1);
                    }
                    if (mydataSet10 != null && mydataSet10.size() > 0) {
                        for (int j = 0; j < mydataSet10.size(); j++) {
                            if (!mydataSet10.get(j).title.contains("(red)")) {
                                icd10codes = icd10codes + " "
                                        + mydataSet10.get(j).code + ",";
                            }
                        }
                        icd10codes = icd10codes.equals("") ? "" : icd10codes.trim().substring(0,
                                icd10codes.trim().length() - 1);
                    }

                    // Same expiry call and reply handling as in the seven-day branch above.
                    if ((icd9codes != null && icd9codes != "")
                            || (icd10codes != null && icd10codes != "")) {
                        GetExpiredDiagnosis InvalidICDList = new GetExpiredDiagnosis(
                                context, icd9codes, icd10codes) {
                            @Override
                            public void getExpiredDiagnosisResult(
                                    String result) {
                                if (result.equalsIgnoreCase("No Data Provided") || result.equalsIgnoreCase("NoDataLoaded"
                                        )) {
                                } else {
                                    RefreshList();
                                    ArrayList<SearchItems> oldICDList = mConnection.showAllList();
                                    ArrayList<SearchItems> oldICDList10 = mConnection.showAllListof10();
                                    if (Preferences.readString(context,
                                            "EMAIL", "").equals("")
                                            && Preferences.readString(
                                            context, "FAVBACKUP_EMAIL",
                                            "").equals("")
                                            ) {
                                    } else {
                                        if (!Preferences.readString(context,
                                                "FAVBACKUP_EMAIL", "")
                                                .equals("")) {
                                            Fav_BackupEmail = Preferences
                                                    .readString(
                                                            context,
                                                            "FAVBACKUP_EMAIL",
                                                            "").trim();
                                        } else {
                                            Fav_BackupEmail = Preferences
                                                    .readString(context,
                                                            "EMAIL", "")
                                                    .trim();
                                        }
                                        Long curTime = System
                                                .currentTimeMillis();
                                        if ((oldICDList != null && oldICDList
                                                .size() > 0)
                                                || (oldICDList10 != null && oldICDList10
                                                .size() > 0)) {
                                            if (oldICDList != null
                                                    && oldICDList.size() > 0) {
                                                FavoriteIcds9code = "";

                                                if (oldICDList.size() == 1) {
                                                    FavoriteIcds9code = " "
                                                            + oldICDList
                                                            .get(0)
                                                            .code
                                                            + "_ "
                                                            + oldICDList
                                                            .get(0)
                                                            .title;
                                                } else {
                                                    for (int i = 0; i < oldICDList
                                                            .size(); i++) {
                                                        FavoriteIcds9code = FavoriteIcds9code
                                                                + " "
                                                                + oldICDList
                                                                .get(
                                                                        i)
                                                                .code
                                                                + "_ "
                                                                + oldICDList
                                                                .get(
                                                                        i)
                                                                .title
                                                                + "%";
                                                    }

                                                    // Trim, then cut the final "%".
                                                    FavoriteIcds9code = FavoriteIcds9code
                                                            .trim()
                                                            .substring(
                                                                    0,
                                                                    FavoriteIcds9code
                                                                            .trim().length() - 1);
                                                }
                                            }
                                            if (oldICDList10 != null
                                                    && oldICDList10.size() > 0) {
                                                FavoriteIcds10code = "";

                                                if (oldICDList10.size() == 1) {
                                                    FavoriteIcds10code = " "
                                                            + oldICDList10
                                                            .get(0)
                                                            .code
                                                            + "_ "
                                                            + oldICDList10
                                                            .get(0).title
                                                            + "_ "
                                                            + oldICDList10
                                                            .get(0)
                                                            .parentCode
                                                            + "_ "
                                                            + oldICDList10
                                                            .get(0)
                                                            .parentDesc;
                                                } else {
                                                    for (int i = 0; i < oldICDList10
                                                            .size(); i++) {
                                                        FavoriteIcds10code = FavoriteIcds10code
                                                                + " "
                                                                + oldICDList10
                                                                .get(
                                                                        i)
                                                                .code
                                                                + "_ "
                                                                + oldICDList10
                                                                .get(
                                                                        i)
                                                                .title
                                                                + "_ "
                                                                + oldICDList10
                                                                .get(
                                                                        i)
                                                                .parentCode
                                                                + "_ "
                                                                + oldICDList10
                                                                .get(
                                                                        i)
                                                                .parentDesc
                                                                + "%";
                                                    }
                                                    // Trim, then cut the final "%".
                                                    FavoriteIcds10code = FavoriteIcds10code
                                                            .trim()
                                                            .substring(
                                                                    0,
                                                                    FavoriteIcds10code
                                                                            .trim().length() - 1);
                                                }
                                            }
                                            // Recorded before the call, as in the seven-day
                                            // branch.
                                            Preferences.writeBoolean(context, "SAVEFAV", true);
                                            Preferences.writeLong(context, "SAVEFAV_DATE", System.currentTimeMillis());
                                            SavefavoritesNonLoginUserCall SavefavoritesNonLoginUserCall = new SavefavoritesNonLoginUserCall(
                                                    context, FavoriteIcds9code, FavoriteIcds10code,
                                                    Fav_BackupEmail.trim()) {
                                                @Override
                                                public void getSaveUserFavoriteICDsResult(String result) {
                                                }
                                            };
                                            SavefavoritesNonLoginUserCall.execute();
                                        }
                                    }

                                }
                            }
                        };
                        InvalidICDList.execute();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the main list from current favourites with the current sort and no search text, and
     * replaces its adapter. It runs after the panel or popup closes and after expired codes were
     * reported. context, the view fields and the three maps must already be set by
     * initilizeLayouts.
     */
    public static void RefreshList() {
        if (General.isuserLogin) {
            // Empty shared lists are created when missing so the sorts and the adapter get lists.
            if (General.Fav_icd9_list == null) {
                General.Fav_icd9_list = new ArrayList<SearchItems>();
                General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
            }
            if (General.Fav_icd10_list == null) {
                General.Fav_icd10_list = new ArrayList<SearchItems>();
                General.Fav_icd10_sortedlist = new ArrayList<SearchItems>();
            }

            // Same sort rules as at start-up: code and description sorts reorder Fav_icd9_list in
            // place and share it as the sorted list.
            if (General.filterOption
                    .equalsIgnoreCase("Sort by Recently Added")) {
                try {
                    if (General.order_by.equalsIgnoreCase("d")) {
                        General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                        General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                        General.Fav_icd9_sortedlist = General
                                .SortByLatsetAdded_Ace(General.Fav_icd9_list);
                        General.SortedFavICD10_Map = getFav10sortedlist(
                                General.withoutsortingFavICD10_Map, "l",
                                "d");
                    }// End order by descending order
                    else {
                        General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                        General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                        General.Fav_icd9_sortedlist = General.Fav_icd9_list;
                        General.SortedFavICD10_Map = General.withoutsortingFavICD10_Map;
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }// End sort by Time
            else if (General.filterOption.equalsIgnoreCase("Sort by Code")) {
                try {
                    // BEGIN SORT ICD10 BY CODE.
                    if (General.order_by.equalsIgnoreCase("a")) {
                        try {
                            General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                            General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                            General.Fav_icd9_sortedlist = General.Fav_icd9_list;
                            Collections.sort(General.Fav_icd9_list,
                                    General.COMPARE_BY_CODE_ACE);
                            General.SortedFavICD10_Map = getFav10sortedlist(
                                    General.withoutsortingFavICD10_Map, "c",
                                    "a");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } // End order by Ascending order
                    else {
                        try {
                            General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                            General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                            General.Fav_icd9_sortedlist = General.Fav_icd9_list;
                            Collections
                                    .sort(General.Fav_icd9_list,
                                            General.COMPARE_BY_CODE_DEC);
                            General.SortedFavICD10_Map = getFav10sortedlist(
                                    General.withoutsortingFavICD10_Map, "c",
                                    "d");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } // End Sort by Code //
            else if (General.filterOption
                    .equalsIgnoreCase("Sort by Description")) {
                if (General.order_by.equalsIgnoreCase("a")) { //
                    try {
                        General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                        General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                        General.Fav_icd9_sortedlist = General.Fav_icd9_list;
                        Collections.sort(General.Fav_icd9_list,
                                General.COMPARE_BY_DESCRIPTION_ACE);
                        General.SortedFavICD10_Map = getFav10sortedlist(
                                General.withoutsortingFavICD10_Map, "d", "a");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        General.Fav_icd9_sortedlist = new ArrayList<SearchItems>();
                        General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                        General.Fav_icd9_sortedlist = General.Fav_icd9_list;
                        Collections.sort(General.Fav_icd9_list,
                                General.COMPARE_BY_DESCRIPTION_DEC);
                        General.SortedFavICD10_Map = getFav10sortedlist(
                                General.withoutsortingFavICD10_Map, "d", "d");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }// End Sort by DESCRIPTION

            // The flat list is derived after sorting, from the sorted map.
            General.Fav_icd10_Ungroupsortedlist = UngroupICDFavList(General.SortedFavICD10_Map);
            map_10_Ungroupdetail.put(groupList.get(0), General.Fav_icd10_Ungroupsortedlist);
            map_10_details.put(groupList.get(0), General.SortedFavICD10_Map);
            map_9_detail.put(groupList.get(1), General.Fav_icd9_sortedlist);
            expListAdapter = new FavoritesExpandableListAdapter(context, "", groupList,
                    map_10_details, map_10_Ungroupdetail, map_9_detail);
            expListView.setAdapter(expListAdapter);
            expListView.expandGroup(0);
            expListView.expandGroup(1);
        } else {
            // A user who is not logged in has both local tables reread and the ICD-10 rows
            // regrouped.
            con = new DBConnection(context);
            searchItemsData = new ArrayList<SearchItems>();
            searchItemsData = con.showAllList();
            searchItems10Data = new ArrayList<SearchItems>();
            General.withoutsortingFavICD10_Map = new LinkedHashMap<String, ArrayList<SearchItems>>();
            searchItems10Data = con.showAllListof10();
            if (searchItemsData == null) {
                searchItemsData = new ArrayList<SearchItems>();
            }
            if (searchItems10Data == null) {
                searchItems10Data = new ArrayList<SearchItems>();
            }
            // Same grouping as at start-up: lowercased "parentcode - parentdesc" keys in database
            // order.
            if (searchItems10Data != null && searchItems10Data.size() > 0) {
                for (int z = 0; z < searchItems10Data.size(); z++) {
                    if (General.withoutsortingFavICD10_Map
                            .containsKey(searchItems10Data.get(z).parentCode.trim().toLowerCase() + " - " +
                                    searchItems10Data.get(z).parentDesc.trim().toLowerCase())) {
                        ArrayList<SearchItems> searchItemslist = General.withoutsortingFavICD10_Map.get(searchItems10Data.get(z).parentCode.trim().toLowerCase() + " - " +
                                searchItems10Data.get(z).parentDesc.trim().toLowerCase());
                        SearchItems items = new SearchItems(searchItems10Data.get(z).code, TitleCaseString.toInitCap(searchItems10Data.get(z).title),
                                "true", "true", searchItems10Data.get(z).parentCode.trim().toLowerCase(), TitleCaseString.toInitCap(searchItems10Data.get(z).parentDesc), "");
                        searchItemslist.add(items);
                        General.withoutsortingFavICD10_Map.put(searchItems10Data.get(z).parentCode.trim().toLowerCase() + " - " +
                                searchItems10Data.get(z).parentDesc.trim().toLowerCase(), searchItemslist);
                    } else {
                        ArrayList<SearchItems> searchItemslist = new ArrayList<SearchItems>();
                        SearchItems items = new SearchItems(searchItems10Data.get(z).code, TitleCaseString.toInitCap(searchItems10Data.get(z).title),
                                "true", "true", searchItems10Data.get(z).parentCode.trim().toLowerCase(), TitleCaseString.toInitCap(searchItems10Data.get(z).parentDesc), "");
                        searchItemslist.add(items);
                        General.withoutsortingFavICD10_Map.put(searchItems10Data.get(z).parentCode.trim().toLowerCase() + " - " +
                                searchItems10Data.get(z).parentDesc.trim().toLowerCase(), searchItemslist);
                    }
                }
            }
            if (General.filterOption
                    .equalsIgnoreCase("Sort by Recently Added")) {
                try {
                    if (General.order_by.equalsIgnoreCase("d")) {
                        General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                        General.SortedFavICD10_Map = getFav10sortedlist(
                                General.withoutsortingFavICD10_Map, "l",
                                "d");
                    }// End order by descending order
                    else {
                        General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                        General.SortedFavICD10_Map = General.withoutsortingFavICD10_Map;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }// End sort by Time
            else if (General.filterOption.equalsIgnoreCase("Sort by Code")) {
                try {
                    // BEGIN SORT ICD10 BY CODE.
                    if (General.order_by.equalsIgnoreCase("a")) {
                        try {
                            General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                            General.SortedFavICD10_Map = getFav10sortedlist(
                                    General.withoutsortingFavICD10_Map, "c",
                                    "a");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } // End order by Ascending order
                    else {
                        try {
                            General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                            General.SortedFavICD10_Map = getFav10sortedlist(
                                    General.withoutsortingFavICD10_Map, "c",
                                    "d");
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } // End Sort by Code //
            else if (General.filterOption
                    .equalsIgnoreCase("Sort by Description")) {
                if (General.order_by.equalsIgnoreCase("a")) { //
                    try {
                        General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                        General.SortedFavICD10_Map = getFav10sortedlist(
                                General.withoutsortingFavICD10_Map, "d", "a");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        General.SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
                        General.SortedFavICD10_Map = getFav10sortedlist(
                                General.withoutsortingFavICD10_Map, "d", "d");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }// End Sort by DESCRIPTION

            General.Fav_icd10_Ungroupsortedlist = UngroupICDFavList(General.SortedFavICD10_Map);
            map_10_Ungroupdetail.put(groupList.get(0),
                    General.Fav_icd10_Ungroupsortedlist);

            map_10_details.put(groupList.get(0), General.SortedFavICD10_Map);
            // The ICD-9 rows keep database order.
            map_9_detail.put(groupList.get(1), searchItemsData);
            expListAdapter = new FavoritesExpandableListAdapter(context, "",
                    groupList, map_10_details, map_10_Ungroupdetail,
                    map_9_detail);
            expListView.setAdapter(expListAdapter);
            expListView.expandGroup(0);
            expListView.expandGroup(1);
        }
    }

    /**
     * Filters each group of codelist to items whose trimmed code or title contains the trimmed
     * typetext, ignoring case, and keeps only groups with a match. The result is a new HashMap, so
     * group order is lost, while items are shared with the source. Example: "e11" over groups "e11
     * - ..." [E11.9, E11.65] and "i10 - ..." [I10] keeps only the first group, with both items.
     */
    public Map<String, ArrayList<SearchItems>> SearchCodeListInFav(
            Map<String, ArrayList<SearchItems>> codelist, String typetext) {
        Map<String, ArrayList<SearchItems>> mappedList = new HashMap<String, ArrayList<SearchItems>>();
        try {
            // A null map or item throws inside the try; the groups gathered so far are returned.
            for (Map.Entry<String, ArrayList<SearchItems>> entry : codelist
                    .entrySet()) {
                String key = entry.getKey();
                ArrayList<SearchItems> value = entry.getValue();
                if (value != null && value.size() > 0) {
                    ArrayList<SearchItems> valuelist = new ArrayList<SearchItems>();
                    for (int k = 0; k < value.size(); k++) {
                        if (value.get(k).code.trim().toLowerCase()
                                .contains(typetext.trim().toLowerCase())
                                || value.get(k).title.trim().toLowerCase()
                                .contains(typetext.trim().toLowerCase())) {
                            valuelist.add(value.get(k));
                        }
                    }
                    // Groups without matches are left out, so an empty result means nothing
                    // matched anywhere.
                    if (valuelist.size() > 0) {
                        mappedList.put(key, valuelist);
                    }
                }
            }
        } catch (Exception e) {

        }
        return (mappedList);
    }

}
