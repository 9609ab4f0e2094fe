/*
 * Wraps Android SharedPreferences with static typed read and write helpers keyed by string. Each
 * typed helper fetches the app's default preferences from the given Context and stores them in the
 * shared static fields. Writes use a synchronous commit. Strings are trimmed and encrypted with
 * AES under General.Key on write, and decrypted when read back non-empty. getPreferences and
 * getEditor instead open a separate private file named by PREF_NAME, so values there are distinct
 * from those the typed helpers store.
 */
package com.dalvitro.converter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {
	public static final int MODE=Context.MODE_PRIVATE;
	public static final String PREF_NAME="CONVERTER_PREF";
	/**
	 * Static state reassigned by the constructor and by every typed helper, so each call works on
	 * the preferences of the Context it was last given.
	 */
	private static SharedPreferences.Editor mEditor;
	private static SharedPreferences mPrefs;
	public Preferences(Context context)
	{
		mPrefs=  PreferenceManager.getDefaultSharedPreferences(context);
		mEditor=mPrefs.edit();
	}
	public static void writeBoolean(Context context, String key, boolean value) {
		mPrefs=  PreferenceManager.getDefaultSharedPreferences(context);
		mEditor=mPrefs.edit();
		mEditor.putBoolean(key, value).commit();
	}

	public static boolean readBoolean(Context context, String key,
			boolean defaultValue) {
		mPrefs=  PreferenceManager.getDefaultSharedPreferences(context);
		mEditor=mPrefs.edit();
		return mPrefs.getBoolean(key, defaultValue);
	}

	public static void writeInteger(Context context, String key, int value) {
		mPrefs=  PreferenceManager.getDefaultSharedPreferences(context);
		mEditor=mPrefs.edit();
		mEditor.putInt(key, value).commit();
	}

	public static int readInteger(Context context, String key, int defaultValue) {
		mPrefs=  PreferenceManager.getDefaultSharedPreferences(context);
		mEditor=mPrefs.edit();
		return mPrefs.getInt(key, defaultValue);
	}

	public static void writeString(Context context, String key, String value)
	{
		mPrefs=  PreferenceManager.getDefaultSharedPreferences(context);
		mEditor=mPrefs.edit();
		// value must not be null, because it is trimmed before encryption; surrounding spaces are
		// never stored, so readString gives back the trimmed text.
		String encryptedValue = AES.encrypt(General.Key,value.trim());
		mEditor.putString(key, encryptedValue).commit();
	}

	public static String readString(Context context, String key, String defaultValue) {
		mPrefs=  PreferenceManager.getDefaultSharedPreferences(context);
		mEditor=mPrefs.edit();
		// A missing key returns the default as given, and an empty stored value returns "" without
		// decrypting. Otherwise the stored text is trimmed and then decrypted.
		if(!mPrefs.contains(key))
		return defaultValue;
		if(!mPrefs.getString(key, defaultValue).equals(""))
		return AES.decrypt(General.Key,mPrefs.getString(key, defaultValue).trim());
		else return "";
	}
	/* Re-stores the current value of the key in encrypted form */
	public static void readandwriteString(Context context, String key, String defaultValue) {
		mPrefs=  PreferenceManager.getDefaultSharedPreferences(context);
		mEditor=mPrefs.edit();
		// If the key is missing, getString yields defaultValue, so a missing key with default
		// "abc" stores the encrypted form of "abc". An empty stored value or empty default leaves
		// the preferences unchanged, and a null default with a missing key throws on equals.
		if(!mPrefs.getString(key, defaultValue).equals("")){
			
			String encryptedValue = AES.encrypt(General.Key,mPrefs.getString(key, defaultValue).trim());
			         mEditor.putString(key, encryptedValue).commit();
			return ;
		}
	}
	

	public static void writeFloat(Context context, String key, float value) {
		mPrefs=  PreferenceManager.getDefaultSharedPreferences(context);
		mEditor=mPrefs.edit();
		mEditor.putFloat(key, value).commit();
	}

	public static float readFloat(Context context, String key, float defaultValue) {
		mPrefs=  PreferenceManager.getDefaultSharedPreferences(context);
		mEditor=mPrefs.edit();
		return mPrefs.getFloat(key, defaultValue);
	}

	public static void writeLong(Context context, String key, long value) {
		mPrefs=  PreferenceManager.getDefaultSharedPreferences(context);
		mEditor=mPrefs.edit();
		mEditor.putLong(key, value).commit();
	}

	public static long readLong(Context context, String key, long defaultValue) {
		mPrefs=  PreferenceManager.getDefaultSharedPreferences(context);
		mEditor=mPrefs.edit();
		return mPrefs.getLong(key, defaultValue);
	}
	public static SharedPreferences getPreferences(Context context)
	{
	    return context.getSharedPreferences(
	             PREF_NAME, MODE);   
	}

	public static SharedPreferences.Editor getEditor( Context context)
	{
	 return getPreferences(context).edit();
	}

}
