package com.telverel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The backend stand-in with the tests' data, started once for the test run and given its data
 * afresh for each test, and a wait for the replies that come back on the main thread.
 */
public final class TestBackend {

	private static Backend backend;

	/** The backend with the data file as it is; call it once at the start of a test. */
	public static synchronized Backend get() {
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

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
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
}
