/*
 * Keeps time stamps as strings by key in a private preferences file, reached through one lazily
 * created instance. setTime stores a value and getTime returns it, or null if nothing was stored.
 */
package com.telverel.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.telverel.base.CApplication;

/**
 * Stores time stamps in shared preferences.
 */
public class TimeStampUtil {

	/**
	 * Name of the preferences file; separate from the one UpdateTime uses.
	 */
	private final static String PREFERENCE_NAME = "Time_Stamp";

	private static TimeStampUtil preferenceUtil = null;
	private SharedPreferences sp;

	private TimeStampUtil() {
		this.init();
	}

	private void init() {
		if (sp == null) {
			try {
				sp = CApplication.getInstance().getSharedPreferences(
						PREFERENCE_NAME, Context.MODE_PRIVATE);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static TimeStampUtil getInstance() {
		// The first call constructs the instance and opens the file; later calls return the same
		// object.
		if (preferenceUtil == null) {
			preferenceUtil = new TimeStampUtil();
			return preferenceUtil;
		}

		return preferenceUtil;
	}

	public void setTime(String key, final String time) {
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(key, time);
		// commit blocks until the value is written; storing again under a key overwrites it.
		ed.commit();
	}

	public String getTime(String key) {
		// Null means no stamp was ever saved for this key.
		return sp.getString(key, null);
	}

}
