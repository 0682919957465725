/*
 * Robolectric tests of the search entry screen and its results list, run against the backend that
 * TestBackend.get reloads with the tests' data at the start of each test. Replies arrive on the
 * main looper, so each check that follows a request goes through TestBackend.waitFor, which idles
 * the looper until the condition holds. The helpers read a view's text and the saved history
 * string, open the results screen with a "searchKey" extra, and take the NewsAdapter and the
 * load-more footer out of the list's header/footer wrapper. The entry test makes the window
 * visible and focused through onScreen before it touches the search field.
 */
package com.telverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telverel.adapter.NewsAdapter;
import com.telverel.bean.FocusItem;
import com.telverel.utils.preference.PreferenceUtil;
import com.telverel.view.KeywordsFlow;
import com.telverel.view.MyAutoCompleteTextView;
import com.telverel.view.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Casts the found view to TextView, so id must name a TextView under root.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The history is one comma-joined string, with a comma after each entry, as in
	 * "融资,k1,k2,k3,k4,k5,k6,k7,k8,k9,". The default "" is what a run with no saved history reads.
	 */
	private static String history() {
		return PreferenceUtil.getInstance().getString("search_key_save", "");
	}

	private static SearchListActivity openResults(String key) {
		Intent intent = new Intent().putExtra("searchKey", key);
		// setup() runs create, start and resume, so the search request is already sent when this
		// returns.
		return Robolectric.buildActivity(SearchListActivity.class, intent).setup().get();
	}

	private static NewsAdapter rows(SearchListActivity results) {
		XListView list = (XListView) results.findViewById(R.id.listView);
		// XListView wraps its adapter in a HeaderViewListAdapter, so the row adapter is unwrapped
		// here. The cast fails if the list is not wrapped.
		return (NewsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The text of the list's load-more footer. */
	private static TextView footer(SearchListActivity results) {
		XListView list = (XListView) results.findViewById(R.id.listView);
		// The footer sits at the wrapped adapter's last position, after every row. Its view is a
		// LinearLayout whose first child holds the label.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return (TextView) ((LinearLayout) footer).getChildAt(0);
	}

	/**
	 * The screen visible and focused, as the resumed screen on a device: the search field shows
	 * its dropdown only then. (Here the window is not told that the app is visible, so the test
	 * tells it, as the window manager would.)
	 */
	private static <T extends Activity> T onScreen(ActivityController<T> controller) {
		View decor = controller.get().getWindow().getDecorView();
		try {
			// getViewRootImpl and dispatchAppVisibility are reached by reflection. A missing
			// method ends the test as an AssertionError.
			Object root = decor.getClass().getMethod("getViewRootImpl").invoke(decor);
			root.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(root, true);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// Idling runs the posted visibility change before focus is given.
		shadowOf(Looper.getMainLooper()).idle();
		controller.windowFocusChanged(true);
		// Checks that the window really became visible; otherwise the later wait for the dropdown
		// would only time out.
		assertEquals(View.VISIBLE, decor.getWindowVisibility());
		return controller.get();
	}

	@Test
	public void theEntryShowsHotKeywordsAndKeepsTheHistory() {
		TestBackend.get();
		// Ten saved entries, so the next search has to push one out.
		PreferenceUtil.getInstance().saveString("search_key_save", "k1,k2,k3,k4,k5,k6,k7,k8,k9,k10,");
		SearchActivity search = onScreen(Robolectric.buildActivity(SearchActivity.class).setup());
		KeywordsFlow flow = (KeywordsFlow) search.findViewById(R.id.keywordsflow);
		// The hot keywords load asynchronously; five children means the reply has been laid out.
		TestBackend.waitFor(() -> flow.getChildCount() == 5);
		assertEquals("融资", ((TextView) flow.getChildAt(0)).getText().toString());
		assertEquals("独角兽", ((TextView) flow.getChildAt(4)).getText().toString());

		// An empty query is refused.
		MyAutoCompleteTextView field = (MyAutoCompleteTextView) search.findViewById(R.id.search_editText);
		// With the field empty, both this click and the IME search action below must only warn and
		// start nothing.
		search.findViewById(R.id.delete).performClick();
		assertEquals("请输入关键字！", ShadowToast.getTextOfLatestToast());
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertNull(shadowOf(search).getNextStartedActivity());

		// A search opens the results and goes first in the history, which keeps 10.
		field.setText("融资");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent results = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchListActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("融资", results.getStringExtra("searchKey"));
		// The new key goes first and the list is cut back to ten: 1 new + 10 old = 11, so k10 is
		// dropped.
		assertEquals("融资,k1,k2,k3,k4,k5,k6,k7,k8,k9,", history());

		// Touching the empty field opens the history dropdown; an entry's delete removes it.
		field.setText("");
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same time and the same point (10, 10) make one tap.
		field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		TestBackend.waitFor(field::isPopupShowing);
		AutoTextAdapater dropdown = (AutoTextAdapater) field.getAdapter();
		assertEquals(10, dropdown.getCount());
		assertEquals("融资", dropdown.getItem(0));
		// Builds row 1 (k1) so that its own delete button can be clicked.
		View row = dropdown.getView(1, null, new LinearLayout(search));
		assertEquals("k1", text(row, R.id.history_text));
		row.findViewById(R.id.history_delete).performClick();
		// The delete removes k1 from the adapter (10 rows become 9, with k2 now at index 1) and
		// from the saved history.
		assertEquals(9, dropdown.getCount());
		assertEquals("k2", dropdown.getItem(1));
		assertEquals("融资,k2,k3,k4,k5,k6,k7,k8,k9,", history());

		// A hot keyword opens its results.
		flow.getChildAt(1).performClick();
		Intent tapped = shadowOf(search).getNextStartedActivity();
		assertEquals(SearchListActivity.class.getName(), tapped.getComponent().getClassName());
		assertEquals("新三板", tapped.getStringExtra("searchKey"));
	}

	@Test
	public void theResultsPageByTenAndOpenTheirArticles() {
		TestBackend.get();
		SearchListActivity results = openResults("融资");
		NewsAdapter rows = rows(results);
		// The first page holds ten rows, while the count text reports the 13 matches in total.
		TestBackend.waitFor(() -> rows.getCount() == 10);
		assertEquals("找到相关内容13条", text(results.getWindow().getDecorView(), R.id.num_text));
		assertEquals(View.VISIBLE, results.findViewById(R.id.focus_refresh_layout).getVisibility());
		assertEquals("测试公司寅完成C轮融资", ((FocusItem) rows.getItem(0)).getPost_title());

		footer(results).performClick();
		// The footer click fetches the next page: 10 + 3 = 13 rows, the last at index 12, and
		// after that the footer says there is no more.
		TestBackend.waitFor(() -> rows.getCount() == 13);
		assertEquals("测试公司甲完成天使轮融资", ((FocusItem) rows.getItem(12)).getPost_title());
		assertEquals("没有更多了", footer(results).getText().toString());
		assertEquals(View.GONE, results.findViewById(R.id.null_layout).getVisibility());

		rows.getView(0, null, (XListView) results.findViewById(R.id.listView)).performClick();
		Intent detail = shadowOf(results).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// "33" is the article id of the first row in the tests' data.
		assertEquals("33", detail.getStringExtra("id"));
	}

	@Test
	public void aFailedLoadMoreIsAskedForAgain() {
		TestBackend.get();
		SearchListActivity results = openResults("融资");
		NewsAdapter rows = rows(results);
		TestBackend.waitFor(() -> rows.getCount() == 10);
		// The "search" route answers with HTTP 500 only inside these steps; whileRoute gives the
		// route back in its finally block, even if the wait times out.
		TestBackend.whileRoute("search", TestBackend.DOWN, () -> {
			footer(results).performClick();
			// The footer returning to "查看更多" shows that the failure left load-more usable, so the
			// click after the route is restored must still reach 13 rows.
			TestBackend.waitFor(() -> footer(results).getText().toString().equals("查看更多"));
		});
		footer(results).performClick();
		TestBackend.waitFor(() -> rows.getCount() == 13);
	}

	@Test
	public void aKeywordWithoutResultsShowsTheEmptyState() {
		TestBackend.get();
		SearchListActivity results = openResults("区块链");
		TestBackend.waitFor(() -> results.findViewById(R.id.null_layout).getVisibility() == View.VISIBLE);
		assertEquals("找到相关内容0条", text(results.getWindow().getDecorView(), R.id.num_text));
		assertEquals(0, rows(results).getCount());
		// Only requires that the footer is not VISIBLE, so either GONE or INVISIBLE passes.
		assertTrue(footer(results).getVisibility() != View.VISIBLE);
	}
}
