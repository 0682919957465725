/*
 * Shows the user's messages, fetched from the server one page at a time. The cached first page is
 * shown at startup, and the user can select messages and delete them. onRefresh and onLoadMore
 * send GET requests for page 1 or the next page, and both share the onSuccess and onException
 * callbacks. onSuccess passes the JSON to setData, which replaces list after a refresh or appends
 * to it after a load-more, as isEnd decides. Tapping a row either toggles its selection flag in
 * edit mode or marks it read and opens a detail screen.
 */
package com.telverel.mine;

import android.content.Intent;
import android.graphics.Color;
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

import com.telverel.R;
import com.telverel.base.BaseActivity;
import com.telverel.base.CApplication;
import com.telverel.bean.MsgItem;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.utils.LogUtil;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.CacheUtil;
import com.telverel.utils.preference.PreferenceUtil;
import com.telverel.utils.preference.UpdateTime;
import com.telverel.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Message inbox with pull-to-refresh paging and an edit mode for multi-delete. The list and
 * selectedFlags are kept index-aligned: one Boolean per loaded message, in the same order.
 */
public class MsgListActivity extends BaseActivity implements AppCallback,
		XListView.IXListViewListener {
	/**
	 * Loaded messages in display order. setData replaces this reference on a refresh and appends
	 * to it on a load-more, and the adapter reads the field each time.
	 */
	private List<MsgItem> list = new ArrayList<MsgItem>();
	private FragmentAdapter adapter;
	private XListView listView;
	/**
	 * 1-based page number sent as parameter p. onRefresh resets it to 1 and onLoadMore advances
	 * it.
	 */
	private int page = 1;
	/**
	 * True while the latest request is a load-more. setData uses it to choose between replacing
	 * and appending, and onException uses it to roll page back.
	 */
	private boolean isEnd = false;
	LinearLayout null_layout;
	ImageView top_icon;
	// selection state of each row while in edit mode
	private List<Boolean> selectedFlags = new ArrayList<Boolean>();
	/**
	 * Select-all icon. The adapter sets its image from selectedFlags on every row bind.
	 */
	ImageView quan;
	private RelativeLayout foot_layout;
	private Button button;
	/**
	 * When true, rows show a selection icon and a tap toggles the row's flag instead of opening
	 * the message.
	 */
	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_layout);
		listView = (XListView) findViewById(R.id.listView);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		// Load-more stays off until setData receives a page of at least 10 items.
		listView.setXListViewListener(this);
		initView();
		// initView must run first, because initData may call setData, which uses the adapter that
		// initView creates.
		initData();
	}

	private void initView() {
		null_layout = (LinearLayout) findViewById(R.id.null_layout);
		top_icon = (ImageView) findViewById(R.id.top_icon);
		top_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps to the first row and hides the button until an idle scroll shows it again.
				listView.setSelection(0);
				top_icon.setVisibility(View.GONE);
				adapter.notifyDataSetInvalidated();
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					// The back-to-top button appears only when the list is scrolled past its first
					// row and more than 13 messages are loaded. For example, 20 loaded with row 3
					// first visible shows it, while 10 loaded hides it.
					if (listView.getFirstVisiblePosition() >= 1) {
						if (list.size() > 13)
							top_icon.setVisibility(View.VISIBLE);
						else
							top_icon.setVisibility(View.GONE);
					} else {
						top_icon.setVisibility(View.GONE);
					}
					break;
				}
			}
		});

		findViewById(R.id.qun_buton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After a 100 ms delay, select-all checks the flags: if any row is unselected,
				// every flag becomes true; if all are already selected, every flag becomes false.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if (selectedFlags.contains(false)) {
							for (int i = 0; i < selectedFlags.size(); i++) {
								selectedFlags.set(i, true);
							}
						} else {
							for (int i = 0; i < selectedFlags.size(); i++) {
								selectedFlags.set(i, false);
							}
						}
						adapter.notifyDataSetChanged();
					}
				}, 100);

			}
		});

		((TextView) findViewById(R.id.title)).setText("消息");
		quan = (ImageView) findViewById(R.id.quan);
		foot_layout = (RelativeLayout) findViewById(R.id.foot_layout);
		foot_layout.setVisibility(View.GONE);
		button = (Button) findViewById(R.id.send);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While editing, both pull actions are off, so no refresh replaces list and
				// selectedFlags during selection. Leaving edit mode turns refresh back on, but
				// load-more stays off until the next full page arrives.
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
				// Rebinding shows or hides each row's selection icon according to isEdit.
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
				// Builds a POST with m=user and a=rmmsg, plus one ids[n] header for each selected
				// row.
				HttpParameters parameters = new HttpParameters();
				parameters.add("m", "user");
				parameters.add("a", "rmmsg");
				// j numbers the ids sent to the server (ids[0], ids[1], ...). Selected rows are
				// removed from list and selectedFlags together, so the two lists stay aligned.
				int j = 0;
				for (int i = 0; i < selectedFlags.size(); i++) {
					if (selectedFlags.get(i)) {
						parameters.addHeader("ids[" + j + "]", list.get(i)
								.getId());
						// step back so the item shifted into slot i is checked too
						selectedFlags.remove(i);
						list.remove(i);
						j++;
						i--;
					}
				}
				// After removal, an empty list calls removeAll on the preference store. Otherwise
				// the unread count is taken from the remaining rows with status "0". For example,
				// deleting 2 of 5 messages where 1 of the remaining 3 has status "0" stores 1.
				if (list.size() == 0)
					PreferenceUtil.getInstance().removeAll();
				else {
					int unread = 0;
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).getStatus().equals("0"))
							unread++;
					}
					PreferenceUtil.getInstance().setNew(unread);
				}
				// The request is sent after the local removal, and neither callback handles this
				// request id, so the rows are already gone whatever the server answers.
				CApplication.getInstance()
						.request(HttpManager.HttpType.POST, RequestId.DELETE_MSG_LIST_ID,
								"http://api.example/appv2.php?", parameters, MsgListActivity.this);
				adapter.notifyDataSetChanged();
			}
		});
		adapter = new FragmentAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the screen reloads page 1. A successful response discards any later pages
		// and resets every selection.
		onRefresh();
	};

	private void initData() {
		// The cached JSON is the last refreshed first page that setData stored.
		String json = CacheUtil.getInstance().getData(
				"MsgListActivity_list");
		if (!TextUtils.isEmpty(json)) {
			setData(json, false);
		}

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				listView.Update();
			}
		}, 1000);

	}

	/**
	 * Parses a page of messages. A full page (10 or more) enables load-more; a shorter page marks
	 * the end. fromNetwork is true for server responses and false for cache, and only server data updates
	 * the refresh time and the unread count.
	 */
	private void setData(String json, boolean fromNetwork) {
		if (!TextUtils.isEmpty(json)) {
			// This local list shadows the field; this.list is the data the adapter shows.
			List<MsgItem> list = ParserJson.getInstance().getMsgList(json);
			if (list != null && list.size() > 0) {
				if (list.size() >= 10)
					listView.setPullLoadEnable(true);
				else {
					listView.setPullLoadEnable(false);
					listView.setNoMore(true);
				}
				// On a refresh, the flags are cleared before this page's flags are added below,
				// and this page's JSON becomes the cache. Load-more pages are never cached.
				if (!isEnd) {
					if (fromNetwork)
						UpdateTime.getInstance().setTime(
								"MsgListActivity_update",
								System.currentTimeMillis());
					selectedFlags.clear();
					CacheUtil.getInstance().setData(
							"MsgListActivity_list", json);
					// The field now points to the parsed list, so getCount reports the new size on
					// the next notify.
					this.list = list;
					adapter.notifyDataSetChanged();
				} else {
					this.list.addAll(list);
					adapter.notifyDataSetChanged();
				}
				// One unselected flag is added per new item, which keeps selectedFlags the same length
				// as list. unread counts only this page's unread items, so after a load-more the stored
				// unread count reflects that page alone.
				int unread = 0;
				for (int i = 0; i < list.size(); i++) {
					this.selectedFlags.add(false);
					if (list.get(i).getStatus().equals("0"))
						unread++;
				}
				if (fromNetwork)
					PreferenceUtil.getInstance().setNew(unread);
			} else {
				// An empty or unparsable refresh result clears the screen, but removeAll runs only
				// when parsing gave an empty list rather than null. During a load-more, only an
				// empty list sets no-more, and the loaded rows stay.
				if (!isEnd) {
					this.list.clear();
					selectedFlags.clear();
					if (list != null && list.size() == 0)
						PreferenceUtil.getInstance().removeAll();
					adapter.notifyDataSetChanged();
				} else {
					if (list != null && list.size() == 0)
						listView.setNoMore(true);
				}
				listView.setPullLoadEnable(false);
			}
		}
	}

	@Override
	public void onSuccess(int id, Object result) {
		// An empty body only shows a toast. Processing continues, and setData ignores the empty
		// string, so the list stays unchanged.
		if (TextUtils.isEmpty(result.toString()))
			Utils.toast("服务器异常！");
		switch (id) {
		case RequestId.MSG_LIST_ID:
			listView.stopRefresh();
			setData(result.toString(), true);
			// The empty-state layout follows whatever list holds after setData.
			if (list != null && list.size() > 0)
				null_layout.setVisibility(View.GONE);
			else {
				null_layout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onException(int id, Throwable throwable) {
		switch (id) {
		case RequestId.MSG_LIST_ID:
			listView.stopRefresh();
			listView.stopLoadMore();
			// A failed load-more asks for the same page next time.
			if (isEnd && page > 1)
				page--;
			if (throwable instanceof NetWorkException) {
				LogUtil.getInstance().d("没有网络连接");
				Utils.toast("网络连接失败，请检查网络设置！");
			} else {
				Utils.toast("获取数据失败！");
			}
			if (list != null && list.size() > 0)
				null_layout.setVisibility(View.GONE);
			else
				null_layout.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public boolean isValidate() {
		return true;
	}

	@Override
	public void onRefresh() {
		// Clearing isEnd makes the response replace the list instead of appending to it.
		isEnd = false;
		page = 1;
		long updatetime = UpdateTime.getInstance().getTime(
				"MsgListActivity_update");
		// The time is saved only after a successful network refresh, so 0 means none yet and the
		// label is left unchanged.
		if (updatetime > 0)
			listView.setRefreshTime(Utils.longToString(updatetime));
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "user");
		parameters.add("a", "msg");
		parameters.add("p", page);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.MSG_LIST_ID,
				"http://api.example/appv2.php?", parameters, this);
	}

	@Override
	public void onLoadMore() {
		// page is advanced before the request; a failed load-more rolls it back.
		isEnd = true;
		page++;
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "user");
		parameters.add("a", "msg");
		parameters.add("p", page);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.MSG_LIST_ID,
				"http://api.example/appv2.php?", parameters, this);
	}

	/**
	 * Rows come straight from list. getView indexes selectedFlags with the same position, which relies
	 * on both lists being the same length.
	 */
	class FragmentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Each row view is inflated once and then reused. The holder in its tag keeps the
			// child views, so they are not looked up again.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MsgListActivity.this)
						.inflate(R.layout.msg_list_item, null);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.tile_text);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.time_text);
				holder.content_text = (TextView) convertView
						.findViewById(R.id.content_text);
				holder.edit_image = (ImageView) convertView
						.findViewById(R.id.edit_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (isEdit) {
				holder.edit_image.setVisibility(View.VISIBLE);
				// Indexing selectedFlags by position requires it to be at least as long as list.
				if (selectedFlags.get(position)) {
					holder.edit_image
							.setImageResource(R.drawable.icon_switched);
				} else {
					holder.edit_image.setImageResource(R.drawable.icon_switch);
				}
			} else
				holder.edit_image.setVisibility(View.GONE);
			// The select-all icon is updated on every row bind. An empty selectedFlags counts as all
			// selected.
			if (!selectedFlags.contains(false)) {
				quan.setImageResource(R.drawable.icon_switched);
			} else {
				quan.setImageResource(R.drawable.icon_switch);
			}
			// A tap that opens a message sets its status to "1", so those rows get the first color
			// pair. Any other status, including the "0" counted as unread, gets the second pair.
			if (list.get(position).getStatus().equals("1")) {
				holder.titleText.setTextColor(Color.parseColor("#999999"));
				holder.content_text.setTextColor(Color.parseColor("#929292"));
			} else {
				holder.titleText.setTextColor(Color.parseColor("#868A8B"));
				holder.content_text.setTextColor(Color.parseColor("#333333"));
			}
			// CRLF pairs are removed from the sender name before it is displayed.
			holder.titleText.setText(list.get(position).getFrom_user()
					.replaceAll("\r\n", ""));
			holder.timeText.setText(list.get(position).getDateline());
			holder.content_text.setText(list.get(position).getTitle());
			// A new listener is attached on every bind and captures this row's position.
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
						// Opening an unread row sets its status to "1" and calls removeNew(1).
						// Because the status now equals "1", later taps on that row do not call
						// removeNew again, and the row's colors change on its next bind.
						if (!list.get(position).getStatus().equals("1")) {
							list.get(position).setStatus("1");
							PreferenceUtil.getInstance().removeNew(1);
						}
						// The detail screen receives the sender, date, full message text and id.
						// The row itself shows getTitle, which is not passed.
						Intent intent = new Intent(MsgListActivity.this,
								MsgDetailActivity.class);
						intent.putExtra("title", list.get(position)
								.getFrom_user());
						intent.putExtra("time", list.get(position)
								.getDateline());
						intent.putExtra("content", list.get(position)
								.getMessage());
						intent.putExtra("id", list.get(position)
								.getId());
						startActivity(intent);
					}
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public TextView titleText;
			public TextView timeText;
			public TextView content_text;
			public ImageView edit_image;
		}
	}

}
