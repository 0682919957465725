/*
 * Exercises the 我的 tab and the screens it leads to (favourites, messages, my comments, feedback
 * and about) against the shared test backend. Each test checks both what the views show and what
 * the backend's lists record. Helpers open the tab inside a MainActivity held in main, log in
 * through LoginActivity's result 1001, and read list rows, the footer line and user 7's records.
 * Paged lists are driven through their IXListViewListener and are tried under refused and failing
 * routes before the next page is fetched. Results that arrive later are awaited with
 * TestBackend.waitFor instead of being read at once.
 */
package com.telverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bitmapfun.BitmapUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telverel.base.AboutActivity;
import com.telverel.base.CApplication;
import com.telverel.base.FeedBackAcitivity;
import com.telverel.base.LoginActivity;
import com.telverel.bean.ZhuanjiItem;
import com.telverel.fragment.DingyueFragment;
import com.telverel.fragment.MineFragment;
import com.telverel.mine.CollectActivity;
import com.telverel.mine.MsgDetailActivity;
import com.telverel.mine.MsgListActivity;
import com.telverel.mine.PingActivity;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.RequestId;
import com.telverel.utils.PhotoUtil;
import com.telverel.utils.preference.PreferenceUtil;
import com.telverel.view.XListView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

	/**
	 * Set by openTab. Tests that build other activities directly leave it null, and one test nulls
	 * it after destroying the screen itself, so close() does not destroy it a second time.
	 */
	private ActivityController<MainActivity> main;

	/** Closing the home screen lets its pages leave the event bus. */
	@After
	public void close() {
		if (main != null) {
			main.destroy();
		}
	}

	/** 我的 as the home screen's tab bar shows it. */
	private MineFragment openTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Returns the fragment behind the 我的 tab once that tab is selected.
		return TestBackend.showTab(main.get(), R.id.tab_mine);
	}

	/** Logs in from 我的's login line: LoginActivity with request 1001, as the app does. */
	private void logInFromTab(MineFragment mine) {
		mine.getView().findViewById(R.id.login_layout).performClick();
		ShadowActivity.IntentForResult login = shadowOf(main.get()).getNextStartedActivityForResult();
		assertEquals(1001, login.requestCode);
		// The login state is set here, before the OK result is delivered, so the tab reads the
		// user as logged in when it handles the result.
		TestBackend.logIn();
		shadowOf(main.get()).receiveResult(login.intent, Activity.RESULT_OK, null);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The list's own rows (without the pull-to-refresh header and footer). */
	private static ListAdapter rows(Activity activity) {
		// The ListView's adapter wraps the data in a HeaderViewListAdapter because of the refresh
		// header and footer. Unwrapping it makes counts such as 10 and 12 mean data rows only.
		return ((HeaderViewListAdapter) ((ListView) activity.findViewById(R.id.listView)).getAdapter())
				.getWrappedAdapter();
	}

	private static View row(Activity activity, int position) {
		// Each call binds a fresh row view. A click on it therefore exercises the listener bound
		// for that position, not a view that is already on screen.
		return rows(activity).getView(position, null, (ListView) activity.findViewById(R.id.listView));
	}

	/** The list's footer line (查看更多, 没有更多了), or null while it is hidden. */
	private static String footer(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// The last position of the full (wrapped) adapter is the footer; its first child holds the
		// footer text.
		TextView text = (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list))
				.getChildAt(0);
		return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
	}

	/** A load-more that fails, then one that brings the next page; a refused one leaves the rows. */
	private static void loadMoreAfterFailures(Activity activity, XListView.IXListViewListener list, String route, int rows) {
		// The steps run in this order. A refused load-more hides the footer, and a refresh brings
		// back 查看更多. A load-more on a failing route shows the network-failure toast. A plain
		// load-more then brings the list up to rows; for example, a first page of 10 with rows =
		// 12 means the second page adds 2.
		TestBackend.whileRoute(route, TestBackend.REFUSED, () -> {
			list.onLoadMore();
			TestBackend.waitFor(() -> footer(activity) == null);
		});
		// The refused load left the footer hidden; this refresh reloads the first page so
		// load-more can be offered again.
		list.onRefresh();
		TestBackend.waitFor(() -> "查看更多".equals(footer(activity)));
		TestBackend.whileRoute(route, TestBackend.DOWN, () -> {
			list.onLoadMore();
			TestBackend.waitFor(() -> "网络连接失败，请检查网络设置！".equals(ShadowToast.getTextOfLatestToast()));
		});
		list.onLoadMore();
		TestBackend.waitFor(() -> rows(activity).getCount() == rows);
	}

	/** After a refresh finds the list emptied, selecting all and deleting sends nothing. */
	private static void deleteAllAfterAnEmptyRefresh(Activity activity, XListView.IXListViewListener list) {
		list.onRefresh();
		// null_layout turning visible is the sign that the refresh found no rows.
		TestBackend.waitFor(() -> activity.findViewById(R.id.null_layout).getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.send).performClick();
		// send enters edit mode and qun_buton selects every row; idle(200) lets posted work run
		// before delete is pressed.
		activity.findViewById(R.id.qun_buton).performClick();
		idle(200);
		activity.findViewById(R.id.delete).performClick();
		assertEquals(0, rows(activity).getCount());
	}

	/** The records of list {@code name} that belong to user 7. */
	private static int ofUser7(Backend backend, String name) {
		// Counts records whose user_id is "7", the id of the user that the tests log in as.
		int n = 0;
		for (JsonElement e : backend.list(name)) {
			if ("7".equals(Backend.str(e.getAsJsonObject(), "user_id"))) {
				n++;
			}
		}
		return n;
	}

	/** The list of the page that the pager shows. */
	private static ListView shownList(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// The page whose left edge matches the pager's scroll offset is the one on screen; if
			// no page matches yet, the helper fails with an AssertionError.
			if (page.getLeft() == pager.getScrollX()) {
				return (ListView) page.findViewById(R.id.listView);
			}
		}
		throw new AssertionError("no page shown");
	}

	private static void idle(long ms) {
		// Advances the main looper's clock, so work posted with a delay also runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void theMineTabShowsTheAccountAndItsSettingsAndLogsOut() throws Exception {
		Backend backend = TestBackend.get();
		// The stored app version is set to the backend's version record, and the new-message count
		// to 3; the tab shows both once it opens.
		PreferenceUtil.getInstance().saveString("APP_version", Backend.str(backend.obj("version"), "version"));
		PreferenceUtil.getInstance().setNew(3);
		MineFragment mine = openTab();
		MainActivity host = main.get();
		View view = mine.getView();
		assertEquals("点击此处登录账号", text(view, R.id.tv_login));
		logInFromTab(mine);
		assertEquals("赵磊", text(view, R.id.tv_login));
		assertEquals(View.VISIBLE, view.findViewById(R.id.tuichu).getVisibility());
		assertEquals("3", text(view, R.id.new_text));
		assertEquals("有版本更新", text(view, R.id.version_text)); // 2.3.0 on the server, 2.2.7 here

		ImageView push = (ImageView) view.findViewById(R.id.push_image);
		// Tapping the switch stores tuisong_mode as false and swaps the icon to its closed
		// drawable.
		push.performClick();
		assertFalse(PreferenceUtil.getInstance().getBoolean("tuisong_mode", true));
		assertEquals(R.drawable.icon_switch_close, shadowOf(push.getDrawable()).getCreatedFromResId());

		File cache = BitmapUtils.getExternalCacheDir(host);
		// An empty file in the image cache gives the clear action something to delete; the size
		// then reads 0 MB.
		new FileOutputStream(new File(cache, "picture.png")).close();
		view.findViewById(R.id.cache_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestBackend.waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(cache, "picture.png").exists());
		assertEquals("0 MB", text(view, R.id.huancun_num));

		view.findViewById(R.id.tuichu).performClick();
		// Logging out goes through a confirm dialog; afterwards the backend is expected to receive
		// user/logout.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		assertFalse(PreferenceUtil.getInstance().isLogin());
		assertEquals("点击此处登录账号", text(view, R.id.tv_login));
		assertEquals(View.GONE, view.findViewById(R.id.tuichu).getVisibility());
		TestBackend.waitFor(() -> backend.served.contains("user/logout"));

		// Once logged out, favourites asks for login instead of opening.
		view.findViewById(R.id.collect_layout).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/** The cache is cleared also when the home screen closes right after the confirmation. */
	@Test
	public void theCacheIsClearedAfterTheTabIsLeft() throws Exception {
		TestBackend.get();
		MineFragment mine = openTab();
		File cache = BitmapUtils.getExternalCacheDir(main.get());
		new FileOutputStream(new File(cache, "picture.png")).close();
		mine.getView().findViewById(R.id.cache_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The screen is destroyed before the toast is awaited; nulling main keeps close() from
		// destroying it again.
		main.pause().stop().destroy();
		main = null;
		TestBackend.waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(cache, "picture.png").exists());
	}

	@Test
	public void anAvatarFromTheGalleryIsSentAndStaysAfterLoggingInAgain() throws Exception {
		Backend backend = TestBackend.get();
		MineFragment mine = openTab();
		logInFromTab(mine);
		View view = mine.getView();
		view.findViewById(R.id.login_layout).performClick(); // logged in: change the avatar
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main.get()).getNextStartedActivityForResult();
		assertEquals(PhotoUtil.GALLERY_REQUEST, pick.requestCode);
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// A 48x48 PNG is written to the app's cache dir; the picker result's data URI points to
		// that file.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String before = Backend.str(backend.find("users", "id", "7"), "avatar");
		shadowOf(main.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// before also serves as the default value, so a missing user_avatar preference counts as
		// not yet changed.
		TestBackend.waitFor(() -> !before.equals(PreferenceUtil.getInstance().getString("user_avatar", before)));
		String avatar = PreferenceUtil.getInstance().getString("user_avatar", null);
		assertEquals(avatar, Backend.str(backend.find("users", "id", "7"), "avatar"));
		// Fetching the stored URL checks that the backend serves the uploaded file as image/png.
		HttpURLConnection served = (HttpURLConnection) new URL(avatar).openConnection();
		assertEquals("image/png", served.getContentType());
		view.findViewById(R.id.tuichu).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
		// Logging out clears the avatar preference; logging in again has to bring the same URL
		// back from the backend.
		assertNull(PreferenceUtil.getInstance().getString("user_avatar", null));
		logInFromTab(mine);
		assertEquals(avatar, PreferenceUtil.getInstance().getString("user_avatar", null));
	}

	@Test
	public void aPhoneLoginFromTheTopicsPageShowsOnMineAndSubscriptions() {
		Backend backend = TestBackend.get();
		JsonObject topic = new JsonObject();
		// A type 2 subscription to topic 81 is given to user 7 before the tabs open, so it only
		// shows up once that user logs in.
		topic.addProperty("user_id", "7");
		topic.addProperty("type", "2");
		topic.addProperty("id", "81");
		backend.list("subscriptions").add(topic);
		MineFragment mine = openTab();
		DingyueFragment dingyue = TestBackend.showTab(main.get(), R.id.tab_dingyue);
		View empty = dingyue.getView().findViewById(R.id.mydingyue).findViewById(R.id.null_layout);
		// Advancing the clock by a second lets the tab's delayed load run, so the logged-out empty
		// view can appear.
		idle(1000);
		TestBackend.waitFor(() -> empty.getVisibility() == View.VISIBLE);
		TestBackend.showTab(main.get(), R.id.tab_focus);
		ViewPager pager = (ViewPager) main.get().findViewById(R.id.pager2);
		// Page 2 of pager2 holds the topics list; the wait requires more entries than the headers
		// plus one, meaning at least one data row has been bound.
		pager.setCurrentItem(2, false);
		TestBackend.waitFor(() -> shownList(pager).getAdapter().getCount() > shownList(pager).getHeaderViewsCount() + 1);
		ListView topics = shownList(pager);
		// While logged out, tapping guanzhu on the first topic row starts LoginPhoneActivity with
		// an ordinary start, not a start for result.
		topics.getAdapter().getView(topics.getHeaderViewsCount(), null, topics).findViewById(R.id.guanzhu).performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(LoginPhoneActivity.class.getName(), intent.getComponent().getClassName());

		// The home screen is paused while the phone login runs and resumed afterwards, so its tabs
		// refresh on return.
		main.pause();
		LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class, intent).setup().get();
		((EditText) phone.findViewById(R.id.login_phone)).setText("13800000007");
		phone.findViewById(R.id.login_get_code).performClick();
		// The SMS code is read from the backend's sms_codes record once one exists for this phone.
		TestBackend.waitFor(() -> backend.find("sms_codes", "phone", "13800000007") != null);
		((EditText) phone.findViewById(R.id.login_code)).setText(
				Backend.str(backend.find("sms_codes", "phone", "13800000007"), "code"));
		phone.findViewById(R.id.login_submit).performClick();
		TestBackend.waitFor(phone::isFinishing);
		main.resume();

		assertEquals("赵磊", text(mine.getView(), R.id.tv_login));
		TestBackend.waitFor(() -> empty.getVisibility() == View.GONE);
		// After login the first topic row becomes checked ("1"), because of the subscription added
		// at the start.
		TestBackend.waitFor(() -> "1".equals(((ZhuanjiItem) topics.getAdapter().getItem(topics.getHeaderViewsCount()))
				.getIs_check()));
	}

	@Test
	public void favouritesPageOpenAndAreDeletedInEditMode() {
		Backend backend = TestBackend.get();
		TestBackend.logIn();
		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		idle(1000); // the list refreshes a second after it opens
		// The first page holds 10 favourites; loading more brings the list to 12.
		TestBackend.waitFor(() -> rows(collect).getCount() == 10);
		loadMoreAfterFailures(collect, collect, "user/fav", 12);

		assertEquals("创投文章50", text(row(collect, 0), R.id.title_text)); // the newest favourite first
		row(collect, 0).performClick();
		assertEquals("50", shadowOf(collect).getNextStartedActivity().getStringExtra("id"));

		collect.findViewById(R.id.send).performClick();
		assertEquals(View.VISIBLE, collect.findViewById(R.id.foot_layout).getVisibility());
		// Rows 0 and 2 are favourites 50 and 48. Deleting them leaves 10 rows in the list and
		// takes user 7's backend favourites from 12 to 10.
		row(collect, 0).performClick();
		row(collect, 2).performClick();
		collect.findViewById(R.id.delete).performClick();
		assertEquals(10, rows(collect).getCount());
		assertEquals("创投文章49", text(row(collect, 0), R.id.title_text));
		TestBackend.waitFor(() -> ofUser7(backend, "favourites") == 10);
		assertNull(backend.find("favourites", "post_id", "48"));

		collect.findViewById(R.id.send).performClick();
		while (backend.find("favourites", "user_id", "7") != null) { // all removed elsewhere
			backend.list("favourites").remove(backend.find("favourites", "user_id", "7"));
		}
		deleteAllAfterAnEmptyRefresh(collect, collect);
	}

	@Test
	public void messagesOpenAsReadAndAreDeletedAndTheBadgeFollows() {
		Backend backend = TestBackend.get();
		MineFragment mine = openTab();
		logInFromTab(mine);
		View badge = mine.getView().findViewById(R.id.new_text);
		assertEquals(View.GONE, badge.getVisibility());
		mine.getView().findViewById(R.id.msg_layout).performClick();
		// The home screen is paused while the message list, opened from the intent it started,
		// runs in front.
		main.pause();
		MsgListActivity msgs = Robolectric.buildActivity(MsgListActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup().get();
		TestBackend.waitFor(() -> rows(msgs).getCount() == 10);
		loadMoreAfterFailures(msgs, msgs, "user/msg", 12);
		// Refreshing drops the list back to its first page of 10.
		msgs.onRefresh();
		TestBackend.waitFor(() -> rows(msgs).getCount() == 10);
		assertEquals("消息", text(msgs.getWindow().getDecorView(), R.id.title));
		assertEquals(7, PreferenceUtil.getInstance().getNew()); // the unread ones of the first page

		View first = row(msgs, 0);
		assertEquals("编辑部", text(first, R.id.tile_text));
		assertEquals("新消息", text(first, R.id.content_text));
		// Opening an unread message lowers the stored count from 7 to 6.
		first.performClick();
		assertEquals(6, PreferenceUtil.getInstance().getNew());
		Intent open = shadowOf(msgs).getNextStartedActivity();
		assertEquals(MsgDetailActivity.class.getName(), open.getComponent().getClassName());
		MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, open).setup().get();
		assertEquals("编辑部", text(detail.getWindow().getDecorView(), R.id.from_text));
		assertEquals("2016-06-01 10:00", text(detail.getWindow().getDecorView(), R.id.time_text));
		assertEquals("你关注的专题有更新。", text(detail.getWindow().getDecorView(), R.id.content_text));
		// Showing the detail makes the backend mark message 1 as read (status "1").
		TestBackend.waitFor(() -> "1".equals(Backend.str(backend.find("messages", "id", "1"), "status")));

		msgs.findViewById(R.id.send).performClick();
		// Rows 1 and 2 are messages 11 and 12. Deleting them leaves 8 rows and takes user 7's
		// backend messages from 12 to 10.
		row(msgs, 1).performClick();
		row(msgs, 2).performClick();
		msgs.findViewById(R.id.delete).performClick();
		assertEquals(8, rows(msgs).getCount());
		TestBackend.waitFor(() -> ofUser7(backend, "messages") == 10);
		assertNull(backend.find("messages", "id", "12"));
		assertNull(backend.find("messages", "id", "11"));
		main.resume(); // back on 我的: the badge shows the unread ones left
		assertEquals(View.VISIBLE, badge.getVisibility());
		// The badge reads 5, one below the 6 left after the first message was opened.
		assertEquals("5", text(mine.getView(), R.id.new_text));

		msgs.findViewById(R.id.send).performClick();
		while (backend.find("messages", "user_id", "7") != null) { // all removed elsewhere
			backend.list("messages").remove(backend.find("messages", "user_id", "7"));
		}
		deleteAllAfterAnEmptyRefresh(msgs, msgs);
	}

	@Test
	public void myCommentsShowWhatTheyWereOnAndTheReplies() {
		TestBackend.get();
		TestBackend.logIn();
		PingActivity ping = Robolectric.buildActivity(PingActivity.class).setup().get();
		assertEquals("我的评论", text(ping.getWindow().getDecorView(), R.id.title_text));
		// The first row shows the commented article with an 原文 prefix, the comment itself, and a
		// reply block that quotes the replier's name.
		TestBackend.waitFor(() -> rows(ping).getCount() == 10);
		View first = row(ping, 0);
		assertEquals("原文：第二篇", text(first, R.id.biaoti_text));
		assertEquals("写得好", text(first, R.id.huifu_text));
		assertEquals(View.VISIBLE, first.findViewById(R.id.ping_layout).getVisibility());
		assertEquals("   @孙华  说: 同意，数据很扎实。", text(first, R.id.pinglun_text));
		first.findViewById(R.id.biaoti_text).performClick();
		// Tapping the title opens the article the comment was on, here id 12.
		assertEquals("12", shadowOf(ping).getNextStartedActivity().getStringExtra("id"));

		// Loading more brings the list to 13 rows; row 10 has no reply, and row 11 shows the
		// user's own reply.
		loadMoreAfterFailures(ping, ping, "user/user_comment", 13);
		assertEquals(View.GONE, row(ping, 10).findViewById(R.id.ping_layout).getVisibility());
		assertEquals("补充一句：也要看阶段。", text(row(ping, 11), R.id.pinglun_text)); // the user's own reply
		// Binding the quote row into a view that showed an article checks that the article's click
		// action does not carry over.
		View quote = rows(ping).getView(12, row(ping, 0), (ListView) ping.findViewById(R.id.listView));
		assertEquals("创语录：先把产品做好，再谈融资。", text(quote, R.id.biaoti_text));
		quote.findViewById(R.id.biaoti_text).performClick(); // on a row that showed an article: a quote opens nothing
		assertNull(shadowOf(ping).getNextStartedActivity());
	}

	@Test
	public void feedbackNeedsContentAndAboutShowsTheVersion() {
		Backend backend = TestBackend.get();
		FeedBackAcitivity feedback = Robolectric.buildActivity(FeedBackAcitivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.phone_eidt)).setText("13800000007");
		feedback.findViewById(R.id.send).performClick();
		// Sending without content is refused with a toast, even though a phone number was entered.
		assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.content)).setText("希望增加夜间模式");
		// The counter counts down from 200: eight characters leave 192.
		assertEquals("192", text(feedback.getWindow().getDecorView(), R.id.num_text));
		feedback.findViewById(R.id.send).performClick();
		TestBackend.waitFor(() -> "发送成功，感谢您的反馈！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("希望增加夜间模式", Backend.str(backend.list("feedback").get(0).getAsJsonObject(), "content"));
		assertEquals("13800000007", Backend.str(backend.list("feedback").get(0).getAsJsonObject(), "phone"));
		// Advancing 800 ms lets the screen's delayed finish run after the success toast.
		idle(800);
		assertTrue(feedback.isFinishing());

		// A direct request with an empty content header goes around the screen's own check. The
		// backend answers with retCode "1" and stores nothing, so the feedback list still holds
		// one entry.
		final String[] reply = new String[1];
		HttpParameters p = new HttpParameters();
		p.add("m", "user");
		p.add("a", "sgt");
		p.addHeader("phone", "13800000007");
		p.addHeader("content", "");
		CApplication.getInstance().request(HttpManager.HttpType.POST, RequestId.USER_FEEDBACK_ID, "http://api.example/appv2.php?", p,
				new AppCallback() {
					public void onSuccess(int id, Object object) {
						reply[0] = object.toString();
					}

					public void onException(int id, Throwable exception) {
					}

					public boolean isValidate() {
						return true;
					}
				});
		TestBackend.waitFor(() -> reply[0] != null);
		assertTrue(reply[0].contains("\"retCode\":\"1\""));
		assertEquals(1, backend.list("feedback").size());

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("v 2.2.7", text(about.getWindow().getDecorView(), R.id.tv_versions));
		about.findViewById(R.id.login_close).performClick();
		assertTrue(about.isFinishing());
	}
}
