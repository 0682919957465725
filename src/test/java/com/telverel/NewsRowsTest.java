/*
 * Checks how the news list adapters bind each kind of row and which screen a tap opens, using JSON
 * feeds built in place and parsed by ParserJson. The first test walks article, topic, quote and
 * event rows through NewsAdapter. The second binds rows of one kind into views left by another, in
 * NewsAdapter and NewsAdapter_Toutiao, to check that parts bound for one row don't show on the
 * next. The detail tests look at the topic and institution screens' titles, counts and subscribe
 * button, then at the user 7 subscription records that subscribed() finds in the backend.
 */
package com.telverel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telverel.adapter.NewsAdapter;
import com.telverel.adapter.NewsAdapter_Toutiao;
import com.telverel.adapter.SearchMainzhuanjiAdapter;
import com.telverel.base.LoginActivity;
import com.telverel.bean.FocusItem;
import com.telverel.bean.ZhuanjiItem;
import com.telverel.dingyue.activity.JIgouDetailActivity;
import com.telverel.network.ParserJson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewsRowsTest {

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	@Test
	public void eachKindOfRowShowsItsPartsAndOpensItsScreen() {
		// The feed has 12 items. Item 0 is an article with thumbnail, original, hot and media
		// flags; item 1 is an article carrying a topic; item 2 is a quote; items 3 to 10 are plain
		// articles; item 11 carries an event.
		StringBuilder rows = new StringBuilder("{\"retCode\":\"0\",\"data\":[");
		rows.append("{\"ID\":\"1\",\"post_title\":\"有图\",\"post_thumbnail\":\"http://www.newsapp.example/img/placeholder.png\","
				+ "\"source_name\":\"来源\",\"post_date\":\"2016-06-01\",\"original\":\"1\",\"is_hot\":\"1\","
				+ "\"media\":[{\"mediaName\":\"甲\",\"mediaLogo\":\"\"}]},");
		rows.append("{\"ID\":\"2\",\"post_title\":\"专辑文章\",\"post_thumbnail\":\"\",\"original\":\"0\",\"is_hot\":\"0\","
				+ "\"subject\":{\"id\":\"81\",\"sub_title\":\"专辑\",\"sub_desc\":\"介绍\",\"is_check\":\"1\"}},");
		rows.append("{\"YuluType\":true,\"yuluItem\":{\"id\":\"901\",\"content\":\"语录\",\"name\":\"某人\",\"position\":\"职位\"}},");
		for (int i = 3; i < 11; i++) {
			rows.append("{\"ID\":\"" + i + "\",\"post_title\":\"文章" + i + "\"},");
		}
		rows.append("{\"ID\":\"11\",\"post_title\":\"活动位\",\"huodong\":{\"id\":\"41\",\"activity_title\":\"活动\","
				+ "\"activity_thumbnail\":\"\"}}]}");
		List<FocusItem> items = ParserJson.getInstance().getFocusFragmentItem(rows.toString()).getData();
		// The adapter starts screens through this plain activity, so shadowOf(host) sees each
		// intent a tap sends.
		Activity host = Robolectric.setupActivity(Activity.class);
		NewsAdapter adapter = new NewsAdapter(host);
		adapter.setData(items);
		FrameLayout parent = new FrameLayout(host);

		View article = adapter.getView(0, null, parent);
		assertEquals(View.VISIBLE, article.findViewById(R.id.image).getVisibility());
		assertEquals("原创", text(article, R.id.original_text));
		assertEquals(View.VISIBLE, article.findViewById(R.id.huo_icon_text).getVisibility());
		assertEquals(View.VISIBLE, article.findViewById(R.id.share_gridView_layout).getVisibility());
		article.performClick();
		Intent detail = shadowOf(host).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("id"));
		// Binding row 0 again after the tap shows its title in the have_read colour, so the tap
		// marked the article as read.
		int read = ((TextView) adapter.getView(0, null, parent).findViewById(R.id.title_text)).getCurrentTextColor();
		assertEquals(host.getResources().getColor(R.color.have_read), read);

		View topic = adapter.getView(1, null, parent);
		assertEquals(View.GONE, topic.findViewById(R.id.image).getVisibility());
		// The topic's is_check of "1" is shown as 已关注.
		assertEquals("已关注", text(topic, R.id.subject_dingyue));
		topic.findViewById(R.id.layout2).performClick();
		assertEquals(ZhuanjiDetailActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		View quote = adapter.getView(2, null, parent);
		assertEquals(View.VISIBLE, quote.findViewById(R.id.yulu_layout).getVisibility());
		assertEquals(View.GONE, quote.findViewById(R.id.new_layout).getVisibility());
		quote.performClick();
		assertEquals(YUluPagerActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());

		// The event row is bound into the quote row's view. The quote layout must be hidden again,
		// and the detail opens with the event's id 41, not the row's ID 11.
		View event = adapter.getView(11, quote, parent);
		assertEquals(View.VISIBLE, event.findViewById(R.id.huodong_layout).getVisibility());
		assertEquals(View.GONE, event.findViewById(R.id.yulu_layout).getVisibility());
		event.performClick();
		Intent huodong = shadowOf(host).getNextStartedActivity();
		assertEquals(HuodongDetailActivity.class.getName(), huodong.getComponent().getClassName());
		assertEquals("41", huodong.getStringExtra("id"));
	}

	/** A recycled row view shows only the parts of the row bound into it. */
	@Test
	public void recycledRowsShowOnlyTheirOwnParts() {
		Activity host = Robolectric.setupActivity(Activity.class);
		FrameLayout parent = new FrameLayout(host);
		StringBuilder rows = new StringBuilder("{\"retCode\":\"0\",\"data\":[");
		rows.append("{\"ID\":\"1\",\"post_title\":\"关注\",\"isGuanzhu\":true,\"comMes\":{\"name\":\"机构\"},"
				+ "\"media\":[{\"mediaLogo\":\"\"}]},{\"ID\":\"2\",\"post_title\":\"\"},");
		for (int i = 2; i < 11; i++) {
			rows.append("{\"ID\":\"" + i + "\",\"post_title\":\"文章\"},");
		}
		rows.append("{\"ID\":\"11\",\"huodong\":{\"id\":\"41\",\"activity_title\":\"活动\"}}]}");
		NewsAdapter adapter = new NewsAdapter(host);
		adapter.setData(ParserJson.getInstance().getFocusFragmentItem(rows.toString()).getData());
		// Row 0 is a follow row, which shows tou; binding row 1, with an empty title, into the
		// same view must clear both the title and tou.
		View row = adapter.getView(0, null, parent);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tou).getVisibility());
		adapter.getView(1, row, parent);
		assertEquals("", text(row, R.id.title_text));
		assertEquals(View.GONE, row.findViewById(R.id.tou).getVisibility());
		// The event row bound into a follow row's view must hide tou, the recommendation block and
		// the share grid.
		View event = adapter.getView(11, adapter.getView(0, null, parent), parent);
		assertEquals(View.GONE, event.findViewById(R.id.tou).getVisibility());
		assertEquals(View.GONE, event.findViewById(R.id.thuijian_layout).getVisibility());
		assertEquals(View.GONE, event.findViewById(R.id.share_gridView_layout).getVisibility());

		// The feed's positions 0 to 5 have types 1, 1, 2, 3, 5 and 4: an article, an article with
		// an empty title, a quote marked new, a topic, a type 5 entry and an event.
		String feed = "{\"retCode\":\"0\",\"data\":[{\"type\":1,\"post_title\":\"有题\",\"post_date\":\"2016-06-01 10:00:00\","
				+ "\"post_medialist\":[{\"mediaLogo\":\"\"}]},{\"type\":1,\"post_title\":\"\",\"post_date\":\"2016-06-01 10:00:00\"},"
				+ "{\"type\":2,\"quo_isnew\":1,\"quo_title\":\"语录\",\"quo_author\":\"某人\"},{\"type\":3,\"sub_title\":\"专辑\"},"
				+ "{\"type\":5},{\"type\":4,\"activity_title\":\"活动\"}]}";
		NewsAdapter_Toutiao headlines = new NewsAdapter_Toutiao(host, "头条", "0", "toutiao");
		headlines.setData(ParserJson.getInstance().getTouTiaoData(feed).getData());
		View line = headlines.getView(0, null, parent);
		headlines.getView(1, line, parent);
		assertEquals("", text(line, R.id.title_text));
		// Position 3 (the topic) bound into an article's view hides the share grid.
		View media = headlines.getView(3, headlines.getView(0, null, parent), parent);
		assertEquals(View.GONE, media.findViewById(R.id.share_gridView_layout).getVisibility());
		// The topic bound into the quote's view is expected to show new_layout.
		View quote = headlines.getView(3, headlines.getView(2, null, parent), parent);
		assertEquals(View.VISIBLE, quote.findViewById(R.id.new_layout).getVisibility());
		View marker = headlines.getView(4, headlines.getView(0, null, parent), parent);
		assertEquals(View.GONE, marker.findViewById(R.id.share_gridView_layout).getVisibility());
		// The event bound into the type 5 entry's view hides last_refresh_text; bound into an
		// article's view, it hides the share grid.
		headlines.getView(5, marker, parent);
		assertEquals(View.GONE, marker.findViewById(R.id.last_refresh_text).getVisibility());
		View event2 = headlines.getView(5, headlines.getView(0, null, parent), parent);
		assertEquals(View.GONE, event2.findViewById(R.id.share_gridView_layout).getVisibility());

		// A topic list given no rows shows none.
		SearchMainzhuanjiAdapter topics = new SearchMainzhuanjiAdapter(host, "2");
		topics.setData(Collections.singletonList(new ZhuanjiItem()));
		topics.setData(new ArrayList<ZhuanjiItem>());
		assertEquals(0, topics.getCount());
	}

	@Test
	public void topicDetailShowsItsArticlesAndSubscribes() {
		Backend backend = TestBackend.get();
		ZhuanjiDetailActivity topic = Robolectric
				.buildActivity(ZhuanjiDetailActivity.class, new Intent().putExtra("id", "81")).setup().get();
		ListView list = (ListView) topic.findViewById(R.id.listView);
		// Topic 81 has 2 articles, but its list reports 3 entries. Topic 82 has none and reports
		// 1, so the list adds one entry beyond the articles.
		TestBackend.waitFor(() -> list.getAdapter().getCount() == 3 && text(topic, R.id.title_text).length() > 0);
		assertEquals("测试专辑", text(topic, R.id.title_text));
		assertEquals("2篇资讯", text(topic, R.id.num_text));

		// Without a token, subscribing opens the login screen instead.
		topic.findViewById(R.id.dingyue).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(topic).getNextStartedActivity().getComponent().getClassName());

		com.telverel.utils.preference.PreferenceUtil.getInstance().saveString("APP_TOKEN", "token-zhaolei");
		topic.findViewById(R.id.dingyue).performClick();
		// With a token saved, the button switches to 已订阅 at once, and the backend then gains a
		// type 2 record for topic 81.
		assertEquals("已订阅", text(topic, R.id.dingyue));
		TestBackend.waitFor(() -> subscribed(backend, "2", "81"));

		ZhuanjiDetailActivity empty = Robolectric
				.buildActivity(ZhuanjiDetailActivity.class, new Intent().putExtra("id", "82")).setup().get();
		TestBackend.waitFor(() -> text(empty, R.id.title_text).equals("空专辑"));
		assertEquals("0篇资讯", text(empty, R.id.num_text));
		assertEquals(1, ((ListView) empty.findViewById(R.id.listView)).getAdapter().getCount());
	}

	private static boolean subscribed(Backend backend, String type, String id) {
		for (com.google.gson.JsonElement e : backend.list("subscriptions")) {
			com.google.gson.JsonObject s = e.getAsJsonObject();
			// A record matches only when user_id is "7" and both the type and the id are equal.
			if ("7".equals(Backend.str(s, "user_id")) && type.equals(Backend.str(s, "type"))
					&& id.equals(Backend.str(s, "id"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void institutionDetailShowsItsArticlesAndSubscribes() {
		Backend backend = TestBackend.get();
		com.telverel.utils.preference.PreferenceUtil.getInstance().saveString("APP_TOKEN", "token-zhaolei");
		// The intent gives the institution id both as id and as Cate_id, with type 5.
		Intent intent = new Intent().putExtra("id", "91").putExtra("Cate_id", "91").putExtra("type", "5");
		JIgouDetailActivity jigou = Robolectric.buildActivity(JIgouDetailActivity.class, intent).setup().get();
		ListView list = (ListView) jigou.findViewById(R.id.listView);
		TestBackend.waitFor(() -> list.getAdapter().getCount() == 2 && text(jigou, R.id.title_text).length() > 0);
		assertEquals("机构主页", text(jigou, R.id.title));
		assertEquals("测试机构", text(jigou, R.id.title_text));
		// Before subscribing, the institution shows 0 followers and the button reads 订阅.
		assertEquals("被0个人关注", text(jigou, R.id.num_text));
		assertEquals("订阅", text(jigou, R.id.dingyue));
		jigou.findViewById(R.id.dingyue).performClick();
		TestBackend.waitFor(() -> subscribed(backend, "5", "91"));

		// A second screen opened with the same intent reads the new follower count and the 已订阅
		// state back from the backend.
		JIgouDetailActivity again = Robolectric.buildActivity(JIgouDetailActivity.class, intent).setup().get();
		TestBackend.waitFor(() -> text(again, R.id.num_text).equals("被1个人关注"));
		assertEquals("已订阅", text(again, R.id.dingyue));
	}
}
