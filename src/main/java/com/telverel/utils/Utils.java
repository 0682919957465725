package com.telverel.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.telverel.base.CApplication;

/**
 * Small helpers shared by the screens.
 */
public class Utils {

	public static void toast(String text) {
		Toast.makeText(CApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
	}

	public static void toast(int res) {
		Toast.makeText(CApplication.getInstance(), res, Toast.LENGTH_SHORT).show();
	}

	/**
	 * True when a network is connected.
	 */
	public static boolean checkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * A meta-data value of the application from the manifest, or null.
	 */
	public static String getMetaValue(Context context, String name) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			return meta == null ? null : meta.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
