package com.telverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telverel.base.LandingPageActivity;
import com.telverel.base.StartActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void firstStartGoesThroughTheLandingPageToTheHomeScreen() {
		Backend backend = TestBackend.get();
		backend.served.clear();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		TestBackend.waitFor(() -> backend.served.contains("cate/cates") && backend.served.contains("index/version"));

		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(LandingPageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());

		LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class, next).setup().get();
		landing.findViewById(R.id.landing_enter).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("use", Context.MODE_PRIVATE)
				.getBoolean("isFirst", false));
	}
}
