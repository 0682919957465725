/*
 * Runs each request on a pooled background thread and posts the outcome to the main thread.
 * request() first checks connectivity, then adds the login token to the query parameters, and then
 * queues send(). send() appends the query string to the URL, writes the form body for POST and
 * reads the whole reply as UTF-8 text. deliver() is the only path to the callback: it drops the
 * outcome when the callback is null or no longer valid, and otherwise calls onSuccess with the
 * text or onException with the error.
 */
package com.telverel.network;

import android.os.Handler;
import android.os.Looper;

import com.telverel.base.CApplication;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.PreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests on a background thread and hands the raw reply body to the callback on the
 * main thread, as long as the callback is still valid. A missing network or a failed transfer
 * is reported as a NetWorkException.
 */
public class HttpManager {

	public enum HttpType {
		GET, POST
	}

	/**
	 * In milliseconds, used for both connecting and each read, so a stall of 15 s surfaces as an
	 * IOException and reaches the callback as a NetWorkException.
	 */
	private static final int TIMEOUT = 15000;

	private final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever worker finished the
	 * request.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void request(final HttpType type, final int id, final String url, final HttpParameters parameters,
			final AppCallback callback) {
		if (!Utils.checkConnection(CApplication.getInstance())) {
			deliver(id, null, new NetWorkException(), callback);
			return;
		}
		final HttpParameters p = parameters == null ? new HttpParameters() : parameters;
		// The token goes into the caller's own parameters object when one was passed, so that
		// object is changed by this call.
		if (PreferenceUtil.getInstance().isLogin()) {
			p.add("token", PreferenceUtil.getInstance().getString("APP_TOKEN", null));
		}
		executor.execute(new Runnable() {
			public void run() {
				try {
					deliver(id, send(type, url, p), null, callback);
				} catch (IOException e) {
					deliver(id, null, new NetWorkException(), callback);
				} catch (RuntimeException e) {
					// Other runtime errors reach the callback unchanged instead of being wrapped
					// as NetWorkException.
					deliver(id, null, e, callback);
				}
			}
		});
	}

	private String send(HttpType type, String url, HttpParameters p) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url + p.getQuery()).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		if (type == HttpType.POST) {
			byte[] body = p.getHeaderForm().getBytes("UTF-8");
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		// HttpURLConnection throws an IOException here for an error status of 400 or above.
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toString("UTF-8");
		} finally {
			in.close();
			conn.disconnect();
		}
	}

	private void deliver(final int id, final String result, final Throwable exception, final AppCallback callback) {
		handler.post(new Runnable() {
			public void run() {
				if (callback == null || !callback.isValidate()) {
					return;
				}
				if (exception == null) {
					callback.onSuccess(id, result);
				} else {
					callback.onException(id, exception);
				}
			}
		});
	}
}
