package com.telverel.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telverel.base.CApplication;

/**
 * The app's settings and login state in shared preferences. A user is logged in while a session
 * token is stored.
 */
public class PreferenceUtil {

	private final static String PREFERENCE_NAME = "Telverel_data";
	private final static String NEW_COUNT = "new_msg_count";

	private static PreferenceUtil preferenceUtil = null;

	private PreferenceUtil() {
	}

	public static PreferenceUtil getInstance() {
		if (preferenceUtil == null) {
			preferenceUtil = new PreferenceUtil();
		}
		return preferenceUtil;
	}

	/**
	 * The preferences of the running application.
	 */
	private SharedPreferences sp() {
		return CApplication.getInstance().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return sp().getString(key, defValue);
	}

	public void saveString(String key, String value) {
		sp().edit().putString(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp().getBoolean(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		sp().edit().putBoolean(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return sp().getInt(key, defValue);
	}

	public void remove(String key) {
		sp().edit().remove(key).commit();
	}

	public boolean isLogin() {
		return !TextUtils.isEmpty(sp().getString("APP_TOKEN", null));
	}

	/**
	 * The number of unread messages.
	 */
	public int getNew() {
		return sp().getInt(NEW_COUNT, 0);
	}

	public void setNew(int count) {
		sp().edit().putInt(NEW_COUNT, count).commit();
	}

	public void removeNew(int count) {
		setNew(Math.max(0, getNew() - count));
	}

	/**
	 * Clears the unread count; the rest of the settings stay.
	 */
	public void removeAll() {
		remove(NEW_COUNT);
	}
}
