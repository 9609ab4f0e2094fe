/*
 * Drives the launcher activity under Robolectric through the launch, sign-up, PIN, skip, login,
 * contact, link, rating, banner, upgrade and permission jobs. Each test checks views, preferences,
 * static General fields and the intents the activity queues. Most tests start with launch() or
 * chooser(), press views through click() or tap(), and then read results with shownMessage(),
 * text(), started() and assertOpened(). started() pops Robolectric's queue of started intents, so
 * each opened screen can be checked only once, and in order. AsyncTask answers arrive with the
 * idle() that click() already does, but the app's delayed posts need later().
 */
package com.dalvitro.converter;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvitro.sqlite.Constants;
import com.dalvitro.sqlite.DBConnection;
import com.dalvitro.sqlite.MyDBhelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launch and sign-in jobs L0-L13 of JOBS.md, from the launcher against the replacement service. */
public class LaunchJobsTest extends ServiceTest {

	@Before
	public void freshLaunch() {
		// Static fields outlive a test in the same JVM, unlike the Android state Robolectric
		// resets, so each test restarts as a first launch with no popup up and no registration
		// just finished.
		General.ispopupvisible = false;
		General.afterReg = false;
		ICDConverter.isfirstTimeLaunched = true;
	}

	@Test
	public void l0_emptyUrlIsRefused() {
		// AddUrl_Activity is built on its own, and send is pressed with its URL field left empty.
		AddUrl_Activity add = Robolectric.buildActivity(AddUrl_Activity.class).setup().get();
		click(add, R.id.btn_send);
		assertEquals("Enter your url", ShadowToast.getTextOfLatestToast());
		// A refused URL must open no screen.
		assertNull(started(add));
	}

