package com.telverel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.telverel.MainActivity;
import com.telverel.R;

/**
 * The welcome page of the first start: entering the app marks the first run as done, so later
 * starts go straight to the home screen.
 */
public class LandingPageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.landing_layout);
		findViewById(R.id.landing_enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the flag is stored before the home screen
				// starts.
				getSharedPreferences("use", Context.MODE_PRIVATE).edit().putBoolean("isFirst", true).commit();
				startActivity(new Intent(LandingPageActivity.this, MainActivity.class));
				// Finishing removes this page, so Back from the home screen does not return to it.
				finish();
			}
		});
	}
}
