package com.telverel.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.telverel.R;
import com.telverel.base.CApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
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
		// No connectivity service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * How long ago a "yyyy-MM-dd HH:mm:ss" time was: 刚刚, N分钟前, N小时前, N天前, or the date
	 * itself after a month. Text in another form is returned as it is.
	 */
	public static String getStandardDate(String time) {
		try {
			// A time in the future gives a negative difference and shows 刚刚.
			long ago = System.currentTimeMillis()
					- new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
			// Whole minutes, rounded down: 59 s is 刚刚, 90 s is 1分钟前, and 150 minutes is 2小时前.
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
			// The first ten characters, which are the yyyy-MM-dd part of the input.
			return time.substring(0, 10);
		} catch (Exception e) {
			// Any failure, null included, returns the input unchanged, with null given back as "".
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
		// For example, 4 dip at density 1.5 is 6 px, and 3 dip gives 4.5, rounded to 5.
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Today's week of the year, counted as the weekly report counts weeks (ISO: weeks start on
	 * Monday, week 1 holds the year's first Thursday).
	 */
	public static int getWeekOfYear() {
		Calendar c = Calendar.getInstance();
		// Both settings are needed for ISO weeks, because locale defaults may start on Sunday or
		// count a one-day first week. Days at a year's edge can belong to the neighbouring year's
		// week, so late December may give week 1.
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setMinimalDaysInFirstWeek(4);
		return c.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * True for an 11-digit mobile number starting with 1.
	 */
	public static boolean isMobileNum(String number) {
		// matches needs the whole string to fit, so a number with spaces or a twelfth digit fails.
		return number != null && number.matches("1\\d{10}");
	}

	/**
	 * The folder for the pictures the app saves, created when missing.
	 */
	public static String getCameraPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "telverel");
		// Nothing happens when the folder already exists.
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
			// getString gives null when the value is not a string, as with a numeric meta-data
			// value.
			return meta == null ? null : meta.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Deletes a file, or a folder with everything in it (the cache clearing of the 我的 tab).
	 *
	 * @throws FileNotFoundException when nothing is at path (there is nothing to clear)
	 * @throws IOException when a file or folder could not be deleted
	 */
	public static void deletefile(String path) throws FileNotFoundException, IOException {
		File file = new File(path);
		if (!file.exists()) {
			throw new FileNotFoundException(path);
		}
		delete(file);
	}

	private static void delete(File file) throws IOException {
		// listFiles is null for a folder that cannot be read. Then only the folder itself is
		// tried.
		File[] children = file.isDirectory() ? file.listFiles() : null;
		if (children != null) {
			for (File child : children) {
				// Children go first, because a folder must be empty before it can be deleted.
				delete(child);
			}
		}
		// A false from delete is an error only while the file still exists, so a file removed
		// meanwhile passes.
		if (!file.delete() && file.exists()) {
			throw new IOException("cannot delete " + file);
		}
	}

	/**
	 * Compares two dotted version names part by part as numbers ("2.10" is after "2.9"; a missing
	 * part counts as 0, a part that is not a number as 0): 1 when a is later than b, -1 when it is
	 * earlier, 0 when they are the same.
	 */
	public static int compareVersion(String a, String b) {
		// split drops trailing empty parts, and the loop pads with zeros, so "1.2" and "1.2.0"
		// compare equal.
		String[] x = a == null ? new String[0] : a.trim().split("\\.");
		String[] y = b == null ? new String[0] : b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0;
			int q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return p > q ? 1 : -1;
			}
		}
		return 0;
	}

	private static int number(String part) {
		try {
			// A part with letters, such as "3b", counts as 0.
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * A copy of bitmap with its corners rounded to radius pixels (half the width makes a square
	 * picture round). With recycleSource the given bitmap is recycled afterwards.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius, boolean recycleSource) {
		// Always ARGB_8888 so the cut corners can be transparent, whatever the source's config.
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded shape is drawn first. SRC_IN then keeps the picture only where the shape is.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		if (recycleSource && bitmap != out) {
			bitmap.recycle();
		}
		return out;
	}

	/**
	 * Shows the fragment in the view with id R.id.container, replacing the fragment shown there.
	 * Uses the given transaction when there is one, otherwise begins a new one on the manager; the
	 * transaction is committed.
	 */
	public static void ChangeFragment(Fragment fragment, FragmentTransaction transaction,
			FragmentManager manager) {
		// A passed transaction is committed here as well, so the caller must not commit it again
		// afterwards.
		FragmentTransaction t = transaction != null ? transaction : manager.beginTransaction();
		t.replace(R.id.container, fragment);
		// Does not throw after onSaveInstanceState, but the change may be lost when the activity
		// is restored.
		t.commitAllowingStateLoss();
	}
}
