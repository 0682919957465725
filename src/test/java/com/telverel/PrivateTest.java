/*
 * Drives the private feed tab of MainActivity through Robolectric against the shared test backend:
 * from logged out, through login, to editing keyword and category chips and reading the feeds they
 * select. Chip state is read back through chips, which renders each CheckableButton's text with a
 * star when it is checked. Server state is read through users, which filters a backend list to
 * user 7's rows. Each step waits with TestBackend.waitFor until the screen reflects the backend's
 * reply, because requests complete asynchronously. The second test reroutes the custom endpoint so
 * one request fails, then checks that the same page is asked for again.
 */
package com.telverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telverel.base.CApplication;
import com.telverel.base.LoginActivity;
import com.telverel.bean.FocusFragmentItem;
import com.telverel.bean.FocusItem;
import com.telverel.fragment.PrivateFragment;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.view.CheckableButton;
import com.telverel.view.FlowLayout;
import com.telverel.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The private feed tab (定制): its keywords and categories, and the feeds they pick out. */
@RunWith(RobolectricTestRunner.class)
public class PrivateTest {

	/** The chips' texts, a checked one marked with "*". */
	private static String chips(FlowLayout flow) {
		// Walks the chips in display order, so the result reads like [A*, B]; tests compare it as
		// a whole string, which checks order and checked state at once.
		List<String> out = new ArrayList<>();
		for (int i = 0; i < flow.getChildCount(); i++) {
			// Every child of the flow is cast to CheckableButton, so any other kind of child view
			// would make this throw.
			CheckableButton chip = (CheckableButton) flow.getChildAt(i);
			out.add(chip.getText() + (chip.isChecked() ? "*" : ""));
		}
		return out.toString();
	}

