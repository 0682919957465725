/*
 * Covers each way into an account: the password form, registration, password recovery by email,
 * and third-party login through ShareSDK. Each test drives a form with typed text and clicks
 * against the test backend, then checks the toasts, progress dialog 1, the saved preferences and
 * what the backend recorded, including that credential routes went over https. A failed attempt
 * must free the form for another try.
 */
package com.telverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telverel.base.FindpassActivity;
import com.telverel.base.LoginActivity;
import com.telverel.base.Login_CActivity;
import com.telverel.base.RegisterActivity;
import com.telverel.utils.preference.PreferenceUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Casts without checking, so id must name an EditText on that activity.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Gives null when the key was never saved.
	 */
	private static String pref(String key) {
		return PreferenceUtil.getInstance().getString(key, null);
	}

	@Test
	public void passwordLoginFromTheLoginScreen() {
		Backend backend = TestBackend.get();
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = controller.get();
		login.findViewById(R.id.login_text).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(Login_CActivity.class.getName(), next.getComponent().getClassName());

		Login_CActivity form = Robolectric.buildActivity(Login_CActivity.class, next).setup().get();
		type(form, R.id.name_edit, "zhaolei");
		type(form, R.id.password_edit, "wrong");
		// Progress dialog 1 is removed once a reply is handled, so its absence marks the end of
		// the attempt.
		form.findViewById(R.id.login).performClick(); // refused: the form is free for another try
		TestBackend.waitFor(() -> shadowOf(form).getDialogById(1) == null);
		assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
		type(form, R.id.password_edit, "pw-zhaolei");
		// Only user/get is down while this tap is handled; the attempt ends with the network toast
		// and removes the dialog.
		TestBackend.whileRoute("user/get", TestBackend.DOWN, () -> {
			form.findViewById(R.id.login).performClick();
			TestBackend.waitFor(() -> shadowOf(form).getDialogById(1) == null);
		});
		assertEquals("网络连接失败，请检查网络设置！", ShadowToast.getTextOfLatestToast());
		// Counts the routes served so far, so the check below looks for user/get among this
		// attempt's requests only.
		int before = backend.served.size();
		form.findViewById(R.id.login).performClick();
		TestBackend.waitFor(form::isFinishing);
		assertTrue(backend.secure.contains("user/sign")); // the password goes over https

		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertTrue(PreferenceUtil.getInstance().isLogin());
		assertEquals("7", pref("user_id"));
		assertEquals("赵磊", pref("user_name")); // the display name from user/get
		assertTrue(new ArrayList<>(backend.served).subList(before, backend.served.size()).contains("user/get"));
		// Pausing and resuming the login screen after the form has logged in makes it finish.
		controller.pause().resume();
		assertTrue(login.isFinishing());
	}

	@Test
	public void registrationChecksTheFormAndRefusesATakenName() {
		Backend backend = TestBackend.get();
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(reg, R.id.name_edit, "zhaolei");
		type(reg, R.id.email_edit, "zhaolei-at-test");
		type(reg, R.id.password, "secret1");
		type(reg, R.id.password2, "secret1");
		// An email without a domain part gets the format toast.
		reg.findViewById(R.id.register).performClick();
		assertEquals("邮箱格式错误", ShadowToast.getTextOfLatestToast());

		type(reg, R.id.email_edit, "sunli@test.example");
		// A valid form shows progress dialog 1; the backend refuses the taken name, so the screen
		// stays open and no login is stored.
		reg.findViewById(R.id.register).performClick();
		assertNotNull(shadowOf(reg).getDialogById(1));
		TestBackend.waitFor(() -> shadowOf(reg).getDialogById(1) == null); // removeDialog(1) on the reply
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(reg.isFinishing());
		assertFalse(PreferenceUtil.getInstance().isLogin());

		type(reg, R.id.name_edit, "sunli");
		reg.findViewById(R.id.register).performClick();
		TestBackend.waitFor(reg::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		assertTrue(PreferenceUtil.getInstance().isLogin());
		assertEquals("sunli", pref("user_name"));
		// The saved user id must match the id the backend gave the new account.
		assertEquals(Backend.str(backend.find("users", "username", "sunli"), "id"), pref("user_id"));
		assertTrue(backend.secure.contains("user/reg"));
	}

	@Test
	public void findPasswordKnowsOnlyRegisteredEmails() {
		TestBackend.get();
		FindpassActivity find = Robolectric.buildActivity(FindpassActivity.class).setup().get();
		// Only an email of a registered user is accepted; this one gets the unregistered toast and
		// the screen stays.
		type(find, R.id.email_edit, "nobody@test.example");
		find.findViewById(R.id.send).performClick();
		TestBackend.waitFor(() -> "邮箱未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(find.isFinishing());

		type(find, R.id.email_edit, "zhaolei@test.example");
		find.findViewById(R.id.send).performClick();
		TestBackend.waitFor(find::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thirdPartyLoginCancelsWithoutAnAccountAndLogsInWithOne() {
		Backend backend = TestBackend.get();
		// reset leaves no account, so the QQ tap ends as a cancelled authorization.
		ShareSDK.reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_qq).performClick();
		TestBackend.waitFor(() -> "取消授权".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(PreferenceUtil.getInstance().isLogin());

		// The WeChat account ShareSDK hands over on the next authorization; its fields feed the
		// login request.
		PlatformDb account = new PlatformDb();
		account.put(PlatformDb.USER_ID, "wx-openid-1");
		account.put(PlatformDb.USER_NAME, "微信用户甲");
		account.put(PlatformDb.USER_ICON, "http://www.newsapp.example/img/avatar.png");
		account.put(PlatformDb.TOKEN, "wx-token-1");
		account.put(PlatformDb.USER_GENDER, "f");
		ShareSDK.setAccount(Wechat.NAME, account);
		try {
			// A refused login and a failed user/get each end the try and free the buttons.
			TestBackend.whileRoute("user/login", TestBackend.REFUSED, () -> {
				login.findViewById(R.id.login_wechat).performClick();
				TestBackend.waitFor(() -> shadowOf(login).getDialogById(1) == null);
			});
			assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
			TestBackend.whileRoute("user/get", TestBackend.DOWN, () -> {
				login.findViewById(R.id.login_wechat).performClick();
				TestBackend.waitFor(() -> shadowOf(login).getDialogById(1) == null);
			});
			login.findViewById(R.id.login_wechat).performClick();
			TestBackend.waitFor(login::isFinishing);
		} finally {
			// Clears the account whatever happened, so later tests start with none.
			ShareSDK.reset();
		}
		assertTrue(backend.secure.contains("user/login"));
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertTrue(PreferenceUtil.getInstance().isLogin());
		assertEquals("微信用户甲", pref("user_name"));
		// The platform's token is saved under Login_APP_TOKEN.
		assertEquals("wx-token-1", pref("Login_APP_TOKEN"));
		JsonObject user = backend.find("users", "connectid", "wx-openid-1");
		assertNotNull(user);
		// The backend keeps the open id as connectid with reg_type weixin, and gender f arrives as
		// 0.
		assertEquals("weixin", Backend.str(user, "reg_type"));
		assertEquals("0", Backend.str(user, "gender"));
		assertEquals(Backend.str(user, "id"), pref("user_id"));
	}
}
