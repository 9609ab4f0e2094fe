/*
 * Base for the app's Robolectric tests. It starts one in-process service per test class, points
 * the app's connection at it before every test, and resets the static key and login state. It
 * makes the app's AsyncTasks run their background part on the calling thread, so click() followed
 * by idle() sees a call's answer at once. The helpers fill and press views, open the tab host,
 * read dialogs and store encrypted favourites. answers() swaps in a server with one fixed SOAP
 * answer, which stopOther() shuts down after the test.
 */
package com.dalvitro.converter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvitro.sqlite.DBConnection;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import mtbc.transport.Connection1;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.Server;

/** Runs the app under Robolectric against the replacement service of stubs/server, started in-process. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTest {

	/**
	 * Shared by every test of a class, and started and stopped once per class.
	 */
	protected static Server server;

	@BeforeClass
	public static void startService() throws Exception {
		// Port 0 lets the system pick a free port, which server.url() reports.
		server = Server.start(0);
	}

	@AfterClass
	public static void stopService() {
		server.stop();
	}

	@Before
	public void pointAtService() {
		// The URL is reset before every test because answers() can point it elsewhere.
		Connection1.url = server.url();
		// star9 and star10 encrypt under this key, so it must be set before they run.
		General.Key = "TSU9FgRjtv9Hz9rT";
		General.clearloginData();
		// Robolectric's device has no id: the launcher reads this one into General.deviceId
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"test-device");
		General.deviceId = "test-device";
		// the app's AsyncTasks run their background part at once, on this thread
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Stores a local ICD-9 favourite as the star does: encrypted under General.Key. */
	protected static void star9(String code, String title) {
		DBConnection con = new DBConnection(RuntimeEnvironment.getApplication());
		// The table is created before the insert, which stores the encrypted code and title as
		// quoted text values.
		con.CreateTable();
		con.insertItem("insert into RecentList (Code , Description) values('" + AES.encrypt(General.Key, code)
				+ "', '" + AES.encrypt(General.Key, title) + "');");
	}

	/** Stores a local ICD-10 favourite with its parent as the star does. */
	protected static void star10(String code, String title, String parent, String parentDesc) {
		DBConnection con = new DBConnection(RuntimeEnvironment.getApplication());
		con.CreateTableforicd10();
		con.insertItem("insert into FAVICD10 (Code , Description,ParentCode,ParentDesc) values('"
				+ AES.encrypt(General.Key, code) + "', '" + AES.encrypt(General.Key, title) + "', '"
				+ AES.encrypt(General.Key, parent) + "', '" + AES.encrypt(General.Key, parentDesc) + "');");
	}

	/** The message of the dialog General.ShowDialogue shows, which is then closed. */
	protected static String shownMessage() {
		// Fails unless a dialog is showing; because of the dismiss below, a second call with no
		// new dialog fails here.
		assertTrue("no dialog", General.dialog != null && General.dialog.isShowing());
		String m = shadowOf(General.dialog).getMessage().toString();
		General.dialog.dismiss();
		return m;
	}

	/** Runs what the main looper holds: the answers the AsyncTasks posted. */
	protected static void idle() {
		// Runs only what is due now; delayed posts need idleFor, as later() uses.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until what the app's own worker threads post has arrived (10 s at most). */
	protected static void until(BooleanSupplier done) {
		// Polls at most 1000 times with 10 ms sleeps, about 10 s in all, and runs the looper after
		// each sleep so posted answers arrive.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as a test failure.
				throw new AssertionError(e);
			}
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// The idle() after the click runs whatever the handler posted, including AsyncTask
		// answers.
		idle();
	}

	/** The tab host opened on a tab, as the Dashboard's tiles open it. */
	protected static ActivityController<icdconverter_MainActivity> tabHost(String tab) {
		// setup() creates, starts and resumes the host on the tab named in TAB_NAME, and idle()
		// then runs its posts.
		ActivityController<icdconverter_MainActivity> host = Robolectric.buildActivity(icdconverter_MainActivity.class,
				new Intent().putExtra("TAB_NAME", tab)).setup();
		idle();
		return host;
	}

	/** The tab's fragment that the tab host shows. */
	@SuppressWarnings("unchecked")
	protected static <T extends Fragment> T shown(icdconverter_MainActivity host) {
		// The cast is unchecked: a caller expecting the wrong fragment type fails where the result
		// is used.
		return (T) host.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	/** The activity the given one started last, created and shown. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the next queued intent of from, consuming it as started() does.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private HttpServer other;

	/** Points the app at a service that answers every call with this content of its Result element. */
	protected void answers(String result) throws IOException {
		// Binds a loopback server on a free port and keeps it in other, so stopOther() can stop it
		// after the test.
		other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", x -> {
			// The request body is read in full before the answer is sent.
			x.getRequestBody().readAllBytes();
			// result is inserted unchanged inside RResult, so it may carry XML elements as well as
			// text.
			byte[] b = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<soap:Body><R><RResult>" + result + "</RResult></R></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
			// The length sent is the byte length of the UTF-8 body.
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		other.start();
		Connection1.url = "http://127.0.0.1:" + other.getAddress().getPort() + "/";
	}

	@After
	public void stopOther() {
		// Only tests that called answers() have a server to stop; stop(0) does not wait for open
		// exchanges.
		if (other != null) other.stop(0);
	}
}