	/**
	 * Looks the TextView up inside the tab view rather than the activity, so ids are resolved
	 * within this tab only.
	 */
	private static String text(View tab, int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	/**
	 * Collects one field from each row of the named backend list whose user_id is 7, in list
	 * order; for example users(backend, "private_keys", "tags") gives that user's keywords, so a
	 * test can check what the server stored rather than what the screen shows.
	 */
	private static List<String> users(Backend backend, String list, String field) {
		List<String> out = new ArrayList<>();
		for (JsonElement e : backend.list(list)) {
			if ("7".equals(e.getAsJsonObject().get("user_id").getAsString())) {
				out.add(e.getAsJsonObject().get(field).getAsString());
			}
		}
		return out;
	}

	@Test
	public void logsInThenEditsKeywordsAndCategoriesAndShowsTheirFeeds() {
		Backend backend = TestBackend.get();
		// setup() runs the activity through create, start and resume, so the tab host exists
		// before a tab is shown.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		try {
			PrivateFragment fragment = TestBackend.showTab(main, R.id.tab_private);
			View tab = fragment.getView();
			FlowLayout flow = (FlowLayout) tab.findViewById(R.id.flow_layout);
			XListView list = (XListView) tab.findViewById(R.id.listView);
			// The XListView wraps its adapter with header and footer views; unwrapping it leaves
			// the data rows alone, so getCount and getItem count articles only.
			ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();

			// Logged out: the categories, and opening the channel asks for a login (result 1002).
			TestBackend.waitFor(() -> chips(flow).equals("[要闻, 创投, 专题]"));
			assertEquals("开通我的私频", text(tab, R.id.kaitong));
			tab.findViewById(R.id.kaitong).performClick();
			// Pops the most recent start-for-result intent, which also confirms that the click
			// started one.
			ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
			assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
			assertEquals(1002, login.requestCode);

			// Logged in (the home screen hands result 1002 to the tab): the user's keyword and category.
			TestBackend.logIn();
			// Hands the login result back to MainActivity with the original intent; the tab must
			// then reload as the logged-in user.
			shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
			TestBackend.waitFor(() -> chips(flow).equals("[专题*, 天使轮*]"));
			assertEquals("我定制的", text(tab, R.id.title));

			// 全部: the articles that the keyword or the category picks out, newest first.
			tab.findViewById(R.id.all_text).performClick();
			// The wait covers the asynchronous feed reply; the three titles that follow are
			// asserted in order, newest first.
			TestBackend.waitFor(() -> rows.getCount() == 3);
			assertEquals(View.VISIBLE, tab.findViewById(R.id.list_layout).getVisibility());
			assertEquals("第三篇", ((FocusItem) rows.getItem(0)).getPost_title());
			assertEquals("测试公司癸完成天使轮融资", ((FocusItem) rows.getItem(1)).getPost_title());
			assertEquals("测试公司甲完成天使轮融资", ((FocusItem) rows.getItem(2)).getPost_title());

			// Back to the chips, then edit: every category and keyword.
			View before = flow.getChildAt(0);
			tab.findViewById(R.id.private_custom).performClick();
			TestBackend.waitFor(() -> flow.getChildAt(0) != before);
			tab.findViewById(R.id.edit_button).performClick();
			// In edit mode every category is listed before the user's keywords, each checked where
			// the user is subscribed.
			assertEquals("[要闻, 创投, 专题*, 天使轮*]", chips(flow));

			// Add a keyword, add a category, remove a keyword.
			((EditText) tab.findViewById(R.id.tianjia_edit)).setText("融资");
			// text2 submits the typed keyword; the wait lets the server's reply add it as a
			// checked chip at the end.
			tab.findViewById(R.id.text2).performClick();
			TestBackend.waitFor(() -> chips(flow).equals("[要闻, 创投, 专题*, 天使轮*, 融资*]"));
			// Tapping an unchecked category subscribes to it; the test waits on the success toast.
			flow.getChildAt(1).performClick(); // 创投
			TestBackend.waitFor(() -> "定制成功".equals(ShadowToast.getTextOfLatestToast()));
			View shown = flow.getChildAt(0);
			// Tapping a checked keyword removes it, and the flow is then redrawn from the server's
			// lists, so the test waits for a new first child.
			flow.getChildAt(3).performClick(); // 天使轮
			TestBackend.waitFor(() -> flow.getChildAt(0) != shown); // redrawn from the server's lists
			assertEquals("[要闻, 创投*, 专题*, 融资*]", chips(flow));
			// The server agrees with the screen: user 7 keeps only the new keyword and holds two
			// category ids.
			assertEquals("[融资]", users(backend, "private_keys", "tags").toString());
			assertEquals("[3, 2]", users(backend, "private_cats", "cat").toString());

			// Saved: the subscribed ones; the keyword's feed lists the articles that mention it.
			tab.findViewById(R.id.kaitong).performClick();
			// Pressing kaitong in edit mode leaves editing; only the subscribed chips remain, all
			// checked.
			TestBackend.waitFor(() -> chips(flow).equals("[创投*, 专题*, 融资*]"));
			flow.getChildAt(2).performClick();
			// Index 2 is the keyword chip; its feed has 13 matches, of which the first page shows
			// 10.
			TestBackend.waitFor(() -> rows.getCount() == 10);
			assertEquals("融资", text(tab, R.id.title));
			assertEquals("测试公司寅完成C轮融资", ((FocusItem) rows.getItem(0)).getPost_title());
			for (int i = 0; i < rows.getCount(); i++) {
				assertTrue(((FocusItem) rows.getItem(i)).getPost_title().contains("融资"));
			}
			assertEquals("找到相关内容13条", ((TextView) tab.findViewById(R.id.num_text)).getText().toString());
		} finally {
			// Runs the activity down even when an assertion fails, so later tests do not inherit a
			// live activity.
			controller.pause().stop().destroy();
		}
	}

