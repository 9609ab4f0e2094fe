/*
 * Searches ICD-10 codes through a SOAP service page by page and, when a row is tapped, fetches the
 * matching ICD-9 codes and shows them grouped by parent code in a panel that slides in from the
 * right. The Enter key starts a search at page 1, and scrolling to the end of the list asks for
 * the next page. Both go through getIcdTenRes, whose worker thread hands the answer to a
 * main-thread handler that fills the shared list. Row taps go through geticd9codes, which parses
 * on a worker thread and posts NineCodelistdetail or showNoMapping to the UI thread. Rows titled
 * Unspecified first fetch mapped codes and, when there are any, show them in a full-screen popup
 * with a favourites toggle. Views, the context and results sit in static fields so the static
 * method and runnables can reach them, and counter records whether the panel is open.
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

import com.dalvitro.listexpandableadapters.IcdNineDetailsAdapter;
import com.dalvitro.listexpandableadapters.Search10codelistAdapter;
import com.dalvitro.methodcalls.AddRemoveFavCall;
import com.dalvitro.methodcalls.GetUnspecifiedMapedICDs;
import com.dalvitro.sqlite.DBConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtbc.transport.Connection1;

import org.ksoap2.serialization.SoapObject;

/**
 * Most view and result fields are static so that geticd9codes and the static runnables can use
 * them without an instance. Each new onCreateView and initilizeLayouts call overwrites them with
 * the views of the latest instance.
 */
public class Icd109conversionActivity extends Fragment {

	View icd109conversionView;
	EditText ICD10_searcheditText;
	ImageView img_cleartext;
	DisplayMetrics metrics;
	/**
	 * Latest ICD-10 page answer. The worker thread in getIcdTenRes writes it and the handler reads
	 * it after the message arrives; it is set to null when the request throws.
	 */
	SoapObject getIcdtenRes;
	/**
	 * Latest ICD-9 answer, written and parsed on the worker thread started by geticd9codes.
	 */
	static SoapObject getIcdnineRes;
	static String key;
	String device_info;
	/**
	 * True while a next-page request started from the scroll listener is pending. The handler
	 * clears it, so repeated onScroll calls at the list end send only one request.
	 */
	boolean isCall = false;
	Handler handler;
	/**
	 * Set in onScrollStateChanged by comparing first visible positions. When they are equal it
	 * counts as up, so paging starts only after a scroll that moved down.
	 */
	private boolean mIsScrollingUp;
	private int mLastFirstVisibleItem;
	/**
	 * True from an Enter-key search until its answer is handled. While it is set the handler
	 * replaces the list instead of appending, and the scroll listener sends no page requests.
	 */
	boolean isfirstsearch = false;
	String searchText;
	static TextView textview9_done;
	static ProgressDialog progressDialog;
	static ExpandableListView ICD9Items_expandableListView;
	static LinearLayout ICD9Transparent_layout;
	static ListView ICD10searchItems_listview;
	Search10codelistAdapter adapter;
	/**
	 * Rows of the group being built in geticd9codes; a fresh list is made for each header, so
	 * every map entry holds its own list.
	 */
	static ArrayList<SearchItems> selItemsData;
	private static List<String> groupList;
	/**
	 * Maps each header text "parentcode - parentdesc" to its ICD-9 rows. The expandable adapter
	 * takes it together with groupList, whose order sets the group order.
	 */
	private static Map<String, ArrayList<SearchItems>> map_rec_detail;
	/**
	 * counter is 0 while the ICD-9 panel is closed and 1 once its slide-in animation has ended.
	 * width is the slide distance in pixels: first the display width, later the panel width.
	 */
	static int counter, width;
	/**
	 * The hosting activity, set in onCreateView before any listener can run. The worker threads
	 * cast it to Activity to post to the UI thread.
	 */
	private static Context context;
	private static String filter = "";
	PopupWindow OpenOnListItemSelect;
	/**
	 * Set just before the popup is dismissed to start an ICD-9 lookup, so the dismiss listener
	 * keeps the row highlighted and the list disabled until the lookup's own runnables restore
	 * them.
	 */
	Boolean sublisttap = false;
	/**
	 * Code TextView of the last tapped row. Its tag, "specified" or "unspecified", picks the
	 * colour restored later: orange #ff902c for unspecified, blue #1A68B4 otherwise.
	 */
	static TextView tv_code;

	/**
	 * True after a new search and cleared when a later page comes back empty. While false,
	 * scrolling to the end sends no more page requests.
	 */
	boolean isfinish = false;
	DBConnection con;
	HashMap<String, List<String>> listDataChild;
	List<String> listDataHeader;

