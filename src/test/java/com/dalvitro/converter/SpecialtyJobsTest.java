/*
 * Drives SpecialityCodesActivity under Robolectric and checks what the user sees: heading lists
 * per specialty, most-used codes per provider, the sliding mapping panel, the unspecified-code
 * popup, search filtering and favourite stars. Each test first sets the state another screen would
 * leave, using chooseOnDashboard for a specialty pick or logIn for a logged-in user. open() then
 * builds the main activity on the specialitycodes tab. The helpers read the tab through static
 * fields of SpecialityCodesActivity, so list references are taken after an open and never kept
 * across one. Because much of the state lives in static General fields, resetTab clears it on both
 * sides of every test.
 */
package com.dalvitro.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvitro.methodcalls.FavoritesCall;
import com.dalvitro.sqlite.DBConnection;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Specialty tab (SpecialityCodesActivity), jobs S1-S5, against the replacement service. */
public class SpecialtyJobsTest extends ServiceTest {

	private Context app;
	/**
	 * Set by each open(). s4 asks this activity's fragment manager for the ICD-9 fragment, so it
	 * must be the activity from the latest open.
	 */
	private icdconverter_MainActivity main;

	/** Before each test, and after it so no chosen specialty or lookup state reaches other classes. */
	@Before
	@After
	public void resetTab() {
		// Robolectric gives each test a fresh application, so the context is fetched again here
		// rather than kept from an earlier test.
		app = RuntimeEnvironment.getApplication();
		General.speciality_chosed_id = "";
		General.speciality_chosed_Desc = "";
		General.SpecialityList = new ArrayList<SpecialityListData>();
		General.specialityDiagnosisMap = null;
		General.MostUsedDiaList = null;
		General.withoutsortingFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
		General.ispopupvisible = false;
		General.isShownappListItempoup = false;
		General.icdcode_type = "";
		General.fromSpec = false;
		SpecialityCodesActivity.counter = 0;
	}

	@Test
	public void s1_specialtyCodesByHeadingFollowTheChosenSpecialty() {
		chooseOnDashboard("1", "Cardiology");
		SpecialityCodesActivity tab = open();
		// In the specialty flow the selector reads "Change Specialty", and the chosen description
		// becomes the main activity's title.
		assertEquals("Change Specialty", tab.sel_provider_tv.getText().toString());
		assertEquals("Cardiology", icdconverter_MainActivity.txt_title.getText().toString());
		// The headings must equal specialty 1's list exactly and in order. Reopening for specialty
		// 2 below must replace them, not add to them.
		assertEquals(Arrays.asList("Hypertension", "Arrhythmia", "Heart Failure", "Coronary Artery Disease"), headings());

		chooseOnDashboard("2", "Dermatology");
		tab = open();
		assertEquals(Arrays.asList("Dermatitis", "Psoriasis", "Acne"), headings());

		// The selector opens the specialty popup. Position 2 is first checked to be Endocrinology,
		// then clicked. The pick is stored by its ID, so the preference reads "3" rather than the
		// description.
		tab.sel_provider_tv.performClick();
		idle();
		ListView choices = popupList(R.id.speciality_popup_listview);
		assertEquals("Endocrinology", ((SpecialityListData) choices.getItemAtPosition(2)).SPECIALIST_DESCRIPTION);
		shadowOf(choices).performItemClick(2);
		settle();
		assertEquals(Arrays.asList("Diabetes", "Lipids", "Thyroid"), headings());
		assertEquals("Endocrinology", icdconverter_MainActivity.txt_title.getText().toString());
		assertEquals("3", Preferences.readString(app, "SelectedSpecialityID_key", ""));
	}

