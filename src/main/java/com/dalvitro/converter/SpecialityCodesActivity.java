/*
 * Shows diagnosis codes in one of two modes and looks up a tapped code's counterpart codes over
 * SOAP. When General.isuserLogin is set, a flat list of most-used diagnoses and a provider chooser
 * are used; otherwise a grouped list of the chosen specialty's diagnoses and a specialty chooser
 * are used. A row tap disables the list, marks the tapped code cell in tv_code and calls
 * getIcdTenCodes, whose background thread then posts either TenCodelistdetail, which slides the
 * detail panel in and sets counter to 1, or showNoMapping. Unspecified codes may first open a
 * popup of more specific mapped codes through UnspecifiedMappedCodePopup. Most state is static or
 * lives in General, so listeners, popups and the static runnables all read and reset the same
 * flags, lists and views.
 */
package com.dalvitro.converter;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.fragment.app.Fragment;

import com.dalvitro.listexpandableadapters.Icd10Adapter;
import com.dalvitro.listexpandableadapters.IcdNineDetailsAdapter;
import com.dalvitro.listexpandableadapters.IcdTenDetailsAdapter;
import com.dalvitro.listexpandableadapters.ProviderlistAdapter;
import com.dalvitro.listexpandableadapters.Search10codelistAdapter;
import com.dalvitro.listexpandableadapters.SpecialityExpandableListAdapter;
import com.dalvitro.listexpandableadapters.SpecialityListAdapter;
import com.dalvitro.methodcalls.AddRemoveFavCall;
import com.dalvitro.methodcalls.FavoritesCall;
import com.dalvitro.methodcalls.GetSpecialistcategoryListCall;
import com.dalvitro.methodcalls.GetSpecialityDiagnosiscall;
import com.dalvitro.methodcalls.GetUnspecifiedMapedICDs;
import com.dalvitro.methodcalls.MostUsedDiaCall;
import com.dalvitro.sqlite.DBConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtbc.transport.Connection1;

import org.ksoap2.serialization.SoapObject;

public class SpecialityCodesActivity extends Fragment {
	ListView specItems_ListView;
	/**
	 * Most-used diagnosis list, visible only in logged-in mode. It is static because the static
	 * runnables and the popup dismiss listener re-enable it after a tap has disabled it.
	 */
	static ListView speciality_ListView;
	/**
	 * Adapter currently set on speciality_ListView. It is replaced on every search keystroke, and
	 * the mapped-code popup's dismiss listener refreshes it if it is not null.
	 */
	static Search10codelistAdapter MostUsedDiaListadapter;
	/**
	 * Filtered subset produced by isCodeExists for the current search text; the full list stays in
	 * General.MostUsedDiaList so clearing the search can restore it.
	 */
	ArrayList<SearchItems> MostUsedDiaList;
	/**
	 * The detail text views are looked up in initilizeLayouts and exposed statically; this class
	 * itself never writes text into them.
	 */
	public static TextView detailDescription_tv;
	public static TextView detailCode_tv;
	public static TextView categoryDes_tv;
	public static TextView includesDes_tv;
	public static TextView excludes1Des_tv;
	public static TextView excludes2Des_tv;
	TextView sel_provider_tv;
	TextView textview_title;
	TextView textview_done;
	/**
	 * Bound to the same view id as textview_title, so the "ICD-10" or "ICD-9" label that
	 * TenCodelistdetail sets here replaces the title bar text.
	 */
	static TextView Icd_tv;
	/**
	 * Grouped specialty diagnosis list, visible only when no user is logged in; its child clicks
	 * start the ICD-9 to ICD-10 lookup.
	 */
	static ExpandableListView speciality_expListView;
	/**
	 * List inside the detail panel that shows the lookup result grouped by parent code, built from
	 * groupList and map_rec_detail.
	 */
	static ExpandableListView specItems_expandableListView;
	SpecialityExpandableListAdapter expListAdapter;
	Icd10Adapter icd10ListAdapter;
	/**
	 * Progress dialog shown by getIcdTenCodes while the SOAP call runs and dismissed by the
	 * background thread before it posts a result runnable.
	 */
	static ProgressDialog progressDialog;
	public static RelativeLayout spec_icd10_detail_layout;
	public static RelativeLayout spec_icdlist_layout;
	static RelativeLayout lyn_title;
	/**
	 * counter is 0 while the detail panel is hidden or sliding out, and becomes 1 only when
	 * TenCodelistdetail's slide-in animation ends. Every close handler tests it for 1 and resets
	 * it to 0 before the slide-out finishes. width is the horizontal slide distance: first the
	 * display width, later the panel's own width read just before each slide-out.
	 */
	static int counter, width;

	/**
	 * Adapter of the ICD-10 result list; kept so the mapped-code popup's dismiss listener can
	 * refresh it.
	 */
	static IcdTenDetailsAdapter icdTenDetailsAdapter;
	/**
	 * Code cell of the last tapped main-list row. Its tag is "specified" or "unspecified", and
	 * every restore step reads the tag to choose the normal colour or #ff902c. It stays null until
	 * the first row tap, which is why most restore steps test it first.
	 */
	static TextView tv_code;
	ImageView img_cleartext;
	/**
	 * The sliding detail panel. It is shown only by TenCodelistdetail and is hidden by each close
	 * path together with a 700 ms slide-out.
	 */
	static LinearLayout Spec_Transparent_layout;
	protected static EditText specialitycode_searcheditText;
	/**
	 * isformsubpopup is true while the mapped-code popup was opened from the detail panel, and
	 * that popup then ignores row taps. sublisttap is true when a popup row started a new lookup.
	 * Both flags steer the popup's dismiss listener and are reset there. isformsubpopup is set only
	 * once a popup is to be shown, and is also reset when UnspecifiedMappedCodePopup shows none.
	 */
	static Boolean isformsubpopup = false;
	static Boolean sublisttap = false;
	static LinearLayout lyn_favorites_imgbtn;
	ImageView img_btn_fav;
	/**
	 * Local database connection, recreated on each favourite check or change for users who are not
	 * logged in.
	 */
	static DBConnection con;
	/**
	 * Group labels of the last lookup, in order of first appearance, each "<parent code> - <parent
	 * description>". Rebuilt on every successful lookup.
	 */
	static List<String> groupList;
	/**
	 * Children of each label in groupList; a label whose items all lack a CODE property gets no
	 * entry.
	 */
	static Map<String, ArrayList<SearchItems>> map_rec_detail;
	/**
	 * Scratch list for the group being built in getIcdTenCodes; a fresh list is made per group and
	 * stored in map_rec_detail.
	 */
	static ArrayList<SearchItems> selItemsData;
	/**
	 * Group keys that had at least one match in the last filterSearch call. Callers read it right
	 * after the call to set the adapter and expand every group.
	 */
	static List<String> searchitem_groupList;
	Map<String, ArrayList<SpecialityDiagnosisData>> specialityDiagnosisMap;
	static List<String> specialityDiagnosis_groupList;
	// The specialty whose diagnoses General.specialityDiagnosisMap holds.
	static String specialityDiagnosis_id = "";
	/**
	 * Search prompt built by ShowDialogueforsearchcode; each call replaces it, and onDestroyView
	 * dismisses it if it is still showing.
	 */
	static Dialog dialog;
	/**
	 * Hosting activity, set on each onCreateView. The static helpers need it for dialogs, popups,
	 * network calls and the runOnUiThread cast in getIcdTenCodes.
	 */
	static private Context context;
	/**
	 * Mapped-code popup built by UnspecifiedMappedCodePopup; onResume dismisses it when
	 * General.isShownappListItempoup says it is showing.
	 */
	static PopupWindow OpenOnListItemSelect;

	/**
	 * Inflates the layout, records the activity as the shared static context and clears
	 * General.ispopupvisible so a flag left by an earlier view cannot block the choosers, then
	 * delegates all wiring to initilizeLayouts.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_specialitycodes, container, false);
		context = getActivity();
		General.ispopupvisible = false;
		initilizeLayouts(v);
		return v;
	}

	/**
	 * Clears the chooser flag and dismisses the search prompt so that dialog does not stay on
	 * screen after the view that owns it is gone.
	 */
	@Override
	public void onDestroyView() {
		General.ispopupvisible = false;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroyView();

	}

