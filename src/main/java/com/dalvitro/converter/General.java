/*
 * Holds the app-wide static state the screens share: login and provider details, the ICD-9 and
 * ICD-10 search and favourite lists, specialty data, paging settings, layout flags and banner
 * images. Screens read and write these fields directly, so a value set on one screen stays for the
 * next until something resets it, and clearloginData resets the login part. Alongside the state
 * are stateless helpers: comparators and a reversal for ordering favourites, lookups of a code in
 * a favourites list or grouped map, dialog, keyboard and connectivity helpers, input filters built
 * on one-character patterns, search-term highlighting and device details.
 */
package com.dalvitro.converter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Written for this project from its callers: the app-wide state the screens share, and small
 * helpers for dialogs, the keyboard, input filters, favourites and device details.
 */
public class General {

	/**
	 * The latest dialog ShowDialogue built. Each call replaces it, so only the newest one can be
	 * reached or dismissed through this field.
	 */
	public static AlertDialog dialog;

	// AES key of the local store and of getEncryptedKey; AdvertisementActivity sets it from R.string.Key.
	public static String Key;
	public static String deviceId = "";
	public static String Username = "";
	public static String Password = "";
	public static String MTBCLink = "";
	public static String isShowBanner = "";
	public static String MTBCBannerID = "";
	public static boolean BannerUpdate;
	public static Bitmap mAdd, mAddland, mBanner, mBannerland;

	public static boolean isuserLogin;
	public static String Practice_Code = "", Location_Code = "", Location_Name = "", Provider_Code = "",
			Provider_FName = "", Provider_LName = "", Practice_State = "", User_Type = "";
	/**
	 * clearloginData assigns a new empty list instead of clearing this one, so a reference taken
	 * earlier still holds the old providers.
	 */
	public static ArrayList<ProviderListData> Provider_list = new ArrayList<ProviderListData>();
	public static String pincode = "";
	public static boolean AlreadyRegistered, afterReg, isfromLauncherActivity;

	public static ArrayList<SearchItems> Fav_icd9_list = new ArrayList<SearchItems>();
	public static ArrayList<SearchItems> Fav_icd9_sortedlist = new ArrayList<SearchItems>();
	public static ArrayList<SearchItems> Fav_icd10_list = new ArrayList<SearchItems>();
	public static ArrayList<SearchItems> Fav_icd10_sortedlist = new ArrayList<SearchItems>();
	public static ArrayList<SearchItems> Fav_icd10_Ungroupsortedlist = new ArrayList<SearchItems>();
	public static ArrayList<SearchItems> MostUsedDiaList = new ArrayList<SearchItems>();
	public static ArrayList<SearchItems> searchItemsData_ICD9 = new ArrayList<SearchItems>();
	public static ArrayList<SearchItems> searchItemsData_ICD10 = new ArrayList<SearchItems>();
	public static Map<String, ArrayList<SearchItems>> withoutsortingFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
	public static Map<String, ArrayList<SearchItems>> SortedFavICD10_Map = new HashMap<String, ArrayList<SearchItems>>();
	public static String filterOption = "Sort by Recently Added";
	public static String order_by = "d";

	public static String speciality_chosed_id = "";
	public static String speciality_chosed_Desc = "";
	public static ArrayList<SpecialityListData> SpecialityList = new ArrayList<SpecialityListData>();
	public static Map<String, ArrayList<SpecialityDiagnosisData>> specialityDiagnosisMap = new HashMap<String, ArrayList<SpecialityDiagnosisData>>();
	public static List<String> SpecialityDiagnosisgroupList = new ArrayList<String>();
	public static String searchspeccode = "";
	public static boolean fromSpec;
	public static String icdcode_type = "";

