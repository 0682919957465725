package com.telverel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions: the listener hears at once when they are already granted,
 * otherwise after the activity forwards the answer to onRequestPermissionsResult.
 */
public class XPermissionUtils {

	public interface OnPermissionListener {
		void onPermissionGranted();

		void onPermissionDenied();
	}

	private static int mRequestCode = -1;
	private static OnPermissionListener mListener;

	public static void requestPermissions(Context context, int requestCode, String[] permissions,
			OnPermissionListener listener) {
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions) {
			// checkPermission with this process's ids works for any Context, not only an activity.
			if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
				denied.add(permission);
			}
		}
		if (denied.isEmpty()) {
			listener.onPermissionGranted();
		} else if (context instanceof Activity) {
			// Only one request is tracked. Another before the answer replaces this listener and
			// request code.
			mRequestCode = requestCode;
			mListener = listener;
			((Activity) context).requestPermissions(denied.toArray(new String[denied.size()]), requestCode);
		} else {
			// Without an activity nothing can be asked, so missing permissions count as denied.
			listener.onPermissionDenied();
		}
	}

	/**
	 * The answer to a request made here, forwarded by the activity.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (mListener == null || requestCode != mRequestCode) {
			return;
		}
		OnPermissionListener listener = mListener;
		// Cleared before calling, so one answer reaches the listener only once.
		mListener = null;
		// A single refusal makes the whole request denied.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				listener.onPermissionDenied();
				return;
			}
		}
		listener.onPermissionGranted();
	}
}
