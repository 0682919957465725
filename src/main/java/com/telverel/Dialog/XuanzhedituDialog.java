/*
 * Builds a bottom sheet of map choices in the constructor, so the dialog is ready to show as soon
 * as it is created. Each of the two map rows closes the sheet and then reports its type to the
 * listener, while cancel only closes it.
 */
package com.telverel.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telverel.R;

/**
 * Bottom sheet that asks which map app to navigate with: Amap answers ditu(0), Baidu Maps
 * ditu(1); each choice, cancel or a touch outside closes it.
 */
public class XuanzhedituDialog extends Dialog {

	public interface XuanzheListener {
		void ditu(int type);
	}

	private final XuanzheListener listener;

	public XuanzhedituDialog(Context context, XuanzheListener listener) {
		super(context, R.style.main_menu_dialog);
		this.listener = listener;
		init();
	}

	private void init() {
		Window window = getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		// Gravity BOTTOM anchors the window at the bottom edge of the screen.
		wl.gravity = Gravity.BOTTOM;
		onWindowAttributesChanged(wl);
		setCanceledOnTouchOutside(true);
		View view = getLayoutInflater().inflate(R.layout.xuanzheditu_dialog, null);
		view.findViewById(R.id.ditu_gaode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(0);
			}
		});
		view.findViewById(R.id.ditu_baidu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(1);
			}
		});
		view.findViewById(R.id.ditu_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The content takes the default display's full width and its own content height.
		setContentView(view, new LinearLayout.LayoutParams(window.getWindowManager().getDefaultDisplay()
				.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private void choose(int type) {
		// The sheet is dismissed before the listener runs, so a listener that opens another screen
		// finds it already closed; with a null listener the tap only closes it.
		dismiss();
		if (listener != null) {
			listener.ditu(type);
		}
	}
}
