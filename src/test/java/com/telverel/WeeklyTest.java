/*
 * Hosts the weekly report page in a bare FragmentActivity and walks its weeks with the previous
 * and next buttons. It reads the week label, the rows of the list and the toasts. Each week change
 * is a request, so the checks wait until the label shows the new week. The next button is
 * INVISIBLE on the latest week, and the previous button is INVISIBLE on the earliest one. A click
 * on a hidden button only shows a toast. Later steps reload the week shown and edit the backend's
 * "invest" data.
 */
package com.telverel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telverel.fragment.WeeklyFragment;
import com.telverel.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The weekly report tab (周报): one week of financings at a time. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyTest {

	@Test
	public void showsTheLatestWeekAndStepsThroughTheWeeksWithFinancings() {
		Backend backend = TestBackend.get();
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity activity = controller.get();
		try {
			activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WeeklyFragment()).commit();
			// Runs the add at once, so the page's views can be found on the next line.
			activity.getSupportFragmentManager().executePendingTransactions();
			TextView week = (TextView) activity.findViewById(R.id.weekly_time);
			XListView list = (XListView) activity.findViewById(R.id.listView);
			// Unwraps the rows from the list's header/footer wrapper.
			ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			View pre = activity.findViewById(R.id.pre_time), next = activity.findViewById(R.id.next_time);

			RongziTest.waitFor(() -> week.getText().toString().equals("2016年第20周"));
			assertEquals(5, rows.getCount());
			assertEquals("测试金十三 · 壬资本 · 金融", ((TextView) rows.getView(0, null, list).findViewById(R.id.title_text)).getText().toString());
			assertEquals("4000万人民币", ((TextView) rows.getView(0, null, list).findViewById(R.id.qian)).getText().toString());
			assertEquals(View.VISIBLE, pre.getVisibility());
			assertEquals(View.INVISIBLE, next.getVisibility());
			next.performClick();
			// The button is INVISIBLE, but performClick still runs its listener, which only shows
			// a toast here.
			assertEquals("已是最新一周", ShadowToast.getTextOfLatestToast());

			pre.performClick();
			RongziTest.waitFor(() -> week.getText().toString().equals("2016年第19周"));
			assertEquals(4, rows.getCount());
			pre.performClick();
			RongziTest.waitFor(() -> week.getText().toString().equals("2016年第18周"));
			assertEquals(4, rows.getCount());
			// Week 18 is the earliest week with financings, so the previous button hides.
			assertEquals(View.INVISIBLE, pre.getVisibility());
			pre.performClick();
			assertEquals("已是最后一周", ShadowToast.getTextOfLatestToast());
			next.performClick();
			RongziTest.waitFor(() -> week.getText().toString().equals("2016年第19周"));

			// Pulling down reloads the week shown.
			int served = backend.served.size();
			// Update() does what a pull-down does; the served log growing shows the request went
			// out.
			list.Update();
			RongziTest.waitFor(() -> backend.served.size() > served);
			RongziTest.settle();
			// The reload keeps the week shown (19) and its four rows.
			assertEquals("2016年第19周", week.getText().toString());
			assertEquals(4, rows.getCount());

			// Rows open their article; one without says so.
			rows.getView(0, null, list).performClick(); // 测试车八, article 13
			Intent detail = shadowOf(activity).getNextStartedActivity();
			assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals("13", detail.getStringExtra("id"));
			rows.getView(1, null, list).performClick(); // 测试文七, none
			assertEquals("没有相关内容", ShadowToast.getTextOfLatestToast());

			// A week whose entries are gone shows none of the week shown before.
			backend.list("invest").asList().removeIf(e -> Backend.str(e.getAsJsonObject(), "event_date").compareTo("2016-05-09") < 0);
			pre.performClick();
			RongziTest.waitFor(() -> week.getText().toString().equals("2016年第18周"));
			// With week 18 now empty, the list must show no rows, not the four rows kept from week
			// 19.
			assertEquals(0, rows.getCount());
		} finally {
			controller.pause().stop().destroy();
		}
	}
}
