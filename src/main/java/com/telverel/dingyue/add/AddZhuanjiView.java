/*
 * Shows a pull-to-refresh staggered grid of subject entries, fetched page by page from the server,
 * with up to four filter dropdowns above it and a subscribe toggle on each entry. onRefresh and
 * onLoadMore build the same GET request and differ only in page and isEnd. onSuccess and
 * onException end the loading state, and setData either replaces or appends to the shared list,
 * which the adapter holds by reference. Picking a filter in setPop stores its id, clears the grid
 * and starts a fresh page-1 load. The hosting Context must be a DingyueAddActivity, because every
 * load shows and removes that activity's dialog 1.
 */
package com.telverel.dingyue.add;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.telverel.LoginPhoneActivity;
import com.telverel.NoDoubleClickListener;
import com.telverel.R;
import com.telverel.base.CApplication;
import com.telverel.bean.ADDFocusItem;
import com.telverel.bean.AddFocusFragmentItem;
import com.telverel.bean.DingyueFenlei;
import com.telverel.bean.filterArr;
import com.telverel.bean.filters;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.network.RequestUrl;
import com.telverel.staggeredgridview.StaggeredGridView;
import com.telverel.utils.LogUtil;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.CacheUtil;
import com.telverel.utils.preference.PreferenceUtil;
import com.telverel.utils.preference.TimeStampUtil;
import com.telverel.utils.preference.UpdateTime;
import com.telverel.view.PullToRefreshStaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the network callback for both list loads and subscribe orders, and as the adapter's
 * subscribe-click listener.
 */
public class AddZhuanjiView extends LinearLayout implements AppCallback, AddzhuanjiAdapter.ZhuanjiClickLitener {
	private Context mContext;
	private View view;
	private PullToRefreshStaggeredGridView listView;
	private AddzhuanjiAdapter adapter;
	/**
	 * After setData or setPop this is the same object the adapter displays, so changing it and
	 * notifying the adapter updates the grid.
	 */
	private List<ADDFocusItem> list = new ArrayList<ADDFocusItem>();
	private StaggeredGridView mDongTaiGridView;
	private LinearLayout network_layout;
	/**
	 * Supplies company_type for every list request, and the filter groups used by the header and
	 * the popups.
	 */
	private DingyueFenlei item;
	/**
	 * Holds the selected option id for each filter slot; an empty string means the default option
	 * was chosen.
	 */
	String type_id1, type_id2, type_id3, type_id4;
	/**
	 * The 1-based page sent as p; onRefresh resets it and onLoadMore advances it.
	 */
	private int page = 1;
	/**
	 * isEnd is true while the latest request is a load-more, so setData appends and a failure
	 * rolls page back; filtersShown keeps setFilterArr from rebuilding the header.
	 */
	private boolean isEnd = false, filtersShown = false;
	/**
	 * Filter keys of the first four groups, used as request parameter names paired with type_id1
	 * to type_id4.
	 */
	String type1, type2, type3, type4;
	TextView type_text1, type_text2, type_text3, type_text4;
	/**
	 * Options of the open popup, with the default entry at index 0.
	 */
	List<filters> filters;
	String lastTime;

	public AddZhuanjiView(Context context, DingyueFenlei _item) {
		super(context);
		mContext = context;
		item = _item;
		initView();
	}

