/*
 * Collects name, phone, company and job in a form anchored to the bottom of the screen, and passes
 * them to an UpListener once none of them is empty. The constructor runs init before it stores the
 * listener. That order works because the submit handler reads the field only when clicked.
 * Submitting does not close the dialog, so the caller decides when to dismiss it.
 */
package com.telverel.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telverel.R;
import com.telverel.utils.Utils;

public class HuodongDialog extends Dialog {

    private View popView;
    private UpListener listener;
    /**
     * The four inputs are checked in this order: name, phone, company, job.
     */
    EditText mingzi, dianhua, chanpin, zhiwu;

    public HuodongDialog(final Context context, UpListener listener) {
        super(context, R.style.dialog4);
        init(context);
        this.listener = listener;
    }

    private void init(final Context context) {
        popView = getLayoutInflater().inflate(R.layout.banner_dialog_layout, null);
        // The keyboard starts hidden, and the window resizes to make room when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setGravity(Gravity.BOTTOM);
        mingzi = (EditText) popView.findViewById(R.id.mingzi);
        dianhua = (EditText) popView.findViewById(R.id.dianhua);
        chanpin = (EditText) popView.findViewById(R.id.chanpin);
        zhiwu = (EditText) popView.findViewById(R.id.zhiwu);
        popView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popView.findViewById(R.id.zhuce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first empty field shows its toast. TextUtils.isEmpty lets through text
                // made only of spaces.
                if (TextUtils.isEmpty(mingzi.getText().toString())) {
                    Utils.toast("请输入真实姓名");
                } else if (TextUtils.isEmpty(dianhua.getText().toString())) {
                    Utils.toast("请输入联系电话");
                } else if (TextUtils.isEmpty(chanpin.getText().toString())) {
                    Utils.toast("请输入公司名称");
                } else if (TextUtils.isEmpty(zhiwu.getText().toString())) {
                    Utils.toast("请输入职务名称");
                } else {
                    if (listener != null) {
                        // The text is read again here, so the listener gets what the boxes hold at
                        // tap time. With no listener, a complete form does nothing.
                        listener.onComplete(mingzi.getText().toString(), dianhua.getText().toString(), chanpin.getText().toString(), zhiwu.getText().toString());
                    }
                }
            }
        });
        setCanceledOnTouchOutside(true);
        setContentView(popView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void show() {
        super.show();
    }

    public interface UpListener {
        void onComplete(String name, String phone, String company, String job);
    }
}
