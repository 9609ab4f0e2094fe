/*
 * Tests the Favourites tab in a tab host opened as the Dashboard opens it, against the replacement
 * service. Each test stars codes with star9 and star10, opens the tab with open, and reads what is
 * shown by forcing a fixed-size layout of the static FavoritesActivity.expListView and walking its
 * view tree for shown text views of a given id. Rows are tapped through the list's item-click
 * path, not through touch events. Results are read from FavoritesActivity and General statics,
 * from General.dialog, and from direct service calls. reset clears those statics before each test,
 * because they outlive the activities and would carry a popup or dialog into the next test.
 */
package com.dalvitro.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvitro.methodcalls.AddRemoveFavCall;
import com.dalvitro.methodcalls.FavoritesCall;
import com.dalvitro.methodcalls.RecoverUserFavoriteICDsCall;
import com.dalvitro.sqlite.Constants;
import com.dalvitro.sqlite.DBConnection;
import com.dalvitro.sqlite.MyDBhelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mtbc.transport.Connection1;

import org.junit.Before;
import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The Favourites tab (jobs F1-F5) against the replacement service. */
public class FavoritesJobsTest extends ServiceTest {

	/**
	 * One day in milliseconds; the date preferences below are moved back by multiples of it.
	 */
	private static final long DAY = 24 * 3600_000L;
	private Context app;
	/**
	 * Controller of the open tab host, kept so tests can pause, resume or destroy it later.
	 */
	private ActivityController<icdconverter_MainActivity> host;

	@Before
	public void reset() {
		app = RuntimeEnvironment.getApplication();
		// Clearing General.dialog lets dialogText return null until a new alert appears; counter
		// is zeroed here and again before each later favourite-popup tap.
		General.ispopupvisible = false;
		General.isShownappListItempoup = false;
		General.dialog = null;
		FavoritesActivity.counter = 0;
	}

	@Test
	public void f1_localFavouritesShowFlatOrGroupedAndSorted() {
		// Four ICD-10 favourites under three parents, plus one ICD-9 favourite, so both the flat
		// view and the grouped view have something to order.
		star10("I10", "Essential (Primary) Hypertension", "I10", "Essential (primary) hypertension");
		star10("E78.5", "Hyperlipidemia, Unspecified", "E78", "Disorders of lipoprotein metabolism and other lipidemias");
		star10("I48.0", "Paroxysmal Atrial Fibrillation", "I48", "Atrial fibrillation and flutter");
		star10("I48.11", "Longstanding Persistent Atrial Fibrillation", "I48", "Atrial fibrillation and flutter");
		star9("427.31", "Atrial Fibrillation");
		icdconverter_MainActivity m = open();
		// the default sort (Recently Added): ICD-10 rows, then ICD-9
		List<String> shown = codes();
		// Only membership is checked for the ICD-10 block, because its recently-added order is not
		// asserted; the ICD-9 row must come fifth.
		assertEquals(Set.of("I10", "E78.5", "I48.0", "I48.11"), Set.copyOf(shown.subList(0, 4)));
		assertEquals("427.31", shown.get(4));

		// sort popup: by code, ascending
		click(m, R.id.btn_filter);
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView options = popup.findViewById(R.id.fav_popup_listview);
		// Row 1 of the sort options is the code sort; with ascending and Done, each group is
		// sorted by code, ICD-10 first.
		shadowOf(options).performItemClick(1);
		((android.widget.RadioButton) popup.findViewById(R.id.fav_Acending_radiobutton)).setChecked(true);
		popup.findViewById(R.id.tv_done).performClick();
		idle();
		assertEquals(List.of("E78.5", "I10", "I48.0", "I48.11", "427.31"), codes());

		// Settings switch: ICD-10 grouped by parent
		Preferences.writeBoolean(app, "ICD10FAVGROUP_KEY", true);
		FavoritesActivity.RefreshList();
		List<String> heads = texts(layout(), R.id.textViewHeader1);
		assertEquals(3, heads.size());
		assertTrue(heads.get(0).toLowerCase().startsWith("e78"));
	}

