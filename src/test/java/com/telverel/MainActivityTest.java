/*
 * Drives the home screen under Robolectric. One test checks the six tab labels, the tab selected
 * at start, switching tabs, and the two loading dialogs that showDialog opens for ids 1 and 2. The
 * other logs in twice: first from the tab_private tab's edit field, then from 我的's login line. It
 * checks that each OK result reaches the tab that started it; the two are told apart by request
 * codes 1002 and 1001. Login state is shared through PreferenceUtil, so the token is written
 * before each result is delivered and removed between the two logins.
 */
package com.telverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telverel.utils.preference.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void showsTheTabBarAndTheLoadingDialogsOfTheTabs() {
		// setup() carries the activity through create, start and resume, so the tab bar is laid
		// out before it is read.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup bar = (RadioGroup) main.findViewById(R.id.main_tabs);
		// The labels are matched by child position, so the bar's first six children must be
		// RadioButtons in this order.
		String[] names = { "首页", "地方", "订阅", "定制", "周报", "我的" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((RadioButton) bar.getChildAt(i)).getText().toString());
		}
		assertEquals(R.id.tab_focus, bar.getCheckedRadioButtonId());
		bar.check(R.id.tab_weekly);
		assertEquals(R.id.tab_weekly, bar.getCheckedRadioButtonId());

		// The deprecated managed-dialog API goes through the activity's own dialog creation;
		// assertLoading checks whichever dialog was shown last.
		main.showDialog(1);
		assertLoading("正在加载数据···");
		// dismissDialog hides dialog 1 but keeps it cached, while removeDialog drops dialog 2
		// entirely.
		main.dismissDialog(1);
		main.showDialog(2);
		assertLoading("正在生成图片···");
		main.removeDialog(2);
	}

	@Test
	public void handsTheLoginResultsToTheTabsThatAskedForThem() {
		Backend backend = TestBackend.get();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		RadioGroup bar = (RadioGroup) main.findViewById(R.id.main_tabs);
		bar.check(R.id.tab_private);
		// Running the posted main-looper work lets the newly checked tab build its views before
		// they are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// A raw ACTION_UP touch is dispatched rather than a click, because the edit field's touch
		// handling is what starts the login asked for here.
		main.findViewById(R.id.tianjia_edit).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		ShadowActivity.IntentForResult privateLogin = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1002, privateLogin.requestCode);
		// The token and name are saved before the OK result arrives, so the tab reads a logged-in
		// state when it handles the result.
		PreferenceUtil.getInstance().saveString("APP_TOKEN", "token-zhaolei");
		PreferenceUtil.getInstance().saveString("user_name", "赵磊");
		shadowOf(main).receiveResult(privateLogin.intent, Activity.RESULT_OK, null);
		// The backend recording custom/edit shows that the tab acted on its own login result.
		TestBackend.waitFor(() -> backend.served.contains("custom/edit"));

		// Without the token, 我的 treats the user as logged out, so its login line starts the login
		// screen again.
		PreferenceUtil.getInstance().remove("APP_TOKEN");
		bar.check(R.id.tab_mine);
		shadowOf(Looper.getMainLooper()).idle();
		TextView name = (TextView) main.findViewById(R.id.tv_login);
		main.findViewById(R.id.login_layout).performClick();
		ShadowActivity.IntentForResult mineLogin = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1001, mineLogin.requestCode);
		// Only the token is written again; the name shown afterwards is the user_name saved for
		// the first login.
		PreferenceUtil.getInstance().saveString("APP_TOKEN", "token-zhaolei");
		shadowOf(main).receiveResult(mineLogin.intent, Activity.RESULT_OK, null);
		assertEquals("赵磊", name.getText().toString());
		controller.destroy();
	}

	private static void assertLoading(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(text, ((TextView) dialog.findViewById(R.id.loading_title)).getText().toString());
	}
}
