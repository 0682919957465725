/*
 * Shows the user's collected items in a pull-to-refresh list, first from cached JSON and then from
 * paged GET requests whose results arrive through onSuccess or onException. onRefresh and
 * onLoadMore set page and isEnd, and setData reads isEnd to either replace or extend list, keeping
 * selectedFlags in step. An edit mode, toggled by the send button, lets rows be selected one at a
 * time or all at once. The delete button removes the selected rows locally while posting their
 * IDs. FragmentAdapter renders list and reads selectedFlags and isEdit on every bind.
 */
package com.telverel.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telverel.DetailActivity;
import com.telverel.R;
import com.telverel.base.BaseActivity;
import com.telverel.base.CApplication;
import com.telverel.bean.FocusItem;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.utils.LogUtil;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.CacheUtil;
import com.telverel.utils.preference.UpdateTime;
import com.telverel.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Collected items list; selectedFlags holds one selection flag per entry of list, at the same index,
 * and both must always change together.
 */
public class CollectActivity extends BaseActivity implements AppCallback, XListView.IXListViewListener {
	private List<FocusItem> list = new ArrayList<FocusItem>();
	private List<Boolean> selectedFlags = new ArrayList<Boolean>();
	private XListView listView;
	private FragmentAdapter adapter;
	/**
	 * Page number sent as p; onRefresh resets it to 1, onLoadMore increments it before requesting,
	 * and onException steps it back after a failed load-more.
	 */
	private int page = 1;
	/**
	 * True while the latest request is a load-more, so setData appends the page; false after
	 * onRefresh, so setData replaces list and the cache.
	 */
	private boolean isEnd = false;
	/**
	 * Read by the adapter on every bind to show selection icons, and on row click to choose
	 * between toggling a flag and opening the detail screen.
	 */
	private boolean isEdit = false;
	private Button button;
	private RelativeLayout foot_layout;
	ImageView top_icon;
	ImageView quan;
	LinearLayout null_layout;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_layout);

		listView = (XListView) findViewById(R.id.listView);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until setData receives a page of at least 10 items.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		initView();
		initData();
	}

	private void initView() {
		null_layout = (LinearLayout) findViewById(R.id.null_layout);
		top_icon = (ImageView) findViewById(R.id.top_icon);
		top_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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

					// The jump-to-top icon appears only when scrolling stops away from the first
					// row and list holds more than 8 items.
					if (listView.getFirstVisiblePosition() < 1) {
						top_icon.setVisibility(View.GONE);
					} else {
						if (list.size() > 8) {
							top_icon.setVisibility(View.VISIBLE);
						} else {
							top_icon.setVisibility(View.GONE);
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		
		findViewById(R.id.qun_buton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After 100 ms on a Handler, any unselected row makes every flag true; if all are
				// already selected, every flag becomes false, so the button toggles select-all.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if(selectedFlags.contains(false)){
							for (int i = 0; i < selectedFlags.size(); i++) {
								selectedFlags.set(i, true);
							}
						}else{
							for (int i = 0; i < selectedFlags.size(); i++) {
								selectedFlags.set(i, false);
							}
						}
						adapter.notifyDataSetChanged();

					}
				}, 100);
				
			}
		});
		
		quan = (ImageView) findViewById(R.id.quan);

		foot_layout = (RelativeLayout) findViewById(R.id.foot_layout);
		foot_layout.setVisibility(View.GONE);
		button = (Button) findViewById(R.id.send);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Edit mode turns off pull refresh, so a refresh cannot replace list and selectedFlags
				// while rows are being selected.
				isEdit = !isEdit;
				if (isEdit) {
					button.setText("完成");
					listView.setPullRefreshEnable(false);
					listView.setPullLoadEnable(false);
					foot_layout.setVisibility(View.VISIBLE);
				} else {
					button.setText("编辑");
					listView.setPullRefreshEnable(true);
					listView.setPullLoadEnable(false);
					foot_layout.setVisibility(View.GONE);

				}
				adapter.notifyDataSetChanged();

			}
		});

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HttpParameters parameters = new HttpParameters();
				parameters.add("m", "user");
				parameters.add("a", "rmfav");
				// k numbers the ids entries separately from i, and i-- after each removal
				// re-checks the index the next element shifted into; for flags [true,false,true]
				// this sends ids[0] for the first item and ids[1] for the third, leaving only the
				// second.
				int k = 0;
				for (int i = 0; i < selectedFlags.size(); i++) {
					if (selectedFlags.get(i)) {
						parameters.addHeader("ids[" + k + "]", list.get(i).getID());
						selectedFlags.remove(i);
						list.remove(i);
						k++;
						i--;
					}
				}

				// onSuccess and onException act only on FAV_LIST_ID, so this request's result
				// leaves the screen as the local removal set it.
				CApplication.getInstance().request(HttpManager.HttpType.POST, RequestId.DELETE_FAV_LIST_ID,
						"http://www.newsfeed.example/appv2.php?", parameters, CollectActivity.this);
				adapter.notifyDataSetChanged();
			}
		});
		adapter = new FragmentAdapter();
		listView.setAdapter(adapter);
	}

	private void initData() {
		// Cached JSON from the last replacing load is shown first with fromNetwork false, so the
		// refresh time is not stamped.
		String json = CacheUtil.getInstance().getData("CollectActivity_list");
		if (!TextUtils.isEmpty(json)) {
			setData(json, false);
		}

		// The list view's Update call runs one second after the cached data is shown.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				listView.Update();

			}
		}, 1000);
	}

	/**
	 * When fromNetwork is true the data came from the network and the refresh time is stamped; when false
	 * it came from the cache.
	 */
	private void setData(String json, boolean fromNetwork) {
		if (!TextUtils.isEmpty(json)) {
			// This local list is the parsed page and shadows the field, so the flag loop below
			// adds one flag per page item, not per stored item.
			List<FocusItem> list = ParserJson.getInstance().getCollectList(json);
			if ((list != null) && (list.size() > 0)) {
				// A page of 10 or more items may be followed by another; a page of 7 turns
				// load-more off and marks the list as having no more.
				if (list.size() >= 10) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
					listView.setNoMore(true);
				}
				if (!isEnd) {
					if (fromNetwork) {
						UpdateTime.getInstance().setTime("collect_update",
								System.currentTimeMillis());
					}
					// On replace, flags are cleared here and refilled by the loop below, so after
					// a 10-item page both lists hold 10 entries.
					selectedFlags.clear();
					CacheUtil.getInstance().setData("CollectActivity_list", json);
					this.list = list;
					adapter.notifyDataSetChanged();
				} else {
					// On append, a 10-item list plus a 6-item page gives 16 items, and the loop
					// below adds 6 flags to match.
					this.list.addAll(list);
					adapter.notifyDataSetChanged();
				}

				// one selection flag per newly added item
				for (int i = 0; i < list.size(); i++) {
					selectedFlags.add(false);
				}
			} else {
				// An empty or unparsed replace clears both lists together; an empty load-more page
				// keeps the shown rows and only marks no more.
				if (!isEnd) {
					this.list.clear();
					selectedFlags.clear();
					adapter.notifyDataSetChanged();
				} else {
					if (list != null && list.size() == 0) {
						listView.setNoMore(true);
					}
				}
				listView.setPullLoadEnable(false);
			}
		}
	}

	public void onSuccess(int id, Object result) {
		// An empty body only shows a toast; processing goes on, and setData ignores empty text.
		if (TextUtils.isEmpty(result.toString())) {
			Utils.toast("服务器异常！");
		}
		switch (id) {
		case RequestId.FAV_LIST_ID:
			listView.stopRefresh();
			setData(result.toString(), true);
			// null_layout is shown only when list is empty after the response.
			if (list != null && list.size() > 0) {
				null_layout.setVisibility(View.GONE);
			} else {
				null_layout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	public void onException(int id, Throwable throwable) {
		switch (id) {
		case RequestId.FAV_LIST_ID:
			listView.stopRefresh();
			listView.stopLoadMore();
			// A failed load-more asks for the same page next time.
			if (isEnd && page > 1) {
				page--;
			}
			if (throwable instanceof NetWorkException) {
				LogUtil.getInstance().d("没有网络连接");
				Utils.toast("网络连接失败，请检查网络设置！");
			} else {
				Utils.toast("获取数据失败！");
			}
			if (list != null && list.size() > 0) {
				null_layout.setVisibility(View.GONE);
			} else {
				null_layout.setVisibility(View.VISIBLE);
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

	@Override
	public void onRefresh() {
		// Resetting isEnd and page makes setData replace list with page 1 rather than append.
		isEnd = false;
		page = 1;
		// The refresh label is updated only when a stored time above 0 exists, which only network
		// loads stamp.
		long updatetime = UpdateTime.getInstance().getTime("collect_update");
		if (updatetime > 0) {
			listView.setRefreshTime(Utils.longToString(updatetime));
		}
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "user");
		parameters.add("a", "fav");
		parameters.add("p", page);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.FAV_LIST_ID, "http://www.newsfeed.example/appv2.php?",
				parameters, CollectActivity.this);
	}

	@Override
	public void onLoadMore() {
		// isEnd is set before page++ so the response is appended; on failure onException undoes
		// the increment.
		isEnd = true;
		page++;
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "user");
		parameters.add("a", "fav");
		parameters.add("p", page);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.FAV_LIST_ID, "http://www.newsfeed.example/appv2.php?",
				parameters, CollectActivity.this);
	}

	class FragmentAdapter extends BaseAdapter {

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			// Row IDs are positions, so they shift whenever rows are removed.
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CollectActivity.this).inflate(
						R.layout.focus_list_item, null);
				holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
				holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
				holder.from_text = (TextView) convertView.findViewById(R.id.from_text);
				holder.edit_image = (ImageView) convertView.findViewById(R.id.edit_image);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.original_text = (ImageView) convertView.findViewById(R.id.original_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// selectedFlags.get(position) relies on selectedFlags being at least as long as list.
			if (isEdit) {
				holder.edit_image.setVisibility(View.VISIBLE);
				if (selectedFlags.get(position)) {
					holder.edit_image.setImageResource(R.drawable.icon_switched);
				} else {
					holder.edit_image.setImageResource(R.drawable.icon_switch);
				}
			} else {
				holder.edit_image.setVisibility(View.GONE);
			}
			
			// The select-all icon is set on each bind from the whole flag list: switched only when
			// no flag is false.
			if(!selectedFlags.contains(false)){
				quan.setImageResource(R.drawable.icon_switched);
			}else{
				quan.setImageResource(R.drawable.icon_switch);
			}

			// Each \r\n pair is removed so titles do not break across lines.
			holder.titleText.setText(list.get(position).getPost_title().replaceAll("\r\n", ""));
			if (TextUtils.isEmpty(list.get(position).getPost_thumbnail())) {
				holder.image.setVisibility(View.GONE);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				CApplication.getInstance().getFinalBitmap()
						.display(holder.image, list.get(position).getPost_thumbnail());
			}
			holder.from_text.setText(Utils.getStandardDate(list.get(position).getPost_date()));
			// For hits 120 and fav count 3 this gives "120次阅读      3次收藏"; a fav count that is
			// empty or "0" leaves only the reads part.
			String hitsCount = list.get(position).getHits_count() + "次阅读      ";
			if (!TextUtils.isEmpty(list.get(position).getFav_count())
					&& !list.get(position).getFav_count().equals("0")) {
				hitsCount = hitsCount + list.get(position).getFav_count() + "次收藏";
			}
			holder.timeText.setText(hitsCount);
			// Hiding the badge first clears it on recycled rows when getOriginal is empty; only
			// codes 1 and 4 show a badge, each with its own drawable.
			holder.original_text.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(list.get(position).getOriginal())) {
				if (list.get(position).getOriginal().equals("1")) {
					holder.original_text.setVisibility(View.VISIBLE);
					holder.original_text.setImageResource(R.drawable.original1);
				} else if (list.get(position).getOriginal().equals("4")) {
					holder.original_text.setVisibility(View.VISIBLE);
					holder.original_text.setImageResource(R.drawable.original2);
				} else {
					holder.original_text.setVisibility(View.GONE);
				}
			}
			// A new listener is set on every bind, capturing this position, so a recycled row acts
			// on the item it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (isEdit) {
						if (selectedFlags.get(position)) {
							selectedFlags.set(position, false);
						} else {
							selectedFlags.set(position, true);
						}
						notifyDataSetChanged();
					} else {
						Intent intent = new Intent(CollectActivity.this, DetailActivity.class);
						intent.putExtra("id", list.get(position).getID());
						startActivity(intent);
					}
				}
			});
			return convertView;
		}

		/**
		 * Holds a row's child views in its tag, so findViewById runs only when a row is inflated.
		 */
		public class ViewHolder {
			public TextView titleText;
			public TextView from_text;
			public TextView timeText;
			public ImageView image;
			public ImageView edit_image;
			public ImageView original_text;
		}

	}
}