	@Test
	public void s2_mostUsedCodesFollowTheChosenProvider() {
		// Two providers make User_Type "Practice User", and the selector then reads "Change
		// Provider". The first provider, 2001, is current, so its list shows first, mixing ICD-10
		// and ICD-9 codes in the service's order.
		logIn("2001 Smith John MD", "2002 Lee Anna DO");
		SpecialityCodesActivity tab = open();
		assertEquals("Change Provider", tab.sel_provider_tv.getText().toString());
		assertEquals(Arrays.asList("I10", "E11.9", "401.9", "J45.909", "R41.82", "M54.50"), codes());

		// Position 1 of the provider popup is 2002, the second logIn argument. The pick replaces
		// the list and is saved under ProviderCode_key.
		pickProvider(tab, 1);
		assertEquals(Arrays.asList("L40.0", "L70.0", "692.9", "I48.91"), codes());
		assertEquals("2002", Preferences.readString(app, "ProviderCode_key", ""));

		// logged out, then another user whose provider has none
		General.clearloginData();
		// A single provider makes User_Type "Provider". The selector then shows that provider's
		// name, "Min Park, MD", and an empty most-used list is reported in an alert dialog.
		logIn("2003 Park Min MD");
		tab = open();
		assertEquals("Min Park, MD", tab.sel_provider_tv.getText().toString());
		assertEquals("No most used ICD-9 is found.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void s3_tappedCodesSlideInTheirMappingAndUnspecifiedOpensThePopup() throws Exception {
		chooseOnDashboard("1", "Cardiology");
		open();
		SpecialityCodesActivity.speciality_expListView.expandGroup(0);
		// In an expanded list, group 0 sits at flat position 0 and its first child at 1, hence
		// position 1 with id 0. The child view comes from childRow, not from the screen.
		SpecialityCodesActivity.speciality_expListView.performItemClick(childRow(0, 0), 1, 0); // 401.1
		// The panel's title names the version the code is looked up into: an ICD-9 code gives
		// "ICD-10".
		assertEquals("ICD-10", panelTitleAfterLookup());
		assertEquals("I10", firstMappedCode());
		// The panel must be closed before the next tap. panelTitleAfterLookup returns as soon as
		// the panel is visible, so a panel left open would make it read the old result.
		closePanel();

		logIn("2001 Smith John MD", "2002 Lee Anna DO");
		open();
		// Once logged in, the tab shows the flat most-used list instead of headings. Its rows are
		// in the order s2 checks: 0 I10, 1 E11.9, 2 401.9, 3 J45.909.
		ListView list = SpecialityCodesActivity.speciality_ListView;

		shadowOf(list).performItemClick(0); // I10, an ICD-10 code
		assertEquals("ICD-9", panelTitleAfterLookup());
		assertEquals("401.1", firstMappedCode());
		closePanel();

		shadowOf(list).performItemClick(2); // 401.9, an ICD-9 code
		assertEquals("ICD-10", panelTitleAfterLookup());
		assertEquals("I10", firstMappedCode());
		closePanel();

		// An unspecified code opens a popup instead of the panel. The popup's mappedlist offers
		// specific codes, first J45.20. Tapping its main row looks up J45.909 itself, which gives
		// ICD-9 493.90.
		shadowOf(list).performItemClick(3); // J45.909, Unspecified asthma
		idle();
		View popup = latestPopup().getContentView();
		ListView specific = popup.findViewById(R.id.mappedlist);
		assertEquals("J45.20", ((SearchItems) specific.getItemAtPosition(0)).code);
		assertEquals("J45.909", ((TextView) popup.findViewById(R.id.ICD9Code_tv)).getText().toString());
		popup.findViewById(R.id.llyout_icd10mainrow).performClick();
		assertEquals("ICD-9", panelTitleAfterLookup());
		assertEquals("493.90", firstMappedCode());
	}

	@Test
	public void s4_searchFiltersAndAnUnknownCodeGoesToTheIcd9Tab() {
		chooseOnDashboard("1", "Cardiology");
		open();
		// Typing "428" keeps only the Heart Failure heading, already expanded, and the matching
		// code's text carries exactly one background-colour span.
		SpecialityCodesActivity.specialitycode_searcheditText.setText("428");
		idle();
		assertEquals(Arrays.asList("Heart Failure"), headings());
		assertTrue(SpecialityCodesActivity.speciality_expListView.isGroupExpanded(0));
		CharSequence code = ((TextView) childRow(0, 0).findViewById(R.id.speCode_tv)).getText();
		assertEquals(1, ((Spanned) code).getSpans(0, code.length(), BackgroundColorSpan.class).length);

		// A code not among the specialty's codes brings up a dialog offering the ICD-9 tab. tv_yes
		// switches the tab host to icd910conversion and carries "250" over, and the first result
		// there is 250.00.
		SpecialityCodesActivity.specialitycode_searcheditText.setText("250");
		idle();
		assertEquals("Do you want to search this code in ICD-9?",
				((TextView) SpecialityCodesActivity.dialog.findViewById(R.id.tv_note)).getText().toString());
		SpecialityCodesActivity.dialog.findViewById(R.id.tv_yes).performClick();
		idle();
		assertEquals("icd910conversion", icdconverter_MainActivity.tHost.getCurrentTabTag());
		Icd910conversionActivity nine = (Icd910conversionActivity) main.getSupportFragmentManager().findFragmentByTag("icd910conversion");
		assertEquals("250", nine.ICD9_searcheditText.getText().toString());
		assertEquals("250.00", ((SearchItems) Icd910conversionActivity.ICD9_searchItems_listview.getItemAtPosition(0)).code);
	}

	@Test
	public void s5_starsKeepFavouritesLocallyOrOnTheServer() throws Exception {
		chooseOnDashboard("1", "Cardiology");
		open();
		SpecialityCodesActivity.speciality_expListView.expandGroup(0);
		idle();
		// While logged out, the star keeps the favourite in the local database: one row for 401.1
		// after the first click and none after the second. The inner image button shows the
		// selected state.
		View star = childRow(0, 0).findViewById(R.id.lyn_favorites_imgbtn);
		star.performClick();
		assertTrue(star.findViewById(R.id.favorites_imgbtn).isSelected());
		assertEquals(1, new DBConnection(app).showItemsList("401.1").size());
		star.performClick();
		assertEquals(0, new DBConnection(app).showItemsList("401.1").size());

		logIn("2001 Smith John MD", "2002 Lee Anna DO");
		open();
		ListView list = SpecialityCodesActivity.speciality_ListView;
		// Once logged in, the star goes to the service instead. It is checked by asking the
		// service again below, not by reading the local database.
		list.getChildAt(0).findViewById(R.id.lyn_favorites_imgbtn).performClick();
		idle();
		// Declared final so the anonymous FavoritesCall can add to it. The idle() after execute()
		// lets the call deliver its result before the assertion.
		final List<String> favourites = new ArrayList<String>();
		new FavoritesCall(app) {
			@Override
			public void getFavoriteDiagnosisResult(ArrayList<SearchItems> nine, Map<String, ArrayList<SearchItems>> ten) {
				// Only the ICD-10 map is collected, so I10, an ICD-10 code, is the whole expected
				// list.
				for (ArrayList<SearchItems> group : ten.values()) {
					for (SearchItems item : group) {
						favourites.add(item.code);
					}
				}
			}
		}.execute();
		idle();
		assertEquals(Arrays.asList("I10"), favourites);
	}

	/** Stores a pick as the Dashboard's SpecialityPopup does. */
	private void chooseOnDashboard(String id, String desc) {
		General.speciality_chosed_id = id;
		General.speciality_chosed_Desc = desc;
		Preferences.writeString(app, "isSpecialitySelected_key", "true");
		// SelectedSpecialityID_key is the key s1 reads back after a popup pick.
		Preferences.writeString(app, "SelectedSpecialityID_key", id);
		Preferences.writeString(app, "SelectedSpecialityCode_key", desc);
	}

	/** The login fields as LoginCall sets them from the service's answer for demo (2001, 2002) or park (2003). */
	private static void logIn(String... providers) {
		General.isuserLogin = true;
		General.Practice_Code = "1011";
		General.Location_Code = "101";
		General.Location_Name = "Main Street Clinic";
		General.Practice_State = "NJ";
		General.User_Type = providers.length > 1 ? "Practice User" : "Provider";
		General.Provider_list = new ArrayList<ProviderListData>();
		for (String p : providers) {
			// Each argument needs four space-separated words. "2001 Smith John MD" gives code 2001
			// and the name "Smith, John, MD"; fewer words throw ArrayIndexOutOfBoundsException.
			String[] f = p.split(" ");
			General.Provider_list.add(new ProviderListData(f[0], f[1] + ", " + f[2] + ", " + f[3]));
		}
		// The first argument becomes the current provider, which is why s2 sees provider 2001's
		// list before any pick.
		String[] first = providers[0].split(" ");
		General.Provider_Code = first[0];
		General.Provider_LName = first[1];
		General.Provider_FName = first[2];
	}

	/** Opens the tab as the Dashboard's tile does. */
	private SpecialityCodesActivity open() {
		main = tabHost("specialitycodes").get();
		return shown(main);
	}

	private void pickProvider(SpecialityCodesActivity tab, int position) {
		tab.sel_provider_tv.performClick();
		idle();
		// The provider popup uses the same speciality_popup_listview id as the specialty popup, so
		// one lookup serves both selectors.
		shadowOf(popupList(R.id.speciality_popup_listview)).performItemClick(position);
		settle();
	}

	private static List<String> headings() {
		ExpandableListAdapter a = SpecialityCodesActivity.speciality_expListView.getExpandableListAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.getGroupCount(); i++) {
			// The group objects are the heading strings; any other type would throw
			// ClassCastException here.
			out.add((String) a.getGroup(i));
		}
		return out;
	}

