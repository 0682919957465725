package com.telverel;

import android.os.Bundle;

import com.telverel.base.BaseActivity;

/**
 * Shown once a financing report has been sent: a thank-you with a close button.
 */
public class ApplySuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_success_layout);
		// The back arrow and the close button each get their own ApplySuccessFinishListener bound
		// to this screen.
		findViewById(R.id.success_back).setOnClickListener(new ApplySuccessFinishListener(this));
		findViewById(R.id.success_close).setOnClickListener(new ApplySuccessFinishListener(this));
	}
}
