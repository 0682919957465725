/*
 * Sends requests through CApplication.request with a recording callback and checks what comes
 * back: the session token decides between an unauthorized reply and the user's data, success
 * arrives on the main thread with the request id, no network and an unknown host both end in
 * NetWorkException, and a callback that reports itself invalid receives nothing.
 */
package com.telverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.telverel.base.CApplication;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.utils.preference.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The request path that every screen goes through: reply or failure on the main thread, only to
 * a valid receiver, with the session token while logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

	private static final String URL = "http://api.newsportal.example/appv2.php?";

	/**
	 * Keeps the last id, result or exception delivered; onMainThread is taken only on success.
	 * isValidate reports the valid flag, which tests turn off to act as a receiver that is gone.
	 */
	static class Recorder implements AppCallback {
		boolean valid = true;
		int id;
		Object result;
		Throwable exception;
		boolean onMainThread;

		public void onSuccess(int id, Object result) {
			this.id = id;
			this.result = result;
			onMainThread = Looper.myLooper() == Looper.getMainLooper();
		}

		public void onException(int id, Throwable exception) {
			this.id = id;
			this.exception = exception;
		}

		public boolean isValidate() {
			return valid;
		}
	}

	@Before
	public void startBackend() {
		TestBackend.get();
	}

	private Recorder request(String m, String a) {
		Recorder r = new Recorder();
		HttpParameters p = new HttpParameters();
		p.add("m", m);
		p.add("a", a);
		p.add("time", (String) null);
		// Every request here uses id 1001, which the success callback must hand back.
		CApplication.getInstance().request(HttpManager.HttpType.GET, 1001, URL, p, r);
		return r;
	}

	@Test
	public void sendsTheSessionTokenOnlyWhileLoggedIn() {
		Recorder anonymous = request("index", null);
		TestBackend.waitFor(() -> anonymous.result != null);
		// Without a token the backend answers retCode 401, and that still arrives through
		// onSuccess as a result, not as an exception.
		assertTrue(anonymous.result.toString().contains("\"retCode\":\"401\""));

		PreferenceUtil.getInstance().saveString("APP_TOKEN", "token-zhaolei");
		Recorder user = request("index", null);
		TestBackend.waitFor(() -> user.result != null);
		assertEquals(1001, user.id);
		assertTrue(user.onMainThread);
		assertTrue(user.result.toString().contains("赵磊"));
	}

	@Test
	public void reportsNetWorkExceptionWhenOfflineOrUnreachable() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = cm.getActiveNetworkInfo();
		// With no active network the request ends in NetWorkException and no result; the saved
		// info is restored for the unreachable-host case.
		shadowOf(cm).setActiveNetworkInfo(null);
		Recorder offline = request("cate", "cates");
		TestBackend.waitFor(() -> offline.exception != null);
		assertTrue(offline.exception instanceof NetWorkException);
		assertNull(offline.result);

		shadowOf(cm).setActiveNetworkInfo(connected);
		Recorder unreachable = new Recorder();
		CApplication.getInstance().request(HttpManager.HttpType.GET, 7, "http://unknown.host.example/appv2.php?",
				new HttpParameters(), unreachable);
		TestBackend.waitFor(() -> unreachable.exception != null);
		assertTrue(unreachable.exception instanceof NetWorkException);
	}

	@Test
	public void dropsTheReplyWhenTheReceiverIsGone() throws Exception {
		Recorder gone = request("cate", "cates");
		// valid turns false after the request is sent, so the receiver check happens when the
		// reply is delivered, not when it is made.
		gone.valid = false;
		Recorder alive = request("cate", "cates");
		TestBackend.waitFor(() -> alive.result != null);
		// Waits past the second reply and drains the main looper, so a late delivery to gone would
		// have landed before the asserts.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(gone.result);
		assertFalse(gone.exception != null);
	}
}
