package com.telverel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telverel.base.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/**
 * The start command (see README): runs the app from StartActivity against the backend stand-in
 * with its sample data, follows the screens it opens, prints their texts and writes a PNG of each
 * under target/. It starts the app twice: the first run and a later one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// Uses the sample data, not the tests' data. It is stopped in finally even when a run
		// throws.
		Backend backend = Backend.start(new File("stubs/server/sample-data.json"));
		try {
			System.out.println("== first run");
			run("first");
			System.out.println("== later run");
			run("later");
		} finally {
			backend.stop();
		}
	}

	/** Starts the app and follows each screen it opens until one stays. */
	private void run(String name) throws Exception {
		Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Step numbers name the PNGs: first-1, first-2 and so on. The loop ends only through
		// return.
		for (int step = 1; ; step++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			show(activity, name + "-" + step);
			Intent next = shadowOf(activity).getNextStartedActivity();
			// If no screen was started, tap the landing page's enter button when this screen has
			// one. Otherwise the screen stays and the run ends.
			if (next == null) {
				View enter = activity.findViewById(R.id.landing_enter);
				if (enter == null) {
					return;
				}
				System.out.println("(tap " + ((TextView) enter).getText() + ")");
				enter.performClick();
				next = shadowOf(activity).getNextStartedActivity();
			}
			// The next screen is built from the intent's class name and gets the intent itself, so
			// its extras arrive.
			activity = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	private void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("-- " + activity.getClass().getSimpleName());
		printTexts(root);
		// The qualifiers give a screen 360 dp wide at xxhdpi, three pixels per dp, so 1080 px
		// wide.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream throws if target/ does not exist.
		File png = new File("target/start-" + name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   screen: " + png);
	}

	private void printTexts(View view) {
		// A hidden or gone view's whole subtree is skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