	/**
	 * Binds the views, picks the mode from General.isuserLogin, fills the main list from the
	 * cached General lists or from the network, and installs every listener. Everything runs
	 * inside one try block, so an exception stops the remaining wiring at that point and is only
	 * printed.
	 */
	void initilizeLayouts(View v) {
		try {
			speciality_expListView = (ExpandableListView) v.findViewById(R.id.speciality_expandablelistview);
			specItems_expandableListView = (ExpandableListView) v.findViewById(R.id.specItems_expandableListView);
			speciality_ListView = (ListView) v.findViewById(R.id.speciality_listview);
			sel_provider_tv = (TextView) v.findViewById(R.id.sel_provider_tv);
			textview_title = (TextView) v.findViewById(R.id.textview_title);
			textview_done = (TextView) v.findViewById(R.id.textview_done);
			Icd_tv = (TextView) v.findViewById(R.id.textview_title);

			detailDescription_tv = (TextView) v.findViewById(R.id.detailDescription_tv);
			detailCode_tv = (TextView) v.findViewById(R.id.detailCode_tv);

			categoryDes_tv = (TextView) v.findViewById(R.id.categoryDes_tv);
			includesDes_tv = (TextView) v.findViewById(R.id.includesDes_tv);
			includesDes_tv = (TextView) v.findViewById(R.id.includesDes_tv);
			excludes1Des_tv = (TextView) v.findViewById(R.id.excludes1Des_tv);
			excludes2Des_tv = (TextView) v.findViewById(R.id.excludes2Des_tv);
			specialitycode_searcheditText = (EditText) v.findViewById(R.id.specialitycode_searcheditText);
			Spec_Transparent_layout = (LinearLayout) v.findViewById(R.id.Spec_Transparent_layout);
			spec_icd10_detail_layout = (RelativeLayout) v.findViewById(R.id.spec_icd10_detail_layout);
			spec_icdlist_layout = (RelativeLayout) v.findViewById(R.id.spec_icdlist_layout);
			specItems_ListView = (ListView) v.findViewById(R.id.specItems_ListView);
			img_cleartext = (ImageView) v.findViewById(R.id.img_cleartext);
			lyn_title = (RelativeLayout) v.findViewById(R.id.lyn_title);
			img_btn_fav = (ImageView) v.findViewById(R.id.favorites_imgbtn9);
			lyn_favorites_imgbtn = (LinearLayout) v.findViewById(R.id.lyn_favorites_imgbtn);
			// Clears the shared dialog reference so the "show only if none is showing" checks
			// below start from the null case.
			General.dialog = null;
			// Initial slide distance for TenCodelistdetail's slide-in, which starts at x = width
			// and moves to 0; each close path replaces it with the panel's measured width.
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			Spec_Transparent_layout.setVisibility(View.GONE);
			General.setFilterofedittext(specialitycode_searcheditText, 50);
			General.isformappedlist = false;
			if (General.isuserLogin) {
				// With exactly one provider the label shows that provider and is disabled, since
				// there is nothing to choose. full_provider_name must have at least three
				// comma-separated parts: "Last, First, Title" is shown as "First Last, Title".
				if (General.Provider_list.size() == 1) {
					String[] tokens = General.Provider_list.get(0).full_provider_name.split(",");
					General.Provider_Code = General.Provider_list.get(0).provider_code;
					sel_provider_tv.setText(tokens[1].trim() + " " + tokens[0].trim() + ", " + tokens[2].trim());
					sel_provider_tv.setEnabled(false);
				} else {
					sel_provider_tv.setText("Change Provider");
					sel_provider_tv.setEnabled(true);
				}
				textview_title.setText("ICD-10");
				lyn_title.setBackgroundColor(Color.parseColor("#1a68b4"));

			} else {
				sel_provider_tv.setText("Change Specialty");
				textview_title.setText("ICD-10");
				lyn_title.setBackgroundColor(Color.parseColor("#1a68b4"));
			}

			// Logged-in mode uses the flat list; the else branch further down uses the grouped
			// specialty list.
			if (General.isuserLogin) {
				speciality_ListView.setVisibility(View.VISIBLE);
				// A non-empty cached list is reused at once. A null or empty cache triggers
				// MostUsedDiaCall, and without a connection only a message is shown and the list
				// stays empty.
				if (General.MostUsedDiaList != null) {
					if (General.MostUsedDiaList.size() > 0) {
						MostUsedDiaListadapter = new Search10codelistAdapter(context, "", General.MostUsedDiaList);
						speciality_ListView.setAdapter(MostUsedDiaListadapter);
					} else {
						if (General.isInternetconnected(context)) {
							new MostUsedDiaCall(context) {
								// The result replaces General.MostUsedDiaList on whatever thread
								// delivers it; the adapter update is posted to the main looper
								// because views may only be changed on the UI thread. A null or
								// empty result shows a message instead.
								@Override
								public void getGetMostUsedICDsResult(ArrayList<SearchItems> MostUsedDiaList) {
									General.MostUsedDiaList = new ArrayList<SearchItems>();
									General.MostUsedDiaList = MostUsedDiaList;
									try {
										// Run the following code on UI thread
										Handler mainHandler = new Handler(Looper.getMainLooper());
										Runnable myRunnable = new Runnable() {
											@Override
											public void run() {
												if (General.MostUsedDiaList != null && General.MostUsedDiaList.size() > 0) {
													MostUsedDiaListadapter = new Search10codelistAdapter(context, "", General.MostUsedDiaList);
													speciality_ListView.setAdapter(MostUsedDiaListadapter);
												} else {
													General.ShowDialogue(context, "ICD 9-10", "No most used ICD-9 is found.");
												}
											}
										};
										mainHandler.post(myRunnable);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}.execute();

						} else {
							General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
						}
					}
				} else {

					if (General.isInternetconnected(context)) {
						new MostUsedDiaCall(context) {
							@Override
							public void getGetMostUsedICDsResult(ArrayList<SearchItems> MostUsedDiaList) {
								General.MostUsedDiaList = new ArrayList<SearchItems>();
								General.MostUsedDiaList = MostUsedDiaList;
								try {
									// Run the following code on UI thread
									Handler mainHandler = new Handler(Looper.getMainLooper());
									Runnable myRunnable = new Runnable() {
										@Override
										public void run() {
											if (General.MostUsedDiaList != null && General.MostUsedDiaList.size() > 0) {
												MostUsedDiaListadapter = new Search10codelistAdapter(context, "", General.MostUsedDiaList);
												speciality_ListView.setAdapter(MostUsedDiaListadapter);
											} else {
												General.ShowDialogue(context, "ICD 9-10", "No most used ICD-9 is found.");
											}
										}
									};
									mainHandler.post(myRunnable);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.execute();
					} else {
						General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
					}
				}

				// Hides the soft keyboard on any touch and returns false, so scrolling and item
				// clicks still proceed normally.
				speciality_ListView.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						General.hidesoftkeypad(context);
						return false;
					}
				});
				speciality_ListView.setOnItemClickListener(new OnItemClickListener() {

					// The list is disabled first so a second tap cannot start a parallel lookup.
					// It is enabled again by the obsolete and offline branches here, by
					// showNoMapping, by TenCodelistdetail or by the mapped-code popup's dismiss
					// listener.
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						try {
							speciality_ListView.setEnabled(false);
							View tect_View = view.findViewById(R.id.ICD9Code_tv);
							if (tect_View instanceof TextView) {
								tv_code = (TextView) tect_View;
								// The cell is tagged "specified" and highlighted at once; the
								// unspecified branch below retags it so later restore steps use
								// #ff902c.
								tv_code.setTag("specified");
								tv_code.setBackgroundColor(Color.parseColor("#c9dced"));
								tv_code.setTextColor(Color.parseColor("#ffffff"));
							}

							General.hidesoftkeypad(context);
							final SearchItems searchdata = (SearchItems) speciality_ListView.getItemAtPosition(position);
							// A title containing "(red)" marks an obsolete code: no lookup is
							// made, the cell gets #FAFAFA with red text and a message appears if
							// no shared dialog is already showing. The list is enabled again at
							// the end of this branch in every case.
							if (searchdata.title.contains("(red)")) {
								if (General.dialog == null) {
									speciality_ListView.setEnabled(true);
									General.ShowDialogue(context, "ICD 9-10", "Diagnosis code is obsolete.");
									tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
									tv_code.setTextColor(Color.RED);
								} else if (!General.dialog.isShowing()) {
									General.ShowDialogue(context, "ICD 9-10", "Diagnosis code is obsolete.");
									tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
									tv_code.setTextColor(Color.RED);
									speciality_ListView.setEnabled(true);
								}
								speciality_ListView.setEnabled(true);
							} else {
								// With the panel hidden (counter 0) the tap starts a lookup; with
								// it shown the tap only slides the panel out, so a second tap is
								// needed to look up a new code.
								if (counter == 0) {
									if (General.isInternetconnected(context)) {
										// An ICD-10 code whose title contains "Unspecified" first
										// asks for more specific mapped codes. If any come back
										// the popup lists them; if none do, the plain lookup runs
										// as for any other code.
										if (searchdata.title.contains("Unspecified") && !searchdata.icdVersion.equalsIgnoreCase("icd9")) {
											try {
												tv_code.setTag("unspecified");
												new GetUnspecifiedMapedICDs(context, searchdata.code) {
													@Override
													public void getUnspecifiedMapedICDsResult(ArrayList<SearchItems> unspifiedMapedCodeslist) {
														if (unspifiedMapedCodeslist != null && unspifiedMapedCodeslist.size() > 0) {
															// The row view is passed as the popup anchor;
															// UnspecifiedMappedCodePopup compares its screen
															// position with the detail list's before showing
															// anything.
															UnspecifiedMappedCodePopup(view.findViewById(R.id.icd10mainrow_L), searchdata, unspifiedMapedCodeslist);
														} else {
															General.icdcode_type = searchdata.icdVersion;
															getIcdTenCodes(searchdata.code.toString().trim(), searchdata.icdVersion);
														}
													}
												}.execute();

											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											// General.icdcode_type decides the later messages and
											// the result layout in showNoMapping and
											// TenCodelistdetail.
											General.icdcode_type = searchdata.icdVersion;
											getIcdTenCodes(searchdata.code.toString().trim(), searchdata.icdVersion);
										}
									} else {
										// Offline: the list is enabled again and the cell gets
										// back #FAFAFA with #1A68B4 text before the message is
										// shown.
										speciality_ListView.setEnabled(true);
										tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
										tv_code.setTextColor(Color.parseColor("#1A68B4"));
										General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
									}
								} else {
									// Slide-out: the panel's current width is the distance, it
									// moves right over 700 ms and is set GONE at once while the
									// animation plays. counter is reset before the animation ends,
									// so the next row tap already starts a lookup; the listener
									// disables the active list only while the slide runs.
									width = Spec_Transparent_layout.getWidth();
									TranslateAnimation slide = new TranslateAnimation(0, width, 0, 0);
									slide.setDuration(700);
									Spec_Transparent_layout.setAnimation(slide);
									Spec_Transparent_layout.setVisibility(View.GONE);
									counter = 0;
									slide.setAnimationListener(new AnimationListener() {
										@Override
										public void onAnimationStart(Animation animation) {
											if (General.isuserLogin) {
												speciality_ListView.setEnabled(false);
											} else {
												speciality_expListView.setEnabled(false);
											}
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
											if (General.isuserLogin) {
												speciality_ListView.setEnabled(true);
											} else {
												speciality_expListView.setEnabled(true);
											}
										}
									});
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				// Anonymous mode. A chosen specialty fills the grouped list from the cache or the
				// network; with no specialty chosen the specialty chooser opens at once.
				speciality_expListView.setVisibility(View.VISIBLE);
				if (!General.speciality_chosed_id.trim().equalsIgnoreCase("")) {
					// Cached diagnoses of the chosen specialty are reused. A null or empty cache,
					// or one of another specialty, is fetched again.
					if (General.specialityDiagnosisMap != null && General.speciality_chosed_id.equals(specialityDiagnosis_id)) {
						if (General.specialityDiagnosisMap.size() > 0) {
							expListAdapter = new SpecialityExpandableListAdapter(context, specialitycode_searcheditText, General.SpecialityDiagnosisgroupList, General.specialityDiagnosisMap);
							speciality_expListView.setAdapter(expListAdapter);
						} else {
							// Make Call here
							if (General.isInternetconnected(context)) {
								// Same fetch as in the branch below: the result is applied on the
								// main looper and only when the child map is non-empty, so an
								// empty reply leaves the list and the cache untouched.
								new GetSpecialityDiagnosiscall(context) {
									@Override
									public void GetSpecialityDiagnosisResult(List<String> tempsGetSpecialtyDiagnosisList, Map<String, ArrayList<SpecialityDiagnosisData>> childSpecialityDataList) {
										try {

											// Run the following code on UI thread
											Handler mainHandler = new Handler(Looper.getMainLooper());
											final List<String> tempsGetSpecialtyDiagnosislistfinal = tempsGetSpecialtyDiagnosisList;
											final Map<String, ArrayList<SpecialityDiagnosisData>> childSpecialityDataListfinal = childSpecialityDataList;

											Runnable myRunnable = new Runnable() {
												@Override
												public void run() {
													if (childSpecialityDataListfinal != null && childSpecialityDataListfinal.size() > 0) {
														General.specialityDiagnosisMap = new HashMap<String, ArrayList<SpecialityDiagnosisData>>();
														General.SpecialityDiagnosisgroupList = new ArrayList<String>();
														// in listview adapter
														expListAdapter = new SpecialityExpandableListAdapter(context, specialitycode_searcheditText, tempsGetSpecialtyDiagnosislistfinal,
																childSpecialityDataListfinal);
														speciality_expListView.setAdapter(expListAdapter);
														General.specialityDiagnosisMap = childSpecialityDataListfinal;
														// Recording the specialty here is what lets the
														// cache check above reuse this map the next time the
														// view is created.
														specialityDiagnosis_id = General.speciality_chosed_id;
														General.SpecialityDiagnosisgroupList = tempsGetSpecialtyDiagnosislistfinal;
													}

												}
											};
											mainHandler.post(myRunnable);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}.execute();

							} else {
								General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
							}
						}
					} else {
						// Make Call here
						if (General.isInternetconnected(context)) {
							new GetSpecialityDiagnosiscall(context) {
								@Override
								public void GetSpecialityDiagnosisResult(List<String> tempsGetSpecialtyDiagnosisList, Map<String, ArrayList<SpecialityDiagnosisData>> childSpecialityDataList) {
									try {

										// Run the following code on UI thread
										Handler mainHandler = new Handler(Looper.getMainLooper());
										final List<String> tempsGetSpecialtyDiagnosislistfinal = tempsGetSpecialtyDiagnosisList;
										final Map<String, ArrayList<SpecialityDiagnosisData>> childSpecialityDataListfinal = childSpecialityDataList;
										Runnable myRunnable = new Runnable() {
											@Override
											public void run() {
												if (childSpecialityDataListfinal != null && childSpecialityDataListfinal.size() > 0) {
													General.specialityDiagnosisMap = new HashMap<String, ArrayList<SpecialityDiagnosisData>>();
													General.SpecialityDiagnosisgroupList = new ArrayList<String>();
													// in listview adapter
													expListAdapter = new SpecialityExpandableListAdapter(context, specialitycode_searcheditText, tempsGetSpecialtyDiagnosislistfinal,
															childSpecialityDataListfinal);
													speciality_expListView.setAdapter(expListAdapter);
													General.specialityDiagnosisMap = childSpecialityDataListfinal;
													specialityDiagnosis_id = General.speciality_chosed_id;
													General.SpecialityDiagnosisgroupList = tempsGetSpecialtyDiagnosislistfinal;

												}

											}
										};
										mainHandler.post(myRunnable);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}.execute();

						} else {
							General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
						}
					}

				} else {
					Specialitypopup();
				}
				speciality_expListView.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						General.hidesoftkeypad(context);
						return false;
					}
				});

				// Grouped-list counterpart of the flat list's click handler. Codes from this list
				// are always treated as ICD-9, so the lookup asks for ICD-10 matches.
				speciality_expListView.setOnChildClickListener(new OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
						try {
							speciality_expListView.setEnabled(false);
							View tect_View = view.findViewById(R.id.speCode_tv);
							if (tect_View instanceof TextView) {
								tv_code = (TextView) tect_View;
								tv_code.setTag("specified");
								tv_code.setBackgroundColor(Color.parseColor("#c9dced"));
								tv_code.setTextColor(Color.parseColor("#ffffff"));
							}
							General.hidesoftkeypad(context);
							final SpecialityDiagnosisData specdata = (SpecialityDiagnosisData) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
							// Description9 containing "(red)" marks an obsolete ICD-9 code; the
							// handling mirrors the flat list's, including re-enabling the list at
							// the end.
							if (specdata.Description9.contains("(red)")) {
								if (General.dialog == null) {
									speciality_expListView.setEnabled(true);
									tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
									tv_code.setTextColor(Color.RED);
									General.ShowDialogue(context, "ICD 9-10", "Diagnosis code is obsolete.");
								} else if (!General.dialog.isShowing()) {
									speciality_expListView.setEnabled(true);
									tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
									tv_code.setTextColor(Color.RED);
									General.ShowDialogue(context, "ICD 9-10", "Diagnosis code is obsolete.");
								}
								speciality_expListView.setEnabled(true);
							} else {
								if (counter == 0) {
									if (General.isInternetconnected(context)) {
										// The lowercase "icd9" still matches the case-insensitive
										// "ICD9" checks in showNoMapping and TenCodelistdetail, so
										// the ICD-10 messages and layout are used.
										General.icdcode_type = "icd9";
										getIcdTenCodes(specdata.Diag_Code9.toString().trim(), "icd9");
									} else {
										speciality_expListView.setEnabled(true);
										// Offline, the cell's colour is restored from its tag;
										// only the specified case shows the "Internet is not
										// available." message.
										if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
											tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
											tv_code.setTextColor(Color.parseColor("#ff902c"));
										} else {
											tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
											tv_code.setTextColor(Color.parseColor("#84bae5"));
											General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
										}
									}
								} else {
									width = Spec_Transparent_layout.getWidth();
									TranslateAnimation slide = new TranslateAnimation(0, width, 0, 0);
									slide.setDuration(700);
									Spec_Transparent_layout.setAnimation(slide);
									Spec_Transparent_layout.setVisibility(View.GONE);
									counter = 0;
									slide.setAnimationListener(new AnimationListener() {
										@Override
										public void onAnimationStart(Animation animation) {
											if (General.isuserLogin) {
												speciality_ListView.setEnabled(false);
											} else {
												speciality_expListView.setEnabled(false);
											}
										}

										@Override
										public void onAnimationRepeat(Animation animation) {
										}

										@Override
										public void onAnimationEnd(Animation animation) {
											if (General.isuserLogin) {
												speciality_ListView.setEnabled(true);
											} else {
												speciality_expListView.setEnabled(true);
											}
										}
									});
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Returning true marks the child click as handled by this listener.
						return true;
					}
				});
			}

			// Clearing the text fires the TextWatcher, which restores the full list and closes the
			// panel if it is open.
			img_cleartext.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					specialitycode_searcheditText.setText("");
				}
			});
			// Runs the live search on every change. The clear icon follows the raw length while
			// the search uses the trimmed text, so "  " shows the icon yet is handled as an empty
			// search.
			specialitycode_searcheditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					try {
						if (s.length() > 0) {
							img_cleartext.setVisibility(View.VISIBLE);
						} else {
							img_cleartext.setVisibility(View.GONE);
						}
						// Empty search: the panel slides out if it is open, and the full cached
						// list is shown again in the current mode if it is not empty.
						if (specialitycode_searcheditText.getText().toString().trim().length() == 0) {
							if (counter == 1) {
								width = Spec_Transparent_layout.getWidth();
								TranslateAnimation slide = new TranslateAnimation(0, width, 0, 0);
								slide.setDuration(700);
								Spec_Transparent_layout.setAnimation(slide);
								Spec_Transparent_layout.setVisibility(View.GONE);
								counter = 0;
								slide.setAnimationListener(new AnimationListener() {
									@Override
									public void onAnimationStart(Animation animation) {
										if (General.isuserLogin) {
											speciality_ListView.setEnabled(false);
										} else {
											speciality_expListView.setEnabled(false);
										}
									}

									@Override
									public void onAnimationRepeat(Animation animation) {
									}

									// After the slide the list is enabled and the cell's colour
									// restored from its tag: #ff902c for unspecified, otherwise
									// #1A68B4 in logged-in mode and #84bae5 in the grouped mode.
									@Override
									public void onAnimationEnd(Animation animation) {
										if (General.isuserLogin) {
											speciality_ListView.setEnabled(true);
											if (tv_code != null) {
												if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
													tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
													tv_code.setTextColor(Color.parseColor("#ff902c"));
												} else {
													tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
													tv_code.setTextColor(Color.parseColor("#1A68B4"));
												}
											}
										} else {
											speciality_expListView.setEnabled(true);
											if (tv_code != null) {
												if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
													tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
													tv_code.setTextColor(Color.parseColor("#ff902c"));
												} else {
													tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
													tv_code.setTextColor(Color.parseColor("#84bae5"));
												}
											}
										}
									}
								});
							}

							if (General.isuserLogin) {
								if (General.MostUsedDiaList != null && General.MostUsedDiaList.size() > 0) {
									MostUsedDiaListadapter = new Search10codelistAdapter(context, s.toString(), General.MostUsedDiaList);
									speciality_ListView.setAdapter(MostUsedDiaListadapter);
								}
							} else {
								if (General.specialityDiagnosisMap != null && General.specialityDiagnosisMap.size() > 0) {
									expListAdapter = new SpecialityExpandableListAdapter(context, specialitycode_searcheditText, General.SpecialityDiagnosisgroupList, General.specialityDiagnosisMap);
									speciality_expListView.setAdapter(expListAdapter);
								}
							}

						} else {
							// Non-empty search: logged-in mode filters the most-used list; the
							// grouped mode filters the specialty map and expands every matching
							// group.
							String searchValue = specialitycode_searcheditText.getText().toString().trim();
							try {
								if (General.isuserLogin) {
									MostUsedDiaList = new ArrayList<SearchItems>();
									// isCodeExists keeps rows whose code or title contains the
									// text, ignoring case; for example "j45" keeps a row with code
									// "J45.909".
									MostUsedDiaList = isCodeExists(General.MostUsedDiaList, searchValue.trim());
									MostUsedDiaListadapter = new Search10codelistAdapter(context, searchValue.toString().trim(), MostUsedDiaList);
									speciality_ListView.setAdapter(MostUsedDiaListadapter);
									// No match opens the prompt that offers to search the code on
									// the other tab. ShowDialogueforsearchcode builds a new dialog
									// on every call, so each keystroke that still has no match
									// opens another one.
									if (MostUsedDiaList.size() == 0) {
										SpecialityCodesActivity.ShowDialogueforsearchcode(context, "ICD 9-10", "Searched ICD is unavailable for this Specialty.", searchValue);
									}
								} else {
									Map<String, ArrayList<SpecialityDiagnosisData>> filterSearchData = new HashMap<String, ArrayList<SpecialityDiagnosisData>>();
									if (General.specialityDiagnosisMap != null) {
										// filterSearch also rebuilds searchitem_groupList, which
										// is read right after to expand each returned group.
										filterSearchData = filterSearch(searchValue);
										if (filterSearchData.size() > 0) {
											expListAdapter = new SpecialityExpandableListAdapter(context, specialitycode_searcheditText, searchitem_groupList, filterSearchData);
											speciality_expListView.setAdapter(expListAdapter);
											int groupCount = searchitem_groupList.size();
											for (int position = 0; position < groupCount; position++) {
												speciality_expListView.expandGroup(position);
											}
										} else {
											// With nothing found, empty data replaces the adapter
											// so the list shows no rows behind the prompt.
											Map<String, ArrayList<SpecialityDiagnosisData>> filterSearchempty = new HashMap<String, ArrayList<SpecialityDiagnosisData>>();
											List<String> filterSearchemptygroup_list = new ArrayList<String>();
											expListAdapter = new SpecialityExpandableListAdapter(context, specialitycode_searcheditText, filterSearchemptygroup_list, filterSearchempty);
											speciality_expListView.setAdapter(expListAdapter);
											SpecialityCodesActivity.ShowDialogueforsearchcode(context, "ICD 9-10", "Searched ICD is unavailable for this Specialty.", searchValue);
										}
									} else {
										if(General.speciality_chosed_id=="") {
											if (General.dialog == null) {
												General.ShowDialogue(context, "ICD 9-10", "Select Spectialty first.");
											} else if (!General.dialog.isShowing()) {
												General.ShowDialogue(context, "ICD 9-10", "Select Spectialty first.");
											}
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable editable) {

				}
			});
			// Touching the search field closes an open panel and restores the tapped cell's
			// colour; it returns false so the field still takes focus and shows the keyboard.
			specialitycode_searcheditText.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (counter == 1) {
						width = Spec_Transparent_layout.getWidth();
						TranslateAnimation slide = new TranslateAnimation(0, width, 0, 0);
						slide.setDuration(700);
						Spec_Transparent_layout.setAnimation(slide);
						Spec_Transparent_layout.setVisibility(View.GONE);
						counter = 0;
						slide.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								if (General.isuserLogin) {
									speciality_ListView.setEnabled(false);
								} else {
									speciality_expListView.setEnabled(false);
								}
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								if (General.isuserLogin) {
									speciality_ListView.setEnabled(true);
									if (tv_code != null) {
										if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
											tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
											tv_code.setTextColor(Color.parseColor("#ff902c"));
										} else {
											tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
											tv_code.setTextColor(Color.parseColor("#1A68B4"));
										}
									}
								} else {
									speciality_expListView.setEnabled(true);
									if (tv_code != null) {
										if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
											tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
											tv_code.setTextColor(Color.parseColor("#ff902c"));
										} else {
											tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
											tv_code.setTextColor(Color.parseColor("#84bae5"));
										}
									}
								}
							}
						});
					}
					return false;
				}
			});
			// Handles the keyboard's search action with the same filters as the watcher. In
			// logged-in mode a miss shows the shared message dialog rather than the tab-switch
			// prompt. Returning false leaves the default action handling in place.
			specialitycode_searcheditText.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						try {
							General.hidesoftkeypad(context);
							String searchValue = specialitycode_searcheditText.getText().toString().trim();
							if (General.isuserLogin) {
								MostUsedDiaList = new ArrayList<SearchItems>();
								MostUsedDiaList = isCodeExists(General.MostUsedDiaList, searchValue);
								MostUsedDiaListadapter = new Search10codelistAdapter(context, searchValue.toString(), MostUsedDiaList);
								speciality_ListView.setAdapter(MostUsedDiaListadapter);
								if (MostUsedDiaList.size() == 0) {
									if (General.dialog == null) {
										General.ShowDialogue(context, "ICD 9-10", "Searched ICD is unavailable for this Specialty.");
									} else if (!General.dialog.isShowing()) {
										General.ShowDialogue(context, "ICD 9-10", "Searched ICD is unavailable for this Specialty.");
									}
								}
							} else {
								if (General.speciality_chosed_id == "") {
									if (General.dialog == null) {
										General.ShowDialogue(context, "ICD 9-10", "Select Spectialty first.");
									} else if (!General.dialog.isShowing()) {
										General.ShowDialogue(context, "ICD 9-10", "Select Spectialty first.");
									}
								} else {
									Map<String, ArrayList<SpecialityDiagnosisData>> filterSearchData = new HashMap<String, ArrayList<SpecialityDiagnosisData>>();
									if (General.specialityDiagnosisMap != null) {
										filterSearchData = filterSearch(searchValue);
										if (filterSearchData.size() > 0) {
											expListAdapter = new SpecialityExpandableListAdapter(context, specialitycode_searcheditText, searchitem_groupList, filterSearchData);
											speciality_expListView.setAdapter(expListAdapter);
											int count = searchitem_groupList.size();
											for (int position = 0; position < count; position++) {
												speciality_expListView.expandGroup(position);
											}

										} else {
											Map<String, ArrayList<SpecialityDiagnosisData>> filterSearchempty = new HashMap<String, ArrayList<SpecialityDiagnosisData>>();
											List<String> filterSearchemptygroup_list = new ArrayList<String>();
											expListAdapter = new SpecialityExpandableListAdapter(context, specialitycode_searcheditText, filterSearchemptygroup_list, filterSearchempty);
											speciality_expListView.setAdapter(expListAdapter);
											SpecialityCodesActivity.ShowDialogueforsearchcode(context, "ICD 9-10", "Searched ICD is unavailable for this Specialty.", searchValue);
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					return false;
				}
			});

			// Touching the open panel closes it. counter is reset before the animation starts, so
			// further touches during the slide do not start another slide-out.
			Spec_Transparent_layout.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (counter == 1) {
						counter = 0;
						width = Spec_Transparent_layout.getWidth();
						TranslateAnimation slide = new TranslateAnimation(0, width, 0, 0);
						slide.setDuration(700);
						Spec_Transparent_layout.setAnimation(slide);
						Spec_Transparent_layout.setVisibility(View.GONE);
						slide.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								if (General.isuserLogin) {
									speciality_ListView.setEnabled(false);
								} else {
									speciality_expListView.setEnabled(false);
								}
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								if (General.isuserLogin) {
									speciality_ListView.setEnabled(true);
									if (tv_code != null) {
										if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
											tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
											tv_code.setTextColor(Color.parseColor("#ff902c"));
										} else {
											tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
											tv_code.setTextColor(Color.parseColor("#1A68B4"));
										}
									}
								} else {
									speciality_expListView.setEnabled(true);
									if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
										tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
										tv_code.setTextColor(Color.parseColor("#ff902c"));
									} else {
										tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
										tv_code.setTextColor(Color.parseColor("#84bae5"));
									}
								}
							}
						});
					}
					return false;
				}
			});
			// Opens the provider chooser in logged-in mode and the specialty chooser otherwise. If
			// the panel is open, the cell colour is restored and the chooser opens only after the
			// slide-out ends, once the search text has been cleared.
			sel_provider_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (counter == 1) {
							if (General.isuserLogin) {
								if (tv_code != null) {
									tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
									tv_code.setTextColor(Color.parseColor("#1A68B4"));
								}
							} else {
								if (tv_code != null) {
									tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
									tv_code.setTextColor(Color.parseColor("#84bae5"));
								}
							}

							width = Spec_Transparent_layout.getWidth();
							TranslateAnimation slide = new TranslateAnimation(0, width, 0, 0);
							slide.setDuration(700);
							Spec_Transparent_layout.setAnimation(slide);
							Spec_Transparent_layout.setVisibility(View.GONE);
							counter = 0;
							slide.setAnimationListener(new AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
									if (General.isuserLogin) {
										speciality_ListView.setEnabled(false);
									} else {
										speciality_expListView.setEnabled(false);
									}
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									if (General.isuserLogin) {
										speciality_ListView.setEnabled(true);
									} else {
										speciality_expListView.setEnabled(true);
									}

									specialitycode_searcheditText.setText("");
									General.hidesoftkeypad(context);

									if (General.isuserLogin) {
										try {
											final PopupWindow changeproviderpopUp = new PopupWindow(context);
											LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
											View popupView = layoutInflater.inflate(R.layout.choose_provider_popup, null);
											ListView provider_popup_listview = (ListView) popupView.findViewById(R.id.speciality_popup_listview);
											RelativeLayout main_popup_lyn = (RelativeLayout) popupView.findViewById(R.id.main_provider_popup);

											// General.ispopupvisible lets only one chooser exist
											// at a time; the popup's dismiss listener clears it
											// again.
											if (!General.ispopupvisible) {
												General.ispopupvisible = true;
												ProviderlistAdapter providerAdapter = new ProviderlistAdapter(context, General.Provider_list);
												provider_popup_listview.setAdapter(providerAdapter);

												// Pre-selects the current provider by a
												// case-insensitive match on provider_code; an empty
												// General.Provider_Code selects nothing.
												if (!General.Provider_Code.trim().equals("")) {
													if (General.Provider_list.size() > 0) {
														for (int i = 0; i < General.Provider_list.size(); i++) {
															if (General.Provider_Code.trim().toLowerCase().equalsIgnoreCase(General.Provider_list.get(i).provider_code.trim().toLowerCase())) {
																provider_popup_listview.setSelection(i);
																provider_popup_listview.setItemChecked(i, true);
															}
														}
													}
												}

												provider_popup_listview.setOnItemClickListener(new OnItemClickListener() {
													@Override
													public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
														// Picking a provider stores its code and name parts,
														// saves the provider and practice codes in
														// preferences, closes the popup and then reloads
														// favourites and the most-used list for that
														// provider.
														ProviderListData providerdata = (ProviderListData) arg0.getItemAtPosition(postion);
														General.Provider_Code = providerdata.provider_code;
														// full_provider_name is read as "Last, First, ...";
														// tokens[0] becomes the last name and tokens[1] the
														// first, so at least two comma-separated parts are
														// needed.
														String[] tokens = providerdata.full_provider_name.split(",");
														General.Provider_LName = tokens[0];
														General.Provider_FName = tokens[1];

														Preferences.writeString(context, "ProviderCode_key", General.Provider_Code);
														Preferences.writeString(context, "PracticeCode_key", General.Practice_Code);
														changeproviderpopUp.dismiss();
														if (General.isInternetconnected(context)) {
															//for added favourites

															new FavoritesCall(context) {
																@Override
																public void getFavoriteDiagnosisResult(ArrayList<SearchItems> FavoriteDiaList, Map<String, ArrayList<SearchItems>> FavoriteDiagnoisisList_map) {
																}
															}.execute();

															new MostUsedDiaCall(context) {
																@Override
																public void getGetMostUsedICDsResult(ArrayList<SearchItems> MostUsedDiaList) {
																	General.MostUsedDiaList = new ArrayList<SearchItems>();
																	General.MostUsedDiaList = MostUsedDiaList;

																	try {
																		// Run the following code on UI thread
																		Handler mainHandler = new Handler(Looper.getMainLooper());
																		Runnable myRunnable = new Runnable() {
																			@Override
																			public void run() {
																				if (General.MostUsedDiaList != null && General.MostUsedDiaList.size() > 0) {
																					MostUsedDiaListadapter = new Search10codelistAdapter(context, "", General.MostUsedDiaList);
																					speciality_ListView.setAdapter(MostUsedDiaListadapter);
																				} else {
																					General.ShowDialogue(context, "ICD 9-10", "No most used ICD-9 is found.");
																				}
																			}
																		};
																		mainHandler.post(myRunnable);
																	} catch (Exception e) {
																		e.printStackTrace();
																	}
																}
															}.execute();
														} else {
															// Offline after a provider change: the cached
															// most-used list is replaced by an empty one, so the
															// list shows nothing for the new provider.
															General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
															General.MostUsedDiaList = new ArrayList<SearchItems>();
															MostUsedDiaListadapter = new Search10codelistAdapter(context, "", General.MostUsedDiaList);
															speciality_ListView.setAdapter(MostUsedDiaListadapter);
														}
													}
												});
												// A touch on the popup's outer layout dismisses it;
												// returning false lets the touch continue to other
												// handlers.
												main_popup_lyn.setOnTouchListener(new OnTouchListener() {
													@Override
													public boolean onTouch(View v, MotionEvent event) {
														changeproviderpopUp.dismiss();
														return false;
													}
												});
												changeproviderpopUp.setTouchable(true);
												changeproviderpopUp.setFocusable(true);
												changeproviderpopUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
												changeproviderpopUp.setOutsideTouchable(false);
												changeproviderpopUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
												changeproviderpopUp.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
												changeproviderpopUp.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
												changeproviderpopUp.setContentView(popupView);
												if (!changeproviderpopUp.isShowing()) {
													changeproviderpopUp.showAtLocation(popupView, Gravity.CENTER, 0, 0);
												}
												changeproviderpopUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
													@Override
													public void onDismiss() {
														General.ispopupvisible = false;
													}
												});
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									} else {
										try {
											Specialitypopup();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							});

						} else {
							// Panel already hidden: the chooser opens at once. This variant slides
							// providerinner_popup down on show and up before dismissing.
							General.hidesoftkeypad(context);
							if (General.isuserLogin) {
								try {
									final PopupWindow changeproviderpopUp = new PopupWindow(context);
									LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
									View popupView = layoutInflater.inflate(R.layout.choose_provider_popup, null);
									ListView provider_popup_listview = (ListView) popupView.findViewById(R.id.speciality_popup_listview);
									RelativeLayout main_popup_lyn = (RelativeLayout) popupView.findViewById(R.id.main_provider_popup);
									RelativeLayout providerinner_popup = (RelativeLayout) popupView.findViewById(R.id.providerinner_popup);

									if (!General.ispopupvisible) {
										General.ispopupvisible = true;
										ProviderlistAdapter providerAdapter = new ProviderlistAdapter(context, General.Provider_list);
										try {
											provider_popup_listview.setAdapter(providerAdapter);
										} catch (Exception e) {
											e.printStackTrace();
										}
										try {
											if (!General.Provider_Code.trim().equals("")) {
												if (General.Provider_list.size() > 0) {
													for (int i = 0; i < General.Provider_list.size(); i++) {
														if (General.Provider_Code.trim().toLowerCase().equalsIgnoreCase(General.Provider_list.get(i).provider_code.trim().toLowerCase())) {
															provider_popup_listview.setSelection(i);
															provider_popup_listview.setItemChecked(i, true);
														}
													}
												}
											}
											provider_popup_listview.setOnItemClickListener(new OnItemClickListener() {
												@Override
												public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {

													ProviderListData providerdata = (ProviderListData) arg0.getItemAtPosition(postion);
													// The slide_up animation runs first; the provider is
													// stored when it starts, and the popup is dismissed
													// and the lists reloaded when it ends, so the panel
													// is seen leaving before the data changes.
													Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
													providerinner_popup.startAnimation(animation);
													animation.setAnimationListener(new AnimationListener() {
														@Override
														public void onAnimationStart(Animation animation) {
															General.Provider_Code = providerdata.provider_code;
															String[] tokens = providerdata.full_provider_name.split(",");
															General.Provider_LName = tokens[0];
															General.Provider_FName = tokens[1];

															Preferences.writeString(context, "ProviderCode_key", General.Provider_Code);
															Preferences.writeString(context, "PracticeCode_key", General.Practice_Code);
														}

														@Override
														public void onAnimationRepeat(Animation animation) {
														}

														@Override
														public void onAnimationEnd(Animation animation) {
															changeproviderpopUp.dismiss();
															if (General.isInternetconnected(context)) {

																new FavoritesCall(context) {
																	@Override
																	public void getFavoriteDiagnosisResult(ArrayList<SearchItems> FavoriteDiaList, Map<String, ArrayList<SearchItems>> FavoriteDiagnoisisList_map) {
																	}
																}.execute();

																new MostUsedDiaCall(context) {
																	@Override
																	public void getGetMostUsedICDsResult(ArrayList<SearchItems> MostUsedDiaList) {
																		General.MostUsedDiaList = new ArrayList<SearchItems>();
																		General.MostUsedDiaList = MostUsedDiaList;
																		try {
																			// Run the following code on UI thread
																			Handler mainHandler = new Handler(Looper.getMainLooper());
																			Runnable myRunnable = new Runnable() {
																				@Override
																				public void run() {
																					if (General.MostUsedDiaList != null && General.MostUsedDiaList.size() > 0) {
																						MostUsedDiaListadapter = new Search10codelistAdapter(context, "", General.MostUsedDiaList);
																						speciality_ListView.setAdapter(MostUsedDiaListadapter);
																					} else {
																						General.ShowDialogue(context, "ICD 9-10", "No most used ICD-9 is found.");
																					}
																				}
																			};
																			mainHandler.post(myRunnable);
																		} catch (Exception e) {
																			e.printStackTrace();
																		}
																	}
																}.execute();

															} else {
																General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
																General.MostUsedDiaList = new ArrayList<SearchItems>();
																MostUsedDiaListadapter = new Search10codelistAdapter(context, "", General.MostUsedDiaList);
																speciality_ListView.setAdapter(MostUsedDiaListadapter);
															}
														}
													});
												}
											});
											// Touching outside the inner panel plays the same
											// slide_up and dismisses the popup only when it ends.
											main_popup_lyn.setOnTouchListener(new OnTouchListener() {
												@Override
												public boolean onTouch(View v, MotionEvent event) {
													Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
													providerinner_popup.startAnimation(animation);
													animation.setAnimationListener(new AnimationListener() {
														@Override
														public void onAnimationStart(Animation animation) {
														}

														@Override
														public void onAnimationRepeat(Animation animation) {
														}

														@Override
														public void onAnimationEnd(Animation animation) {
															changeproviderpopUp.dismiss();
														}
													});
													return false;
												}
											});
											changeproviderpopUp.setTouchable(true);
											changeproviderpopUp.setFocusable(true);
											changeproviderpopUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
											changeproviderpopUp.setOutsideTouchable(false);
											changeproviderpopUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
											changeproviderpopUp.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
											changeproviderpopUp.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
											changeproviderpopUp.setContentView(popupView);
											if (!changeproviderpopUp.isShowing()) {
												// slide_down is started on the inner panel just
												// before the popup is shown, so the chooser appears
												// to drop into place.
												Animation animation_down = AnimationUtils.loadAnimation(context, R.anim.slide_down);
												providerinner_popup.startAnimation(animation_down);
												changeproviderpopUp.showAtLocation(popupView, Gravity.CENTER, 0, 0);
											}
											changeproviderpopUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
												@Override
												public void onDismiss() {
													General.ispopupvisible = false;
												}
											});

										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								try {
									Specialitypopup();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// The Done label closes an open panel with the same slide-out and colour restore as
			// the other close paths; when the panel is hidden it does nothing.
			textview_done.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (counter == 1) {
						width = Spec_Transparent_layout.getWidth();
						TranslateAnimation slide = new TranslateAnimation(0, width, 0, 0);
						slide.setDuration(700);
						Spec_Transparent_layout.setAnimation(slide);
						Spec_Transparent_layout.setVisibility(View.GONE);
						counter = 0;
						slide.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								if (General.isuserLogin) {
									speciality_ListView.setEnabled(false);
								} else {
									speciality_expListView.setEnabled(false);
								}
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								if (General.isuserLogin) {
									speciality_ListView.setEnabled(true);
                                    if (tv_code != null) {
                                        if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
                                            tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                            tv_code.setTextColor(Color.parseColor("#ff902c"));
                                        } else {
                                            tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                            tv_code.setTextColor(Color.parseColor("#1A68B4"));
                                        }
                                    }
                                } else {
                                    speciality_expListView.setEnabled(true);
                                    if (tv_code != null) {
                                        if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
                                            tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                            tv_code.setTextColor(Color.parseColor("#ff902c"));
                                        } else {
                                            tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
                                            tv_code.setTextColor(Color.parseColor("#84bae5"));
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Fetches the codes mapped to icdcode over SOAP on a background thread and shows a progress
	 * dialog meanwhile. It fills the static groupList and map_rec_detail. When data arrives it
	 * posts TenCodelistdetail on the UI thread, otherwise showNoMapping. icdCodeType "icd9" asks for
	 * ICD-10 matches, and any other value asks for ICD-9 matches. Two calls in flight at once
	 * write the same static fields.
	 */
	static void getIcdTenCodes(final String icdcode, final String icdCodeType) {
		// ProgressDialog.show needs a thread with a Looper, so this method is expected to be
		// called on the UI thread; only the SOAP work moves to the new thread.
		try {
			if (icdCodeType.equalsIgnoreCase("icd9")) {
				progressDialog = ProgressDialog.show(context, "", "Loading ICD-10 data...");
			} else {
				progressDialog = ProgressDialog.show(context, "", "Loading ICD-9 data...");
			}

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The encrypted key and the two lookup values are sent as the three
						// properties of the SOAP call; Connect blocks this background thread until
						// a reply or an exception.
						String cipherText = General.getEncryptedKey("YOUR_SERVICE_KEY");
						Connection1 connection = new Connection1("getICD9andICD10CodesStandAlone", context);
						connection.addProperties("icdCode", icdcode);
						connection.addProperties("icdType", icdCodeType);
						connection.addProperties("Key", cipherText);
						connection.Connect();
						SoapObject result = connection.Result();

						// A null reply or one with no properties leads to showNoMapping; otherwise
						// every property is read as one result row.
						if (result != null && result.getPropertyCount() > 0) {
							// Both collections are replaced rather than cleared, so an adapter
							// still holding the old ones keeps its rows until it is replaced.
							groupList = new ArrayList<String>();
							map_rec_detail = new HashMap<String, ArrayList<SearchItems>>();
							for (int i = 0; i < result.getPropertyCount(); i++) {
								SoapObject item = (SoapObject) result.getProperty(i);
								String parentcode = "";
								String parentLongDescription = "";
								// Missing properties fall back to "", and the literal "anyType{}"
								// that ksoap2 gives for empty elements is removed.
								parentcode = item.getPropertySafelyAsString("PARENT_CODE", "").toString().replace("anyType{}", "");
								parentLongDescription = item.getPropertySafelyAsString("PARENT_Long_Description", "").toString().replace("anyType{}", "");
								// The label joins the trimmed parent code and the long
								// description, for example parent "A01" gives "A01 -
								// <description>". A row with no parent code gives " -
								// <description>".
								String group = parentcode.trim() +" - "+ parentLongDescription;
								// Duplicates are skipped, so groupList keeps each label once, in
								// the order of its first row.
								if (!groupList.contains(group)) {
									groupList.add(group);
								}
							}

							// Second pass: every row is scanned once for each group, so the work
							// grows with groups times rows.
							for (int loopgroup = 0; loopgroup < groupList.size(); loopgroup++) {
								selItemsData = new ArrayList<SearchItems>();
								for (int k = 0; k < result.getPropertyCount(); k++) {
									SoapObject item = (SoapObject) result.getProperty(k);

									String parent_code = item.getPropertySafelyAsString("PARENT_CODE", "").toString().replace("anyType{}", "");

									// An empty parent code becomes " - " so it matches the label
									// built for it: the first three characters of " -
									// <description>" are " - ", and both sides trim to "-".
									if (parent_code.trim().equals("")) {
										parent_code = " - ";
									}
									// Rows are matched on the first three characters of the label.
									// For label "A01 - ..." the prefix is "A01", which equals a
									// trimmed parent code "A01".
									if (parent_code.trim().equals(groupList.get(loopgroup).substring(0, 3).trim())) {
										// Rows without a CODE property are skipped; the map entry
										// is written again after each added row, always with the
										// same list for this group.
										if (item.hasProperty("CODE")) {
											String code, code_description, parentcode, parentLong_Description;
											code = item.getPropertySafelyAsString("CODE", "").toString().replace("anyType{}", "");

											code_description = item.getPropertySafelyAsString("CODE_DESCRIPTION", "").toString().replace("anyType{}", "");

											parentcode = item.getPropertySafelyAsString("PARENT_CODE", "").toString().replace("anyType{}", "");

											parentLong_Description = item.getPropertySafelyAsString("PARENT_Long_Description", "").toString().replace("anyType{}", "");

											SearchItems searchItems;
											// The code and parent descriptions are converted by
											// TitleCaseString.toInitCap before being stored for
											// display.
											searchItems = new SearchItems(code, TitleCaseString.toInitCap(code_description), "false", "true", parentcode, TitleCaseString.toInitCap(parentLong_Description), "");

											selItemsData.add(searchItems);
											map_rec_detail.put(groupList.get(loopgroup), selItemsData);
										}
									}
								}
							}
							// The progress dialog is dismissed before the result runnable is
							// posted, so it is gone by the time the panel or the message appears.
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							// The cast in the next step requires the stored context to be an
							// Activity, which holds for the one set in onCreateView.
							if (groupList.size() > 0) {
								((Activity) context).runOnUiThread(TenCodelistdetail);
							}

						} else {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							((Activity) context).runOnUiThread(showNoMapping);
						}

					} catch (Exception e) {
						// A failed lookup or reply is reported as the empty reply is.
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						((Activity) context).runOnUiThread(showNoMapping);
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the UI thread when the reply was empty or the lookup failed. It reports that no
	 * mapping exists, restores the tapped cell's colour and re-enables the active list. The
	 * message follows General.icdcode_type: "ICD9", in any case, means ICD-10 was sought.
	 */
	private static Runnable showNoMapping = new Runnable() {

		@Override
		public void run() {
			// Case is ignored, so both "icd9" and "ICD9" select the ICD-10 message.
			if (General.icdcode_type.equalsIgnoreCase("ICD9")) {
				General.ShowDialogue(context, "ICD 9-10", "No corresponding ICD-10 is available.");
				if (tv_code != null) {
					if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
						tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
						tv_code.setTextColor(Color.parseColor("#ff902c"));
					} else {
						tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
						tv_code.setTextColor(Color.parseColor("#84bae5"));
					}
				}
			} else {
				General.ShowDialogue(context, "ICD 9-10", "No corresponding ICD-9 is available.");
				if (tv_code != null) {
					if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
						tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
						tv_code.setTextColor(Color.parseColor("#ff902c"));
					} else {
						tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
						tv_code.setTextColor(Color.parseColor("#1A68B4"));
					}
				}
			}
			// Only the list for the current mode is re-enabled, undoing the disable done by the
			// row tap.
			if (General.isuserLogin) {
				speciality_ListView.setEnabled(true);
			} else {
				speciality_expListView.setEnabled(true);
			}
		}

	};

	/**
	 * Runs on the UI thread after a lookup produced groups. It slides the panel in if it is
	 * hidden, then fills the result list from groupList and map_rec_detail using the ICD-10 or the
	 * ICD-9 adapter according to General.icdcode_type.
	 */
	private static Runnable TenCodelistdetail = new Runnable() {

		@Override
		public void run() {
			try {
				// The slide-in runs only when the panel is hidden; when it is already open, only
				// the list contents are replaced below.
				if (counter == 0) {
					Animation animation = new AlphaAnimation(0.0f, 1.0f);
					animation.setInterpolator(new DecelerateInterpolator());
					animation.setStartOffset(100);
					animation.setDuration(600);
					// Moves from x = width to 0 over 700 ms. The lists and the panel are disabled
					// during the slide, and counter becomes 1 only at its end, so the close
					// handlers do nothing while it is still moving.
					TranslateAnimation slide = new TranslateAnimation(width, 0, 0, 0);
					slide.setDuration(700);
					Spec_Transparent_layout.setVisibility(View.VISIBLE);
					Spec_Transparent_layout.setAnimation(slide);
					Spec_Transparent_layout.setFocusable(true);
					slide.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							if (General.isuserLogin) {
								speciality_ListView.setEnabled(false);
								Spec_Transparent_layout.setEnabled(false);
							} else {
								speciality_expListView.setEnabled(false);
								Spec_Transparent_layout.setEnabled(false);
							}
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							if (General.isuserLogin) {
								speciality_ListView.setEnabled(true);
								Spec_Transparent_layout.setEnabled(true);
							} else {
								speciality_expListView.setEnabled(true);
								Spec_Transparent_layout.setEnabled(true);
							}

							counter = 1;
						}
					});
				}

				// "ICD9", in any case, means the tapped code was ICD-9 and the results are ICD-10.
				// Only in this branch do result rows react to taps.
				if (General.icdcode_type.equalsIgnoreCase("ICD9")) {
					Icd_tv.setText("ICD-10");
					specItems_expandableListView.setVisibility(View.VISIBLE);
					icdTenDetailsAdapter = new IcdTenDetailsAdapter(context, groupList, map_rec_detail);
					specItems_expandableListView.setAdapter(icdTenDetailsAdapter);
					specItems_expandableListView.setOnChildClickListener(new OnChildClickListener() {
						@Override
						public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
							try {

								final SearchItems searchdata = (SearchItems) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);

								// A result whose title contains "Unspecified" asks for its mapped
								// codes; isformsubpopup is set just before the popup call, so that
								// popup ignores its own taps and its dismiss takes the detail-list
								// branch.
								if (searchdata.title.contains("Unspecified")) {
									try {
										if (General.isInternetconnected(context)) {
											new GetUnspecifiedMapedICDs(context, searchdata.code) {
												@Override
												public void getUnspecifiedMapedICDsResult(ArrayList<SearchItems> icdmapedlist) {
													if (icdmapedlist != null && icdmapedlist.size() > 0) {
														isformsubpopup = true;
														UnspecifiedMappedCodePopup(v.findViewById(R.id.mainrow_l), searchdata, icdmapedlist);
													}
												}
											}.execute();

										} else {
											General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							return true;
						}
					});
					// A single group is expanded at once; with several groups the user expands
					// them.
					if (groupList.size() == 1) {
						specItems_expandableListView.expandGroup(0);
					}
				} else {
					Icd_tv.setText("ICD-9");
					// ICD-9 results also give the title bar a different background;
					// initilizeLayouts sets it back to #1a68b4 when the view is created again.
					lyn_title.setBackgroundColor(Color.parseColor("#84bae5"));
					specItems_expandableListView.setVisibility(View.VISIBLE);
					IcdNineDetailsAdapter icd9listadtaper = new IcdNineDetailsAdapter(context, groupList, map_rec_detail);
					specItems_expandableListView.setAdapter(icd9listadtaper);
					if (groupList.size() == 1) {
						specItems_expandableListView.expandGroup(0);
					}
				}

				// The flat list is re-enabled here whatever the mode, since a logged-in row tap
				// left it disabled.
				speciality_ListView.setEnabled(true);

			} catch (Exception e) {
			}
		}

	};

	/**
	 * Clears the chooser flag, dismisses the mapped-code popup if it is up, clears the search,
	 * closes an open panel and dismisses the shared message dialog. Clearing the text fires the
	 * watcher, which may already have closed the panel, in which case counter is 0 and the block
	 * below is skipped.
	 */
	@Override
	public void onResume() {
		try {
			super.onResume();
			General.ispopupvisible = false;
			if (General.isShownappListItempoup) {
				OpenOnListItemSelect.dismiss();
			}
			specialitycode_searcheditText.setText("");
			// counter is reset before the animation is set up so no other close path starts a
			// second slide-out.
			if (counter == 1) {
				counter = 0;
				width = Spec_Transparent_layout.getWidth();
				TranslateAnimation slide = new TranslateAnimation(0, width, 0, 0);
				slide.setDuration(700);
				Spec_Transparent_layout.setAnimation(slide);
				Spec_Transparent_layout.setVisibility(View.GONE);
				slide.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						if (General.isuserLogin) {
							speciality_ListView.setEnabled(false);
						} else {
							speciality_expListView.setEnabled(false);
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						if (General.isuserLogin) {
							speciality_ListView.setEnabled(true);
							if (tv_code != null) {
								if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
									tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
									tv_code.setTextColor(Color.parseColor("#ff902c"));
								} else {
									tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
									tv_code.setTextColor(Color.parseColor("#1A68B4"));
								}
							}
						} else {
							speciality_expListView.setEnabled(true);
							if (tv_code != null) {
								if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
									tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
									tv_code.setTextColor(Color.parseColor("#ff902c"));
								} else {
									tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
									tv_code.setTextColor(Color.parseColor("#84bae5"));
								}
							}
						}
					}
				});
			}

			// Dismisses any shared message dialog left from before the fragment was paused.
			if (General.dialog != null && General.dialog.isShowing()) {
				General.dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the specialty chooser when no chooser is already up. It fills the list from
	 * General.SpecialityList, or fetches the list first when the cache is null or empty, and
	 * pre-selects the current specialty. A pick saves it and then reloads that specialty's
	 * diagnoses into the grouped list.
	 */
	protected void Specialitypopup() {
		try {
			if (!General.ispopupvisible) {
				final PopupWindow specialityPopUp = new PopupWindow(context);
				LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View popupView = layoutInflater.inflate(R.layout.choose_specialty_code_popup, null);
				ListView speciality_popup_listview = (ListView) popupView.findViewById(R.id.speciality_popup_listview);
				RelativeLayout main_popup_lyn = (RelativeLayout) popupView.findViewById(R.id.main_popup_lyn);
				final RelativeLayout inner_lyout = (RelativeLayout) popupView.findViewById(R.id.inner_lyout);
				// The flag is set before the list is filled and is cleared by the dismiss
				// listener, so a failed fetch still leaves an empty chooser that can be closed.
				General.ispopupvisible = true;
				if (General.SpecialityList != null) {
					if (General.SpecialityList.size() > 0) {
						SpecialityListAdapter providerAdapter = new SpecialityListAdapter(context, General.SpecialityList);
						speciality_popup_listview.setAdapter(providerAdapter);
						if (!General.speciality_chosed_id.trim().equals("")) {
							if (General.SpecialityList.size() > 0) {
								for (int i = 0; i < General.SpecialityList.size(); i++) {
									// The saved id is compared without regard to case; each
									// matching row is selected and checked.
									if (General.speciality_chosed_id.trim().equalsIgnoreCase(General.SpecialityList.get((i)).SPECIALIST_ID.trim().toLowerCase())) {
										speciality_popup_listview.setSelection(i);
										speciality_popup_listview.setItemChecked(i, true);
									}
								}
							}

						}

					} else{
                        // Empty cache: the list is fetched, and the adapter is set in the callback
                        // only when a non-empty list arrives.
                        if (!General.isInternetconnected(context)) {
                            General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
                        } else {
                            new GetSpecialistcategoryListCall(context){
                                @Override
                                public void GetSpecialistcategoryListResult(ArrayList<SpecialityListData> List) {
                                    try {
                                        if (List != null && List.size() > 0) {
											General.SpecialityList = new ArrayList<SpecialityListData>();
											General.SpecialityList = List;
                                            SpecialityListAdapter providerAdapter = new SpecialityListAdapter(context,General.SpecialityList);
                                            speciality_popup_listview.setAdapter(providerAdapter);
                                            if (!General.speciality_chosed_id.trim().equals("")) {
                                                if (General.SpecialityList.size() > 0) {
                                                    for (int i = 0; i < General.SpecialityList.size(); i++) {
                                                        if (General.speciality_chosed_id.trim().equalsIgnoreCase(General.SpecialityList.get((i)).SPECIALIST_ID.trim().toLowerCase())) {
                                                            speciality_popup_listview.setSelection(i);
                                                            speciality_popup_listview.setItemChecked(i, true);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.execute();
                        }
                    }
                }else {
					if (!General.isInternetconnected(context)) {
						General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
					} else {
						// Null cache: the same fetch as for an empty cache.
						new GetSpecialistcategoryListCall(context) {
							@Override
							public void GetSpecialistcategoryListResult(ArrayList<SpecialityListData> List) {
								try {
									if (List != null && List.size() > 0) {
										General.SpecialityList = new ArrayList<SpecialityListData>();
										General.SpecialityList = List;
										SpecialityListAdapter providerAdapter = new SpecialityListAdapter(context, General.SpecialityList);
										speciality_popup_listview.setAdapter(providerAdapter);
										if (!General.speciality_chosed_id.trim().equals("")) {
											if (General.SpecialityList.size() > 0) {
												for (int i = 0; i < General.SpecialityList.size(); i++) {
													if (General.speciality_chosed_id.trim().equalsIgnoreCase(General.SpecialityList.get((i)).SPECIALIST_ID.trim().toLowerCase())) {
														speciality_popup_listview.setSelection(i);
														speciality_popup_listview.setItemChecked(i, true);
													}
												}
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}.execute();
					}
				}
                speciality_popup_listview.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
						final SpecialityListData specialitydata = (SpecialityListData) arg0.getItemAtPosition(postion);
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
						inner_lyout.startAnimation(animation);
						animation.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								// The choice is stored and saved to preferences when slide_up
								// starts, and the main activity's title shows the specialty's
								// description.
								General.speciality_chosed_id = specialitydata.SPECIALIST_ID;
								General.speciality_chosed_Desc = specialitydata.SPECIALIST_DESCRIPTION;
								icdconverter_MainActivity.txt_title.setText(General.speciality_chosed_Desc);
								Preferences.writeString(context, "isSpecialitySelected_key", "true");
								Preferences.writeString(context, "SelectedSpecialityID_key", specialitydata.SPECIALIST_ID);
								Preferences.writeString(context, "SelectedSpecialityCode_key", specialitydata.SPECIALIST_DESCRIPTION);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// The popup closes once slide_up ends; a non-empty diagnosis reply
								// then replaces the grouped list and the cache, and records
								// specialityDiagnosis_id.
								specialityPopUp.dismiss();
								if (General.isInternetconnected(context)) {
									new GetSpecialityDiagnosiscall(context) {
										@Override
										public void GetSpecialityDiagnosisResult(List<String> tempsGetSpecialtyDiagnosisList, Map<String, ArrayList<SpecialityDiagnosisData>> childSpecialityDataList) {
											try {
												// Run the following code on UI thread
												Handler mainHandler = new Handler(Looper.getMainLooper());
												final List<String> tempsGetSpecialtyDiagnosislistfinal = tempsGetSpecialtyDiagnosisList;
												final Map<String, ArrayList<SpecialityDiagnosisData>> childSpecialityDataListfinal = childSpecialityDataList;
												Runnable myRunnable = new Runnable() {
													@Override
													public void run() {
														if (childSpecialityDataListfinal != null && childSpecialityDataListfinal.size() > 0) {

															General.specialityDiagnosisMap = new HashMap<String, ArrayList<SpecialityDiagnosisData>>();
															General.SpecialityDiagnosisgroupList = new ArrayList<String>();
															// in listview adapter
															expListAdapter = new SpecialityExpandableListAdapter(context, specialitycode_searcheditText, tempsGetSpecialtyDiagnosislistfinal, childSpecialityDataListfinal);
															speciality_expListView.setAdapter(expListAdapter);
															General.specialityDiagnosisMap = childSpecialityDataListfinal;
															specialityDiagnosis_id = General.speciality_chosed_id;
															General.SpecialityDiagnosisgroupList = tempsGetSpecialtyDiagnosislistfinal;
														}
													}
												};
												mainHandler.post(myRunnable);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}.execute();
								} else {
									// Offline: the cached map and group list are replaced with
									// empty ones and the list is cleared, so the next view
									// creation finds no usable cache and fetches again.
									General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
									General.specialityDiagnosisMap = new HashMap<String, ArrayList<SpecialityDiagnosisData>>();
									General.SpecialityDiagnosisgroupList = new ArrayList<String>();
									expListAdapter = new SpecialityExpandableListAdapter(context, specialitycode_searcheditText, General.SpecialityDiagnosisgroupList, General.specialityDiagnosisMap);
									speciality_expListView.setAdapter(expListAdapter);
								}
							}
						});
					}
				});
				// Touching the outer layout slides the inner panel up and dismisses the popup when
				// the slide ends; returning false passes the touch on.
				main_popup_lyn.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
						inner_lyout.startAnimation(animation);
						animation.setAnimationListener(new AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								specialityPopUp.dismiss();
							}
						});
						return false;
					}
				});
				specialityPopUp.setTouchable(true);
				specialityPopUp.setFocusable(true);
				specialityPopUp.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				specialityPopUp.setOutsideTouchable(false);
				specialityPopUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				specialityPopUp.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
				specialityPopUp.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
				// Sets the popup's window animation style; the slide_down below animates the inner
				// layout itself.
				specialityPopUp.setAnimationStyle(R.style.PopUpAnimation);
				specialityPopUp.setContentView(popupView);
				if (!specialityPopUp.isShowing()) {
					Animation animation_down = AnimationUtils.loadAnimation(context, R.anim.slide_down);
					inner_lyout.startAnimation(animation_down);
					specialityPopUp.showAtLocation(popupView, Gravity.CENTER, 0, 0);
				}
				specialityPopUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						General.ispopupvisible = false;
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the "not found here" prompt for a search term. It cannot be cancelled, so the user
	 * must pick yes or no. Both choices clear the search text, which makes the watcher restore the
	 * full list.
	 */
	public static void ShowDialogueforsearchcode(Context context, String title, String description, final String searchvalue) {
		try {
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dia_for_db_prompt);
			TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
			TextView tv_desc = (TextView) dialog.findViewById(R.id.tv_dec);
			TextView tv_note = (TextView) dialog.findViewById(R.id.tv_note);
			TextView tv_yes = (TextView) dialog.findViewById(R.id.tv_yes);
			TextView tv_no = (TextView) dialog.findViewById(R.id.tv_no);
			dialog.setCancelable(false);
			tv_yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Yes stores the term in General.searchspeccode, sets General.fromSpec and
					// switches the host to tab 1; the shown code does not read the two values
					// after that.
					dialog.dismiss();
					specialitycode_searcheditText.setText("");
					General.searchspeccode = searchvalue;
					General.fromSpec = true;
					icdconverter_MainActivity.tHost.setCurrentTab(1);
				}
			});
			tv_no.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					specialitycode_searcheditText.setText("");
					dialog.dismiss();
				}
			});
			tv_title.setText(title);
			tv_desc.setText(description);
			tv_note.setText("Do you want to search this code in ICD-9?");
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Filters General.specialityDiagnosisMap by a case-insensitive substring of Diag_Code9 or
	 * Description9 and returns only groups with matches. searchitem_groupList is rebuilt in the
	 * map's iteration order, not the order of General.SpecialityDiagnosisgroupList. For example
	 * "250" keeps a group's rows whose code contains "250"; an empty string keeps every row.
	 */
	public Map<String, ArrayList<SpecialityDiagnosisData>> filterSearch(String searchString) {
		Map<String, ArrayList<SpecialityDiagnosisData>> filterSearchData_temp = new HashMap<String, ArrayList<SpecialityDiagnosisData>>();
		try {
			ArrayList<SpecialityDiagnosisData> searchitem = new ArrayList<SpecialityDiagnosisData>();
			searchitem_groupList = new ArrayList<String>();
			// A null map makes this loop throw; the exception is printed and the empty or partly
			// filled result is returned, which is why callers test the map first.
			for (Map.Entry<String, ArrayList<SpecialityDiagnosisData>> entry : General.specialityDiagnosisMap.entrySet()) {
				String key = entry.getKey();
				ArrayList<SpecialityDiagnosisData> item_detail = entry.getValue();
				ArrayList<SpecialityDiagnosisData> item_detail_filter = new ArrayList<SpecialityDiagnosisData>();
				for (int j = 0; j < item_detail.size(); j++) {
					if (item_detail.get(j).Diag_Code9.toLowerCase().contains(searchString.toLowerCase()) || item_detail.get(j).Description9.toLowerCase().contains(searchString.toLowerCase())) {
						item_detail_filter.add(item_detail.get(j));
					}
				}
				// Groups without any match are left out of both the map and the key list, so the
				// expand loop never opens empty groups.
				if (item_detail_filter.size() > 0) {
					searchitem_groupList.add(key);
					filterSearchData_temp.put(key, item_detail_filter);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filterSearchData_temp;
	}

	/**
	 * Returns the rows whose code or title contains codeStr, ignoring case, in their original
	 * order. An empty codeStr returns every row, and a null list is caught and gives an empty
	 * result.
	 */
	public ArrayList<SearchItems> isCodeExists(ArrayList<SearchItems> list, String codeStr) {
		ArrayList<SearchItems> final_list = new ArrayList<SearchItems>();
		try {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).code.toLowerCase().contains(codeStr.toLowerCase()) || list.get(i).title.toLowerCase().contains(codeStr.toLowerCase())) {
					final_list.add(list.get(i));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return final_list;
	}


	/**
	 * Shows a full-screen popup with the tapped unspecified code, a warning header and its more
	 * specific mapped codes, and handles taps, the favourite star and dismissal. A tap in it that
	 * starts a lookup sets sublisttap so the dismiss listener leaves the main list state to the
	 * lookup.
	 */
	private static void UnspecifiedMappedCodePopup(View v, final SearchItems searchItems, final ArrayList<SearchItems> list) {
		try {
			// General.isShownappListItempoup keeps only one mapped-code popup at a time; it is set
			// here and cleared in the dismiss listener or the early return below.
			if (General.isShownappListItempoup) {
				return;
			}
			General.hidesoftkeypad(context);
			General.isShownappListItempoup = true;
			int[] parent_listylyn_location = new int[2];
			int[] appbutton_location = new int[2];
			v.getLocationOnScreen(appbutton_location);
			specItems_expandableListView.getLocationOnScreen(parent_listylyn_location);
			// Both values are screen y positions. If the anchor row lies above the top of the
			// detail list, nothing is shown. The flags are cleared again so later calls are not
			// blocked and a later popup from the main list takes taps; a tapped main list row gets
			// its colour back and the main list is re-enabled, as on dismiss.
			if (parent_listylyn_location[1] > appbutton_location[1]) {
				General.isShownappListItempoup = false;
				if (!isformsubpopup) {
					tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
					tv_code.setTextColor(Color.parseColor("#ff902c"));
					speciality_ListView.setEnabled(true);
				}
				isformsubpopup = false;
				return;
			}
			OpenOnListItemSelect = new PopupWindow(context);
			// With outside touches enabled, a touch outside the popup content reaches this
			// interceptor as ACTION_OUTSIDE and dismisses the popup.
			OpenOnListItemSelect.setTouchInterceptor(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						OpenOnListItemSelect.dismiss();
						return true;
					}
					return false;
				}
			});
			View layout = LayoutInflater.from(context).inflate(R.layout.unspecifiedmappedcodepopup, null);
			ListView lv = (ListView) layout.findViewById(R.id.mappedlist);
			TextView header_tv = (TextView) layout.findViewById(R.id.header_tv);
			TextView code_tv = (TextView) layout.findViewById(R.id.ICD9Code_tv);
			TextView code_description_tv = (TextView) layout.findViewById(R.id.ICD9Description_tv);
			LinearLayout main_r = (LinearLayout) layout.findViewById(R.id.main_r);
			final ImageView img_btn_fav = (ImageView) layout.findViewById(R.id.favorites_imgbtn10);
			LinearLayout lyn_icd10mainrow = (LinearLayout) layout.findViewById(R.id.llyout_icd10mainrow);
			LinearLayout lyn_favorites_imgbtn = (LinearLayout) layout.findViewById(R.id.lyn_favorites_imgbtn);

			SpannableStringBuilder str = new SpannableStringBuilder("Try not to use Unspecified Codes. CMS now requires providers to select ICD-10 codes that accurately reflect the highest degree of detail.");
			// Colours "Unspecified Codes" (characters 15 to 31) red, and gives "ICD-10"
			// (characters 71 to 76) #34ab58 and bold; the offsets only fit this exact header text.
			str.setSpan(new ForegroundColorSpan(Color.RED), 15, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			str.setSpan(new ForegroundColorSpan(Color.parseColor("#34ab58")), 71, 77, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			str.setSpan(new StyleSpan(Typeface.BOLD), 71, 77, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			header_tv.setText(str);
			code_tv.setText(searchItems.code);
			code_description_tv.setText(searchItems.title);
			// Set while the popup is showing and cleared in the dismiss listener.
			General.isformappedlist = true;
			Search10codelistAdapter rl10adapter = new Search10codelistAdapter(context, "", list);
			lv.setAdapter(rl10adapter);
			// A touch on the root layout dismisses the popup; returning false passes the touch on.
			main_r.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					OpenOnListItemSelect.dismiss();
					return false;
				}
			});
			lyn_icd10mainrow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {

						// Taps are ignored in a popup opened from the detail list. From the main
						// list, tapping the header row looks up the unspecified code itself as
						// ICD-10.
						if (!isformsubpopup) {
							if (!General.isInternetconnected(context)) {
								General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
							} else {
								// sublisttap is set before dismiss so the dismiss listener takes
								// its second branch and leaves the main row highlighted and the
								// list disabled until the new lookup ends.
								sublisttap = true;
								OpenOnListItemSelect.dismiss();
								General.icdcode_type = "icd10";
								getIcdTenCodes(searchItems.code.toString().trim(), "icd10");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});


			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> a, View v, int position, long id) {
					// Row taps follow the same rule: ignored for a popup opened from the detail
					// list.
					if (!isformsubpopup) {
						SearchItems listobj = list.get(position);
						if (listobj.title.contains("(red)")) {
							if (General.dialog == null || !General.dialog.isShowing()) {
								General.ShowDialogue(context, "ICD 9-10", "Diagnosis code is obsolete.");
							}
						} else {
							if (General.isInternetconnected(context)) {
								// Only rows whose is_Exists is "true" start a lookup; other rows
								// show that no ICD-9 exists. Obsolete "(red)" rows only show a
								// message.
								if (listobj.is_Exists.equalsIgnoreCase("true")) {
									sublisttap = true;
									OpenOnListItemSelect.dismiss();
									General.icdcode_type = "ic10";
									getIcdTenCodes(listobj.code.toString().trim(), "icd10");
								} else {
									if (General.dialog == null || !General.dialog.isShowing()) {
										General.ShowDialogue(context, "ICD 9-10", "No corresponding ICD-9 is available.");
									}
								}
							} else {
								General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
							}

						}
					}
				}
			});


			// set favorites value
			try {

				// The star's starting state: logged-in users are checked against
				// General.withoutsortingFavICD10_Map, others against the local ICD-10 favourites
				// table, and a local hit also sets searchItems.is_Fav. Any exception leaves the
				// star as inflated.
				if (General.isuserLogin) {
					if (General.iscodeFav(General.withoutsortingFavICD10_Map, searchItems.code.trim())) {
						img_btn_fav.setSelected(true);
					} else {
						img_btn_fav.setSelected(false);
					}
				} else {
					con = new DBConnection(context);
					ArrayList<SearchItems> icd10tabledataList = con.showItemsListofICD10(searchItems.code.trim());
					if (icd10tabledataList != null) {
						if (icd10tabledataList.size() > 0) {
							img_btn_fav.setSelected(true);
							searchItems.is_Fav = "true";
						} else {
							img_btn_fav.setSelected(false);
						}
					}
				}
			} catch (Exception e) {
			}
			lyn_favorites_imgbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The star flips at once, and the change then goes to the server for
						// logged-in users or to the local table for others. Its result is not
						// checked; an exception flips the star back.
						if (img_btn_fav.isSelected()) {
							img_btn_fav.setSelected(false);
							if (General.isuserLogin) {
								new AddRemoveFavCall(context, searchItems.code.trim(), "remove") {

									@Override
									public void getFavResult(String favmsg) {

									}

								}.execute();

							} else {
								// Local removal: the table is created if needed, and the row is
								// deleted only if a lookup for the code finds it.
								con = new DBConnection(context);
								con.CreateTableforicd10();
								ArrayList<SearchItems> icd10tabledataList = con.showItemsListofICD10(searchItems.code.trim());
								if (icd10tabledataList != null) {
									if (icd10tabledataList.size() > 0) {
										con.DeleteItem10(searchItems.code.trim());
									}
								}
							}

						} else {
							img_btn_fav.setSelected(true);
							if (General.isuserLogin) {
								new AddRemoveFavCall(context, searchItems.code.trim(), "add") {

									@Override
									public void getFavResult(String favmsg) {

									}

								}.execute();
							} else {
								con = new DBConnection(context);
								con.CreateTableforicd10();

								ArrayList<SearchItems> icd10tabledataList = con.showItemsListofICD10(searchItems.code.trim());
								if (icd10tabledataList.size() <= 0) {
									String query_tablistitem = "insert into FAVICD10 (Code , Description,ParentCode,ParentDesc)" + " values('" + AES.encrypt(General.Key, searchItems.code.trim().replace("'", "`")) + "', '" + AES.encrypt(General.Key, searchItems.title.trim().replace("'", "`")) + "', '" + AES.encrypt(General.Key, searchItems.parentCode.trim().replace("'", "`")) + "', '" + AES.encrypt(General.Key, searchItems.parentDesc.trim().replace("'", "`")) + "');";
									con.insertItem(query_tablistitem);
								}
							}
						}
					} catch (Exception e) {
						img_btn_fav.setSelected(!img_btn_fav.isSelected());
					}
				}
			});

			// Focusable so the popup takes key and touch input; outside touches are delivered to
			// the interceptor set above.
			OpenOnListItemSelect.setTouchable(true);
			OpenOnListItemSelect.setFocusable(true);
			OpenOnListItemSelect.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			OpenOnListItemSelect.setOutsideTouchable(true);
			OpenOnListItemSelect.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			OpenOnListItemSelect.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
			OpenOnListItemSelect.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
			OpenOnListItemSelect.setContentView(layout);
			if (!OpenOnListItemSelect.isShowing()) {
				OpenOnListItemSelect.showAtLocation(layout, Gravity.CENTER, 0, 0);
			}
			// Clears both popup flags. A popup from the main list closed without a new lookup
			// restores an unspecified cell's colour, re-enables the main list and refreshes its
			// adapter. Otherwise, for a detail-list popup or a tap that started a lookup, both
			// flags are reset and the detail list is re-enabled and refreshed.
			OpenOnListItemSelect.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					General.isShownappListItempoup = false;
					General.isformappedlist = false;
					if (!isformsubpopup && !sublisttap) {
						isformsubpopup = false;
						sublisttap = false;
						if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
							tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
							tv_code.setTextColor(Color.parseColor("#ff902c"));
						}
						speciality_ListView.setEnabled(true);
                        if (MostUsedDiaListadapter != null) {
                            MostUsedDiaListadapter.notifyDataSetChanged();
                            speciality_ListView.invalidate();
                        }


                    } else {
                        sublisttap = false;
                        isformsubpopup = false;
                        specItems_expandableListView.setEnabled(true);
                        if (icdTenDetailsAdapter != null) {
                            icdTenDetailsAdapter.notifyDataSetChanged();
                            specItems_expandableListView.invalidate();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
