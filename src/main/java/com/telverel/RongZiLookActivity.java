package com.telverel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.telverel.Dialog.MSDialog3;
import com.telverel.base.BaseActivity;
import com.telverel.utils.Utils;

/**
 * The picture of a day's financing report that the list made (extra "path", a PNG file), with a
 * button that shares it.
 */
public class RongZiLookActivity extends BaseActivity {

	String path;
	private MSDialog3 dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rongzi_look_layout);
		path = getIntent().getStringExtra("path");
		findViewById(R.id.look_back).setOnClickListener(new RongZiLookFinishListener(this));
		findViewById(R.id.look_share).setOnClickListener(new RongZiLookShowDialogListener(this));
		// decodeFile gives null both for a missing file and for one it cannot decode, so a null
		// path and an unreadable file both end at the toast with no image set.
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			((ImageView) findViewById(R.id.look_image)).setImageBitmap(bitmap);
		} else {
			Utils.toast("图片不存在");
		}
	}

	/** The share sheet for the picture. */
	void showNewDialog() {
		// The dialog is built once and reused, but setShare runs on every open.
		if (dialog == null) {
			dialog = new MSDialog3(this);
		}
		dialog.setShare(path);
		dialog.show();
	}
}