	@Test
	public void f2_searchFiltersBothGroupsAndHighlights() {
		star10("I10", "Essential (Primary) Hypertension", "I10", "Essential (primary) hypertension");
		star10("I48.0", "Paroxysmal Atrial Fibrillation", "I48", "Atrial fibrillation and flutter");
		star9("427.31", "Atrial Fibrillation");
		star9("401.9", "Unspecified Essential Hypertension");
		open();
		// Typing into the static search field filters both groups; "fibril" matches one ICD-10
		// description and one ICD-9 description.
		FavoritesActivity.Fav_searcheditText.setText("fibril");
		idle();
		assertEquals(List.of("I48.0", "427.31"), codes());
		Spanned desc = (Spanned) ((TextView) row("427.31").findViewById(R.id.tv_icd9description)).getText();
		// The match in the description carries exactly one background highlight span.
		assertEquals(1, desc.getSpans(0, desc.length(), BackgroundColorSpan.class).length);

		// A term that matches nothing shows an alert through General.dialog.
		FavoritesActivity.Fav_searcheditText.setText("zzz");
		idle();
		assertEquals("Searched ICD is unavailable in Favorites.", dialogText());
	}

	@Test
	public void f3_tapConvertsAndUnspecifiedOpensThePopup() throws Exception {
		star9("427.31", "Atrial Fibrillation");
		star10("J45.909", "Unspecified Asthma, Uncomplicated", "J45", "Asthma");
		open();
		// Tapping an ICD-9 favourite converts it; once the panel is visible, it holds one group
		// whose children are the mapped ICD-10 codes in the service's order.
		tap("427.31");
		until(() -> FavoritesActivity.fav_Transparent_layout.getVisibility() == View.VISIBLE);
		assertEquals("ICD-10", FavoritesActivity.Icd_tv.getText().toString());
		ExpandableListView detail = FavoritesActivity.ICDItems_Expandable_Listview;
		assertEquals(1, detail.getExpandableListAdapter().getGroupCount());
		List<String> mapped = new ArrayList<>();
		for (int i = 0; i < detail.getExpandableListAdapter().getChildrenCount(0); i++) {
			mapped.add(((SearchItems) detail.getExpandableListAdapter().getChild(0, i)).code);
		}
		assertEquals(List.of("I48.0", "I48.11", "I48.19", "I48.20", "I48.21", "I48.91"), mapped);

		FavoritesActivity.counter = 0;
		// This ICD-10 code opens the favourite popup with its four more specific codes instead of
		// the conversion panel.
		tap("J45.909");
		PopupWindow popup = FavoritesActivity.OpenOnListItemSelect;
		assertTrue(popup.isShowing());
		View v = popup.getContentView();
		assertEquals("J45.909", ((TextView) v.findViewById(R.id.ICD9Code_tv)).getText().toString());
		assertEquals(4, ((ListView) v.findViewById(R.id.mappedlist)).getAdapter().getCount());
	}

	@Test
	public void f3_groupedIcd10FavouritesConvertAndOpenThePopupAsTheFlatListDoes() {
		star10("K21.9", "Gastro-Esophageal Reflux Disease Without Esophagitis", "K21", "Gastro-esophageal reflux disease");
		star10("F32.9", "Major Depressive Disorder, Single Episode, Unspecified", "F32", "Major depressive disorder, single episode");
		Preferences.writeBoolean(app, "ICD10FAVGROUP_KEY", true);
		open();
		// In the grouped view rows exist only under open headings, so every heading is tapped open
		// first.
		openHeadings();
		tap("F32.9");
		assertTrue(FavoritesActivity.OpenOnListItemSelect.isShowing());
		FavoritesActivity.OpenOnListItemSelect.dismiss();
		idle();
		// Dismissing the popup leaves the code view in the first color; closing the panel with
		// Done and waiting two seconds leaves it in the second color and the list enabled.
		assertEquals(Color.parseColor("#ff902c"), FavoritesActivity.tv_code.getCurrentTextColor());

		openHeadings();
		tap("K21.9");
		until(() -> FavoritesActivity.fav_Transparent_layout.getVisibility() == View.VISIBLE);
		FavoritesActivity.textview_done.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(Color.parseColor("#1a68b4"), FavoritesActivity.tv_code.getCurrentTextColor());
		assertTrue(FavoritesActivity.expListView.isEnabled());
	}