	@Test
	public void l1_startShowsTheAdPageAndAsksForStorage() {
		// The key is cleared after the base setup set it, so the check below shows that the launch
		// itself sets it.
		General.Key = null;
		AdvertisementActivity a = launch();
		assertEquals(View.VISIBLE, a.findViewById(R.id.advertivisemwnt_lay).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.Regristation_lyn).getVisibility());
		assertEquals("TSU9FgRjtv9Hz9rT", General.Key);
		// The launch records that stored values are encrypted, and it counts itself once in the
		// apprater preferences that the rating prompt of l10 reads.
		assertTrue(Preferences.readBoolean(a, "IS_VALUES_ENCRYPTED", false));
		assertEquals(1, a.getSharedPreferences("apprater", 0).getLong("launch_count", 0));
		// Without a granted storage permission, the launch asks for it; l11 grants it beforehand
		// and l13 answers the request with a denial.
		assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
		// Only the prefix of the public key held by the activity is checked.
		assertTrue(a.strpublicKey.startsWith("MII"));
	}

	@Test
	public void l2_converterOpensTheChooserThenTheDashboard() {
		AdvertisementActivity a = chooser();
		// A user with no IS_REGISTERED_USER gets the registration chooser in place of the ad
		// layout.
		assertEquals(View.VISIBLE, a.findViewById(R.id.Main_register_lyn).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.advertivisemwnt_lay).getVisibility());
		// Marking the user registered before a second launch sends that launch's converter button
		// straight to the Dashboard; b reads the same preferences.
		Preferences.writeString(a, "IS_REGISTERED_USER", "true");
		Preferences.writeString(a, "EMAIL", "log@example.com");
		AdvertisementActivity b = launch();
		// The service prints the calls it answers without acting on them, so the converter log
		// call is checked through the captured output, which must carry the stored e-mail.
		String log = printed(() -> click(b, R.id.btnConverter));
		assertTrue(log, log.contains("Converter log") && log.contains("Email=log@example.com"));
		assertOpened(b, Icd910converter_Dashboard.class);
	}

	@Test
	public void l3_signUpChecksTheFormSendsAPinThenRefusesAfterFive() {
		AdvertisementActivity a = chooser();
		click(a, R.id.btn_signup);
		click(a, R.id.btn_send);
		// The form checks name, then e-mail, then phone, and shows one message per press;
		// shownMessage() dismisses each message so the next press must show a new one.
		assertEquals("Enter Name.", shownMessage());
		type(a, R.id.edit_username, "Ann Lee");
		type(a, R.id.edit_email, "ann@example");
		click(a, R.id.btn_send);
		assertEquals("Please enter valid Email Address.", shownMessage());
		type(a, R.id.edit_email, "ann@example.com");
		type(a, R.id.edit_phone, "555");
		click(a, R.id.btn_send);
		assertEquals("Provide a valid Phone number.", shownMessage());
		type(a, R.id.edit_phone, "5555550100");
		click(a, R.id.btn_send);
		// Once the fields are valid, the PIN layout opens and shows the e-mail, and
		// General.pincode must match the PIN the service last issued for it.
		assertEquals(View.VISIBLE, a.findViewById(R.id.PinCode_lyn).getVisibility());
		assertEquals("ann@example.com", text(a.findViewById(android.R.id.content), R.id.emailaddresstext));
		assertEquals(server.lastPin("ann@example.com"), General.pincode);
		// Each pass presses resend and then send; i numbers the attempts from the second to the
		// sixth, one more than the limit the dialog names.
		for (int i = 2; i <= 6; i++) {
			click(a, R.id.btn_resendCode);
			click(a, R.id.btn_send);
		}
		// The limit is shown in a custom dialog, so its text is read from the dialog's decor view
		// and not through shownMessage().
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(text(d.getWindow().getDecorView(), R.id.tv_dec).startsWith("There's a five-time limit"));
	}

	@Test
	public void l4_pinRegistersAndASecondSignUpIsAlreadyRegistered() {
		AdvertisementActivity a = signUp("pin@example.com");
		String pin = server.lastPin("pin@example.com");
		// This builds a wrong PIN that keeps four digits: one is added and the sum wraps at 10000,
		// so 0042 becomes 0043 and 9999 becomes 0000.
		enterPin(a, String.format("%04d", (Integer.parseInt(pin) + 1) % 10000));
		assertEquals("Invalid PIN Code.", shownMessage());
		// The right PIN opens the Dashboard through the delayed hand-over that enterPin waits for,
		// and it stores the registered flag and the e-mail.
		enterPin(a, pin);
		assertOpened(a, Icd910converter_Dashboard.class);
		assertEquals("true", Preferences.readString(a, "IS_REGISTERED_USER", ""));
		assertEquals("pin@example.com", Preferences.readString(a, "EMAIL", ""));
		// the same e-mail signed up on a new install
		PreferenceManager.getDefaultSharedPreferences(a).edit().clear().commit();
		// The cleared preferences no longer know the user, but the service still does, so signing
		// up again with the same e-mail skips the PIN; later() runs the delayed hand-over.
		AdvertisementActivity b = signUp("pin@example.com");
		later();
		assertOpened(b, Icd910converter_Dashboard.class);
		assertEquals("true", Preferences.readString(b, "IS_REGISTERED_USER", ""));
	}

	@Test
	public void l5_alreadyRegisteredAsksForThePinOrSendsToSignUp() {
		AdvertisementActivity a = chooser();
		// An e-mail the service has not seen gets the not-registered dialog, and OK moves to
		// sign-up with that e-mail carried over.
		click(a, R.id.btn_reg);
		type(a, R.id.reg_edit_email, "back@example.com");
		click(a, R.id.btn_continue);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(text(d.getWindow().getDecorView(), R.id.tv_dec).startsWith("You are not registered."));
		d.findViewById(R.id.tv_ok).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.Main_Signup_lyn).getVisibility());
		assertEquals("back@example.com", text(a.findViewById(android.R.id.content), R.id.edit_email));
		type(a, R.id.edit_username, "Bo Back");
		// This sign-up is the only contact with the service for this e-mail before the second
		// chooser, which then takes the PIN path.
		click(a, R.id.btn_send);
		// later, on the next launch, the user comes back as already registered
		AdvertisementActivity b = chooser();
		click(b, R.id.btn_reg);
		type(b, R.id.reg_edit_email, "back@example.com");
		click(b, R.id.btn_continue);
		assertEquals(View.VISIBLE, b.findViewById(R.id.PinCode_lyn).getVisibility());
		enterPin(b, server.lastPin("back@example.com"));
		assertOpened(b, Icd910converter_Dashboard.class);
		assertEquals("back@example.com", Preferences.readString(b, "EMAIL", ""));
	}

	@Test
	public void l6_skipFiveTimesThenRefused() {
		// Each round is a fresh launch. The label shows the skips used before the press, and the
		// log shows the count after it, so round 3 reads 2 of 5 and logs Count=3.
		for (int i = 1; i <= 5; i++) {
			AdvertisementActivity a = chooser();
			assertEquals("Skip For Now (" + (i - 1) + " of 5 Skips)", text(a.findViewById(android.R.id.content), R.id.btn_skip));
			String log = printed(() -> click(a, R.id.btn_skip));
			assertTrue(log, log.contains("Skip count") && log.contains("Count=" + i));
			assertOpened(a, Icd910converter_Dashboard.class);
		}
		AdvertisementActivity a = chooser();
		assertEquals(View.GONE, a.findViewById(R.id.btn_skip).getVisibility());
		// performClick still runs the handler of a GONE view, so this reaches the handler's own
		// refusal.
		click(a, R.id.btn_skip); // gone from view, and its handler refuses as well
		assertTrue(shownMessage().startsWith("You have exceeded the maximum number"));
		assertNull(started(a));
	}

	@Test
	public void l7_loginSendsTheRsaPasswordAndRemembersIt() {
		AdvertisementActivity a = launch();
		// The login form sits in a popup window outside the activity's view tree, so its fields
		// are set and pressed through the popup's content view, and idle() is called by hand.
		View p = loginPopup(a);
		p.findViewById(R.id.btn_login).performClick();
		idle();
		assertEquals("Please enter Username.", shownMessage());
		((TextView) p.findViewById(R.id.edit_username)).setText("demo");
		((TextView) p.findViewById(R.id.edit_password)).setText("Demo@12345");
		p.findViewById(R.id.btn_login).performClick();
		idle();
		// A wrong password shows a message and opens nothing.
		assertEquals("Invalid Username or Password.", shownMessage());
		assertNull(started(a));
		((TextView) p.findViewById(R.id.edit_password)).setText("Demo@1234");
		((CheckBox) p.findViewById(R.id.check_remember)).setChecked(true);
		p.findViewById(R.id.btn_login).performClick();
		idle();
		// A correct login with remember checked opens the Dashboard and fills General with the
		// practice code, provider code and provider list that the service returned.
		assertOpened(a, Icd910converter_Dashboard.class);
		assertTrue(General.isuserLogin);
		assertEquals("1011", General.Practice_Code);
		assertEquals("2001", General.Provider_Code);
		assertEquals(2, General.Provider_list.size());
		// next time the popup holds the remembered user, and its stored password signs in
		General.clearloginData();
		AdvertisementActivity b = launch();
		View q = loginPopup(b);
		assertEquals("demo", text(q, R.id.edit_username));
		q.findViewById(R.id.btn_login).performClick();
		idle();
		assertOpened(b, Icd910converter_Dashboard.class);
		assertTrue(General.isuserLogin);
	}

	@Test
	public void l8_contactPanelDialsTheNumber() {
		AdvertisementActivity a = chooser();
		click(a, R.id.btn_help);
		assertEquals(View.VISIBLE, a.findViewById(R.id.contactus_lyn).getVisibility());
		// The call field comes filled in, so one press dials; ACTION_DIAL only opens the dialler
		// with the number.
		click(a, R.id.btn_call);
		Intent dial = started(a);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:5555550100", dial.getDataString());
		// An emptied field is refused with a message.
		type(a, R.id.edit_call, "");
		click(a, R.id.btn_call);
		assertEquals("Please enter Phone number.", shownMessage());
		// The xlarge qualifier gives a tablet-sized configuration, which the call handler refuses.
		RuntimeEnvironment.setQualifiers("+xlarge");
		click(a, R.id.btn_call);
		assertEquals("This feature is not available on Tablet.", shownMessage());
	}

	@Test
	public void l9_otherAppsAndCompanyLinksOpenTheirPages() {
		AdvertisementActivity a = launch();
		// ids and apps are parallel arrays: the i-th icon must open the store page of the i-th
		// package.
		int[] ids = { R.id.imgDictate, R.id.imgIrx, R.id.imgICheckin, R.id.imgPhr, R.id.imgIehr };
		String[] apps = { "com.dalvitro.transcription", "mtbc.iRx", "com.dalvitro.icheckin", "com.phr", "com.dalvitro.iehr" };
		for (int i = 0; i < ids.length; i++) {
			click(a, ids[i]);
			assertEquals("market://details?id=" + apps[i], started(a).getDataString());
		}
		// The headings react to touch events rather than clicks, so tap() dispatches a down and an
		// up instead of calling performClick.
		tap(a.findViewById(R.id.txtHeadingOne));
		assertEquals("http://www.company.example/products-services/mhealth?src=andicd", started(a).getDataString());
		tap(a.findViewById(R.id.txtHeadingTwo));
		assertEquals("http://www.company.example/products-services/mhealth", started(a).getDataString());
	}

	@Test
	public void l10_ratePromptAfterThreeLaunchesAndTwoDays() {
		// Two launches count two and show no prompt while the first-launch date is recent.
		launch();
		AdvertisementActivity a = launch();
		assertNull(ShadowDialog.getLatestDialog());
		// The first-launch date is moved back three days, 3 × 24 × 3,600,000 = 259,200,000 ms, so
		// the third launch meets both the count condition and the day condition.
		a.getSharedPreferences("apprater", 0).edit()
				.putLong("date_firstlaunch", System.currentTimeMillis() - 3 * 24 * 3600_000L).commit();
		AdvertisementActivity b = launch();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The store intent is read from the application's queue, and the prompt must be marked
		// never to show again.
		d.findViewById(R.id.RateNowView).performClick();
		assertEquals("market://details?id=com.dalvitro.converter",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
		assertTrue(b.getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
	}

	@Test
	public void l11_grantedStorageDownloadsTheBanner() {
		// Granting storage before the launch sends it down the path that fetches the banner; the
		// General fields are emptied first, so each value checked below was set by that fetch.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
		General.mAdd = null;
		General.mBanner = null;
		General.MTBCLink = "";
		General.isShowBanner = "";
		General.MTBCBannerID = "";
		launch();
		idle();
		assertNotNull(General.mAdd);
		assertNotNull(General.mBanner);
		assertEquals("https://www.example.com/", General.MTBCLink);
		assertEquals("Show", General.isShowBanner);
		assertEquals("1", General.MTBCBannerID);
	}

	@Test
	public void l12_upgradeMovesOldRecentsToFavourites() {
		// Builds the app database through its own helper and adds the old recents table with two
		// plain codes, so the launch below finds data the way an upgrade would.
		SQLiteDatabase db = new MyDBhelper(RuntimeEnvironment.getApplication(), Constants.DATABASE_NAME, null,
				Constants.DATABASE_VERSION).getWritableDatabase();
		db.execSQL("CREATE TABLE RecentListIcd10 (Code text not null, Description text not null)");
		db.execSQL("INSERT INTO RecentListIcd10 VALUES (?, ?)", new Object[] { "I10", "Essential (primary) hypertension" });
		db.execSQL("INSERT INTO RecentListIcd10 VALUES (?, ?)", new Object[] { "R41.3", "Other amnesia" });
		db.close();
		AdvertisementActivity a = launch();
		click(a, R.id.btnConverter);
		Dialog d = ShadowDialog.getLatestDialog();
		// Before the chooser, the converter button asks whether to move the old recents.
		assertEquals("Do you want to send your Recent ICD codes to Favorites?", text(d.getWindow().getDecorView(), R.id.tv_dec));
		d.findViewById(R.id.tv_yes).performClick();
		idle();
		ArrayList<SearchItems> favs = new DBConnection(a).showAllListof10();
		assertEquals(2, favs.size());
		// Row order is not fixed, so the R41.3 row is picked by its code at whichever index holds
		// it.
		SearchItems r41 = favs.get(favs.get(0).code.equals("R41.3") ? 0 : 1);
		assertEquals("R41.3", r41.code);
		// The moved code gets its parent filled in, here R41 for R41.3, along with a parent
		// description.
		assertEquals("R41", r41.parentCode);
		assertTrue(r41.parentDesc.startsWith("Other symptoms and signs"));
		// After the move, the registration chooser is shown as it is for any unregistered user.
		assertEquals(View.VISIBLE, a.findViewById(R.id.Main_register_lyn).getVisibility());
	}

	@Test
	public void l13_refusedStorageWarnsAndOpensTheAppSettings() {
		AdvertisementActivity a = launch();
		// The permission result is delivered by hand, with the request code of the launch's
		// request and a denial.
		a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
				new String[] { WRITE_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Required Permissions are not Granted. App may not function as expected.",
				shadowOf(d).getMessage().toString());
		// The positive button opens the app's own details page in the system settings.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent settings = started(a);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + a.getPackageName(), settings.getDataString());
	}

	private static AdvertisementActivity launch() {
		AdvertisementActivity a = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
		// Clearing the queue here means started() and assertOpened() see only what the tested step
		// opened.
		shadowOf(a).clearNextStartedActivities(); // the storage permission request
		return a;
	}

	/** A launch, then the converter button: the registration chooser of a user not yet registered. */
	private static AdvertisementActivity chooser() {
		AdvertisementActivity a = launch();
		click(a, R.id.btnConverter);
		return a;
	}

	private static AdvertisementActivity signUp(String email) {
		// Only name and e-mail are filled in; an empty phone passes the form, unlike the short
		// number in l3, so this reaches the PIN layout.
		AdvertisementActivity a = chooser();
		click(a, R.id.btn_signup);
		type(a, R.id.edit_username, "Pat Doe");
		type(a, R.id.edit_email, email);
		click(a, R.id.btn_send);
		return a;
	}

	private static void enterPin(Activity a, String pin) {
		// pin needs at least four characters; each of the first four goes into its own box, in
		// order.
		int[] ids = { R.id.edit1, R.id.edit2, R.id.edit3, R.id.edit4 };
		for (int i = 0; i < 4; i++) {
			type(a, ids[i], pin.substring(i, i + 1));
		}
		click(a, R.id.btn_ok);
		// The Dashboard is opened by a delayed post, which later() runs.
		later();
	}

	private static View loginPopup(Activity a) {
		click(a, R.id.btnLogin);
		// The popup is found through the application shadow, which holds the last popup window
		// shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** The posts the app delays (its 200 ms hand-over to the Dashboard). */
	private static void later() {
		// Advancing 300 ms runs everything due in that window, which covers a 200 ms delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private static void tap(View v) {
		// Both events are at (0, 0) with time 0, so any touch handler that ignores the position
		// reacts to the down and up pair.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	private static Intent started(Activity a) {
		// Pops the next queued intent, or gives null when none is left; each call consumes one.
		return shadowOf(a).getNextStartedActivity();
	}

	private static void assertOpened(Activity a, Class<?> type) {
		Intent next = started(a);
		assertNotNull("nothing opened", next);
		// Class names are compared because the intent names its target component, not a class
		// object.
		assertEquals(type.getName(), next.getComponent().getClassName());
	}

	/** The message of the app's last General.ShowDialogue, which is then closed. */
	private static String text(View root, int id) {
		// Reads the text of a TextView by id below root, which may be an activity's content view,
		// a dialog's decor view or a popup's view; an id that is not a TextView fails the cast.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** What the process prints while r runs (the service logs the calls it answers but ignores). */
	private static String printed(Runnable r) {
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// The replacement stream flushes on every println, and the old stream is restored in
		// finally even if r throws.
		System.setOut(new PrintStream(b, true));
		try {
			r.run();
		} finally {
			System.setOut(out);
		}
		// The captured bytes are decoded with the platform default charset.
		return b.toString();
	}

	@Test
	public void l10_rateNowWithoutAStoreAppClosesThePrompt() {
		launch();
		AdvertisementActivity a = launch();
		a.getSharedPreferences("apprater", 0).edit()
				.putLong("date_firstlaunch", System.currentTimeMillis() - 3 * 24 * 3600_000L).commit();
		launch();
		// With activity checking on, startActivity throws when no activity resolves the intent.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app takes market: links
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.RateNowView).performClick();
		// The prompt must close even though the store could not be opened.
		assertTrue(!d.isShowing());
	}

	@Test
	public void l6_aSecondSkipFromTheSameScreenCountsTwo() {
		AdvertisementActivity a = chooser();
		click(a, R.id.btn_skip);
		assertOpened(a, Icd910converter_Dashboard.class);
		// Robolectric never creates the started Dashboard, so a stays usable and its converter
		// button shows the chooser again.
		click(a, R.id.btnConverter); // back from the Dashboard
		click(a, R.id.btn_skip);
		// Skip attempts are stored as a count followed by an @ and more; two skips from one screen
		// must store 2.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getString("SKIP_ATTEMPTS", "").startsWith("2@"));
	}

	@Test
	public void l7_anEditedRememberedPasswordIsTheOneSent() {
		AdvertisementActivity a = launch();
		View p = loginPopup(a);
		((TextView) p.findViewById(R.id.edit_username)).setText("demo");
		((TextView) p.findViewById(R.id.edit_password)).setText("Demo@1234");
		((CheckBox) p.findViewById(R.id.check_remember)).setChecked(true);
		p.findViewById(R.id.btn_login).performClick();
		idle();
		General.clearloginData();
		// another user signs in on the same device, over the remembered fields
		AdvertisementActivity b = launch();
		View q = loginPopup(b);
		((TextView) q.findViewById(R.id.edit_username)).setText("jsmith");
		((TextView) q.findViewById(R.id.edit_password)).setText("Smith@1234");
		// The user and password typed over the remembered fields must be what signs in.
		q.findViewById(R.id.btn_login).performClick();
		idle();
		assertOpened(b, Icd910converter_Dashboard.class);
		assertTrue(General.isuserLogin);
	}
}
