/*
 * Hosts the trade page in a bare FragmentActivity and refuses its category request, then checks
 * that the page sends that request again once the route works.
 */
package com.telverel;

import android.support.v4.app.FragmentActivity;

import com.telverel.fragment.TonghangFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** The trade page (同行), a channel page that the home pager does not route, in a plain host. */
@RunWith(RobolectricTestRunner.class)
public class TonghangTest {

	/**
	 * Counts every "cate/cates" entry in the served log, one for each request that was answered.
	 */
	private static long asked(Backend backend) {
		return backend.served.stream().filter("cate/cates"::equals).count();
	}

	@Test
	public void aFailedCategoryReplyIsAskedForAgain() {
		Backend backend = TestBackend.get();
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		try {
			TestBackend.whileRoute("cate/cates", TestBackend.REFUSED, () -> {
				TonghangFragment page = TonghangFragment.newInstance();
				// Marking the page's menu visible is what makes it ask for its categories.
				page.setMenuVisibility(true);
				controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
				controller.get().getSupportFragmentManager().executePendingTransactions();
				RongziTest.waitFor(() -> asked(backend) == 1);
				RongziTest.settle();
				// Shown again with no channels stored.
				page.setMenuVisibility(false);
				// Hides the page and shows it again while the route still refuses and no channels
				// are stored.
				page.setMenuVisibility(true);
			});
			controller.get().findViewById(R.id.imageView).performClick();
			// The image view's click asks again, and this time the restored route answers.
			RongziTest.waitFor(() -> asked(backend) == 2);
		} finally {
			// Tears the host down in finally, so a failed wait still finishes its life cycle.
			controller.pause().stop().destroy();
		}
	}
}
