/*
 * Robolectric tests that drive the two conversion tabs of icdconverter_MainActivity through their
 * real views, with the base class ServiceTest supplying the service. Each test opens a tab with
 * tab, searches by typing and pressing Enter, and waits for the progress dialog to close. It then
 * finds rows by their code text and taps or clicks them, while panel waits for the slide-in list
 * of converted codes. Messages are read with shownMessage and stored favourites through
 * DBConnection. General's static fields carry state between tests, so the setup resets two flags
 * and the test that lowers Page_size restores it.
 */
package com.dalvitro.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalvitro.sqlite.DBConnection;

import java.io.IOException;
import java.time.Duration;

import mtbc.transport.Connection1;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The ICD-9 -> ICD-10 and ICD-10 -> ICD-9 tabs (jobs C1-C7) against the replacement service. */
public class ConversionJobsTest extends ServiceTest {

	/**
	 * Set anew by every tab call. A test that opens both tabs keeps its earlier views, but host
	 * names only the latest activity.
	 */
	private icdconverter_MainActivity host;

	@Before
	public void noEarlierScreenState() {
		General.fromSpec = false;
		General.isShownappListItempoup = false;
	}

	/** Opens the tab host on a tab as the Dashboard does; returns the tab's view. */
	private View tab(String name) {
		host = tabHost(name).get();
		return shown(host).getView();
	}

	/** Types the text, presses Enter and waits for the result list. */
	private static ListView search(View root, int edit, int list, String text) {
		TextView field = root.findViewById(edit);
		field.setText(text);
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// The progress dialog is captured right after the key, so until waits on this search's
		// dialog and not on one shown later.
		Dialog progress = ShadowDialog.getLatestDialog();
		until(() -> !progress.isShowing());
		return root.findViewById(list);
	}

