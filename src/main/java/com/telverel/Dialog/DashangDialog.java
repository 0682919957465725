/*
 * Shows the wenjuan layout as a centered dialog that closes from its right_image button or a touch
 * outside it.
 */
package com.telverel.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telverel.R;

public class DashangDialog extends Dialog {

    View popView;

    public DashangDialog(final Context context) {
        super(context, R.style.dialog4);
        init(context);
    }

    private void init(Context context) {
        popView = getLayoutInflater().inflate(R.layout.wenjuan_dialog_layout, null);
        // Gravity is set on the window before any content is added; the content then fills the
        // window with MATCH_PARENT in both directions.
        getWindow().setGravity(Gravity.CENTER);
        popView.findViewById(R.id.right_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
        setContentView(popView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * show only calls the Dialog version and adds no behaviour.
     */
    @Override
    public void show() {
        super.show();
    }
}
