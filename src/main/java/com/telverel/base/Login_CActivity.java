/*
 * Signs in with a username and password in two server requests: a POST with a=sign returns a
 * ctt_token and share_uid, and on retCode "0" a GET with a=get fetches the profile. Its share_uid,
 * display_name and share_avatar are saved before the screen finishes with result -1. The isClik
 * flag and loading dialog 1 cover both requests, and the failure paths and the second reply clear
 * them. A link opens FindpassActivity.
 */
package com.telverel.base;

import android.app.Dialog;
import android.content.Intent;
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
import com.telverel.utils.Utils;
import com.telverel.utils.preference.PreferenceUtil;

import org.json.JSONObject;

public class Login_CActivity extends BaseActivity implements AppCallback {
	/**
	 * Set when a login request starts; while set, further taps on the login button are ignored.
	 */
	boolean isClik = false;
	private EditText name_edit, password_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_c_layout);
		initView();
	}

	private void initView() {
		name_edit = (EditText) findViewById(R.id.name_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.login).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order, so an empty name is reported before an empty password, and
				// nothing is sent until both are filled.
				if (TextUtils.isEmpty(name_edit.getText().toString())) {
					Utils.toast("请输入用户名");
				} else if (TextUtils.isEmpty(password_edit.getText().toString())) {
					Utils.toast("请输入密码");
				} else if (!isClik) {
					isClik = true;
					showDialog(1);
					HttpParameters parameters = new HttpParameters();
					parameters.add("m", "user");
					parameters.add("a", "sign");
					// Credentials go as headers; add carries only the m and a values.
					parameters.addHeader("username", name_edit.getText()
							.toString());
					parameters.addHeader("password", password_edit.getText()
							.toString());
					CApplication.getInstance().request(HttpManager.HttpType.POST, RequestId.USER_LOGIN_ID,
							"https://www.news-portal.example/appv2.php?", parameters, Login_CActivity.this);
				}
			}
		});
		findViewById(R.id.findpass).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Login_CActivity.this,
						FindpassActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onSuccess(int id, Object result) {
		// An empty reply still enters the switch and there fails to parse, so the failure path
		// also runs.
		if (TextUtils.isEmpty(result.toString())) {
			Utils.toast("服务器异常！");
		}
		switch (id) {
		case RequestId.USER_LOGIN_ID:
			try {
				JSONObject object = new JSONObject(result.toString());
				// getString throws if retCode, share_uid or ctt_token is missing, which sends
				// control to the failure path after the catch.
				if (object.getString("retCode").equals("0")) {
					String share_uid = object.getString("share_uid");
					String token = object.getString("ctt_token");
					PreferenceUtil.getInstance().saveString("APP_TOKEN", token);
					PreferenceUtil.getInstance().saveString("user_id",
							share_uid);
					// The typed name is stored for now; the profile reply replaces it with
					// display_name.
					PreferenceUtil.getInstance().saveString("user_name",
							name_edit.getText().toString());
					HttpParameters parameters = new HttpParameters();
					parameters.add("m", "user");
					parameters.add("a", "get");
					CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.USER_LOGIN_GET_ID,
							"http://www.news-portal.example/appv2.php?", parameters, this);
					// Leaves the case with the flag and dialog still set until the profile reply.
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An empty, unreadable or refused reply ends this attempt, so the user can try again.
			isClik = false;
			removeDialog(1);
			Utils.toast("登录失败！");
			break;
		case RequestId.USER_LOGIN_GET_ID:
			// Cleared first, since this reply ends the chain whatever it holds; a non-zero retCode
			// then shows nothing and keeps the screen open.
			isClik = false;
			removeDialog(1);
			try {
				JSONObject object = new JSONObject(result.toString());
				if (object.getString("retCode").equals("0")) {
					JSONObject user = object.getJSONObject("user");
					String share_uid = user.getString("share_uid");
					String display_name = user.getString("display_name");
					String avatar_img = user.getString("share_avatar");
					PreferenceUtil.getInstance()
							.saveString("user_id", share_uid);
					PreferenceUtil.getInstance().saveString("user_name",
							display_name);
					PreferenceUtil.getInstance().saveString("user_avatar",
							avatar_img);
					Utils.toast("登录成功");
					// -1 is Activity.RESULT_OK.
					Login_CActivity.this.setResult(-1);
					Login_CActivity.this.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int id, Throwable throwable) {
		switch (id) {
		case RequestId.USER_LOGIN_ID:
		case RequestId.USER_LOGIN_GET_ID:
			isClik = false;
			removeDialog(1);
			if (throwable instanceof NetWorkException) {
				LogUtil.getInstance().d("没有网络连接");
				Utils.toast("网络连接失败，请检查网络设置！");
			} else {
				Utils.toast("登录失败！");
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
		// Dialog 1 is a full-screen loading dialog titled for login; other ids fall back to the
		// base class result.
		Dialog dlg = new Dialog(this, R.style.dialog);
		Window window = dlg.getWindow();
		View view = LayoutInflater.from(this)
				.inflate(R.layout.loading_layout, null);
		window.setContentView(view);
		window.setLayout(CApplication.getScreenWidth(),
				CApplication.getScreenHeight());
		TextView loadingTitle = (TextView) view
				.findViewById(R.id.loading_title);
		switch (id) {
		case 1:
			loadingTitle.setText("正在登录···");
			break;
		default:
			dlg = super.onCreateDialog(id);
			break;
		}
		return dlg;
	}

}
