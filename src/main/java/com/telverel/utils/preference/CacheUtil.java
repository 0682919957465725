/*
 * Keeps string values by key in a private preferences file, reached through one lazily created
 * instance. setData writes and getData reads.
 */
package com.telverel.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.telverel.base.CApplication;

/**
 * Stores cached data in shared preferences.
 */
public class CacheUtil {

	/**
	 * Name of the preferences file; every key written by setData lives here.
	 */
	private final static String PREFERENCE_NAME = "Cache_data";

	private static CacheUtil preferenceUtil = null;
	private SharedPreferences sp;

	private CacheUtil() {
		this.init();
	}

	/**
	 * Does anything only while sp is still null, so repeat calls after a successful fetch are
	 * no-ops.
	 */
	public void init() {
		if (sp == null) {
			try {
				sp = CApplication.getInstance()
						.getSharedPreferences(PREFERENCE_NAME,
								Context.MODE_PRIVATE);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static CacheUtil getInstance() {
		// The first call creates the instance, whose constructor opens the preferences file; later
		// calls reuse it.
		if (preferenceUtil == null) {
			preferenceUtil = new CacheUtil();
			return preferenceUtil;
		}

		return preferenceUtil;
	}

	public void setData(String key, final String json) {
		SharedPreferences.Editor ed = sp.edit();
		ed.putString(key, json);
		// commit writes synchronously before returning; a second call with the same key replaces
		// the earlier string.
		ed.commit();
	}

	public String getData(String key) {
		// Returns null for a key that was never set.
		return sp.getString(key, null);
	}

}