	public static int Swidth, Sheight;
	/**
	 * Paging of search results: Page_number counts the pages loaded so far, starting at 1, and
	 * Page_size rows are asked for per page. The tests lower Page_size to 7 to get two pages.
	 */
	public static int Page_number = 1;
	public static int Page_size = 50;
	public static boolean ispopupvisible, isShownappListItempoup, isformappedlist, isorientationportrate,
			isBigIdealayoutvisible, isSuggestionslayoutvisible, issuggestionfocus,
			issuggestionfocusfromfeedback, isFromBannerUpdat, fromDashboard;
	public static String suggestedOption = "";

	/**
	 * Compares codes with compareToIgnoreCase, so "v10" and "V10" tie and digits sort before
	 * letters, e.g. "250.00" before "V10". An item with a null code makes the comparison throw
	 * NullPointerException.
	 */
	public static final Comparator<SearchItems> COMPARE_BY_CODE_ACE = new Comparator<SearchItems>() {
		public int compare(SearchItems one, SearchItems other) {
			return one.code.compareToIgnoreCase(other.code);
		}
	};
	public static final Comparator<SearchItems> COMPARE_BY_CODE_DEC = Collections.reverseOrder(COMPARE_BY_CODE_ACE);
	public static final Comparator<SearchItems> COMPARE_BY_DESCRIPTION_ACE = new Comparator<SearchItems>() {
		public int compare(SearchItems one, SearchItems other) {
			return one.title.compareToIgnoreCase(other.title);
		}
	};
	public static final Comparator<SearchItems> COMPARE_BY_DESCRIPTION_DEC = Collections.reverseOrder(COMPARE_BY_DESCRIPTION_ACE);

	/** A new list with the items in reverse order of adding: the latest added first. */
	public static ArrayList<SearchItems> SortByLatsetAdded_Ace(ArrayList<SearchItems> list) {
		// Copies first so the caller's list keeps its order: [A, B, C] gives a new list [C, B, A].
		ArrayList<SearchItems> sorted = new ArrayList<SearchItems>(list);
		Collections.reverse(sorted);
		return sorted;
	}

	public static boolean isCodeExistsInFav(ArrayList<SearchItems> list, String code) {
		for (SearchItems item : list) {
			// Both sides are trimmed and case is ignored, so " i10 " matches "I10". Items with a
			// null code are skipped, but a null code argument throws once an item with a code is
			// reached.
			if (item.code != null && item.code.trim().equalsIgnoreCase(code.trim()))
				return true;
		}
		return false;
	}

	public static boolean iscodeFav(Map<String, ArrayList<SearchItems>> map, String code) {
		// Stops at the first group that holds the code. An empty map, or one whose lists are all
		// empty, gives false.
		for (ArrayList<SearchItems> list : map.values()) {
			if (isCodeExistsInFav(list, code))
				return true;
		}
		return false;
	}

	/** Logs out: the login fields and the logged-in provider's most used codes are reset. */
	public static void clearloginData() {
		isuserLogin = false;
		Practice_Code = "";
		Location_Code = "";
		Location_Name = "";
		Provider_Code = "";
		Provider_FName = "";
		Provider_LName = "";
		Practice_State = "";
		User_Type = "";
		Provider_list = new ArrayList<ProviderListData>();
		MostUsedDiaList = new ArrayList<SearchItems>();
	}

	public static void ShowDialogue(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setMessage(message).setPositiveButton("OK", null);
		dialog = builder.create();
		dialog.show();
	}

	public static void hidesoftkeypad(Context context) {
		// A context that is not an Activity is ignored, because the window token comes from the
		// activity's decor view.
		if (context instanceof Activity) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	public static boolean isInternetconnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, and that counts as
		// offline, as does a network that is known but not connected.
		return info != null && info.isConnected();
	}

