/*
 * Lists the user's comments, fetched from the server one page at a time, with pull-to-refresh,
 * load-more, a back-to-top button and a loading dialog on first open. onRefresh and onLoadMore
 * share one callback. onSuccess passes the JSON to setData, which replaces or appends as isEnd
 * decides and then hands the field's list to PingAdapter. A network banner, set from a connection
 * check in initView, can be dismissed by tapping its image.
 */
package com.telverel.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telverel.R;
import com.telverel.base.BaseActivity;
import com.telverel.base.CApplication;
import com.telverel.bean.PingItem;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.utils.LogUtil;
import com.telverel.utils.Utils;
import com.telverel.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class PingActivity extends BaseActivity implements AppCallback,
		XListView.IXListViewListener {
	private PingAdapter adapter;
	private XListView listView;
	private List<PingItem> list = new ArrayList<PingItem>();
	private int page = 1;
	private boolean isEnd = false;
	private LinearLayout null_layout;
	private ImageView top_icon;
	private RelativeLayout network_text;

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		// For id 1 this builds a full-screen dialog from the loading layout. Any other id falls
		// back to the framework's dialog, and the one built here is discarded.
		Dialog dlg = new Dialog(this, R.style.dialog);
		Window window = dlg.getWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.loading_layout,
				null);
		window.setContentView(view);
		window.setLayout(CApplication.getScreenWidth(),
				CApplication.getScreenHeight());
		TextView loadingTitle = (TextView) view
				.findViewById(R.id.loading_title);
		switch (id) {
		case 1:
			loadingTitle.setText("正在加载数据···");
			break;
		default:
			dlg = super.onCreateDialog(id);
			break;
		}
		return dlg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list_layout);
		initView();
		// Dialog 1 stays up until a response arrives. Both onSuccess and onException remove it.
		showDialog(1);
		onRefresh();
	}

	/**
	 * A page of 10 or more comments enables load-more; fewer marks the end. fromNetwork is unused here.
	 * Unlike the message list, an empty refresh result leaves the previous list in place.
	 */
	private void setData(String json, boolean fromNetwork) {
		if (!TextUtils.isEmpty(json)) {
			// This local list shadows the field; this.list is the data given to the adapter.
			List<PingItem> list = ParserJson.getInstance().getPingList(json);
			if (list != null && list.size() > 0) {
				if (list.size() >= 10)
					listView.setPullLoadEnable(true);
				else {
					listView.setPullLoadEnable(false);
					listView.setNoMore(true);
				}
				if (!isEnd) {
					// A refresh makes the parsed list the field, while a load-more appends to it.
					// Either way, the adapter receives the field's reference.
					this.list = list;
					adapter.setData(this.list);
				} else {
					this.list.addAll(list);
					adapter.setData(this.list);
				}
			} else {
				// Only an empty load-more page sets no-more. Any empty or null result turns
				// load-more off.
				if (isEnd)
					if (list != null && list.size() == 0)
						listView.setNoMore(true);
				listView.setPullLoadEnable(false);
			}
		}
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText("我的评论");
		null_layout = (LinearLayout) findViewById(R.id.null_layout);
		listView = (XListView) findViewById(R.id.listView);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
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
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
					if (listView.getFirstVisiblePosition() >= 1) {
						// The back-to-top button appears only past the first row and only when
						// more than 8 comments are loaded.
						if (list.size() > 8)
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
		findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		network_text = (RelativeLayout) findViewById(R.id.network_text);
		findViewById(R.id.network_img).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						network_text.setVisibility(View.GONE);
					}
				});
		// initView sets the banner once: it is shown when checkConnection reports no connection
		// and hidden otherwise.
		if (Utils.checkConnection(CApplication.getInstance()))
			setNetWork(false);
		else
			setNetWork(true);
		adapter = new PingAdapter(this);
		listView.setAdapter(adapter);
	}

	public void setNetWork(boolean visible) {
		if (visible)
			network_text.setVisibility(View.VISIBLE);
		else
			network_text.setVisibility(View.GONE);
	}

	@Override
	public void onRefresh() {
		// Clearing isEnd and resetting page to 1 makes setData replace the list instead of
		// appending to it.
		isEnd = false;
		page = 1;
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "user");
		parameters.add("a", "user_comment");
		parameters.add("p", page);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.user_comment_id,
				"http://api.example/appv2.php?", parameters, this);
	}

	@Override
	public void onLoadMore() {
		isEnd = true;
		// page is advanced before the request; a failed load-more rolls it back.
		page++;
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "user");
		parameters.add("a", "user_comment");
		parameters.add("p", page);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.user_comment_id,
				"http://api.example/appv2.php?", parameters, this);
	}

	@Override
	public void onSuccess(int id, Object result) {
		if (TextUtils.isEmpty(result.toString()))
			Utils.toast("服务器异常！");
		switch (id) {
		case RequestId.user_comment_id:
			removeDialog(1);
			listView.stopRefresh();
			setData(result.toString(), true);
			// The empty-state layout follows the list after setData, and an empty refresh result
			// leaves the previous comments visible.
			if (list != null && list.size() > 0)
				null_layout.setVisibility(View.GONE);
			else
				null_layout.setVisibility(View.VISIBLE);
			break;
		}

	}

	@Override
	public void onException(int id, Throwable throwable) {
		switch (id) {
		case RequestId.user_comment_id:
			// The loading dialog is removed on failure too, so a failed first load does not leave
			// it on screen.
			removeDialog(1);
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

}
