// Stand-in for support-v4 r7's ActivityCompat: r7's own public members plus requestPermissions, which r7 lacks.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Helpers for Activity features of newer platforms. invalidateOptionsMenu and startActivities
 * behave as in r7 (r7's TaskStackBuilder calls the latter); requestPermissions is as later
 * support libraries have it.
 */
public class ActivityCompat {

	public ActivityCompat() {
	}

	/** Asks the activity to rebuild its options menu; false where the platform cannot. */
	public static boolean invalidateOptionsMenu(Activity activity) {
		if (Build.VERSION.SDK_INT >= 11) {
			activity.invalidateOptionsMenu();
			return true;
		}
		return false;
	}

	/** Starts the intents as one task stack; false where the platform cannot. */
	public static boolean startActivities(Activity activity, Intent[] intents) {
		if (Build.VERSION.SDK_INT >= 11) {
			activity.startActivities(intents);
			return true;
		}
		return false;
	}

	/**
	 * Asks the user for the permissions; the answer comes to the activity's
	 * onRequestPermissionsResult with the request code.
	 */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		// Always calls the platform; the support library answers below API 23 itself.
		activity.requestPermissions(permissions, requestCode);
	}
}
