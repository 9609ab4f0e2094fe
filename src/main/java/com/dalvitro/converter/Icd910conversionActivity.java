/*
 * Runs a two-pane ICD-9 to ICD-10 lookup screen inside a fragment. A search typed into the edit
 * text is sent as a paged SOAP request on a worker thread, and a main-thread Handler fills the
 * ICD-9 list with the results, appending further pages as the user scrolls to the bottom. Tapping
 * an ICD-9 row fetches its ICD-10 mappings on another worker thread, groups them by parent code,
 * and slides in from the right a panel with an expandable list; the static counter records whether
 * that panel is out. Tapping an unspecified ICD-10 child opens a full-screen popup of more
 * specific codes with a favorite toggle. Most views and results are kept in static fields so the
 * static runnables and lookup methods can reach them, so onCreateView must run before any of them.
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
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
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
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvitro.listexpandableadapters.IcdTenDetailsAdapter;
import com.dalvitro.listexpandableadapters.Search10codelistAdapter;
import com.dalvitro.listexpandableadapters.Search9codelistAdapter;
import com.dalvitro.methodcalls.AddRemoveFavCall;
import com.dalvitro.methodcalls.GetUnspecifiedMapedICDs;
import com.dalvitro.sqlite.DBConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtbc.transport.Connection1;

import org.ksoap2.serialization.SoapObject;

public class Icd910conversionActivity extends Fragment {
    View icd910conversionView;
    /**
     * Static so the static runnables and getIcdTenCodes can enable or disable the ICD-9 list;
     * assigned in initilizeLayouts.
     */
    static ListView ICD9_searchItems_listview;
    static ExpandableListView ICD10Items_Expandable_Listview;
    /**
     * Slide-in panel holding the ICD-10 expandable list; set to GONE at setup and animated in and
     * out horizontally.
     */
    static LinearLayout ICD10Transparent_layout;
    static DBConnection con;
    /**
     * First visible row seen at the last scroll-state change; compared with the new one to decide
     * the scroll direction for paging.
     */
    private int mLastFirstVisibleItem = 0;
    /**
     * Starts false, so paging is allowed until a scroll-state change sees the list stay still or
     * move toward the top.
     */
    private boolean mIsScrollingUp;
    /**
     * isCall is true while a next-page request is outstanding; isfirstsearch marks that the next
     * result replaces the list instead of appending to it; isfinish is cleared once an empty page
     * shows there is nothing more to load.
     */
    boolean isCall = false, isfirstsearch = false,isfinish=false;
    EditText ICD9_searcheditText;
    /**
     * Current ICD-9 adapter; onResume rebinds the list only when this is non-null.
     */
    Search9codelistAdapter adapter;
    /**
     * Reassigned for each group while ICD-10 results are grouped; the map keeps a reference to
     * each group's list.
     */
    static ArrayList<SearchItems> selItemsData;
    /**
     * counter is 0 while the ICD-10 panel is hidden and 1 once its slide-in has finished; width is
     * the distance the panel travels when it slides.
     */
    static int counter = 0,width;
    /**
     * Set to the hosting activity in onCreateView; the static methods and runnables use it for
     * dialogs, adapters and the Activity casts for runOnUiThread.
     */
    private static Context context;
    String device_info,Searchtext;
    /**
     * Last ICD-9 search response, written by the worker thread and read in handleMessage after
     * message 1 arrives.
     */
    SoapObject getIcdNineRes;
    static SoapObject  getIcdTenRes;
    /**
     * Maps each group label in groupList to its ICD-10 children; both are rebuilt on every ICD-10
     * lookup and handed to IcdTenDetailsAdapter.
     */
    private static Map<String, ArrayList<SearchItems>> map_rec_detail;
    private static List<String> groupList;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    private static String filter = "";
    /**
     * The unspecified-code popup, static so onResume can dismiss it when
     * General.isShownappListItempoup says it is open.
     */
    static PopupWindow OpenOnListItemSelect;
    /**
     * Code cell of the last tapped ICD-9 row; highlighted on tap and given back its resting colors
     * when the panel closes or no mapping is found.
     */
    static TextView tv_code;
    static String key;
    static IcdTenDetailsAdapter expListAdapter;
    DisplayMetrics metrics;
    /**
     * One dialog shared by the ICD-9 and ICD-10 loads; several failure paths set it to null after
     * dismissing it.
     */
    static ProgressDialog progressDialog;
    ImageView img_cleartext;
    TextView textview10_done;
    /**
     * Created fresh in every getIcdNineRes call; the worker thread sends message 1 to it once the
     * response, or null, is ready.
     */
    Handler handler;

    /**
     * Runs on the UI thread after an ICD-10 lookup has filled groupList and map_rec_detail. When
     * the panel is hidden it slides it in from the right over 700 ms, with the ICD-9 list disabled
     * until the animation ends and sets counter to 1; when the panel is already out it only swaps
     * the adapter. Either way it binds a fresh IcdTenDetailsAdapter and a child-click handler.
     */
    private static Runnable TenCodelistdetail = new Runnable() {
        public void run() {
            try {
            if (counter == 0) {

                AlphaAnimation alpha = new AlphaAnimation(0.0F, 1.0F);
                alpha.setInterpolator(new DecelerateInterpolator());
                alpha.setStartOffset(100);
                alpha.setDuration(600);
                // Starts the panel one width to the right, using the display width from
                // initilizeLayouts or the panel width measured on the last close, and moves it to
                // its resting x of 0.
                TranslateAnimation animation = new TranslateAnimation(width, 0, 0, 0);
                animation.setDuration(700);
                ICD10Transparent_layout.setVisibility(View.VISIBLE);
                ICD10Transparent_layout.setAnimation(animation);
                ICD10Transparent_layout.setFocusable(true);
                animation.setAnimationListener(new TranslateAnimation.AnimationListener() {
                    // counter only becomes 1 here, so taps made during the 700 ms slide still see
                    // the panel as hidden.
                    public void onAnimationEnd(Animation animation) {
                        ICD9_searchItems_listview.setEnabled(true);
                        counter = 1;
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                        ICD9_searchItems_listview.setEnabled(false);
                    }
                });
            }


                // A new adapter each time, so the panel shows exactly the groups from the latest
                // lookup.
                expListAdapter = new IcdTenDetailsAdapter(context, groupList, map_rec_detail);
                ICD10Items_Expandable_Listview.setAdapter(expListAdapter);

                // Expand the group when it is the only one
                if (groupList.size() == 1) {
                    ICD10Items_Expandable_Listview.expandGroup(0);
                }

                ICD10Items_Expandable_Listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        try {

                            // Children are the SearchItems stored in map_rec_detail for that
                            // group, in the order the response listed them.
                            SearchItems searchItems = (SearchItems) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);

                            // Unspecified codes offer the more specific mapped codes
                            if (searchItems.title.contains(("Unspecified"))) {
                                // The mapped-codes request runs asynchronously; the popup opens
                                // only if it returns at least one code, otherwise the tap has no
                                // visible effect.
                                new GetUnspecifiedMapedICDs(context, searchItems.code) {
                                    @Override
                                    public void getUnspecifiedMapedICDsResult(ArrayList<SearchItems> result) {
                                        if (result != null && result.size() > 0) {
                                            // The row's mainrow_l view is the anchor whose screen
                                            // position decides whether the popup may open.
                                            UnspecifiedMappedCodePopup(v.findViewById(R.id.mainrow_l), searchItems, result);
                                        }
                                    }
                                }.execute();
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                        // Returning true marks every child click as handled, whether or not a
                        // lookup started.
                        return true;
                    }
                });


                // Runs at once, before the slide starts; when a slide-in was set up, its start
                // callback disables the list again until the end callback enables it.
                ICD9_searchItems_listview.setEnabled(true);
            } catch (Exception ee) {
                 // A failure while binding the panel only closes the loading dialog if it is still
                 // up; the panel state is left as it was.
                 if (progressDialog != null) {

                    if (progressDialog.isShowing()) {

                        progressDialog.dismiss();
                        progressDialog = null;

                    }

                }
            }
        }

    };

    /**
     * Fetches the ICD-10 codes mapped to one ICD-9 code. The progress dialog is shown on the
     * calling UI thread, the SOAP call and the grouping run on a new thread, and every outcome
     * goes back to the main thread to close the dialog and either show the panel through
     * TenCodelistdetail or report no mapping through showNoMapping. Needs the context set in
     * onCreateView.
     */
    static void getIcdTenCodes(final String code) {

        progressDialog = ProgressDialog.show(context, "", "Loading ICD-10 data...");
        new Thread(new Runnable() {
            public void run() {

                try {
                    // The encrypted key is produced on each call and stored in the shared static
                    // key field.
                    key = General.getEncryptedKey("YOUR_SERVICE_KEY");

                    Connection1 con = new Connection1("getICD9andICD10CodesStandAlone", context);

                    // Asks for the mappings of the given code, with the code type declared as
                    // ICD9.
                    con.addProperties("icdCode", code);
                    con.addProperties("icdType","ICD9");
                    con.addProperties("Key", key);
                    con.Connect();

                    // A null result and a result with no properties both end in the no-mapping
                    // message.
                    getIcdTenRes = con.Result();

                    if (getIcdTenRes != null) {

                        if (getIcdTenRes.getPropertyCount() > 0) {

                            // First pass collects distinct group labels of the form PARENT_CODE -
                            // PARENT_Long_Description in first-seen order, so three codes under
                            // E11 and one under E13 give two groups.
                            groupList = new ArrayList<String>();
                            map_rec_detail = new HashMap<String, ArrayList<SearchItems>>();
                            String title_header = "NA", code = "NA", parent_code = "NA";


                            for(int j = 0; j < getIcdTenRes.getPropertyCount(); j++)
                            {

                                SoapObject ic = (SoapObject) getIcdTenRes.getProperty(j);

                                // getPropertySafelyAsString returns the given default when a field
                                // is absent, and the replace strips the anyType{} text ksoap2
                                // shows for an empty element, so a blank parent becomes an empty
                                // string.
                                parent_code = ic.getPropertySafelyAsString("PARENT_CODE","").toString().replace("anyType{}","");
                                title_header = ic.getPropertySafelyAsString("PARENT_Long_Description","").toString().replace("anyType{}","");

                                if(!groupList.contains(parent_code.trim() + " - " + title_header))
                                    groupList.add(parent_code.trim() + " - " + title_header);
                            }

                            // Second pass: for each group, every property is scanned again and the
                            // ones whose parent code matches the group label are collected.
                            for (int k = 0; k < groupList.size(); k++) {

                                selItemsData = new ArrayList<SearchItems>();

                                for (int j = 0; j < getIcdTenRes.getPropertyCount(); j++) {
                                    SoapObject ic = (SoapObject) getIcdTenRes.getProperty(j);
                                    String code1 = ic.getPropertySafelyAsString("PARENT_CODE","").toString().replace("anyType{}","");

                                    // An empty parent code becomes " - ", which trims to "-"; a
                                    // group whose parent code was blank is labelled " - Title",
                                    // whose first three characters also trim to "-", so codes with
                                    // a blank parent still land in their group.
                                    if(code1.trim().equals(""))
                                        code1 =" - ";

                                    // Matching compares the trimmed parent code with the first
                                    // three characters of the label, trimmed: for the label "E11 -
                                    // Type 2 diabetes" the prefix is "E11", so only rows whose
                                    // PARENT_CODE is exactly "E11" join that group.
                                    if(code1.trim().equals(groupList.get(k).toString().substring(0,3).trim())) {

                                        // Rows without a CODE field are skipped, and a group that
                                        // gets no coded row never gets a map entry.
                                        if(ic.hasProperty("CODE")) {
                                            code = ic.getPropertySafelyAsString("CODE","").toString().replace("anyType{}","");

                                            String desc = ic.getPropertySafelyAsString("CODE_DESCRIPTION","").toString().replace("anyType{}","");
                                            parent_code = ic.getPropertySafelyAsString("PARENT_CODE","").toString().replace("anyType{}","");
                                            title_header = ic.getPropertySafelyAsString("PARENT_Long_Description","").toString().replace("anyType{}","");
                                            // Description and group title pass through
                                            // TitleCaseString.toInitCap; the three string flags
                                            // are passed as they stand.
                                            SearchItems item = new SearchItems(code, TitleCaseString.toInitCap(desc), "false", "true", parent_code, TitleCaseString.toInitCap(title_header), "");

                                            selItemsData.add(item);

                                            // Putting the same list under the same key on every
                                            // match overwrites the entry with itself, so the map
                                            // ends up holding the group's complete list.
                                            map_rec_detail.put(groupList.get(k).toString(), selItemsData);
                                        }

                                    }

                                }


                            }

                            // The dismissal and the panel update are queued separately to the main
                            // thread; posted first, the dismissal runs first.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    if (progressDialog.isShowing()) progressDialog.dismiss();
                                }
                            });

                            // The panel views can only be changed on the main thread, and context
                            // has to be the hosting Activity for this cast to work.
                            if (groupList.size() > 0)
                                ((Activity) context).runOnUiThread(TenCodelistdetail);

                        } else {


                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    if (progressDialog.isShowing()) progressDialog.dismiss();
                                }
                            });
                            ((Activity) context).runOnUiThread(showNoMapping);


                        }

                    } else {

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                if (progressDialog.isShowing()) progressDialog.dismiss();
                            }
                        });
                        ((Activity) context).runOnUiThread(showNoMapping);

                    }
                } catch (Exception e) {
                    // Any failure, including a cast error on an unexpected property, closes the
                    // dialog and clears the shared reference.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {

                            try {
                                if (progressDialog != null) {

                                    if (progressDialog.isShowing()) {

                                        progressDialog.dismiss();
                                        progressDialog = null;

                                    }

                                }
                            } catch (Exception ee) {
                                ee.printStackTrace();

                            }
                        }
                    });
                    // an unreadable answer ends as an empty one: the row and the list come back
                    ((Activity) context).runOnUiThread(showNoMapping);

                }
            }
        }).start();


    }


    /**
     * Shows a full-screen popup listing the more specific codes mapped to an unspecified ICD-10
     * code, with a warning header and a favorite toggle for that code.
     * General.isShownappListItempoup is the single guard: it is set here and cleared by the
     * dismiss listener, so only one popup exists at a time.
     */
    private static void UnspecifiedMappedCodePopup(View anchorView, final SearchItems occurrence, ArrayList<SearchItems> result) {
        try {
            if(General.isShownappListItempoup)
                return;

            General.hidesoftkeypad(context);

            // Set before the position check; the early return below clears it again.
            General.isShownappListItempoup = true;

            int[] ListLocation = new int[2];

            int[] viewLocation = new int[2];

            anchorView.getLocationOnScreen(viewLocation);

            ICD10Items_Expandable_Listview.getLocationOnScreen(ListLocation);

            // Screen y grows downward, so a list top greater than the row top means the tapped row
            // is partly scrolled above the list and no popup is shown; a list top at 300 px with a
            // row top at 280 px stops here.
            if (ListLocation[1] > viewLocation[1]) {
                General.isShownappListItempoup = false;
                return;
            }

            OpenOnListItemSelect = new PopupWindow(context);

            // ACTION_OUTSIDE arrives for touches outside the popup because it is
            // outside-touchable; those dismiss it and are consumed.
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

            final View popup_view_list = LayoutInflater.from(context).inflate(R.layout.unspecifiedmappedcodepopup, null);

            final ListView unspecified_mappedlist =(ListView)popup_view_list.findViewById(R.id.mappedlist);

            final TextView header_tv = (TextView)popup_view_list.findViewById(R.id.header_tv);

            final TextView code_tv = (TextView)popup_view_list.findViewById(R.id.ICD9Code_tv);

            final TextView ICD9Description_tv = (TextView)popup_view_list.findViewById(R.id.ICD9Description_tv);

            final LinearLayout main_r = (LinearLayout) popup_view_list.findViewById(R.id.main_r);

            final ImageView img_btn_fav = (ImageView) popup_view_list.findViewById(R.id.favorites_imgbtn10);
            final LinearLayout llyout_icd10mainrow = (LinearLayout) popup_view_list.findViewById(R.id.llyout_icd10mainrow);
            final LinearLayout lyn_favorites_imgbtn = (LinearLayout) popup_view_list.findViewById(R.id.lyn_favorites_imgbtn);


            // The spans use character offsets into this exact sentence: 15 to 32 covers
            // "Unspecified Codes" in red, and 71 to 77 covers "ICD-10" in bold green. Any change
            // to the wording shifts these ranges.
            SpannableStringBuilder str = new SpannableStringBuilder("Try not to use Unspecified Codes. CMS now requires providers to select ICD-10 codes that accurately reflect the highest degree of detail.");
            str.setSpan(new ForegroundColorSpan(Color.RED), 15, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new ForegroundColorSpan(Color.parseColor("#34ab58")), 71, 77, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            str.setSpan(new StyleSpan(Typeface.BOLD), 71, 77, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            header_tv.setText(str);

            code_tv.setText(occurrence.code);
            ICD9Description_tv.setText(occurrence.title);

            // Stays true for as long as the popup is open; the dismiss listener clears it.
            General.isformappedlist = true;

            Search10codelistAdapter adapter1 = new Search10codelistAdapter(context, "", result);
            unspecified_mappedlist.setAdapter(adapter1);

            // A click handler that does nothing makes the row clickable, so the row consumes
            // touches on it itself.
            llyout_icd10mainrow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            // Any touch that reaches main_r closes the popup; returning false lets the touch go on
            // to normal handling.
            main_r.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    OpenOnListItemSelect.dismiss();
                    return false;
                }
            });


            // The initial favorite state comes from the in-memory favorite map when a user is
            // logged in and from the local ICD-10 favorites table otherwise; any error leaves the
            // star as inflated.
            boolean isUserloginde = General.isuserLogin;
            try {
                if (isUserloginde) {

                    String code = occurrence.code.trim();
                    boolean isFav = General.iscodeFav(General.withoutsortingFavICD10_Map, code);
                    if (!isFav)
                        img_btn_fav.setSelected(false);
                    else
                        img_btn_fav.setSelected(true);
                } else {
                    con = new DBConnection(context);
                    // An empty list means not a favorite; a null list leaves the star as inflated.
                    ArrayList<SearchItems> favItems = con.showItemsListofICD10(occurrence.code.trim());
                    if (favItems != null) {
                        if (favItems.size() <= 0) {
                            img_btn_fav.setSelected(false);
                        } else {
                            img_btn_fav.setSelected(true);
                            occurrence.is_Fav = "true";
                        }
                    }
                }
            } catch (Exception e) {

            }

            // The star is flipped first and the change is synced afterwards: logged-in users go
            // through AddRemoveFavCall with "add" or "remove", whose result is ignored, while
            // others change the local table, which is created first if needed. Errors are caught
            // and dropped.
            lyn_favorites_imgbtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (img_btn_fav.isSelected()) {
                            img_btn_fav.setSelected(false);
                            if (General.isuserLogin) {
                                AddRemoveFavCall addRemoveFavCall = new AddRemoveFavCall(context, occurrence.code.trim(), "remove") {
                                    @Override
                                    public void getFavResult(String result) {
                                    }
                                };
                                addRemoveFavCall.execute();
                            } else {
                                // Deletes only when the code is found in the local table.
                                con = new DBConnection(context);
                                con.CreateTableforicd10();
                                ArrayList<SearchItems> favItems = con.showItemsListofICD10(occurrence.code.trim());
                                if (favItems != null && favItems.size() > 0) {
                                    con.DeleteItem10(occurrence.code.trim());
                                }
                            }
                        } else {
                            img_btn_fav.setSelected(true);

                            if (General.isuserLogin) {
                                AddRemoveFavCall addRemoveFavCall = new AddRemoveFavCall(context, occurrence.code.trim(), "add") {
                                    @Override
                                    public void getFavResult(String result) {
                                    }
                                };
                                addRemoveFavCall.execute();
                            } else {
                                con = new DBConnection(context);
                                con.CreateTableforicd10();
                                ArrayList<SearchItems> favItems = con.showItemsListofICD10(occurrence.code.trim());


                                // Inserts only when the code is not already stored, so repeated
                                // taps do not add duplicate rows.
                                if (favItems.size() <= 0) {
                                    // Each field has its single quotes turned into backticks and
                                    // is then encrypted with General.Key before it goes into the
                                    // insert statement.
                                    String insertfavornot = "insert into FAVICD10 (Code , Description,ParentCode,ParentDesc)"
                                            + " values('"
                                            + AES.encrypt(General.Key, occurrence.code.trim().replace("'", "`")) + "', '"
                                            + AES.encrypt(General.Key, occurrence.title.trim().replace("'", "`")) + "', '"
                                            + AES.encrypt(General.Key, occurrence.parentCode.trim().replace("'", "`")) + "', '"
                                            + AES.encrypt(General.Key, occurrence.parentDesc.trim().replace("'", "`")) + "');";

                                    con.insertItem(insertfavornot);
                                }
                            }
                        }
                    } catch (Exception ee) {

                    }
                }
            });


            // Focusable plus outside-touchable lets the popup take key and touch input and still
            // hear about touches outside it; the transparent background and MATCH_PARENT size make
            // it a frameless full-screen overlay.
            OpenOnListItemSelect.setTouchable(true);
            OpenOnListItemSelect.setFocusable(true);
            OpenOnListItemSelect.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            OpenOnListItemSelect.setOutsideTouchable(true);
            OpenOnListItemSelect.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            OpenOnListItemSelect.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            OpenOnListItemSelect.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);


            OpenOnListItemSelect.setContentView(popup_view_list);

            // Shown centred with no offset, only if not already on screen.
            if (!OpenOnListItemSelect.isShowing())
                OpenOnListItemSelect.showAtLocation(popup_view_list, Gravity.CENTER, 0, 0);

            // Clears both shared flags, enables the ICD-10 list again and refreshes its adapter so
            // the panel redraws with current data.
            OpenOnListItemSelect.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    General.isformappedlist = false;
                    General.isShownappListItempoup = false;
                    ICD10Items_Expandable_Listview.setEnabled(true);
                    expListAdapter.notifyDataSetChanged();
                    ICD10Items_Expandable_Listview.invalidate();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Runs on the UI thread when an ICD-10 lookup finds nothing or fails: the tapped row gets its
     * resting colors back, the ICD-9 list is enabled again, and a message is shown unless
     * General.dialog is already on screen.
     */
    private static Runnable showNoMapping = new Runnable() {
        public void run() {

            if (tv_code != null) {
                tv_code.setBackgroundColor(Color.parseColor("#fafafa"));
                tv_code.setTextColor(Color.parseColor("#84bae5"));
            }

            ICD9_searchItems_listview.setEnabled(true);

            // The null-or-not-showing test keeps a second dialog from stacking on one already
            // visible; every message on this screen uses the same pattern.
            if (General.dialog == null) {
                General.ShowDialogue(context, "ICD 9-10", "No corresponding ICD-10 is available.");

            } else {
                if (!General.dialog.isShowing()) {
                    General.ShowDialogue(context, "ICD 9-10", "No corresponding ICD-10 is available.");
                }
            }
        }

    };

    /**
     * Binds the views, hides the panel and installs all listeners. Several close paths (touching
     * the search field, Done, clearing the text, touching the panel, tapping a list row, onResume)
     * run the same slide-out: only when counter is 1, they set counter to 0 at once, slide the
     * panel right by its own width over 700 ms, and keep the ICD-9 list disabled until the slide
     * ends.
     */
    void initilizeLayouts(View view) {
        ICD9_searchItems_listview = (ListView) view.findViewById(R.id.ICD9_searchItems_listview);
        ICD10Items_Expandable_Listview = (ExpandableListView) view.findViewById(R.id.ICD10Items_Expandable_Listview);
        ICD10Transparent_layout = (LinearLayout) view.findViewById(R.id.ICD10Transparent_layout);
        ICD9_searcheditText = (EditText) view.findViewById(R.id.ICD9_searcheditText);
        img_cleartext = (ImageView) view.findViewById(R.id.img_cleartext);
        textview10_done = (TextView) view.findViewById(R.id.textview10_done);
        // Forgets any dialog from an earlier screen so the null test in the message paths starts
        // over.
        General.dialog = null;
        // Full display width, used as the starting offset for the first slide-in before the panel
        // has ever been measured.
        width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        ICD10Transparent_layout.setVisibility(View.GONE);

        General.setFilterofedittext(ICD9_searcheditText, 50);
        General.isformappedlist = false;
        // Touching the search field closes the ICD-10 panel; returning false lets the field still
        // take focus.
        ICD9_searcheditText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (counter == 1) {

                    counter = 0;
                    // Measured here because the panel has been laid out by now; it slides right by
                    // exactly its own width.
                    width = ICD10Transparent_layout.getWidth();
                    final TranslateAnimation animation = new TranslateAnimation(0, width, 0, 0);
                    animation.setDuration(700);
                    ICD10Transparent_layout.setAnimation(animation);
                    // The panel is made GONE at once; the animation attached just before still
                    // plays as it disappears.
                    ICD10Transparent_layout.setVisibility(LinearLayout.GONE);
                    animation.setAnimationListener(new TranslateAnimation.AnimationListener() {

                        public void onAnimationEnd(Animation arg0) {
                            ICD9_searchItems_listview.setEnabled(true);
                            if (tv_code != null) {
                                tv_code.setBackgroundColor(Color.parseColor("#fafafa"));
                                tv_code.setTextColor(Color.parseColor("#84bae5"));
                            }

                        }

                        public void onAnimationRepeat(Animation arg0) {
                        }

                        public void onAnimationStart(Animation arg0) {
                            ICD9_searchItems_listview.setEnabled(false);
                        }
                    });

                }
                return false;
            }
        });

        // Done performs the same close as touching the search field.
        textview10_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (counter == 1) {

                    counter = 0;
                    width = ICD10Transparent_layout.getWidth();
                    final TranslateAnimation animation = new TranslateAnimation(0, width, 0, 0);
                    animation.setDuration(700);
                    ICD10Transparent_layout.setAnimation(animation);
                    ICD10Transparent_layout.setVisibility(LinearLayout.GONE);
                    animation.setAnimationListener(new TranslateAnimation.AnimationListener() {

                        public void onAnimationEnd(Animation arg0) {
                            ICD9_searchItems_listview.setEnabled(true);
                            if (tv_code != null) {
                                tv_code.setBackgroundColor(Color.parseColor("#fafafa"));
                                tv_code.setTextColor(Color.parseColor("#84bae5"));
                            }

                        }

                        public void onAnimationRepeat(Animation arg0) {
                        }

                        public void onAnimationStart(Animation arg0) {
                            ICD9_searchItems_listview.setEnabled(false);
                        }
                    });

                }
            }
        });

        img_cleartext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Emptying the text fires the watcher below, which hides this icon and closes the
                // panel.
                ICD9_searcheditText.setText("");
            }
        });

        ICD9_searcheditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // When user changed the Text

                try {

                    // The clear icon is visible only while the field has text.
                    if (cs.length() > 0) {
                        img_cleartext.setVisibility(View.VISIBLE);
                    } else {
                        img_cleartext.setVisibility(View.GONE);
                    }

                    // Clearing the field closes the panel but leaves the ICD-9 list as it was.
                    if (cs.length() == 0) {
                        if (counter == 1) {

                            counter = 0;
                            width = ICD10Transparent_layout.getWidth();
                            final TranslateAnimation animation = new TranslateAnimation(0, width, 0, 0);
                            animation.setDuration(700);
                            ICD10Transparent_layout.setAnimation(animation);
                            ICD10Transparent_layout.setVisibility(LinearLayout.GONE);
                            animation.setAnimationListener(new TranslateAnimation.AnimationListener() {

                                public void onAnimationEnd(Animation arg0) {
                                    ICD9_searchItems_listview.setEnabled(true);
                                    if (tv_code != null) {
                                        tv_code.setBackgroundColor(Color.parseColor("#fafafa"));
                                        tv_code.setTextColor(Color.parseColor("#84bae5"));
                                    }

                                }

                                public void onAnimationRepeat(Animation arg0) {
                                }

                                public void onAnimationStart(Animation arg0) {
                                    ICD9_searchItems_listview.setEnabled(false);
                                }
                            });

                        }

                    }
                } catch (Exception ee) {

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ICD9_searcheditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of Enter starts a search and is consumed, even when offline;
                // every other key event returns false and goes on to the field.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    General.hidesoftkeypad(context);

                    Searchtext = ICD9_searcheditText.getText().toString().trim();


                    if (!General.isInternetconnected(context)) {

                        General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");

                    } else {

                        // Page 1 together with isfirstsearch makes the response replace the
                        // current list.
                        General.Page_number = 1;

                        getIcdNineRes(Searchtext);
                        // Setting the flags after the request starts is enough, because the
                        // response is handled in handleMessage on this same main thread, which
                        // cannot run until this listener returns.
                        isfirstsearch = true;
                        isfinish = true;

                    }
                    return true;
                }
                return false;
            }
        });

        // Touching the list hides the keyboard and still lets the list scroll.
        ICD9_searchItems_listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                General.hidesoftkeypad(context);
                return false;
            }
        });

        ICD9_searchItems_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                // The list stays disabled while the tap is handled, which blocks double taps; each
                // branch below enables it again, or the lookup path does when it finishes.
                ICD9_searchItems_listview.setEnabled(false);
                View text_color_chng = v.findViewById(R.id.ICD9Code_tv);
                if (text_color_chng instanceof TextView) {
                    // Kept in the static field so later callbacks can give this row its colors
                    // back.
                    tv_code = (TextView) text_color_chng;
                    tv_code.setBackgroundColor(Color.parseColor("#c9dced"));
                    tv_code.setTextColor(Color.parseColor("#ffffff"));

                }

                try {

                    General.hidesoftkeypad(context);

                    final SearchItems occurrence = General.searchItemsData_ICD9.get(position);

                    // Titles marked "(red)" are obsolete codes
                    if (occurrence.title.contains(("(red)"))) {
                        if (tv_code != null) {
                            tv_code.setBackgroundColor(Color.parseColor("#fafafa"));
                            tv_code.setTextColor(Color.RED);
                        }

                        if (General.dialog == null) {
                            General.ShowDialogue(context, "ICD 9-10", "Diagnosis code is obsolete.");

                        } else {
                            if (!General.dialog.isShowing()) {
                                General.ShowDialogue(context, "ICD 9-10", "Diagnosis code is obsolete.");


                            }
                        }
                        ICD9_searchItems_listview.setEnabled(true);

                    } else {

                        // With the panel hidden a tap looks up ICD-10 codes; with it showing, a
                        // tap only closes the panel, so a second tap is needed to look up a new
                        // code.
                        if (counter == 0) {
                            if (!General.isInternetconnected(context)) {

                                if (tv_code != null) {
                                    tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                    // The resting text color depends on is_Exists, so rows flagged
                                    // true and false look different.
                                    if (occurrence.is_Exists.equalsIgnoreCase("true")) {
                                        tv_code.setTextColor(Color.parseColor("#84bae5"));
                                    } else {
                                        tv_code.setTextColor(Color.parseColor("#5858bc"));
                                    }
                                }

                                General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
                                ICD9_searchItems_listview.setEnabled(true);
                            } else {

                                // Only rows with is_Exists "true" go to the network; others show
                                // the no-mapping message without a request.
                                if (occurrence.is_Exists.equalsIgnoreCase("true")) {
                                    getIcdTenCodes(occurrence.code.toString().trim());
                                } else {

                                    if (General.dialog == null) {
                                        General.ShowDialogue(context, "ICD 9-10", "No corresponding ICD-10 is available.");

                                    } else {
                                        if (!General.dialog.isShowing()) {
                                            General.ShowDialogue(context, "ICD 9-10", "No corresponding ICD-10 is available.");
                                        }
                                    }
                                    ICD9_searchItems_listview.setEnabled(true);
                                    tv_code.setTextColor(Color.parseColor("#5858bc"));
                                    tv_code.setBackgroundColor(Color.parseColor("#fafafa"));
                                }


                            }


                        } else {
                            // Closing from a row tap gives that row its resting colors according
                            // to its own is_Exists flag.
                            counter = 0;
                            width = ICD10Transparent_layout.getWidth();
                            final TranslateAnimation animation = new TranslateAnimation(0, width, 0, 0);
                            animation.setDuration(700);
                            ICD10Transparent_layout.setAnimation(animation);
                            ICD10Transparent_layout.setVisibility(LinearLayout.GONE);
                            animation.setAnimationListener(new TranslateAnimation.AnimationListener() {

                                public void onAnimationEnd(Animation animaion1) {
                                    ICD9_searchItems_listview.setEnabled(true);
                                    if (tv_code != null) {
                                        tv_code.setBackgroundColor(Color.parseColor("#fafafa"));

                                        if (occurrence.is_Exists.equalsIgnoreCase("true")) {
                                            tv_code.setTextColor(Color.parseColor("#84bae5"));
                                            tv_code.setBackgroundColor(Color.parseColor("#fafafa"));
                                        } else {
                                            tv_code.setTextColor(Color.parseColor("#5858bc"));
                                            tv_code.setBackgroundColor(Color.parseColor("#fafafa"));
                                        }

                                    }


                                }

                                public void onAnimationRepeat(Animation animation) {
                                }

                                public void onAnimationStart(Animation animation) {
                                    ICD9_searchItems_listview.setEnabled(false);
                                }
                            });

                        }
                    }

                } catch (Exception ee) {

                }


            }
        });

        // Direction is measured only when the scroll state changes: a first visible row higher
        // than last time means moving down the list and allows paging, while the same or a lower
        // row counts as up and blocks it; going from row 5 to row 12 sets mIsScrollingUp to false.
        ICD9_searchItems_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {

                    if (view.getId() == ICD9_searchItems_listview.getId()) {
                        final int currentFirstVisibleItem = ICD9_searchItems_listview.getFirstVisiblePosition();

                        if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                            mIsScrollingUp = false;
                        } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                            mIsScrollingUp = true;
                        } else {
                            mIsScrollingUp = true;
                        }

                        mLastFirstVisibleItem = currentFirstVisibleItem;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                try {
                    // Paging is considered only while moving down.
                    if (!mIsScrollingUp) {
                        // didn't scroll any
                        if (firstVisibleItem == 0) {
                            // At the very top with no offset, nothing is done.
                            View v = ICD9_searchItems_listview.getChildAt(0);
                            int offset = (v == null) ? 0 : v.getTop();

                            if (offset == 0) {
                                return;
                            }
                        }


                        // reached the end of the list: load the next page
                        else if ((totalItemCount - visibleItemCount) == firstVisibleItem) {
                            // The branch is taken when firstVisibleItem equals the total minus the
                            // visible count; 40 rows with 8 on screen means first visible row 32.
                            // A missing child counts as offset 0 and lets the load go ahead.
                            View v = ICD9_searchItems_listview.getChildAt(totalItemCount - 1);
                            int offset = (v == null) ? 0 : v.getTop();

                            if (offset == 0) {

                                // The checks run as a posted task on the main thread: no load
                                // during a first search, none while a page request is outstanding,
                                // and none after an empty page has cleared isfinish.
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(new Runnable() {
                                    public void run() {

                                        if (!isfirstsearch) {

                                            if (!isCall) {


                                                if (!General.isInternetconnected(context)) {

                                                    General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");

                                                } else {

                                                    if (isfinish) {
                                                        // The page number is raised before the request;
                                                        // handleMessage lowers it again if that page comes
                                                        // back empty.
                                                        General.Page_number++;
                                                        getIcdNineRes(Searchtext);
                                                        isCall = true;
                                                    }
                                                }
                                            }
                                        }
                                    }


                                });

                            }
                        }

                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });


        // Touching the panel closes it; returning false passes the touch on.
        ICD10Transparent_layout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                if (counter == 1) {

                    counter = 0;
                    width = ICD10Transparent_layout.getWidth();
                    final TranslateAnimation animation = new TranslateAnimation(0, width, 0, 0);
                    animation.setDuration(700);
                    ICD10Transparent_layout.setAnimation(animation);
                    ICD10Transparent_layout.setVisibility(LinearLayout.GONE);
                    animation.setAnimationListener(new TranslateAnimation.AnimationListener() {

                        public void onAnimationEnd(Animation arg0) {
                            ICD9_searchItems_listview.setEnabled(true);
                            if (tv_code != null) {
                                tv_code.setBackgroundColor(Color.parseColor("#fafafa"));
                                tv_code.setTextColor(Color.parseColor("#84bae5"));
                            }

                        }

                        public void onAnimationRepeat(Animation arg0) {
                        }

                        public void onAnimationStart(Animation arg0) {
                            ICD9_searchItems_listview.setEnabled(false);
                        }
                    });

                }
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Set before anything else, since initilizeLayouts and every lookup path read the static
        // context.
        context = getActivity();

        icd910conversionView = inflater.inflate(R.layout.activity_icd910conversion, container, false);

        initilizeLayouts(icd910conversionView);

        return icd910conversionView;
    }


    @Override
    public void onResume() {
        // On return to the screen any open popup is closed, then either a search handed over
        // through General.fromSpec and General.searchspeccode runs, or the field is reset, the
        // shared ICD-9 results are rebound, the panel is closed and any open dialog dismissed.
        // Exceptions are swallowed.
        super.onResume();

        try {

            if (General.isShownappListItempoup) {
                OpenOnListItemSelect.dismiss();
            }


            if (General.fromSpec) {
                General.fromSpec = false;
                // Setting the text fires the watcher, which shows the clear icon when the code is
                // not empty.
                ICD9_searcheditText.setText(General.searchspeccode);

                if (!General.isInternetconnected(context)) {

                    General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");

                } else {

                    General.Page_number = 1;
                    getIcdNineRes(General.searchspeccode);
                    isfirstsearch = true;
                    isfinish = true;
                    // Cleared so the handed-over code is used only once.
                    General.searchspeccode = "";


                }


            } else {

                ICD9_searcheditText.setText("");
                Searchtext = "";

                // The list is rebound only if an adapter already exists from an earlier search in
                // this fragment instance.
                if (adapter != null && ICD9_searchItems_listview!=null) {
                    if (General.searchItemsData_ICD9 != null) {
                        adapter = new Search9codelistAdapter(context, "", General.searchItemsData_ICD9);
                        ICD9_searchItems_listview.setAdapter(adapter);
                    }

                }

                if (counter == 1) {

                    counter = 0;
                    width = ICD10Transparent_layout.getWidth();
                    final TranslateAnimation animation = new TranslateAnimation(0, width, 0, 0);
                    animation.setDuration(700);
                    ICD10Transparent_layout.setAnimation(animation);
                    ICD10Transparent_layout.setVisibility(LinearLayout.GONE);
                    animation.setAnimationListener(new TranslateAnimation.AnimationListener() {

                        public void onAnimationEnd(Animation arg0) {
                            ICD9_searchItems_listview.setEnabled(true);
                            if (tv_code != null) {
                                tv_code.setBackgroundColor(Color.parseColor("#fafafa"));
                                tv_code.setTextColor(Color.parseColor("#84bae5"));
                            }

                        }

                        public void onAnimationRepeat(Animation arg0) {
                        }

                        public void onAnimationStart(Animation arg0) {
                            ICD9_searchItems_listview.setEnabled(false);
                        }
                    });

                }

                if (General.dialog != null) {
                    if (General.dialog.isShowing()) {
                        General.dialog.dismiss();
                    }
                }


            }


        } catch (Exception e) {

        }


    }


    /**
     * Requests one page of ICD-9 search results on a worker thread and hands the result to a
     * main-thread Handler. The first page, with isfirstsearch true, starts a new
     * General.searchItemsData_ICD9; later pages are appended and the list jumps to the first new
     * row. An empty answer on a first search clears the list and shows a message; on a later page
     * it stops paging.
     */
    private void getIcdNineRes(final String SearchText) {

        progressDialog = ProgressDialog.show(context, "", "Loading ICD-9 data...");
        // started once the handler below is set
        Thread worker = new Thread(new Runnable() {
            public void run() {
                try {
                    // Device info and an encrypted key travel with every request.
                    device_info = General.getDeviceInfo();
                    key = General.getEncryptedKey("YOUR_SERVICE_KEY");

                    Connection1 con = new Connection1("ContextBasedICDsSearching", context);

                    con.addProperties("SearchText", SearchText);
                    con.addProperties("CodeType", "icd9");
                    // Paging parameters come from the shared General.Page_number and
                    // General.Page_size.
                    con.addProperties("PageNumber", General.Page_number);
                    con.addProperties("PageSize", General.Page_size);
                    con.addProperties("deviceInfo", device_info);
                    con.addProperties("Key", key);
                    con.Connect();

                    // Stored in the field because handleMessage reads getIcdNineRes after the
                    // message arrives.
                    getIcdNineRes = con.Result();
                    SoapObject mpi_details = getIcdNineRes;
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    // a failed request is handled as an empty answer
                    getIcdNineRes = null;
                    Icd910conversionActivity.this.handler.sendEmptyMessage(1);
                    // Queued after message 1 on the same main queue, so it runs after
                    // handleMessage and only acts if the dialog is somehow still showing.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {

                            try {
                                if (progressDialog != null) {

                                    if (progressDialog.isShowing()) {

                                        progressDialog.dismiss();
                                        progressDialog = null;

                                    }

                                }
                            } catch (Exception ee) {
                                ee.printStackTrace();

                            }
                        }
                    });

                }
            }
        });

        // Handler() binds to the looper of the thread calling getIcdNineRes, which is the main
        // thread in every call here, so handleMessage can update the list views.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {

                    if (getIcdNineRes != null && getIcdNineRes.getPropertyCount() > 0) {

                            if (isfirstsearch) {
                                // A fresh list only for the first page; later pages add to the
                                // existing one.
                                General.searchItemsData_ICD9 = new ArrayList<SearchItems>();
                            }


                            for (int k = 0; k < getIcdNineRes.getPropertyCount(); k++) {
                                SoapObject ic = (SoapObject) getIcdNineRes.getProperty(k);

                                // A field is read only when the object's text form mentions its
                                // name, so a missing CODE, DESCRIPTION or IS_BILLING_ICD becomes
                                // an empty string.
                                String code = (ic.toString().contains("CODE")) ? ic.getPropertyAsString("CODE").toString() : "";
                                String desc = (ic.toString().contains("DESCRIPTION")) ? ic.getPropertyAsString("DESCRIPTION").toString() : "";
                                String billedOrNot = "";
                                if (ic.toString().contains("IS_BILLING_ICD")) {
                                    billedOrNot = ic.getPropertyAsString("IS_BILLING_ICD").toString();
                                }

                                SearchItems item = new SearchItems(code, TitleCaseString.toInitCap(desc), "false", billedOrNot, "", "", "");
                                General.searchItemsData_ICD9.add(item);
                            }

                            // A new adapter over the whole list on every page, with the search
                            // text passed along.
                            adapter = new Search9codelistAdapter(context, SearchText, General.searchItemsData_ICD9);
                            ICD9_searchItems_listview.setAdapter(adapter);


                            if (isfirstsearch) {
                                isfirstsearch = false;
                            } else {


                                // Jumps to the first row of the new page: 20 rows already shown
                                // plus a page of 20 gives size 40 and selection 40 - 20 = 20.
                                ICD9_searchItems_listview.setSelection(General.searchItemsData_ICD9.size() - getIcdNineRes.getPropertyCount());
                                isCall = false;
                            }


                    } else {
                            // Empty first page: the list is emptied and redrawn, and a message
                            // says nothing was found.
                            if (isfirstsearch) {
                                isfirstsearch = false;
                                if (General.searchItemsData_ICD9 != null) {
                                    General.searchItemsData_ICD9.clear();

                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                    ICD9_searchItems_listview.invalidate();
                                }


                                if (General.dialog == null) {
                                    General.ShowDialogue(context, "ICD 9-10", "No ICD-9 is available.");

                                } else {
                                    if (!General.dialog.isShowing()) {
                                        General.ShowDialogue(context, "ICD 9-10", "No ICD-9 is available.");

                                    }
                                }


                            } else {

                                // Empty later page: paging stops with isfinish false, and the page
                                // number goes back to the last page that had data, for example
                                // from 4 to 3 after page 4 came back empty.
                                isCall = false;
                                isfinish = false;
                                General.Page_number--;

                            }

                    }
                }
                // Runs for every message, so the loading dialog closes on success and on failure
                // alike.
                progressDialog.dismiss();

            }
        };
        worker.start();
    }

}
