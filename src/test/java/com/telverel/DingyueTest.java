/*
 * Robolectric tests drive the subscriptions tab and the add-subscription screen against
 * TestBackend's fake server. Its subscriptions list holds rows with user_id, type and id. Tests
 * seed that list with subscribe(), open the tab through openTab() and count rows with helpers that
 * skip header and footer views. once() swaps one route's handler for a single page-2 request, so
 * loadMore() and pullUp() can check how a screen answers an empty page and a failed page before
 * the real handler serves the rest. Assertions on loaded data follow TestBackend.waitFor or
 * idle(), which advances the main looper's clock.
 */
package com.telverel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telverel.bean.ADDFocusItem;
import com.telverel.bean.FocusItem;
import com.telverel.dingyue.activity.JIgouDetailActivity;
import com.telverel.dingyue.add.DingyueAddActivity;
import com.telverel.fragment.DingyueFragment;
import com.telverel.staggeredgridview.StaggeredGridView;
import com.telverel.view.PullToRefreshStaggeredGridView;
import com.telverel.view.XListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.Req;

/**
 * The subscriptions tab (订阅): the feed of what the user subscribed, the subscriptions by kind,
 * and the screen that adds them. The tab is shown from the home screen's tab bar.
 */
@RunWith(RobolectricTestRunner.class)
public class DingyueTest {

	/**
	 * Set by openTab(); each test calls it at most once, so close() destroys the only home screen
	 * built.
	 */
	private ActivityController<MainActivity> host;

	/** The tab as the home screen shows it. */
	private DingyueFragment openTab() {
		host = Robolectric.buildActivity(MainActivity.class).setup();
		return TestBackend.showTab(host.get(), R.id.tab_dingyue);
	}

	@After
	public void close() {
		if (host != null) {
			host.destroy();
		}
	}

	/**
	 * Runs the main looper's queued work while moving its clock forward by ms, so delayed
	 * callbacks due in that span fire.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Rows are stored for user 7, the same user id that subscribed() matches.
	 */
	private static void subscribe(Backend backend, String type, String id) {
		JsonObject s = new JsonObject();
		s.addProperty("user_id", "7");
		s.addProperty("type", type);
		s.addProperty("id", id);
		backend.list("subscriptions").add(s);
	}

	/** Nine more topics and companies; the user subscribes to all 11 of each. */
	private static void addNine(Backend backend) {
		// These four plus the nine added per kind in the loop give 11 topic and 11 company
		// subscriptions, the totals the panes reach in loadMore.
		subscribe(backend, "2", "81");
		subscribe(backend, "2", "82");
		subscribe(backend, "4", "92");
		subscribe(backend, "4", "93");
		for (int i = 1; i <= 9; i++) {
			JsonObject topic = new JsonObject(), company = new JsonObject();
			// String concatenation gives topic ids 31 to 39 and company ids 61 to 69.
			topic.addProperty("id", "3" + i);
			topic.addProperty("sub_title", "专辑" + i);
			backend.list("subjects").add(topic);
			subscribe(backend, "2", "3" + i);
			company.addProperty("id", "6" + i);
			company.addProperty("type", "4");
			company.addProperty("name", "公司" + i);
			backend.list("enterprises").add(company);
			subscribe(backend, "4", "6" + i);
		}
	}

	/** Answers the route's next request for page 2 with fake, and the others as before. */
	private static void once(Backend backend, String route, Function<Req, Object> fake) {
		// The real handler is captured before the route is replaced, so other requests, and all
		// requests after the faked one, still reach it.
		Function<Req, Object> real = backend.routes.get(route);
		backend.route(route, r -> {
			// Requests whose p is not 2, such as a refresh for page 1, go to the real handler and
			// leave the fake in place.
			if (!"2".equals(r.get("p"))) {
				return real.apply(r);
			}
			// The real handler is put back before the fake runs, so the fake answers exactly one
			// page-2 request even when it throws, as dropped does.
			backend.route(route, real);
			return fake.apply(r);
		});
	}

	/**
	 * A fake handler that throws on every call, so the faked request fails.
	 */
	private static Object dropped(Req r) {
		throw new IllegalStateException("connection dropped");
	}