	/**
	 * Must be called on the UI thread with context set, since it shows a ProgressDialog and the
	 * worker later casts context to Activity. The worker builds groupList and map_rec_detail from
	 * the answer and then posts the dismiss and either NineCodelistdetail or showNoMapping.
	 */
	static void geticd9codes(final String ICD10codes) {

		progressDialog = ProgressDialog.show(context, "", "Loading ICD-9 data...");
		// Fetch the data from the server on a separate thread
		new Thread(new Runnable() {

			public void run() {
				try {

					// Each lookup sends the ICD-10 code with type ICD10 and a freshly encrypted
					// key to getICD9andICD10CodesStandAlone; Connect blocks this worker thread
					// until the answer or an exception.
					key = General.getEncryptedKey("YOUR_SERVICE_KEY");
					Connection1 conn = new Connection1("getICD9andICD10CodesStandAlone", context);
					conn.addProperties("icdCode", ICD10codes);
					conn.addProperties("icdType", "ICD10");
					conn.addProperties("Key", key);
					conn.Connect();
					getIcdnineRes = conn.Result();

					// A null answer or one with no rows takes the else branch, which shows the "no
					// ICD-9" dialog.
					if (getIcdnineRes != null && getIcdnineRes.getPropertyCount() > 0) {
						groupList = new ArrayList<String>();
						map_rec_detail = new HashMap<String, ArrayList<SearchItems>>();
						String parentcode1, parentdesc1;
						for (int j = 0; j < getIcdnineRes.getPropertyCount(); j++) {

							SoapObject innerObj = (SoapObject) getIcdnineRes.getProperty(j);

							// Any anyType{} text is removed so that a parent with no value counts
							// as an empty string when the header is built.
							parentcode1 = innerObj.getPropertySafelyAsString("PARENT_CODE", "").toString()
									.replace("anyType{}", "");
							parentdesc1 = innerObj.getPropertySafelyAsString("PARENT_Long_Description", "").toString()
									.replace("anyType{}", "");

							// Headers are kept unique, so two rows with parent code X and the same
							// description give a single header "X - description". Rows with an
							// empty parent give the header " - ".
							if (!groupList.contains(parentcode1.trim() + " - " + parentdesc1))
								// header row
								groupList.add(parentcode1.trim() + " - " + parentdesc1);
						}

						// when the diagnosis code has no parent code
						if (groupList.size() == 1 && groupList.get(0).equals(" - ")) {
							// Every row had an empty parent, so all rows that have a CODE go into
							// one list under the single " - " header. The put inside the loop
							// stores that same list again each time.
							selItemsData = new ArrayList<SearchItems>();
							for (int jr = 0; jr < getIcdnineRes.getPropertyCount(); jr++) {
								String code_details = "", code_description_details, parentcode, parentdesc;

								SoapObject innerObj1 = (SoapObject) getIcdnineRes
										.getProperty(jr);

								// Rows without a CODE property are left out of the group.
								if (innerObj1.hasProperty("CODE")) {
									code_details = innerObj1.getPropertySafelyAsString("CODE", "");

									code_description_details = innerObj1.getPropertySafelyAsString(
											"CODE_DESCRIPTION", "");

									parentcode = innerObj1.getPropertySafelyAsString("PARENT_CODE", "");
									parentdesc = innerObj1.getPropertySafelyAsString("PARENT_Long_Description", "");

									selItemsData.add(new SearchItems(code_details,
											TitleCaseString.toInitCap(code_description_details), "false", "true",
											parentcode, TitleCaseString.toInitCap(parentdesc), ""));

									String headingkey = groupList.get(0);
									map_rec_detail.put(headingkey, selItemsData);
								}
							}
						}

						else {
							// For each header the whole answer is scanned again, so the cost grows
							// with headers times rows. A row joins a header when the header starts
							// with its trimmed parent code followed by " - ".
							for (int j = 0; j < groupList.size(); j++) {
								selItemsData = new ArrayList<SearchItems>();
								for (int jr = 0; jr < getIcdnineRes.getPropertyCount(); jr++) {
									String code_details = "", code_description_details, parentcode, parentdesc;

									SoapObject innerObj1 = (SoapObject) getIcdnineRes
											.getProperty(jr);

									// group rows by the parent code that starts the header, of any length or empty
									if (groupList.get(j).startsWith(innerObj1.getPropertySafelyAsString("PARENT_CODE", "")
											.replace("anyType{}", "").trim() + " - "))
									{
										// The test is on the object's text, so any property name
										// containing CODE, PARENT_CODE included, passes it.
										if (innerObj1.toString().contains("CODE")) {
											code_details = innerObj1.getPropertySafelyAsString("CODE", "");

											code_description_details = innerObj1.getPropertySafelyAsString(
													"CODE_DESCRIPTION", "");

											parentcode = innerObj1.getPropertySafelyAsString("PARENT_CODE", "");
											parentdesc = innerObj1.getPropertySafelyAsString(
													"PARENT_Long_Description", "");

											selItemsData.add(new SearchItems(code_details, TitleCaseString
													.toInitCap(code_description_details), "false", "true", parentcode,
													TitleCaseString.toInitCap(parentdesc),
													""));

											// A map entry is written only when at least one row
											// matched, so a header with no matching row has no
											// entry in map_rec_detail.
											String headingkey = groupList.get(j);
											map_rec_detail.put(headingkey, selItemsData);
										}
									}

								}
							}

						}
						// The dismiss is posted to the main looper because this code runs on the
						// worker thread and dialogs may only be changed on the UI thread.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}
						});
						// Any answer with rows yields at least one header, so the panel runnable
						// is posted after the dismiss has been queued.
						if (groupList.size() > 0)
							((Activity)context)
									.runOnUiThread(NineCodelistdetail);

					} else {
						// Empty answer: the dialog closes and showNoMapping restores the row and
						// re-enables the list.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}
						});
						((Activity)context).runOnUiThread(showNoMapping);

					}

				} catch (Exception e) {
					// an unreadable answer ends as an empty one: the dialog closes and the list comes back
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}
					});
					((Activity)context).runOnUiThread(showNoMapping);
				}
			}
		}).start();
	}

	/**
	 * Runs on the UI thread when the ICD-9 lookup returns nothing or cannot be read. It restores the
	 * row colour, re-enables the list and shows the "no ICD-9" dialog unless one is already showing.
	 */
	private static Runnable showNoMapping = new Runnable() {
		@Override
		public void run() {
			// tv_code stays null until a row holding the code view is tapped, so the colour
			// restore is skipped before that.
			if(tv_code != null) {
				if (tv_code.getTag().toString()
						.equalsIgnoreCase("unspecified")) {
					tv_code.setBackgroundColor(Color
							.parseColor("#FAFAFA"));
					tv_code.setTextColor(Color.parseColor("#ff902c"));
				} else {
					tv_code.setBackgroundColor(Color
							.parseColor("#FAFAFA"));
					tv_code.setTextColor(Color.parseColor("#1A68B4"));

				}
			}
			// The list was disabled by the row tap; it is enabled here because no panel will open.
			ICD10searchItems_listview.setEnabled(true);
			// A dialog is shown only if none exists or the last one is closed, so repeated
			// failures do not stack dialogs.
			if(General.dialog == null)
				General.ShowDialogue(
						context, "ICD 9-10",
						"No corresponding ICD-9 is available.");
			else if(!General.dialog.isShowing()){
				General.ShowDialogue(
						context, "ICD 9-10",
						"No corresponding ICD-9 is available.");
			}
		}
	};
	/**
	 * Runs on the UI thread after an ICD-9 answer with rows. It slides the panel in only when it
	 * is closed, and in every case it replaces the expandable list's adapter with the new groups.
	 */
	private static Runnable NineCodelistdetail = new Runnable() {

		@Override
		public void run() {
			try {

				// When the panel is already open (counter 1), only the adapter is swapped and no
				// animation runs.
				if (counter == 0) {

					Animation fadein = new AlphaAnimation(0.0f, 1.0f);
					fadein.setInterpolator(new DecelerateInterpolator());
					fadein.setStartOffset(100);
					fadein.setDuration(600);
					// The panel moves from width pixels to the right back to 0 over 700 ms.
					// setAnimation makes the animation start with the panel's next draw.
					TranslateAnimation animation1 = new TranslateAnimation(width, 0, 0, 0);
					animation1.setDuration(700);
					ICD9Transparent_layout.setVisibility(View.VISIBLE);
					ICD9Transparent_layout.setAnimation(animation1);
					ICD9Transparent_layout.setFocusable(true);
					animation1.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
							// The result list stays disabled while the panel slides in, so no
							// second row can be tapped halfway through.
							ICD10searchItems_listview.setEnabled(false);
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							ICD10searchItems_listview.setEnabled(true);
							// counter turns 1 only at animation end, so every close handler
							// ignores taps during the slide-in.
							counter = 1;
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});
				}

				IcdNineDetailsAdapter expListAdapter = new IcdNineDetailsAdapter(context,
						groupList, map_rec_detail);
				ICD9Items_expandableListView.setAdapter(expListAdapter);
				// A single group is expanded at once, since there is nothing else to choose.
				if (groupList.size() == 1)
					ICD9Items_expandableListView.expandGroup(0);

				ICD10searchItems_listview.setEnabled(true);
			} catch (Exception e) {
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

	Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		context = getActivity();
		// context is assigned first because initilizeLayouts and the listeners it adds depend on
		// it.
		icd109conversionView = inflater.inflate(R.layout.activity_icd109conversion, container, false);
		initilizeLayouts(icd109conversionView);
		return icd109conversionView;
	}

	/**
	 * Finds the views and attaches every listener. The whole body is in one try with an empty
	 * catch, so an exception here leaves the remaining listeners unattached without any message.
	 */
	void initilizeLayouts(View rootView) {
		try {

			ICD10searchItems_listview = (ListView) rootView.findViewById(R.id.ICD10searchItems_listview);
			ICD9Items_expandableListView = (ExpandableListView) rootView.findViewById(R.id.ICD9Items_expandableListView);
			ICD9Transparent_layout = (LinearLayout) rootView.findViewById(R.id.ICD9Transparent_layout);
			ICD10_searcheditText = (EditText) rootView.findViewById(R.id.ICD10_searcheditText);
			img_cleartext = (ImageView) rootView.findViewById(R.id.img_cleartext);

			textview9_done = (TextView) rootView.findViewById(R.id.textview9_done);

			// The first slide-in uses the display width. Close handlers later re-read the panel's
			// own width before sliding it out.
			width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
			ICD9Transparent_layout.setVisibility(View.GONE);

			General.setFilterofedittext(ICD10_searcheditText, 50);

			// These shared flags are reset so that a dialog or popup left over from an earlier
			// screen does not block new ones: ShowDialogue is called again when General.dialog is
			// null, and the popup opens only while isShownappListItempoup is false.
			General.dialog = null;
			General.isformappedlist = false;
			General.isShownappListItempoup = false;

			// Done closes the panel; the same close sequence is repeated in the search box touch,
			// text change, panel touch and onResume handlers.
			textview9_done.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only a fully opened panel (counter 1) is closed; counter is reset first so a
					// second tap during the slide-out does nothing.
					if (counter == 1) {
						counter = 0;
						// The slide-out animation is attached before visibility turns GONE, so the
						// panel is drawn moving from 0 to width pixels before it disappears.
						TranslateAnimation animate = new TranslateAnimation(0, width, 0, 0);
						animate.setDuration(700);
						ICD9Transparent_layout.setAnimation(animate);
						ICD9Transparent_layout.setVisibility(View.GONE);

						animate.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								ICD10searchItems_listview.setEnabled(false);
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// After sliding out, the list is usable again and the tapped row
								// loses its highlight, taking the colour its tag calls for.
								ICD10searchItems_listview.setEnabled(true);
								if(tv_code != null) {
									if (tv_code.getTag().toString()
											.equalsIgnoreCase("unspecified")) {
										tv_code.setBackgroundColor(Color
												.parseColor("#FAFAFA"));
										tv_code.setTextColor(Color.parseColor("#ff902c"));
									} else {
										tv_code.setBackgroundColor(Color
												.parseColor("#FAFAFA"));
										tv_code.setTextColor(Color.parseColor("#1A68B4"));

									}
								}
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
					}

				}
			});

			// Touching the search box closes an open panel. The listener returns false, so the
			// touch still reaches the EditText and focuses it.
			ICD10_searcheditText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (counter == 1) {
						counter = 0;
						width = ICD9Transparent_layout.getWidth();
						TranslateAnimation animate = new TranslateAnimation(0, width, 0, 0);
						animate.setDuration(700);

						ICD9Transparent_layout.setAnimation(animate);
						ICD9Transparent_layout.setVisibility(View.GONE);

						animate.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								ICD10searchItems_listview.setEnabled(false);
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								ICD10searchItems_listview.setEnabled(true);
								if(tv_code != null) {
									if (tv_code.getTag().toString()
											.equalsIgnoreCase("unspecified")) {
										tv_code.setBackgroundColor(Color
												.parseColor("#FAFAFA"));
										tv_code.setTextColor(Color.parseColor("#ff902c"));
									} else {
										tv_code.setBackgroundColor(Color
												.parseColor("#FAFAFA"));
										tv_code.setTextColor(Color.parseColor("#1A68B4"));
									}
								}
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}
						});
					}
					return false;
				}
			});

			// To clear the text
			img_cleartext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// Setting empty text fires the TextWatcher below, which hides this icon and
					// closes an open panel.
					ICD10_searcheditText.setText("");
				}
			});

			// Searching
			ICD10_searcheditText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					try {

						// The clear icon is shown only while there is text to clear.
						if (arg0.length() > 0)
							img_cleartext.setVisibility(View.VISIBLE);
						else
							img_cleartext.setVisibility(View.GONE);

						// Emptying the box closes an open panel in the same way as the Done
						// button.
						if (arg0.length() == 0 && counter == 1) {
							counter = 0;
							width = ICD9Transparent_layout.getWidth();
							TranslateAnimation animate = new TranslateAnimation(0, width, 0, 0);
							animate.setDuration(700);
							ICD9Transparent_layout.setAnimation(animate);
							ICD9Transparent_layout.setVisibility(View.GONE);

							animate.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
									ICD10searchItems_listview.setEnabled(false);
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									ICD10searchItems_listview.setEnabled(true);
									if(tv_code != null) {
										if (tv_code.getTag().toString()
												.equalsIgnoreCase("unspecified")) {
											tv_code.setBackgroundColor(Color
													.parseColor("#FAFAFA"));
											tv_code.setTextColor(Color.parseColor("#ff902c"));
										} else {
											tv_code.setBackgroundColor(Color
													.parseColor("#FAFAFA"));
											tv_code.setTextColor(Color.parseColor("#1A68B4"));
										}
									}
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}
							});
						}

					} catch (Exception e) {
					}
				}

				@Override
				public void afterTextChanged(Editable arg0) {
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				}
			});

			ICD10_searcheditText.setOnKeyListener(new View.OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {

					// Only the key-down of Enter starts a search, so the key-up does not send a
					// second request. Returning true consumes the key.
					if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

						General.hidesoftkeypad(context);
						// The trimmed text is kept in searchText because the scroll listener
						// reuses it for the following pages.
						searchText = ICD10_searcheditText.getText().toString().trim();
						if (!General.isInternetconnected(context)) {
							General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");

						} else {

							// A new search restarts at page 1, marks the answer as a first page
							// that replaces the list, and allows paging again.
							General.Page_number = 1;
							isfirstsearch = true;
							isfinish = true;

							getIcdTenRes(searchText);
						}
						return true;
					}
					return false;
				}
			});

			ICD10searchItems_listview.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touching the result list hides the soft keyboard. Returning false leaves
					// scrolling and clicks working.
					General.hidesoftkeypad(context);
					return false;
				}
			});

			// Checks run in order: obsolete title, no connection, Unspecified title, a known
			// mapping, then none. The list is disabled on entry, and each branch either re-enables
			// it or leaves that to the lookup or popup it starts.
			ICD10searchItems_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

					ICD10searchItems_listview.setEnabled(false);
					View ICD9_code = view.findViewById(R.id.ICD9Code_tv);
					// tv_code is replaced only when the row has the code view, and it is marked
					// "specified" and highlighted blue on white until a later restore.
					if (ICD9_code instanceof TextView) {
						tv_code = (TextView) ICD9_code;
						tv_code.setTag("specified");
						tv_code.setBackgroundColor(Color.parseColor("#1a68b4"));
						tv_code.setTextColor(Color.parseColor("#ffffff"));
					}

					General.hidesoftkeypad(context);
					// position indexes the shared General.searchItemsData_ICD10, the same list the
					// adapter was built from.
					final SearchItems currentItem = General.searchItemsData_ICD10.get(position);
					// A title containing "(red)" is treated as an obsolete code. No lookup is made
					// for it.
					if (currentItem.title.contains("(red)")) {
						if(tv_code != null) {
							tv_code.setBackgroundColor(Color.parseColor("#fafafa"));
							tv_code.setTextColor(Color.RED);
						}
						if(General.dialog == null)
							General.ShowDialogue(
									context, "ICD 9-10",
									"Diagnosis code is obsolete.");
						else if(!General.dialog.isShowing()){
							General.ShowDialogue(
									context, "ICD 9-10",
									"Diagnosis code is obsolete.");
						}
						ICD10searchItems_listview.setEnabled(true);

					} else if (!General.isInternetconnected(context)) {
						if (tv_code != null) {
							if (tv_code.getTag().toString()
									.equalsIgnoreCase("unspecified")) {
								tv_code.setBackgroundColor(Color
										.parseColor("#FAFAFA"));
								tv_code.setTextColor(Color.parseColor("#ff902c"));
							} else {
								tv_code.setBackgroundColor(Color
										.parseColor("#FAFAFA"));
								// Offline, a specified row is restored blue if its is_Exists is
								// "true" and purple #5858bc otherwise.
								if (currentItem.is_Exists.equalsIgnoreCase("true")) {
									tv_code.setTextColor(Color.parseColor("#1A68B4"));
								} else {
									tv_code.setTextColor(Color.parseColor("#5858bc"));
								}

							}
						}
						General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");
						ICD10searchItems_listview.setEnabled(true);
					} else if (currentItem.title.contains("Unspecified")) {
						try {
							// The tag makes every later restore use the orange unspecified colour
							// for this row.
							tv_code.setTag("unspecified");
							GetUnspecifiedMapedICDs unspecifiedObj = new GetUnspecifiedMapedICDs(context,
									currentItem.code) {
								@Override
								public void getUnspecifiedMapedICDsResult(final ArrayList<SearchItems> searchItemsData) {
									if (searchItemsData != null && searchItemsData.size() > 0) {
										UnspecifiedMappedCodePopup(view.findViewById(R.id.icd10mainrow_L), currentItem, searchItemsData);
									} else {
										geticd9codes(currentItem.code.toString().trim());
									}

								}
							};
							unspecifiedObj.execute();
						} catch (Exception e) {
							e.printStackTrace();

						}

					} else if (currentItem.is_Exists.equalsIgnoreCase("true")) {

						// is_Exists "true" means a lookup is made; geticd9codes re-enables the
						// list through its runnables.
						geticd9codes(currentItem.code.toString().trim());

					} else {

						// With no mapping, no request is made: the dialog shows and the row turns
						// purple, or orange if tagged unspecified.
						if(General.dialog == null)
							General.ShowDialogue(
									context, "ICD 9-10",
									"No corresponding ICD-9 is available.");
						else if(!General.dialog.isShowing()){
							General.ShowDialogue(
									context, "ICD 9-10",
									"No corresponding ICD-9 is available.");
						}
						if (tv_code.getTag().toString().equalsIgnoreCase("unspecified")) {
							tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
							tv_code.setTextColor(Color.parseColor("#ff902c"));
						} else {
							tv_code.setTextColor(Color.parseColor("#5858bc"));
							tv_code.setBackgroundColor(Color.parseColor("#fafafa"));
						}
						ICD10searchItems_listview.setEnabled(true);

					}

				}
			});

			// When Scroll for Next 50 data
			ICD10searchItems_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					try {
						// Only scrolls of the ICD-10 result list update the saved position.
						if (view.getId() == ICD10searchItems_listview.getId()) {
							final int currentFirstVisibleItem = ICD10searchItems_listview.getFirstVisiblePosition();

							if (currentFirstVisibleItem > mLastFirstVisibleItem) {
								mIsScrollingUp = false;
							} else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
								mIsScrollingUp = true;

							} else
								mIsScrollingUp = true;

							mLastFirstVisibleItem = currentFirstVisibleItem;

						}
					} catch (Exception e) {
						e.printStackTrace();

					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, final int visibleItemCount,
						int totalItemCount) {

					try {
						// Paging is only considered while the last scroll moved down.
						if (!mIsScrollingUp) {

							// At position 0 with the first child's top at 0 the list is at its
							// very top, so there is nothing to load.
							if (firstVisibleItem == 0) {
								View v = ICD10searchItems_listview.getChildAt(0);
								int offset = (v == null) ? 0 : v.getTop();
								if (offset == 0) {
									// Reached the top of the list.
									return;
								}
							} else if (totalItemCount - visibleItemCount == firstVisibleItem) {
								// The end is reached when the last row is on screen. getChildAt
								// counts only visible children, so with more rows than children it
								// returns null and the offset counts as 0; for example, 50 rows
								// with 10 visible and first visible 40 asks for child 49, which is
								// null, so a page is requested.
								View v = ICD10searchItems_listview
										.getChildAt(totalItemCount - 1);
								int offset = (v == null) ? 0 : v.getTop();
								if (offset == 0) {
									// Reached the end of the list.
									new Handler(Looper.getMainLooper()).post(new Runnable() {
										@Override
										public void run() {
											// No page is requested until the first-page answer has
											// been handled.
											if (!isfirstsearch) {

												if (!isCall) {
													if (!General.isInternetconnected(context)) {
														General.ShowDialogue(
																context, "ICD 9-10",
																"Internet is not available.");
													} else {
														if (isfinish) {
															// The page number goes up before the request; the
															// handler rolls it back if the page comes back
															// empty.
															General.Page_number++;
															getIcdTenRes(searchText);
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
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
			});

			// Touching the panel itself also closes it. Returning false lets the touch go on to
			// the views beneath.
			ICD9Transparent_layout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (counter == 1) {
						counter = 0;
						width = ICD9Transparent_layout.getWidth();
						TranslateAnimation animate = new TranslateAnimation(0, width, 0, 0);
						animate.setDuration(700);
						ICD9Transparent_layout.setAnimation(animate);

						ICD9Transparent_layout.setVisibility(View.GONE);
						animate.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								ICD10searchItems_listview.setEnabled(false);
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								ICD10searchItems_listview.setEnabled(true);
								if(tv_code != null) {
									if (tv_code.getTag().toString()
											.equalsIgnoreCase("unspecified")) {
										tv_code.setBackgroundColor(Color
												.parseColor("#FAFAFA"));
										tv_code.setTextColor(Color.parseColor("#ff902c"));
									} else {
										tv_code.setBackgroundColor(Color
												.parseColor("#FAFAFA"));
										tv_code.setTextColor(Color.parseColor("#1A68B4"));
									}
								}
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}
						});
					}
					return false;
				}
			});

		} catch (Exception ex) {
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		try {

			// A popup still flagged as shown is dismissed when the fragment resumes; its dismiss
			// listener then resets the flags.
			if (General.isShownappListItempoup) {
				OpenOnListItemSelect.dismiss();
			}

			// Resuming clears the search box and searchText, so the next scroll page request uses
			// an empty search text.
			ICD10_searcheditText.setText("");
			searchText = "";
			// Only when this instance has already made an adapter is it rebuilt from the shared
			// list, with an empty search text.
			if (adapter != null) {
				if (ICD10searchItems_listview != null && General.searchItemsData_ICD10 != null) {
					adapter = new Search10codelistAdapter(context, "", General.searchItemsData_ICD10);
					ICD10searchItems_listview.setAdapter(adapter);
				}
			}
			// An open panel is slid out on resume in the same way as with the Done button.
			if (counter == 1) {
				counter = 0;
				width = ICD9Transparent_layout.getWidth();
				TranslateAnimation animate = new TranslateAnimation(0, width, 0, 0);
				animate.setDuration(700);
				ICD9Transparent_layout.setAnimation(animate);

				ICD9Transparent_layout.setVisibility(View.GONE);

				animate.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						ICD10searchItems_listview.setEnabled(false);
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						ICD10searchItems_listview.setEnabled(true);
						if(tv_code != null) {
							if (tv_code.getTag().toString()
									.equalsIgnoreCase("unspecified")) {
								tv_code.setBackgroundColor(Color
										.parseColor("#FAFAFA"));
								tv_code.setTextColor(Color.parseColor("#ff902c"));
							} else {
								tv_code.setBackgroundColor(Color
										.parseColor("#FAFAFA"));
								tv_code.setTextColor(Color.parseColor("#1A68B4"));
							}
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
			}
			// Any General dialog still open is closed on resume.
			if(General.dialog != null)
				if(General.dialog.isShowing())
					General.dialog.dismiss();
		} catch (Exception e) {
		}
	}

	/**
	 * Must be called on the UI thread: it shows a ProgressDialog and creates the handler on the
	 * calling thread's looper. General.Page_number and isfirstsearch must be set before the call,
	 * because the worker reads the page number and the handler reads the flag.
	 */
	private void getIcdTenRes(final String SearchText) {

		progressDialog = ProgressDialog.show(context, "", "Loading ICD-10 data...");
		// Fetch the data from the server on a separate thread, started once the handler is set
		Thread worker = new Thread(new Runnable() {

			public void run() {
				try {
					// Device info and the encrypted key are built on the worker thread, just
					// before the request.
					device_info = General.getDeviceInfo();

					key = General.getEncryptedKey("YOUR_SERVICE_KEY");

					Connection1 conn = new Connection1("ContextBasedICDsSearching", context);

					conn.addProperties("SearchText", SearchText);
					conn.addProperties("CodeType", "ICD10");
					// Pages hold 50 rows; the handler's scroll position after appending depends on
					// each answer's row count.
					conn.addProperties("PageNumber", General.Page_number);
					conn.addProperties("PageSize", "50");
					conn.addProperties("deviceInfo", device_info);
					conn.addProperties("Key", key);
					conn.Connect();// Method
									// for
									// connecting
									// to
									// Webservices
					// result will be a table(SoapObject)
					getIcdtenRes = conn.Result();

					// Send it to the handler to show it in the main thread
					handler.sendEmptyMessage(1);

				} catch (Exception exp) {
					// a failed request is handled as an empty answer
					getIcdtenRes = null;
					handler.sendEmptyMessage(1);
				}
			}
		});

		// A new handler replaces the previous one on every call, and the worker reads the field
		// when it sends, so the message goes to the latest handler.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					if (getIcdtenRes != null && getIcdtenRes.getPropertyCount() > 0) {
						// The first page starts a fresh shared list, and later pages are appended
						// to it.
						if (isfirstsearch)
							General.searchItemsData_ICD10 = new ArrayList<SearchItems>();
						for (int j = 0; j < getIcdtenRes.getPropertyCount(); j++) {
							SoapObject innerObj = (SoapObject) getIcdtenRes.getProperty(j);

							// Each value is read only when its name appears in the row object's
							// text; otherwise the value is empty.
							String Code = innerObj.toString().contains("CODE") ? innerObj
									.getPropertyAsString("CODE") : "";
							String Description = innerObj.toString().contains("DESCRIPTION") ? (innerObj
									.getPropertyAsString("DESCRIPTION"))
									: "";
							String IS_BILLING_ICD = innerObj.toString().contains("IS_BILLING_ICD") ? (innerObj
									.getPropertyAsString("IS_BILLING_ICD"))
									: "";
							String PARENT_CODE = innerObj.toString().contains("PARENT_CODE") ? (innerObj
									.getPropertyAsString("PARENT_CODE"))
									: "";
							String PARENT_DESCRIPTION = innerObj.toString().contains("PARENT_DESCRIPTION") ? (innerObj
									.getPropertyAsString("PARENT_DESCRIPTION"))
									: "";

							General.searchItemsData_ICD10.add(new SearchItems(Code, TitleCaseString.toInitCap(Description), "false", IS_BILLING_ICD, PARENT_CODE,
									TitleCaseString.toInitCap(PARENT_DESCRIPTION), ""));
						}

						// The adapter is rebuilt over the whole shared list after each page,
						// passing the search text of this request.
						adapter = new Search10codelistAdapter(context, SearchText,
								General.searchItemsData_ICD10);
						ICD10searchItems_listview.setAdapter(adapter);
						if (isfirstsearch) {
							isfirstsearch = false;
						} else {
							// This keeps the newly loaded rows in view. For example, after a
							// second page of 20 rows the list holds 70 rows and the selection
							// moves to row 50, the first new row.
							ICD10searchItems_listview.setSelection(General.searchItemsData_ICD10
									.size() - getIcdtenRes.getPropertyCount());
							isCall = false;
						}
					} else {
						// An empty first page clears the shared list, refreshes any existing
						// adapter and tells the user nothing was found.
						if (isfirstsearch) {
							isfirstsearch = false;
							if (General.searchItemsData_ICD10 != null) {
								General.searchItemsData_ICD10.clear();
							}
							if (adapter != null) {
								adapter.notifyDataSetChanged();
								ICD10searchItems_listview.invalidate();
							}
							General.ShowDialogue(
									context, "ICD 9-10",
									"No ICD-10 is available.");
						} else {
							// An empty later page stops paging (isfinish false) and undoes the
							// page increment made by the scroll listener.
							isCall = false;
							isfinish = false;
							General.Page_number--;
						}
					}
				}
				// The progress dialog is dismissed for any message, whether the answer had rows or
				// not.
				progressDialog.dismiss();

			}
		};
		worker.start();
	}

	/**
	 * Opens at most one popup at a time, guarded by General.isShownappListItempoup, which the
	 * dismiss listener clears.
	 */
	private void UnspecifiedMappedCodePopup(final View view, final SearchItems item,
			final ArrayList<SearchItems> searchItemsData_unspecifiedmap) {
		try {
			if (General.isShownappListItempoup) {
				return;
			} else {
				General.hidesoftkeypad(context);
				General.isShownappListItempoup = true;
				int[] listLocation = new int[2];
				int[] rowLocation = new int[2];
				// Both positions are screen coordinates, so the vertical entries can be compared
				// directly.
				view.getLocationOnScreen(rowLocation);
				ICD10searchItems_listview.getLocationOnScreen(listLocation);

				// If the tapped row's top lies above the list's top (the row is partly scrolled
				// off), no popup is shown. The flag is reset, the row loses its highlight and the
				// list is re-enabled, so later taps still work.
				if (listLocation[1] > rowLocation[1]) {
					General.isShownappListItempoup = false;
					tv_code.setBackgroundColor(Color.parseColor("#FAFAFA"));
					tv_code.setTextColor(Color.parseColor("#ff902c"));
					ICD10searchItems_listview.setEnabled(true);
					return;
				}

				// The popup is kept in a field so that onResume and the listeners inside it can
				// dismiss it.
				OpenOnListItemSelect = new PopupWindow(context);

				OpenOnListItemSelect.setTouchInterceptor(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// A touch outside the popup dismisses it and is consumed.
						if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {

							OpenOnListItemSelect.dismiss();
							return true;
						}
						return false;
					}
				});

				View popview = LayoutInflater.from(context).inflate(com.dalvitro.converter.R.layout.unspecifiedmappedcodepopup,
						null);
				ListView mapedlist = (ListView) popview.findViewById(com.dalvitro.converter.R.id.mappedlist);
				TextView header_tv = (TextView) popview.findViewById(com.dalvitro.converter.R.id.header_tv);
				TextView main_code_popup = (TextView) popview.findViewById(com.dalvitro.converter.R.id.ICD9Code_tv);
				TextView tv_title1 = (TextView) popview.findViewById(com.dalvitro.converter.R.id.ICD9Description_tv);
				LinearLayout main_layout = (LinearLayout) popview.findViewById(com.dalvitro.converter.R.id.main_r);
				final ImageView btnFav = (ImageView) popview.findViewById(com.dalvitro.converter.R.id.favorites_imgbtn10);
				LinearLayout llyout_icd10mainrow = (LinearLayout) popview.findViewById(com.dalvitro.converter.R.id.llyout_icd10mainrow);
				LinearLayout lyn_favorites_imgbtn = (LinearLayout) popview.findViewById(com.dalvitro.converter.R.id.lyn_favorites_imgbtn);

				// The spans depend on this exact text: 15 to 32 is "Unspecified Codes" in red and
				// 71 to 77 is "ICD-10" in green bold. Any change to the sentence needs new
				// indices.
				SpannableStringBuilder spannable = new SpannableStringBuilder(
						"Try not to use Unspecified Codes. CMS now requires providers to select ICD-10 codes that accurately reflect the highest degree of detail.");
				spannable.setSpan(new ForegroundColorSpan(Color.RED), 15, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#34ab58")), 71, 77,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannable.setSpan(new StyleSpan(Typeface.BOLD), 71, 77, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				header_tv.setText(spannable);
				main_code_popup.setText(item.code);
				tv_title1.setText(item.title);
				// Set while the popup's list is shown and cleared again by the dismiss listener.
				General.isformappedlist = true;
				Search10codelistAdapter adapter1 = new Search10codelistAdapter(context, "",
						searchItemsData_unspecifiedmap);
				mapedlist.setAdapter(adapter1);
				// Touching the popup's background dismisses it; returning false lets the touch
				// reach its children.
				main_layout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(final View v, final MotionEvent me) {
						OpenOnListItemSelect.dismiss();
						return false;
					}
				});
				// Tapping the Unspecified code's own row looks up ICD-9 for that code. sublisttap
				// is set before the dismiss so the dismiss listener keeps the row highlighted.
				llyout_icd10mainrow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						try {
							if (!General.isInternetconnected(context)) {
								General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");

							} else {
								sublisttap = true;
								OpenOnListItemSelect.dismiss();
								Icd109conversionActivity.geticd9codes(item.code.toString().trim());
							}
						} catch (Exception exp) {
							exp.printStackTrace();
						}
					}
				});
				// Mapped rows go through the same checks as the main list. Only a row with a known
				// mapping closes the popup and starts a lookup; the others show a dialog and leave
				// the popup open.
				mapedlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
						final SearchItems item2 = searchItemsData_unspecifiedmap.get(position);
						if (item2.title.contains("(red)")) {

							if(General.dialog == null)
								General.ShowDialogue(
										context, "ICD 9-10",
										"Diagnosis code is obsolete.");
							else if(!General.dialog.isShowing()){
								General.ShowDialogue(
										context, "ICD 9-10",
										"Diagnosis code is obsolete.");
							}
						} else if (!General.isInternetconnected(context)) {
							General.ShowDialogue(context, "ICD 9-10", "Internet is not available.");

						} else if (item2.is_Exists.equalsIgnoreCase("true")) {
							sublisttap = true;
							OpenOnListItemSelect.dismiss();
							Icd109conversionActivity.geticd9codes(item2.code.toString().trim());

						} else {

							if (General.dialog == null || !General.dialog.isShowing()) {
								General.ShowDialogue(context, "ICD 9-10",
										"No corresponding ICD-9 is available.");
							}

						}

					}
				});

				// Logged-in users' favourites come from the map in General; otherwise they are
				// read from the local database.
				final boolean isuserLogin = General.isuserLogin;

				try {
					if (isuserLogin) {
						if (General.iscodeFav(General.withoutsortingFavICD10_Map, item.code.trim()))
							btnFav.setSelected(true);
						else
							btnFav.setSelected(false);

					} else {
						con = new DBConnection(context);
						ArrayList<SearchItems> itemsList = con.showItemsListofICD10(item.code.trim());
						// With a null result the star is left in its default state.
						if (itemsList != null) {
							if (itemsList.size() <= 0) {
								btnFav.setSelected(false);

							} else {
								btnFav.setSelected(true);
								item.is_Fav = "true";
							}

						}
					}
				} catch (Exception e) {

				}

				// The star's state flips first and then the change is stored: through
				// AddRemoveFavCall when logged in, whose result is ignored, or in the local table
				// otherwise.
				lyn_favorites_imgbtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if (btnFav.isSelected()) {
								btnFav.setSelected(false);
								if (General.isuserLogin) {
									new AddRemoveFavCall(context, item.code.trim(), "remove") {
										@Override
										public void getFavResult(String result) {
										}
									}.execute();
								} else {
									con = new DBConnection(context);
									con.CreateTableforicd10();
									ArrayList<SearchItems> itemList = con.showItemsListofICD10(item.code
											.trim());
									// The local row is deleted only when the code is found there.
									if (itemList != null && itemList.size() > 0)
										con.DeleteItem10(item.code.trim());

								}

							} else {

								btnFav.setSelected(true);
								if (General.isuserLogin) {
									new AddRemoveFavCall(context, item.code.trim(), "add") {
										@Override
										public void getFavResult(String result) {
										}
									}.execute();

								} else {
									con = new DBConnection(context);
									con.CreateTableforicd10();
									ArrayList<SearchItems> itemList = con.showItemsListofICD10(item.code
											.trim());
									// A code already in the table is not inserted again.
									if (itemList.size() <= 0) {
										// Single quotes become backticks so that none can end the
										// quoted SQL literals. Every value is encrypted with
										// General.Key before it is written.
										String str = "insert into FAVICD10 (Code , Description,ParentCode,ParentDesc) values('"
												+ AES.encrypt(General.Key,
														item.code.trim().replace("'", "`"))
												+ "', '"
												+ AES.encrypt(General.Key,
														item.title.trim().replace("'", "`")) + "', '"
												+ AES.encrypt(General.Key,
														item.parentCode.trim().replace("'", "`")) + "', '"
												+ AES.encrypt(General.Key,
														item.parentDesc.trim().replace("'", "`")) + "');";
										con.insertItem(str);

									}
								}

							}

						} catch (Exception e) {

						}
					}
				});

				OpenOnListItemSelect.setTouchable(true);
				OpenOnListItemSelect.setFocusable(true);

				OpenOnListItemSelect.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				OpenOnListItemSelect.setOutsideTouchable(true);

				OpenOnListItemSelect.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				// The popup fills the screen and has a transparent background, so the rest of its
				// layout acts as the area that closes it.
				OpenOnListItemSelect.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
				OpenOnListItemSelect.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
				OpenOnListItemSelect.setContentView(popview);
				if (!OpenOnListItemSelect.isShowing()) {
					OpenOnListItemSelect.showAtLocation(popview, Gravity.CENTER, 0, 0);
				}
				// On every dismiss the shared flags are cleared so a new popup can open. If no
				// lookup was started, the row gets back its orange colour, the list is re-enabled
				// and the adapter is refreshed.
				OpenOnListItemSelect.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						General.isShownappListItempoup = false;
						General.isformappedlist = false;
						if (!sublisttap) {
							sublisttap = false;
							if(tv_code != null) {
								if (tv_code.getTag().toString()
										.equalsIgnoreCase("unspecified")) {
									tv_code.setBackgroundColor(Color
											.parseColor("#FAFAFA"));
									tv_code.setTextColor(Color.parseColor("#ff902c"));
								}
							}
							ICD10searchItems_listview.setEnabled(true);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
								ICD10searchItems_listview.invalidate();
							}

						} else {
							// A dismiss caused by a lookup only resets the flag; the lookup's
							// runnables re-enable the list.
							sublisttap = false;
						}
					}
				});
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}


}
