/*
 * Drives the app's first screen, which combines a panel of promotional links with a registration
 * flow: a sign-up form, an existing-user email panel, a four-digit PIN check and a contact panel.
 * The screen also offers a skip counter, a login popup and, behind the convert button, a one-time
 * rewrite of stored ICD rows. All panels live in one inflated layout and are switched by
 * visibility; boolean flags and static strings record the visible panel and typed text so
 * initilizeLayouts can rebuild the same state after setContentView. Server work goes through the
 * Call classes, whose result strings are read either as a bare status or as "Status-value".
 */
package com.dalvitro.converter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnorio.AppRater;
import com.solnorio.PermissionsHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalvitro.ftp.UpdateBanner;
import com.dalvitro.methodcalls.DownloadMTBCBannerAndLinkCall;
import com.dalvitro.methodcalls.InsertConverterLogsCall;
import com.dalvitro.methodcalls.LoginCall;
import com.dalvitro.methodcalls.SaveSkipCountCall;
import com.dalvitro.methodcalls.UserRegistrationCall;
import com.dalvitro.methodcalls.UserVerifactionCall;
import com.dalvitro.sqlite.DBConnection;
import com.dalvitro.sqlite.RSA;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import mtbc.transport.Connection1;

import org.ksoap2.serialization.SoapObject;

/**
 * Lifecycle callbacks keep ICDConverter informed of pause, resume and background state, while
 * initilizeLayouts does all view wiring and must run after every setContentView.
 */
public class AdvertisementActivity extends Activity {

	LinearLayout advertivisemwnt_lay;
	/**
	 * Made visible on every layout init and whenever any sign-up field gains focus.
	 */
	static LinearLayout fake_layout;
	private TextView Add_headingone;
	private TextView Add_headingtwo;
	private TextView Add_headingthree;
	/**
	 * Overlapping panels of the registration flow; onBackPressed checks them in the order
	 * contactus, sign-up, PIN, email, register menu, so that order decides which one counts as
	 * topmost.
	 */
	RelativeLayout PinCode_lyn, email_lyn, Main_Signup_lyn, Regristation_lyn,
			Main_register_lyn, contactus_lyn;
	TextView emailaddresstext;
	TextView text3;
	ImageView imgDictate, imgIrx, imgICheckin, imgPhr, imgIehr, imgIbill;
	/**
	 * Sign-up form fields; each shows an ic_cross drawable on its right while it holds text, and a
	 * tap on that area clears it.
	 */
	CEditText edit_username, edit_email, edit_phone, edit_practicename,
			tv_speciality;
	static CEditText comments_edt;
	ArrayList<SpecialityListData> SpecialitydropdownList;
	Button btnConverter, btnLogin;
	/**
	 * PIN boxes and the two single-field inputs; their text is copied into the matching static
	 * strings below before a layout reload and written back by initilizeLayouts.
	 */
	static EditText codedigit1, codedigit2, codedigit3, codedigit4,
			edit_reg_email, edit_call;
	/**
	 * Snapshot of the PIN boxes, reg_email and call text taken in onConfigurationChanged; all
	 * start empty, so the first init shows blank fields.
	 */
	static String Codedigit1 = "", Codedigit2 = "", Codedigit3 = "",
			Codedigit4 = "", reg_email = "", call = "";
	static ScrollView Signup_sc;
	/**
	 * is_update caches the IS_Update preference read on convert; Code collects comma-joined ICD-10
	 * codes for the header request; Email holds the address captured by Resend Code and is sent
	 * with the next sign-up only when the user has changed the address since then.
	 */
	String is_update = "", Code = "", Email = "";
	/**
	 * Record which panel is open so initilizeLayouts can reopen it after a layout reload; every
	 * show or hide of a panel in this class updates the matching flag alongside it.
	 */
	boolean isregvisible = false, isSignUpvisible = false,
			isalreadyregVisible = false, isPincodevisible = false,
			iscontactusVisible = false;
	private LinearLayout llayout_More_app;

	DBConnection mConnection;
	/**
	 * Number of skips already used, parsed from the leading part of the SKIP_ATTEMPTS preference,
	 * so "3@<millis>" gives 3; the skip button allows up to five.
	 */
	int attemptsleft;
	/**
	 * Sign-up text saved across a layout reload; phone may hold ten raw digits or the
	 * fourteen-character formatted form, and initilizeLayouts handles each length differently.
	 */
	static String username = "", email = "", phone = "", comments = "",
			practicename = "", speciality = "";

	/**
	 * Default shared preferences, separate from the Preferences helper, used here only for the
	 * SKIP_ATTEMPTS record.
	 */
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;

	Context context;

	private Button btn_login;
	private EditText edt_username, edt_password;
	private CheckBox checkbox_rememberme;
	/**
	 * Set true when a sign-up field or the comments box is touched.
	 */
	static boolean iskeyboardvisible;

	private UpdateBanner mBannerCall;
	private LinearLayout lyn_username_cleartext, lyn_paswrd_cleartext;
	private PermissionsHelper mPermissions;
	private TextView rememberchck_tv;
	private LinearLayout rememberchck_layout;
	/**
	 * Tag read from btnConverter in the inflated layout, such as "phone", "600land" or "720port";
	 * it picks the banner size in loadBanner and the clear-icon hit test for the email and
	 * practice name fields.
	 */
	private String deviceType = "";
	
	/**
	 * Looks up the platform's navigation_bar_height dimension by name and returns its pixel size;
	 * a missing resource (id 0) or a failed lookup gives 0.
	 */
	private static int getNavBarHeight(Context c) {
		int result = 0;
		try {
			Resources resources = c.getResources();
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = resources.getDimensionPixelSize(resourceId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return result;
	}

	private FirebaseAnalytics mFirebaseAnalytics;
	
	
	/**
	 * Login scratch state: encodeData is the RSA ciphertext, base64Strng its Base64 text on one
	 * line, strpublicKey the key body read from the asset, pass the stored PassWord_key value, and
	 * encrypted_paswrd whichever of the last two gets sent.
	 */
	byte[] encodeData = null;
	String base64Strng = "";
	String strpublicKey = "", pass="", encrypted_paswrd = "";
	/**
	 * True while the password box still holds the stored PassWord_key value; any edit clears it so
	 * freshly typed text is encrypted instead.
	 */
	Boolean ispasssave = false;
	
	/**
	 * Reads the PEM asset line by line into strpublicKey, then removes line breaks and the BEGIN
	 * and END marker text, leaving only the Base64 body that stringToPublicKey decodes. The body
	 * is both kept in the field, which the login paths read, and returned. A missing or unreadable
	 * asset raises IOException to the caller.
	 */
	private String getpulicKey() throws IOException{
		InputStream is = getAssets().open("mhealth_public.pem");
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		String line;
        while ((line = reader.readLine()) != null) {
        	strpublicKey = strpublicKey + line + "\n";
        }
        reader.close();
        
        // Line breaks go first so each marker is then matched as a plain substring; the regex
        // "\\n" matches a newline character.
        strpublicKey = strpublicKey.replaceAll("\\n", "");
        strpublicKey = strpublicKey.replace("-----BEGIN PUBLIC KEY-----", "");
        strpublicKey = strpublicKey.replace("-----END PUBLIC KEY-----", "");
		return strpublicKey;
	}
	
	private static int getkeypadheight(final RelativeLayout view){

        try {
        	view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                    final Rect r = new Rect();
                    view.getWindowVisibleDisplayFrame(r);

                    view.getRootView().getHeight();
						int bottom = r.bottom;
						int top = r.top;
            }
        });
		} catch (Exception e) {
			e.printStackTrace();
		}
        
