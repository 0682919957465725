/*
 * Keeps last update times as longs by key in a private preferences file, shared through one lazily
 * created instance. setTime writes a value and getTime reads it back, with 0 when absent.
 */
package com.telverel.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.telverel.base.CApplication;

/**
 * Stores last update times in shared preferences.
 */
public class UpdateTime {

	/**
	 * Name of the preferences file; distinct from TimeStampUtil's string-based store.
	 */
	private final static String PREFERENCE_NAME = "Update_Time";

	private static UpdateTime preferenceUtil = null;
	private SharedPreferences sp;

	private UpdateTime() {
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

	public static UpdateTime getInstance() {
		// Only the first call constructs the instance; every later call returns it.
		if (preferenceUtil == null) {
			preferenceUtil = new UpdateTime();
			return preferenceUtil;
		}

		return preferenceUtil;
	}

	public void setTime(String key, long timelong) {
		SharedPreferences.Editor ed = sp.edit();
		ed.putLong(key, timelong);
		// Written synchronously with commit, replacing any older time under the key.
		ed.commit();
	}

	public long getTime(String key) {
		// A key never set reads as 0, which cannot be told apart from a stored 0.
		return sp.getLong(key, 0l);
	}

}
