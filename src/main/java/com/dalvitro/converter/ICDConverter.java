/*
 * A shared visibility flag: screens call activityResumed and activityPaused from their lifecycle,
 * and isActivityInBackground reports the latest call, so a pause with no resume after it reads as
 * background.
 */
package com.dalvitro.converter;

/**
 * Written for this project from its callers: whether one of the app's screens is in the
 * foreground (the screens report their pause and resume here), and the first-launch flag.
 */
public class ICDConverter {

	public static boolean isAppinBgFromOtherState;
	public static boolean isfirstTimeLaunched = true;
	private static boolean activityVisible;

	public static void activityResumed() {
		activityVisible = true;
	}

	public static void activityPaused() {
		activityVisible = false;
	}

	public static boolean isActivityInBackground() {
		return !activityVisible;
	}

}
