package com.telverel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.telverel.base.Login_CActivity;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.robolectric.Robolectric;

import backend.Backend;
import backend.Req;

/**
 * The backend stand-in with the tests' data, started once for the test run and given its data
 * afresh for each test, a wait for the replies that come back on the main thread, and the steps
 * of a user: showing a tab of the home screen and logging in, and routes that fail.
 */
public final class TestBackend {

	/** A route of a broken server: answered with HTTP 500, which the app takes as a failed request. */
	public static final Function<Req, Object> DOWN = r -> {
		throw new IllegalStateException("down");
	};
	/** A route that refuses: answered with retCode 1. */
	public static final Function<Req, Object> REFUSED = r -> {
		throw Backend.fail("1", "refused");
	};

	/**
	 * One backend serves all tests run in this JVM; only get() sets it.
	 */
	private static Backend backend;

	/** The backend with the data file as it is; call it once at the start of a test. */
	public static synchronized Backend get() {
		// The first call starts it from the file. Later calls reload the file, so each test begins
		// from the same data.
		try {
			if (backend == null) {
				backend = Backend.start(new File("src/test/resources/backend-data.json"));
			} else {
				backend.reload();
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return backend;
	}

	/** Runs the steps while the route is answered by handler, then gives the route back. */
	public static void whileRoute(String route, Function<Req, Object> handler, Runnable steps) {
		// Needs get() to have run first. The route's handler from before the call is put back
		// afterwards, and that is null if it had none.
		Function<Req, Object> own = backend.routes.get(route);
		backend.route(route, handler);
		try {
			steps.run();
		} finally {
			backend.route(route, own);
		}
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		// Replies arrive on other threads and are posted to the main looper. So the loop idles,
		// checks, then sleeps 20 ms, against a 10 s wall-clock deadline.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Shows the tab of the bar's button tabId for the first time and returns its screen. */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T showTab(MainActivity main, int tabId) {
		((RadioGroup) main.findViewById(R.id.main_tabs)).check(tabId);
		// Runs the tab's fragment transaction now, so the container holds the new fragment when it
		// is looked up.
		main.getSupportFragmentManager().executePendingTransactions();
		return (T) main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Logs in as 赵磊 (user 7) on the password login screen that LoginActivity leads to. */
	public static void logIn() {
		Login_CActivity form = Robolectric.buildActivity(Login_CActivity.class).setup().get();
		((EditText) form.findViewById(R.id.name_edit)).setText("zhaolei");
		((EditText) form.findViewById(R.id.password_edit)).setText("pw-zhaolei");
		form.findViewById(R.id.login).performClick();
		// The form finishes only after the login reply, which waitFor lets through.
		waitFor(form::isFinishing);
	}
}
