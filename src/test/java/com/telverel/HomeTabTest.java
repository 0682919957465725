/*
 * Starts MainActivity against the test backend and exercises its home tab: the channel titles in
 * the pager, the offline banner driven by broadcasts, the search button, the channel editor popup
 * and what it saves, paging and pull-to-refresh on a channel list, and the topics page's
 * subscribe, paging and failure handling. Helpers find the list on the page the pager shows and
 * count its rows without header and footer, so each test reads any channel the same way. home()
 * keeps the activity controller in a field that the @After method destroys.
 */
package com.telverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telverel.base.CApplication;
import com.telverel.base.StartActivity;
import com.telverel.bean.FocusItem;
import com.telverel.bean.ZhuanjiItem;
import com.telverel.utils.preference.PreferenceUtil;
import com.telverel.view.XListView;
import com.telverel.view.topnewgrid.ChannelItem;
import com.telverel.view.topnewgrid.ChannelManage;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * The home tab (首页) as MainActivity shows it: the channel pager, the channel editor, a channel's
 * list and the topics page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	/**
	 * Set by home(); every test here calls it once, so close() always has a controller to destroy.
	 */
	private ActivityController<MainActivity> controller;

	private MainActivity home() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Drains the main looper so work posted during setup has run before a test reads any view.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	/** Closing the home screen lets its pages leave the event bus. */
	@After
	public void close() {
		controller.destroy();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The rows of the list shown on the pager's current page. */
	private static ListView shownList(MainActivity main) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager2);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// ViewPager lays its pages side by side, so the page whose left edge equals the
			// pager's scroll offset is the one on screen; neighbouring pages the pager keeps alive
			// are skipped.
			if (page.getLeft() == pager.getScrollX()) {
				return (ListView) page.findViewById(R.id.listView);
			}
		}
		throw new AssertionError("no page shown");
	}

	private static int rows(ListView list) {
		// A list with headers or footers counts them in its adapter, so they are subtracted; for
		// example 13 entries with one header and two footers give 10 rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The list's load-more footer; a tap on it loads more. */
	private static TextView footer(ListView list) {
		// The last adapter position is the footer, so getView there returns the footer layout; the
		// cast requires its first child to be the TextView whose text shows the load state.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return (TextView) ((LinearLayout) footer).getChildAt(0);
	}

	@Test
	public void showsTheChannelsWithTheOfflineBannerAndSearch() {
		TestBackend.get();
		MainActivity main = home();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager2);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			titles.add(pager.getAdapter().getPageTitle(i).toString());
		}
		// The pager offers five channels in this order; later tests pick pages by index: 1 for 创投,
		// 2 for 话题, 4 for 新三版.
		assertEquals("[头条, 创投, 话题, 融资报, 新三版]", titles.toString());

		View banner = main.findViewById(R.id.network_text);
		// The banner follows the NetState extra of this broadcast: noway shows it and wifi hides
		// it, each once the looper has run the receiver.
		main.sendBroadcast(new Intent("com.telverel.NetState").putExtra("NetState", "noway"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		main.sendBroadcast(new Intent("com.telverel.NetState").putExtra("NetState", "wifi"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, banner.getVisibility());

		main.findViewById(R.id.focus_search).performClick();
		assertEquals(SearchActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theEditorAddsAndRemovesChannelsAndKeepsThem() {
		TestBackend.get();
		// Runs StartActivity first and waits until it has saved GET_CATES_ID, so the editor opens
		// with that state in place.
		Robolectric.buildActivity(StartActivity.class).setup();
		TestBackend.waitFor(() -> PreferenceUtil.getInstance().getString("GET_CATES_ID", null) != null);
		MainActivity main = home();
		main.findViewById(R.id.imageView).performClick();
		idle(100);
		// The editor is a PopupWindow, found through the application shadow as the latest one
		// shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View panel = popup.getContentView();
		GridView user = (GridView) panel.findViewById(R.id.userGridView);
		GridView other = (GridView) panel.findViewById(R.id.otherGridView);
		assertEquals(2, other.getAdapter().getCount());
		assertEquals("要闻", ((ChannelItem) other.getAdapter().getItem(0)).getName());

		// Tapping the first other channel moves it into the user grid: 5 user channels become 6.
		other.performItemClick(other.getChildAt(0), 0, 0);
		assertEquals(6, user.getAdapter().getCount());
		panel.findViewById(R.id.text2).performClick();
		idle(100);
		// After the text2 tap, a tap on user item 1 leaves the count at 6, while a tap on item 4,
		// the fifth channel, removes it and leaves 5.
		user.performItemClick(user.getChildAt(1), 1, 1);
		assertEquals(6, user.getAdapter().getCount());
		user.performItemClick(user.getChildAt(4), 4, 4);
		assertEquals(5, user.getAdapter().getCount());

		popup.dismiss();
		// The 1 s idle after dismissing lets the popup's closing work run before the saved
		// channels are read through the database helper.
		idle(1000);
		List<ChannelItem> saved = ChannelManage.getManage(CApplication.getInstance().getSQLHelper()).getUserChannel();
		List<String> names = new ArrayList<String>();
		for (ChannelItem item : saved) {
			names.add(item.getName());
		}
		// The saved order shows 新三版 removed and 要闻 appended last, and the pager now titles page 4
		// with it.
		assertEquals("[头条, 创投, 话题, 融资报, 要闻]", names.toString());
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager2);
		assertEquals("要闻", pager.getAdapter().getPageTitle(4).toString());
	}

	@Test
	public void aChannelListsItsArticlesAPageAtATime() {
		Backend backend = TestBackend.get();
		MainActivity main = home();
		((ViewPager) main.findViewById(R.id.pager2)).setCurrentItem(1, false);
		// Advances the clock 1.1 s, as on the headline page, so the selected page's posted work
		// runs.
		idle(1100);
		TestBackend.waitFor(() -> rows(shownList(main)) == 10);
		ListView list = shownList(main);
		footer(list).performClick();
		// A footer tap loads page 2: 10 rows become 12. The first row past the headers then opens
		// DetailActivity.
		TestBackend.waitFor(() -> rows(list) == 12);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		assertEquals(DetailActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// A pull counts only the articles newer than the newest one shown.
		View banner = ((View) list.getParent()).findViewById(R.id.focus_refresh_layout);
		((XListView) list).Update();
		// focus_refresh_layout sits in the list's parent, so it is looked up there; a pull refresh
		// puts the first page back, 12 rows down to 10, and with nothing newer the banner stays
		// hidden.
		TestBackend.waitFor(() -> rows(list) == 10);
		assertEquals(View.GONE, banner.getVisibility());
		// A copy of post 50 with ID 51 and a later post_date is one article newer than the newest
		// shown, so the next pull puts 1 in the banner.
		JsonObject post = backend.find("posts", "ID", "50").deepCopy();
		post.addProperty("ID", "51");
		post.addProperty("post_date", "2016-06-05 08:00:00");
		backend.list("posts").add(post);
		((XListView) list).Update();
		TestBackend.waitFor(() -> banner.getVisibility() == View.VISIBLE);
		assertEquals("1", ((TextView) banner.findViewById(R.id.num_text)).getText().toString());

		((ViewPager) main.findViewById(R.id.pager2)).setCurrentItem(4, false);
		idle(1100);
		// shownList != list keeps the wait from reading the old page before the pager has moved;
		// the 新三版 page has two rows, the first titled 挂牌文章62.
		TestBackend.waitFor(() -> shownList(main) != list && rows(shownList(main)) == 2);
		ListView xin = shownList(main);
		assertEquals("挂牌文章62", ((FocusItem) xin.getAdapter().getItem(xin.getHeaderViewsCount())).getPost_title());
	}

	@Test
	public void theTopicsPageSubscribesAndOpensATopic() {
		Backend backend = TestBackend.get();
		MainActivity main = home();
		((ViewPager) main.findViewById(R.id.pager2)).setCurrentItem(2, false);
		TestBackend.waitFor(() -> rows(shownList(main)) == 2);
		ListView list = shownList(main);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("测试专辑", ((TextView) row.findViewById(R.id.jianjie)).getText().toString());

		// Without a token the subscribe tap goes to LoginPhoneActivity; once a token is saved, the
		// same tap records subscription 81 on the backend.
		row.findViewById(R.id.guanzhu).performClick();
		assertEquals(LoginPhoneActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		PreferenceUtil.getInstance().saveString("APP_TOKEN", "token-zhaolei");
		row.findViewById(R.id.guanzhu).performClick();
		TestBackend.waitFor(() -> backend.list("subscriptions").size() == 1);
		assertEquals("81", Backend.str(backend.list("subscriptions").get(0).getAsJsonObject(), "id"));

		// Tapping the row itself opens the topic's detail screen with its id, 81.
		row.performClick();
		Intent topic = shadowOf(main).getNextStartedActivity();
		assertEquals(ZhuanjiDetailActivity.class.getName(), topic.getComponent().getClassName());
		assertTrue(topic.getStringExtra("id").equals("81"));
	}

	@Test
	public void aChannelAsksForTheFailedPageAgain() {
		TestBackend.get();
		MainActivity main = home();
		((ViewPager) main.findViewById(R.id.pager2)).setCurrentItem(1, false);
		idle(1100);
		TestBackend.waitFor(() -> rows(shownList(main)) == 10);
		ListView list = shownList(main);
		// whileRoute keeps the post route DOWN only while the lambda runs, so this footer tap ends
		// in the network-failure toast and the next tap reaches the backend again.
		TestBackend.whileRoute("post", TestBackend.DOWN, () -> {
			footer(list).performClick();
			TestBackend.waitFor(() -> "网络连接失败，请检查网络设置！".equals(ShadowToast.getTextOfLatestToast()));
		});
		footer(list).performClick();
		// The retry still brings 10 rows to 12, the same result as an unbroken page 2 load.
		TestBackend.waitFor(() -> rows(list) == 12);
	}

	/**
	 * 话题 with 13 topics: an empty last page keeps the rows, a failed load-more asks for the same
	 * page again, and a refresh answered while another page is shown is still applied.
	 */
	@Test
	public void theTopicsPageKeepsItsRowsAndPages() {
		Backend backend = TestBackend.get();
		// 11 copies of the first subject join the fixture's two topics, making 13, so page 1 shows
		// 10 and page 2 should hold 3.
		for (int i = 0; i < 11; i++) {
			JsonObject topic = backend.list("subjects").get(0).getAsJsonObject().deepCopy();
			topic.addProperty("id", String.valueOf(900 + i));
			topic.addProperty("sub_time", "2016-05-01 09:00");
			backend.list("subjects").add(topic);
		}
		MainActivity main = home();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager2);
		pager.setCurrentItem(2, false);
		TestBackend.waitFor(() -> rows(shownList(main)) == 10);
		XListView list = (XListView) shownList(main);
		List<JsonElement> gone = new ArrayList<JsonElement>();
		// Removing everything past index 10 hides the last 3 topics, so the next load-more gets an
		// empty page; they are kept in gone to be put back.
		while (backend.list("subjects").size() > 10) {
			gone.add(backend.list("subjects").remove(10));
		}
		footer(list).performClick();
		// The empty page sets the footer text to 没有更多了 while the list stays visible with its 10
		// rows.
		TestBackend.waitFor(() -> "没有更多了".equals(footer(list).getText().toString()));
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(10, rows(list));

		// Putting the 3 topics back and refreshing clears the end-of-list footer text, so
		// load-more works again.
		gone.forEach(backend.list("subjects")::add);
		list.Update();
		TestBackend.waitFor(() -> !"没有更多了".equals(footer(list).getText().toString()));
		View banner = ((View) list.getParent()).findViewById(R.id.focus_refresh_layout);
		// With subject/index down, the failed load-more shows the refresh banner; the tap after
		// the route returns brings 13 rows, 10 plus the 3 restored.
		TestBackend.whileRoute("subject/index", TestBackend.DOWN, () -> {
			footer(list).performClick();
			TestBackend.waitFor(() -> banner.getVisibility() == View.VISIBLE);
		});
		footer(list).performClick();
		TestBackend.waitFor(() -> rows(list) == 13);

		// Topic 905 gets a later sub_time and the pager moves to page 1 right after the refresh,
		// so the wait for 905 at adapter position 1 shows the reply still reached this list.
		backend.find("subjects", "id", "905").addProperty("sub_time", "2016-07-01 09:00");
		list.Update();
		pager.setCurrentItem(1, false);
		TestBackend.waitFor(() -> "905".equals(((ZhuanjiItem) list.getAdapter().getItem(1)).getId()));
	}

	@Test
	public void theTopicsPageOpenedOfflineCanBeLeftAtOnce() {
		TestBackend.get();
		MainActivity main = home();
		// With no active network the topics page is opened and left after 100 ms; the test passes
		// if nothing throws, and the finally block restores the network info.
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		try {
			ViewPager pager = (ViewPager) main.findViewById(R.id.pager2);
			pager.setCurrentItem(2, false);
			idle(100);
			pager.setCurrentItem(4, false);
			idle(1100);
		} finally {
			shadowOf(cm).setActiveNetworkInfo(network);
		}
	}
}
