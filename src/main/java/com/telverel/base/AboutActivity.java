/*
 * Shows the about screen with a close control, and fills the version view with "v " followed by
 * the installed package's versionName.
 */
package com.telverel.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telverel.R;

public class AboutActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.about_layout);
		TextView tv_versions = (TextView) this.findViewById(R.id.tv_versions);
		this.findViewById(R.id.login_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AboutActivity.this.finish();
					}
				});
		PackageManager pm = this.getPackageManager();
		// If the package lookup throws NameNotFoundException, the trace is printed and the version
		// view keeps its layout text.
		try {
			String versionName = pm.getPackageInfo(this.getPackageName(), 0).versionName;
			tv_versions.setText("v "+versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
