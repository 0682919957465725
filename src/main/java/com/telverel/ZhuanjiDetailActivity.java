/*
 * Shows one subject: a header card with its title, description, picture, read and post counts and
 * a subscribe button, above a list of its posts. onCreate builds the views first, because the
 * callbacks use the adapter and header that initView creates. It then shows loading dialog 1 and
 * sends two GET requests, one for the subject detail and one for its posts, both carrying the
 * intent's id and page 1. onSuccess routes each reply by request id to setHeaderData or setData,
 * and whichever reply arrives first removes the dialog.
 */
package com.telverel;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telverel.adapter.NewsAdapter;
import com.telverel.base.BaseActivity;
import com.telverel.base.CApplication;
import com.telverel.base.LoginActivity;
import com.telverel.bean.FocusItem;
import com.telverel.bean.ZhuanjiItem;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.utils.LogUtil;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class ZhuanjiDetailActivity extends BaseActivity implements AppCallback {

	private ListView listView;
	/**
	 * Posts shown in the list. setData either replaces this reference or appends to it, and the
	 * scroll listener reads its size.
	 */
	private List<FocusItem> list = new ArrayList<FocusItem>();
	private NewsAdapter adapter;
	private RelativeLayout network_text;
	/**
	 * Sent as the p parameter of both requests. Nothing in this class changes it, so both requests
	 * ask for page 1.
	 */
	private int page = 1;
	/**
	 * Makes setData replace the list when false and append to it when true.
	 */
	private boolean isEnd = false;
	/**
	 * Subject id from the intent's id extra, sent with the detail, list and subscribe requests.
	 * The int parameters named id in onCreateDialog, onSuccess and onException hide it.
	 */
	String id;
	/**
	 * Subscription state, seeded from the detail reply and flipped on each logged-in tap of the
	 * subscribe button.
	 */
	private boolean isCheck = false;
	/**
	 * Header row holding the subject card. It starts INVISIBLE, keeping its space until
	 * setHeaderData shows it or sets it GONE.
	 */
	View header;
	private ImageView top_icon;

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = new Dialog(this, R.style.dialog);
		Window window = dlg.getWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.loading_layout,
				null);
		window.setContentView(view);
		window.setLayout(CApplication.getScreenWidth(),
				CApplication.getScreenHeight());
		TextView loadingTitle = (TextView) view.findViewById(R.id.loading_title);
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
		setContentView(R.layout.zhuanji_list_layout);
		id = getIntent().getStringExtra("id");
		initView();
		showDialog(1);
		HttpParameters detailParameters = new HttpParameters();
		detailParameters.add("m", "subject");
		detailParameters.add("a", "detail");
		detailParameters.add("id", id);
		detailParameters.add("p", page);
		CApplication.getInstance().request(
				HttpManager.HttpType.GET, RequestId.GET_subject_detail_ID,
				"http://api.example/appv2.php?", detailParameters, this);
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "subject");
		parameters.add("a", "posts");
		parameters.add("id", id);
		parameters.add("p", page);

		CApplication.getInstance().request(
				HttpManager.HttpType.GET, RequestId.GET_subject_detail_LIST_ID,
				"http://api.example/appv2.php?", parameters, this);
	}

	/**
	 * Parses the reply into FocusItem entries for the adapter. Empty json, a null result or an
	 * empty list leave the current list as it is, and fromNetwork is not read.
	 */
	private void setData(String json, boolean fromNetwork) {
		if (!TextUtils.isEmpty(json)) {
			List<FocusItem> newlist = ParserJson.getInstance()
					.getMainFocusListItem(json);
			if (newlist != null && newlist.size() > 0) {
				if (!isEnd) {
					// With isEnd false a reply becomes the whole list: a 10-item reply shows
					// exactly those 10, whereas appending would show 10 shown plus 10 new as 20.
					list = newlist;
					adapter.setData(list);
				} else {
					list.addAll(newlist);
					adapter.setData(list);
				}
			}
		}
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
		// The header is added before setAdapter, which older ListView versions require for header
		// views.
		header = LayoutInflater.from(this).inflate(R.layout.zhuanji_detail_item, null);
		header.setVisibility(View.INVISIBLE);
		listView.addHeaderView(header);

		top_icon = (ImageView)findViewById(R.id.top_icon);
		top_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Position 0 is the header, so this jumps to the very top and hides the button
				// until the next idle check.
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
					// Checked only when scrolling stops. The button shows once the header is out
					// of view (first visible position at least 1) and more than 8 posts are
					// loaded, so with 8 posts it stays hidden at any position.
					if (listView.getFirstVisiblePosition() >= 1) {
						if(list.size() > 8) {
							top_icon.setVisibility(View.VISIBLE);
						}else {
							top_icon.setVisibility(View.GONE);
						}
						
					}else {
						top_icon.setVisibility(View.GONE);
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		findViewById(R.id.back_icon).setOnClickListener(
				new View.OnClickListener() {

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
		if (Utils.checkConnection(CApplication.getInstance())) {
			setNetWork(false);
		} else {
			setNetWork(true);
		}
		adapter = new NewsAdapter(this, 2);
		listView.setAdapter(adapter);
	}

	public void setNetWork(boolean offline) {
		if (offline) {
			network_text.setVisibility(View.VISIBLE);
		} else {
			network_text.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isValidate() {
		return true;
	}

	@Override
	public void onSuccess(int id, Object result) {
		// An empty reply toasts a server error but still reaches the switch, whose handlers skip
		// empty json.
		if (TextUtils.isEmpty(result.toString())) {
			Utils.toast("服务器异常！");
		}
		switch (id) {
		case RequestId.GET_subject_detail_LIST_ID:
			removeDialog(1);
			setData(result.toString(), true);
			break;
		case RequestId.GET_subject_detail_ID:
			removeDialog(1);
			setHeaderData(result.toString());

			break;
		}
	}

	/**
	 * Empty json or a null parsed item hide the header with GONE; otherwise every field is filled
	 * from the ZhuanjiItem.
	 */
	private void setHeaderData(String json) {
		if(!TextUtils.isEmpty(json)) {
			ZhuanjiItem item = ParserJson.getInstance().getMainzhuanjiDetailItem(json);
			if(item!=null) {
				header.setVisibility(View.VISIBLE);
				TextView title_text = (TextView)header.findViewById(R.id.title_text);
				TextView content_text = (TextView)header.findViewById(R.id.content_text);
				content_text.setMaxLines(100);
				ImageView image = (ImageView)header.findViewById(R.id.image);
				header.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
				if(TextUtils.isEmpty(item.getSub_pic())){
					image.setVisibility(View.GONE);
				}else {
					image.setVisibility(View.VISIBLE);
					CApplication.getInstance().getFinalBitmap().display(image, item.getSub_pic());
				}
				TextView time_text = (TextView)header.findViewById(R.id.time_text);
				TextView num_text = (TextView)header.findViewById(R.id.num_text);
				final TextView dingyue = (TextView)header.findViewById(R.id.dingyue);
				// Only an is_check of exactly "1" counts as subscribed. The grey filled style
				// marks subscribed and the red outlined style marks unsubscribed, the same pair
				// the click handler toggles between.
				if(!TextUtils.isEmpty(item.getIs_check())&&item.getIs_check().equals("1")) {
					isCheck = true;
					dingyue.setText("已订阅");
					dingyue.setTextColor(Color.parseColor("#9B9B9B"));
					dingyue.setBackgroundResource(R.drawable.solid_rectangle_grey2);
				}else {
					dingyue.setTextColor(Color.parseColor("#d13137"));
					dingyue.setBackgroundResource(R.drawable.stroke_rectangle_red_corners);
					dingyue.setText("订阅");
				}
				title_text.setText(item.getSub_title());
				content_text.setText(item.getSub_desc());
				time_text.setText(item.getHits_count()+"次阅读");
				num_text.setText(item.getPost_num()+"篇资讯");
				dingyue.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A logged-out tap opens LoginActivity and leaves the state unchanged. A
						// logged-in tap sends the order request with type 2 and the field id, then
						// flips isCheck and restyles at once. onSuccess has no case for this
						// request id, so the button does not wait on its reply.
						if(PreferenceUtil.getInstance().isLogin()) {
							HttpParameters parameters = new HttpParameters();
							parameters.add("m", "custom");
							parameters.add("a", "order");
							parameters.add("type", "2");
							parameters.add("id", id);
							CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.Add_dingyue_LIST_ID,
									"http://api.example/appv2.php?", parameters, ZhuanjiDetailActivity.this);
							isCheck = !isCheck;
							if(isCheck) {
								dingyue.setText("已订阅");
								dingyue.setTextColor(Color.parseColor("#9B9B9B"));
								dingyue.setBackgroundResource(R.drawable.solid_rectangle_grey2);
							}else {
								dingyue.setTextColor(Color.parseColor("#d13137"));
								dingyue.setBackgroundResource(R.drawable.stroke_rectangle_red_corners);
								dingyue.setText("订阅");
							}
						}else {
							Intent intent = new Intent(ZhuanjiDetailActivity.this,LoginActivity.class);
							startActivity(intent);
						}
						
					}
				});
			}else {
				header.setVisibility(View.GONE);
			}
		}else {
			header.setVisibility(View.GONE);
		}
	}

	@Override
	public void onException(int id, Throwable error) {
		// Only the list request is handled here. A NetWorkException gets the check-network toast,
		// and any other error gets the load-failed toast.
		switch (id) {
		case RequestId.GET_subject_detail_LIST_ID:
			removeDialog(1);
			if (error instanceof NetWorkException) {
				LogUtil.getInstance().d("没有网络连接");
				Utils.toast("网络连接失败，请检查网络设置！");
			} else {
				Utils.toast("获取数据失败！");
			}
			break;
		}
	}

}
