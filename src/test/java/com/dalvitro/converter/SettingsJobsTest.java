/*
 * Opens the Settings tab through the tab host and drives its feedback, big-idea, grouping,
 * backup-and-recover, rating and privacy actions. It checks alerts, preferences, stored favourites
 * and started intents. settings() must run first, because it sets main, the activity on which
 * send(), click() and type() find the tab's views. Favourites are stored before the tab opens and
 * are read back through DBConnection as sorted code-and-title rows. The last test swaps the
 * AsyncTask executor for real threads to check which thread a backup answer arrives on.
 */
package com.dalvitro.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvitro.methodcalls.RecoverUserFavoriteICDsCall;
import com.dalvitro.sqlite.DBConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Jobs H1-H5: the Settings tab (FeedbackActivity) and PrivacyPolicy. */
public class SettingsJobsTest extends ServiceTest {

	/**
	 * Set by settings(), and null until then.
	 */
	private icdconverter_MainActivity main;

	@Before
	public void openSettings() {
		// These static flags outlive a test, so they are reset to keep the Settings panels closed
		// at the start and to clear any dialog left in General.
		General.isBigIdealayoutvisible = false;
		General.isSuggestionslayoutvisible = false;
		General.dialog = null;
	}

	/** The Settings tab, opened the way the Dashboard's tile opens it. */
	private FeedbackActivity settings() {
		main = tabHost("feedback").get();
		return shown(main);
	}

