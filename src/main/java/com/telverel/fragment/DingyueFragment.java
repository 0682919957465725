/*
 * Shows a two-mode subscription screen: the left and right buttons swap between layout1, holding a
 * MyDingyueView, and layout2, holding a tabbed pager. The pager's categories are painted first
 * from a CacheUtil entry and then from a GET request. setzhuanjiData parses either source and,
 * only when it yields items, caches the raw JSON, replaces the shared list and rebuilds the pager.
 * MyPagerAdapter reads that list at call time to title and create each page. A dismissable banner
 * reflects Utils.checkConnection when the view is built.
 */
package com.telverel.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telverel.R;
import com.telverel.base.CApplication;
import com.telverel.bean.DingyueFenlei;
import com.telverel.dingyue.add.DingyueAddActivity;
import com.telverel.dingyue.view.DingyueJIgouFragment;
import com.telverel.dingyue.view.DingyuezhuanjiFragment;
import com.telverel.dingyue.view.MyDingyueView;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.CacheUtil;
import com.telverel.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class DingyueFragment extends Fragment implements AppCallback {

	private View view;

	TextView left_text, right_text;
	LinearLayout left_layout, right_layout;
	private LinearLayout layout2;
	private LinearLayout layout1;
	MyDingyueView mydingyue;
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	/**
	 * Starts empty and is replaced, never appended to, by setzhuanjiData; the adapter indexes it
	 * directly, so it must be assigned before an adapter is set on the pager.
	 */
	private List<DingyueFenlei> list = new ArrayList<DingyueFenlei>();
	private RelativeLayout network_text;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.dingyue_fragment_layout, null);
		initView(view);
		// The cached copy is shown before the network reply arrives, so the tabs appear at once on
		// later launches; setzhuanjiData writes this same key.
		String json = CacheUtil.getInstance().getData(
				"custom_cat_LIST_ID");
		if (!TextUtils.isEmpty(json)) {
			setzhuanjiData(json);
		}
		
		// The query is built as m=custom and a=custom_cat; the reply comes back through onSuccess.
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "custom");
		parameters.add("a", "custom_cat");
		// Request id custom_cat_LIST_ID must match the case in onSuccess, or the reply is silently ignored.
		CApplication.getInstance().request(HttpManager.HttpType.GET,
				RequestId.custom_cat_LIST_ID, "http://www.newsapp.example/appv2.php?",
				parameters, this);
		return view;
	}

	private void initView(View view) {
		layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		layout2 = (LinearLayout) view.findViewById(R.id.layout2);
		left_layout = (LinearLayout) view.findViewById(R.id.left_layout);
		right_layout = (LinearLayout) view.findViewById(R.id.right_layout);
		mydingyue = (MyDingyueView) view.findViewById(R.id.mydingyue);
		left_text = (TextView) view.findViewById(R.id.left_text);
		right_text = (TextView) view.findViewById(R.id.right_text);

		// Selecting the left side also refreshes MyDingyueView before showing it. The text colours
		// and backgrounds are swapped so the selected side gets white text.
		left_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mydingyue.onRefresh();
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.GONE);
				left_text.setTextColor(Color.parseColor("#ffffff"));
				right_text.setTextColor(Color.parseColor("#660202"));
				left_layout.setBackgroundResource(R.drawable.black_left_bg);
				right_layout.setBackgroundResource(R.drawable.red_right_bg);
			}
		});

		// Mirror of the left handler without any refresh; layout2's pager keeps whatever pages it
		// already has.
		right_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.VISIBLE);
				right_text.setTextColor(Color.parseColor("#ffffff"));
				left_text.setTextColor(Color.parseColor("#660202"));
				left_layout.setBackgroundResource(R.drawable.red_left_bg);
				right_layout.setBackgroundResource(R.drawable.black_right_bg);
			}
		});

		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.indicator);
		pager = (ViewPager) view.findViewById(R.id.pager);
		network_text = (RelativeLayout) view.findViewById(R.id.network_text);
		// Tapping the image only hides the banner; it comes back only if setNetWork(true) is
		// called again.
		view.findViewById(R.id.network_img).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						network_text.setVisibility(View.GONE);
						
					}
				});
		//判断网络连接
		if (Utils.checkConnection(CApplication.getInstance())) {
			setNetWork(false);
		}else{
			setNetWork(true);
		}
		view.findViewById(R.id.focus_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								DingyueAddActivity.class);

						getActivity().startActivity(intent);
					}
				});
	}
	
	/**
	 * Requires initView to have run, since network_text is assigned there and is null before.
	 */
	public void setNetWork(boolean isShow){
		if (isShow) {
			network_text.setVisibility(View.VISIBLE);
		}else {
			network_text.setVisibility(View.GONE);
		}
	}

	/**
	 * Both targets are null-checked because adapter stays null until a parse yields items.
	 * notifyDataSetChanged makes the pager re-read list.size() and the page titles.
	 */
	public void refresh() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (mydingyue != null) {
			mydingyue.onRefresh();
		}
	}

	@Override
	public void onSuccess(int requestId, Object result) {
		switch (requestId) {
		// Only request custom_cat_LIST_ID is handled; replies to any other id are dropped.
		case RequestId.custom_cat_LIST_ID: {
			// The result is handled as text through toString, the same form that the cache stores.
			setzhuanjiData(result.toString());
			break;
		}

		default:
			break;
		}

	}

	/**
	 * Failures are ignored, so the pager keeps the cached categories, or stays empty if none were
	 * cached.
	 */
	@Override
	public void onException(int requestId, Throwable error) {

	}

	@Override
	public boolean isValidate() {
		return true;
	}

	/**
	 * An empty string, a null parse or an empty list leaves the list, adapter and cache as they
	 * were, so a bad reply cannot wipe good cached tabs. For example, a cached result with 3 items
	 * shows 3 tabs; a reply with 4 replaces the cache and builds a new adapter with 4 tabs.
	 */
	private void setzhuanjiData(String result) {
		if (!TextUtils.isEmpty(result)) {
			List<DingyueFenlei> items = ParserJson.getInstance()
					.getcustom_cat_LIST_ID(result);
			if (items != null && items.size() > 0) {
				CacheUtil.getInstance().setData(
						"custom_cat_LIST_ID", result);
				list = items;
				// A new adapter is created on the activity's support FragmentManager on every
				// successful parse, and the tab strip is re-bound to the pager after it.
				adapter = new MyPagerAdapter(getActivity()
						.getSupportFragmentManager());
				pager.setAdapter(adapter);
				tabs.setViewPager(pager);
			}

		}
	}

	private class MyPagerAdapter extends FragmentStatePagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public CharSequence getPageTitle(int position) {
			return list.get(position).getCustom_name();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			// A custom_type of exactly "2" gets DingyuezhuanjiFragment; every other value gets
			// DingyueJIgouFragment. Both receive the item's name and type.
			return list.get(position).getCustom_type().equals("2") ? DingyuezhuanjiFragment
					.newInstance(list.get(position).getCustom_name(), list
							.get(position).getCustom_type())
					: DingyueJIgouFragment.newInstance(list.get(position)
							.getCustom_name(), list.get(position)
							.getCustom_type());
		}
	}

}