	private void initView() {
		ShareSDK.initSDK(mContext);
		view = LayoutInflater.from(mContext).inflate(R.layout.add_zhuanji_view, this);
		// The filter header starts hidden, and only setFilterArr reveals it.
		view.findViewById(R.id.layout_text).setVisibility(View.GONE);

		network_layout = (LinearLayout) view.findViewById(R.id.network_layout);
		network_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Tapping the offline placeholder retries page 1.
				onRefresh();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		listView = (PullToRefreshStaggeredGridView) view.findViewById(R.id.listView2);
		listView.setShowViewWhileRefreshing(true);
		// Both directions start enabled; setData narrows this to pull-down only once a page comes
		// back short.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<StaggeredGridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				onRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
				onLoadMore();
			}
		});

		mDongTaiGridView = listView.getRefreshableView();
		listView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("上次更新时间：");
		adapter = new AddzhuanjiAdapter(mContext);
		adapter.setZhuanJiClickListener(this);
		mDongTaiGridView.setAdapter(adapter);
		// Page 1 is requested before the filter header is built, so type1 to type4 are still unset
		// for this first request.
		onRefresh();
		listView.setRefreshing();
		if (item != null) {
			setFilterArr();
		}
	}

	public void setNetWork(boolean offline) {
		if (offline) {
			listView.setVisibility(View.GONE);
			network_layout.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			network_layout.setVisibility(View.GONE);
		}
	}

	public void onRefresh() {
		isEnd = false;
		page = 1;
		((DingyueAddActivity) mContext).showDialog(1);
		// setData writes this timestamp after each non-empty load, and it is shown as the header's
		// last-updated time.
		long updatetime = UpdateTime.getInstance().getTime("news_post_update");
		if (updatetime > 0L) {
			listView.setRefreshTime(Utils.longToString(updatetime));
		}
		TimeStampUtil.getInstance().getTime("news_post");
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "custom");
		parameters.add("a", "corp_list");
		parameters.add("custom_type", "subject");
		parameters.add("company_type", item.getCompany_type());
		parameters.add(type1, type_id1);
		parameters.add(type2, type_id2);
		parameters.add(type3, type_id3);
		parameters.add(type4, type_id4);
		parameters.add("uid", PreferenceUtil.getInstance().getString("share_userid", ""));
		parameters.add("p", page);
		// The reply arrives in onSuccess or onException under FOCUS_LIST_ID.
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.FOCUS_LIST_ID, RequestUrl.HOTS_URL, parameters, this);

	}

	public void onLoadMore() {
		// Marks this request as an append for setData and advances page before sending it.
		isEnd = true;
		page += 1;
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "custom");
		parameters.add("a", "corp_list");
		parameters.add("custom_type", "subject");
		parameters.add("company_type", item.getCompany_type());
		parameters.add(type1, type_id1);
		parameters.add(type2, type_id2);
		parameters.add(type3, type_id3);
		parameters.add(type4, type_id4);
		parameters.add("uid", PreferenceUtil.getInstance().getString("share_userid", ""));
		parameters.add("p", page);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.FOCUS_LIST_ID, RequestUrl.HOTS_URL, parameters, this);
	}

	private void checkNetWork() {
		// Shows the grid when a connection exists; otherwise swaps it for the tappable offline
		// layout.
		if (Utils.checkConnection(CApplication.getInstance())) {
			setNetWork(false);
		} else {
			setNetWork(true);
		}
	}

	@Override
	public void onSuccess(int id, Object result) {
		// An empty body only raises a toast; the switch still runs, and setData ignores the empty
		// string.
		if (TextUtils.isEmpty(result.toString())) {
			Utils.toast("服务器异常！");
		}
		// Only list loads are handled; subscribe order replies under Add_dingyue_LIST_ID fall
		// through with no effect.
		switch (id) {

		case RequestId.FOCUS_LIST_ID:
			((DingyueAddActivity) mContext).removeDialog(1);
			listView.onRefreshComplete();
			checkNetWork();
			setData(result.toString());
			break;
		}

	}

	@Override
	public void onException(int id, Throwable throwable) {
		switch (id) {

		case RequestId.FOCUS_LIST_ID:
			((DingyueAddActivity) mContext).removeDialog(1);
			listView.onRefreshComplete();
			checkNetWork();
			// A failed load-more asks for the same page next time.
			if (isEnd && page > 1) {
				page--;
			}
			// Network failures flash dialog 1 for one second instead of showing a toast.
			if (throwable instanceof NetWorkException) {
				((DingyueAddActivity) mContext).showDialog(1);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						((DingyueAddActivity) mContext).dismissDialog(1);
					}
				}, 1000);
			} else {
				Utils.toast("获取数据失败！");
			}
			break;
		}
	}

	@Override
	public boolean isValidate() {
		return true;
	}

	private void setData(String json) {
		if (!TextUtils.isEmpty(json)) {
			AddFocusFragmentItem item = ParserJson.getInstance().getADDFocusFragmentItem(json);
			if (item != null) {
				if (item.getData() != null && item.getData().size() > 0) {
					// A full page of 10 or more keeps pull-up enabled; for example, 7 entries mean
					// the last page, so only pull-down remains.
					if (item.getData().size() >= 10) {
						listView.setMode(PullToRefreshBase.Mode.BOTH);
					} else {
						listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					}
					UpdateTime.getInstance().setTime("news_post_update", System.currentTimeMillis());
					// A refresh replaces the list with the parsed one and caches that first-page
					// JSON; a load-more appends to the existing list.
					if (!isEnd) {
						CacheUtil.getInstance().setData("AddZhuanjiView", json);
						list = item.getData();
						adapter.setData(list);
					} else {
						list.addAll(item.getData());
						adapter.setData(list);
					}
				} else {
					if (isEnd) {
						if (item.getData() == null || item.getData().size() == 0) {
						}
					} else {
						list.clear();
						adapter.setData(list);
					}
					// An empty page ends paging: a refresh also empties the grid, while a
					// load-more keeps what was already shown.
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}
		}
	}

	/**
	 * Runs once per view because of filtersShown. Only the first four filter groups get a header
	 * slot. Each slot stores its filter key in typeN, which onRefresh sends as the parameter name.
	 * Slots 2 to 4 also reveal the divider before them.
	 */
	private void setFilterArr() {
		if (!filtersShown) {
			filtersShown = true;
			// This local list of groups shadows the field that holds popup options.
			List<filterArr> filters = item.getFilter();
			if (filters != null && filters.size() > 0) {
				view.findViewById(R.id.layout_text).setVisibility(View.VISIBLE);
				for (int i = 0; i < filters.size(); i++) {
					if (i == 0) {
						view.findViewById(R.id.type1).setVisibility(View.VISIBLE);
						type_text1 = (TextView) view.findViewById(R.id.type_text1);
						type_text1.setText(filters.get(i).getTitle());
						type1 = filters.get(i).getFilter_key();
						view.findViewById(R.id.type1).setOnClickListener(new NoDoubleClickListener() {

							@Override
							public void onNoDoubleClick(View v) {
								setPop(1);
							}
						});
					}
					if (i == 1) {
						view.findViewById(R.id.type2).setVisibility(View.VISIBLE);
						view.findViewById(R.id.line1).setVisibility(View.VISIBLE);
						type_text2 = (TextView) view.findViewById(R.id.type_text2);
						type_text2.setText(filters.get(i).getTitle());
						type2 = filters.get(i).getFilter_key();
						view.findViewById(R.id.type2).setOnClickListener(new NoDoubleClickListener() {

							@Override
							public void onNoDoubleClick(View v) {
								setPop(2);
							}
						});
					}
					if (i == 2) {
						view.findViewById(R.id.type3).setVisibility(View.VISIBLE);
						view.findViewById(R.id.line2).setVisibility(View.VISIBLE);
						type_text3 = (TextView) view.findViewById(R.id.type_text3);
						type_text3.setText(filters.get(i).getTitle());
						type3 = filters.get(i).getFilter_key();
						view.findViewById(R.id.type3).setOnClickListener(new NoDoubleClickListener() {

							@Override
							public void onNoDoubleClick(View v) {
								setPop(3);
							}
						});
					}
					if (i == 3) {
						view.findViewById(R.id.type4).setVisibility(View.VISIBLE);
						view.findViewById(R.id.line3).setVisibility(View.VISIBLE);
						type_text4 = (TextView) view.findViewById(R.id.type_text4);
						type_text4.setText(filters.get(i).getTitle());
						type4 = filters.get(i).getFilter_key();
						view.findViewById(R.id.type4).setOnClickListener(new NoDoubleClickListener() {

							@Override
							public void onNoDoubleClick(View v) {
								setPop(4);
							}
						});
					}
				}
			}
		}
	}

	PopupWindow mPop;

	private void setPop(final int type) {
		filters = new ArrayList<filters>();
		filters.addAll(item.getFilter().get(type - 1).getFilters());
		// A default entry with an empty id goes first, so popup positions are offset by one from
		// the server's options.
		com.telverel.bean.filters defaultFilter = new com.telverel.bean.filters();
		defaultFilter.setId("");
		defaultFilter.setName("默认");
		filters.add(0, defaultFilter);
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.select_blog_tags, null);
		// The popup is as wide as this view and is focusable; the background drawable lets outside
		// touches dismiss it.
		mPop = new PopupWindow(rootView, getWidth(), LayoutParams.MATCH_PARENT, true);
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setFocusable(true);
		// 设置点击窗口外边窗口消失
		mPop.setOutsideTouchable(true);
		rootView.findViewById(R.id.la).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mPop.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// This local ListView shadows the grid field; setRefreshing later still acts on the grid.
		ListView listView = (ListView) rootView.findViewById(R.id.listView);
		listView.setAdapter(new GridViewAD(filters));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				mPop.dismiss();
				// Choosing the default restores the group's title and clears its id, so the next
				// request sends an empty value for that key.
				if (position == 0) {
					if (type == 1) {
						type_text1.setText(item.getFilter().get(0).getTitle());
						type_id1 = "";
					} else if (type == 2) {
						type_text2.setText(item.getFilter().get(1).getTitle());
						type_id2 = "";
					} else if (type == 3) {
						type_text3.setText(item.getFilter().get(2).getTitle());
						type_id3 = "";
					} else if (type == 4) {
						type_text4.setText(item.getFilter().get(3).getTitle());
						type_id4 = "";
					}
				} else {
					// Otherwise the id comes from the prepended list; for example, position 2 is
					// the server's second option.
					if (type == 1) {
						type_id1 = filters.get(position).getId();
						type_text1.setText(filters.get(position).getName());
					} else if (type == 2) {
						type_text2.setText(filters.get(position).getName());
						type_id2 = filters.get(position).getId();
					} else if (type == 3) {
						type_text3.setText(filters.get(position).getName());
						type_id3 = filters.get(position).getId();
					} else if (type == 4) {
						type_text4.setText(filters.get(position).getName());
						type_id4 = filters.get(position).getId();
					}
				}
				// Clears the data and the grid before refreshing. setRefreshing makes the
				// pull-to-refresh widget call onPullDownToRefresh, which reloads page 1 with the
				// new filter ids.
				list.clear();
				adapter.setData(list);
				setRefreshing();
				NBSEventTraceEngine.onItemClickExit();
			}
		});

		// Drops the popup just below the filter header's divider.
		mPop.showAsDropDown(view.findViewById(R.id.lineall), 0, 0);
	}

	/**
	 * Lists the options of one filter group by name in the popup.
	 */
	class GridViewAD extends BaseAdapter {
		List<filters> filters = new ArrayList<filters>();
		int isC = -1;

		public GridViewAD(List<filters> _filters) {
			filters = _filters;
		}

		@Override
		public int getCount() {
			return filters.size();
		}

		@Override
		public Object getItem(int position) {
			return filters.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item3, null);
				holder.titleText = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleText.setText(filters.get(position).getName());
			return convertView;
		}

		public class ViewHolder {
			public TextView titleText;
		}
	}

	private void setRefreshing() {
		LogUtil.getInstance().e("setRefreshing3");
		listView.setRefreshing(true);
	}


	/**
	 * Toggles the subscription for the tapped entry; users who are not logged in are sent to the
	 * login screen instead.
	 */
	@Override
	public void zhuanjiClick(View view, int position) {
		if (PreferenceUtil.getInstance().isLogin()) {
			HttpParameters parameters = new HttpParameters();
			parameters.add("m", "custom");
			parameters.add("a", "order");
			parameters.add("custom_type", "subject");
			parameters.add("id", list.get(position).getId());
			parameters.add("uid", PreferenceUtil.getInstance().getString("share_userid", ""));
			CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.Add_dingyue_LIST_ID, RequestUrl.HOTS_URL, parameters, this);
			// The icon flips before the server answers: "1" becomes "0", and any other value,
			// including null, becomes "1".
			if ("1".equals(list.get(position).getIs_check())) {
				list.get(position).setIs_check("0");
			} else {
				list.get(position).setIs_check("1");
			}
			adapter.notifyDataSetChanged();
		} else {
			Intent intent = new Intent(mContext, LoginPhoneActivity.class);
			mContext.startActivity(intent);
		}
	}
}
