/*
 * Shows a pop-up built from the banner layout with a close button and a button that opens
 * RuzhuActivity. The constructor does all setup through init. init inflates the view, edits the
 * window's own attribute object and pushes it back with onWindowAttributesChanged, wires both
 * buttons, and then sets the content at the display's width.
 */
package com.telverel.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telverel.NoDoubleClickListener;
import com.telverel.R;
import com.telverel.map.RuzhuActivity;

public class BannerDialog extends Dialog {

    private View popView;

    public BannerDialog(final Context context) {
        super(context, R.style.dialog4);
        init(context);
    }

    private void init(final Context context) {
        popView = getLayoutInflater().inflate(R.layout.banner_dialog_layout, null);
        final Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The vertical offset is the full display height in pixels, read from the deprecated
        // Display getter.
        wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
        popView.findViewById(R.id.close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dismiss();
            }
        });
        popView.findViewById(R.id.zhuce).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The activity starts from the context given to the constructor, and the dialog
                // closes only after startActivity returns.
                Intent intent = new Intent(context, RuzhuActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });
        onWindowAttributesChanged(wl);
        setCanceledOnTouchOutside(true);
        // Width is fixed to the display's pixel width instead of MATCH_PARENT, while height fills
        // the parent.
        setContentView(popView, new LinearLayout.LayoutParams(window.getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void show() {
        super.show();
    }
}
