package com.telverel.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.telverel.base.CApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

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
	 * How long ago a "yyyy-MM-dd HH:mm:ss" time was: 刚刚, N分钟前, N小时前, N天前, or the date
	 * itself after a month. Text in another form is returned as it is.
	 */
	public static String getStandardDate(String time) {
		try {
			long ago = System.currentTimeMillis()
					- new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
			long minutes = ago / 60000;
			if (minutes < 1) {
				return "刚刚";
			} else if (minutes < 60) {
				return minutes + "分钟前";
			} else if (minutes < 24 * 60) {
				return minutes / 60 + "小时前";
			} else if (minutes < 30 * 24 * 60) {
				return minutes / (24 * 60) + "天前";
			}
			return time.substring(0, 10);
		} catch (Exception e) {
			return time == null ? "" : time;
		}
	}

	/**
	 * A time in milliseconds as "MM-dd HH:mm" (the lists' last refresh time).
	 */
	public static String longToString(long time) {
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new java.util.Date(time));
	}

	/**
	 * Density-independent pixels to pixels, rounded.
	 */
	public static int dip2px(Context context, int dip) {
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Today's week of the year, counted as the weekly report counts weeks (ISO: weeks start on
	 * Monday, week 1 holds the year's first Thursday).
	 */
	public static int getWeekOfYear() {
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setMinimalDaysInFirstWeek(4);
		return c.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * True for an 11-digit mobile number starting with 1.
	 */
	public static boolean isMobileNum(String number) {
		return number != null && number.matches("1\\d{10}");
	}

	/**
	 * The folder for the pictures the app saves, created when missing.
	 */
	public static String getCameraPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "telverel");
		dir.mkdirs();
		return dir.getAbsolutePath();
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