	private static List<String> codes() {
		ListAdapter a = SpecialityCodesActivity.speciality_ListView.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			out.add(((SearchItems) a.getItem(i)).code);
		}
		return out;
	}

	private static View childRow(int group, int child) {
		ExpandableListAdapter a = SpecialityCodesActivity.speciality_expListView.getExpandableListAdapter();
		// A new child view is built with no view to reuse, so it is detached from the screen. s5
		// checks the star's state on that same detached view.
		return a.getChildView(group, child, false, null, SpecialityCodesActivity.speciality_expListView);
	}

	private static PopupWindow latestPopup() {
		// The application's most recent popup, so it must be read right after the tap that opens
		// it and before any other popup appears.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static ListView popupList(int id) {
		return latestPopup().getContentView().findViewById(id);
	}

	/** Lets the popups' and the panel's animations run to their end. */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Waits for the lookup's thread to post its result, then returns the panel's title. */
	private static String panelTitleAfterLookup() throws InterruptedException {
		until(() -> SpecialityCodesActivity.Spec_Transparent_layout.getVisibility() == View.VISIBLE);
		settle();
		return SpecialityCodesActivity.Icd_tv.getText().toString();
	}

	private static String firstMappedCode() {
		// Child 0 of group 0 in the panel's list, which is the first target code.
		return ((SearchItems) SpecialityCodesActivity.specItems_expandableListView.getExpandableListAdapter().getChild(0, 0)).code;
	}

	private static void closePanel() {
		// The done button is found through Icd_tv's root view. settle() lets the panel slide away
		// before the next tap.
		SpecialityCodesActivity.Icd_tv.getRootView().findViewById(R.id.textview_done).performClick();
		settle();
	}

	@Test
	public void s3_anUnspecifiedPanelCodeWithNothingMappedLeavesLaterPopupsLive() throws Exception {
		logIn("2001 Smith John MD", "2002 Lee Anna DO");
		pickProvider(open(), 1);
		ListView list = SpecialityCodesActivity.speciality_ListView;
		// Provider 2002's list is 0 L40.0, 1 L70.0, 2 692.9, 3 I48.91, as s2 shows. 692.9 is an
		// ICD-9 code, so the panel maps it to ICD-10.
		shadowOf(list).performItemClick(2); // 692.9
		assertEquals("ICD-10", panelTitleAfterLookup());
		ExpandableListView panel = SpecialityCodesActivity.specItems_expandableListView;
		// Tapping the panel's first child, L25.9, which maps to nothing, must not stop later
		// popups from working. The I48.91 tap below checks that its popup still responds.
		panel.performItemClick(panel.getExpandableListAdapter().getChildView(0, 0, false, null, panel), 1, 0); // L25.9, nothing mapped
		idle();
		closePanel();

		shadowOf(list).performItemClick(3); // I48.91, Unspecified atrial fibrillation
		idle();
		latestPopup().getContentView().findViewById(R.id.llyout_icd10mainrow).performClick();
		assertEquals("ICD-9", panelTitleAfterLookup());
		assertEquals("427.31", firstMappedCode());
	}

	@Test
	public void s3_anUnreadableAnswerSaysSoAndGivesTheListBack() throws Exception {
		chooseOnDashboard("1", "Cardiology");
		open();
		SpecialityCodesActivity.speciality_expListView.expandGroup(0);
		// an answer whose row is text, not a record
		answers("<schema/><diffgram><NewDataSet><Table>401.1</Table></NewDataSet></diffgram>");
		SpecialityCodesActivity.speciality_expListView.performItemClick(childRow(0, 0), 1, 0); // 401.1
		// Waits for General.dialog to show. A failed lookup must both report the missing ICD-10
		// and re-enable the list, which the last assertion checks.
		until(() -> General.dialog != null && General.dialog.isShowing());
		assertEquals("No corresponding ICD-10 is available.", shownMessage());
		assertTrue(SpecialityCodesActivity.speciality_expListView.isEnabled());
	}
}
