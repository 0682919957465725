/*
 * Drives the headline channel page inside a bare FragmentActivity against the test backend and
 * checks one whole feed cycle: the first page's mixed row types and their views, the focus cards
 * above the list, loading page 2 by scrolling, and dropping a row marked not interesting. All
 * steps share one adapter and one backend, so each later count depends on what the earlier steps
 * left behind.
 */
package com.telverel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.telverel.adapter.NewsAdapter_Toutiao;
import com.telverel.bean.TouTiaoBean;
import com.telverel.fragment.FocusFragmentList;
import com.telverel.utils.preference.PreferenceUtil;
import com.telverel.view.HorizontalListView;
import com.telverel.view.XListView;
import com.telverel.view.topnewgrid.ChannelItem;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HeadlinesTest {

	/**
	 * Casts without checking, so id must name a TextView inside root; an id not found there fails
	 * with a NullPointerException.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void headlinePageShowsEachKindOfRowLoadsMoreAndDropsARow() {
		Backend backend = TestBackend.get();
		// A saved token makes the page's requests run as the logged-in user; the no_interest
		// record checked at the end is expected under user id 7.
		PreferenceUtil.getInstance().saveString("APP_TOKEN", "token-zhaolei");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ChannelItem channel = new ChannelItem(1, "头条", 0, 1);
		host.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, FocusFragmentList.newInstance(channel)).commit();
		// Runs the queued add at once so the fragment's list view exists before findViewById
		// below.
		host.getSupportFragmentManager().executePendingTransactions();
		// Advances the main looper clock by 1.1 s so work the page posts with a delay gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

		XListView list = (XListView) host.findViewById(R.id.listView);
		// The XListView wraps the feed adapter in a HeaderViewListAdapter for its header and
		// footer, so the inner adapter is unwrapped to count feed rows only.
		NewsAdapter_Toutiao adapter = (NewsAdapter_Toutiao) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		TestBackend.waitFor(() -> adapter.getCount() == 10);
		StringBuilder types = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			types.append(((TouTiaoBean.TouTiaoList) adapter.getItem(i)).getType());
		}
		// One type digit per row: rows 0, 1, 2 and 4 are types 1, 2, 3 and 4, and row 5 is a
		// second type 2; the view checks below match those rows to their layouts.
		assertEquals("1231421321", types.toString());
		View article = adapter.getView(0, null, list);
		assertEquals("第一篇", text(article, R.id.title_text));
		assertEquals(View.VISIBLE, article.findViewById(R.id.cha).getVisibility());
		View quote = adapter.getView(1, null, list);
		assertEquals(View.VISIBLE, quote.findViewById(R.id.yulu_layout).getVisibility());
		assertEquals("先把产品做好，再谈融资。", text(quote, R.id.yulu_text));
		View topic = adapter.getView(2, null, list);
		assertEquals("测试专辑", text(topic, R.id.subject_title));
		assertEquals("+ 关注", text(topic, R.id.subject_dingyue));
		assertEquals("测试活动", text(adapter.getView(4, null, list), R.id.huo_title));
		assertEquals(View.VISIBLE, adapter.getView(5, null, list).findViewById(R.id.yulu_layout_small).getVisibility());

		// The focus cards above the feed.
		HorizontalListView cards = (HorizontalListView) host.findViewById(R.id.focus_header_list);
		TestBackend.waitFor(() -> cards.getChildCount() == 2);
		assertEquals(View.VISIBLE, host.findViewById(R.id.focus_header_layout).getVisibility());
		assertEquals("独家", text(cards.getChildAt(0), R.id.focus_header_tag));
		assertEquals("第一篇", text(cards.getChildAt(0), R.id.focus_header_title));
		assertEquals("专访", text(cards.getChildAt(1), R.id.focus_header_tag));
		// Clicks the second card at position 1; the started intent carries that card's post id,
		// 12.
		cards.performItemClick(cards.getChildAt(1), 1, 1);
		Intent detail = shadowOf(host).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("12", detail.getStringExtra("id"));

		// Scrolling to the end brings page 2.
		list.setSelection(list.getCount() - 2);
		// Selecting the next-to-last position counts as reaching the end; the short idle lets the
		// list's scroll handling run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// Page 2 adds two rows, 10 becoming 12, and the last of them is type 4.
		TestBackend.waitFor(() -> adapter.getCount() == 12);
		assertEquals(4, ((TouTiaoBean.TouTiaoList) adapter.getItem(11)).getType());

		// "Not interested" on the first article: the row goes, and the server keeps it out.
		adapter.getView(0, null, list).findViewById(R.id.cha).performClick();
		// The row goes before any reply: a fresh view for row 0 gets the cha tap, 12 rows become
		// 11, and the former row 1, type 2, moves to position 0.
		assertEquals(11, adapter.getCount());
		assertEquals(2, ((TouTiaoBean.TouTiaoList) adapter.getItem(0)).getType());
		// The backend is polled until a no_interest record pairs user 7 with post 11, the id this
		// test expects for the first article.
		TestBackend.waitFor(() -> {
			for (JsonElement e : backend.list("no_interest")) {
				if ("7".equals(Backend.str(e.getAsJsonObject(), "user_id"))
						&& "11".equals(Backend.str(e.getAsJsonObject(), "post_id"))) {
					return true;
				}
			}
			return false;
		});
	}
}