	/**
	 * A keyword's feed asks for a failed page again and ends at a page without data; in edit mode
	 * two keywords are removed one after the other before the server's list comes back.
	 */
	@Test
	public void aFeedAsksForAFailedPageAgainAndKeywordsGoOneAfterTheOther() {
		Backend backend = TestBackend.get();
		// Copying an existing keyword row keeps every other field, user_id included, the same as
		// the user's rows; only id and tags change.
		JsonObject key = backend.list("private_keys").get(0).getAsJsonObject().deepCopy();
		key.addProperty("id", "99");
		key.addProperty("tags", "融资");
		backend.list("private_keys").add(key);
		// Logging in before the activity starts lets the tab open straight on the user's chips.
		TestBackend.logIn();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		try {
			View tab = TestBackend.showTab(controller.get(), R.id.tab_private).getView();
			FlowLayout flow = (FlowLayout) tab.findViewById(R.id.flow_layout);
			XListView list = (XListView) tab.findViewById(R.id.listView);
			ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
			TestBackend.waitFor(() -> chips(flow).equals("[专题*, 天使轮*, 融资*]"));
			flow.getChildAt(2).performClick();
			TestBackend.waitFor(() -> rows.getCount() == 10);
			// With one header ahead of the 10 rows, outer position rows.getCount() + 1 = 11 is
			// taken as the footer; its first child is the TextView that shows the loading state.
			TextView footer = (TextView) ((ViewGroup) list.getAdapter().getView(rows.getCount() + 1, null, list)).getChildAt(0);
			List<String> pages = new ArrayList<>();
			// whileRoute swaps the custom handler only for the block: the first request throws,
			// which the app sees as a failed request, and later ones return an empty page that
			// still reports 13 in total.
			TestBackend.whileRoute("custom", r -> {
				pages.add(r.get("p"));
				if (pages.size() == 1) {
					throw new IllegalStateException("down");
				}
				return Backend.ok("tnum", "0", "total", "13");
			}, () -> {
				// The first footer tap asks for page 2 and fails with the network toast; the
				// second tap must ask for page 2 again rather than page 3.
				footer.performClick();
				TestBackend.waitFor(() -> "网络连接失败，请检查网络设置！".equals(ShadowToast.getTextOfLatestToast()));
				footer.performClick();
				TestBackend.waitFor(() -> "没有更多了".equals(footer.getText().toString()));
			});
			// Both requests were for page 2, and the empty reply added no rows.
			assertEquals("[2, 2]", pages.toString());
			assertEquals(10, rows.getCount());

			View before = flow.getChildAt(0);
			tab.findViewById(R.id.private_custom).performClick();
			TestBackend.waitFor(() -> flow.getChildAt(0) != before);
			tab.findViewById(R.id.edit_button).performClick();
			assertEquals("[要闻, 创投, 专题*, 天使轮*, 融资*]", chips(flow));
			// The fifth chip is held before the fourth is tapped, so the second tap still reaches
			// the intended chip even if the flow's children shift in between.
			View second = flow.getChildAt(4);
			flow.getChildAt(3).performClick();
			second.performClick();
			// Both removals take effect even though the second tap was made before the first reply
			// came back.
			TestBackend.waitFor(() -> chips(flow).equals("[要闻, 创投, 专题*]"));
			assertEquals("[]", users(backend, "private_keys", "tags").toString());
		} finally {
			controller.pause().stop().destroy();
		}
	}

	private static void feed(String url, List<String> titles) {
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "custom");
		parameters.add("p", 1);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.PRIVATE_LIST_ID, url, parameters, new AppCallback() {
			@Override
			public void onSuccess(int id, Object result) {
				FocusFragmentItem item = ParserJson.getInstance().getFocusFragmentItem(result.toString());
				for (FocusItem post : item.getData()) {
					titles.add(post.getPost_title());
				}
			}

			@Override
			public void onException(int id, Throwable exception) {
				titles.add("failed: " + exception);
			}

			@Override
			public boolean isValidate() {
				return true;
			}
		});
	}
}