	@Test
	public void f4_starRemovesAndReaddsLocallyAndOnTheService() {
		star9("427.31", "Atrial Fibrillation");
		star9("401.9", "Unspecified Essential Hypertension");
		open();
		// The row's star removes the favourite both from the shown list and from the local table.
		row("427.31").findViewById(R.id.lyn_favorites_imgbtn).performClick();
		idle();
		assertEquals(List.of("401.9"), codes());
		assertEquals(0, new DBConnection(app).showItemsList("427.31").size());

		// logged in: the favourites live on the service
		host.pause().stop().destroy();
		// The tab host is destroyed before switching to the logged-in state, and a bare activity
		// serves as context for the service calls.
		Activity ctx = Robolectric.buildActivity(Activity.class).setup().get();
		// demo's login (practice 1011, provider 2001), as LoginCall sets it
		General.isuserLogin = true;
		General.Practice_Code = "1011";
		General.Provider_Code = "2001";
		for (String code : new String[] { "I10", "I48.91", "401.9" }) {
			new AddRemoveFavCall(ctx, code, "add") {
				@Override
				public void getFavResult(String result) {
				}
			}.execute();
		}
		idle();
		// The local lists are replaced with empty ones, so only loadFromService can fill them.
		General.Fav_icd9_list = new ArrayList<>();
		General.withoutsortingFavICD10_Map = new java.util.HashMap<>();
		loadFromService(ctx);
		open();
		assertEquals(Set.of("I10", "I48.91", "401.9"), Set.copyOf(codes()));

		// When logged in, the star also removes the code on the service, which a reload confirms.
		row("I10").findViewById(R.id.lyn_favorites_imgbtn).performClick();
		idle();
		assertEquals(Set.of("I48.91", "401.9"), Set.copyOf(codes()));
		loadFromService(ctx);
		assertFalse(General.iscodeFav(General.withoutsortingFavICD10_Map, "I10"));

		// the unspecified code's popup: its star removes, then re-adds on the service
		tap("I48.91");
		View star = FavoritesActivity.OpenOnListItemSelect.getContentView().findViewById(R.id.lyn_favorites_imgbtn);
		star.performClick();
		idle();
		assertFalse(General.iscodeFav(General.withoutsortingFavICD10_Map, "I48.91"));
		// A second click on the same star adds the code back.
		star.performClick();
		idle();
		FavoritesActivity.OpenOnListItemSelect.dismiss();
		idle();
		loadFromService(ctx);
		assertTrue(General.iscodeFav(General.withoutsortingFavICD10_Map, "I48.91"));
		assertEquals(Set.of("I48.91", "401.9"), Set.copyOf(codes()));
	}

	@Test
	public void f5_weeklyExpiryCheckMarksObsoleteAndDailyBackupReachesTheService() {
		// The back-dated check and backup dates make both due when the tab opens: M54.5 comes out
		// obsolete with a red code and an unchanged description, and tapping it alerts instead of
		// converting.
		star10("M54.5", "Low Back Pain", "M54", "Dorsalgia");
		star10("I10", "Essential (Primary) Hypertension", "I10", "Essential (primary) hypertension");
		star9("250.00", "Diabetes Mellitus");
		Preferences.writeString(app, "FAVBACKUP_EMAIL", "backup@example.com");
		// the last expiry check over a week ago, the last backup over a day ago
		Preferences.writeLong(app, "GETEXPIREDCODESDATE", System.currentTimeMillis() - 8 * DAY);
		Preferences.writeLong(app, "SAVEFAV_DATE", System.currentTimeMillis() - 2 * DAY);
		open();
		TextView code = row("M54.5").findViewById(R.id.tv_icd9code);
		TextView desc = row("M54.5").findViewById(R.id.tv_icd9description);
		assertEquals(Color.RED, code.getCurrentTextColor());
		assertEquals("Low Back Pain", desc.getText().toString());
		tap("M54.5");
		assertEquals("Diagnosis code is obsolete.", dialogText());
		// The due backup has already sent all three favourites to the service under the backup
		// address.
		assertEquals(Set.of("M54.5", "I10", "250.00"), backup());

		// a day later (the weekly check is not due): the daily backup sends the new favourites
		star9("427.31", "Atrial Fibrillation");
		Preferences.writeLong(app, "SAVEFAV_DATE", System.currentTimeMillis() - 2 * DAY);
		// Pausing and resuming re-runs the start checks on the same tab host; only the daily
		// backup is due, and it now includes the new favourite.
		host.pause().resume();
		idle();
		assertEquals(Set.of("M54.5", "I10", "250.00", "427.31"), backup());
	}

