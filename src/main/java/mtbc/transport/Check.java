/*
 * Reports whether the app came from an installer by asking the package manager for its installer
 * name; a lookup error or an empty name both yield false.
 */
package mtbc.transport;

import android.content.Context;
import android.text.TextUtils;

public class Check {

	public boolean isStoreVersion(Context context) {
		String installer = null;
		boolean isStoreVersion = false;
		try {
			installer = context.getPackageManager().getInstallerPackageName(
					context.getPackageName());
		} catch (Throwable e) {
			isStoreVersion = false;
		}
		if (!TextUtils.isEmpty(installer)) {
			isStoreVersion = true;
		} else {
			isStoreVersion = false;
		}

		return isStoreVersion;
	}
}
