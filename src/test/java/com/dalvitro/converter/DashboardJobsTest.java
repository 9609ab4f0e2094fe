/*
 * Drives the Dashboard through Robolectric against the replacement service. Each test builds a
 * fresh launcher, moves from it to the Dashboard, and then checks the activities it starts, the
 * popups and dialogs it shows, the preferences it writes and the static fields of General. The
 * private builders dashboard, loggedInDashboard, backupPrompt and ideaPanel always work in the
 * same order: first the preferences or service data, then the launcher, then a short main-looper
 * wait so the Dashboard's posted work runs. fresh resets the General statics before every test,
 * because they outlive activities and would otherwise carry a popup flag or a chosen specialty
 * from one test into the next.
 */
package com.dalvitro.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalvitro.methodcalls.AddRemoveFavCall;
import com.dalvitro.methodcalls.SavefavoritesNonLoginUserCall;
import com.dalvitro.methodcalls.SendTheBigIdeaCall;
import com.dalvitro.sqlite.DBConnection;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Jobs D1-D9 of the Dashboard and the tab host (../shared/JOBS.md), against the replacement service. */
public class DashboardJobsTest extends ServiceTest {

	/**
	 * Milliseconds in a day; the long suffix on the last factor makes the whole product long, and
	 * 3 * DAY (259,200,000 ms) is what the idea-panel tests use to get past the two-day wait.
	 */
	static final long DAY = 24 * 3600 * 1000L;
	/**
	 * Set by backupPrompt, so the backup tests can open the database and the tabs with the same
	 * Dashboard that showed the prompt.
	 */
	Icd910converter_Dashboard dash;

	@Before
	public void fresh() {
		General.ispopupvisible = false;
		General.afterReg = false;
		General.isShowBanner = "";
		General.speciality_chosed_id = "";
		General.speciality_chosed_Desc = "";
	}

	/**
	 * The launcher, then Open converter as a registered user: the prefs an earlier converter tap and
	 * the PIN check wrote (after the launcher's own first-start migration of the stored strings).
	 */
	private Icd910converter_Dashboard dashboard() {
		// setup runs create, start and resume, and the idle lets the launcher finish its own start
		// before the preferences are written, so that start cannot overwrite them.
		AdvertisementActivity launcher = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
		idle();
		Preferences.writeString(launcher, "IS_Update", "true");
		Preferences.writeInteger(launcher, "DB_UpdatedBit", 1);
		Preferences.writeString(launcher, "IS_DBENCRYPTED", "true");
		Preferences.writeString(launcher, "IS_REGISTERED_USER", "true");
		// The Dashboard is taken from the activity the launcher started after the converter tile
		// click, so it starts with the preferences written just above.
		click(launcher, R.id.btnConverter);
		Icd910converter_Dashboard d = next(launcher, Icd910converter_Dashboard.class);
		// Moves the main looper 300 ms forward so the delayed work of the Dashboard's start has
		// run before any assertion.
		wait(300);
		return d;
	}

