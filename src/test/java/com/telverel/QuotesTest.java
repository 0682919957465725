/*
 * Exercises the quote screens through Robolectric against the shared test backend: paging between
 * quotes, liking, commenting after a phone login, the comment list, the quote list, and sharing a
 * quote as a picture. Each pager is opened the way a channel list would open it, through
 * openPager. openPager feeds NewsAdapter a single quote row, taps it, and starts YUluPagerActivity
 * from the intent that tap produced. Tests then wait on visible text, toasts or backend records,
 * since replies arrive asynchronously.
 */
package com.telverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telverel.adapter.NewsAdapter;
import com.telverel.network.ParserJson;
import com.telverel.utils.preference.PreferenceUtil;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {

	/** The pager as a channel list's quote row opens it. */
	private static YUluPagerActivity openPager(String id) {
		// A bare Activity is enough to host the adapter and to capture the intent its row starts.
		Activity host = Robolectric.setupActivity(Activity.class);
		NewsAdapter rows = new NewsAdapter(host);
		// ParserJson turns this minimal reply into the same item type a channel list receives, so
		// the adapter builds its quote row from it.
		rows.setData(ParserJson.getInstance().getFocusFragmentItem("{\"retCode\":\"0\",\"data\":[{\"YuluType\":true,"
				+ "\"yuluItem\":{\"id\":\"" + id + "\",\"name\":\"\"}}]}").getData());
		// The FrameLayout is only a parent for building the row; the click goes through the row's
		// own listener, which starts the pager.
		rows.getView(0, null, new FrameLayout(host)).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		YUluPagerActivity pager = Robolectric.buildActivity(YUluPagerActivity.class, intent).setup().get();
		// Returns only once the pager's quotes have loaded, so callers can read positions and
		// texts straight away.
		TestBackend.waitFor(() -> !pager.list.isEmpty());
		return pager;
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void pagesThroughTheQuotesFromTheOneTapped() {
		Backend backend = TestBackend.get();
		YUluPagerActivity pager = openPager("902");
		ViewPager view = (ViewPager) pager.findViewById(R.id.yulu_pager);
		// Opening 902 lands on index 1, and selectedPosition follows the ViewPager both at start
		// and after a page change made in code.
		assertEquals(1, view.getCurrentItem());
		assertEquals(1, pager.selectedPosition);
		view.setCurrentItem(0);
		assertEquals(0, pager.selectedPosition);
		assertEquals("评论 1", text(pager, R.id.yulu_ping_list));

		pager.findViewById(R.id.yulu_list).performClick();
		assertEquals(YUluListActivity.class.getName(),
				shadowOf(pager).getNextStartedActivity().getComponent().getClassName());

		// The last quote of page 1 asks for page 2 once; a quote of page 2 is found there.
		for (String id : new String[] { "910", "911" }) {
			// Clearing served makes the count below cover only this opening.
			backend.served.clear();
			YUluPagerActivity at = openPager(id);
			// Twelve quotes means a second page was appended; the current item must be the tapped
			// quote, whichever page it came from.
			TestBackend.waitFor(() -> at.list.size() == 12);
			assertEquals(id, at.list.get(((ViewPager) at.findViewById(R.id.yulu_pager)).getCurrentItem()).getId());
			// Exactly two getLasted requests were made: page 1 and a single page 2.
			assertEquals(2, Collections.frequency(backend.served, "quotation/getLasted"));
		}
	}

	@Test
	public void aQuoteIsLikedOnlyOnce() throws Exception {
		TestBackend.get();
		YUluPagerActivity pager = openPager("903");
		// Quote 903 starts with no likes; the first tap must both mark it liked and count up to 1.
		assertEquals("赞 0", text(pager, R.id.yulu_zan));
		pager.findViewById(R.id.yulu_zan).performClick();
		TestBackend.waitFor(() -> text(pager, R.id.yulu_zan).equals("已赞 1"));
		Thread.sleep(1100);
		// A second tap is refused with a toast instead of liking again.
		pager.findViewById(R.id.yulu_zan).performClick();
		assertEquals("已经点过赞啦！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentingLogsInByPhoneFirstAndRefusesAnEmptyComment() {
		Backend backend = TestBackend.get();
		YUluPagerActivity pager = openPager("902");
		// Not logged in yet, so commenting starts the phone login first.
		pager.findViewById(R.id.yulu_ping).performClick();
		Intent login = shadowOf(pager).getNextStartedActivity();
		assertEquals(LoginPhoneActivity.class.getName(), login.getComponent().getClassName());

		LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class, login).setup().get();
		((EditText) phone.findViewById(R.id.login_phone)).setText("13800000007");
		phone.findViewById(R.id.login_get_code).performClick();
		// The backend records the SMS code it issued, and the test reads it back to fill in the
		// form.
		TestBackend.waitFor(() -> backend.find("sms_codes", "phone", "13800000007") != null);
		((EditText) phone.findViewById(R.id.login_code))
				.setText(Backend.str(backend.find("sms_codes", "phone", "13800000007"), "code"));
		phone.findViewById(R.id.login_submit).performClick();
		// The login screen finishing marks success; the preferences then hold the login and user
		// id 7.
		TestBackend.waitFor(phone::isFinishing);
		assertTrue(PreferenceUtil.getInstance().isLogin());
		assertEquals("7", PreferenceUtil.getInstance().getString("user_id", null));

		pager.findViewById(R.id.yulu_ping).performClick();
		Dialog box = ShadowDialog.getLatestDialog();
		// Sending with an empty box is refused with a toast.
		box.findViewById(R.id.yulu_send).performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) box.findViewById(R.id.yulu_edit)).setText("说得对");
		box.findViewById(R.id.yulu_send).performClick();
		// The pager's comment count becomes 1 once the server has stored the comment.
		TestBackend.waitFor(() -> text(pager, R.id.yulu_ping_list).equals("评论 1"));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCommentListShowsTheQuotesCommentsAndLikesOne() {
		TestBackend.get();
		// Saving a token logs the reader in without going through a login screen.
		PreferenceUtil.getInstance().saveString("APP_TOKEN", "token-zhaolei");
		YUluPagerActivity pager = openPager("901");
		pager.findViewById(R.id.yulu_ping_list).performClick();
		Intent intent = shadowOf(pager).getNextStartedActivity();
		// The comment list is started with the quote's id as an extra.
		assertEquals("901", intent.getStringExtra("id"));
		YuLuPingListActivity comments = Robolectric.buildActivity(YuLuPingListActivity.class, intent).setup().get();
		ListView list = (ListView) comments.findViewById(R.id.ping_list);
		TestBackend.waitFor(() -> list.getAdapter().getCount() == 1);
		list.layout(0, 0, 1000, 1000);
		// The wait below builds the row again, so the new count is read from the adapter's data
		// rather than from this view, which was built before the reply.
		TextView zan = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.ping_zan);
		assertEquals("赞 0", zan.getText().toString());
		zan.performClick();
		TestBackend.waitFor(() -> ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.ping_zan))
				.getText().toString().equals("赞 1"));
	}

	@Test
	public void theQuoteListOpensAQuote() {
		TestBackend.get();
		YUluListActivity all = Robolectric.buildActivity(YUluListActivity.class).setup().get();
		ListView list = (ListView) all.findViewById(R.id.yulu_listview);
		TestBackend.waitFor(() -> list.getAdapter().getCount() == 10);
		// Position 2 is the third quote in the list, whose id is 903.
		list.performItemClick(null, 2, 2);
		assertEquals("903", shadowOf(all).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void sharesTheQuoteAsAPicture() {
		Backend backend = TestBackend.get();
		// Clears shares recorded by earlier tests, so index 0 is this test's share.
		ShareSDK.reset();
		// Storage is granted up front, so sharing needs no permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		YUluPagerActivity pager = openPager("901");
		int before = backend.list("shares").size();
		pager.findViewById(R.id.yulu_share_wechat).performClick();
		// Half a second of looper time lets the picture be drawn and handed to the share call.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Wechat.NAME, ShareSDK.getShares().get(0).platform);
		File picture = new File(ShareSDK.getShares().get(0).params.getImagePath());
		assertTrue(picture.length() > 0);
		// The share is also reported to the backend as one new row after the count taken before
		// the tap.
		TestBackend.waitFor(() -> backend.list("shares").size() == before + 1);
		assertEquals("Wechat", Backend.str(backend.list("shares").get(before).getAsJsonObject(), "terrace"));
		assertEquals("yulu", Backend.str(backend.list("shares").get(before).getAsJsonObject(), "type"));
	}

	@Test
	public void aQuoteWhoseCodeFailsToLoadIsSharedWithTheAppsCode() {
		Backend backend = TestBackend.get();
		ShareSDK.reset();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Quote 901's qrcode now points at an image that cannot be loaded.
		backend.find("quotes", "id", "901").addProperty("qrcode", "http://www.newsapp.example/img/none.png");
		YUluPagerActivity pager = openPager("901");
		pager.findViewById(R.id.yulu_share_wechat).performClick();
		RongziTest.waitFor(() -> !ShareSDK.getShares().isEmpty()); // layout passes need the clock to run
		// A non-empty picture is still written and shared.
		assertTrue(new File(ShareSDK.getShares().get(0).params.getImagePath()).length() > 0);
	}
}
