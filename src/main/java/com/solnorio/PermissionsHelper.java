/*
 * Keeps one activity and the permission names it needs. checkPermissions reads the current grant
 * state, requestPermissions shows the system request, and the activity's result callback passes
 * its arrays to areAllRequiredPermissionsGranted. An empty set of permissions counts as granted in
 * both checks.
 */
package com.solnorio;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Written for this project from its caller: checks and requests a set of runtime permissions for
 * an activity.
 */
public class PermissionsHelper {

	private final Activity activity;
	private final String[] permissions;

	public PermissionsHelper(Activity activity, String... permissions) {
		this.activity = activity;
		this.permissions = permissions;
	}

	/** True when every permission is granted. */
	public boolean checkPermissions() {
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}

	public void requestPermissions(int requestCode) {
		// The answer arrives in the activity's onRequestPermissionsResult with the same
		// requestCode.
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}

	/** True when the answer to a request grants every permission this helper needs. */
	public boolean areAllRequiredPermissionsGranted(String[] requested, int[] grantResults) {
		for (String permission : permissions) {
			boolean granted = false;
			// Matches by name instead of by position, bounded by the shorter array, so extra or
			// reordered entries do no harm. An empty answer, as from a cancelled request, gives
			// false whenever any permission is required.
			for (int i = 0; i < requested.length && i < grantResults.length; i++) {
				if (requested[i].equals(permission) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
					granted = true;
			}
			if (!granted)
				return false;
		}
		return true;
	}

}
