/*
 * Runs a two-step phone login. The code button checks the number and asks YANZHENGMA to send an
 * SMS code, and the submit button sends phone and code to LOGIN_PHONE. Both answers pass through
 * onSuccess, which rejects any retCode other than "0" by showing the server's msg. A login answer
 * stores the token, user id, display name and avatar in preferences, then returns RESULT_OK to the
 * caller and closes.
 */
package com.telverel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telverel.base.BaseActivity;
import com.telverel.base.CApplication;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.RequestId;
import com.telverel.network.RequestUrl;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.PreferenceUtil;

import org.json.JSONObject;

/**
 * Login with a phone number and the code sent to it by SMS; a new number makes a new account.
 */
public class LoginPhoneActivity extends BaseActivity implements AppCallback {

	private EditText phoneEdit, codeEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_phone_layout);
		phoneEdit = (EditText) findViewById(R.id.login_phone);
		codeEdit = (EditText) findViewById(R.id.login_code);
		findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.login_get_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneEdit.getText().toString().trim();
				// The number is checked before any request, so an invalid number sends nothing.
				if (!Utils.isMobileNum(phone)) {
					Utils.toast("请输入正确的手机号");
					return;
				}
				HttpParameters parameters = new HttpParameters();
				parameters.add("phone", phone);
				CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.GET_PHONE_NUMBER,
						RequestUrl.YANZHENGMA, parameters, LoginPhoneActivity.this);
			}
		});
		findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneEdit.getText().toString().trim();
				String code = codeEdit.getText().toString().trim();
				if (!Utils.isMobileNum(phone)) {
					// The number is checked first, then the code must be non-empty; only when both
					// pass is the login sent.
					Utils.toast("请输入正确的手机号");
				} else if (TextUtils.isEmpty(code)) {
					Utils.toast("请输入验证码");
				} else {
					HttpParameters parameters = new HttpParameters();
					parameters.add("phone", phone);
					parameters.add("code", code);
					CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.USER_LOGIN_ID,
							RequestUrl.LOGIN_PHONE, parameters, LoginPhoneActivity.this);
				}
			}
		});
	}

	@Override
	public void onSuccess(int id, Object result) {
		if (TextUtils.isEmpty(result.toString())) {
			Utils.toast("服务器异常！");
			return;
		}
		try {
			JSONObject json = new JSONObject(result.toString());
			// A missing retCode, user object, token or share_uid throws into the catch below,
			// which shows the generic failure toast.
			if (!"0".equals(json.getString("retCode"))) {
				Utils.toast(json.optString("msg"));
			} else if (id == RequestId.GET_PHONE_NUMBER) {
				Utils.toast("验证码已发送");
			} else if (id == RequestId.USER_LOGIN_ID) {
				JSONObject user = json.getJSONObject("user");
				// The token is stored under APP_TOKEN, which MainActivity compares on resume to
				// notice the new session.
				PreferenceUtil.getInstance().saveString("APP_TOKEN", json.getString("ctt_token"));
				PreferenceUtil.getInstance().saveString("user_id", json.getString("share_uid"));
				// optString leaves the name and avatar empty when the user object lacks them.
				PreferenceUtil.getInstance().saveString("user_name", user.optString("display_name"));
				PreferenceUtil.getInstance().saveString("user_avatar", user.optString("share_avatar"));
				Utils.toast("登录成功");
				// RESULT_OK tells a screen that opened this one for a result that the login went
				// through.
				setResult(RESULT_OK);
				finish();
			}
		} catch (Exception e) {
			Utils.toast("获取数据失败！");
		}
	}

	@Override
	public void onException(int id, Throwable exception) {
		if (exception instanceof NetWorkException) {
			Utils.toast("网络连接失败，请检查网络设置！");
		} else {
			Utils.toast("获取数据失败！");
		}
	}

	@Override
	public boolean isValidate() {
		return true;
	}
}
