/*
 * Records read flags in a private preferences file through one lazily created instance. Two
 * independent key spaces share that file. Plain ids are stored as given, and subject ids are
 * stored with a "Subject" prefix. So setRead("5") and setSubjectRead("5") set separate flags "5"
 * and "Subject5".
 */
package com.telverel.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telverel.base.CApplication;

public class HaveReadUtil {

	/**
	 * Preferences file holding only boolean read flags.
	 */
	private static final String PREFERENCE_NAME = "have_Read_Preferences";

	private static HaveReadUtil preferenceUtil = null;
	private SharedPreferences sp;

	private HaveReadUtil() {
		init();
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

	public static HaveReadUtil getInstance() {
		if (preferenceUtil == null) {
			// Created on first call; the constructor opens the preferences file once.
			preferenceUtil = new HaveReadUtil();

		}
		return preferenceUtil;
	}

	public void setRead(String id) {
		// Null or empty ids are ignored, so no flag is ever stored under an empty key.
		if (!TextUtils.isEmpty(id)) {
			SharedPreferences.Editor ed = sp.edit();
			ed.putBoolean(id, true);
			ed.commit();
		}
	}
	
	public void setSubjectRead(String id) {
		if (!TextUtils.isEmpty(id)) {
			SharedPreferences.Editor ed = sp.edit();
			// Prefixing keeps subject flags apart from plain ones; id "7" becomes key "Subject7".
			ed.putBoolean("Subject"+id, true);
			ed.commit();
		}
	}

	public boolean isRead(String id) {
		// An id never marked read reports false.
		return sp.getBoolean(id, false);
	}
	
	public boolean isSubjectRead(String id) {
		// Looks up the same prefixed key that setSubjectRead writes.
		return sp.getBoolean("Subject"+id, false);
	}
}
