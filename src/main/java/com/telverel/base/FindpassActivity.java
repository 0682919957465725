/*
 * Sends a password reset request for an entered email. The send button checks that the email is
 * non-empty and matches Regex.EMAIL_ADDRESS_PATTERN. Unless a request is already pending, it then
 * shows loading dialog 1 and POSTs with request id 3000. Both id-3000 callbacks clear isClik and
 * remove the dialog, so a new send is possible after any outcome.
 */
package com.telverel.base;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.telverel.R;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.utils.LogUtil;
import com.telverel.utils.Regex;
import com.telverel.utils.Utils;

import org.json.JSONObject;

public class FindpassActivity extends BaseActivity implements AppCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpass_layout);
		initView();
	}

	private EditText email_edit;

	private void initView() {
		email_edit = (EditText) findViewById(R.id.email_edit);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(email_edit.getText().toString())) {
					Utils.toast("请输入邮箱");
				} else if(!Regex.EMAIL_ADDRESS_PATTERN.matcher(email_edit.getText().toString()).matches()){
					Utils.toast("邮箱格式错误");
				}else if(!isClik){
					isClik = true;
					showDialog(1);
					HttpParameters parameters = new HttpParameters();
					parameters.add("m", "user");
					parameters.add("a", "forgot");
					parameters.addHeader("email", email_edit.getText().toString());
					// onSuccess and onException match this literal 3000, so all three must stay
					// equal.
					CApplication.getInstance().request(HttpManager.HttpType.POST, 3000,
							"http://api.example/appv2.php?", parameters, FindpassActivity.this);
				}
				
			}
		});
	}

	@Override
	public boolean isValidate() {
		return true;
	}

	@Override
	public void onSuccess(int id, Object result) {
		// An empty reply toasts a server error, then the parse below throws and the failure toast
		// follows.
		if (TextUtils.isEmpty(result.toString())) {
			Utils.toast("服务器异常！");
		}
		switch (id) {
		case 3000:
			isClik = false;
			removeDialog(1);
			try {
				JSONObject object = new JSONObject(result.toString());
				String isError = object.getString("retCode");
				// retCode "0" toasts and closes the screen, and "401" toasts that the email is
				// unregistered. Any other code or parse error gets the failure toast.
				if (isError.equals("0")) {
					Utils.toast("发送成功");
					finish();
					return;
				} else if (isError.equals("401")) {
					Utils.toast("邮箱未注册");
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Utils.toast("发送失败！");
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = new Dialog(this, R.style.dialog);
		Window window = dlg.getWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.loading_layout,
				null);
		window.setContentView(view);
		window.setLayout(CApplication.getScreenWidth(),
				CApplication.getScreenHeight());
		TextView loadingTitle = (TextView) view.findViewById(R.id.loading_title);
		switch (id) {
		case 1:
			loadingTitle.setText("正在发送···");
			break;
		default:
			dlg = super.onCreateDialog(id);
			break;
		}
		return dlg;
	}

	@Override
	public void onException(int id, Throwable error) {
		switch (id) {
		case 3000:
			isClik = false;
			removeDialog(1);
			if (error instanceof NetWorkException) {
				LogUtil.getInstance().d("没有网络连接");
				Utils.toast("网络连接失败，请检查网络设置！");
			} else {
				Utils.toast("发送失败！");
			}
			break;
		}
	}
	boolean isClik = false;
}
