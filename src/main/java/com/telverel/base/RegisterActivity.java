/*
 * Registers an account: the form is checked locally, then one POST with a=reg sends username,
 * email and both passwords as headers. A retCode "0" reply saves the returned ctt_token and
 * share_uid with the typed name and finishes with result -1. Other replies show the server's msg
 * or a fallback. The isClik flag and loading dialog 1 last only for this single request.
 */
package com.telverel.base;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.telverel.R;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.RequestId;
import com.telverel.utils.LogUtil;
import com.telverel.utils.Regex;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.PreferenceUtil;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements AppCallback {

	/**
	 * Blocks a second registration request while one is in flight; cleared by either network
	 * callback.
	 */
	boolean isClik = false;
	private EditText email_edit, name_edit, password, password2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		initView();
	}

	private void initView() {
		name_edit = (EditText) findViewById(R.id.name_edit);
		email_edit = (EditText) findViewById(R.id.email_edit);
		password = (EditText) findViewById(R.id.password);
		password2 = (EditText) findViewById(R.id.password2);
		findViewById(R.id.register).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks stop at the first problem: empty name, empty email, an email not matching
				// Regex.EMAIL_ADDRESS_PATTERN, either password empty, then passwords differing,
				// for example "abc" and "abd".
				if (TextUtils.isEmpty(name_edit.getText().toString())) {
					Utils.toast("请输入用户名");
				} else if (TextUtils.isEmpty(email_edit.getText().toString())) {
					Utils.toast("请输入邮箱");
				} else if (!Regex.EMAIL_ADDRESS_PATTERN.matcher(email_edit
						.getText().toString()).matches()) {
					Utils.toast("邮箱格式错误");
				} else if (TextUtils.isEmpty(password.getText().toString())) {
					Utils.toast("请输入密码");
				} else if (TextUtils.isEmpty(password2.getText().toString())) {
					Utils.toast("请输入密码");
				} else if (!password.getText().toString()
						.equals(password2.getText().toString())) {
					Utils.toast("两次密码不相同");
				} else if (!isClik) {
					isClik = true;
					showDialog(1);
					HttpParameters parameters = new HttpParameters();
					parameters.add("m", "user");
					parameters.add("a", "reg");
					parameters.addHeader("username", name_edit.getText()
							.toString());
					parameters.addHeader("email", email_edit.getText()
							.toString());
					parameters.addHeader("password", password.getText()
							.toString());
					parameters.addHeader("repassword", password2.getText()
							.toString());
					CApplication.getInstance().request(HttpManager.HttpType.POST, RequestId.USER_REG_ID,
							"https://www.news-portal.example/appv2.php?", parameters, RegisterActivity.this);
				}
			}
		});
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onSuccess(int id, Object result) {
		// An empty reply still reaches the switch, where parsing fails, so a second failure toast
		// follows.
		if (TextUtils.isEmpty(result.toString())) {
			Utils.toast("服务器异常！");
		}
		switch (id) {
		case RequestId.USER_REG_ID:
			// Cleared before parsing, since this reply ends the attempt whether it succeeds or
			// not.
			isClik = false;
			removeDialog(1);
			try {
				JSONObject object = new JSONObject(result.toString());
				if (object.getString("retCode").equals("0")) {
					String share_uid = object.getString("share_uid");
					String token = object.getString("ctt_token");
					PreferenceUtil.getInstance().saveString("APP_TOKEN", token);
					PreferenceUtil.getInstance().saveString("user_id",
							share_uid);
					PreferenceUtil.getInstance().saveString("user_name",
							name_edit.getText().toString());
					Utils.toast("注册成功");
					// -1 is Activity.RESULT_OK.
					RegisterActivity.this.setResult(-1);
					RegisterActivity.this.finish();
				} else {
					// optString falls back to the generic message when the reply has no msg.
					Utils.toast(object.optString("msg", "注册失败！"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.toast("注册失败！");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int id, Throwable throwable) {
		switch (id) {
		case RequestId.USER_REG_ID:
			isClik = false;
			removeDialog(1);
			if (throwable instanceof NetWorkException) {
				LogUtil.getInstance().d("没有网络连接");
				Utils.toast("网络连接失败，请检查网络设置！");
			} else {
				Utils.toast("注册失败！");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean isValidate() {
		return true;
	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		// Dialog 1 is a full-screen loading dialog titled for registration; other ids use the base
		// class result.
		Dialog dlg = new Dialog(this, R.style.dialog);
		Window window = dlg.getWindow();
		View view = LayoutInflater.from(this)
				.inflate(R.layout.loading_layout, null);
		window.setContentView(view);
		window.setLayout(CApplication.getScreenWidth(),
				CApplication.getScreenHeight());
		TextView loadingTitle = (TextView) view.findViewById(R.id.loading_title);
		switch (id) {
		case 1:
			loadingTitle.setText("正在注册···");
			break;
		default:
			dlg = super.onCreateDialog(id);
			break;
		}
		return dlg;
	}
}
