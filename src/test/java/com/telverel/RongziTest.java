/*
 * Tests the financing report channel with Robolectric against the shared test backend: the
 * day-grouped list with paging and pull-to-refresh, exposure reports, failed loads, the calendar
 * dialog and the per-day screen, the per-day picture and its sharing, and the report form. host
 * places RongziFragment in a plain FragmentActivity. The tests read the XListView through rows,
 * which strips headers and footers so that positions count financings. Because replies arrive on
 * other threads, steps wait with waitFor, which advances the main looper's clock and sleeps in
 * real time until a condition holds, or with settle, which lets half a second pass. Several tests
 * undo their changes to the backend's lists or routes in finally blocks.
 */
package com.telverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telverel.bean.WeeklyItem;
import com.telverel.event.Event;
import com.telverel.event.EventBus;
import com.telverel.fragment.RongziFragment;
import com.telverel.utils.preference.PreferenceUtil;
import com.telverel.view.XListView;
import com.telverel.view.calendar.CalendarView;
import com.telverel.view.calendar.CustomDate;
import com.telverel.view.topnewgrid.ChannelItem;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Req;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * The financing report channel (融资报): its list, the calendar and the day screen, the picture
 * of a day and reporting a financing.
 */
@RunWith(RobolectricTestRunner.class)
public class RongziTest {

	/** The channel page in a plain host, made visible as FocusFragment's pager would. */
	private static ActivityController<FragmentActivity> host(RongziFragment[] out) {
		// setup() brings the host to resumed, so adding the fragment runs its full lifecycle.
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		RongziFragment fragment = RongziFragment.newInstance(new ChannelItem(4, "融资报", 3, 1));
		// aRefreshAnsweredWhileAnotherPageIsShownIsApplied later clears this flag to play the
		// pager moving away.
		fragment.setMenuVisibility(true);
		controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the commit now, so the fragment's views exist when the caller looks them up.
		controller.get().getSupportFragmentManager().executePendingTransactions();
		// The array carries the fragment back as a second result, because the controller is what
		// callers must destroy.
		out[0] = fragment;
		return controller;
	}

