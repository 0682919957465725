/*
 * Lets a user sign in through WeChat, Sina Weibo or QQ, or move to the account login and
 * registration screens. Tapping a platform button starts a ShareSDK authorization; onComplete then
 * posts the platform's user id, name, avatar and gender to the server. A successful reply is
 * followed by a GET of the user's profile before the screen closes with result -1. The isClik flag
 * and loading dialog 1 span this whole two-request chain, and the failure paths clear both so
 * another button can be tapped.
 */
package com.telverel.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.telverel.R;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.RequestId;
import com.telverel.utils.LogUtil;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.PreferenceUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements PlatformActionListener, AppCallback {

	/**
	 * Set when a platform button starts an attempt and cleared on cancel, error, request exception
	 * or a finished or failed server reply; while set, further platform taps are ignored.
	 */
	boolean isClik = false;
	/**
	 * Filled from the platform's stored user data in threeLogin and saved to preferences only when
	 * the first server reply has retCode "0".
	 */
	String username, login_token, avatar_img;
	Platform platform;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		ShareSDK.initSDK(this);
		TextView re_text = (TextView) findViewById(R.id.re_text);
		TextView login_text = (TextView) findViewById(R.id.login_text);
		// setFlags replaces every paint flag, dropping anti-aliasing, so it is switched back on
		// right after; the same order is used for login_text.
		re_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		re_text.getPaint().setAntiAlias(true);
		
		login_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		login_text.getPaint().setAntiAlias(true);
		
		re_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						RegisterActivity.class);
				startActivity(intent);
			}
		});
		login_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						Login_CActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.login_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final LinearLayout login_wechat = (LinearLayout) findViewById(R.id.login_wechat);
		final LinearLayout login_sina = (LinearLayout) findViewById(R.id.login_sina);
		final LinearLayout login_qq = (LinearLayout) findViewById(R.id.login_qq);

		// Each platform button marks itself with the selected background, resets the other two,
		// then authorizes; the three handlers differ only in which platform and button they use.
		login_wechat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isClik) {
					isClik = true;
					login_wechat.setBackgroundResource(R.drawable.login_button_bg_r);
					login_sina.setBackgroundResource(R.drawable.login_button_bg);
					login_qq.setBackgroundResource(R.drawable.login_button_bg);
					authorize(ShareSDK.getPlatform(Wechat.NAME));
				}
			}
		});
		login_sina.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isClik) {
					isClik = true;
					login_wechat.setBackgroundResource(R.drawable.login_button_bg);
					login_sina.setBackgroundResource(R.drawable.login_button_bg_r);
					login_qq.setBackgroundResource(R.drawable.login_button_bg);
					authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
				}
			}
		});
		login_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isClik) {
					isClik = true;
					login_wechat.setBackgroundResource(R.drawable.login_button_bg);
					login_sina.setBackgroundResource(R.drawable.login_button_bg);
					login_qq.setBackgroundResource(R.drawable.login_button_bg_r);
					authorize(ShareSDK.getPlatform(QQ.NAME));
				}
			}
		});
	}

	/** 授权、登录 */
	private void authorize(Platform plat) {
		// Dialog 1 is the loading dialog built in onCreateDialog; it stays up until a callback
		// below removes it.
		showDialog(1);
		if (plat != null) {
			// Clearing any stored authorization makes the platform ask the user again instead of
			// reusing a previous account.
			plat.removeAccount(true);
			plat.removeAccount();
			plat.setPlatformActionListener(this);
			plat.SSOSetting(false);
			// Requests the current user's profile, authorizing first; the outcome arrives at
			// onComplete, onCancel or onError through the listener set above.
			plat.showUser(null);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// The dialog and toast are touched through runOnUiThread so they run on the UI thread
		// whatever thread the SDK calls back on.
		LoginActivity.this.runOnUiThread(new Runnable() {
			public void run() {
				isClik = false;
				try {
					removeDialog(1);
					Utils.toast("取消授权");
					LogUtil.getInstance().e("取消授权");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// If building the request throws, only the flag is reset here.
		try {
			threeLogin(platform);
		} catch (Exception e) {
			e.printStackTrace();
			isClik = false;
		}
	}

	/**
	 * Sends the server login for the authorized platform; the reply comes back to onSuccess or
	 * onException under USER_AUTHORIZE_LOGIN_ID.
	 */
	private void threeLogin(Platform platform) throws Exception {
		this.platform = platform;
		String platformName = platform.getName();
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "user");
		parameters.add("a", "login");
		// regType tells the server which platform the id belongs to; any other platform name would
		// send no regType header.
		if (platformName.equals(QQ.NAME)) {
			parameters.addHeader("regType", "qq");
		} else if (platformName.equals(SinaWeibo.NAME)) {
			parameters.addHeader("regType", "weibo");
		} else if (platformName.equals(Wechat.NAME)) {
			parameters.addHeader("regType", "weixin");
		}
		username = platform.getDb().getUserName();
		avatar_img = platform.getDb().getUserIcon();
		login_token = platform.getDb().getToken();
		// connectid is the platform's own user id, read from the same stored data as the name,
		// avatar and token.
		parameters.addHeader("connectid", platform.getDb().getUserId());
		parameters.addHeader("username", username);
		parameters.addHeader("avatar_img", avatar_img);
		String gender = platform.getDb().getUserGender();
		// Gender maps "m" to "1", "f" to "0" and an empty value to "2"; any other non-empty value,
		// say "x", sends no gender header at all.
		if (!TextUtils.isEmpty(gender)) {
			if (gender.equals("m"))
				parameters.addHeader("gender", "1");
			else if (gender.equals("f"))
				parameters.addHeader("gender", "0");
		} else {
			parameters.addHeader("gender", "2");
		}
		CApplication.getInstance().request(HttpManager.HttpType.POST, RequestId.USER_AUTHORIZE_LOGIN_ID,
				"https://www.news-portal.example/appv2.php?", parameters, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		isClik = false;
		throwable.printStackTrace();
		LoginActivity.this.runOnUiThread(new Runnable() {
			public void run() {
				try {
					removeDialog(1);
					Utils.toast("授权失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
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
			loadingTitle.setText("正在授权登录···");
			break;
		// Other ids drop the dialog built above and use the base class result instead.
		default:
			dlg = super.onCreateDialog(id);
			break;
		}
		return dlg;
	}

	@Override
	public void onSuccess(int id, Object result) {
		// An empty reply still goes on into the switch, where it is handled as a failure.
		if (TextUtils.isEmpty(result.toString())) {
			Utils.toast("服务器异常！");
		}
		switch (id) {
		case RequestId.USER_AUTHORIZE_LOGIN_ID:
			if (!TextUtils.isEmpty(result.toString())) {
				try {
					JSONObject object = new JSONObject(result.toString());
					// getString throws when retCode or a later key is missing, which the catch
					// turns into the failure path below.
					if (object.getString("retCode").equals("0")) {
						String share_uid = object.getString("share_uid");
						String token = object.getString("ctt_token");
						PreferenceUtil.getInstance().saveString("APP_TOKEN",
								token);
						PreferenceUtil.getInstance().saveString("user_id",
								share_uid);
						PreferenceUtil.getInstance()
								.saveString("user_name", username);
						PreferenceUtil.getInstance().saveString("user_avatar",
								avatar_img);
						// The platform token is kept apart from APP_TOKEN, which holds the
						// server's ctt_token.
						PreferenceUtil.getInstance().saveString(
								"Login_APP_TOKEN", login_token);
						HttpParameters parameters = new HttpParameters();
						parameters.add("m", "user");
						parameters.add("a", "get");
						// Second step: fetch the server's profile after the token is saved; the
						// flag and dialog stay set until that reply arrives.
						CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.USER_LOGIN_GET_ID,
								"http://www.news-portal.example/appv2.php?", parameters, this);
						// Breaking here skips the failure handling that follows the try.
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// An empty, unreadable or refused reply ends this attempt, so the user can try again.
			isClik = false;
			removeDialog(1);
			Utils.toast("登录失败！");
			break;
		case RequestId.USER_LOGIN_GET_ID:
			// The chain ends with this reply, so the flag and dialog are cleared whatever it
			// holds.
			isClik = false;
			removeDialog(1);
			try {
				JSONObject object = new JSONObject(result.toString());
				if (object.getString("retCode").equals("0")) {
					JSONObject user = object.getJSONObject("user");
					String share_uid = user.getString("share_uid");
					String display_name = user.getString("display_name");
					// The server profile overwrites the user_id, name and avatar saved from the
					// platform data in the first step.
					String avatar_img = user.getString("share_avatar");
					PreferenceUtil.getInstance()
							.saveString("user_id", share_uid);
					PreferenceUtil.getInstance().saveString("user_name",
							display_name);
					PreferenceUtil.getInstance().saveString("user_avatar",
							avatar_img);
					Utils.toast("登录成功");
					// -1 is Activity.RESULT_OK; a non-zero retCode here shows nothing and leaves
					// the screen open.
					LoginActivity.this.setResult(-1);
					LoginActivity.this.finish();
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
	public void onResume() {
		super.onResume();
		// Closes this screen when stored state counts as logged in, for example on returning from
		// the account login or registration screen after it saved a login.
		if (PreferenceUtil.getInstance().isLogin()) {
			finish();
		}
	}

	@Override
	public void onException(int id, Throwable throwable) {
		switch (id) {
		case RequestId.USER_AUTHORIZE_LOGIN_ID:
		case RequestId.USER_LOGIN_GET_ID:
			isClik = false;
			removeDialog(1);
			// NetWorkException gets the network message; any other throwable gets a generic
			// failure toast.
			if (throwable instanceof NetWorkException) {
				LogUtil.getInstance().d("没有网络连接");
				Utils.toast("网络连接失败，请检查网络设置！");
			} else {
				Utils.toast("登录失败失败！");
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

}
