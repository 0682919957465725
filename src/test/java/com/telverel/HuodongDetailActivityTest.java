/*
 * Opens the event detail screen for event 41 and checks its fields, the sign-up dialog and
 * sharing. Sign-up must reject an incomplete form and a phone number already signed up, and a
 * share must both reach the share library and be reported to the backend.
 */
package com.telverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telverel.Dialog.HuodongDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.sharesdk.framework.ShareSDK;

@RunWith(RobolectricTestRunner.class)
public class HuodongDetailActivityTest {

	private static HuodongDetailActivity open() {
		Intent intent = new Intent().putExtra("id", "41").putExtra("module", "huodong").putExtra("part_type", "")
				.putExtra("location", "0");
		HuodongDetailActivity detail = Robolectric.buildActivity(HuodongDetailActivity.class, intent).setup().get();
		// Waits until the title is filled, the sign that the event reply has been shown.
		TestBackend.waitFor(() -> text(detail, R.id.huodong_title).length() > 0);
		return detail;
	}

	private static String text(HuodongDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheEvent() {
		TestBackend.get();
		HuodongDetailActivity detail = open();
		assertEquals("测试活动", text(detail, R.id.huodong_title));
		assertEquals("时间：2016-07-01 09:00 至 2016-07-01 12:00", text(detail, R.id.huodong_time));
		assertEquals("地点：测试地点", text(detail, R.id.huodong_locale));
		assertEquals("标签甲", text(detail, R.id.huodong_tags));
		assertEquals("请准时到场", text(detail, R.id.huodong_tips));
		assertEquals("活动内容", text(detail, R.id.huodong_content).trim());
	}

	@Test
	public void signsUpOnceWithEveryFieldFilled() {
		Backend backend = TestBackend.get();
		HuodongDetailActivity detail = open();
		detail.findViewById(R.id.huodong_signup).performClick();
		HuodongDialog form = (HuodongDialog) ShadowDialog.getLatestDialog();
		((EditText) form.findViewById(R.id.mingzi)).setText("钱进");
		((EditText) form.findViewById(R.id.dianhua)).setText("13900000001");
		// With name and phone filled, the first missing field is the company, so the dialog stays
		// and a toast asks for it.
		form.findViewById(R.id.zhuce).performClick();
		assertEquals("请输入公司名称", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.chanpin)).setText("某某科技");
		((EditText) form.findViewById(R.id.zhiwu)).setText("产品经理");
		form.findViewById(R.id.zhuce).performClick();
		// Once all four fields are set the dialog closes on success, and the backend stores the
		// company under phone 13900000001.
		TestBackend.waitFor(() -> !form.isShowing());
		assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("某某科技", Backend.str(backend.find("signups", "phone", "13900000001"), "company"));

		detail.findViewById(R.id.huodong_signup).performClick();
		HuodongDialog again = (HuodongDialog) ShadowDialog.getLatestDialog();
		// Every field gets the same phone number; only the phone repeats the earlier sign-up, and
		// the refusal shows as a toast while the dialog stays open.
		for (int id : new int[] { R.id.mingzi, R.id.dianhua, R.id.chanpin, R.id.zhiwu }) {
			((EditText) again.findViewById(id)).setText("13900000001");
		}
		again.findViewById(R.id.zhuce).performClick();
		TestBackend.waitFor(() -> "该手机号已报名".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(again.isShowing());
	}

	@Test
	public void sharesTheEvent() {
		Backend backend = TestBackend.get();
		// reset clears the share library's recorded shares, so get(0) is this test's share.
		ShareSDK.reset();
		HuodongDetailActivity detail = open();
		detail.findViewById(R.id.huodong_share).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.qq_qzone).performClick();
		assertEquals("测试活动", ShareSDK.getShares().get(0).params.getTitle());
		// before is read right after the click; the report reaches the backend later, so the wait
		// expects one more record, with terrace Qzone.
		int before = backend.list("shares").size();
		TestBackend.waitFor(() -> backend.list("shares").size() == before + 1);
		assertEquals("Qzone", Backend.str(backend.list("shares").get(before).getAsJsonObject(), "terrace"));
		assertFalse(menu.isShowing());
	}
}
