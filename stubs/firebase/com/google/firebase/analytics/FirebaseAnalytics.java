/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), written for
 * this project: only the members the app uses. It records and sends nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {

	private static FirebaseAnalytics instance;

	private FirebaseAnalytics() {
	}

	/**
	 * Ignores the context, which the real getInstance uses to set up Firebase.
	 */
	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	/** Analytics events go nowhere in this build. */
	public void logEvent(String name, Bundle params) {
	}
}
