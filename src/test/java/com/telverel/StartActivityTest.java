/*
 * Robolectric tests of where the start screen leads. A missing or false "isFirst" in the "use"
 * preferences sends it to the landing page, which sets the flag when the user enters. A true flag
 * sends it straight to MainActivity. A saved APP_TOKEN adds a rename of cached channels 0 and 2
 * and fetches of the user and messages. backend.served, the backend's list of answered routes, is
 * cleared so that the waits see only this start's requests.
 */
package com.telverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telverel.base.LandingPageActivity;
import com.telverel.base.StartActivity;
import com.telverel.utils.preference.PreferenceUtil;
import com.telverel.view.topnewgrid.ChannelDao;
import com.telverel.view.topnewgrid.ChannelItem;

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
		// Advances the main looper clock by 2000 ms so that the start screen's delayed work runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		TestBackend.waitFor(() -> backend.served.contains("cate/cates") && backend.served.contains("index/version"));

		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(LandingPageActivity.class.getName(), next.getComponent().getClassName());
		// The start screen closes itself once it has opened the landing page.
		assertTrue(start.isFinishing());

		LandingPageActivity landing = Robolectric.buildActivity(LandingPageActivity.class, next).setup().get();
		landing.findViewById(R.id.landing_enter).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
		// Entering stores isFirst as true, the flag that laterStartGoesStraightHome sets directly.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("use", Context.MODE_PRIVATE)
				.getBoolean("isFirst", false));
	}

	@Test
	public void laterStartGoesStraightHome() {
		// commit() writes at once, so the flag is in place before StartActivity reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("use", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirst", true).commit();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void loggedInStartFetchesUserAndMessagesAndRenamesChannelsZeroAndTwo() {
		Backend backend = TestBackend.get();
		backend.served.clear();
		PreferenceUtil.getInstance().saveString("APP_TOKEN", "token-zhaolei");
		ChannelDao dao = new ChannelDao(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 3; i++) {
			// Caches three channels with order ids 0, 1 and 2, named 频道0 to 频道2.
			dao.addCache(new ChannelItem(i + 1, "频道" + i, i, 1));
		}
		Robolectric.buildActivity(StartActivity.class).setup();
		// Checked right after setup, with no idling: channels 0 and 2 are already renamed, and 1
		// keeps its name.
		assertEquals("头条", dao.viewCache("orderId=?", new String[] { "0" }).get("name"));
		assertEquals("频道1", dao.viewCache("orderId=?", new String[] { "1" }).get("name"));
		assertEquals("话题", dao.viewCache("orderId=?", new String[] { "2" }).get("name"));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// The index and new-message fetches come only after the looper has advanced and their
		// replies are answered.
		TestBackend.waitFor(() -> backend.served.contains("index") && backend.served.contains("user/newmsg"));
	}
}
