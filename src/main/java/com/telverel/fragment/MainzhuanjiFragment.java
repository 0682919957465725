/*
 * Shows a paged list of subject albums fetched by GET requests (m=subject, a=index, 10 per page),
 * with pull-down refresh and pull-up load-more, and lets a logged-in user toggle a subscription on
 * a row. onCreateView builds the view once, registers for two bus events and calls lazyLoad, which
 * starts onRefresh the first time the page is both prepared and visible. Replies come back through
 * onSuccess or onException, and list replies go to setzhuanjiData. The page and isEnd fields,
 * shared by onRefresh, onLoadMore and setzhuanjiData, decide whether a reply replaces the rows or
 * is appended. When scrolling stops, the ids and positions of visible rows collect in two buffers,
 * and an UploadArticleID event sends them as an exposure report.
 */
package com.telverel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telverel.LoginPhoneActivity;
import com.telverel.R;
import com.telverel.adapter.SearchMainzhuanjiAdapter;
import com.telverel.base.CApplication;
import com.telverel.bean.ZhuanjiItem;
import com.telverel.event.Event;
import com.telverel.event.EventBus;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.network.RequestUrl;
import com.telverel.utils.LazyLoadFragment;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.CacheUtil;
import com.telverel.utils.preference.PreferenceUtil;
import com.telverel.utils.preference.UpdateTime;
import com.telverel.view.XListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description:主页专辑列表
 */
