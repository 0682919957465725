/*
 * Base lifecycle for screens: onCreate drops the window title, onResume and onPause report the
 * page to Umeng statistics, and dialog id 1 is built on demand. Subclasses call super.onCreate
 * before setContentView, because requestWindowFeature must run before any content is added.
 */
package com.telverel.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telverel.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of the app's plain screens: no title bar (each layout has its own), page statistics, and
 * the full-screen loading dialog 1.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any other id falls back to Activity's default handling.
		if (id != 1) {
			return super.onCreateDialog(id);
		}
		Dialog dlg = new Dialog(this, R.style.dialog);
		Window window = dlg.getWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.loading_layout, null);
		window.setContentView(view);
		// Sized from the screen metrics held by CApplication, so the loading layout covers the
		// whole screen.
		window.setLayout(CApplication.getScreenWidth(), CApplication.getScreenHeight());
		((TextView) view.findViewById(R.id.loading_title)).setText(R.string.loading_data);
		return dlg;
	}
}
