/*
 * Shows the user's channels as a tabbed ViewPager and lets the user edit that list in a
 * full-screen popup. The user list is loaded from ChannelManage's store. The other list is built
 * from cached "GET_CATES_ID" JSON, minus names already in the user list. Tapping imageView rotates
 * it, remembers the current tab and opens the popup, whose two grids move channels between the
 * lists. Dismissing the popup rotates the icon back and then calls saveChannel. saveChannel
 * rewrites the store, rebuilds the pager and reselects the remembered channel by name.
 */
package com.telverel.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telverel.R;
import com.telverel.SearchActivity;
import com.telverel.base.CApplication;
import com.telverel.network.AppCallback;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.PreferenceUtil;
import com.telverel.view.PagerSlidingTabStrip;
import com.telverel.view.topnewgrid.ChannelItem;
import com.telverel.view.topnewgrid.ChannelManage;
import com.telverel.view.topnewgrid.DragAdapter;
import com.telverel.view.topnewgrid.DragGrid;
import com.telverel.view.topnewgrid.OtherAdapter;
import com.telverel.view.topnewgrid.OtherGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FocusFragment extends Fragment implements AdapterView.OnItemClickListener,
		AppCallback {
	private View view;
	private PopupWindow mPopupWindow;
	/** 用户栏目的GRIDVIEW */
	private DragGrid userGridView;
	/** 其它栏目的GRIDVIEW */
	private OtherGridView otherGridView;
	
	/** 其它栏目对应的ADAPTER */
	private OtherAdapter otherAdapter;
	/** 其它栏目列表 */
	private ArrayList<ChannelItem> otherChannelList = new ArrayList<ChannelItem>();
	/** 用户栏目列表 */
	private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
	/** 用户栏目对应的ADAPTER，可以拖动 */
	private DragAdapter userAdapter;
	/** 是否可以拖动，默认是不可以 */
	private boolean isMove = false;
	/**
	 * Banner shown by setNetWork; it starts from the Utils.checkConnection result taken in
	 * initView.
	 */
	private RelativeLayout network_text;
	
	/**
	 * Guards imageView so a second tap cannot open another popup while one is showing; onDismiss
	 * clears it.
	 */
	boolean isOpen = false;

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MyPagerAdapter adapter;
	/**
	 * The channel to reselect after saveChannel rebuilds the pager. It is set from the current tab
	 * when the popup opens, or from a tapped user channel.
	 */
	private ChannelItem currentItem;
	ImageView imageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.focus_fragment_layout, null);
		initView(view);
		return view;
	}
 /**
  * Edit mode of the user grid, toggled by text2; reset to false each time the popup is built, so
  * every opening starts outside edit mode.
  */
 boolean isDelete=false;
	/**
	 * Builds a new popup on every opening, with new adapters over the fragment's current lists.
	 * The -1 sizes are MATCH_PARENT, making it fill the width and height below the tab strip.
	 */
	private void setPop() {
		isDelete=false;
		View Pop = LayoutInflater.from(getActivity()).inflate(
				R.layout.channel_grid_dialog, null);
		// The content slides down from 2000 pixels above its place over 500 ms.
		setAnimations(Pop, true);

		mPopupWindow = new PopupWindow(Pop, -1, -1, true);

		userGridView = (DragGrid) Pop.findViewById(R.id.userGridView);
		otherGridView = (OtherGridView) Pop.findViewById(R.id.otherGridView);
		// The reverse rotation is posted to the main looper rather than run inside the dismiss
		// callback. saveChannel runs only when that rotation ends, and clearAnimation then drops
		// the fill-after transform.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				isOpen = false;
				Handler handler = new Handler();
				handler.post(new Runnable() {

					@Override
					public void run() {
						RotateAnimation rotateAnimation = new RotateAnimation(
								45, 90, Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						rotateAnimation.setDuration(500);
						rotateAnimation.setFillAfter(true);
						imageView.startAnimation(rotateAnimation);

						rotateAnimation
								.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(
											Animation animation) {

									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {

									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										imageView.clearAnimation();
										saveChannel();
									}
								});

					}
				});

			}
		});

		final TextView text2=(TextView) Pop.findViewById(R.id.text2);
		text2.setText("编辑");
		// The label flips between the two strings on each tap, and the new flag is passed to
		// userAdapter so it can show its removal state.
		text2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isDelete=!isDelete;
				if (isDelete) {
					text2.setText("完成");
				}else {
					text2.setText("编辑");
				}
				userAdapter.setdelete(isDelete);
			}
		});
		userAdapter = new DragAdapter(getActivity(), userChannelList);
		userGridView.setAdapter(userAdapter);
		otherAdapter = new OtherAdapter(getActivity(), otherChannelList);
		otherGridView.setAdapter(otherAdapter);
		// 设置GRIDVIEW的ITEM的点击监听
		otherGridView.setOnItemClickListener(this);
		userGridView.setOnItemClickListener(this);
		// Setting a background drawable together with outside-touchable is what lets a touch
		// outside the content dismiss the popup, which then runs the dismiss listener above.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		mPopupWindow.showAsDropDown(tabs);
	}

	/**
	 * With isShow true, the view slides in from -2000 to 0 pixels on y over 500 ms; with false, it
	 * slides out to -2000 over 800 ms. Either way the animation is cleared when it ends.
	 */
	private void setAnimations(final View view, final boolean isShow) {
		if (isShow) {
			TranslateAnimation translateAnimation = new TranslateAnimation(
					0.0F, 0.0F, -2000.0F, 0.0F);
			translateAnimation.setDuration(500L);
			translateAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.clearAnimation();
				}
			});
			view.startAnimation(translateAnimation);
		} else {
			TranslateAnimation translateAnimation = new TranslateAnimation(
					0.0F, 0.0F, 0.0F, -2000.0F);
			translateAnimation.setDuration(800L);
			translateAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					view.clearAnimation();
				}
			});
			view.startAnimation(translateAnimation);
		}
	}

	/**
	 * Deletes every stored channel before saving, so the store ends up holding exactly the
	 * adapter's list in its order. The new adapter starts at page 0. The loop then jumps to the
	 * first channel whose name matches currentItem, ignoring case. For example, with [A,B,C] and
	 * current C moved out, there is no match and the pager stays on A.
	 */
	private void saveChannel() {
		ChannelManage.getManage(CApplication.getInstance().getSQLHelper())
				.deleteAllChannel();
		ChannelManage.getManage(CApplication.getInstance().getSQLHelper())
				.saveUserChannel(userAdapter.getChannnelLst());
		// From here on, the adapter's list is the one the pager adapter and imageView read.
		userChannelList = (ArrayList<ChannelItem>) userAdapter
				.getChannnelLst();
		adapter = new MyPagerAdapter(getActivity().getSupportFragmentManager());
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
		for (int i = 0; i < userChannelList.size(); i++) {
			if(userChannelList.get(i).getName().equalsIgnoreCase(currentItem.getName())){
				pager.setCurrentItem(i);
				break;
			}
		}
	}

	private void initView(View view) {

		tabs = (PagerSlidingTabStrip) view.findViewById(R.id.indicator2);
		pager = (ViewPager) view.findViewById(R.id.pager2);
		network_text = (RelativeLayout) view.findViewById(R.id.network_text);
		view.findViewById(R.id.network_img).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						network_text.setVisibility(View.GONE);

					}
				});
		// 判断网络连接
		if (Utils.checkConnection(CApplication.getInstance())) {
			setNetWork(false);
		} else {
			setNetWork(true);
		}
		view.findViewById(R.id.focus_search).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								SearchActivity.class);
						// The request is started on the activity, so code 1000 returns to the
						// activity's onActivityResult rather than to this fragment.
						getActivity().startActivityForResult(intent, 1000);
					}
				});

		imageView = (ImageView) view.findViewById(R.id.imageView);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isOpen) {
					isOpen = true;
					// The current page index is used directly as an index into userChannelList,
					// which the pager adapter also uses for its count.
					currentItem = userChannelList.get(pager.getCurrentItem());
					RotateAnimation rotateAnimation = new RotateAnimation(0, 45,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					rotateAnimation.setDuration(500);
					rotateAnimation.setFillAfter(true);
					imageView.startAnimation(rotateAnimation);

					rotateAnimation
							.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {

								}

								@Override
								public void onAnimationRepeat(Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {

								}
							});

					setPop();
				}

			}
		});
		// Loaded before setCatesData because that method filters out names already in this list.
		userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(
				CApplication.getInstance().getSQLHelper()).getUserChannel();
		
		String json = PreferenceUtil.getInstance().getString(
				"GET_CATES_ID", null);
		if (!TextUtils.isEmpty(json)) {
			setCatesData(json);
		}
														
		
		// Created only after both lists are filled, since getCount and getPageTitle read
		// userChannelList.
		adapter = new MyPagerAdapter(getActivity().getSupportFragmentManager());
		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
	}


	private void setCatesData(String result) {
		// The JSON needs retCode "0" and a cates array whose entries hold string id and name
		// values. Each id is parsed as an int and used as both the id and the order. Any JSON or
		// number error is caught before the assignment, so otherChannelList keeps its old value.
		// For example, cates X with id "3" and Y with id "5", with Y already a user channel, gives
		// others = [X with id 3 and order 3].
		if (!TextUtils.isEmpty(result.toString())) {
			try {
				JSONObject json = new JSONObject(result.toString());
				if (json.getString("retCode").equals("0")) {
					ArrayList<ChannelItem> channelItem = new ArrayList<ChannelItem>();
					JSONArray array = json.getJSONArray("cates");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						String name =object.getString("name");
						boolean isExist=false;
						for (int j = 0; j < userChannelList.size(); j++) {
							// The match is exact and case-sensitive, unlike the case-insensitive
							// match in saveChannel.
							if (userChannelList.get(j).getName().equals(name)) {
								isExist=true;
							}
						}
						if (!isExist) {
							ChannelItem item = new ChannelItem();
							item.setId(Integer.parseInt(object
									.getString("id")));
							item.setOrderId(Integer.parseInt(object
									.getString("id")));
							item.setName(name);
							channelItem.add(item);
						}
						
					}

					otherChannelList = channelItem;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	

	public void setNetWork(boolean isShow) {
		if (isShow) {
			network_text.setVisibility(View.VISIBLE);
		} else {
			network_text.setVisibility(View.GONE);
		}
	}

	/** GRIDVIEW对应的ITEM点击监听接口 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps are ignored while a move is flagged.
		if (isMove)
			return;
		switch (parent.getId()) {
		case R.id.userGridView:
			// 如果点击的时候，之前动态栏目是编辑状态
			if (isDelete) {
				// 点击编辑状态下的项
				if (position < DragGrid.no) {
					return;
				}
				ImageView moveImageView = getView(view);
				if (moveImageView != null) {
					ChannelItem channel = ((DragAdapter) parent.getAdapter())
							.getItem(position);
					// The tapped channel is appended to the end of the other list and then removed
					// from the user list. The tab strip and pager are notified so that they
					// re-read the user channel count and names.
					otherAdapter.setVisible(false);
					// 添加到最后一个
					otherAdapter.addItem(channel);

					otherAdapter.setVisible(true);
					userAdapter.setRemove(position);
					userAdapter.remove();
					tabs.notifyDataSetChanged();
					adapter.notifyDataSetChanged();
					isMove = false;
				}
			} else {
				// 点击非编辑状态下的项，保存栏目并切换到该栏目
				currentItem = ((DragAdapter) parent.getAdapter())
						.getItem(position);
				saveChannel();
				mPopupWindow.dismiss();
			}
			break;
		case R.id.otherGridView:
			// A tapped other channel is appended to the end of the user list and removed from the
			// other list, and the pager is notified of the new count.
			ImageView moveImageView = getView(view);
			if (moveImageView != null) {
				ChannelItem channel = ((OtherAdapter) parent.getAdapter())
						.getItem(position);
				userAdapter.setVisible(false);
				// 添加到最后一个
				userAdapter.addItem(channel);
				adapter.notifyDataSetChanged();
				userAdapter.setVisible(true);
				otherAdapter.setRemove(position);
				otherAdapter.remove();
				isMove = false;
			}
			break;
		}
	}

	/**
	 * 获取移动的VIEW，放入对象中
	 */
	private ImageView getView(View view) {
		// The stale drawing cache is destroyed first so the snapshot reflects the view as it is
		// drawn now. Callers only check the result for null before moving the item.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(getActivity());
		iv.setImageBitmap(cache);
		return iv;
	}

	/**
	 * Tries to refresh the pager's page 2, the MainzhuanjiFragment that getItem puts there. Any
	 * exception, including a failed cast, falls back to notifying the adapter.
	 */
	public void refresh() {
		try {
			if (adapter != null) {
				MainzhuanjiFragment fragment = (MainzhuanjiFragment) adapter
						.instantiateItem(pager, 2);
				fragment.onRefresh();
			}
		} catch (Exception e) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Both network callbacks do nothing, and isValidate always returns true.
	 */
	@Override
	public void onSuccess(int requestId, Object result) {
	}

	@Override
	public void onException(int requestId, Throwable error) {

	}

	@Override
	public boolean isValidate() {
		return true;
	}

	/**
	 * Reads userChannelList at call time, so any reassignment of that field takes effect on the
	 * next notify or the next adapter.
	 */
	private class MyPagerAdapter extends FragmentStatePagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return userChannelList.get(position).getName();
		}

		@Override
		public int getCount() {
			return userChannelList.size();
		}

		@Override
		public Fragment getItem(int position) {

			// Position 0 always gets FocusFragmentList and position 2 always gets
			// MainzhuanjiFragment, which refresh relies on. Any other position gets RongziFragment
			// if its name equals that literal, otherwise FocusFragmentList2. For example, with
			// [A,B,C,D] and D carrying that name, the pages are FocusFragmentList,
			// FocusFragmentList2, MainzhuanjiFragment and RongziFragment.
			return position == 0 ? FocusFragmentList
					.newInstance(userChannelList
							.get(position))
					: position == 2 ? MainzhuanjiFragment
							.newInstance("")
							: userChannelList
									.get(position)
									.getName()
									.equals("融资报") ? RongziFragment
									.newInstance(userChannelList
											.get(position))
									: FocusFragmentList2
											.newInstance(userChannelList
													.get(position));
		}
	}

}