@NBSInstrumented
public class MainzhuanjiFragment extends LazyLoadFragment implements
		AppCallback, XListView.IXListViewListener, SearchMainzhuanjiAdapter.MainZhuanjiClickListener {

	/**
	 * Kept across onCreateView calls, so the layout, listeners and event registrations are made
	 * once per fragment instance.
	 */
	private View view;
	private XListView listView;
	private List<ZhuanjiItem> list = new ArrayList<ZhuanjiItem>();
	private Context mContext;
	/**
	 * 1-based page number sent as "p": onRefresh resets it to 1, onLoadMore raises it, and a
	 * failed load-more lowers it again.
	 */
	private int page = 1;
	/**
	 * True while the latest list request is a load-more; setzhuanjiData then appends rows and
	 * skips the cache write.
	 */
	private boolean isEnd = false;
	/**
	 * Set once the view is built; lazyLoad returns early until then.
	 */
	private boolean isPrepared;
	private SearchMainzhuanjiAdapter adapter;
	private LinearLayout null_layout;
	private TextView refreshText;
	private LinearLayout refreshLayout, network_layout;
	public String tag="zhuanji";

	/**
	 * Stores item in the arguments under "ChannelItem"; nothing in this class reads it back.
	 */
	public static MainzhuanjiFragment newInstance(String item) {
		MainzhuanjiFragment fragment = new MainzhuanjiFragment();
		Bundle bundle = new Bundle();
		bundle.putString("ChannelItem", item);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the view is already built, it is reused and only detached from its old parent,
		// because Android refuses to add a view that still has a parent.
		if (view == null) {
			EventBus.getDefault().register(this, Event.UploadArticleID.class);
			EventBus.getDefault().register(this, Event.DingYueAddRefrsh.class);
			view = inflater.inflate(R.layout.zhuanji_fragment_layout_list, null);
			null_layout = (LinearLayout) view.findViewById(R.id.null_layout);
			view.findViewById(R.id.qudingyue).setVisibility(View.GONE);
			listView = (XListView) view.findViewById(R.id.listView);
			listView.setPullRefreshEnable(true);// 头部下拉刷新开关
			// Load-more stays off until a reply's anum shows more rows than page * 10.
			listView.setPullLoadEnable(false);// 底部上拉加载开关
			listView.setXListViewListener(this);
			initView(view);
			isPrepared = true;
			// Covers the case where the page is already visible when its view is first built.
			lazyLoad();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the two registrations in onCreateView, which live as long as the fragment rather
		// than the view.
		EventBus.getDefault().unregister(this, Event.UploadArticleID.class);
		EventBus.getDefault().unregister(this, Event.DingYueAddRefrsh.class);
	}

	private String article_id;
	private String article_postion;

	/**
	 * Sends the ids and positions gathered by the scroll listener as one exposure report under
	 * request id 1006, with location carrying the comma-separated row positions.
	 */
	public void onEvent(Event.UploadArticleID article) {
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "statistics");
		parameters.add("a", "exposure");
		parameters.add("id", article_id);
		parameters.add("module", "zixun");
		parameters.add("num", 10);
		parameters.add("part_type", "zhuti");
		parameters.add("location", article_postion);
		CApplication.getInstance().request(HttpManager.HttpType.GET, 1006,
				RequestUrl.HOTS_URL, parameters, this);
		// Clears the id and both buffers so the next report holds only what is seen after this one.
		article_id = "";
		buffer.setLength(0);
		buffer_position.setLength(0);
	}

	/**
	 * With the refresh flag set, reloads from page 1 just like a pull-down.
	 */
	public void onEvent(Event.DingYueAddRefrsh fresh) {
		if (fresh.isRefresh()) {
			onRefresh();
		}
	}

	// 返回最顶部
	private ImageView top_icon;

	/**
	 * Wires the back-to-top button, the update banner, the scroll listener that fills the exposure
	 * buffers, the retry layout and the adapter.
	 */
	private void initView(View view) {
		top_icon = (ImageView) view.findViewById(R.id.top_icon);
		top_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				listView.setSelection(0);
				top_icon.setVisibility(View.GONE);
				adapter.notifyDataSetInvalidated();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		refreshLayout = (LinearLayout) view
				.findViewById(R.id.focus_refresh_layout);
		View refreshView = LayoutInflater.from(getActivity()).inflate(
				R.layout.refresh_layout, null);
		refreshText = (TextView) refreshView.findViewById(R.id.refresh_text);
		refreshLayout.addView(refreshView);
		refreshLayout.setVisibility(View.GONE);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// The back-to-top button shows only when scrolling stopped past the first row
					// and more than 8 items are loaded.
					if (listView.getFirstVisiblePosition() >= 1) {
						if (list.size() > 8) {
							top_icon.setVisibility(View.VISIBLE);
						} else {
							top_icon.setVisibility(View.GONE);
						}
					} else {
						top_icon.setVisibility(View.GONE);
					}

					// The list view counts its header views before the rows, so their number is
					// taken off to index list.
					int firstpostion = Math.max(listView.getFirstVisiblePosition() - listView.getHeaderViewsCount(), 0); // 获取到第一个可见列表item的位置索引，从0开始
					// Example: with one header, first visible 3 and last visible 7 give
					// firstpostion 2, lastposition 6 and cha 4.
					int lastposition = listView.getLastVisiblePosition() - listView.getHeaderViewsCount(); // 获取到最后一个可见列表item的位置索引，从0开始
					int cha = lastposition - firstpostion; // 可见列表item的位置差
					// Rows are recorded only when list holds more than lastposition + cha items;
					// for the example above that needs more than 10 items, so stops near the end
					// of the list add nothing.
					if (list.size() >= lastposition) { // 记录上报文章的id，更准确
						if (list.size() > (lastposition + cha)) {
							buffer.append(list.get(firstpostion).getId() + ",");
							buffer_position.append(firstpostion + ",");
							// Walks the remaining visible rows after the first; each id and
							// position is followed by a comma, and each idle stop appends to what
							// earlier stops collected since the last report.
							for (int i = 1; i <= cha; i++) {
								if (i == cha) {
									if ((firstpostion + i) <= list.size()) {
										buffer.append(list.get(
												firstpostion + i).getId() + ",");
									}
								} else {
									if ((firstpostion + i) <= list.size()) {
										buffer.append(list.get(
												firstpostion + i).getId() + ",");
									}
								}
								// The position is appended for every i, including the rare case
								// where the guard above skips the id.
								buffer_position.append((firstpostion + i) + ",");
							}
							// The accumulated text becomes the report payload; onEvent empties
							// article_id and the buffers after sending.
							article_id = buffer.toString();
							article_postion = buffer_position.toString();
						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		network_layout = (LinearLayout) view.findViewById(R.id.network_layout);

		network_layout.setOnClickListener(new View.OnClickListener() {
			// 网络不给力
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				onRefresh();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		adapter = new SearchMainzhuanjiAdapter(getActivity(), "2");

		adapter.setMainZhuanjiClickListener(this);

		listView.setAdapter(adapter);
	}

	/**
	 * setNetWork(true) means offline: the list is hidden and the retry layout shown.
	 */
	private void checkNetWork() {
		if (Utils.checkConnection(CApplication.getInstance())) {
			setNetWork(false);
		} else {
			setNetWork(true);
		}
	}

	public void setNetWork(boolean open) {
		if (open) {
			listView.setVisibility(View.GONE);
			network_layout.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			network_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		// Dialog 1 is opened on the activity; onSuccess and onException remove it.
		getActivity().showDialog(1);
		isEnd = false;
		page = 1;
		// Shows the time of the last refresh that setzhuanjiData stored; 0 means none has been
		// stored yet.
		long time = UpdateTime.getInstance().getTime("shouyezhuanji_update");
		if (time > 0) {
			listView.setRefreshTime(Utils.longToString(time));
		}
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "subject");
		parameters.add("a", "index");
		parameters.add("num", 10);
		parameters.add("p", page);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.zhuanji_LIST_ID,
				RequestUrl.HOTS_URL, parameters, this);
	}

	@Override
	public void onLoadMore() {
		getActivity().showDialog(1);
		// page is raised before the request is sent, so page 1 becomes 2 and "p" is 2; onException
		// lowers it again if this fails.
		isEnd = true;
		page++;
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "subject");
		parameters.add("a", "index");
		parameters.add("p", page);
		parameters.add("num", 10);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.zhuanji_LIST_ID,
				RequestUrl.HOTS_URL, parameters, this);
	}

	@Override
	public void onSuccess(int request, Object result) {

		// An empty reply only shows a toast; processing goes on, and setzhuanjiData ignores empty
		// text.
		if (TextUtils.isEmpty(result.toString())) {
			Utils.toast("服务器异常！");
		}

		switch (request) {
		// 主页专辑列表
		case RequestId.zhuanji_LIST_ID:
			// Results are applied while the page is attached, also when it is not the page shown.
			if(isAdded()){
				getActivity().removeDialog(1);
				listView.stopRefresh();
				checkNetWork();
				// Every call passes true, so each non-empty refresh reply is written to the cache
				// along with its time.
				setzhuanjiData(result.toString(), true);
			}

			break;

		// The subscription flag was already flipped in mainZhuanjiClick, so the reply only redraws
		// the rows.
		case RequestId.Add_dingyue_LIST_ID:
			adapter.notifyDataSetChanged();
			break;
		}
	}

	private boolean mHasLoadedOnce=false;

	/**
	 * Parses a page of albums and decides whether it replaces or extends list. A nonzero newnum on
	 * page 1 shows the "updated" banner for 2500 ms. anum is the total count: with anum 25, page 2
	 * gives 25 > 20 and load-more stays on, while page 3 gives 25 > 30, which turns it off and
	 * marks no more.
	 */
	private void setzhuanjiData(String zhuanji, boolean fromNetwork) {
		if (!TextUtils.isEmpty(zhuanji)) {
			mHasLoadedOnce=true;
			List<ZhuanjiItem> list_temp = ParserJson.getInstance()
					.getzhuanjiItem(zhuanji);
			if (list_temp != null && list_temp.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				network_layout.setVisibility(View.GONE);
				null_layout.setVisibility(View.GONE);

				try {
					// getString throws when a key is missing; the catch below then leaves anum at
					// its previous value.
					JSONObject object = NBSJSONObjectInstrumentation.init(zhuanji.toString());
					String newnum = object.getString("newnum");
					anum = object.getString("anum");
					if (!TextUtils.isEmpty(newnum)) {
						if (Integer.parseInt(newnum) != 0) {
							if (page == 1) {
								if (getActivity() != null) {
									refreshText
											.setBackgroundColor(getResources()
													.getColor(R.color.refresh_bg));
									refreshText.setText("已更新 " + newnum
											+ " 条内容！");
									refreshLayout.setVisibility(View.VISIBLE);
									new Handler().postDelayed(new Runnable() {

										@Override
										public void run() {

											refreshLayout
													.setVisibility(View.GONE);
										}
									}, 2500);
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(anum)) {
					if (Integer.parseInt(anum) > (page * 10)) {
						listView.setPullLoadEnable(true);
					} else {
						listView.setPullLoadEnable(false);
						listView.setNoMore(true);
					}
				}
				if (!isEnd) {
					if (fromNetwork) {
						CacheUtil.getInstance().setData("shouyezhuanji", zhuanji);
						UpdateTime.getInstance().setTime(
								"shouyezhuanji_update",
								System.currentTimeMillis());
					}
					// A refresh swaps in the new page's list object, which the scroll listener and
					// the click handler read from afterwards.
					list = list_temp;
					adapter.setData(list);
				} else {
					list.addAll(list_temp);
					adapter.setData(list);
				}
			} else {
				// An empty page during load-more marks the end and keeps the rows shown; an empty
				// refresh hides the list and shows the empty layout.
				if (isEnd) {
					listView.setNoMore(true);
				}
				listView.setPullLoadEnable(false);
				if (!isEnd) {
					null_layout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}

		}
	}

	/**
	 * Total item count from the last reply that held one, kept as text; "" before any such reply.
	 */
	String anum = "";

	
	
	/**
	 * Type 1 sets the no-network text and type 2 the timeout text, while any other type keeps the
	 * previous text; the banner hides after 2500 ms.
	 */
	private void addView(int type) {
		if (getActivity() != null) {
			if (type == 1) {
				refreshText.setBackgroundColor(getResources().getColor(
						R.color.focus_bg2));
				refreshText.setText(getResources().getString(
						R.string.errcode_tishi_nonetwork));
			} else if (type == 2) {
				refreshText.setBackgroundColor(getResources().getColor(
						R.color.focus_bg2));
				refreshText.setText(getResources().getString(
						R.string.errcode_tishi_timeout));

			}

			refreshLayout.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					refreshLayout.setVisibility(View.GONE);
				}
			}, 2500);
		}
	}

	@Override
	public void onException(int request, Throwable error) {
		switch (request) {
		// 主页专辑列表
		case RequestId.zhuanji_LIST_ID:
			getActivity().removeDialog(1);
			listView.stopRefresh();
			listView.stopLoadMore();
			// A failed load-more asks for the same page next time.
			if (isEnd && page > 1) {
				page--;
			}
			if (error instanceof NetWorkException) {
				// When rows are already shown, only the banner appears; when none are,
				// checkNetWork may swap in the retry layout.
				if (list.size() > 0) {
					addView(1);
				} else {
					checkNetWork();
					// The dialog is closed on the activity that opened it, also when the page is
					// gone within the second.
					final Activity activity = getActivity();
					activity.showDialog(1);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							activity.removeDialog(1);
						}
					}, 1000);
				}
			} else {// 错误请求
				// Errors other than network errors show the timeout banner whether or not rows are
				// loaded.
				addView(2);
			}
			break;
		}
	}

	@Override
	public boolean isValidate() {
		// Replies that arrive after the page has left its activity are dropped.
		return isAdded();
	}

	/**
	 * Filled by the scroll listener and emptied by onEvent after each exposure report.
	 */
	private StringBuffer buffer = new StringBuffer();
	private StringBuffer buffer_position = new StringBuffer();

	@Override
	public void mainZhuanjiClick(View v, int positon) {
		if (PreferenceUtil.getInstance().isLogin()) {

			HttpParameters parameters = new HttpParameters();
			parameters.add("m", "custom");
			parameters.add("a", "order");
			parameters.add("custom_type", "subject");
			parameters.add("id", list.get(positon).getId());
			parameters.add("module", "zixun");
			parameters.add("part_type", "zhuti");
			// Sends the row index as location, as in the exposure report.
			parameters.add("location", positon);
			CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.Add_dingyue_LIST_ID,
					RequestUrl.HOTS_URL, parameters, this);

			// Toggles the subscription flag locally right after sending the order request; the
			// Add_dingyue_LIST_ID response only redraws the list.
			if (!TextUtils.isEmpty(list.get(positon).getIs_check())
					&& list.get(positon).getIs_check().equals("1")) {
				list.get(positon).setIs_check("0");
			} else {
				list.get(positon).setIs_check("1");
			}
			adapter.notifyDataSetChanged();
		}else{
			// A user who is not logged in is sent to phone login; nothing is sent and the flag
			// stays unchanged.
			Intent intent = new Intent(getActivity(), LoginPhoneActivity.class);
			getActivity().startActivity(intent);
		}
	}
	@Override
	protected void lazyLoad() {
		// Loads only when the view is built and isVisible is set; mHasLoadedOnce, set by the first
		// non-empty reply, stops later visits from reloading.
		if (!isPrepared || !isVisible) {
			return;
		}
		if(!mHasLoadedOnce){
			onRefresh();
		}
	}
}
