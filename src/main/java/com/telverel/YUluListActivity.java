/*
 * Lists quotes fetched page by page from YULU_LIST by page number "p", appending each page's items
 * to one list that the adapter reads. A scroll listener asks for the next page once the last row
 * comes into view, guarded by the loading and isEnd flags. The activity itself is the request
 * callback and clears loading on success or failure. Tapping a row opens YUluPagerActivity with
 * that quote's id.
 */
package com.telverel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telverel.base.BaseActivity;
import com.telverel.base.CApplication;
import com.telverel.bean.YuluItem;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.network.RequestUrl;
import com.telverel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * All quotes, newest first, a page more each time the end of the list is reached; a quote opens
 * in the quote pager.
 */
public class YUluListActivity extends BaseActivity implements AppCallback {

	private List<YuluItem> list = new ArrayList<YuluItem>();
	private QuoteAdapter adapter;
	/**
	 * Number of the page last requested; load sends it, and the scroll listener raises it by one
	 * before each further load.
	 */
	private int page = 1;
	/**
	 * isEnd turns true once a page brings fewer than 10 items; loading is true while a request is
	 * out, so the stream of scroll events does not send duplicates.
	 */
	private boolean isEnd, loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yulu_list_layout);
		findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.yulu_listview);
		adapter = new QuoteAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
				Intent intent = new Intent(YUluListActivity.this, YUluPagerActivity.class);
				intent.putExtra("id", list.get(position).getId());
				startActivity(intent);
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// Fires when the last row is visible: e.g. first 5, visible 5, total 10 gives 10
				// >= 10. total > 0 keeps the empty list, before the first reply, from starting a
				// second load.
				if (total > 0 && first + visible >= total && !isEnd && !loading) {
					page++;
					load();
				}
			}
		});
		load();
	}

	private void load() {
		loading = true;
		HttpParameters parameters = new HttpParameters();
		parameters.add("p", page);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.quotation_LIST_ID, RequestUrl.YULU_LIST,
				parameters, this);
	}

	@Override
	public void onSuccess(int id, Object result) {
		loading = false;
		if (TextUtils.isEmpty(result.toString())) {
			Utils.toast("服务器异常！");
			return;
		}
		// A null parse result leaves list, page and isEnd as they were.
		List<YuluItem> items = ParserJson.getInstance().getYuluItemList(result.toString());
		if (items == null) {
			Utils.toast("获取数据失败！");
			return;
		}
		list.addAll(items);
		// A short page is taken as the last: 7 items end paging, while exactly 10 allow one more
		// request.
		isEnd = items.size() < 10;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onException(int id, Throwable exception) {
		loading = false;
		if (exception instanceof NetWorkException) {
			Utils.toast("网络连接失败，请检查网络设置！");
		} else {
			Utils.toast("获取数据失败！");
		}
	}

	@Override
	public boolean isValidate() {
		return true;
	}

	class QuoteAdapter extends BaseAdapter {

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(YUluListActivity.this).inflate(R.layout.yulu_list_item, parent, false);
			}
			YuluItem item = list.get(position);
			((TextView) convertView.findViewById(R.id.yulu_item_content)).setText(item.getContent());
			((TextView) convertView.findViewById(R.id.yulu_item_name)).setText("—— " + item.getName());
			return convertView;
		}
	}
}
