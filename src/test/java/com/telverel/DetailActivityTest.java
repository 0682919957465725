/*
 * Robolectric tests that open DetailActivity and follow it through rendering, favourites,
 * comments, links in the article body and sharing. Each test calls TestBackend.get() before
 * opening an activity. Then open() waits for the title, because the article arrives through an
 * asynchronous request. Later effects, such as the favourite label or a recorded share, are also
 * polled with TestBackend.waitFor rather than asserted right away.
 */
package com.telverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telverel.base.CApplication;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.RequestId;
import com.telverel.utils.preference.PreferenceUtil;
import com.telverel.view.DetialWebView;

import java.util.List;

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
public class DetailActivityTest {

	/**
	 * Without the wait on a non-empty title, the assertions would read views that are still empty.
	 */
	private static DetailActivity open(String id) {
		Intent intent = new Intent().putExtra("id", id).putExtra("position", "3");
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		TestBackend.waitFor(() -> text(detail, R.id.detail_title).length() > 0);
		return detail;
	}

	private static String text(DetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheArticleWithItsNeighboursAndReportsTheReadCount() {
		TestBackend.get();
		DetailActivity detail = open("11");
		assertEquals("第一篇", text(detail, R.id.detail_title));
		assertTrue(text(detail, R.id.detail_info).contains("来源甲"));
		DetialWebView body = (DetialWebView) detail.findViewById(R.id.detail_body);
		assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("正文一"));
		// Article 11 is the first, so the previous link is hidden. The next link is built from the
		// following article's title.
		assertEquals(View.GONE, detail.findViewById(R.id.detail_pre).getVisibility());
		assertEquals("下一篇：第二篇", text(detail, R.id.detail_next));
		LinearLayout related = (LinearLayout) detail.findViewById(R.id.detail_related);
		assertEquals(3, related.getChildCount());
		// No comments exist yet for this article, so the empty-comment view shows.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_no_comment).getVisibility());
		// The info line must contain the count held in CApplication.num.
		assertTrue(text(detail, R.id.detail_info).contains(CApplication.num + "次阅读"));

		related.getChildAt(0).performClick();
		// A tap on the first related row must start an activity for article 12.
		assertEquals("12", shadowOf(detail).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void favouritesAndCommentsStayForTheNextVisit() {
		TestBackend.get();
		// Saves an app token before the activity opens, for the favourite and comment actions that
		// follow.
		PreferenceUtil.getInstance().saveString("APP_TOKEN", "token-zhaolei");
		DetailActivity detail = open("13");
		assertEquals("收藏", text(detail, R.id.detail_fav));
		detail.findViewById(R.id.detail_fav).performClick();
		TestBackend.waitFor(() -> text(detail, R.id.detail_fav).equals("已收藏"));

		detail.findViewById(R.id.detail_send).performClick();
		// Sending with an empty box only shows a toast; the comment list stays as it was.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.detail_comment_edit)).setText("值得一读");
		detail.findViewById(R.id.detail_send).performClick();
		LinearLayout comments = (LinearLayout) detail.findViewById(R.id.detail_comments);
		TestBackend.waitFor(() -> comments.getChildCount() == 1);

		// A fresh activity for the same article shows whether the favourite and the comment were
		// kept outside the first activity's views.
		DetailActivity again = open("13");
		assertEquals("已收藏", text(again, R.id.detail_fav));
		TextView content = (TextView) ((LinearLayout) again.findViewById(R.id.detail_comments)).getChildAt(0)
				.findViewById(R.id.comment_content);
		assertEquals("值得一读", content.getText().toString());

		// A one-element array lets the anonymous callback hand its result to the polling lambda.
		final String[] favourites = new String[1];
		HttpParameters p = new HttpParameters();
		p.add("m", "user");
		p.add("a", "fav");
		// Requests the favourites list directly, to check that article 13 is in it.
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.FAV_LIST_ID, "http://www.newsfeed.example/appv2.php?", p,
				new AppCallback() {
					public void onSuccess(int id, Object object) {
						favourites[0] = object.toString();
					}

					public void onException(int id, Throwable exception) {
					}

					public boolean isValidate() {
						return true;
					}
				});
		TestBackend.waitFor(() -> favourites[0] != null);
		assertTrue(favourites[0].contains("第三篇"));
	}

	@Test
	public void bodyLinksOpenThePictureOrTheInAppPage() {
		TestBackend.get();
		DetailActivity detail = open("11");
		DetialWebView body = (DetialWebView) detail.findViewById(R.id.detail_body);
		String pic = "http://www.newsapp.example/img/placeholder.png";
		// A "pic:" URL with a quoted address must open ShowPicActivity, passing that address as
		// the url extra. With one picture, the index reads 1/1.
		shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "pic:\"" + pic + "\"");
		Intent show = shadowOf(detail).getNextStartedActivity();
		assertEquals(ShowPicActivity.class.getName(), show.getComponent().getClassName());
		assertEquals(pic, show.getStringExtra("url"));
		ShowPicActivity pictures = Robolectric.buildActivity(ShowPicActivity.class, show).setup().get();
		assertEquals("1/1", ((TextView) pictures.findViewById(R.id.pic_index)).getText().toString());

		String page = "www.newsapp.example/page/1.html";
		// An address without a scheme must open WebViewActivity, which loads it unchanged. With no
		// history, back finishes that activity.
		shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, page);
		Intent link = shadowOf(detail).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
		assertEquals(page, shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
		web.onBackPressed();
		assertTrue(web.isFinishing());
	}

	@Test
	public void aSiteLinkAsTheWebViewGivesItOpensInAppAndBackGoesBackAPage() {
		TestBackend.get();
		DetailActivity detail = open("11");
		DetialWebView body = (DetialWebView) detail.findViewById(R.id.detail_body);
		// With activity checking on, starting an activity that nothing can handle throws, as it
		// does on a device. The link with no app for its scheme must therefore be handled without
		// crashing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "weixin://dl/chat"); // no app for it
		String page = "http://www.newsapp.example/page/1.html";
		shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, page);
		Intent link = shadowOf(detail).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), link.getComponent().getClassName());

		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, link).setup().get();
		android.webkit.WebView view = (android.webkit.WebView) web.findViewById(R.id.webview);
		// Two history entries let the page go back, so the back key calls goBack once and the
		// activity keeps running.
		shadowOf(view).pushEntryToHistory(page);
		shadowOf(view).pushEntryToHistory("http://www.newsapp.example/page/2.html"); // a link followed in the page
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertTrue(!web.isFinishing());
	}

	@Test
	public void sharesTheArticleAndReportsTheShare() {
		Backend backend = TestBackend.get();
		// Clears recorded shares, so get(0) is this test's share.
		ShareSDK.reset();
		DetailActivity detail = open("12");
		detail.findViewById(R.id.detail_share).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.wx_friend).performClick();
		List<ShareSDK.ShareRecord> shares = ShareSDK.getShares();
		assertEquals(Wechat.NAME, shares.get(0).platform);
		assertEquals("第二篇", shares.get(0).params.getTitle());
		// The count taken before the share makes the wait independent of shares recorded by
		// earlier tests.
		int before = backend.list("shares").size();
		TestBackend.waitFor(() -> backend.list("shares").size() == before + 1);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The share report must carry the platform name under "terrace" and the article id.
		assertEquals("Wechat", Backend.str(backend.list("shares").get(before).getAsJsonObject(), "terrace"));
		assertEquals("12", Backend.str(backend.list("shares").get(before).getAsJsonObject(), "id"));
	}
}