	public static boolean isLargeScreen(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** True on a test-keys build or where an Android su binary or Superuser app is present. */
	public static boolean isDeviceRooted() {
		// The build-tag check runs first and needs no file access. The path loop returns at the
		// first file that exists, without checking that it can run.
		if (Build.TAGS != null && Build.TAGS.contains("test-keys"))
			return true;
		String[] paths = { "/system/app/Superuser.apk", "/system/xbin/su", "/system/bin/su",
				"/system/sbin/su", "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su" };
		for (String path : paths) {
			if (new File(path).exists())
				return true;
		}
		return false;
	}

	public static void startInstalledAppDetailsActivity(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse("package:" + activity.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	// Free text: no emoji or other symbols.
	public static void Filteronedittext(EditText editText, int maxLength) {
		// The pattern is tried on one char at a time, so both surrogate halves of an emoji
		// (category Cs) are dropped, along with single-char symbols (So).
		setFilters(editText, maxLength, "[^\\p{Cs}\\p{So}]");
	}

	// User name and password: no white space.
	public static void setFilteronedittext(EditText editText, int maxLength) {
		setFilters(editText, maxLength, "\\S");
	}

	public static void setFilterofedittext(EditText editText, int maxLength) {
		// Sets only a length limit and replaces any filters set before, so it also undoes a
		// character filter set by the other methods.
		editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	public static void setFilteronemailedittext(EditText editText, int maxLength) {
		// The hyphen at the end of the class is literal. Every character other than letters,
		// digits and @ . _ + - is dropped.
		setFilters(editText, maxLength, "[A-Za-z0-9@._+-]");
	}

	public static void setFilteredwithoutdigits(EditText editText, int maxLength) {
		setFilters(editText, maxLength, "\\D");
	}

	/** Keeps only the typed characters that match the one-character pattern, up to maxLength. */
	private static void setFilters(EditText editText, int maxLength, final String allowed) {
		InputFilter characters = new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder kept = new StringBuilder();
				for (int i = start; i < end; i++) {
					// String.matches must match the whole string, so each pattern passed here has
					// to describe exactly one character.
					if (String.valueOf(source.charAt(i)).matches(allowed))
						kept.append(source.charAt(i));
				}
				// Null tells the framework to keep the input as typed. Otherwise the kept
				// characters replace it, e.g. pasting "a b" under \S inserts "ab".
				return kept.length() == end - start ? null : kept;
			}
		};
		// The character filter comes first, so the length limit counts only the characters left
		// after dropping. setFilters replaces any filters the field had.
		editText.setFilters(new InputFilter[] { characters, new InputFilter.LengthFilter(maxLength) });
	}

	/** The text with every case-insensitive occurrence of the query marked. */
	public static CharSequence highlightText(String query, String text) {
		SpannableString spannable = new SpannableString(text);
		int length = query.length();
		// With a zero length, regionMatches succeeds at every index and i += 0 never advances, so
		// without this return the loop below would not end.
		if (length == 0)
			return spannable;
		int i = 0;
		while (i + length <= text.length()) {
			// Passing true to regionMatches ignores case. After a match the scan jumps past it, so
			// marks never overlap: query "aa" in "aaa" marks only 0 to 2.
			if (text.regionMatches(true, i, query, 0, length)) {
				spannable.setSpan(new BackgroundColorSpan(Color.YELLOW), i, i + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				i += length;
			} else
				i++;
		}
		return spannable;
	}

	// The value sent as "Key": AES.encrypt(General.Key, value) (AES/ECB/PKCS5, Base64), trimmed.
	public static String getEncryptedKey(String value) {
		// Key is read at each call, so it has to be set before the first call.
		return AES.encrypt(Key, value).trim();
	}

	public static String getDeviceInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
	}

	public static String getDeviceInfoLong(Context context) {
		// Width and height are the display metrics' pixels for the current orientation, followed
		// by the density in dpi.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return "Manufacturer: " + Build.MANUFACTURER + ", Brand: " + Build.BRAND + ", Model: " + Build.MODEL
				+ ", Device: " + Build.DEVICE + ", Product: " + Build.PRODUCT + ", Android: "
				+ Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + "), Screen: "
				+ metrics.widthPixels + "x" + metrics.heightPixels + " " + metrics.densityDpi + "dpi";
	}

}