	@Test
	public void conversionWithoutEquivalentOrOfflineSaysSoAndOpensNoPanel() throws Exception {
		star10("M54.59", "Other Low Back Pain", "M54", "Dorsalgia");
		star9("780.79", "Other Malaise And Fatigue");
		open();
		// M54.59 has no ICD-9 equivalent on the service, so the test waits until an alert is
		// recorded.
		tap("M54.59");
		until(() -> dialogText() != null);
		assertEquals("No corresponding ICD-9 is available.", dialogText());

		// With no active network the tap ends at the offline alert: the panel stays hidden and the
		// list stays enabled.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap("780.79");
		assertEquals("Internet is not available.", dialogText());
		assertEquals(View.GONE, FavoritesActivity.fav_Transparent_layout.getVisibility());
		assertTrue(FavoritesActivity.expListView.isEnabled());
	}

	// ---- helpers ----

	/** The tab as the Dashboard opens it. */
	private icdconverter_MainActivity open() {
		// Stored in host for the later lifecycle calls and for backup's context.
		host = tabHost("favorites");
		return host.get();
	}

	/** The favourites the service holds for the backup e-mail. */
	private Set<String> backup() {
		Set<String> codes = new java.util.HashSet<>();
		// The answer is a SoapObject whose properties are records, and each record's DIAG_CODE is
		// collected; a null answer gives an empty set, and the idle lets the call finish before
		// returning.
		new RecoverUserFavoriteICDsCall(host.get(), "backup@example.com") {
			@Override
			public void getRecoverUserFavoriteICDsResult(SoapObject result) {
				for (int i = 0; result != null && i < result.getPropertyCount(); i++) {
					codes.add(((SoapObject) result.getProperty(i)).getPropertySafelyAsString("DIAG_CODE", ""));
				}
			}
		}.execute();
		idle();
		return codes;
	}

	/** GetFavoriteDiagnosis, as the Dashboard calls it after login. */
	private static void loadFromService(Context ctx) {
		// The empty callback is enough, because the tests afterwards read the favourites from the
		// General statics.
		new FavoritesCall(ctx) {
			@Override
			public void getFavoriteDiagnosisResult(ArrayList<SearchItems> r, Map<String, ArrayList<SearchItems>> m) {
			}
		}.execute();
		idle();
	}

	/** Taps a favourite row as the user does. */
	private static void tap(String code) {
		// The row is found after a forced layout; a code that is not shown gives null, and the tap
		// then throws.
		tap(row(code));
		idle();
	}

	/** Taps a row of the flat list, or a heading or row of the grouped ICD-10 list. */
	private static void tap(View r) {
		// Climbs to the list's direct child, because getPositionForView takes a child of the list;
		// a view outside any ExpandableListView fails once the parents run out.
		while (!(r.getParent() instanceof ExpandableListView)) {
			r = (View) r.getParent();
		}
		ExpandableListView list = (ExpandableListView) r.getParent();
		int pos = list.getPositionForView(r);
		// performItemClick with the flat position and id goes through the list's own group and
		// child click handling.
		list.performItemClick(r, pos, list.getItemIdAtPosition(pos));
	}

	/** Taps every heading of the grouped ICD-10 list open (the next frame builds that list anew, closed). */
	private static void openHeadings() {
		// The count is taken once, but the headings are looked up again on each pass, because
		// tapping one rebuilds the rows and earlier references go stale.
		int n = views(layout(), R.id.textViewHeader1).size();
		for (int i = 0; i < n; i++) {
			tap(views(layout(), R.id.textViewHeader1).get(i));
		}
	}

	private static String dialogText() {
		// Null while no dialog is recorded, which the until conditions use to wait for an alert.
		return General.dialog == null ? null : shadowOf(General.dialog).getMessage().toString();
	}

	private static ExpandableListView layout() {
		ExpandableListView list = FavoritesActivity.expListView;
		// A forced 480 by 6000 pixel layout makes the list create rows; without a layout it has no
		// children to read, and the tall height keeps every favourite in view.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 6000);
		return list;
	}

	/** The codes of the rows shown, top to bottom. */
	private static List<String> codes() {
		return texts(layout(), R.id.tv_icd9code);
	}

	private static List<String> texts(View v, int id) {
		List<String> out = new ArrayList<>();
		for (View t : views(v, id)) {
			out.add(((TextView) t).getText().toString());
		}
		return out;
	}

