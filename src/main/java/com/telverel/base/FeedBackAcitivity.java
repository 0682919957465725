/*
 * Collects a phone number and feedback text and posts them to the server. The send button
 * validates in order: phone present, phone accepted by Utils.isMobileNum, text present. It stops
 * at the first failure with a toast; otherwise it shows a spinner and sends a POST. Both callbacks
 * dismiss the spinner, and success closes the screen shortly after a thank-you toast.
 */
package com.telverel.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telverel.R;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.RequestId;
import com.telverel.utils.LogUtil;
import com.telverel.utils.Utils;

import org.json.JSONObject;

public class FeedBackAcitivity extends BaseActivity implements AppCallback {

	private EditText mComment;
	private ProgressDialog dialog;
	private EditText phone_eidt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		setTitle("意见反馈");
		init();
	}

	public void init() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(phone_eidt.getText().toString())) {
					Utils.toast("请输入手机号！");
					return;
				}else if(!Utils.isMobileNum(phone_eidt.getText().toString().trim())){
					Utils.toast("手机号输入有误，请检查！");
					return;
				}else if (TextUtils.isEmpty(mComment.getText().toString())) {
					Utils.toast("请输入内容！");
					return;
				}
				loading("正在发送...");
				HttpParameters parameters = new HttpParameters();
				parameters.add("m", "user");
				parameters.add("a", "sgt");
				// The trimmed phone and the untrimmed content go through addHeader, while m and a
				// go through add.
				parameters.addHeader("phone", phone_eidt.getText().toString()
						.trim());
				parameters.addHeader("content", mComment.getText().toString());
				CApplication.getInstance().request(HttpManager.HttpType.POST, RequestId.USER_FEEDBACK_ID,
						"http://api.example/appv2.php?", parameters,
						FeedBackAcitivity.this);
			}
		});
		num_text = (TextView) findViewById(R.id.num_text);
		mComment = (EditText) findViewById(R.id.content);
		phone_eidt = (EditText) findViewById(R.id.phone_eidt);
		mComment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This shows 200 minus (start + 1) only while start + 1 is at most 200.
				// afterTextChanged then overwrites the value.
				int c = start + 1;
				if (c <= 200) {
					num_text.setText(200 - c + "");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Remaining count is 200 minus the full length: 35 characters show 165, and a
				// length over 200 would show a negative number.
				num_text.setText(200 - s.length() + "");
			}
		});
	}

	TextView num_text;

	/**
	 * Each call creates a fresh spinner and stores it in dialog, which both callbacks dismiss.
	 */
	private void loading(String content) {
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(content);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {

			}
		});
		dialog.show();
	}

	@Override
	public boolean isValidate() {
		return true;
	}

	@Override
	public void onSuccess(int id, Object result) {
		if (dialog != null) {
			dialog.dismiss();
		}
		switch (id) {
		case RequestId.USER_FEEDBACK_ID:
			try {
				// Success needs JSON whose retCode is the string "0". Bad JSON, a missing key or
				// any other code falls through to the failure toast.
				JSONObject jsonObject = new JSONObject(result.toString());
				String isSuccess = jsonObject.getString("retCode");
				if (isSuccess.equals("0")) {
					Utils.toast("发送成功，感谢您的反馈！");
					// finish is posted 800 ms later, after the toast; the return skips the failure
					// toast.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							finish();
						}
					}, 800);
					return;
				}
			} catch (Exception e) {
			}
			Utils.toast("发送失败，请重试");
			break;
		}
	}

	@Override
	public void onException(int id, Throwable error) {
		if (dialog != null) {
			dialog.dismiss();
		}
		switch (id) {
		case RequestId.USER_FEEDBACK_ID:
			if (error instanceof NetWorkException) {
				LogUtil.getInstance().d("没有网络连接");
				Utils.toast("网络连接失败，请检查网络设置！");
			} else {
				Utils.toast("发送失败，请重试");
			}
			break;
		}
	}
}