	private static void wait(int ms) {
		// idleFor advances the paused main looper's fake clock and runs every task due within that
		// span, so delays are simulated rather than slept.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Delivers a touch down and a touch up at the same instant at point (1,1) inside the view,
	 * going through dispatchTouchEvent rather than performClick, then idles so the resulting work
	 * runs.
	 */
	private static void tap(Activity a, int id) {
		View v = a.findViewById(id);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	private static PopupWindow popup() {
		// The popup most recently shown in the app, as the application shadow records it; an
		// earlier popup is never returned, even while it is still showing.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String dialogText() {
		// Message of the newest alert dialog; this throws if no alert dialog has been shown yet.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void d1TilesOpenTheirTabsAndHomeAndBackReturn() {
		Icd910converter_Dashboard d = dashboard();
		General.speciality_chosed_id = "1";
		General.speciality_chosed_Desc = "Cardiology";
		// The three arrays run in parallel: tile i must open fragment i in the tab container and
		// set title i, and the specialty tab's title is the description set just above.
		int[] tiles = { R.id.favorities_LinearLayout, R.id.icd910conversion_LinearLayout,
				R.id.icd109conversion_LinearLayout, R.id.specialitycode_LinearLayout, R.id.feedback_LinearLayout };
		Class<?>[] fragments = { FavoritesActivity.class, Icd910conversionActivity.class,
				Icd109conversionActivity.class, SpecialityCodesActivity.class, FeedbackActivity.class };
		String[] titles = { "Favorites", "ICD 9 to 10", "ICD 10 to 9", "Cardiology", "Settings" };
		for (int i = 0; i < tiles.length; i++) {
			tap(d, tiles[i]);
			icdconverter_MainActivity m = next(d, icdconverter_MainActivity.class);
			idle();
			assertEquals(fragments[i],
					m.getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getClass());
			assertEquals(titles[i], icdconverter_MainActivity.txt_title.getText().toString());
			// Even tiles leave through the Home button and odd tiles through the back key, so both
			// exits are covered; each must start the Dashboard again and finish the tab host.
			if (i % 2 == 0)
				click(m, R.id.btn_Home);
			else
				m.onBackPressed();
			assertEquals(Icd910converter_Dashboard.class.getName(),
					shadowOf(m).getNextStartedActivity().getComponent().getClassName());
			assertTrue(m.isFinishing());
		}
	}

	/** The launcher's login popup with the service's user demo (two providers). */
	private Icd910converter_Dashboard loggedInDashboard() {
		return loggedInDashboard("demo", "Demo@1234");
	}

	private Icd910converter_Dashboard loggedInDashboard(String user, String password) {
		AdvertisementActivity launcher = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
		idle();
		// The login fields are found in the popup's content view, not in the launcher, because a
		// PopupWindow's content is not part of the activity's view tree.
		click(launcher, R.id.btnLogin);
		View login = popup().getContentView();
		((TextView) login.findViewById(R.id.edit_username)).setText(user);
		((TextView) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		idle();
		Icd910converter_Dashboard d = next(launcher, Icd910converter_Dashboard.class);
		wait(300);
		return d;
	}

	@Test
	public void d2ProviderPickLoadsItsFavouritesAndOpensTheSpecialtyTab() {
		// an earlier session of provider 2002 of practice 1011 starred E11.9 on the service
		General.Practice_Code = "1011";
		General.Provider_Code = "2002";
		// The favourite is stored on the service before login, so it can reach the Dashboard only
		// through the provider switch; the empty callback ignores the answer.
		new AddRemoveFavCall(RuntimeEnvironment.getApplication(), "E11.9", "add") {
			@Override
			public void getFavResult(String result) {
			}
		}.execute();
		idle();
		Icd910converter_Dashboard d = loggedInDashboard();
		assertTrue(General.isuserLogin);
		// Right after login the first provider is current and the favourites map is still empty,
		// so favourites are not loaded until a provider is picked.
		assertEquals("2001", General.Provider_Code);
		assertTrue(General.withoutsortingFavICD10_Map.isEmpty());
		ListView list = popup().getContentView().findViewById(R.id.speciality_popup_listview);
		assertEquals(2, list.getCount());
		// Picks row 1, the second provider; the one-second wait lets the favourites load and the
		// specialty tab start before the checks.
		list.performItemClick(list, 1, 1);
		wait(1000);
		assertEquals("2002", General.Provider_Code);
		assertEquals("Lee", General.Provider_LName);
		assertEquals("E11.9", General.withoutsortingFavICD10_Map.values().iterator().next().get(0).code);
		Intent tab = shadowOf(d).getNextStartedActivity();
		assertEquals("specialitycodes", tab.getStringExtra("TAB_NAME"));
		// The provider flag is stored as the string "true", so it is read with readString and not
		// readBoolean.
		assertEquals("true", Preferences.readString(d, "isProviderSelected_key", ""));
	}

	@Test
	public void d2OneProviderOpensNoChooser() {
		loggedInDashboard("jsmith", "Smith@1234");
		assertTrue(General.isuserLogin);
		// With a single provider the latest popup is not the chooser, so looking up the chooser
		// list in its content gives null.
		assertEquals(null, popup().getContentView().findViewById(R.id.speciality_popup_listview));
	}

	@Test
	public void d3SpecialtyChooserListsTheServiceSpecialtiesAndKeepsThePick() {
		Icd910converter_Dashboard d = dashboard();
		// With no active network the tile shows the offline alert instead of the chooser; a
		// connected Wi-Fi network is installed before the second tap.
		shadowOf(d.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		tap(d, R.id.specialitycode_LinearLayout);
		assertEquals("Internet is not available.", dialogText());
		shadowOf(d.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		tap(d, R.id.specialitycode_LinearLayout);
		ListView list = popup().getContentView().findViewById(R.id.speciality_popup_listview);
		// The service offers five specialties; row 1 is stored as id 2 and is later restored
		// together with its description.
		assertEquals(5, list.getCount());
		list.performItemClick(list, 1, 1);
		wait(1000);
		assertEquals("2", General.speciality_chosed_id);
		assertTrue(!popup().isShowing());
		// next start, with the idea panel done for good: no chooser, the pick is restored
		Preferences.writeBoolean(d, "SUGGESTIONSEND", true);
		Preferences.writeBoolean(d, "DONTSHOW", true);
		// Clearing the static id makes the value checked below come back from storage, not from
		// memory.
		General.speciality_chosed_id = "";
		// The chooser shown above is kept so the second start can be shown to open no new popup:
		// the latest popup must stay the same object.
		PopupWindow chooser = popup();
		dashboard();
		assertEquals(chooser, popup());
		assertEquals("2", General.speciality_chosed_id);
		assertEquals("Dermatology", General.speciality_chosed_Desc);
	}

	/** An earlier install backed up these favourites under pat@example.com; this first start offers the prompt. */
	private Dialog backupPrompt(String icd9, String icd10) {
		// Seeds the service backup before the Dashboard starts; the callback checks that the
		// service answered Success.
		new SavefavoritesNonLoginUserCall(RuntimeEnvironment.getApplication(), icd9, icd10, "pat@example.com") {
			@Override
			public void getSaveUserFavoriteICDsResult(String result) {
				assertEquals("Success", result);
			}
		}.execute();
		idle();
		// Kept in the field so that later steps use this Dashboard as the database and tab
		// context.
		dash = dashboard();
		return ShadowDialog.getLatestDialog();
	}

	/** Enters the e-mail in the prompt; the answer is the restore question. */
	private static Dialog enter(Dialog prompt, String email) {
		((EditText) prompt.findViewById(R.id.edit_backup_email)).setText(email);
		// The same prompt dialog is reused: an invalid address leaves it open and raises an alert,
		// while a valid one makes the restore question the latest dialog.
		prompt.findViewById(R.id.tv_yes).performClick();
		idle();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void d4BackupPromptRestoresTheFavouritesOfAnEmail() {
		// Each favourite is written as underscore-separated fields ending in a percent sign; the
		// ICD-10 entry carries four fields, the ICD-9 entry two.
		Dialog prompt = backupPrompt(" 401.9_ Essential hypertension, unspecified%",
				" E11.9_ Type 2 diabetes mellitus without complications_ E11_ Type 2 diabetes mellitus%");
		// An address with nothing after the at sign is refused with the alert checked next.
		enter(prompt, "pat@");
		assertEquals("Please enter valid Email.", dialogText());
		Dialog restore = enter(prompt, "pat@example.com");
		assertEquals("Favorites found in backup. Do you want to restore them?",
				((TextView) restore.findViewById(R.id.tv_dec)).getText().toString());
		// Confirming the restore writes the backed-up codes into the local tables; the first entry
		// of each table is read back.
		restore.findViewById(R.id.tv_yes).performClick();
		DBConnection db = new DBConnection(dash);
		assertEquals("401.9", db.showAllList().get(0).code);
		assertEquals("E11.9", db.showAllListof10().get(0).code);
	}

	/** A not logged-in Dashboard two days after registration: the idea panel shows. */
	private Icd910converter_Dashboard ideaPanel() {
		// Setting the registration date three days back puts this start past the two-day wait, so
		// the Dashboard built next shows the panel for a user who is not logged in.
		Preferences.writeLong(RuntimeEnvironment.getApplication(), "REGSTERATION_DATE",
				System.currentTimeMillis() - 3 * DAY);
		Icd910converter_Dashboard d = dashboard();
		// Written after the Dashboard starts, for the send that follows.
		Preferences.writeString(d, "EMAIL", "pat@example.com");
		Preferences.writeString(d, "NAME", "Pat");
		assertEquals(View.VISIBLE, d.findViewById(R.id.rlyout_sendbigidea).getVisibility());
		return d;
	}

	@Test
	public void d5BigIdeaSendsTheTickedOptionsAndText() {
		Icd910converter_Dashboard d = ideaPanel();
		click(d, R.id.btn_send);
		// With no option ticked, the send is refused with an alert.
		assertEquals("Select atleast one option.", dialogText());
		// Tapping an option's layout opens its detail popup instead of ticking it; the ticks are
		// set on the separate check layouts.
		click(d, R.id.Telemed_Solutions_layout);
		assertTrue(((TextView) popup().getContentView().findViewById(R.id.Detail_tv)).getText().toString()
				.startsWith("An app for telemedicine"));
		popup().dismiss();
		click(d, R.id.lyn_check_Telemed);
		click(d, R.id.lyn_check_Fitness);
		type(d, R.id.edit_suggestions, "A coding quiz");
		click(d, R.id.btn_send);
		// The ticked options are joined with a vertical bar.
		assertEquals("Telemedicine Solutions|Fitness", General.suggestedOption);
		assertEquals(View.GONE, d.findViewById(R.id.rlyout_sendbigidea).getVisibility());
		// A successful send hides the panel and stores the sent flag, which later starts read.
		assertTrue(Preferences.readBoolean(d, "SUGGESTIONSEND", false));
	}

	@Test
	public void d5RefusedIdeaKeepsThePanel() {
		Icd910converter_Dashboard d = ideaPanel();
		// an idea sent from this e-mail within the hour: the service refuses a second one
		Preferences.writeString(d, "EMAIL", "sam@example.com");
		// The earlier idea is sent directly with the same address, so the Dashboard's own send
		// meets the refusal.
		new SendTheBigIdeaCall(d, "sam@example.com", "Sam", "Earlier idea", "") {
			@Override
			public void getSendTheBigIdeaResult(String result) {
			}
		}.execute();
		idle();
		type(d, R.id.edit_suggestions, "A coding quiz");
		click(d, R.id.btn_send);
		// The refusal is shown as a generic failure; the panel stays visible and the sent flag
		// stays false, so the idea can be sent again.
		assertEquals("Something went wrong, please try again later.", dialogText());
		assertEquals(View.VISIBLE, d.findViewById(R.id.rlyout_sendbigidea).getVisibility());
		assertTrue(!Preferences.readBoolean(d, "SUGGESTIONSEND", false));
	}

	@Test
	public void d5SkipWaitsTwoDaysAndDontShowEndsThePanel() {
		Icd910converter_Dashboard d = ideaPanel();
		// Skipping hides the panel and counts one skip; a new Dashboard right after keeps it
		// hidden because the skip date is recent.
		click(d, R.id.btn_skipfornow);
		assertEquals(View.GONE, d.findViewById(R.id.rlyout_sendbigidea).getVisibility());
		assertEquals(1, Preferences.readInteger(d, "BIGIDEASKIP_COUNT", 0));
		assertEquals(View.GONE, dashboard().findViewById(R.id.rlyout_sendbigidea).getVisibility());
		// two days later it shows again; don't show ends it
		Preferences.writeLong(d, "SKIP_DATE", System.currentTimeMillis() - 3 * DAY);
		d = ideaPanel();
		click(d, R.id.dontshowchck_layout);
		// Ticking don't-show relabels the skip button; clicking it then stores DONTSHOW, and after
		// that even a skip date past the wait keeps the panel hidden.
		assertEquals("Continue", ((TextView) d.findViewById(R.id.btn_skipfornow)).getText().toString());
		click(d, R.id.btn_skipfornow);
		assertTrue(Preferences.readBoolean(d, "DONTSHOW", false));
		Preferences.writeLong(d, "SKIP_DATE", System.currentTimeMillis() - 3 * DAY);
		assertEquals(View.GONE, dashboard().findViewById(R.id.rlyout_sendbigidea).getVisibility());
	}

	@Test
	public void d6LogoutFromTheTabHostAndFromTheDashboard() {
		Icd910converter_Dashboard d = loggedInDashboard();
		tap(d, R.id.favorities_LinearLayout);
		icdconverter_MainActivity m = next(d, icdconverter_MainActivity.class);
		// Logging out from the tab host clears the login flag and starts the launcher.
		click(m, R.id.btn_logout);
		assertTrue(!General.isuserLogin);
		assertEquals(AdvertisementActivity.class.getName(),
				shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		d = loggedInDashboard();
		// The back key on a logged-in Dashboard also logs out and returns to the launcher.
		d.onBackPressed();
		assertTrue(!General.isuserLogin);
		assertEquals(AdvertisementActivity.class.getName(),
				shadowOf(d).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void d7CoachMarkShowsOnceOnTheFavouritesTab() {
		Icd910converter_Dashboard d = dashboard();
		tap(d, R.id.favorities_LinearLayout);
		icdconverter_MainActivity m = next(d, icdconverter_MainActivity.class);
		// The coach mark shows on the first favourites tab; after Got it, a second tab host from
		// the same Dashboard starts with it hidden, so the dismissal lasts beyond the activity.
		assertEquals(View.VISIBLE, m.findViewById(R.id.rlyout_coarchMark).getVisibility());
		click(m, R.id.btn_gotit);
		assertEquals(View.GONE, m.findViewById(R.id.rlyout_coarchMark).getVisibility());
		tap(d, R.id.favorities_LinearLayout);
		m = next(d, icdconverter_MainActivity.class);
		assertEquals(View.GONE, m.findViewById(R.id.rlyout_coarchMark).getVisibility());
	}

	@Test
	public void d8BannersShowTheDownloadedImagesAndOpenTheLink() {
		Application app = RuntimeEnvironment.getApplication();
		// Grants the storage permission and sets the launch flags so this start counts as a first
		// launch.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ICDConverter.isfirstTimeLaunched = true;
		ICDConverter.isAppinBgFromOtherState = false;
		// the backup prompt was offered on an earlier start
		Preferences.writeBoolean(app, "ISV5_LAUNCH_FISTTIME", true);
		Icd910converter_Dashboard d = dashboard();
		assertEquals(View.VISIBLE, d.findViewById(R.id.rlyout_ad).getVisibility());
		// The ad's image view must hold the bitmap kept in General.mAdd.
		assertEquals(General.mAdd,
				((BitmapDrawable) ((ImageView) d.findViewById(R.id.img_mainadd)).getDrawable()).getBitmap());
		click(d, R.id.btn_closeadd);
		assertEquals(View.GONE, d.findViewById(R.id.rlyout_ad).getVisibility());
		// The next started activity is an ACTION_VIEW intent for the banner link.
		Intent link = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://www.example.com/", link.getDataString());
		tap(d, R.id.icd910conversion_LinearLayout);
		icdconverter_MainActivity m = next(d, icdconverter_MainActivity.class);
		// The tab host shows the footer banner with General.mBanner, and its button opens the same
		// link.
		assertEquals(View.VISIBLE, m.findViewById(R.id.rlyout_footeradd).getVisibility());
		assertEquals(General.mBanner,
				((BitmapDrawable) ((ImageView) m.findViewById(R.id.img_loadurl)).getDrawable()).getBitmap());
		click(m, R.id.btn_loadurl);
		assertEquals("https://www.example.com/", shadowOf(m).getNextStartedActivity().getDataString());
	}

	@Test
	public void d9SortPopupKeepsOptionAndOrderAndReordersTheFavourites() {
		// Three ICD-9 favourites in one record string and no ICD-10 ones; they first show in the
		// order they were restored.
		Dialog prompt = backupPrompt(" 401.9_ Essential hypertension, unspecified% 244.9_ Unspecified acquired hypothyroidism%"
				+ " 272.0_ Pure hypercholesterolemia%", "");
		// Enters the address and confirms the restore question in one chain.
		enter(prompt, "pat@example.com").findViewById(R.id.tv_yes).performClick();
		tap(dash, R.id.favorities_LinearLayout);
		icdconverter_MainActivity m = next(dash, icdconverter_MainActivity.class);
		// The default order keeps the restore order; icd9Order puts a space after each code.
		assertEquals("401.9 244.9 272.0 ", icd9Order());
		click(m, R.id.btn_filter);
		View sort = popup().getContentView();
		ListView options = sort.findViewById(R.id.fav_popup_listview);
		// Row 1 of the options list is the code sort, as the stored option text shows; the
		// ascending radio button is stored as "a".
		options.performItemClick(options, 1, 1);
		((RadioButton) sort.findViewById(R.id.fav_Acending_radiobutton)).setChecked(true);
		sort.findViewById(R.id.tv_done).performClick();
		idle();
		assertEquals("Sort by Code", Preferences.readString(m, "Filter_Option_key", ""));
		assertEquals("a", Preferences.readString(m, "Order_By_key", ""));
		// After Done, the ICD-9 group is rebuilt in ascending code order.
		assertEquals("244.9 272.0 401.9 ", icd9Order());
	}

	/** The ICD-9 group of the favourites tab, top to bottom. */
	private static String icd9Order() {
		// Group 1 of the favourites adapter holds the ICD-9 rows; every code is followed by a
		// space, so an empty group gives an empty string.
		ExpandableListAdapter list = FavoritesActivity.expListView.getExpandableListAdapter();
		String order = "";
		for (int i = 0; i < list.getChildrenCount(1); i++)
			order += ((SearchItems) list.getChild(1, i)).code + " ";
		return order;
	}
}