	/** The shown text views of an id, top to bottom. */
	private static List<View> views(View v, int id) {
		List<View> out = new ArrayList<>();
		// Depth-first, so results come in view-tree order, which for list rows is top to bottom;
		// views that are not shown are skipped.
		if (v.getId() == id && v instanceof TextView && v.isShown()) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(views(((ViewGroup) v).getChildAt(i), id));
			}
		}
		return out;
	}

	/** The row shown for a code. */
	private static View row(String code) {
		return find(layout(), code);
	}

	private static View find(View v, String code) {
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = ((ViewGroup) v).getChildAt(i);
				TextView t = c.findViewById(R.id.tv_icd9code);
				// A row counts only if it is the mainfavungroup_R container showing the code, so
				// the code's own text view is never returned; the first match in depth-first order
				// wins.
				if (t != null && t.getText().toString().equals(code) && c.getId() == R.id.mainfavungroup_R) {
					return c;
				}
				View r = find(c, code);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	@Test
	public void favouritesCallHandsTheServiceIcd9ListToItsCaller() {
		// Adds an ICD-9 code for another provider, then checks that FavoritesCall hands the ICD-9
		// list over as its first argument.
		General.Practice_Code = "1011";
		General.Provider_Code = "2003";
		new AddRemoveFavCall(app, "250.00", "add") {
			@Override
			public void getFavResult(String result) {
			}
		}.execute();
		idle();
		List<String> got = new ArrayList<>();
		new FavoritesCall(app) {
			@Override
			public void getFavoriteDiagnosisResult(ArrayList<SearchItems> r, Map<String, ArrayList<SearchItems>> m) {
				for (SearchItems s : r)
					got.add(s.code);
			}
		}.execute();
		idle();
		assertEquals(List.of("250.00"), got);
	}

	@Test
	public void starWithTheServiceDownKeepsTheFavouritesAndReportsNoSuccess() {
		SearchItems fav = new SearchItems();
		fav.code = "250.00";
		General.Fav_icd9_list = new ArrayList<>(List.of(fav));
		// Points the transport at an address where no service answers, so the call fails: the
		// result is an empty string and the local list keeps its entry.
		Connection1.url = "http://127.0.0.1:1/ICD9And10Converter.asmx";
		String[] got = { null };
		new AddRemoveFavCall(app, "250.00", "remove") {
			@Override
			public void getFavResult(String result) {
				got[0] = result;
			}
		}.execute();
		idle();
		assertEquals("", got[0]);
		assertEquals(List.of(fav), General.Fav_icd9_list);
	}

	@Test
	public void f1_favouriteStoredBeforeTheParentColumnsShowsAndTakesItsParent() {
		// Builds a FAVICD10 table with only the code and description columns, with values
		// encrypted under General.Key; CreateTableforicd10 must then keep the existing row
		// showing.
		SQLiteDatabase db = new MyDBhelper(app, Constants.DATABASE_NAME, null, Constants.DATABASE_VERSION)
				.getWritableDatabase();
		db.execSQL("CREATE TABLE FAVICD10 (Code text not null, Description text not null)");
		db.execSQL("INSERT INTO FAVICD10 VALUES (?, ?)",
				new Object[] { AES.encrypt(General.Key, "I10"), AES.encrypt(General.Key, "Essential (Primary) Hypertension") });
		db.close();
		DBConnection con = new DBConnection(app);
		con.CreateTableforicd10();
		open();
		assertEquals(List.of("I10"), codes());

		// the parent lookup (GetICD9and10Headers) writes the parent columns of the stored row
		con.updateparentCodeColumn("I10", "I10");
		con.updateparentDescColumn("I10", "Hypertensive diseases");
		SearchItems i10 = con.showAllListof10().get(0);
		assertEquals("I10", i10.parentCode);
		assertEquals("Hypertensive diseases", i10.parentDesc);
	}

	@Test
	public void unspecifiedFavouriteWithNothingMappedFreesTheList() {
		// U09.9 has no more specific codes and no ICD-9 equivalent on the service
		star10("U09.9", "Post Covid-19 Condition, Unspecified", "U09", "Post COVID-19 condition");
		open();
		tap("U09.9");
		// Even with nothing mapped, the tap ends with the code view in the first color and the
		// list enabled; the grouped view must behave the same.
		until(() -> FavoritesActivity.tv_code.getCurrentTextColor() == Color.parseColor("#ff902c"));
		assertTrue(FavoritesActivity.expListView.isEnabled());

		// ICD-10 grouped by parent
		Preferences.writeBoolean(app, "ICD10FAVGROUP_KEY", true);
		FavoritesActivity.RefreshList();
		openHeadings();
		tap("U09.9");
		assertEquals(Color.parseColor("#ff902c"), FavoritesActivity.tv_code.getCurrentTextColor());
		assertTrue(FavoritesActivity.expListView.isEnabled());
	}

	@Test
	public void specificCodeWithRedInsideAWordIsConverted() {
		star10("E85.9", "Amyloidosis, Unspecified", "E85", "Amyloidosis");
		open();
		tap("E85.9");
		// Item 0 of the popup is the specific code whose description has "red" inside a word;
		// tapping it must raise no alert and must convert to 277.31.
		ListView mapped = FavoritesActivity.OpenOnListItemSelect.getContentView().findViewById(R.id.mappedlist);
		// "Non-neuropathic heredofamilial amyloidosis"
		shadowOf(mapped).performItemClick(0);
		assertEquals(null, dialogText());
		until(() -> FavoritesActivity.fav_Transparent_layout.getVisibility() == View.VISIBLE);
		assertEquals("277.31", ((SearchItems) FavoritesActivity.ICDItems_Expandable_Listview.getExpandableListAdapter().getChild(0, 0)).code);
	}

	@Test
	public void malformedConversionAnswerSaysSoAndFreesTheList() throws Exception {
		star9("427.31", "Atrial Fibrillation");
		open();
		// an answer whose row is text, not a record
		answers("<schema/><diffgram><NewDataSet><Table>427.31</Table></NewDataSet></diffgram>");
		tap("427.31");
		// The malformed row gives the no-equivalent alert and leaves the list enabled again.
		until(() -> dialogText() != null);
		assertEquals("No corresponding ICD-10 is available.", dialogText());
		assertTrue(FavoritesActivity.expListView.isEnabled());
	}

	@Test
	public void unspecifiedFavouritePartlyScrolledOffFreesTheList() {
		star10("J45.909", "Unspecified Asthma, Uncomplicated", "J45", "Asthma");
		for (int i = 0; i < 20; i++) {
			star9("780." + (50 + i), "Symptom " + i);
		}
		open();
		ExpandableListView list = FavoritesActivity.expListView;
		// In a 300 pixel list with twenty ICD-9 rows, scrolling by child 1's top plus 10 puts
		// J45.909's row 10 pixels above the top, so it becomes child 0.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 300);
		// J45.909's row, under the ICD-10 heading, scrolled 10 pixels above the list's top
		list.scrollListBy(list.getChildAt(1).getTop() + 10);
		tap(list.getChildAt(0));
		idle();
		// No popup is left marked as shown, and the code view and the list are released as after a
		// normal tap.
		assertFalse(General.isShownappListItempoup);
		assertEquals(Color.parseColor("#ff902c"), FavoritesActivity.tv_code.getCurrentTextColor());
		assertTrue(FavoritesActivity.expListView.isEnabled());
	}

	@Test
	public void panelCodeWithNothingMappedLeavesTheFavouritesPopupWorking() {
		star9("244.9", "Unspecified Acquired Hypothyroidism");
		star10("J45.909", "Unspecified Asthma, Uncomplicated", "J45", "Asthma");
		open();
		tap("244.9");
		until(() -> FavoritesActivity.fav_Transparent_layout.getVisibility() == View.VISIBLE);
		// E03.9 in the panel has no more specific codes: no popup opens
		ExpandableListView detail = FavoritesActivity.ICDItems_Expandable_Listview;
		detail.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		detail.layout(0, 0, 480, 600);
		// The panel row at flat position 1 is E03.9, which has nothing more specific, so the click
		// must leave the popup flag false.
		detail.performItemClick(detail.getChildAt(1), 1, detail.getItemIdAtPosition(1));
		idle();
		assertFalse(General.isShownappListItempoup);

		// the favourite's own popup still converts a tapped specific code
		FavoritesActivity.counter = 0;
		// The J45.909 popup still works afterwards: tapping its first mapped code closes it, and
		// the panel switches to ICD-9.
		tap("J45.909");
		shadowOf((ListView) FavoritesActivity.OpenOnListItemSelect.getContentView().findViewById(R.id.mappedlist))
				.performItemClick(0);
		assertFalse(FavoritesActivity.OpenOnListItemSelect.isShowing());
		until(() -> FavoritesActivity.Icd_tv.getText().toString().equals("ICD-9"));
	}
}