	/** Runs the main looper (its clock too, for layout passes and animations) until cond holds. */
	static void waitFor(BooleanSupplier cond) {
		// The deadline is in real time, not looper time, because replies come from other threads;
		// after 15 s the wait fails.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Advancing 20 ms of looper time each round runs posted callbacks, delayed ones
			// included, so layouts and animations make progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The real-time sleep gives background threads room to deliver a reply before the next
			// check.
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Lets half a second of replies come back. */
	static void settle() {
		// Built on waitFor, so the looper keeps running for the whole half second.
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	private static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// A list without headers or footers has a plain adapter, which is returned unchanged.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static XListView list(FragmentActivity activity) {
		return (XListView) activity.findViewById(R.id.listView);
	}

	@Test
	public void listsTheFinancingsByDayLoadsMoreRefreshesAndOpensTheArticle() {
		Backend backend = TestBackend.get();
		RongziFragment[] f = new RongziFragment[1];
		ActivityController<FragmentActivity> controller = host(f);
		FragmentActivity activity = controller.get();
		JsonObject added = null;
		try {
			XListView list = list(activity);
			// Page 1 holds 10 financings.
			waitFor(() -> rows(list).getCount() == 10);
			View first = rows(list).getView(0, null, list);
			// The first row of a day shows the day header; the next row of the same day hides it.
			assertEquals(View.VISIBLE, first.findViewById(R.id.layout).getVisibility());
			assertEquals("17", text(first, R.id.ri_text));
			assertEquals("星期二", text(first, R.id.m_text));
			assertEquals("2016年5月", text(first, R.id.nian_text));
			assertEquals("测试金十三  (金融)  4000万人民币 · A轮 · 壬资本", text(first, R.id.gongsi));
			assertEquals(View.GONE, rows(list).getView(1, null, list).findViewById(R.id.layout).getVisibility());

			// Scrolled to the end, the list asks for page 2: 13 financings in all.
			list.setSelection(list.getCount() - 2);
			// Selecting near the end makes the list ask for page 2, which brings the total to 13.
			waitFor(() -> rows(list).getCount() == 13);
			// 2016-05-05 began on page 1, so its second row has no header of its own.
			assertEquals("测试教三", ((WeeklyItem) rows(list).getItem(10)).getCompany1());
			// Row 10 is the second financing of a day already shown on page 1, so it has no
			// header; row 11 starts a new day.
			assertEquals(View.GONE, rows(list).getView(10, null, list).findViewById(R.id.layout).getVisibility());
			assertEquals(View.VISIBLE, rows(list).getView(11, null, list).findViewById(R.id.layout).getVisibility());

			// A row without an article opens nothing; one with an article opens it.
			ShadowActivity shadow = shadowOf(activity);
			// Row 1 has no article, so tapping it starts nothing.
			rows(list).getView(1, null, list).findViewById(R.id.layout_text).performClick();
			assertNull(shadow.getNextStartedActivity());
			rows(list).getView(0, null, list).findViewById(R.id.layout_text).performClick();
			Intent detail = shadow.getNextStartedActivity();
			assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
			assertEquals("12", detail.getStringExtra("id"));

			// A new financing comes in; pulling down (at the top) shows it first and says so.
			list.setSelection(0);
			// The refresh must start from the top; settle lets the scroll, and any reply still
			// pending, finish first.
			settle();
			// A copy of an existing financing, dated 2016-05-18, which makes it the newest in the
			// list.
			added = backend.list("invest").get(0).getAsJsonObject().deepCopy();
			added.addProperty("id", "799");
			added.addProperty("company1", "测试新来");
			added.addProperty("event_date", "2016-05-18");
			backend.list("invest").add(added);
			// Update triggers the pull-down refresh from code.
			list.Update();
			waitFor(() -> "测试新来".equals(((WeeklyItem) rows(list).getItem(0)).getCompany1()));
			// A refresh reloads page 1 only, so the count falls back to 10 even though 14
			// financings now exist.
			assertEquals(10, rows(list).getCount());
			assertEquals("已更新 1 条内容！", ((TextView) activity.findViewById(R.id.refresh_text)).getText().toString());
		} finally {
			if (added != null) {
				// Takes the added financing out again, even when an assertion failed.
				backend.list("invest").remove(added);
			}
			controller.pause().stop().destroy();
		}
	}

	/** Drags the list up by dy pixels and lets it come to rest. */
	private static void drag(XListView list, float dy) {
		// All events share the down time t; each move comes 30 ms after the last and climbs dy /
		// 10, which is 30 px per step for dy = 300.
		long t = SystemClock.uptimeMillis();
		// Starting at 80% of the height leaves room to move up by dy inside the list.
		float x = list.getWidth() / 2f, y = list.getHeight() * 0.8f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 30, MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0));
		}
		// The up comes 2 s after the down, at the final point, so after that long pause the
		// gesture ends without fling speed.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y - dy, 0));
		settle();
	}

	/** The ids and the row numbers of the financings on screen, each followed by ",". */
	private static String onScreen(XListView list) {
		// For two financings on rows 0 and 1 the result reads "a,b, 0,1,", where a and b are their
		// ids.
		StringBuilder ids = new StringBuilder(), at = new StringBuilder();
		for (int p = list.getFirstVisiblePosition(); p <= list.getLastVisiblePosition(); p++) {
			// Headers and footers are skipped, because their items are not WeeklyItems.
			if (list.getItemAtPosition(p) instanceof WeeklyItem) {
				ids.append(((WeeklyItem) list.getItemAtPosition(p)).getId()).append(',');
				// Row numbers count from the first financing, not from the header.
				at.append(p - list.getHeaderViewsCount()).append(',');
			}
		}
		return ids + " " + at;
	}

	@Test
	public void eachExposureReportHoldsTheRowsOnScreenSinceTheLastOne() {
		Backend backend = TestBackend.get();
		// Ten older copies, ids 900 to 909 dated 2016-04-20 to 2016-04-29, bring the list to 23
		// financings, so page 2 is full.
		for (int i = 0; i < 10; i++) {
			JsonObject older = backend.list("invest").get(0).getAsJsonObject().deepCopy();
			older.addProperty("id", String.valueOf(900 + i));
			older.addProperty("event_date", "2016-04-2" + i);
			backend.list("invest").add(older);
		}
		RongziFragment[] f = new RongziFragment[1];
		ActivityController<FragmentActivity> controller = host(f);
		try {
			XListView list = list(controller.get());
			waitFor(() -> rows(list).getCount() == 10);
			list.setSelection(list.getCount() - 2);
			// Two full pages are loaded before dragging, so the drags have rows to move over.
			waitFor(() -> rows(list).getCount() == 20);
			list.setSelection(0);
			settle();
			String[] shown = new String[2];
			for (int i = 0; i < 2; i++) {
				// Each round scrolls 300 px and records which financings are on screen.
				drag(list, 300);
				shown[i] = onScreen(list);
				// Posting UploadArticleID asks the list to send one exposure report, and the wait
				// below expects exactly one more.
				EventBus.getDefault().post(new Event.UploadArticleID(true));
				// The lambda needs an effectively final copy of the expected count.
				int n = i + 1;
				waitFor(() -> backend.list("exposures").size() == n);
			}
			for (int i = 0; i < 2; i++) {
				JsonObject sent = backend.list("exposures").get(i).getAsJsonObject();
				// Each report's id and location fields must match the onScreen record taken just
				// before it, in the same comma form.
				assertEquals(shown[i], Backend.str(sent, "id") + " " + Backend.str(sent, "location"));
			}
		} finally {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void anEmptyOrFailedLoadMoreKeepsTheRowsAndAsksForTheSamePageAgain() {
		Backend backend = TestBackend.get();
		// Keeps the normal invest handler, so the wrapper can fall back on it and finally can
		// restore it.
		Function<Req, Object> invest = backend.routes.get("invest");
		boolean[] down = {false};
		backend.route("invest", r -> {
			// When down is set, the next page-2 request fails once and clears the flag, which
			// tells the test that the failure happened.
			if (down[0] && "2".equals(r.get("p"))) {
				down[0] = false;
				throw new IllegalStateException("the line dropped");
			}
			return invest.apply(r);
		});
		RongziFragment[] f = new RongziFragment[1];
		ActivityController<FragmentActivity> controller = host(f);
		FragmentActivity activity = controller.get();
		try {
			XListView list = list(activity);
			waitFor(() -> rows(list).getCount() == 10);
			// The last three financings go before the next page is asked for.
			JsonObject[] gone = new JsonObject[3];
			// Ids 701 to 703 are the three financings past page 1, so page 2 comes back empty.
			for (int i = 0; i < 3; i++) {
				gone[i] = backend.find("invest", "id", String.valueOf(701 + i));
				backend.list("invest").remove(gone[i]);
			}
			list.setSelection(list.getCount() - 2);
			// The second invest request is the page-2 request.
			waitFor(() -> backend.served.stream().filter("invest"::equals).count() == 2);
			settle();
			// An empty page keeps the list and its 10 rows, and does not show the empty view.
			assertEquals(View.VISIBLE, list.getVisibility());
			assertEquals(View.GONE, activity.findViewById(R.id.null_layout).getVisibility());
			assertEquals(10, rows(list).getCount());

			for (JsonObject e : gone) {
				backend.list("invest").add(e);
			}
			list.setSelection(0);
			// Refreshing from the top is the third request, and it reloads page 1 with the
			// restored data.
			list.Update();
			waitFor(() -> backend.served.stream().filter("invest"::equals).count() == 3);
			settle();
			down[0] = true;
			// This page-2 request fails.
			list.setSelection(list.getCount() - 2);
			waitFor(() -> !down[0]);
			settle();
			list.setSelection(0);
			settle();
			// Going back to the top and down again asks for page 2 once more; it succeeds and adds
			// 3 rows, with row 10 the first of them.
			list.setSelection(list.getCount() - 2);
			waitFor(() -> rows(list).getCount() == 13);
			assertEquals("测试教三", ((WeeklyItem) rows(list).getItem(10)).getCompany1());
		} finally {
			// Puts the normal handler back for later tests.
			backend.route("invest", invest);
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void leavingRightAfterAFailedFirstPageIsSafe() {
		Backend backend = TestBackend.get();
		// With invest failing, the host is torn down right after its failed first page.
		TestBackend.whileRoute("invest", TestBackend.DOWN, () -> {
			ActivityController<FragmentActivity> controller = host(new RongziFragment[1]);
			waitFor(() -> backend.served.contains("invest"));
			settle();
			controller.pause().stop().destroy();
			// Another 1.5 s of looper time runs any callback the failure posted after destroy; the
			// test passes if none of them throws.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		});
	}

	@Test
	public void aRefreshAnsweredWhileAnotherPageIsShownIsApplied() {
		Backend backend = TestBackend.get();
		RongziFragment[] f = new RongziFragment[1];
		ActivityController<FragmentActivity> controller = host(f);
		try {
			XListView list = list(controller.get());
			waitFor(() -> rows(list).getCount() == 10);
			// Moving 701 to 2016-05-31 makes it the newest, so a refresh that is applied puts it
			// first.
			backend.find("invest", "id", "701").addProperty("event_date", "2016-05-31");
			list.Update();
			f[0].setMenuVisibility(false); // the pager moves on before the reply comes
			waitFor(() -> "701".equals(((WeeklyItem) rows(list).getItem(0)).getId()));
		} finally {
			controller.pause().stop().destroy();
		}
	}

	/** Taps the middle of a day's cell in the calendar grid (a row of weekday names on top). */
	private static void tapDay(CalendarView view, int year, int month, int day) {
		// Clearing the calendar first leaves no time of day in it, so DAY_OF_WEEK depends on the
		// date alone.
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		// pos is the cell index counted from the first cell, with columns running Sunday to
		// Saturday: May 1, 2016 is a Sunday (DAY_OF_WEEK 1), so the 16th gives pos 15, which is
		// column 1 of grid row 2.
		int pos = c.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
		float cell = view.getWidth() / 7f;
		// Cells are taken as squares of width / 7, and y adds one cell for the weekday row: for
		// pos 15, x = 1.5 cells and y = 3.5 cells.
		float x = (pos % 7 + 0.5f) * cell, y = (1 + pos / 7 + 0.5f) * cell;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void theCalendarOpensAMarkedDayWhichStepsThroughTheDaysUpToToday() {
		Backend backend = TestBackend.get();
		// A financing dated today marks today's cell and gives today's day screen its one row.
		JsonObject latest = backend.list("invest").get(0).getAsJsonObject().deepCopy();
		latest.addProperty("id", "798");
		latest.addProperty("company1", "测试今日");
		latest.addProperty("event_date", LocalDate.now().toString());
		backend.list("invest").add(latest);
		RongziFragment[] f = new RongziFragment[1];
		ActivityController<FragmentActivity> controller = host(f);
		FragmentActivity activity = controller.get();
		try {
			XListView list = list(activity);
			// Waits both for the list and for the days request that marks the calendar.
			waitFor(() -> rows(list).getCount() == 10 && backend.served.contains("invest/days"));
			settle(); // the days' reply comes back
			activity.findViewById(R.id.top_icon).performClick();
			Dialog calendar = ShadowDialog.getLatestDialog();
			TextView month = (TextView) calendar.findViewById(R.id.date_text);
			CustomDate today = new CustomDate();
			// The title shows the month and then the year, as in 5月2016.
			assertEquals(today.getMonth() + "月" + today.getYear(), month.getText().toString());
			CalendarView grid = (CalendarView) ((ViewGroup) calendar.findViewById(R.id.layout)).getChildAt(0);
			// Taps need the grid's width, so the test waits for its first layout.
			waitFor(() -> grid.getWidth() > 0);
			ShadowActivity shadow = shadowOf(activity);
			tapDay(grid, today.getYear(), today.getMonth(), today.getDay());
			Intent todays = shadow.getNextStartedActivity();
			assertEquals(RongziActivity.class.getName(), todays.getComponent().getClassName());
			// getDateLog gives the date as a yyyymmdd number, such as 20160516.
			assertEquals(today.getDateLog(), ((CustomDate) todays.getSerializableExtra("date")).getDateLog());
			// Today's month is the last one, so moving right is refused with a toast.
			calendar.findViewById(R.id.right_image).performClick();
			assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
			// Steps back one month at a time to May 2016, capped at 400 steps so a wrong label
			// cannot loop forever.
			for (int i = 0; i < 400 && !month.getText().toString().equals("5月2016"); i++) {
				calendar.findViewById(R.id.left_image).performClick();
			}
			assertEquals("5月2016", month.getText().toString());

			tapDay(grid, 2016, 5, 15); // a Sunday without financings
			assertNull(shadow.getNextStartedActivity());
			tapDay(grid, 2016, 5, 16);
			Intent intent = shadow.getNextStartedActivity();
			assertEquals(RongziActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(20160516, ((CustomDate) intent.getSerializableExtra("date")).getDateLog());

			RongziActivity day = Robolectric.buildActivity(RongziActivity.class, intent).setup().get();
			ListView rows = (ListView) day.findViewById(R.id.rongzi_list);
			TextView date = (TextView) day.findViewById(R.id.rongzi_date);
			// May 16 has 3 financings.
			waitFor(() -> rows.getAdapter().getCount() == 3);
			assertEquals("2016年5月16日  星期一", date.getText().toString());
			day.findViewById(R.id.rongzi_pre).performClick();
			// A day without financings shows the empty view.
			waitFor(() -> day.findViewById(R.id.rongzi_empty).getVisibility() == View.VISIBLE);
			assertEquals("2016年5月15日  星期日", date.getText().toString());
			day.findViewById(R.id.rongzi_next).performClick();
			// Two steps forward from the 15th land on the 17th, which has 2 financings.
			day.findViewById(R.id.rongzi_next).performClick();
			waitFor(() -> rows.getAdapter().getCount() == 2 && rows.getVisibility() == View.VISIBLE);
			assertEquals("2016年5月17日  星期二", date.getText().toString());
			day.findViewById(R.id.rongzi_back).performClick();
			assertTrue(day.isFinishing());

			// Today's financing; today is as far as it goes.
			RongziActivity now = Robolectric.buildActivity(RongziActivity.class, todays).setup().get();
			ListView nowRows = (ListView) now.findViewById(R.id.rongzi_list);
			waitFor(() -> nowRows.getAdapter().getCount() == 1);
			assertEquals("测试今日", ((WeeklyItem) nowRows.getAdapter().getItem(0)).getCompany1());
			// At today the next button only toasts, and the date stays unchanged.
			now.findViewById(R.id.rongzi_next).performClick();
			assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
			assertEquals(today.getDateLog(), now.date.getDateLog());
		} finally {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void aDayIsSharedAsAPictureOnceStorageIsAllowed() {
		TestBackend.get();
		ShareSDK.reset();
		RongziFragment[] f = new RongziFragment[1];
		ActivityController<FragmentActivity> controller = host(f);
		FragmentActivity activity = controller.get();
		try {
			XListView list = list(activity);
			waitFor(() -> rows(list).getCount() == 10);
			// The share button of the third row (2016-05-16), then "生成图片".
			rows(list).getView(2, null, list).findViewById(R.id.ri_share).performClick();
			// The share sheet for that day; its picture option comes next.
			Dialog sheet = ShadowDialog.getLatestDialog();
			// Making the picture first asks for storage permission.
			sheet.findViewById(R.id.shengchengtupian).performClick();
			ShadowActivity shadow = shadowOf(activity);
			waitFor(() -> shadow.getLastRequestedPermission() != null);
			assertEquals(6, shadow.getLastRequestedPermission().requestCode);
			assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadow.getLastRequestedPermission().requestedPermissions[0]);

			// Drains the started activities, so the check below sees only what follows the grant.
			while (shadow.getNextStartedActivity() != null) {
				// the system's permission screen
			}
			// The user allows it; the host passes that on as the code expects.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			EventBus.getDefault().post(new Event.RongZiQuanXian(true));
			waitFor(() -> shadow.peekNextStartedActivity() != null);
			Intent look = shadow.getNextStartedActivity();
			assertEquals(RongZiLookActivity.class.getName(), look.getComponent().getClassName());
			String path = look.getStringExtra("path");
			assertTrue(path.endsWith("rongzibao711.png"));
			Bitmap picture = BitmapFactory.decodeFile(path);
			// The day's picture is taller than it is wide.
			assertTrue(picture.getHeight() > picture.getWidth());

			RongZiLookActivity screen = Robolectric.buildActivity(RongZiLookActivity.class, look).setup().get();
			assertNotNull(((ImageView) screen.findViewById(R.id.look_image)).getDrawable());
			screen.findViewById(R.id.look_share).performClick();
			// The share sheet's friend option shares to WeChat.
			ShadowDialog.getLatestDialog().findViewById(R.id.wx_friend).performClick();
			waitFor(() -> !ShareSDK.getShares().isEmpty());
			assertEquals(Wechat.NAME, ShareSDK.getShares().get(0).platform);
			// The shared image is the same file that the look screen displayed.
			assertEquals(path, ShareSDK.getShares().get(0).params.getImagePath());
			assertTrue(new File(path).length() > 0);
			screen.findViewById(R.id.look_back).performClick();
			assertTrue(screen.isFinishing());
		} finally {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void aDayWhoseCodeFailsToLoadIsStillMadeAPicture() {
		Backend backend = TestBackend.get();
		// Every financing gets a qrcode that cannot be loaded.
		for (com.google.gson.JsonElement e : backend.list("invest"))
			e.getAsJsonObject().addProperty("qrcode", "http://www.service.example/img/none.png");
		// Storage is granted first, so the picture is made without asking for permission.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		RongziFragment[] f = new RongziFragment[1];
		ActivityController<FragmentActivity> controller = host(f);
		FragmentActivity activity = controller.get();
		try {
			XListView list = list(activity);
			waitFor(() -> rows(list).getCount() == 10);
			rows(list).getView(2, null, list).findViewById(R.id.ri_share).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.shengchengtupian).performClick();
			// The look screen still starts, with a picture file of the same name.
			waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
			assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("path").endsWith("rongzibao711.png"));
		} finally {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void aLoggedInReaderReportsAFinancing() throws Exception {
		Backend backend = TestBackend.get();
		RongziFragment[] f = new RongziFragment[1];
		ActivityController<FragmentActivity> controller = host(f);
		FragmentActivity activity = controller.get();
		try {
			XListView list = list(activity);
			// The report button is looked up only after loading, so the wait also covers it
			// existing.
			waitFor(() -> rows(list).getCount() == 10 && activity.findViewById(R.id.rongzibaodao) != null);
			ShadowActivity shadow = shadowOf(activity);
			// Without a token the button opens the phone login instead of the form.
			activity.findViewById(R.id.rongzibaodao).performClick();
			assertEquals(LoginPhoneActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
			// Saving a token is enough for the second tap to open the form.
			PreferenceUtil.getInstance().saveString("APP_TOKEN", "token-zhaolei");
			activity.findViewById(R.id.rongzibaodao).performClick();
			Intent intent = shadow.getNextStartedActivity();
			assertEquals(ApplyRongZiActivity.class.getName(), intent.getComponent().getClassName());

			ApplyRongZiActivity form = Robolectric.buildActivity(ApplyRongZiActivity.class, intent).setup().get();
			Spinner category = (Spinner) form.findViewById(R.id.apply_category);
			// The category spinner is filled from the server's 10 categories.
			waitFor(() -> category.getAdapter() != null && category.getAdapter().getCount() == 10);
			// The mobile field is prefilled with the logged-in user's phone.
			assertEquals("13800000007", ((EditText) form.findViewById(R.id.apply_mobile)).getText().toString());
			form.findViewById(R.id.apply_submit).performClick();
			// Submitting without a company name is refused with a toast.
			assertEquals("请填写公司名称", ShadowToast.getTextOfLatestToast());

			((EditText) form.findViewById(R.id.apply_company)).setText("测试报道公司");
			// Index 2 of category, 3 of state and 1 of money give the values asserted below.
			category.setSelection(2);
			((Spinner) form.findViewById(R.id.apply_state)).setSelection(3);
			((Spinner) form.findViewById(R.id.apply_money)).setSelection(1);
			((EditText) form.findViewById(R.id.apply_investor)).setText("甲资本");
			((EditText) form.findViewById(R.id.apply_name)).setText("赵磊");
			// Remembers how many reports exist, so the new one can be found by its index.
			int before = backend.list("invest_applies").size();
			Thread.sleep(1100);
			form.findViewById(R.id.apply_submit).performClick();
			// The form finishes once the server has accepted the report.
			waitFor(form::isFinishing);
			JsonObject sent = backend.list("invest_applies").get(before).getAsJsonObject();
			assertEquals("测试报道公司", Backend.str(sent, "company"));
			assertEquals("教育", Backend.str(sent, "category"));
			assertEquals("B轮", Backend.str(sent, "state"));
			assertEquals("数千万人民币", Backend.str(sent, "money"));
			// The report is tied to user 7.
			assertEquals("7", Backend.str(sent, "user_id"));
			Intent success = shadowOf(form).getNextStartedActivity();
			assertEquals(ApplySuccessActivity.class.getName(), success.getComponent().getClassName());

			ApplySuccessActivity done = Robolectric.buildActivity(ApplySuccessActivity.class, success).setup().get();
			// Closing the success screen finishes it.
			done.findViewById(R.id.success_close).performClick();
			assertTrue(done.isFinishing());
		} finally {
			controller.pause().stop().destroy();
		}
	}
}
