/*
 * Writes debug and error messages under one tag only when the build's LOG_DEBUG flag is set.
 * String.valueOf lets null or any object be passed as the message.
 */
package com.telverel.utils;

import android.util.Log;

import com.telverel.BuildConfig;

/**
 * Debug logging, written only in builds with LOG_DEBUG.
 */
public class LogUtil {

	private static final String TAG = "telverel";
	private static LogUtil logUtil;

	public static LogUtil getInstance() {
		if (logUtil == null) {
			logUtil = new LogUtil();
		}
		return logUtil;
	}

	public void d(Object msg) {
		if (BuildConfig.LOG_DEBUG) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public void e(Object msg) {
		if (BuildConfig.LOG_DEBUG) {
			Log.e(TAG, String.valueOf(msg));
		}
	}
}