		return 0;
	}
	
	/**
	 * Builds the screen in a fixed order: analytics instance, root check, background flag restore,
	 * inflate, device id and AES key into General, orientation lock, one-time preference work,
	 * initilizeLayouts, rating prompt, permission check (which may load the banner) and finally
	 * the public key. Loading the key last is enough because login needs a user tap on the popup
	 * first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		
		// On a device General reports as rooted the process is ended and none of the screen is
		// built.
		if (General.isDeviceRooted()) {
			System.gc();
			System.exit(0);
			Intent HomeScreen = new Intent(Intent.ACTION_MAIN);
			android.os.Process.killProcess(android.os.Process.myPid());
			HomeScreen.addCategory(Intent.CATEGORY_HOME);
			HomeScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(HomeScreen);
			finish();
		} else {
			// Carries over the background flag written by onSaveInstanceState when the activity is
			// recreated from saved state.
			if (savedInstanceState != null) {
				if (savedInstanceState.containsKey("isAppInBackground")) {
					ICDConverter.isAppinBgFromOtherState = savedInstanceState
							.getBoolean("isAppInBackground", false);
				}
			}
			setContentView(R.layout.advertisement_page);
			
			context = AdvertisementActivity.this;
			
			// Stores the platform's ANDROID_ID in General for use by other classes.
			General.deviceId = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			
			// General.Key is the key AES.encrypt uses for the database rows written in this class;
			// it comes from a string resource.
			General.Key = getResources().getString(R.string.Key);
			
			General.dialog = null;
			// Phones are held in portrait; large screens may rotate and then pass through
			// onConfigurationChanged.
			if (!General.isLargeScreen(getApplicationContext())) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			
			try {
				// Runs once: the IS_VALUES_ENCRYPTED flag is written before the keys are rewritten
				// through Preferences.readandwriteString, so a later launch skips this block even
				// if one rewrite throws partway.
				if (!Preferences.readBoolean(getApplicationContext(),
						"IS_VALUES_ENCRYPTED", false)) {
					Preferences.writeBoolean(getApplicationContext(),
							"IS_VALUES_ENCRYPTED", true);
					Preferences.readandwriteString(context, "MTBCBannerID_Key",
							"");
					Preferences.readandwriteString(context, "IS_Update",
							"");
					Preferences.readandwriteString(context,
							"IS_REGISTERED_USER", "");
					Preferences.readandwriteString(context, "EMAIL",
							"");
					Preferences.readandwriteString(context, "NAME",
							"");
					Preferences.readandwriteString(context, "UserName_key",
							"");
					Preferences.readandwriteString(context, "PassWord_key",
							"");
					Preferences.readandwriteString(context,
							"PracticeCode_key", "");
					Preferences.readandwriteString(context,
							"isProviderSelected_key", "");
					Preferences.readandwriteString(context,
							"ProviderCode_key", "");
					Preferences.readandwriteString(context, "Order_By_key",
							"");
					Preferences.readandwriteString(context,
							"Filter_Option_key", "");
					Preferences.readandwriteString(context,
							"isSpecialitySelected_key", "");
					Preferences.readandwriteString(context,
							"SelectedSpecialityID_key", "");
					Preferences.readandwriteString(context,
							"SelectedSpecialityCode_key", "");
				}
				// A non-empty saved banner id replaces General.MTBCBannerID after trimming; an
				// empty one leaves General's value untouched.
				if (!Preferences.readString(getApplicationContext(),
						"MTBCBannerID_Key", "").equals("")) {
					General.MTBCBannerID = Preferences.readString(
							getApplicationContext(), "MTBCBannerID_Key", "")
							.trim();
				}
				// First launch only: records the launch time in milliseconds under
				// FIRSTTIME_LAUNCHED_DATE, then reads it back and prints it in the default
				// date-time format.
				if (!Preferences.readBoolean(getApplicationContext(),
						"IS_LAUNCH_FISTTIME", false)) {
					Preferences.writeBoolean(getApplicationContext(),
							"IS_LAUNCH_FISTTIME", true);
					Preferences.writeLong(getApplicationContext(),
							"FIRSTTIME_LAUNCHED_DATE",
							System.currentTimeMillis());
					long savedDate = Preferences.readLong(
							getApplicationContext(),
							"FIRSTTIME_LAUNCHED_DATE", 0);
					DateFormat formatter = DateFormat.getDateTimeInstance();
					System.out.println(formatter.format(savedDate));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// Must come before the permission branch, because loadBanner reads the deviceType set
			// here.
			initilizeLayouts();
			AppRater.app_launched(context);
			
			// With storage permission already granted the banner loads at once; otherwise request
			// code 1 is sent and onRequestPermissionsResult decides.
			mPermissions = new PermissionsHelper(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (!mPermissions.checkPermissions()) {
				mPermissions.requestPermissions(1);
			} else {
				loadBanner();
			}
			
			try {
				// Fills strpublicKey for both login paths; a read failure is only logged.
				getpulicKey();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Requests a banner only when ICDConverter.isfirstTimeLaunched is set, choosing the image
	 * bucket from deviceType. Phones map display density into ranges; tablets ("600" or "720"
	 * tags) match exact densityDpi constants and send their width class as devicedensity. The
	 * three strings go to DownloadMTBCBannerAndLinkCall in the order layoutType, devicedensity,
	 * dirpixels, and any value left unmatched stays empty, as devicedensity always does for
	 * phones.
	 */
	private void loadBanner() {
		try {
			String devicedensity = "";
			String layoutType = "";
			String dirpixels = "";
			if (ICDConverter.isfirstTimeLaunched) {
				if (deviceType.trim().equalsIgnoreCase("phone")) {
					layoutType = "phone";
					float SCREEN_DENSITY = getResources()
							.getDisplayMetrics().density;
					// Example: density 2.625 falls in [2.0, 3.0) and gives xhdpi; a density below
					// 1.0 matches no range and leaves dirpixels empty.
					if (SCREEN_DENSITY >= 1.0 && SCREEN_DENSITY < 1.5) {
						dirpixels = "mdpi";
					} else if (SCREEN_DENSITY >= 1.5 && SCREEN_DENSITY < 2.0) {
						dirpixels = "hdpi";
					} else if (SCREEN_DENSITY >= 2.0 && SCREEN_DENSITY < 3.0) {
						dirpixels = "xhdpi";
					} else if (SCREEN_DENSITY >= 3.0) {
						dirpixels = "xxhdpi";
					}
				} else if (deviceType.trim().equalsIgnoreCase("600land")
						|| deviceType.trim().equalsIgnoreCase("600port")) {
					layoutType = "Tablet";
					devicedensity = "600";
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					// Exact matches only: DENSITY_TV joins hdpi and DENSITY_XXHIGH joins xhdpi,
					// while any other dpi, such as 420, leaves dirpixels empty.
					if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
						dirpixels = "mdpi";
					} else if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
							|| metrics.densityDpi == DisplayMetrics.DENSITY_TV) {
						dirpixels = "hdpi";
					} else if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH
							|| metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
						dirpixels = "xhdpi";
					}
				} else if (deviceType.trim().equalsIgnoreCase("720land")
						|| deviceType.trim().equalsIgnoreCase("720port")) {
					layoutType = "Tablet";
					devicedensity = "720";
					DisplayMetrics metrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
						dirpixels = "mdpi";
					} else if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
							|| metrics.densityDpi == DisplayMetrics.DENSITY_TV) {
						dirpixels = "hdpi";
					} else if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH
							|| metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
						dirpixels = "xhdpi";
					}
				}
				// On success the global isFromBannerUpdat flag is set and the UpdateBanner
				// singleton is told the banner changed; a failed download changes nothing.
				new DownloadMTBCBannerAndLinkCall(AdvertisementActivity.this) {

					@Override
					public void UpdateBanner(boolean isSuccess,
							String updatedNewBannerID) {
						if (isSuccess) {
							General.isFromBannerUpdat = true;
							try {
								UpdateBanner.getInstance().setBannerChange();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}.execute(layoutType, devicedensity, dirpixels);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Answers the request made in onCreate; the banner is downloaded only when every requested
	 * permission is granted, otherwise a warning offers the app settings page.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);
		if (!mPermissions.areAllRequiredPermissionsGranted(permissions,
				grantResults)) {
			displayPermissionWarningDialog();
		} else {
			loadBanner();
		}
	}

	/**
	 * Non-cancelable warning; the positive button opens this app's details screen through General
	 * so the user can grant the permission there, and the negative one only closes it.
	 */
	public void displayPermissionWarningDialog() {
		try {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.app_name));
			builder.setMessage(
					"Required Permissions are not Granted. App may not function as expected.")
					.setCancelable(false);
			builder.setPositiveButton("Grant Permissions",
					new DialogInterface.OnClickListener() {
						public void onClick(
								final DialogInterface dialogInterface, int i) {
							General.startInstalledAppDetailsActivity(AdvertisementActivity.this);
						}
					});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(
								final DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					});
			builder.show();
		} catch (Exception e) {
			System.out.println("" + e);
		}
	}

	/**
	 * Closes the topmost open panel and clears the fields that panel's flow uses; with no panel
	 * open the task moves to the background instead of finishing, so the activity and its static
	 * state stay alive.
	 */
	@Override
	public void onBackPressed() {
		// The contact panel sits above the others, so it closes first without touching any form
		// text.
		if (contactus_lyn != null
				&& contactus_lyn.getVisibility() == View.VISIBLE) {
			contactus_lyn.setVisibility(View.GONE);
			iscontactusVisible = false;
		} else if (Main_Signup_lyn != null
				&& Main_Signup_lyn.getVisibility() == View.VISIBLE) {
			Main_Signup_lyn.setVisibility(View.GONE);
			isSignUpvisible = false;
			Main_register_lyn.setVisibility(View.VISIBLE);
			comments_edt.setText("");
			edit_username.setText("");
			edit_email.setText("");
			edit_phone.setText("");
			edit_practicename.setText("");
			tv_speciality.setText("");
			codedigit1.setText("");
			codedigit2.setText("");
			codedigit3.setText("");
			codedigit4.setText("");
			edit_reg_email.setText("");
		} else if (PinCode_lyn != null
				&& PinCode_lyn.getVisibility() == View.VISIBLE) {
			PinCode_lyn.setVisibility(View.GONE);
			Main_Signup_lyn.setVisibility(View.VISIBLE);
			Signup_sc.fullScroll(ScrollView.FOCUS_UP);
			isSignUpvisible = true;
			isPincodevisible = false;
			emailaddresstext.setText("");
			codedigit1.setText("");
			codedigit2.setText("");
			codedigit3.setText("");
			codedigit4.setText("");
			edit_reg_email.setText("");
		} else if (email_lyn != null
				&& email_lyn.getVisibility() == View.VISIBLE) {
			email_lyn.setVisibility(View.GONE);
			isalreadyregVisible = false;
			Main_register_lyn.setVisibility(View.VISIBLE);
			comments_edt.setText("");
			edit_username.setText("");
			edit_email.setText("");
			edit_phone.setText("");
			edit_practicename.setText("");
			tv_speciality.setText("");
			codedigit1.setText("");
			codedigit2.setText("");
			codedigit3.setText("");
			codedigit4.setText("");
			edit_reg_email.setText("");
		} else if (Main_register_lyn != null
				&& Main_register_lyn.getVisibility() == View.VISIBLE) {
			// Leaving the register menu also hides the registration container and shows the
			// promotion panel again.
			Regristation_lyn.setVisibility(View.GONE);
			Main_register_lyn.setVisibility(View.GONE);
			isregvisible = false;
			advertivisemwnt_lay.setVisibility(View.VISIBLE);
			comments_edt.setText("");
			edit_username.setText("");
			edit_email.setText("");
			edit_phone.setText("");
			edit_practicename.setText("");
			tv_speciality.setText("");
			codedigit1.setText("");
			codedigit2.setText("");
			codedigit3.setText("");
			codedigit4.setText("");
			edit_reg_email.setText("");
		} else {
			moveTaskToBack(true);
		}
	}

	/**
	 * The platform calls this only for changes the activity declares it handles. Small screens are
	 * pushed back to portrait. Large screens copy every field into the static strings, hide the
	 * keyboard, inflate the layout again and rerun initilizeLayouts, which refills the fields and
	 * reopens the panel named by the visibility flags.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!General.isLargeScreen(getApplicationContext())) {
			AdvertisementActivity.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			username = edit_username.getText().toString().trim();
			email = edit_email.getText().toString().trim();
			phone = edit_phone.getText().toString().trim();
			practicename = edit_practicename.getText().toString().trim();
			comments = comments_edt.getText().toString().trim();
			speciality = tv_speciality.getText().toString().trim();

			Codedigit1 = codedigit1.getText().toString().trim();
			Codedigit2 = codedigit2.getText().toString().trim();
			Codedigit3 = codedigit3.getText().toString().trim();
			Codedigit4 = codedigit4.getText().toString().trim();

			reg_email = edit_reg_email.getText().toString().trim();

			call = edit_call.getText().toString().trim();

			General.hidesoftkeypad(context);
			setContentView(R.layout.advertisement_page);
			initilizeLayouts();
		}
	}

	/**
	 * ICDConverter counts pause and resume to tell whether the app is in the background;
	 * onSaveInstanceState reads that state.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		ICDConverter.activityPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();

		ICDConverter.activityResumed();
	}

	/**
	 * Saves ICDConverter's background state under isAppInBackground before the base class writes
	 * the view state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		boolean isfromMobNavigation = ICDConverter.isActivityInBackground();
		outState.putBoolean("isAppInBackground", isfromMobNavigation);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Looks up every view in the current content view, restores saved field text and panel
	 * visibility, and attaches all listeners; it runs after each setContentView, so listeners are
	 * attached here rather than once. Only Resources.NotFoundException is caught at this level;
	 * other exceptions reach the caller.
	 */
	void initilizeLayouts() {
		try {
			btnConverter = (Button) findViewById(R.id.btnConverter);
			btnLogin = (Button) findViewById(R.id.btnLogin);
			Button btn_reg = (Button) findViewById(R.id.btn_reg);
			Button btn_signup = (Button) findViewById(R.id.btn_signup);
			Button btn_skip = (Button) findViewById(R.id.btn_skip);
			Button btn_continue = (Button) findViewById(R.id.btn_continue);
			Button btn_send = (Button) findViewById(R.id.btn_send);
			Button btn_resendCode = (Button) findViewById(R.id.btn_resendCode);
			Button btn_ok = (Button) findViewById(R.id.btn_ok);
			Button btn_help = (Button) findViewById(R.id.btn_help);
			Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
			Button btn_call = (Button) findViewById(R.id.btn_call);

			imgDictate = (ImageView) findViewById(R.id.imgDictate);
			imgIrx = (ImageView) findViewById(R.id.imgIrx);
			imgICheckin = (ImageView) findViewById(R.id.imgICheckin);
			imgPhr = (ImageView) findViewById(R.id.imgPhr);
			imgIehr = (ImageView) findViewById(R.id.imgIehr);
			llayout_More_app = (LinearLayout) findViewById(R.id.specialitycode_LinearLayout);
			advertivisemwnt_lay = (LinearLayout) findViewById(R.id.advertivisemwnt_lay);
			Add_headingone = (TextView) findViewById(R.id.txtHeadingOne);
			Add_headingtwo = (TextView) findViewById(R.id.txtHeadingTwo);

			ImageButton email_imgbtn_close = (ImageButton) findViewById(R.id.email_imgbtn_close);
			ImageButton Signup_imgbtn_close = (ImageButton) findViewById(R.id.Signup_imgbtn_close);
			ImageButton reg_email_imgbtn_close = (ImageButton) findViewById(R.id.reg_email_imgbtn_close);
			ImageButton PinCode_imgbtn_close = (ImageButton) findViewById(R.id.PinCode_imgbtn_close);
			ImageButton PinCode_imgbtn_back = (ImageButton) findViewById(R.id.PinCode_imgbtn_back);
			emailaddresstext = (TextView) findViewById(R.id.emailaddresstext);

			fake_layout = (LinearLayout) findViewById(R.id.fake_llayout);
			edit_username = (CEditText) findViewById(R.id.edit_username);
			edit_email = (CEditText) findViewById(R.id.edit_email);
			edit_phone = (CEditText) findViewById(R.id.edit_phone);
			edit_practicename = (CEditText) findViewById(R.id.edit_practicename);
			comments_edt = (CEditText) findViewById(R.id.edit_comments);
			tv_speciality = (CEditText) findViewById(R.id.tv_speciality);
			codedigit1 = (EditText) findViewById(R.id.edit1);
			codedigit2 = (EditText) findViewById(R.id.edit2);
			codedigit3 = (EditText) findViewById(R.id.edit3);
			codedigit4 = (EditText) findViewById(R.id.edit4);
			edit_reg_email = (EditText) findViewById(R.id.reg_edit_email);
			edit_call = (EditText) findViewById(R.id.edit_call);
			PinCode_lyn = (RelativeLayout) findViewById(R.id.PinCode_lyn);
			email_lyn = (RelativeLayout) findViewById(R.id.email_lyn);
			Main_Signup_lyn = (RelativeLayout) findViewById(R.id.Main_Signup_lyn);
			Regristation_lyn = (RelativeLayout) findViewById(R.id.Regristation_lyn);
			Main_register_lyn = (RelativeLayout) findViewById(R.id.Main_register_lyn);
			contactus_lyn = (RelativeLayout) findViewById(R.id.contactus_lyn);

			text3 = (TextView) findViewById(R.id.text3);
			text3.setText(android.text.Html
					.fromHtml("application for <b><u>free</u></b> and"));
			
			final InputFilter[] FilterArray = new InputFilter[1];
			final InputFilter[] Filter = new InputFilter[1];

			fake_layout.setVisibility(View.VISIBLE);
			edit_username.setText(username);
			edit_email.setText(email);

			// Ten saved digits are shown formatted: "1234567890" becomes "(1234567890" after the
			// insert at 0, "(123)4567890" at 4, "(123) 4567890" at 5 and "(123) 456-7890" at 9.
			// The 14-character filter is set first so the longer text fits.
			if (phone.length() == 10) {
				FilterArray[0] = new InputFilter.LengthFilter(14);
				edit_phone.setFilters(FilterArray);
				StringBuffer phoneSb = new StringBuffer(phone);
				phoneSb.insert(0, "(");
				phoneSb.insert(4, ")");
				phoneSb.insert(5, " ");
				phoneSb.insert(9, "-");
				edit_phone.setText(phoneSb);
			} else if (phone.length() == 14) {
				FilterArray[0] = new InputFilter.LengthFilter(14);
				edit_phone.setFilters(FilterArray);
				edit_phone.setText(phone);
			} else {
				edit_phone.setText(phone);
			}

			edit_practicename.setText(practicename);
			tv_speciality.setText(speciality);
			comments_edt.setText(comments);

			codedigit1.setText(Codedigit1);
			codedigit2.setText(Codedigit2);
			codedigit3.setText(Codedigit3);
			codedigit4.setText(Codedigit4);

			edit_reg_email.setText(reg_email);

			edit_call.setText(call);

			// Restores the open panel after a reload; the checks run in flow order, so a later
			// step's visibility settings are applied over an earlier step's.
			if (isregvisible) {
				advertivisemwnt_lay.setVisibility(View.GONE);
				Regristation_lyn.setVisibility(View.VISIBLE);
			}
			if (isSignUpvisible) {
				advertivisemwnt_lay.setVisibility(View.GONE);
				Main_register_lyn.setVisibility(View.GONE);
				Regristation_lyn.setVisibility(View.VISIBLE);
				Main_Signup_lyn.setVisibility(View.VISIBLE);
				Signup_sc.fullScroll(ScrollView.FOCUS_UP);
			}
			if (isalreadyregVisible) {
				advertivisemwnt_lay.setVisibility(View.GONE);
				Main_register_lyn.setVisibility(View.GONE);
				Regristation_lyn.setVisibility(View.VISIBLE);
				email_lyn.setVisibility(View.VISIBLE);
			}
			if (isPincodevisible) {
				Main_Signup_lyn.setVisibility(View.GONE);
				Main_register_lyn.setVisibility(View.GONE);
				PinCode_lyn.setVisibility(View.VISIBLE);
				// The PIN panel shows the address from the static email snapshot.
				emailaddresstext.setText(email);
			}
			if (iscontactusVisible) {
				Main_register_lyn.setVisibility(View.GONE);
				contactus_lyn.setVisibility(View.VISIBLE);
			}

			Signup_sc = (ScrollView) findViewById(R.id.Signup_sc);
			Add_headingone.setText(Html
					.fromHtml("<u>Check out other amazing mHealth applications</u>"));
			Add_headingtwo.setText(Html.fromHtml("<u>by Examplecorp</u>"));
			// Read after the views so it matches the layout just inflated; loadBanner and two
			// touch listeners depend on it.
			deviceType = btnConverter.getTag().toString().trim();
			new Dialog(this);
			// Length limits through General's filters: practice name 50, speciality 100, both
			// email fields 50.
			General.Filteronedittext(edit_practicename, 50);
			General.Filteronedittext(tv_speciality, 100);
			General.setFilteronemailedittext(edit_email, 50);
			General.setFilteronemailedittext(edit_reg_email, 50);
			
			// Pressing either heading tints both blue; lifting restores grey and opens the product
			// page in a browser. Returning true consumes each handled event, so no click handling
			// follows.
			Add_headingone.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						Add_headingone.setTextColor(Color
								.parseColor("#0a4faf"));
						Add_headingtwo.setTextColor(Color
								.parseColor("#0a4faf"));
						return true;
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						return true;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						Add_headingone.setTextColor(Color.parseColor("#434343"));
						Add_headingtwo.setTextColor(Color.parseColor("#434343"));
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("http://www.company.example/products-services/mhealth?src=andicd"));
						startActivity(intent);
						return true;
					}else{
						return false;
					}
				}
			});

			Add_headingtwo.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						Add_headingone.setTextColor(Color
								.parseColor("#0a4faf"));
						Add_headingtwo.setTextColor(Color
								.parseColor("#0a4faf"));
						return true;
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						return true;
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						Add_headingone.setTextColor(Color.parseColor("#434343"));
						Add_headingtwo.setTextColor(Color.parseColor("#434343"));
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("http://www.company.example/products-services/mhealth"));
						startActivity(intent);
						return true;
					}else{
						return false;
					}
				}
			});

			// Each product image opens its store listing through a market: URI; a device with no
			// handler for that scheme throws ActivityNotFoundException, which is caught and
			// logged.
			imgDictate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("market://details?id=com.dalvitro.transcription"));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			imgIrx.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=mtbc.iRx"));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			imgICheckin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("market://details?id=com.dalvitro.icheckin"));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			imgPhr.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=com.phr"));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			imgIehr.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri
								.parse("market://details?id=com.dalvitro.iehr"));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Convert chooses one of three paths from the IS_Update preference and the
			// DB_UpdatedBit counter. When both are set (true and 1) it may rewrite stored rows
			// once, then opens the dashboard for a registered user or the register menu otherwise.
			// Any other state marks both as set and IS_DBENCRYPTED true, then shows the register
			// menu when both stored lists are empty or lets ShowTextAlert ask what to do with
			// existing rows.
			btnConverter.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						General.isfromLauncherActivity = true;
						// A converter log is sent only for a user whose EMAIL preference is
						// non-empty; the callback ignores the result.
						if (!Preferences.readString(context, "EMAIL", "")
								.trim().equals("")) {
							new InsertConverterLogsCall(context) {
								@Override
								public void getinsertConverterLogsResult() {
								}
							}.execute();
						}
						is_update = Preferences.readString(getApplicationContext(), "IS_Update", "");
						int counter = Preferences.readInteger(getApplicationContext(), "DB_UpdatedBit", 0);
						if (is_update.equalsIgnoreCase("true") && counter == 1) {
							// One-time rewrite guarded by IS_DBENCRYPTED, which is set before the
							// work so it is not repeated: rows come from GetListof9 and
							// GetListof10, both tables are dropped with DropTable910, then each
							// row is written back with every column passed through AES.encrypt
							// under General.Key.
							if (!Preferences
									.readString(getApplicationContext(),
											"IS_DBENCRYPTED", "")
									.equalsIgnoreCase("true")) {
								Preferences.writeString(
										getApplicationContext(),
										"IS_DBENCRYPTED", "true");
								try {
									mConnection = new DBConnection(
											AdvertisementActivity.this);
									ArrayList<SearchItems> GetListof9 = mConnection
											.GetListof9();
									ArrayList<SearchItems> GetListof10 = mConnection
											.GetListof10();
									if ((GetListof9 != null && GetListof9.size() > 0)
											|| (GetListof10 != null && GetListof10
													.size() > 0)) {
										mConnection.DropTable910();
										if (GetListof10 != null
												&& GetListof10.size() > 0) {
											for (int i = 0; i < GetListof10
													.size(); i++) {
												// Apostrophes in the source text become backticks
												// before encryption; the four FAVICD10 columns take
												// code, title, parentCode and parentDesc in that
												// order.
												String sql = "insert into FAVICD10 (Code , Description,ParentCode, ParentDesc) values('"
														+ AES.encrypt(
																General.Key,
																GetListof10
																		.get(i).code
																		.trim()
																		.replace(
																				"'",
																				"`"))
														+ "', '"
														+ AES.encrypt(
																General.Key,
																GetListof10
																		.get(i).title
																		.trim()
																		.replace(
																				"'",
																				"`"))
														+ "', '"
														+ AES.encrypt(
																General.Key,
																GetListof10
																		.get(i).parentCode
																		.trim()
																		.replace(
																				"'",
																				"`"))
														+ "', '"
														+ AES.encrypt(
																General.Key,
																GetListof10
																		.get(i).parentDesc
																		.trim()
																		.replace(
																				"'",
																				"`"))
														+ "');";
												mConnection.insertItem(sql);
											}
										}
										if (GetListof9 != null
												&& GetListof9.size() > 0) {
											for (int i = 0; i < GetListof9
													.size(); i++) {
												// ICD-9 rows keep only code and title and go to
												// RecentList.
												String sql = "insert into RecentList  (Code , Description) values('"
														+ AES.encrypt(
																General.Key,
																GetListof9
																		.get(i).code
																		.trim()
																		.replace(
																				"'",
																				"`"))
														+ "', '"
														+ AES.encrypt(
																General.Key,
																GetListof9
																		.get(i).title
																		.trim()
																		.replace(
																				"'",
																				"`"))
														+ "');";
												mConnection.insertItem(sql);
											}
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// IS_REGISTERED_USER is compared with "true" ignoring case; anything
							// else clears login data through General and opens the register menu.
							if (Preferences.readString(
									getApplicationContext(),
									"IS_REGISTERED_USER", "")
									.equalsIgnoreCase("true")) {
								Intent intent = new Intent(
										AdvertisementActivity.this,
										Icd910converter_Dashboard.class);
								startActivity(intent);
								overridePendingTransition(
										R.anim.activity_enter_from_right,
										R.anim.activity_exit_out_left);
							} else {
								General.clearloginData();
								advertivisemwnt_lay.setVisibility(View.GONE);
								isregvisible = true;
								Regristation_lyn.setVisibility(View.VISIBLE);
								Main_register_lyn.setVisibility(View.VISIBLE);
							}
						} else if (is_update.equalsIgnoreCase("true") && counter != 1) {
							Preferences
									.writeString(getApplicationContext(),
											"IS_Update", "true");
							Preferences.writeInteger(getApplicationContext(), "DB_UpdatedBit", 1);
							Preferences.writeString(getApplicationContext(),
									"IS_DBENCRYPTED", "true");
							mConnection = new DBConnection(
									AdvertisementActivity.this);
							ArrayList<SearchItems> GetListof9 = mConnection
									.showAllList();
							ArrayList<SearchItems> GetListof10 = mConnection
									.showAllListof10_();
							// Both lists empty means nothing to keep, so the user goes straight to
							// registration; otherwise ShowTextAlert asks whether to move codes to
							// favorites or delete them.
							if ((GetListof9 == null || GetListof9.size() == 0)
									&& (GetListof10 == null || GetListof10
											.size() == 0)) {
								General.clearloginData();
								advertivisemwnt_lay.setVisibility(View.GONE);
								isregvisible = true;
								Regristation_lyn.setVisibility(View.VISIBLE);
								Main_register_lyn.setVisibility(View.VISIBLE);
							} else {
								ShowTextAlert();
							}
						} else{
							Preferences.writeString(getApplicationContext(),
									"IS_Update", "true");
							Preferences.writeInteger(getApplicationContext(), "DB_UpdatedBit", 1);
							Preferences.writeString(getApplicationContext(),
									"IS_DBENCRYPTED", "true");
							mConnection = new DBConnection(
									AdvertisementActivity.this);
							ArrayList<SearchItems> GetListof9 = mConnection
									.showAllList();
							ArrayList<SearchItems> GetListof10 = mConnection
									.showAllListof10_();
							if ((GetListof9 == null || GetListof9.size() == 0)
									&& (GetListof10 == null || GetListof10
											.size() == 0)) {
								General.clearloginData();
								advertivisemwnt_lay.setVisibility(View.GONE);
								isregvisible = true;
								Regristation_lyn.setVisibility(View.VISIBLE);
								Main_register_lyn.setVisibility(View.VISIBLE);
							} else {
								ShowTextAlert();
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Resets two General layout flags before opening the login popup.
			btnLogin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						General.isfromLauncherActivity = true;
						General.isBigIdealayoutvisible = false;
						General.isSuggestionslayoutvisible = false;
						LoginPopup();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			try {
				mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
				mEditor = mPrefs.edit();
				// SKIP_ATTEMPTS holds "count@millis" and only the count is used; a missing value
				// or one without "@" gives 0, while a non-numeric count throws, is logged, and
				// keeps the previous value.
				String savedStrng = mPrefs.getString("SKIP_ATTEMPTS", "");
				if (savedStrng != null && savedStrng.contains("@")) {
					String[] strArray = savedStrng.split("@");
					attemptsleft = Integer.parseInt(strArray[0]);
				} else {
					attemptsleft = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The clear icon is shown only for fields that already hold text, matching what the
			// text watchers do on later edits; the touch listeners read drawable index 2 only when
			// the text is non-empty, relying on this.
			if (edit_username.getText().toString().trim().length() > 0) {
				Drawable drawable = getBaseContext().getResources().getDrawable(
						R.drawable.ic_cross);
				edit_username.setCompoundDrawablesWithIntrinsicBounds(null,
						null, drawable, null);
			} else {
				edit_username.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
			}
			if (edit_email.getText().toString().trim().length() > 0) {
				Drawable drawable = getBaseContext().getResources().getDrawable(
						R.drawable.ic_cross);
				edit_email.setCompoundDrawablesWithIntrinsicBounds(null, null,
						drawable, null);
			} else {
				edit_email.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
			}
			if (edit_phone.getText().toString().trim().length() > 0) {
				Drawable drawable = getBaseContext().getResources().getDrawable(
						R.drawable.ic_cross);
				edit_phone.setCompoundDrawablesWithIntrinsicBounds(null, null,
						drawable, null);
			} else {
				edit_phone.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
			}
			if (edit_practicename.getText().toString().trim().length() > 0) {
				Drawable drawable = getBaseContext().getResources().getDrawable(
						R.drawable.ic_cross);
				edit_practicename.setCompoundDrawablesWithIntrinsicBounds(null,
						null, drawable, null);
			} else {
				edit_practicename.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
			}
			if (tv_speciality.getText().toString().trim().length() > 0) {
				Drawable drawable = getBaseContext().getResources().getDrawable(
						R.drawable.ic_cross);
				tv_speciality.setCompoundDrawablesWithIntrinsicBounds(null,
						null, drawable, null);
			} else {
				tv_speciality.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
			}
			if (edit_reg_email.getText().toString().trim().length() > 0) {
				Drawable drawable = getBaseContext().getResources().getDrawable(
						R.drawable.ic_cross);
				edit_reg_email.setCompoundDrawablesWithIntrinsicBounds(null,
						null, drawable, null);
			} else {
				edit_reg_email.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
			}
			if (edit_call.getText().toString().trim().length() > 0) {
				Drawable drawable = getBaseContext().getResources().getDrawable(
						R.drawable.ic_cross);
				edit_call.setCompoundDrawablesWithIntrinsicBounds(null, null,
						drawable, null);
			} else {
				edit_call.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
			}

			// Example: attemptsleft 3 shows "Skip For Now (3 of 5 Skips)"; at 5 the button is
			// hidden.
			btn_skip.setText("Skip For Now (" + attemptsleft + " of 5 Skips)");
			if (attemptsleft == 5) {
				btn_skip.setVisibility(View.GONE);
			} else {
				btn_skip.setVisibility(View.VISIBLE);
			}

			// Each watcher keeps the right-hand ic_cross drawable in step with the text: empty
			// removes it, non-empty shows it.
			edit_username.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					try {
						if (s.length() <= 0) {
							edit_username.setCompoundDrawablesWithIntrinsicBounds(
									null, null, null, null);
						} else {
							Drawable drawable = getBaseContext().getResources()
									.getDrawable(R.drawable.ic_cross);
							edit_username.setCompoundDrawablesWithIntrinsicBounds(
									null, null, drawable, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}
			});

			edit_email.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					try {
						if (s.length() <= 0) {
							edit_email.setCompoundDrawablesWithIntrinsicBounds(
									null, null, null, null);
						} else {
							Drawable drawable = getBaseContext().getResources()
									.getDrawable(R.drawable.ic_cross);
							edit_email.setCompoundDrawablesWithIntrinsicBounds(
									null, null, drawable, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}
			});

			edit_phone.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					try {
						if (s.length() <= 0) {
							edit_phone.setCompoundDrawablesWithIntrinsicBounds(
									null, null, null, null);
						} else {
							Drawable drawable = getBaseContext().getResources()
									.getDrawable(R.drawable.ic_cross);
							edit_phone.setCompoundDrawablesWithIntrinsicBounds(
									null, null, drawable, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}
			});

			edit_practicename.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					try {
						if (s.length() <= 0) {
							edit_practicename
									.setCompoundDrawablesWithIntrinsicBounds(
											null, null, null, null);
						} else {
							Drawable drawable = getBaseContext().getResources()
									.getDrawable(R.drawable.ic_cross);
							edit_practicename
									.setCompoundDrawablesWithIntrinsicBounds(
											null, null, drawable, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}
			});

			tv_speciality.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					try {
						if (s.length() <= 0) {
							tv_speciality
									.setCompoundDrawablesWithIntrinsicBounds(
											null, null, null, null);
						} else {
							Drawable drawable = getBaseContext().getResources()
									.getDrawable(R.drawable.ic_cross);
							tv_speciality
									.setCompoundDrawablesWithIntrinsicBounds(
											null, null, drawable, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}
			});

			edit_reg_email.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					try {
						if (s.length() <= 0) {
							edit_reg_email
									.setCompoundDrawablesWithIntrinsicBounds(
											null, null, null, null);
						} else {
							Drawable drawable = getBaseContext().getResources()
									.getDrawable(R.drawable.ic_cross);
							edit_reg_email
									.setCompoundDrawablesWithIntrinsicBounds(
											null, null, drawable, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}
			});

			edit_call.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					try {
						if (s.length() <= 0) {
							edit_call
									.setCompoundDrawablesWithIntrinsicBounds(
											null, null, null, null);
						} else {
							Drawable drawable = getBaseContext().getResources()
									.getDrawable(R.drawable.ic_cross);
							edit_call
									.setCompoundDrawablesWithIntrinsicBounds(
											null, null, drawable, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
				}
			});
			
			
			// PIN boxes move focus by themselves: a box reaching one character moves to the next,
			// and boxes two to four move back when emptied, so repeated backspace walks toward the
			// first box.
			codedigit1.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
					if (s.length() == 1) {
						codedigit2.requestFocus();
					}
				}
			});

			codedigit2.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
					if (s.length() == 1) {
						codedigit3.requestFocus();
					} else if (s.length() == 0) {
						codedigit1.requestFocus();
					}
				}
			});

			codedigit3.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
					if (s.length() == 1) {
						codedigit4.requestFocus();
					} else if (s.length() == 0) {
						codedigit2.requestFocus();
					}
				}
			});

			codedigit4.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void afterTextChanged(Editable s) {
					if (s.length() == 0) {
						codedigit3.requestFocus();
					}
				}
			});

			
			
			

			// Validates in order: name, email present, email pattern, then phone. A phone is
			// optional, but when given it must be ten digits or the fourteen-character formatted
			// form. Each failure shows one dialog. Both the with-phone and without-phone paths
			// send the same UserRegistrationCall after an internet check.
			btn_send.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Clearing focus fires the phone focus listener first, which turns ten
						// digits into the fourteen-character form before the length check below.
						edit_phone.clearFocus();
  						edit_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
						General.hidesoftkeypad(context);
						if (edit_username.getText().toString().trim().length() > 0) {
							if (edit_email.getText().toString().trim().length() > 0) {
								if (is_Validemail(edit_email.getText().toString().trim())) {
									if (edit_phone.getText().toString().trim().length() > 0) {
										// Ten characters are raw digits and fourteen the "(123)
										// 456-7890" form; any other length asks for a valid number
										// and refocuses the field.
										if (edit_phone.getText().toString().trim().length() == 14 || edit_phone.getText().toString().trim().length() == 10) {
											if (!General.isInternetconnected(context)) {
												General.ShowDialogue(
														context,
														"ICD 9-10",
														"Internet is not available.");
											} else {
												// Email holds the address saved by Resend Code; it
												// is blanked when unchanged, so the call receives it
												// only when the user switched to a different
												// address.
												if (!Email.equalsIgnoreCase("")
														&& Email.equalsIgnoreCase(edit_email.getText().toString().trim())) {
													Email = "";
												}

												// Argument order: name, email, practice name, phone,
												// speciality, comments, the previous Email and an
												// empty final flag; the existing-user path passes
												// "A" as that flag instead.
												new UserRegistrationCall(
														context,
														edit_username
																.getText()
																.toString()
																.trim(),
														edit_email
																.getText()
																.toString()
																.trim(),
														edit_practicename
																.getText()
																.toString()
																.trim(),
														edit_phone
																.getText()
																.toString()
																.trim(), tv_speciality.getText()
																.toString()
																.trim(),
														comments_edt.getText()
																.toString()
																.trim(), Email,"") {
													@Override
													public void getUserRegistrationResult(
															String Result) {

														// A null result means the call failed and gets a
														// generic message.
														if (Result == null) {
															General.ShowDialogue(
																	context,
																	"ICD 9-10",
																	"Something went wrong, please try again later."); 
														} else {
															// Every non-null result first logs the entered email
															// to Firebase Analytics under ICD9_10_user_email,
															// whatever the status.
															Bundle params = new Bundle();
															params.putString("app_Name", "ICD9_10");
															params.putString("USER_EMAIL" , ""+edit_email
																	.getText()
																	.toString()
																	.trim());
													        mFirebaseAnalytics.logEvent("ICD9_10_user_email", params);
													        // For "Success-" results, split("-") gives the
													        // status in str[0] and the text up to the next
													        // hyphen in str[1], kept in General.pincode; the
													        // form then switches to the PIN panel with the
													        // keyboard requested for the first box.
													        if(Result.contains("-"))
															{
																String str[] = Result.split("-");
																if(str[0].equalsIgnoreCase("Success"))
																{
																	Main_Signup_lyn
																	.setVisibility(View.GONE);
																	isSignUpvisible = false;
																	isPincodevisible = true;
																	PinCode_lyn
																			.setVisibility(View.VISIBLE);
																	emailaddresstext
																			.setText(edit_email
																					.getText()
																					.toString());
																	InputMethodManager imm = (InputMethodManager) context
																			.getSystemService(Context.INPUT_METHOD_SERVICE);
																	imm.showSoftInput(
																			codedigit1,
																			InputMethodManager.SHOW_IMPLICIT);
																	
																	General.pincode = str[1];
																}
																else if(str[0].equalsIgnoreCase("LimitExceed"))
																{
																	ShowAlertPromt(
																			"LimitExceed",
																			"There's a five-time limit to registering with the same email address from multiple devices. Please enter a different email address.");
																}
																else{
																	General.ShowDialogue(
																			context,
																			"ICD 9-10",
																			"Something went wrong, please try again later.");
																}
															}
															else
															{
																// Bare statuses: Success opens the PIN panel without
																// storing a pin, AlreadyRegistered logs the user in,
																// LimitExceed offers a different address, and
																// anything else is a generic failure.
																if (Result
																		.equalsIgnoreCase("Success")) {

																	Main_Signup_lyn
																			.setVisibility(View.GONE);
																	isSignUpvisible = false;
																	isPincodevisible = true;
																	PinCode_lyn
																			.setVisibility(View.VISIBLE);
																	emailaddresstext
																			.setText(edit_email
																					.getText()
																					.toString());
																	InputMethodManager imm = (InputMethodManager) context
																			.getSystemService(Context.INPUT_METHOD_SERVICE);
																	imm.showSoftInput(
																			codedigit1,
																			InputMethodManager.SHOW_IMPLICIT);
																} else if (Result
																		.equalsIgnoreCase("AlreadyRegistered")) {
																	// AlreadyRegistered marks the user registered,
																	// stores EMAIL, NAME and the registration time, then
																	// after 200 ms resets the panels and opens the
																	// dashboard.
																	Preferences
																			.writeString(
																					getApplicationContext(),
																					"IS_REGISTERED_USER",
																					"true");
																	Preferences
																	.writeString(
																			getApplicationContext(),
																			"EMAIL",
																			edit_email
																					.getText()
																					.toString()
																					.trim());
																	Preferences
																	.writeString(
																			getApplicationContext(),
																			"NAME",
																			edit_username
																					.getText()
																					.toString()
																					.trim());
																	Preferences
																	.writeLong(
																			getApplicationContext(),
																			"REGSTERATION_DATE",
																			System.currentTimeMillis());
																	// General.AlreadyRegistered is set only on this
																	// result, which goes to the dashboard without the
																	// PIN step.
																	General.AlreadyRegistered = true;
																	new Handler()
																			.postDelayed(
																					new Runnable() {
																						@Override
																						public void run() {
																							advertivisemwnt_lay
																									.setVisibility(View.VISIBLE);
																							Regristation_lyn
																									.setVisibility(View.GONE);
																							Main_register_lyn
																									.setVisibility(View.GONE);
																							isregvisible = false;
																							General.afterReg = true;
																							Intent intent = new Intent(
																									AdvertisementActivity.this,
																									Icd910converter_Dashboard.class);
																							startActivity(intent);
																							overridePendingTransition(
																									R.anim.activity_enter_from_right,
																									R.anim.activity_exit_out_left);
																						}
																					},
																					200);
																} else if (Result
																		.equalsIgnoreCase("LimitExceed")) {
																	ShowAlertPromt(
																			"LimitExceed",
																			"There's a five-time limit to registering with the same email address from multiple devices. Please enter a different email address.");
																} else {
																	General.ShowDialogue(
																			context,
																			"ICD 9-10",
																			"Something went wrong, please try again later.");
																}
															}
														}
													}
												}.execute();
											}
										} else {
											General.ShowDialogue(
													context,
													"ICD 9-10",
													"Provide a valid Phone number.");
											edit_phone.requestFocus();
										}
									} else {
										// An empty phone still registers: the same request is sent
										// with an empty phone string.
										if (!General.isInternetconnected(context)) {
											General.ShowDialogue(
													context,
													"ICD 9-10",
													"Internet is not available.");
										} else {
											if (!Email.equalsIgnoreCase("")
													&& Email.equalsIgnoreCase(edit_email.getText().toString().trim())) {
												Email = "";
											}
											new UserRegistrationCall(
													context,
													edit_username
															.getText()
															.toString()
															.trim(),
													edit_email
															.getText()
															.toString()
															.trim(),
													edit_practicename
															.getText()
															.toString()
															.trim(),
													edit_phone
															.getText()
															.toString()
															.trim(), tv_speciality.getText()
															.toString()
															.trim(),
													comments_edt.getText()
															.toString()
															.trim(), Email,"") {
												@Override
												public void getUserRegistrationResult(
														String Result) {

													// Same result handling as the with-phone path,
													// except there is no analytics event, no keyboard
													// request, and an unknown bare status reads as a
													// failed registration.
													if (Result == null) {
														General.ShowDialogue(
																context,
																"ICD 9-10",
																"Something went wrong, please try again later.");
													} else if(Result.contains("-"))
													{
														String str[] = Result.split("-");
														if(str[0].equalsIgnoreCase("Success"))
														{
															Main_Signup_lyn
															.setVisibility(View.GONE);
															isSignUpvisible = false;
															PinCode_lyn
																	.setVisibility(View.VISIBLE);
															isPincodevisible = true;
															emailaddresstext
																	.setText(edit_email
																			.getText()
																			.toString());
															General.pincode = str[1];
														}
														else if(str[0].equalsIgnoreCase("LimitExceed"))
														{
															ShowAlertPromt(
																	"LimitExceed",
																	"There's a five-time limit to registering with the same email address from multiple devices. Please enter a different email address.");
														}
														else{
															General.ShowDialogue(
																	context,
																	"ICD 9-10",
																	"Something went wrong, please try again later.");
														}
														
													} 
													else
													{
														if (Result
																.equalsIgnoreCase("Success")) {
															Main_Signup_lyn
																	.setVisibility(View.GONE);
															isSignUpvisible = false;
															PinCode_lyn
																	.setVisibility(View.VISIBLE);
															isPincodevisible = true;
															emailaddresstext
																	.setText(edit_email
																			.getText()
																			.toString());
														} else if (Result
																.equalsIgnoreCase("AlreadyRegistered")) {
															Preferences
																.writeString(
																		getApplicationContext(),
																		"IS_REGISTERED_USER",
																		"true");
															Preferences
																	.writeString(
																			getApplicationContext(),
																			"EMAIL",
																			edit_email
																					.getText()
																					.toString()
																					.trim());
															Preferences
																	.writeString(
																			getApplicationContext(),
																			"NAME",
																			edit_username
																					.getText()
																					.toString()
																					.trim());
															Preferences
																	.writeLong(
																			getApplicationContext(),
																			"REGSTERATION_DATE",
																			System.currentTimeMillis());
															General.AlreadyRegistered = true;
															new Handler()
																	.postDelayed(
																			new Runnable() {
																				@Override
																				public void run() {
																					advertivisemwnt_lay
																							.setVisibility(View.VISIBLE);
																					Regristation_lyn
																							.setVisibility(View.GONE);
																					Main_register_lyn
																							.setVisibility(View.GONE);
																					isregvisible = false;
																					General.afterReg = true;
																					Intent intent = new Intent(
																							AdvertisementActivity.this,
																							Icd910converter_Dashboard.class);
																					startActivity(intent);
																					overridePendingTransition(
																							R.anim.activity_enter_from_right,
																							R.anim.activity_exit_out_left);
																				}
																			},
																			200);
														} else if (Result
																.equalsIgnoreCase("LimitExceed")) {
															ShowAlertPromt(
																	"LimitExceed",
																	"There's a five-time limit to registering with the same email address from multiple devices. Please enter a different email address.");
														} else {
															General.ShowDialogue(
																	context,
																	"ICD 9-10",
																	"Registration fail, please try again.");
														}
													}
												}
											}.execute();
										}
									}
								} else {
									// General.dialog is checked so a second invalid-email dialog
									// is not stacked on one already showing.
									if (General.dialog == null) {
										General.ShowDialogue(context,
												"ICD 9-10",
												"Please enter valid Email Address.");
										edit_email.requestFocus();
									} else if (!General.dialog.isShowing()) {
										General.ShowDialogue(context,
												"ICD 9-10",
												"Please enter valid Email Address.");
										edit_email.requestFocus();
									}
								}
							} else {
								General.ShowDialogue(context, "ICD 9-10",
										"Enter Email Address.");
							}
						} else {
							General.ShowDialogue(context, "ICD 9-10",
									"Enter Name.");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Resend Code returns to the sign-up form with its text kept, empties the PIN boxes,
			// and saves the current address in Email so btn_send can tell whether it changes.
			btn_resendCode.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Email = edit_email.getText().toString().trim();
						PinCode_lyn.setVisibility(View.GONE);
						advertivisemwnt_lay.setVisibility(View.GONE);
						Regristation_lyn.setVisibility(View.VISIBLE);
						isregvisible = true;
						Main_Signup_lyn.setVisibility(View.VISIBLE);
						Signup_sc.fullScroll(ScrollView.FOCUS_UP);
						isSignUpvisible = true;
						isPincodevisible = false;
						emailaddresstext.setText("");
						codedigit1.setText("");
						codedigit2.setText("");
						codedigit3.setText("");
						codedigit4.setText("");
						Signup_sc.fullScroll(ScrollView.FOCUS_UP);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Help opens the contact panel and prefills the call field with a fixed number.
			btn_help.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						contactus_lyn.setVisibility(View.VISIBLE);
						edit_call.setText("5555550100");
						iscontactusVisible = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			btn_cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						General.hidesoftkeypad(context);
						contactus_lyn.setVisibility(View.GONE);
						iscontactusVisible = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Dialing is offered only on screens General does not treat as large; ACTION_DIAL
			// opens the dialer with the number filled in but does not place the call.
			btn_call.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (!General.isLargeScreen(getApplicationContext())) {
							if (!edit_call.getText().toString().equals("")) {
								String number = "tel:"
										+ edit_call.getText().toString().trim();
								Intent phoneintent = new Intent(
										Intent.ACTION_DIAL, Uri.parse(number));
								startActivity(phoneintent);
							} else {
								General.ShowDialogue(context, "ICD 9-10",
										"Please enter Phone number.");
							}
						} else {
							General.ShowDialogue(context, "ICD 9-10",
									"This feature is not available on Tablet.");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// All four boxes must be non-empty; their trimmed text joins into one PIN, so boxes 1,
			// 2, 3, 4 give "1234", which is verified together with the address in edit_email.
			btn_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (!codedigit1.getText().toString().trim().equals("")
								&& !codedigit2.getText().toString().trim()
										.equals("")
								&& !codedigit3.getText().toString().trim()
										.equals("")
								&& !codedigit4.getText().toString().trim()
										.equals("")) {
							final String pin = codedigit1.getText().toString()
									.trim()
									+ codedigit2.getText().toString().trim()
									+ codedigit3.getText().toString().trim()
									+ codedigit4.getText().toString().trim();
							if (!General.isInternetconnected(context)) {
								General.ShowDialogue(context, "ICD 9-10",
										"Internet is not available.");
							} else {
								new UserVerifactionCall(context, edit_email
										.getText().toString().trim(), pin) {
									
									
									@Override
									public void getVerifyRegistrationResult(
											String Result) {
										// Null, a non-Success status or any other string is
										// reported as an invalid PIN. On success the user is
										// stored as registered with EMAIL, NAME and
										// REGSTERATION_DATE, and the dashboard opens 200 ms later.
										if (Result == null) {

											General.ShowDialogue(context,
													"ICD 9-10",
													"Invalid PIN Code.");
										} else if(Result.contains("-"))
										{
											String str[] = Result.split("-");
											if(str[0].equalsIgnoreCase("Success"))
											{
												General.hidesoftkeypad(context);
												General.pincode = str[1];
												Preferences
												.writeString(
														getApplicationContext(),
														"IS_REGISTERED_USER",
														"true");
												Preferences
												.writeString(
														getApplicationContext(),
														"EMAIL",
														edit_email
																.getText()
																.toString()
																.trim());
												Preferences
												.writeString(
														getApplicationContext(),
														"NAME",
														edit_username
																.getText()
																.toString()
																.trim());
												Preferences
												.writeLong(
														getApplicationContext(),
														"REGSTERATION_DATE",
														System.currentTimeMillis());
												
												// navigate to icd910 screen
												new Handler()
														.postDelayed(
																new Runnable() {
																	@Override
																	public void run() {
																		advertivisemwnt_lay
																				.setVisibility(View.VISIBLE);
																		Regristation_lyn
																				.setVisibility(View.GONE);
																		Main_register_lyn
																				.setVisibility(View.GONE);
																		General.afterReg = true;
																		isregvisible = false;
																		Bundle params = new Bundle();
																		params.putString("app_Name", "ICD9_10");
																		params.putString("USER_EMAIL" , ""+edit_email
																				.getText()
																				.toString()
																				.trim());
																        mFirebaseAnalytics.logEvent("ICD9_10_user_email", params);
																		Intent intent = new Intent(
																				AdvertisementActivity.this,
																				Icd910converter_Dashboard.class);
																		startActivity(intent);
																		
																		overridePendingTransition(
																				R.anim.activity_enter_from_right,
																				R.anim.activity_exit_out_left);
																	}
																},
																200);
											}
											else{
												General.ShowDialogue(
														context,
														"ICD 9-10",
														"Invalid PIN Code.");
											}
										}
										else {
											if (Result.equalsIgnoreCase("Success")) {
												General.hidesoftkeypad(context);
												Preferences
														.writeString(
																getApplicationContext(),
																"IS_REGISTERED_USER",
																"true");
												Preferences
														.writeString(
																getApplicationContext(),
																"EMAIL",
																edit_email
																		.getText()
																		.toString()
																		.trim());
												Preferences
														.writeString(
																getApplicationContext(),
																"NAME",
																edit_username
																		.getText()
																		.toString()
																		.trim());
												Preferences
														.writeLong(
																getApplicationContext(),
																"REGSTERATION_DATE",
																System.currentTimeMillis());

												// navigate to icd910 screen
												new Handler()
														.postDelayed(
																new Runnable() {
																	@Override
																	public void run() {
																		advertivisemwnt_lay
																				.setVisibility(View.VISIBLE);
																		isregvisible = true;
																		Regristation_lyn
																				.setVisibility(View.GONE);
																		Main_register_lyn
																				.setVisibility(View.GONE);
																		General.afterReg = true;
																		isregvisible = false;
																		Intent intent = new Intent(
																				AdvertisementActivity.this,
																				Icd910converter_Dashboard.class);
																		startActivity(intent);
																		overridePendingTransition(
																				R.anim.activity_enter_from_right,
																				R.anim.activity_exit_out_left);
																	}
																},
																200);
											} else {
												General.ShowDialogue(
														context,
														"ICD 9-10",
														"Invalid PIN Code.");
											}
										}
									}
								}.execute();
							}
						} else {
							General.ShowDialogue(context, "ICD 9-10",
									"Please enter PIN Code.");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Allowed while fewer than five skips are used: reports attemptsleft + 1 to the
			// server, stores "count@now" in SKIP_ATTEMPTS with commit so it is written before
			// leaving, increments the counter and opens the dashboard. From 4 it saves
			// "5@<millis>", and the next layout init hides the button.
			btn_skip.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (attemptsleft <= 4) {
							try {
								new SaveSkipCountCall(context,
										attemptsleft + 1, "", 0, 0) {
									@Override
									public void getSkipCountResult() {
									}
								}.execute();
							} catch (Exception e) {
								e.printStackTrace();
							}
							String saveString = (attemptsleft + 1) + "@"
									+ System.currentTimeMillis();
							mPrefs = PreferenceManager
									.getDefaultSharedPreferences(context);
							mEditor = mPrefs.edit();
							mEditor.putString("SKIP_ATTEMPTS", saveString)
									.commit();
							attemptsleft++;

							advertivisemwnt_lay.setVisibility(View.VISIBLE);
							Regristation_lyn.setVisibility(View.GONE);
							Main_register_lyn.setVisibility(View.GONE);
							isregvisible = false;
							// Sets ICDConverter.isfirstTimeLaunched, the flag loadBanner requires
							// before requesting a banner.
							ICDConverter.isfirstTimeLaunched = true;
							Intent intent = new Intent(
									AdvertisementActivity.this,
									Icd910converter_Dashboard.class);
							startActivity(intent);
							overridePendingTransition(
									R.anim.activity_enter_from_right,
									R.anim.activity_exit_out_left);
						} else {
							General.ShowDialogue(
									context,
									"ICD 9-10",
									"You have exceeded the maximum number of allowed attempts.Please sign up to continue.");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Shows the email-only panel for users who registered before.
			btn_reg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Main_register_lyn.setVisibility(View.GONE);
						email_lyn.setVisibility(View.VISIBLE);
						isalreadyregVisible = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Sends UserRegistrationCall with only the email and "A" as the final argument.
			// Success opens the PIN panel; NotRegistered and LimitExceed go through
			// ShowAlertPromt, which moves to the sign-up form; AlreadyRegistered stores the user
			// and opens the dashboard.
			btn_continue.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (edit_reg_email.getText().toString().trim().length() > 0) {
							if (is_Validemail(edit_reg_email.getText().toString().trim())) {
								if (!General.isInternetconnected(context)) {
									General.ShowDialogue(
											context,
											"ICD 9-10",
											"Internet is not available.");
								} else {

									new UserRegistrationCall(
											context,
											"",
											edit_reg_email.getText()
													.toString().trim(),
											"",
											"",
											"",
											"",
											"","A") {
										@Override
										public void getUserRegistrationResult(
												String Result) {

											if (Result == null) {
												General.ShowDialogue(
														context,
														"ICD 9-10",
														"Something went wrong, please try again later.");
											} else if(Result.contains("-"))
											{
											
												String str[] = Result.split("-");
												if(str[0].equalsIgnoreCase("Success"))
												{
													email_lyn.setVisibility(View.GONE);
													isalreadyregVisible = false;
													isPincodevisible = true;
													PinCode_lyn.setVisibility(View.VISIBLE);
													InputMethodManager imm = (InputMethodManager) context
															.getSystemService(Context.INPUT_METHOD_SERVICE);
													imm.showSoftInput(
															codedigit1,
															InputMethodManager.SHOW_IMPLICIT);
													General.pincode = str[1];
													// btn_ok verifies against edit_email, so the
													// existing-user address is copied there.
													edit_email.setText(edit_reg_email.getText().toString().trim());
												}
												else if(str[0].equalsIgnoreCase("LimitExceed"))
												{
													ShowAlertPromt(
			      												"LimitExceed",
			      												"There's a five-time limit to registering with the same email address from multiple devices. Please enter a different email address.");
												}
												else{
													General.ShowDialogue(
															context,
															"ICD 9-10",
															"Something went wrong, please try again later.");
												}
											}
											else {
												if (Result.equalsIgnoreCase("Success")) {
													email_lyn.setVisibility(View.GONE);
													isalreadyregVisible = false;
													isPincodevisible = true;
													PinCode_lyn.setVisibility(View.VISIBLE);
													InputMethodManager imm = (InputMethodManager) context
															.getSystemService(Context.INPUT_METHOD_SERVICE);
													imm.showSoftInput(
															codedigit1,
															InputMethodManager.SHOW_IMPLICIT);
												} else if (Result
														.equalsIgnoreCase("AlreadyRegistered")) {
													Preferences
													.writeString(
															getApplicationContext(),
															"IS_REGISTERED_USER",
															"true");
													Preferences
													.writeString(
															getApplicationContext(),
															"EMAIL",
															edit_reg_email
																	.getText()
																	.toString()
																	.trim());
													Preferences
													.writeString(
															getApplicationContext(),
															"NAME",
															edit_username
																	.getText()
																	.toString()
																	.trim());
													Preferences
													.writeLong(
															getApplicationContext(),
															"REGSTERATION_DATE",
															System.currentTimeMillis());
													General.AlreadyRegistered = true;
													new Handler()
															.postDelayed(
																	new Runnable() {
																		@Override
																		public void run() {
																			advertivisemwnt_lay
																					.setVisibility(View.VISIBLE);
																			Regristation_lyn
																					.setVisibility(View.GONE);
																			email_lyn
																					.setVisibility(View.GONE);
																			isalreadyregVisible = false;
																			isregvisible = false;
																			General.afterReg = true;
																			Intent intent = new Intent(
																					AdvertisementActivity.this,
																					Icd910converter_Dashboard.class);
																			startActivity(intent);
																			overridePendingTransition(
																					R.anim.activity_enter_from_right,
																					R.anim.activity_exit_out_left);
																		}
																	},
																	200);
												} else if (Result
														.equalsIgnoreCase("NotRegistered")) {
													ShowAlertPromt(
															"NotRegistered",
															"You are not registered.<br> Sign up now - it's free!");
												} else if (Result
														.equalsIgnoreCase("LimitExceed")) {
													ShowAlertPromt(
															"LimitExceed",
															"There's a five-time limit to registering with the same email address from multiple devices. Please enter a different email address.");
												} else {
													General.ShowDialogue(
															context,
															"ICD 9-10",
															"Something went wrong, please try again later.");
												}
											}
										}
									}.execute();
								}
							} else {
								if (General.dialog == null) {
									General.ShowDialogue(context,
											"ICD 9-10",
											"Please enter valid Email Address.");
									edit_email.requestFocus();
								} else if (!General.dialog.isShowing()) {
									General.ShowDialogue(context,
											"ICD 9-10",
											"Please enter valid Email Address.");
									edit_email.requestFocus();
								}
							}
						} else {
							General.ShowDialogue(context, "ICD 9-10",
									"Enter Email Address.");
							edit_email.requestFocus();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Opens the sign-up form scrolled to the top.
			btn_signup.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Main_register_lyn.setVisibility(View.GONE);
						Main_Signup_lyn.setVisibility(View.VISIBLE);
						Signup_sc.fullScroll(ScrollView.FOCUS_UP);
						isSignUpvisible = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Closes the whole registration container and returns to the promotion panel without
			// clearing fields.
			email_imgbtn_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						General.hidesoftkeypad(context);
						advertivisemwnt_lay.setVisibility(View.VISIBLE);
						Regristation_lyn.setVisibility(View.GONE);
						Main_register_lyn.setVisibility(View.GONE);
						isregvisible = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Closing the sign-up form clears its six text fields but leaves the PIN boxes and reg
			// email as they are.
			Signup_imgbtn_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						General.hidesoftkeypad(context);
						Main_Signup_lyn.setVisibility(View.GONE);
						isSignUpvisible = false;
						Main_register_lyn.setVisibility(View.VISIBLE);
						comments_edt.setText("");
						edit_username.setText("");
						edit_email.setText("");
						edit_phone.setText("");
						edit_practicename.setText("");
						tv_speciality.setText("");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Closing the existing-user panel clears its email and returns to the register menu.
			reg_email_imgbtn_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						General.hidesoftkeypad(context);
						email_lyn.setVisibility(View.GONE);
						Main_register_lyn.setVisibility(View.VISIBLE);
						isalreadyregVisible = false;
						edit_reg_email.setText("");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// Close and back on the PIN panel behave the same: back to the sign-up form with its
			// text kept and the PIN boxes emptied.
			PinCode_imgbtn_close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						General.hidesoftkeypad(context);
						PinCode_lyn.setVisibility(View.GONE);
						Main_Signup_lyn.setVisibility(View.VISIBLE);
						Signup_sc.fullScroll(ScrollView.FOCUS_UP);
						isSignUpvisible = true;
						isPincodevisible = false;
						codedigit1.setText("");
						codedigit2.setText("");
						codedigit3.setText("");
						codedigit4.setText("");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			PinCode_imgbtn_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						General.hidesoftkeypad(context);
						PinCode_lyn.setVisibility(View.GONE);
						Main_Signup_lyn.setVisibility(View.VISIBLE);
						Signup_sc.fullScroll(ScrollView.FOCUS_UP);
						isSignUpvisible = true;
						isPincodevisible = false;
						codedigit1.setText("");
						codedigit2.setText("");
						codedigit3.setText("");
						codedigit4.setText("");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// On down the field takes focus; on up, with text present, a touch within twice the
			// icon's width of the right edge empties it. Returning false leaves normal EditText
			// handling such as cursor placement and the keyboard in place.
			edit_username.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.requestFocus();
						v.setFocusable(true);
						v.setFocusableInTouchMode(true);
						iskeyboardvisible = true;
						break;
					case MotionEvent.ACTION_UP:
						try {
							if (edit_username.getText().toString().length() > 0) {
								int rightBounds = edit_username
										.getCompoundDrawables()[2].getBounds()
										.width() * 2;
								if (event.getX() > edit_username.getRight()
										- rightBounds) {
									edit_username.setText("");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
					return false;
				}
			});

			edit_email.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.requestFocus();
						v.setFocusable(true);
						v.setFocusableInTouchMode(true);
						iskeyboardvisible = true;
						break;
					case MotionEvent.ACTION_UP:
						try {
							if (edit_email.getText().toString().length() > 0) {
								// For the 600land and 720land layouts the test uses raw screen x
								// against the right edge plus five icon widths; other layouts use
								// raw x against the right edge minus one icon width.
								if (deviceType.trim().equalsIgnoreCase("600land") ||
										 deviceType.trim().equalsIgnoreCase("720land")) {
									int rightBounds = edit_email
											.getCompoundDrawables()[2].getBounds()
											.width() * 5;
									if (event.getRawX() > edit_email.getRight() + rightBounds) {
										edit_email.setText("");
									}
								}else{
									if (event.getRawX() > edit_email.getRight()
											- edit_email.getCompoundDrawables()[2].getBounds()
													.width()) {
										edit_email.setText("");
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
					return false;
				}
			});

			edit_phone.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.requestFocus();
						v.setFocusable(true);
						v.setFocusableInTouchMode(true);
						iskeyboardvisible = true;
						break;
					case MotionEvent.ACTION_UP:
						try {
							if (edit_phone.getText().toString().length() > 0) {
								int rightBounds = edit_phone
										.getCompoundDrawables()[2].getBounds()
										.width() * 2;
								if (event.getX() > edit_phone.getRight()
										- rightBounds) {
									edit_phone.setText("");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
					return false;
				}
			});

			edit_practicename.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.requestFocus();
						v.setFocusable(true);
						v.setFocusableInTouchMode(true);
						iskeyboardvisible = true;
						break;
					case MotionEvent.ACTION_UP:
						try {
							if (edit_practicename.getText().toString()
									.length() > 0) {
								if (deviceType.trim().equalsIgnoreCase("600land") ||
										 deviceType.trim().equalsIgnoreCase("720land")) {
									int rightBounds = edit_practicename
											.getCompoundDrawables()[2].getBounds()
											.width() * 5;
									if (event.getRawX() > edit_practicename
											.getRight() + rightBounds) {
										edit_practicename.setText("");
									}
								}else{
									if (event.getRawX() > edit_practicename
											.getRight()
											- edit_practicename
													.getCompoundDrawables()[2].getBounds()
													.width()) {
										edit_practicename.setText("");
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
					return false;
				}
			});

			tv_speciality.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.requestFocus();
						v.setFocusable(true);
						v.setFocusableInTouchMode(true);
						iskeyboardvisible = true;
						break;
					case MotionEvent.ACTION_UP:
						try {
							if (tv_speciality.getText().toString().length() > 0) {
								int rightBounds = tv_speciality
										.getCompoundDrawables()[2].getBounds()
										.width() * 2;
								if (event.getX() > tv_speciality.getRight()
										- rightBounds) {
									tv_speciality.setText("");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
					return false;
				}
			});

			edit_reg_email.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.requestFocus();
						v.setFocusable(true);
						v.setFocusableInTouchMode(true);
						break;
					case MotionEvent.ACTION_UP:
						try {
							if (edit_reg_email.getText().toString().length() > 0) {
								int rightBounds = edit_reg_email
										.getCompoundDrawables()[2].getBounds()
										.width() * 2;
								if (event.getX() > edit_reg_email.getRight()
										- rightBounds) {
									edit_reg_email.setText("");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
					return false;
				}
			});

			edit_call.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.requestFocus();
						v.setFocusable(true);
						v.setFocusableInTouchMode(true);
						break;
					case MotionEvent.ACTION_UP:
						try {
							if (edit_call.getText().toString().length() > 0) {
								int rightBounds = edit_call
										.getCompoundDrawables()[2].getBounds()
										.width() * 2;
								if (event.getX() > edit_call.getRight()
										- rightBounds) {
									edit_call.setText("");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
					return false;
				}
			});

			comments_edt.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					iskeyboardvisible = true;
					
					return false;
				}
			});

			// Gaining focus on any sign-up field shows fake_layout.
			edit_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (hasFocus) {
						fake_layout.setVisibility(View.VISIBLE);
					}
				}
			});

			edit_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (hasFocus) {
						fake_layout.setVisibility(View.VISIBLE);
					}
				}
			});

			edit_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (hasFocus) {
						fake_layout.setVisibility(View.VISIBLE);
					}
				}
			});

			edit_practicename.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (hasFocus) {
						fake_layout.setVisibility(View.VISIBLE);
					}
				}
			});

			// Speciality and comments scroll the form so the field above them stays in view: to
			// the bottom of practice name and of speciality respectively.
			tv_speciality.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (hasFocus) {
						fake_layout.setVisibility(View.VISIBLE);
						Signup_sc.scrollTo(0, edit_practicename.getBottom());
					}
				}
			});

			comments_edt
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View view, boolean hasFocus) {
							if (hasFocus) {
								fake_layout.setVisibility(View.VISIBLE);
								Signup_sc.scrollTo(0, tv_speciality.getBottom());
							}
						}
					});
			
			// Formatting follows focus: losing focus with ten digits gives "(123) 456-7890" under
			// a 14-character limit; regaining focus with fourteen characters strips back to digits
			// via getPhNoFormatRefocus under a 10-character limit.
			edit_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (!hasFocus) {
						if (edit_phone.getText().toString().length() == 10) {

							FilterArray[0] = new InputFilter.LengthFilter(14);
							edit_phone.setFilters(FilterArray);
							StringBuffer phoneSb = new StringBuffer(edit_phone
									.getText().toString());

							edit_phone.getText().toString();
							phoneSb.insert(0, "(");

							phoneSb.insert(4, ")");

							phoneSb.insert(5, " ");

							phoneSb.insert(9, "-");
							edit_phone.setText(phoneSb);
						}
					} else {
						if (hasFocus) {
							if (edit_phone.getText().toString().length() == 14) {
								// The 10-character filter is set before setText, and the ten
								// stripped digits fit within it.
								Filter[0] = new InputFilter.LengthFilter(10);
								edit_phone.setFilters(Filter);
								edit_phone
										.setText(""
												+ getPhNoFormatRefocus(edit_phone
														.getText().toString()
														.trim()));
							}
						}
					}
				}

			});

			
			// let the comments box scroll inside the sign-up scroll view
			comments_edt.setOnTouchListener(new OnTouchListener() {  
		        // requestDisallowInterceptTouchEvent(true) on down keeps Signup_sc from taking
		        // over the drag, and up hands control back to it.
		        public boolean onTouch(View v, MotionEvent event) {  
		        	try {
		        		switch (event.getAction()) {
			                case MotionEvent.ACTION_DOWN:
			                	Signup_sc.requestDisallowInterceptTouchEvent(true); 
			                    break;  
			                case MotionEvent.ACTION_UP:  
			                	Signup_sc.requestDisallowInterceptTouchEvent(false);  
			                    break;  
		        		}
		        	} catch (Exception e) {
						System.out.println(""+e);
					}
		
		            return false;  
		        }  
		    });  
		} catch (Resources.NotFoundException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Builds a full-screen transparent PopupWindow from the login layout, prefilled with the
	 * remembered username and stored password value. Both submit paths, the keyboard's Go action
	 * and the button, encrypt the typed password with the asset's RSA public key, or reuse the
	 * stored value when untouched, then call LoginCall and handle its result on the main thread.
	 * Nothing is built while General.ispopupvisible is true; dismissing resets it.
	 */
	protected void LoginPopup() {

		try {
			final PopupWindow popupwindow = new PopupWindow(context);
			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popupView = layoutInflater.inflate(R.layout.activity_icd910converter_login, null);
			LinearLayout layout = (LinearLayout) popupView
					.findViewById(R.id.main_popup_lyn);
			LinearLayout inner_layout = (LinearLayout) popupView
					.findViewById(R.id.popup_lyn);

			if (!General.ispopupvisible) {

				// Views are looked up on the inflated popup view, not the activity, and stored in
				// fields that the listeners below share.
				btn_login = (Button) popupView.findViewById(R.id.btn_login);
				edt_username = (EditText) popupView
						.findViewById(R.id.edit_username);
				edt_password = (EditText) popupView
						.findViewById(R.id.edit_password);
				checkbox_rememberme = (CheckBox) popupView
						.findViewById(R.id.check_remember);
				rememberchck_tv = (TextView) popupView
						.findViewById(R.id.rememberchck_tv);
				rememberchck_layout = (LinearLayout) popupView
						.findViewById(R.id.rememberchck_layout);

				// Both login fields are capped at 50 characters.
				General.setFilteronedittext(edt_username, 50);
				General.setFilteronedittext(edt_password, 50);

				// A non-empty PassWord_key value means a remembered login, flagged in ispasssave.
				pass = Preferences.readString(getApplicationContext(),
						"PassWord_key", "");
				if(!TextUtils.isEmpty(pass)){
					ispasssave = true;
				}
				edt_username.setText(Preferences.readString(
								getApplicationContext(), "UserName_key", ""));
				// The password is set before its watcher is attached below, so this prefill does
				// not clear ispasssave; only a later edit does.
				edt_password.setText(pass);

				edt_username.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							v.requestFocus();
							v.setFocusable(true);
							v.setFocusableInTouchMode(true);
							break;
						case MotionEvent.ACTION_UP:
							try {
								if (edt_username.getText().toString()
										.length() > 0) {
									// Same clear-icon test as the form fields but five icon widths
									// wide, comparing touch x with the right edge.
									int rightBounds = edt_username
											.getCompoundDrawables()[2]
											.getBounds().width() * 5;
									final int x = (int) event.getX();
									final int leftEdgeOfRightDrawable = edt_username
											.getRight()
											- rightBounds;
									if (x >= (leftEdgeOfRightDrawable)) {
										edt_username.setText("");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
						return false;
					}
				});

				edt_password.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							v.requestFocus();
							v.setFocusable(true);
							v.setFocusableInTouchMode(true);
							break;
						case MotionEvent.ACTION_UP:
							try {
								if (edt_password.getText().toString().length() > 0) {
									int rightBounds = edt_password
											.getCompoundDrawables()[2]
											.getBounds().width() * 5;
									if (event.getX() > edt_password.getRight()
											- rightBounds) {
										edt_password.setText("");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
						return false;
					}
				});

				if (edt_username.getText().toString().trim().length() > 0) {
					Drawable drawable = getBaseContext().getResources()
							.getDrawable(R.drawable.ic_cross);
					edt_username.setCompoundDrawablesWithIntrinsicBounds(null,
							null, drawable, null);
				} else {
					edt_username.setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
				}
				if (edt_password.getText().toString().trim().length() > 0) {
					Drawable drawable = getBaseContext().getResources()
							.getDrawable(R.drawable.ic_cross);
					edt_password.setCompoundDrawablesWithIntrinsicBounds(null,
							null, drawable, null);
				} else {
					edt_password.setCompoundDrawablesWithIntrinsicBounds(null,
							null, null, null);
				}

				edt_username.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						try {
							if (s.length() <= 0) {
								edt_username
										.setCompoundDrawablesWithIntrinsicBounds(
												null, null, null, null);
							} else {
								Drawable drawable = getBaseContext()
										.getResources().getDrawable(
												R.drawable.ic_cross);
								edt_username
										.setCompoundDrawablesWithIntrinsicBounds(
												null, null, drawable, null);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void afterTextChanged(Editable s) {
					}
				});

				edt_password.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						try {
							// Any change, including clearing through the icon, drops the
							// stored-password shortcut.
							ispasssave = false;
							if (s.length() <= 0) {
								edt_password
										.setCompoundDrawablesWithIntrinsicBounds(
												null, null, null, null);
							} else {
								Drawable drawable = getBaseContext()
										.getResources().getDrawable(
												R.drawable.ic_cross);
								edt_password
										.setCompoundDrawablesWithIntrinsicBounds(
												null, null, drawable, null);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void afterTextChanged(Editable s) {
					}
				});

				edt_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the Go key submits; other editor actions return false so the
						// default handling runs, and true tells the editor the action was
						// consumed.
						if(actionId==EditorInfo.IME_ACTION_GO) {
							try {
								if (edt_username.getText().toString().length() > 0
										&& edt_password.getText().toString()
												.length() > 0) {
									General.hidesoftkeypad(context);
									if (!General.isInternetconnected(context)) {
										General.ShowDialogue(context, "ICD 9-10",
												"Internet is not available.");
									} else {
										final String plainPassword = edt_password
												.getText().toString().trim();
										
						    			 // RSA.encrypt receives the decoded public key; the
						    			 // ciphertext is Base64-encoded and DEFAULT's line breaks
						    			 // removed so it is sent as one line.
						    			 encodeData = RSA.encrypt(stringToPublicKey(strpublicKey), plainPassword);
							    		 base64Strng = Base64.encodeToString(encodeData, Base64.DEFAULT).replaceAll("\n", "");
							    		 
							    		 // Untouched stored password: pass already holds the
							    		 // encrypted string saved by an earlier remember-me login,
							    		 // so it is sent as is rather than encrypted a second
							    		 // time.
							    		 if(ispasssave){
							    			 encrypted_paswrd = pass;
							    		 }else{
							    			 encrypted_paswrd = base64Strng;
							    		 }
							    		 
										new LoginCall(context,
												edt_username.getText().toString().trim(), encrypted_paswrd) {
											@Override
											public void getLoginResult(final String Result) {
												try {
													// Posting to the main looper runs the dialogs and
													// navigation on the main thread whichever thread
													// delivers the result.
													new Handler(Looper.getMainLooper())
															.post(new Runnable() {
																@Override
																public void run() {
																	if (Result.equalsIgnoreCase("Success")) {
																		// Remember me stores the username and the encrypted
																		// password; unchecked, both keys are blanked so the
																		// next popup opens empty.
																		if (checkbox_rememberme.isChecked()) {
																			Preferences
																					.writeString(
																							getApplicationContext(),
																							"UserName_key",
																							edt_username
																									.getText()
																									.toString()
																									.trim());
																			Preferences
																					.writeString(
																							getApplicationContext(),
																							"PassWord_key",
																							encrypted_paswrd);
																		} else {
																			Preferences
																					.writeString(
																							getApplicationContext(),
																							"UserName_key",
																							"");
																			Preferences
																					.writeString(
																							getApplicationContext(),
																							"PassWord_key",
																							"");
																		}
																		popupwindow
																				.dismiss();
																		Intent intent = new Intent(
																				AdvertisementActivity.this,
																				Icd910converter_Dashboard.class);
																		startActivity(intent);
																		overridePendingTransition(
																				R.anim.activity_enter_from_left,
																				R.anim.activity_exit_out_right);
																		// The Go path also finishes this activity, so back
																		// from the dashboard does not return here; the
																		// button path keeps it.
																		AdvertisementActivity.this
																				.finish();
																		overridePendingTransition(
																				R.anim.activity_enter_from_right,
																				R.anim.activity_exit_out_left);
																	} else if (Result.equalsIgnoreCase("Your Login Attempts Exceed Limits")) {
																		General.ShowDialogue(context, "ICD 9-10",
																				"Invalid Username or Password.");
																	} else if (Result.equalsIgnoreCase("You'r Account is Blocked Kindly Contact")) {
																		General.ShowDialogue(context, "ICD 9-10",
																				"Your Account is Blocked Kindly Contact Examplecorp Support Team.");
																	} else {
																		General.ShowDialogue(context, "ICD 9-10",
																				"Invalid Username or Password.");
																	}
																}
															});
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}.execute();
									}
								} else {
									// A missing username is reported first, otherwise a missing
									// password, and focus moves to the empty field.
									if (edt_username.getText().toString().trim()
											.length() <= 0) {
										General.ShowDialogue(context, "ICD 9-10",
												"Please enter Username.");
										edt_password.clearFocus();
										edt_username.requestFocus();
									} else if (edt_password.getText().toString()
											.trim().length() <= 0) {
										edt_username.clearFocus();
										edt_password.requestFocus();
										General.ShowDialogue(context, "ICD 9-10",
												"Please enter Password.");
									}
								}
							    return true;
							} catch (Exception e) {
								e.printStackTrace();
								return false;
							}
						}
						return false;
					}
				});
				
				btn_login.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if (edt_username.getText().toString().length() > 0
									&& edt_password.getText().toString()
											.length() > 0) {
								General.hidesoftkeypad(context);
								if (!General.isInternetconnected(context)) {
									General.ShowDialogue(context, "ICD 9-10",
											"Internet is not available.");
								} else {
									final String plainPassword = edt_password
											.getText().toString().trim();
									
					    			 encodeData = RSA.encrypt(stringToPublicKey(strpublicKey), plainPassword);
						    		 base64Strng = Base64.encodeToString(encodeData, Base64.DEFAULT).replaceAll("\n", "");
						    		 
						    		 if(ispasssave){
						    			 encrypted_paswrd = pass;
						    		 }else{
						    			 encrypted_paswrd = base64Strng;
						    		 }
						    		 
									new LoginCall(context,
											edt_username.getText().toString().trim(), encrypted_paswrd) {
										@Override
										public void getLoginResult(
												final String Result) {
											try {
												new Handler(Looper
														.getMainLooper())
														.post(new Runnable() {
															@Override
															public void run() {
																// The button path trims the result: "Success" logs
																// in, "fail" is an invalid login, then connectivity
																// is rechecked, an empty string gets a generic
																// error, and any other text is shown as a network
																// problem.
																if (Result
																		.trim()
																		.equalsIgnoreCase(
																				"Success")) {
																	if (checkbox_rememberme
																			.isChecked()) {
																		Preferences
																				.writeString(
																						getApplicationContext(),
																						"UserName_key",
																						edt_username
																								.getText()
																								.toString()
																								.trim());
																		Preferences
																				.writeString(
																						getApplicationContext(),
																						"PassWord_key",
																						encrypted_paswrd);
																	} else {
																		Preferences
																				.writeString(
																						getApplicationContext(),
																						"UserName_key",
																						"");
																		Preferences
																				.writeString(
																						getApplicationContext(),
																						"PassWord_key",
																						"");
																	}
																	popupwindow
																			.dismiss();
																	Intent intent = new Intent(
																			AdvertisementActivity.this,
																			Icd910converter_Dashboard.class);
																	startActivity(intent);
																	overridePendingTransition(
																			R.anim.activity_enter_from_right,
																			R.anim.activity_exit_out_left);
																} else if (Result
																		.trim()
																		.equalsIgnoreCase(
																				"fail")) {
																	General.ShowDialogue(
																			context,
																			"ICD 9-10",
																			"Invalid Username or Password.");
																} else if (!General
																		.isInternetconnected(context)) {
																	General.ShowDialogue(
																			context,
																			"ICD 9-10",
																			"Internet is not available.");
																} else if (Result
																		.trim()
																		.equals("")) {
																	General.ShowDialogue(
																			context,
																			"ICD 9-10",
																			"Sorry, something went wrong.Try again.");
																} else {
																	General.ShowDialogue(
																			context,
																			"ICD 9-10",
																			"Please check your network connection.");
																}
															}
														});
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}.execute();
								}
							} else {
								if (edt_username.getText().toString().trim()
										.length() <= 0) {
									General.ShowDialogue(context, "ICD 9-10",
											"Please enter Username.");
									edt_password.clearFocus();
									edt_username.requestFocus();
								} else if (edt_password.getText().toString()
										.trim().length() <= 0) {
									General.ShowDialogue(context, "ICD 9-10",
											"Please enter Password.");
									edt_username.clearFocus();
									edt_password.requestFocus();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
				// Touching the label flips the checkbox's state; returning false lets the label
				// handle the touch as well.
				rememberchck_tv.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View view, MotionEvent event) {
						try {
							if (checkbox_rememberme.isChecked()) {
								checkbox_rememberme.setChecked(false);
							} else {
								checkbox_rememberme.setChecked(true);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						return false;
					}
				});
				
				// A touch on the outer layout dismisses the popup; returning false passes the
				// event on.
				layout.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						popupwindow.dismiss();
						return false;
					}
				});

				// Focusable lets the popup's fields take keyboard input; ADJUST_PAN shifts the
				// content up rather than resizing it when the keyboard opens.
				popupwindow.setTouchable(true);
				popupwindow.setFocusable(true);
				popupwindow
						.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				popupwindow.setBackgroundDrawable(new ColorDrawable(
						android.graphics.Color.TRANSPARENT));
				popupwindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
				popupwindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
				popupwindow.setAnimationStyle(R.style.PopUpAnimation);
				popupwindow.setContentView(popupView);
				if (!popupwindow.isShowing()) {
					popupwindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
				}
				// The dismiss listener clears General.ispopupvisible so the next login tap can
				// build the popup again.
				popupwindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {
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
	 * Turns PEM or bare Base64 text into an RSA PublicKey parsed from X.509 SubjectPublicKeyInfo
	 * bytes. An unknown algorithm or malformed key is logged and gives null; both login paths pass
	 * the result straight to RSA.encrypt.
	 */
	public static PublicKey stringToPublicKey(String publicKeyString) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		PublicKey publicKey;
		try {
			String RSAKey = publicKeyString;
			// strip the PEM header and footer
			if(RSAKey.contains("-----BEGIN PUBLIC KEY-----") || RSAKey.contains("-----END PUBLIC KEY-----")) 
			{
				RSAKey = RSAKey.replace("-----BEGIN PUBLIC KEY-----", "");
				RSAKey = RSAKey.replace("-----END PUBLIC KEY-----", "");
			}
			
			// decode it using Base64 and get it as byte[]
			byte[] publicKeyBytes = Base64.decode(RSAKey, Base64.DEFAULT);
			
			// now feed this to the X509EncodedKeySpec class
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
			
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			publicKey = keyFactory.generatePublic(keySpec);
		} catch (NoSuchAlgorithmException |  InvalidKeySpecException e) {
			e.printStackTrace();
			publicKey = null;
		}

		return publicKey;
	}
	
	/**
	 * Converts dp to pixels with densityDpi / 160 in integer math: 10 dp at 320 dpi gives 3200 /
	 * 160 = 20, while at 420 dpi 4200 / 160 truncates 26.25 to 26. Returns 0 if the metrics lookup
	 * throws.
	 */
	public int getDPI(int dp) {
		int density = 0;
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			density = dp * metrics.densityDpi / 160;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return density;
	}

	/**
	 * Diagonal in inches rounded up: width / xdpi and height / ydpi give each side in inches,
	 * combined by Pythagoras. Example: 720 by 1280 pixels at 320 dpi gives 2.25 and 4.0 inches, a
	 * diagonal near 4.59, reported as 5.
	 */
	private int getScreenInInches() {
		Display d = this.getWindowManager().getDefaultDisplay();
		int realWidth;
		int realHeight;
		int inches;

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		realWidth = d.getWidth();
		realHeight = d.getHeight();
		inches = (int) Math.ceil(Math.sqrt(Math.pow(realWidth / dm.xdpi, 2)
				+ Math.pow(realHeight / dm.ydpi, 2)));
		return inches;
	}

	/**
	 * Asks whether stored ICD-10 entries should become favorites. Yes sends their codes to the
	 * server and a background task encrypts each returned header row into FAVICD10; No drops both
	 * tables. Either way login data is cleared and the register menu opens.
	 */
	public void ShowTextAlert() {
		try {
			mConnection = new DBConnection(AdvertisementActivity.this);
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dia_for_db_prompt);
			TextView tv_title = (TextView) dialog
					.findViewById(R.id.tv_title);
			TextView tv_dec = (TextView) dialog.findViewById(R.id.tv_dec);
			TextView tv_note = (TextView) dialog
					.findViewById(R.id.tv_note);
			TextView tv_yes = (TextView) dialog.findViewById(R.id.tv_yes);
			TextView tv_no = (TextView) dialog.findViewById(R.id.tv_no);

			tv_yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					ArrayList<SearchItems> GetListof10 = mConnection
							.showAllListof10_();
					if (GetListof10 != null && GetListof10.size() > 0) {
						Code = "";
						// One code is used as is; several are joined with commas and the last
						// character cut, so codes A and B give "A,B," and then "A,B".
						if (GetListof10.size() == 1) {
							Code = GetListof10.get(0).code;
						} else {
							for (int i = 0; i < GetListof10.size(); i++) {
									Code += GetListof10.get(i).code + ",";
							}
							// drop the trailing separator
							Code = Code.trim().substring(0, Code.length() - 1);
						}
						// onPreExecute runs on the main thread, showing the progress dialog and
						// calling CreateTableforicd10; doInBackground only makes the SOAP call;
						// onPostExecute writes rows and closes the dialog. The codes are already
						// captured in Code before this starts.
						new AsyncTask<Void, Void, Void>() {
							SoapObject objResponse;
							ProgressDialog pdialog;
							DBConnection mConn = null;
							{
								objResponse = null;
							}

							protected void onPreExecute() {
								try {
									pdialog = ProgressDialog
											.show(AdvertisementActivity.this ,"",
													"Loading, please wait.");					
									mConn = new DBConnection(AdvertisementActivity.this);
									mConn.CreateTableforicd10();
								} catch (Exception e) {
									e.printStackTrace();
								}
								super.onPreExecute();
							}

							protected Void doInBackground(Void[] params) {
								try {
									objResponse = getICD9and10Headers(Code);
								} catch (Exception localException) {
									localException.printStackTrace();
								}
								return null;
							}

							protected void onPostExecute(Void result) {
								try {
									if (objResponse != null
											&& objResponse.getPropertyCount() > 0) {
										for (int i = 0; i < objResponse
												.getPropertyCount(); i++) {
											SoapObject soapobj = (SoapObject) objResponse
													.getProperty(i);
											// Missing properties become empty strings, and
											// ksoap2's "anyType{}" text for an empty element is
											// removed, so blank server fields are stored empty.
											String code = (soapobj.hasProperty("CODE")) ? soapobj
													.getPropertyAsString(
															"CODE")
													.toString()
													.replace("anyType{}",
															"") : "";
											String cDescription = (soapobj
													.hasProperty("DESCRIPTION")) ? soapobj
													.getPropertyAsString(
															"DESCRIPTION")
													.toString()
													.replace("anyType{}", "")
													: "";
											String pcode = (soapobj
													.hasProperty("PARENT_CODE")) ? soapobj
													.getPropertyAsString(
															"PARENT_CODE")
													.toString()
													.replace("anyType{}",
															"") : "";
											String pDescription = (soapobj
													.hasProperty("PARENT_DESCRIPTION")) ? soapobj
													.getPropertyAsString(
															"PARENT_DESCRIPTION")
													.toString()
													.replace("anyType{}", "")
													: "";

											// Same column order and encryption as the convert
											// button's rewrite: code, description, parent code,
											// parent description, each under General.Key with
											// apostrophes turned into backticks first.
											String sql = "insert into FAVICD10 (Code , Description,ParentCode, ParentDesc) values('"
													+ AES.encrypt(General.Key ,
															code.trim()
																	.replace(
																			"'",
																			"`"))
													+ "', '"
													+ AES.encrypt(General.Key ,
															cDescription
																	.trim()
																	.replace(
																			"'",
																			"`"))
													+ "', '"
													+ AES.encrypt(General.Key ,
															pcode.trim()
																	.replace(
																					"'",
																					"`"))
													+ "', '"
													+ AES.encrypt(General.Key ,
															pDescription
																	.trim()
																	.replace(
																			"'",
																			"`"))
													+ "');";
											mConn = new DBConnection(AdvertisementActivity.this);
									    	mConn.insertItem(sql);
										}
									}
									pdialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
								super.onPostExecute(result);
							}
						}.execute(new Void[0]);
					}
					// Runs right after the task is started, not after it finishes, so the register
					// menu appears while rows may still be arriving.
					General.clearloginData();
					advertivisemwnt_lay.setVisibility(View.GONE);
					Regristation_lyn.setVisibility(View.VISIBLE);
					isregvisible = true;
					Main_register_lyn.setVisibility(View.VISIBLE);
				}
			});

			tv_no.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					mConnection = new DBConnection(
							AdvertisementActivity.this);
					// DropTable910 removes both stored code tables; this is the permanent loss the
					// dialog's note warns about.
					mConnection.DropTable910();
					General.clearloginData();
					advertivisemwnt_lay.setVisibility(View.GONE);
					Regristation_lyn.setVisibility(View.VISIBLE);
					isregvisible = true;
					Main_register_lyn.setVisibility(View.VISIBLE);
				}
			});

			tv_title.setText("ICD 9-10");
			tv_dec.setText("Do you want to send your Recent ICD codes to Favorites?");
			tv_note.setText("NOTE: Selecting 'No' will permanently delete your previous data.");
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a non-cancelable message rendered as HTML, so "<br>" breaks the line. OK routes by
	 * promptType: LimitExceed opens the sign-up form with the existing-user email cleared, and
	 * NotRegistered opens it with that email moved into the sign-up email field. Any other type
	 * just closes the dialog.
	 */
	public void ShowAlertPromt(final String promptType, String strMessage) {
		try {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.info_dialogue);
			TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
			TextView tv_dec = (TextView) dialog.findViewById(R.id.tv_dec);
			TextView tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
			dialog.setCancelable(false);

			tv_ok.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (promptType.equalsIgnoreCase("LimitExceed")) {
						email_lyn.setVisibility(View.GONE);
						edit_reg_email.setText("");
						Main_Signup_lyn.setVisibility(View.VISIBLE);
						Signup_sc.fullScroll(ScrollView.FOCUS_UP);
						isSignUpvisible = true;
						isalreadyregVisible = false;
					} else if (promptType.equalsIgnoreCase("NotRegistered")) {
						email_lyn.setVisibility(View.GONE);
						Main_Signup_lyn.setVisibility(View.VISIBLE);
						Signup_sc.fullScroll(ScrollView.FOCUS_UP);
						isSignUpvisible = true;
						isalreadyregVisible = false;
						String email = edit_reg_email.getText().toString()
								.trim();
						edit_email.setText(email);
						edit_reg_email.setText("");
					}
				}
			});

			tv_title.setText("ICD 9-10");
			tv_dec.setText(Html.fromHtml(strMessage));
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean is_Validemail(String email) {
		Pattern pNormal;

		Matcher mNormal;
		String EMAIL_PATTERN_NORMAL_PATTERN = "^[_A-Za-z0-9.-[\\w+][\\w&][\\w^][\\w~][\\w{][\\w}]]+(\\.[_A-Za-z0-9-.]+)*@[A-Za-z0-9.]+(\\.[A-Za-z0-9.]+)*(\\.[A-Za-z]{2,})$";
		try {
			pNormal = Pattern.compile(EMAIL_PATTERN_NORMAL_PATTERN);
			mNormal = pNormal.matcher(email);
		} catch (Exception e) {

			mNormal = null;
			e.printStackTrace();
		}
		return (mNormal.matches());
	}

	public void setonRefreshListener(UpdateBanner mBannerCall) {
		this.mBannerCall = mBannerCall;
	}

	/**
	 * Strips the formatted phone back to digits by deleting indexes 9, 5, 4 and 0, highest first
	 * so earlier deletions do not shift later ones: "(123) 456-7890" becomes "1234567890". Input
	 * shorter than ten characters throws inside, and the method returns an empty string.
	 */
	private String getPhNoFormatRefocus(String formattedPhone) {
		String phne = "";
		try {
			StringBuffer string_with_dash_removed = new StringBuffer(
					formattedPhone.toString());
			string_with_dash_removed.deleteCharAt(9);
			string_with_dash_removed.deleteCharAt(5);
			string_with_dash_removed.deleteCharAt(4);
			string_with_dash_removed.deleteCharAt(0);
			phne = string_with_dash_removed.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phne;
	}
	
	/**
	 * Calls the GetICD9and10Headers service through Connection1 with the comma-joined codes and a
	 * key from General.getEncryptedKey, returning the response object, or null when anything
	 * throws.
	 */
	private SoapObject getICD9and10Headers(String icdCodes) {
		SoapObject objRespServer = null;
		try {
			String strKey = General.getEncryptedKey("YOUR_SERVICE_KEY");
			Connection1 mConnectMTBC = new Connection1("GetICD9and10Headers" , context);
			mConnectMTBC.addProperties("ICDCode" , icdCodes.trim());
			mConnectMTBC.addProperties("Key" , strKey.trim());
			mConnectMTBC.Connect();
			 objRespServer =  mConnectMTBC.Result();
		} catch (Exception e) {
			System.out.println(""+e);
		}
		return objRespServer;
	}
	
}