	private static String lastAlert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null when no alert has been shown; otherwise it gives the latest alert's message
		// and then dismisses that alert.
		String text = d == null ? null : shadowOf(d).getMessage().toString();
		if (d != null) d.dismiss();
		return text;
	}

	private void send(String name, String email, String message) {
		// All three fields are set on every call, and an empty string clears a field, before send
		// is pressed.
		type(main, R.id.edittextName, name);
		type(main, R.id.edittextEmail, email);
		type(main, R.id.edittextMessage, message);
		click(main, R.id.ButtonSend);
	}

	@Test
	public void h1SuggestionsAreSentOnceAnHour() {
		settings();
		// The suggestions panel is opened first so its fields exist.
		click(main, R.id.Suggestions_ly);
		// The checks run name, then message, then e-mail, so a send with an empty message and an
		// empty e-mail reports the message.
		send("", "", "Add a dark theme");
		assertEquals("Enter your Name.", lastAlert());
		send("Ann Lee", "", "");
		assertEquals("Enter your Message.", lastAlert());
		send("Ann Lee", "ann@", "Add a dark theme");
		assertEquals("Please enter valid Email.", lastAlert());
		send("Ann Lee", "ann.lee@clinic.example", "Add a dark theme");
		assertEquals("Thank you for your valuable feedback.", lastAlert());
		// A sent suggestion clears the message field.
		assertEquals("", ((TextView) main.findViewById(R.id.edittextMessage)).getText().toString());
		send("Ann Lee", "ann.lee@clinic.example", "And bigger fonts");
		// A second valid send within the hour is refused.
		assertEquals("You cant Send Feedback twice in an hour.", lastAlert());
	}

	@Test
	public void h2BigIdeaIsSent() {
		settings();
		click(main, R.id.bigIdea_inner_ly);
		click(main, R.id.lyn_check_Telemed);
		type(main, R.id.edit_suggestions, "Video visits");
		click(main, R.id.btn_sendBigIdea);
		assertEquals("Thank you for your valuable time.", lastAlert());
		// The sent flag is kept in preferences.
		assertTrue(Preferences.readBoolean(main, "SUGGESTIONSEND", false));
	}

	@Test
	public void h3GroupSwitchGroupsTheIcd10Favourites() {
		// Both favourites share the parent E11, so grouping folds them into one group.
		star10("E11.65", "Type 2 Diabetes Mellitus With Hyperglycemia", "E11", "Type 2 Diabetes Mellitus");
		star10("E11.9", "Type 2 Diabetes Mellitus Without Complications", "E11", "Type 2 Diabetes Mellitus");
		settings();
		click(main, R.id.swbtn_Groupfav);
		assertTrue(Preferences.readBoolean(main, "ICD10FAVGROUP_KEY", false));
		// The favourites tab is reached through the static tab host, and idle() then lets it build
		// its list.
		icdconverter_MainActivity.tHost.setCurrentTabByTag("favorites");
		idle();
		// grouped: the ICD-10 heading holds one nested list of the parent groups instead of two rows
		assertEquals(1, FavoritesActivity.expListView.getExpandableListAdapter().getChildrenCount(0));
	}

	@Test
	public void h4FavouritesAreBackedUpAndRecovered() {
		DBConnection db = new DBConnection(RuntimeEnvironment.getApplication());
		// Two ICD-9 favourites and one ICD-10 favourite exist before the backup.
		star9("244.9", "Unspecified Acquired Hypothyroidism");
		star9("272.0", "Pure Hypercholesterolemia");
		star10("E11.65", "Type 2 Diabetes Mellitus With Hyperglycemia", "E11", "Type 2 Diabetes Mellitus");
		settings();
		TextView row = main.findViewById(R.id.txt_Recoverfav);
		// With no backup made yet, the row offers to back up.
		assertEquals("Backup Favorites", row.getText().toString());

		click(main, R.id.llyout_Recoverfav);
		Dialog prompt = ShadowDialog.getLatestDialog();
		((TextView) prompt.findViewById(R.id.edit_backup_email)).setText("backup@clinic.example");
		// Yes sends the backup for the typed e-mail, after which the row offers to recover.
		prompt.findViewById(R.id.tv_yes).performClick();
		idle();
		assertEquals("Recover Favorites", row.getText().toString());

		// a favourite added after the backup is replaced by the recovered list
		star9("250.00", "Diabetes Mellitus");
		click(main, R.id.llyout_Recoverfav);
		// Recovery replaces the local lists with the backed-up ones, so 250.00 is dropped.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
		idle();
		assertEquals(List.of("244.9 Unspecified Acquired Hypothyroidism", "272.0 Pure Hypercholesterolemia"),
				rows(db.showAllList()));
		assertEquals(List.of("E11.65 Type 2 Diabetes Mellitus With Hyperglycemia"), rows(db.showAllListof10()));
	}

	@Test
	public void h5RateOpensTheMarketAndPrivacyLoadsItsPage() {
		settings();
		click(main, R.id.like_item);
		// Rate opens a market intent, and only its scheme is checked.
		assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());

		click(main, R.id.privacy_ly);
		// next() builds the PrivacyPolicy from the intent the tab started.
		PrivacyPolicy policy = next(main, PrivacyPolicy.class);
		WebView web = policy.findViewById(R.id.wvPrivacyPlicy);
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/privacy-policy-icd10"));
		// Back finishes the page.
		policy.findViewById(R.id.btn_back).performClick();
		assertTrue(policy.isFinishing());
	}

	/** A favourite stored the way the star of a list row stores it for a user not logged in. */
	private static List<String> rows(List<SearchItems> list) {
		List<String> out = new ArrayList<>();
		// Each row becomes code, a space and title; sorting removes any dependence on database
		// order.
		for (SearchItems s : list) out.add(s.code + " " + s.title);
		Collections.sort(out);
		return out;
	}

	@Test
	public void recoveredBackupReachesItsCallerOnTheMainThread() {
		// This runs after the base @Before, so only this test runs each background part on a new
		// thread.
		ShadowPausedAsyncTask.overrideExecutor(r -> new Thread(r).start());
		// A one-element array lets the callback hand back its answer; null means the callback has
		// not run yet.
		Boolean[] onMain = { null };
		new RecoverUserFavoriteICDsCall(Robolectric.buildActivity(Activity.class).setup().get(), "none@example.com") {
			@Override
			public void getRecoverUserFavoriteICDsResult(SoapObject result) {
				onMain[0] = Looper.getMainLooper().isCurrentThread();
			}
		}.execute();
		// until() runs the main looper, where the answer is expected to arrive.
		until(() -> onMain[0] != null);
		assertTrue(onMain[0]);
	}
}
