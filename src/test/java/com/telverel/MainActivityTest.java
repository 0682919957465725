package com.telverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void showsTheTabBarAndTheLoadingDialogsOfTheTabs() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup bar = (RadioGroup) main.findViewById(R.id.main_tabs);
		String[] names = { "首页", "地方", "订阅", "定制", "周报", "我的" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((RadioButton) bar.getChildAt(i)).getText().toString());
		}
		assertEquals(R.id.tab_focus, bar.getCheckedRadioButtonId());
		bar.check(R.id.tab_weekly);
		assertEquals(R.id.tab_weekly, bar.getCheckedRadioButtonId());

		main.showDialog(1);
		assertLoading("正在加载数据···");
		main.dismissDialog(1);
		main.showDialog(2);
		assertLoading("正在生成图片···");
		main.removeDialog(2);
	}

	private static void assertLoading(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(text, ((TextView) dialog.findViewById(R.id.loading_title)).getText().toString());
	}
}
