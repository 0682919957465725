// Stand-in for support-v4's ContextCompat (absent from r7): the one member the app calls.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

/**
 * Helpers for Context features of newer platforms, as later support libraries have them.
 */
public class ContextCompat {

	/**
	 * Whether this process holds the permission: PackageManager.PERMISSION_GRANTED or
	 * PERMISSION_DENIED.
	 */
	public static int checkSelfPermission(Context context, String permission) {
		if (permission == null) {
			throw new IllegalArgumentException("permission is null");
		}
		return context.checkPermission(permission, Process.myPid(), Process.myUid());
	}
}