	/** The shown row of a list (or of the popup list) that holds the code. */
	private static View row(ListView list, String code) {
		// Only rows currently laid out are children, so a code scrolled out of view fails with
		// AssertionError instead of being found.
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			TextView c = v.findViewById(R.id.ICD9Code_tv);
			// Rows without an ICD9Code_tv, or with a different code, are passed over. The match is
			// exact, so "277.3" never picks "277.30".
			if (c != null && c.getText().toString().equals(code)) return v;
		}
		throw new AssertionError(code + " not shown");
	}

	private static void tap(ListView list, String code) {
		View v = row(list, code);
		// performItemClick needs the adapter position, which differs from the child index once the
		// list has scrolled.
		int p = list.getPositionForView(v);
		list.performItemClick(v, p, list.getItemIdAtPosition(p));
		idle();
	}

	/** Waits for the slide-in panel's list and its animation; returns the codes it shows. */
	private static String panel(View root, int layout, ExpandableListView list) {
		until(() -> root.findViewById(layout).getVisibility() == View.VISIBLE && list.getChildCount() > 0);
		// One more simulated second lets the slide-in finish, because texts leaves out views that
		// are not yet VISIBLE.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return texts(list);
	}

	/** The texts of the TextViews shown under the view, joined by "|". */
	private static String texts(View v) {
		// A view that is not VISIBLE adds nothing, not even its children, so a row holding "I10"
		// and "Essential Hypertension" gives "I10|Essential Hypertension|" only while it is shown.
		if (v.getVisibility() != View.VISIBLE) return "";
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	private static int colour(View row) {
		return ((TextView) row.findViewById(R.id.ICD9Code_tv)).getCurrentTextColor();
	}

	/**
	 * Rows are coloured per code: red for the searched 277.3, light blue for 277.30, and the
	 * purple of 780.79 from another search. A search with no match shows a message, and with the
	 * network gone, Enter reports that instead of searching.
	 */
	@Test
	public void c1SearchIcd9ListsColouredRows() {
		View root = tab("icd910conversion");
		ListView list = search(root, R.id.ICD9_searcheditText, R.id.ICD9_searchItems_listview, "277.3");
		assertEquals(Color.RED, colour(row(list, "277.3")));
		assertTrue(texts(row(list, "277.3")).startsWith("277.3|Amyloidosis|"));
		assertEquals(Color.parseColor("#84bae5"), colour(row(list, "277.30")));
		search(root, R.id.ICD9_searcheditText, R.id.ICD9_searchItems_listview, "780.7");
		assertEquals(Color.parseColor("#5858bc"), colour(row(list, "780.79")));
		search(root, R.id.ICD9_searcheditText, R.id.ICD9_searchItems_listview, "zzz");
		assertEquals("No ICD-9 is available.", shownMessage());

		// A null active network is what isInternetconnected reads as offline.
		shadowOf(host.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// The field still holds "zzz", so only the Enter is sent again.
		root.findViewById(R.id.ICD9_searcheditText).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("Internet is not available.", shownMessage());
	}

	/**
	 * Tapping 427.31 slides in the ICD-10 panel, with heading I48 first and six codes in group 0,
	 * and Done hides it. Tapping 277.3 or 780.79 gives its message instead of a panel.
	 */
	@Test
	public void c2ConvertIcd9ShowsItsIcd10Codes() {
		View root = tab("icd910conversion");
		ListView list = search(root, R.id.ICD9_searcheditText, R.id.ICD9_searchItems_listview, "427.31");
		tap(list, "427.31");
		ExpandableListView codes = root.findViewById(R.id.ICD10Items_Expandable_Listview);
		String shown = panel(root, R.id.ICD10Transparent_layout, codes);
		assertTrue(shown, shown.startsWith("I48 - Atrial Fibrillation And Flutter|I48.0|Paroxysmal Atrial Fibrillation|"));
		assertEquals(6, codes.getExpandableListAdapter().getChildrenCount(0));
		click(root.findViewById(R.id.textview10_done));
		assertEquals(View.GONE, root.findViewById(R.id.ICD10Transparent_layout).getVisibility());

		// search returns the same ListView by id, so list stays valid across searches.
		search(root, R.id.ICD9_searcheditText, R.id.ICD9_searchItems_listview, "277.3");
		tap(list, "277.3");
		assertEquals("Diagnosis code is obsolete.", shownMessage());
		search(root, R.id.ICD9_searcheditText, R.id.ICD9_searchItems_listview, "780.79");
		tap(list, "780.79");
		assertEquals("No corresponding ICD-10 is available.", shownMessage());
	}

	@Test
	public void c3SearchIcd10ColoursUnspecifiedOrange() {
		View root = tab("icd109conversion");
		ListView list = search(root, R.id.ICD10_searcheditText, R.id.ICD10searchItems_listview, "I48.2");
		assertEquals(Color.RED, colour(row(list, "I48.2")));
		assertEquals(Color.parseColor("#ff902c"), colour(row(list, "I48.20")));
		assertEquals(Color.parseColor("#1A68B4"), colour(row(list, "I48.21")));
		search(root, R.id.ICD10_searcheditText, R.id.ICD10searchItems_listview, "M54.5");
		assertEquals(Color.parseColor("#5858bc"), colour(row(list, "M54.59")));
		search(root, R.id.ICD10_searcheditText, R.id.ICD10searchItems_listview, "zzz");
		assertEquals("No ICD-10 is available.", shownMessage());
	}

	@Test
	public void c4ConvertIcd10ShowsItsIcd9Codes() {
		View root = tab("icd109conversion");
		ListView list = search(root, R.id.ICD10_searcheditText, R.id.ICD10searchItems_listview, "I10");
		tap(list, "I10");
		String shown = panel(root, R.id.ICD9Transparent_layout, root.findViewById(R.id.ICD9Items_expandableListView));
		assertTrue(shown, shown.startsWith("401 - Essential Hypertension|401.1|Benign Essential Hypertension|401.9|"));
		click(root.findViewById(R.id.textview9_done));
		assertEquals(View.GONE, root.findViewById(R.id.ICD9Transparent_layout).getVisibility());

		search(root, R.id.ICD10_searcheditText, R.id.ICD10searchItems_listview, "M54.5");
		tap(list, "M54.5");
		assertEquals("Diagnosis code is obsolete.", shownMessage());
		// M54.59 is already in the list from the M54.5 search, so it is tapped without searching
		// again.
		tap(list, "M54.59");
		assertEquals("No corresponding ICD-9 is available.", shownMessage());
	}

	/**
	 * R41.82 opens a popup listing its specific codes. Tapping R41.3 there closes the popup and
	 * shows R41.3's ICD-9 codes, among them 780.93.
	 */
	@Test
	public void c5UnspecifiedIcd10OffersItsSpecificCodes() {
		View root = tab("icd109conversion");
		ListView list = search(root, R.id.ICD10_searcheditText, R.id.ICD10searchItems_listview, "R41.82");
		tap(list, "R41.82");
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Idling lets the popup's list fill before its rows are read.
		idle();
		ListView specific = popup.getContentView().findViewById(R.id.mappedlist);
		assertTrue(texts(specific), texts(specific).startsWith("R41.3|Other Amnesia|R41.840|"));
		tap(specific, "R41.3");
		assertFalse(popup.isShowing());
		String shown = panel(root, R.id.ICD9Transparent_layout, root.findViewById(R.id.ICD9Items_expandableListView));
		assertTrue(shown, shown.contains("|780.93|Memory Loss|"));

		// no specific codes: the code's own ICD-9 codes
		search(root, R.id.ICD10_searcheditText, R.id.ICD10searchItems_listview, "E03.9");
		tap(list, "E03.9");
		until(() -> texts(root.findViewById(R.id.ICD9Items_expandableListView)).contains("|244.9|"));
	}

	/**
	 * Logged out, the stars write to the local store: 401.9 from the search row and I10 from the
	 * panel, stored with parentCode I10. The favourites tab then lists both.
	 */
	@Test
	public void c6StarsStoreCodesLocallyAndFavouritesShowThem() {
		View root = tab("icd910conversion");
		ListView list = search(root, R.id.ICD9_searcheditText, R.id.ICD9_searchItems_listview, "401.9");
		click(row(list, "401.9").findViewById(R.id.lyn_favorites_imgbtn));
		assertTrue(row(list, "401.9").findViewById(R.id.favorites_imgbtn9).isSelected());
		tap(list, "401.9");
		ExpandableListView codes = root.findViewById(R.id.ICD10Items_Expandable_Listview);
		panel(root, R.id.ICD10Transparent_layout, codes);
		// Child 0 of the panel is the group heading (c7 clicks its info_layout), so child 1 is the
		// first code row.
		click(codes.getChildAt(1).findViewById(R.id.lyn_favorites_imgbtn));
		assertTrue(codes.getChildAt(1).findViewById(R.id.favorites_imgbtn10).isSelected());
		DBConnection db = new DBConnection(host);
		assertEquals("Unspecified Essential Hypertension", db.showItemsList("401.9").get(0).title);
		assertEquals("I10", db.showItemsListofICD10("I10").get(0).parentCode);

		((TabHost) host.findViewById(android.R.id.tabhost)).setCurrentTabByTag("favorites");
		idle();
		String favourites = texts(host.getSupportFragmentManager().findFragmentByTag("favorites").getView());
		assertTrue(favourites, favourites.contains("I10|") && favourites.contains("401.9|"));
	}

	/**
	 * The popup for I48.91 lists I48.91 first, then other I48 codes but not I48.20. The first star
	 * in its content belongs to I48.91's row, which is why it stores I48.91.
	 */
	@Test
	public void c5UnspecifiedCodeInTheIcd10PanelOpensThePopupWhoseStarStoresIt() {
		View root = tab("icd910conversion");
		tap(search(root, R.id.ICD9_searcheditText, R.id.ICD9_searchItems_listview, "427.31"), "427.31");
		ExpandableListView codes = root.findViewById(R.id.ICD10Items_Expandable_Listview);
		panel(root, R.id.ICD10Transparent_layout, codes);
		// I48.91 lies below the panel's first screen of rows, so setSelection(6) brings it into
		// view before tap can find it.
		codes.setSelection(6);
		idle();
		tap(codes, "I48.91");
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		idle();
		String shown = texts(popup.getContentView());
		assertTrue(shown, shown.contains("|I48.91|Unspecified Atrial Fibrillation|I48.0|Paroxysmal Atrial Fibrillation|I48.11|"));
		assertFalse(shown.contains("I48.20"));
		click(popup.getContentView().findViewById(R.id.lyn_favorites_imgbtn));
		assertEquals("Unspecified Atrial Fibrillation", new DBConnection(host).showItemsListofICD10("I48.91").get(0).title);
	}

	/**
	 * With a login and practice and provider codes set, the panel's star goes through the service
	 * and updates General.withoutsortingFavICD10_Map. A second click removes I10 again.
	 */
	@Test
	public void c6StarsToggleOnTheServiceWhenLoggedIn() {
		General.isuserLogin = true;
		General.Practice_Code = "1011";
		General.Provider_Code = "2001";
		View root = tab("icd910conversion");
		tap(search(root, R.id.ICD9_searcheditText, R.id.ICD9_searchItems_listview, "401.9"), "401.9");
		ExpandableListView codes = root.findViewById(R.id.ICD10Items_Expandable_Listview);
		panel(root, R.id.ICD10Transparent_layout, codes);
		View star = codes.getChildAt(1).findViewById(R.id.lyn_favorites_imgbtn);
		click(star);
		// iscodeFav looks in every group of the map, so I10 is found under whichever key the
		// screen filed it.
		assertTrue(General.iscodeFav(General.withoutsortingFavICD10_Map, "I10"));
		click(star);
		assertFalse(General.iscodeFav(General.withoutsortingFavICD10_Map, "I10"));
	}

	/**
	 * The heading's info opens a dialog titled with the group code. Its message keeps the
	 * description's own case, "Atrial fibrillation and flutter", while the heading in c2 reads
	 * "Atrial Fibrillation And Flutter".
	 */
	@Test
	public void c7HeadingInfoShowsTheGroupDescription() {
		View root = tab("icd910conversion");
		tap(search(root, R.id.ICD9_searcheditText, R.id.ICD9_searchItems_listview, "427.31"), "427.31");
		ExpandableListView codes = root.findViewById(R.id.ICD10Items_Expandable_Listview);
		panel(root, R.id.ICD10Transparent_layout, codes);
		click(codes.getChildAt(0).findViewById(R.id.info_layout));
		// The dialog is reached through General.dialog, where ShowDialogue keeps the latest one.
		assertEquals("I48", shadowOf(General.dialog).getTitle().toString());
		assertEquals("Atrial fibrillation and flutter", shownMessage());
	}

	@Test
	public void c1ScrollingToTheEndAppendsTheNextPage() {
		int pageSize = General.Page_size;
		General.Page_size = 7; // 14 codes say "unspecified": two pages, more rows than the list shows
		try {
			View root = tab("icd910conversion");
			ListView list = search(root, R.id.ICD9_searcheditText, R.id.ICD9_searchItems_listview, "unspecified");
			assertEquals(7, list.getCount());
			// a user's drag down, then a fling to the end of the list
			list.scrollListBy(list.getHeight() / 2);
			list.fling(5000);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			// Waits for the second page to be appended: 7 + 7 = 14 rows.
			until(() -> list.getCount() == 14);
			// the fling may reach the new end and ask for a third page, which comes back empty
			until(() -> !ShadowDialog.getLatestDialog().isShowing());
			// The page counter stays at 2 even if an empty third page was asked for.
			assertEquals(2, General.Page_number);
			StringBuilder codes = new StringBuilder();
			for (int i = 0; i < list.getCount(); i++) codes.append(((SearchItems) list.getItemAtPosition(i)).code).append('|');
			// The first page runs from 244.9 to 296.20 and the second from 346.90 to 692.9,
			// appended in that order.
			assertEquals("244.9|250.00|250.02|250.60|272.4|277.30|296.20|"
					+ "346.90|401.9|428.0|486|493.90|493.92|692.9|", codes.toString());
		} finally {
			// Page_size is static, so it is put back for later tests.
			General.Page_size = pageSize;
		}
	}

	private static void click(View v) {
		// idle runs what the click posted to the main looper before the caller asserts.
		v.performClick();
		idle();
	}

	/** Taps the code and waits for its lookup's progress dialog to close. */
	private static void convert(ListView list, String code) {
		View v = row(list, code);
		int p = list.getPositionForView(v);
		list.performItemClick(v, p, list.getItemIdAtPosition(p));
		// Captured right after the click, so the wait follows this lookup's dialog.
		Dialog progress = ShadowDialog.getLatestDialog();
		until(() -> !progress.isShowing());
	}

	/**
	 * An answer the screens cannot read gives the same message as a code with no mapping. Each
	 * list is enabled again afterwards so that another code can be tapped.
	 */
	@Test
	public void c2c4AnUnreadableAnswerGivesTheListBack() throws IOException {
		ListView ten = search(tab("icd109conversion"), R.id.ICD10_searcheditText, R.id.ICD10searchItems_listview, "I10");
		ListView nine = search(tab("icd910conversion"), R.id.ICD9_searcheditText, R.id.ICD9_searchItems_listview, "401.9");
		answers("Key Doesn't Match");
		convert(ten, "I10");
		assertEquals("No corresponding ICD-9 is available.", shownMessage());
		assertTrue(ten.isEnabled());
		convert(nine, "401.9");
		assertEquals("No corresponding ICD-10 is available.", shownMessage());
		assertTrue(nine.isEnabled());
	}

	/**
	 * The answer holds E880.9 under parent E880 and E849.0 with no parent. Each one lands in its
	 * own group: E880.9 in group 0 and E849.0 in group 1.
	 */
	@Test
	public void c4Icd9CodesOfALongerOrNoParentCodeShowUnderTheirGroup() throws IOException {
		View root = tab("icd109conversion");
		ListView list = search(root, R.id.ICD10_searcheditText, R.id.ICD10searchItems_listview, "I10");
		answers("<schema/><diffgram><NewDataSet><Table><PARENT_CODE>E880</PARENT_CODE>"
				+ "<PARENT_Long_Description>Fall on or from stairs or steps</PARENT_Long_Description><CODE>E880.9</CODE>"
				+ "<CODE_DESCRIPTION>Other stairs or steps</CODE_DESCRIPTION></Table>"
				+ "<Table><CODE>E849.0</CODE><CODE_DESCRIPTION>Home</CODE_DESCRIPTION></Table></NewDataSet></diffgram>");
		convert(list, "I10");
		ExpandableListView codes = root.findViewById(R.id.ICD9Items_expandableListView);
		panel(root, R.id.ICD9Transparent_layout, codes);
		assertEquals("E880.9", ((SearchItems) codes.getExpandableListAdapter().getChild(0, 0)).code);
		assertEquals("E849.0", ((SearchItems) codes.getExpandableListAdapter().getChild(1, 0)).code);
	}

	/**
	 * Scrolling by one and a half rows leaves the top row partly hidden. Tapping E11.40 must leave
	 * the list enabled and that row still orange.
	 */
	@Test
	public void c5TappingAPartlyHiddenUnspecifiedRowLeavesTheListUsable() {
		View root = tab("icd109conversion");
		ListView list = search(root, R.id.ICD10_searcheditText, R.id.ICD10searchItems_listview, "unspecified");
		list.scrollListBy(list.getChildAt(0).getHeight() * 3 / 2);
		idle();
		tap(list, "E11.40");
		assertTrue(list.isEnabled());
		assertEquals(Color.parseColor("#ff902c"), colour(row(list, "E11.40")));
	}

	/**
	 * The description "Atrophy of thyroid (acquired)" contains "red" inside a word. Converting
	 * E03.4 from the popup must still close the popup, as for any specific code.
	 */
	@Test
	public void c5ASpecificCodeWithRedInsideAWordIsNoObsoleteCode() throws IOException {
		View root = tab("icd109conversion");
		ListView list = search(root, R.id.ICD10_searcheditText, R.id.ICD10searchItems_listview, "E03.9");
		answers("<schema/><diffgram><NewDataSet><Table><DIAG_CODE>E03.4</DIAG_CODE>"
				+ "<DIAG_DESCRIPTION>Atrophy of thyroid (acquired)</DIAG_DESCRIPTION><CODE>244.8</CODE></Table></NewDataSet></diffgram>");
		tap(list, "E03.9");
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		idle();
		convert(popup.getContentView().findViewById(R.id.mappedlist), "E03.4");
		assertFalse(popup.isShowing());
	}
}
