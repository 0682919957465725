/*
 * Shows one week's list of entries in an XListView. It first draws from cached JSON when there is
 * some, then fetches from the server. Responses arrive in onSuccess or onException, and setData
 * parses them into fragmentItem and the list field that the inner adapter reads. The pre_time and
 * next_time values in fragmentItem drive the arrow buttons. The time field holds the week
 * parameter for every request: the arrows set it, and pull refresh reuses it. initView must run
 * before initData, because initData and setData use the heading text, the adapter and the banner
 * that initView sets up.
 */
package com.telverel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telverel.DetailActivity;
import com.telverel.R;
import com.telverel.SearchActivity;
import com.telverel.base.CApplication;
import com.telverel.bean.WeeklyFragmentItem;
import com.telverel.bean.WeeklyItem;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.utils.LogUtil;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.CacheUtil;
import com.telverel.view.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Shows one week of entries at a time. Request id WEEKLY_LIST_ID is used for every week fetch, so
 * onSuccess and onException handle initial, pre/next and pull-refresh responses the same way.
 */
public class WeeklyFragment extends Fragment implements AppCallback, XListView.IXListViewListener {
	private View view;

	private XListView listView;
	private FragmentAdapter adapter;
	private List<WeeklyItem> list = new ArrayList<WeeklyItem>();
	ImageView top_icon;
	private String time;
	private TextView weeklyTimeText;
	WeeklyFragmentItem fragmentItem;
	RelativeLayout network_text;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.weekly_fragment_layout, null);
		listView = (XListView) view.findViewById(R.id.listView);
		// Both gestures start off. Pull refresh is switched on only by setNetWork(true) when the
		// device is offline at startup, and setData switches it off again once a week with rows
		// arrives.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		initView(view);
		initData();
		return view;
	}

	private void initData() {
		// This is the same key setData writes to, and setData stores only network responses under
		// it.
		String json = CacheUtil.getInstance().getData("WeeklyFragment_list");
		if (!TextUtils.isEmpty(json)) {
			setData(json, false);
		} else {
			// With no cache, the heading shows the local year and week until a response replaces
			// it.
			int week = Utils.getWeekOfYear();
			int year = Calendar.getInstance().get(Calendar.YEAR);
			weeklyTimeText.setText(year + "年第" + week + "周");
		}
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "invest");
		// Only the pre/next handlers assign time, so on first creation it is still null here.
		parameters.add("d", time);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.WEEKLY_LIST_ID, "http://www.weeklynews.example/appv2.php?", parameters, this);
	}

	private void initView(View view) {
		top_icon = ((ImageView) view.findViewById(R.id.top_icon));
		top_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scrolling to the top does not hide the button by itself, because the scroll
				// listener checks only when scrolling goes idle; so it is hidden here at once.
				listView.setSelection(0);
				top_icon.setVisibility(View.GONE);
				adapter.notifyDataSetInvalidated();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Back-to-top button only when scrolled away from the top of a long list
					if (listView.getFirstVisiblePosition() >= 1) {
						LogUtil.getInstance().e("listView.getFirstVisiblePosition() >= 3");
						// A list of eight rows or fewer never shows the back-to-top button.
						if (list.size() > 8) {
							top_icon.setVisibility(View.VISIBLE);

						} else {
							top_icon.setVisibility(View.GONE);
						}
					} else {
						top_icon.setVisibility(View.GONE);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		network_text = (RelativeLayout) view.findViewById(R.id.network_text);
		view.findViewById(R.id.network_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the banner only hides it; pull refresh stays enabled if setNetWork(true)
				// turned it on.
				network_text.setVisibility(View.GONE);
			}
		});
		// Connectivity is checked once, when the view is created. When offline, the banner appears
		// and pull refresh lets the user retry through onRefresh.
		if (Utils.checkConnection(CApplication.getInstance())) {
			setNetWork(false);
		} else {
			setNetWork(true);
		}
		weeklyTimeText = (TextView) view.findViewById(R.id.weekly_time);
		view.findViewById(R.id.pre_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fragmentItem != null) {
					// A pre_time of "0" marks that there is no earlier week. A null fragmentItem,
					// for example after a failed parse, makes this button do nothing.
					if (fragmentItem.getPre_time().equals("0")) {
						Utils.toast("已是最后一周");
					} else {
						Utils.toast("正在刷新");
						// time changes before the response arrives, so a later pull refresh asks
						// for this week even if this fetch fails.
						time = fragmentItem.getPre_time();
						HttpParameters parameters = new HttpParameters();
						parameters.add("m", "invest");
						parameters.add("d", time);
						CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.WEEKLY_LIST_ID, "http://www.weeklynews.example/appv2.php?", parameters, WeeklyFragment.this);
					}
				}
			}
		});
		view.findViewById(R.id.next_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fragmentItem != null) {
					// A next_time of "0" marks that there is no newer week, mirroring the pre_time
					// handler.
					if (fragmentItem.getNext_time().equals("0")) {
						Utils.toast("已是最新一周");
					} else {
						Utils.toast("正在刷新");
						time = fragmentItem.getNext_time();
						HttpParameters parameters = new HttpParameters();
						parameters.add("m", "invest");
						parameters.add("d", time);
						CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.WEEKLY_LIST_ID, "http://www.weeklynews.example/appv2.php?", parameters, WeeklyFragment.this);
					}
				}
			}
		});
		view.findViewById(R.id.focus_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("searchKey", "");
				// The request goes through the host activity, so result code 1000 reaches the
				// activity's onActivityResult, not this fragment's.
				getActivity().startActivityForResult(intent, 1000);
			}
		});
		// The adapter has no data of its own; it reads the list field each time it binds.
		adapter = new FragmentAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Parses json into fragmentItem and the list. fromNetwork is true only for network responses, so
	 * cached JSON is never written back; only a parse that yields a non-null item is cached, so empty
	 * or unparsable replies leave the previous cache intact.
	 */
	private void setData(String json, boolean fromNetwork) {
		if (!TextUtils.isEmpty(json)) {
			// When the parse fails, fragmentItem becomes null, and the arrow handlers do nothing
			// until a later parse succeeds.
			fragmentItem = ParserJson.getInstance().getWeeklyFragmentItem(json);
			if (fragmentItem != null) {
				if (fromNetwork) {
					CacheUtil.getInstance().setData("WeeklyFragment_list", json);
				}
				weeklyTimeText.setText(fragmentItem.getYear() + "年第" + fragmentItem.getWeek() + "周");
				if (fragmentItem.getPre_time().equals("0")) {
					// INVISIBLE keeps the arrow's layout space, so the heading does not shift when
					// an end week is reached.
					view.findViewById(R.id.pre_time).setVisibility(View.INVISIBLE);
				} else {
					view.findViewById(R.id.pre_time).setVisibility(View.VISIBLE);
				}
				if (fragmentItem.getNext_time().equals("0")) {
					view.findViewById(R.id.next_time).setVisibility(View.INVISIBLE);
				} else {
					view.findViewById(R.id.next_time).setVisibility(View.VISIBLE);
				}
				if (fragmentItem.getData() != null && fragmentItem.getData().size() > 0) {
					// A week with rows turns pull refresh off, even if setNetWork(true) had turned
					// it on.
					listView.setPullRefreshEnable(false);
					// The adapter reads this field directly, so the list is replaced by reference
					// rather than copied. A week with an empty or null data list shows no rows.
					list = fragmentItem.getData();
					listView.setNoMore(true);
					adapter.notifyDataSetChanged();
				} else {
					list = new ArrayList<WeeklyItem>();
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onSuccess(int id, Object result) {
		// An empty body only shows a toast and then falls through. setData ignores empty JSON, so
		// the shown list and the cache stay as they were.
		if (TextUtils.isEmpty(result.toString())) {
			Utils.toast("服务器异常！");
		}
		switch (id) {
		case RequestId.WEEKLY_LIST_ID:
			// Every week fetch shares this id, so both indicators are stopped whichever gesture or
			// button started the request.
			listView.stopRefresh();
			listView.stopLoadMore();
			setData(result.toString(), true);
			break;

		default:
			break;
		}
	}

	@Override
	public void onException(int id, Throwable throwable) {
		switch (id) {
		case RequestId.WEEKLY_LIST_ID:
			listView.stopRefresh();
			listView.stopLoadMore();
			// Both failure kinds leave the list, fragmentItem and the cache untouched, so the last
			// week shown stays on screen.
			if (throwable instanceof NetWorkException) {
				LogUtil.getInstance().d("没有网络连接");
				Utils.toast("网络连接失败，请检查网络设置！");
			} else {
				Utils.toast("获取数据失败！");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean isValidate() {
		return true;
	}

	class FragmentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Because the count follows the field, replacing list and calling notifyDataSetChanged
			// is enough to redraw.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are row positions, so they are not stable from one week to the next.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only new row views are inflated; recycled ones reuse the holder stored in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.weekly_list_item, null);
				holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
				holder.qian = (TextView) convertView.findViewById(R.id.qian);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final WeeklyItem item = list.get(position);
			// The title joins three fields with middle dots, for example "A · B · C".
			holder.titleText.setText(item.getCompany1() + " · " + item.getCompany2() + " · " + item.getCategory());
			holder.qian.setText(list.get(position).getAmount());

			// The listener is set again on every bind, so a recycled view opens the row it now
			// shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A post id of "0" means the row has no detail page, so a toast is shown
					// instead.
					if (item.getPost_id().equals("0")) {
						Utils.toast("没有相关内容");
					} else {
						Intent intent = new Intent(getActivity(), DetailActivity.class);
						intent.putExtra("id", list.get(position).getPost_id());
						startActivity(intent);
					}
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public TextView titleText;
			public TextView zhongl;
			public TextView qian;

		}
	}

	public void setNetWork(boolean show) {
		// true shows the banner and enables pull refresh; false only hides the banner and leaves
		// the refresh state as it was.
		if (show) {
			network_text.setVisibility(View.VISIBLE);
			listView.setPullRefreshEnable(true);
		} else {
			network_text.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		// Re-requests the week held in time, and the response goes through the same onSuccess path
		// as the arrows.
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "invest");
		parameters.add("d", time);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.WEEKLY_LIST_ID, "http://www.weeklynews.example/appv2.php?", parameters, this);
	}

	@Override
	public void onLoadMore() {
	}
}