	private static TextView footer(ListView list) {
		// The last adapter position is the footer; its first child is the TextView whose text
		// shows whether more can be loaded.
		return (TextView) ((LinearLayout) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
	}

	/**
	 * On a list that shows the first 10 of its route's records: a next page without a data list
	 * ends the list; after a refresh, a next page that fails is asked for again.
	 */
	private static void loadMore(Backend backend, String route, ListView list, int all) {
		// The order is: an empty page 2 makes the footer read 没有更多了; Update() reloads and resets
		// it to 查看更多; a failing page 2 leaves 查看更多; the next click reaches the real handler and
		// the list grows to all.
		TestBackend.waitFor(() -> rows(list) == 10);
		// Backend.ok() is used as a reply with no data list.
		once(backend, route, r -> Backend.ok());
		footer(list).performClick();
		TestBackend.waitFor(() -> footer(list).getText().toString().equals("没有更多了"));
		((XListView) list).Update();
		TestBackend.waitFor(() -> footer(list).getText().toString().equals("查看更多"));
		once(backend, route, DingyueTest::dropped);
		footer(list).performClick();
		// After the failure the footer still offers more, so the following click asks for page 2
		// again.
		TestBackend.waitFor(() -> footer(list).getText().toString().equals("查看更多"));
		footer(list).performClick();
		TestBackend.waitFor(() -> rows(list) == all);
	}

	/** Drags the topic grid up at its end; waits until the page asked for is handled. */
	private static void pullUp(PullToRefreshStaggeredGridView grid) {
		// Scrolling far past the end leaves the grid at its last row, so the drag acts at its
		// bottom edge.
		grid.getRefreshableView().scrollTo(0, 100000);
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 4; i++) {
			// The gesture goes down at height - 1, moves to height - 40, then to y = 0, and lifts,
			// dragging upward from the bottom edge.
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 10, i == 0 ? grid.getHeight() - 1 : i == 1 ? grid.getHeight() - 40 : 0, 0));
		}
		// The wait ends when the child at index 2 of the pull-to-refresh view has layout height 0
		// again.
		TestBackend.waitFor(() -> grid.getChildAt(2).getLayoutParams().height == 0);
	}

	private static boolean subscribed(Backend backend, String type, String id) {
		// Only rows for user 7 match; Backend.str reads each field as a string.
		for (JsonElement e : backend.list("subscriptions")) {
			JsonObject s = e.getAsJsonObject();
			if ("7".equals(Backend.str(s, "user_id")) && type.equals(Backend.str(s, "type"))
					&& id.equals(Backend.str(s, "id"))) {
				return true;
			}
		}
		return false;
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static int rows(ListView list) {
		// Header and footer views are subtracted so only data rows count, which is 0 for an empty
		// list.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static View row(ListView list, int i) {
		// Index i counts data rows, so it is shifted past the headers.
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	private static String feedId(ListView feed, int i) {
		return ((FocusItem) feed.getAdapter().getItem(feed.getHeaderViewsCount() + i)).getID();
	}

	private static ListView feed(DingyueFragment tab) {
		return (ListView) tab.getView().findViewById(R.id.mydingyue).findViewById(R.id.listView);
	}

	/** The page the pager shows. */
	private static View shownPage(ViewPager pager) {
		// A ViewPager shows a page by scrolling, so the shown page is the child whose left edge
		// equals the pager's scroll offset; an AssertionError is thrown when no child matches.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) {
				return page;
			}
		}
		throw new AssertionError("no page shown");
	}

	@Test
	public void theFeedShowsTheArticlesOfTheSubscriptionsAPageAtATime() {
		Backend backend = TestBackend.get();
		TestBackend.logIn();
		subscribe(backend, "2", "81");
		subscribe(backend, "4", "92");
		DingyueFragment tab = openTab();
		idle(1000);
		ListView feed = feed(tab);
		// With subscriptions 81 and 92 the first page has ten rows, with id 12 at row 0 and id 25
		// at row 9.
		TestBackend.waitFor(() -> rows(feed) == 10);
		assertEquals("12", feedId(feed, 0));
		assertEquals("25", feedId(feed, 9));

		View footer = feed.getAdapter().getView(feed.getAdapter().getCount() - 1, null, feed);
		((LinearLayout) footer).getChildAt(0).performClick();
		// The footer click adds four more rows, 14 in all, and the footer then reads 没有更多了 because
		// nothing is left.
		TestBackend.waitFor(() -> rows(feed) == 14);
		assertEquals("21", feedId(feed, 13));
		assertEquals("没有更多了", ((TextView) ((LinearLayout) footer).getChildAt(0)).getText().toString());

		// An older article subscribed to is not new; a newer one is counted.
		View banner = tab.getView().findViewById(R.id.mydingyue).findViewById(R.id.focus_refresh_layout);
		subscribe(backend, "5", "95");
		((XListView) feed).Update();
		TestBackend.waitFor(() -> rows(feed) == 10);
		// After the refresh, article 43 from subscription 95 sits at row 2, below newer articles,
		// and the banner stays GONE.
		assertEquals("43", feedId(feed, 2));
		assertEquals(View.GONE, banner.getVisibility());
		subscribe(backend, "4", "91");
		((XListView) feed).Update();
		// Subscription 91 brings one article that the refresh reports through the banner, with
		// num_text giving the count.
		TestBackend.waitFor(() -> banner.getVisibility() == View.VISIBLE);
		assertEquals("1", text(banner, R.id.num_text));
	}

	@Test
	public void aNextPageWithoutDataOrFailingKeepsTheRowsAndIsAskedForAgain() {
		Backend backend = TestBackend.get();
		TestBackend.logIn();
		addNine(backend);
		DingyueFragment tab = openTab();
		idle(1000);
		// The feed reaches 15 rows once page 2 is served by the real handler.
		loadMore(backend, "custom", feed(tab), 15);

		// right_layout shows the pane of subscriptions by kind, where pages 0 and 2 each hold 11
		// rows.
		tab.getView().findViewById(R.id.right_layout).performClick();
		ViewPager pager = (ViewPager) tab.getView().findViewById(R.id.pager);
		idle(1000);
		loadMore(backend, "custom/custom_cat_list", (ListView) shownPage(pager).findViewById(R.id.listView), 11);
		pager.setCurrentItem(2, false);
		idle(1000);
		loadMore(backend, "custom/custom_cat_list", (ListView) shownPage(pager).findViewById(R.id.listView), 11);

		DingyueAddActivity add = Robolectric.buildActivity(DingyueAddActivity.class).setup().get();
		ViewFlipper pages = (ViewFlipper) add.findViewById(R.id.content_layout);
		TestBackend.waitFor(() -> pages.getChildCount() == 4);
		PullToRefreshStaggeredGridView topics = (PullToRefreshStaggeredGridView) add.findViewById(R.id.listView2);
		TestBackend.waitFor(() -> topics.getRefreshableView().getAdapter().getCount() == 10);
		// On the add screen the topic grid's page 2 comes from custom/corp_list, the route faked
		// here.
		once(backend, "custom/corp_list", r -> Backend.ok());
		pullUp(topics);
		// A refresh follows the empty page, and its end is awaited on child 0's height, so the
		// next pull-up asks for page 2 again.
		topics.setRefreshing();
		TestBackend.waitFor(() -> topics.getChildAt(0).getLayoutParams().height == 0);
		once(backend, "custom/corp_list", DingyueTest::dropped);
		// The first pull-up fails through dropped and the second reaches the real handler, giving
		// 11 topics.
		pullUp(topics);
		pullUp(topics);
		assertEquals(11, topics.getRefreshableView().getAdapter().getCount());
		// type_layout3 shows the companies page, child 2 of the flipper.
		add.findViewById(R.id.type_layout3).performClick();
		View companies = pages.getChildAt(2);
		ListView list = (ListView) companies.findViewById(R.id.listView);
		loadMore(backend, "custom/corp_list", list, 11);

		// A filter picked empties the rows, and the screen is drawn again before the reply comes.
		companies.findViewById(R.id.type1).performClick();
		idle(100);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) popup.getContentView().findViewById(R.id.listView)).performItemClick(null, 1, 1);
		// The whole window is measured, laid out and drawn at its current size while the list is
		// empty; the filtered reply then leaves one row.
		View window = add.getWindow().getDecorView();
		window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
		window.layout(0, 0, window.getWidth(), window.getHeight());
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
		TestBackend.waitFor(() -> rows(list) == 1);
	}

	@Test
	public void theSecondPaneListsEachKindOpensARowAndRemovesOne() {
		Backend backend = TestBackend.get();
		TestBackend.logIn();
		subscribe(backend, "2", "81");
		subscribe(backend, "4", "92");
		subscribe(backend, "4", "93");
		DingyueFragment tab = openTab();
		View root = tab.getView();
		ViewPager pager = (ViewPager) root.findViewById(R.id.pager);
		// The pane's adapter is set asynchronously, so the test waits for it before switching
		// panes.
		TestBackend.waitFor(() -> pager.getAdapter() != null);
		root.findViewById(R.id.right_layout).performClick();
		// Showing the second pane hides layout1.
		assertEquals(View.GONE, root.findViewById(R.id.layout1).getVisibility());
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			titles.add(pager.getAdapter().getPageTitle(i).toString());
		}
		assertEquals("[专辑, 空间, 公司, 机构]", titles.toString());

		idle(1000);
		View topicsPage = shownPage(pager);
		ListView topics = (ListView) topicsPage.findViewById(R.id.listView);
		TestBackend.waitFor(() -> rows(topics) == 1);
		// The topics page's header counts the subscribed topics.
		assertEquals("已经订阅1个专辑", text(topicsPage, R.id.num_text));
		View topic = row(topics, 0);
		assertEquals("测试专辑", text(topic, R.id.title_text));
		topic.performClick();
		// Rows open activities through the host activity, so the started intent is read from the
		// MainActivity shadow.
		Intent opened = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(ZhuanjiDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("81", opened.getStringExtra("id"));

		pager.setCurrentItem(2, false);
		idle(1000);
		ListView companies = (ListView) shownPage(pager).findViewById(R.id.listView);
		TestBackend.waitFor(() -> rows(companies) == 2);
		// Row 0 of the companies page is 测试公司乙, id 93.
		View company = row(companies, 0);
		assertEquals("测试公司乙", text(company, R.id.title_text));
		company.performClick();
		opened = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(JIgouDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("93", opened.getStringExtra("id"));
		assertEquals("4", opened.getStringExtra("type"));

		// The row's dingyue button removes the subscription on the backend; Update() then reloads
		// the list, leaving 测试公司甲.
		company.findViewById(R.id.dingyue).performClick();
		TestBackend.waitFor(() -> !subscribed(backend, "4", "93"));
		((XListView) companies).Update();
		TestBackend.waitFor(() -> rows(companies) == 1);
		assertEquals("测试公司甲", text(row(companies, 0), R.id.title_text));
	}

	@Test
	public void addingSubscribesToTopicsAndToFilteredInstitutions() {
		Backend backend = TestBackend.get();
		DingyueAddActivity add = Robolectric.buildActivity(DingyueAddActivity.class).setup().get();
		ViewFlipper pages = (ViewFlipper) add.findViewById(R.id.content_layout);
		TestBackend.waitFor(() -> pages.getChildCount() == 4);
		assertEquals("机构", text(add.getWindow().getDecorView(), R.id.type_text4));

		StaggeredGridView grid = ((PullToRefreshStaggeredGridView) add.findViewById(R.id.listView2)).getRefreshableView();
		TestBackend.waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals("测试专辑", text(grid.getAdapter().getView(0, null, grid), R.id.title_text));
		// Without a login, subscribing starts LoginPhoneActivity instead of sending a request.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.dingyue).performClick();
		assertEquals(LoginPhoneActivity.class.getName(),
				shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		TestBackend.logIn();
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.dingyue).performClick();
		// After logIn, the same button sets the item's is_check to 1 at once, and the subscription
		// then reaches the backend.
		assertEquals("1", ((ADDFocusItem) grid.getAdapter().getItem(0)).getIs_check());
		TestBackend.waitFor(() -> subscribed(backend, "2", "81"));

		add.findViewById(R.id.type_layout3).performClick();
		assertEquals(2, pages.getDisplayedChild());
		View companies = pages.getChildAt(2);
		ListView list = (ListView) companies.findViewById(R.id.listView);
		TestBackend.waitFor(() -> rows(list) == 2);
		assertEquals("行业", text(companies, R.id.type_text1));
		companies.findViewById(R.id.type1).performClick();
		idle(100);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView choices = (ListView) popup.getContentView().findViewById(R.id.listView);
		// The first filter choice is 默认; position 1, 人工智能, is picked next and becomes the label.
		assertEquals("默认", ((com.telverel.bean.filters) choices.getAdapter().getItem(0)).getName());
		choices.performItemClick(null, 1, 1);
		assertEquals("人工智能", text(companies, R.id.type_text1));
		// The filtered list is reloaded to the single matching company, 测试公司甲, which is then
		// subscribed.
		TestBackend.waitFor(() -> rows(list) == 1 && text(row(list, 0), R.id.title_text).equals("测试公司甲"));
		row(list, 0).findViewById(R.id.dingyue).performClick();
		TestBackend.waitFor(() -> subscribed(backend, "4", "92"));
	}

	@Test
	public void aSubscriptionAddedShowsInBothPanesAndGoesWhenRemoved() {
		Backend backend = TestBackend.get();
		TestBackend.logIn();
		DingyueFragment tab = openTab();
		View root = tab.getView();
		idle(1000);
		View empty = root.findViewById(R.id.mydingyue).findViewById(R.id.null_layout);
		// With no subscriptions the feed shows its empty layout.
		TestBackend.waitFor(() -> empty.getVisibility() == View.VISIBLE);

		root.findViewById(R.id.focus_search).performClick();
		Intent intent = shadowOf(host.get()).getNextStartedActivity();
		assertEquals(DingyueAddActivity.class.getName(), intent.getComponent().getClassName());
		// The intent from focus_search is reused to build the add screen.
		DingyueAddActivity add = Robolectric.buildActivity(DingyueAddActivity.class, intent).setup().get();
		ViewFlipper pages = (ViewFlipper) add.findViewById(R.id.content_layout);
		TestBackend.waitFor(() -> pages.getChildCount() == 4);
		add.findViewById(R.id.type_layout4).performClick();
		// Child 3 of the flipper is the institutions page; row 1 there is 测试投资机构, id 95.
		ListView institutions = (ListView) pages.getChildAt(3).findViewById(R.id.listView);
		TestBackend.waitFor(() -> rows(institutions) == 2);
		View institution = row(institutions, 1);
		assertEquals("测试投资机构", text(institution, R.id.title_text));
		institution.findViewById(R.id.dingyue).performClick();
		TestBackend.waitFor(() -> subscribed(backend, "5", "95"));

		// Back on the feed, subscription 95 brings its one article, 43, and the empty layout is
		// hidden.
		root.findViewById(R.id.left_layout).performClick();
		ListView feed = feed(tab);
		TestBackend.waitFor(() -> rows(feed) == 1);
		assertEquals("43", feedId(feed, 0));
		assertEquals(View.GONE, empty.getVisibility());

		root.findViewById(R.id.right_layout).performClick();
		ViewPager pager = (ViewPager) root.findViewById(R.id.pager);
		// Page 3 of the pager lists the subscribed institutions.
		pager.setCurrentItem(3, false);
		idle(1000);
		View page = shownPage(pager);
		ListView mine = (ListView) page.findViewById(R.id.listView);
		TestBackend.waitFor(() -> rows(mine) == 1);
		assertEquals("已经订阅1个机构", text(page, R.id.num_text));
		assertEquals("测试投资机构", text(row(mine, 0), R.id.title_text));
		row(mine, 0).findViewById(R.id.dingyue).performClick();
		TestBackend.waitFor(() -> !subscribed(backend, "5", "95"));
		((XListView) mine).Update();
		TestBackend.waitFor(() -> rows(mine) == 0);
		assertEquals(View.VISIBLE, page.findViewById(R.id.null_layout).getVisibility());

		root.findViewById(R.id.left_layout).performClick();
		// Going back to the feed empties it again, and the empty layout shows once more.
		TestBackend.waitFor(() -> rows(feed) == 0 && empty.getVisibility() == View.VISIBLE);
	}
}
