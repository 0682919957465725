/*
 * Shows a full-screen pager of image URLs: the "imgUrls" extra, with the "url" extra put first
 * when that list lacks it, opened on that URL's page. Each page is an ImageView filled by
 * CApplication.setImage, and the label shows the one-based page number over the total.
 */
package com.telverel;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telverel.base.BaseActivity;
import com.telverel.base.CApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of an article, full screen: pages through "imgUrls", starting at "url". A tap
 * closes it.
 */
public class ShowPicActivity extends BaseActivity {

	private List<String> urls;
	private TextView indexText;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_pic_layout);
		String url = getIntent().getStringExtra("url");
		urls = new ArrayList<String>();
		Object imgUrls = getIntent().getSerializableExtra("imgUrls");
		if (imgUrls != null) {
			urls.addAll((List<String>) imgUrls);
		}
		// Putting the start URL in front keeps indexOf below from returning -1, so the pager and
		// the label get a real page; e.g. a url missing from a list of 3 opens as 1/4.
		if (!urls.contains(url)) {
			urls.add(0, url);
		}
		indexText = (TextView) findViewById(R.id.pic_index);
		ViewPager pager = (ViewPager) findViewById(R.id.pic_pager);
		pager.setAdapter(new PicAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// For start 0, setCurrentItem selects no new page, so onPageSelected does not run; the
		// label is therefore set directly once here.
		int start = urls.indexOf(url);
		pager.setCurrentItem(start);
		showIndex(start);
	}

	private void showIndex(int position) {
		indexText.setText((position + 1) + "/" + urls.size());
	}

	class PicAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page's key object is its ImageView itself, as instantiateItem returns it.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(ShowPicActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			CApplication.setImage(image, urls.get(position));
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
