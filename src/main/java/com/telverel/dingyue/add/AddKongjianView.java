/*
 * Shows the pull-to-refresh, paged list for custom type "3" with the same layout and request flow
 * as the type "4" list. It also hides the second and third type rows and their divider lines. A
 * refresh or a load-more sends a GET request with the page number. The response goes back through
 * onSuccess or onException, which close dialog 1 on the host DingyueAddActivity, so the context
 * must be that activity. The page and isEnd fields carry state between the request and setData,
 * which either replaces the rows or appends to them.
 */
package com.telverel.dingyue.add;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.telverel.R;
import com.telverel.base.CApplication;
import com.telverel.bean.ADDFocusItem;
import com.telverel.bean.AddFocusFragmentItem;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.utils.LogUtil;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.TimeStampUtil;
import com.telverel.utils.preference.UpdateTime;
import com.telverel.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class AddKongjianView extends LinearLayout implements XListView.IXListViewListener,AppCallback{
	private Context mContext;
	private XListView listView;
	private View view;
	private AddJigouAdapter adapter;
	/**
	 * The refresh path assigns the parsed list itself here, and later load-more results are
	 * appended into that object.
	 */
	private List<ADDFocusItem> list = new ArrayList<ADDFocusItem>();
	private int page = 1;
	private boolean isEnd = false;//是否是下拉加载更多
	private AddFocusFragmentItem fragmentItem;
	/**
	 * Used as custom_type in each request and passed to the adapter.
	 */
	String type = "3";
	String lastTime;
	public AddKongjianView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initView();
	}

	public AddKongjianView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public AddKongjianView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	/**
	 * The request is sent before dialog 1 is shown. Either callback removes the dialog.
	 */
	private void initView() {
		view = LayoutInflater.from(mContext).inflate(R.layout.add_jigou_view,
				this);
		view.findViewById(R.id.layout_text).setVisibility(View.GONE);
		LinearLayout type1 = (LinearLayout) view.findViewById(R.id.type1);
		// The local named type4 holds the R.id.type4 view; that is the view found.
		LinearLayout type4 = (LinearLayout) view.findViewById(R.id.type4);
		
		// Leaves only the type1 and type4 rows visible in the shared layout.
		view.findViewById(R.id.type2).setVisibility(View.GONE);
		view.findViewById(R.id.type3).setVisibility(View.GONE);
		view.findViewById(R.id.line2).setVisibility(View.GONE);
		view.findViewById(R.id.line3).setVisibility(View.GONE);
		listView = (XListView) view.findViewById(R.id.listView);
		listView.setPullRefreshEnable(true);
		// Load-more is turned on later, only when a page holds at least 10 items.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		adapter = new AddJigouAdapter(mContext,type);
		listView.setAdapter(adapter);
		onRefresh();
		((DingyueAddActivity)mContext).showDialog(1);
	}

	@Override
	public void onRefresh() {
		isEnd = false;
		page = 1;
		// A stored time greater than 0 is shown as the header's last-refresh label.
		long updatetime = UpdateTime.getInstance().getTime("news_post_update");
		if (updatetime > 0) {
			listView.setRefreshTime(Utils.longToString(updatetime));
		}
		// Read from the timestamp preferences, but not added to the request parameters.
		String time = TimeStampUtil.getInstance().getTime("news_post");
		HttpParameters parames = new HttpParameters();
		parames.add("m", "custom");
		parames.add("a", "corp_list");
		parames.add("custom_type", type);
		// Always page 1 here, because the counter was just reset above.
		parames.add("p", page);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.FOCUS_LIST_ID,
				"http://www.newsapp.example/appv2.php?", parames, this);
	}

	@Override
	public void onLoadMore() {
		isEnd = true;
		// The page number advances before the request is sent. A failed load rolls it back in
		// onException.
		page++;
		HttpParameters parames = new HttpParameters();
		parames.add("m", "custom");
		parames.add("a", "corp_list");
		parames.add("custom_type", type);
		parames.add("p", page);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.FOCUS_LIST_ID,
				"http://www.newsapp.example/appv2.php?", parames, this);
	}

	@Override
	public void onSuccess(int whichRequest, Object result) {
		// Shows a toast for an empty body but does not return. setData then returns early on "",
		// leaving the rows unchanged.
		if(TextUtils.isEmpty(result.toString())){
			Utils.toast("服务器异常！");
		}
		switch (whichRequest) {
		case RequestId.FOCUS_LIST_ID:
			((DingyueAddActivity)mContext).removeDialog(1);
			listView.stopRefresh();
			setData(result.toString(), true);
			break;
		}
	}
	
	@Override
	public void onException(int whichRequest, Throwable exception) {
		switch (whichRequest) {
		case RequestId.FOCUS_LIST_ID:
			((DingyueAddActivity)mContext).removeDialog(1);
			listView.stopRefresh();
			listView.stopLoadMore();
			// A failed load-more asks for the same page next time.
			if (isEnd && page > 1) {
				page--;
			}
			if (exception instanceof NetWorkException) {
				LogUtil.getInstance().d("没有网络连接");
				Utils.toast("网络连接失败，请检查网络设置！");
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
	
	/**
	 * For example, a 12-item page enables load-more, and a 4-item page disables it and sets
	 * no-more. Rows are replaced on refresh (isEnd false) and appended on load-more (isEnd true).
	 * A missing or empty page turns load-more off, and shows no-more only when it was a load-more.
	 * When the parser returns null, nothing changes. Callers check for an empty string first, but
	 * the parser still receives bodies that are not empty yet may fail to parse.
	 */
	private void setData(String data,boolean isOptimize){
		if(TextUtils.isEmpty(data)){
			return ;
		}
		fragmentItem = ParserJson.getInstance().getADDFocusFragmentItem(data);
		if(fragmentItem!=null){
			if(fragmentItem.getData()!=null&&fragmentItem.getData().size()>0){
				if(fragmentItem.getData().size()>=10){
					listView.setPullLoadEnable(true);
				}else{
					listView.setPullLoadEnable(false);
					listView.setNoMore(true);
				}
				
				if(!isEnd){
					list = fragmentItem.getData();
					adapter.setData(list);
				}else{
					list.addAll(fragmentItem.getData());
					adapter.setData(list);
				}
			}else{
				if(isEnd&&(fragmentItem.getData()==null||fragmentItem.getData().size() == 0)){
					listView.setNoMore(true);
				}
				listView.setPullLoadEnable(false);
			}
		}
	}
	
}
