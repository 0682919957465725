/*
 * Detail page for one subscribable entity named by the intent extras "id" and "type": it sets a
 * title from the type and sends two requests to the same endpoint, one for the header info and one
 * for the post list. onSuccess routes the header reply to setHeaderData and the list reply to
 * setData, which feeds NewsAdapter. A loading dialog with id 1 is shown at start and removed when
 * the list request succeeds or fails. The header's subscribe button sends an order request and
 * flips the local isCheck flag, or opens LoginActivity when the user is not logged in. A scroll
 * listener shows a back-to-top icon.
 */
package com.telverel.dingyue.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.android.bitmapfun.ImageCallback;
import com.telverel.R;
import com.telverel.adapter.NewsAdapter;
import com.telverel.base.BaseActivity;
import com.telverel.base.CApplication;
import com.telverel.base.LoginActivity;
import com.telverel.bean.ADDFocusItem;
import com.telverel.bean.FocusItem;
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

public class JIgouDetailActivity extends BaseActivity implements AppCallback{
	private static final String URL = "http://api.newsportal.example/appv2.php?";
	private NewsAdapter adapter;
	private ListView listView;
	/**
	 * id and type come from the intent and are reused in the header, list and subscription
	 * requests.
	 */
	String id;
	String type;
	View header;
	private RelativeLayout network_text;
	private ImageView top_icon;
	private List<FocusItem>list = new ArrayList<FocusItem>();
	/**
	 * Sent as "p" in both startup requests.
	 */
	private int page = 1;
	/**
	 * Chooses how setData uses new items: false replaces the list, true appends to it.
	 */
	private boolean isEnd = false;
	/**
	 * Matches the subscription state shown on the button and is flipped on each logged-in tap.
	 */
	private boolean isCheck = false;
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = new Dialog(this, R.style.dialog); 
		Window window = dlg.getWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.loading_layout, null);
		window.setContentView(view);
		window.setLayout(CApplication.getScreenWidth(), CApplication.getScreenHeight());
		TextView loadingTitle = (TextView)view.findViewById(R.id.loading_title);
		switch(id){
		case 1:
			loadingTitle.setText("正在加载数据···");
			break;
			default:
				dlg = super.onCreateDialog(id);
		}
		return dlg;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuanji_list_layout);
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		TextView title = (TextView) findViewById(R.id.title);
		// Types "3", "4" and "5" each pick a title; any other type keeps the layout's own title.
		if(type.equals("3")){
			title.setText("空间主页");
		}else if(type.equals("4")){
			title.setText("公司主页");
		}else if(type.equals("5")){
			title.setText("机构主页");
		}
		// initView has to run before the requests because their callbacks use adapter, header and
		// network_text.
		initView();
		// Paired with removeDialog(1) in both the list success and list failure paths.
		showDialog(1);
		// The simple_info reply comes back as GET_subject_detail_ID and goes to setHeaderData.
		HttpParameters headerParams = new HttpParameters();
		headerParams.add("m", "enterprise");
		headerParams.add("a", "simple_info");
		headerParams.add("type", type);
		headerParams.add("id", id);
		headerParams.add("p", page);
		CApplication.getInstance().request(HttpManager.HttpType.GET,
				RequestId.GET_subject_detail_ID, URL, headerParams, this);
		
		// The post_list reply comes back as GET_subject_detail_LIST_ID, closes the dialog and goes
		// to setData.
		HttpParameters listParams = new HttpParameters();
		listParams.add("m", "enterprise");
		listParams.add("a", "post_list");
		listParams.add("type", type);
		listParams.add("id", id);
		listParams.add("p", page);
		CApplication.getInstance().request(HttpManager.HttpType.GET,
				RequestId.GET_subject_detail_LIST_ID, URL, listParams, this);
		 
	}
	
    /**
     * Parses the reply into FocusItem objects; an empty string, a null result or an empty list
     * leaves the current list and adapter as they are.
     */
    private void setData(String json, boolean fromNetwork) {
		if (!TextUtils.isEmpty(json)) {
			List<FocusItem> items = ParserJson.getInstance().getFocusListItem(json); 
			if (items != null && items.size()>0) {
				if (!isEnd) {
					// The list field now points to the parser's list, so a later addAll adds to
					// that same object.
					list = items;
					adapter.setData(list);
				} else {
					list.addAll(items);
					adapter.setData(list);
				}
			}
		}
	}
    
    private void initView(){
    	listView = (ListView) findViewById(R.id.listView);
    	// The header is hidden until its data arrives and is added before setAdapter, because
    	// older Android versions accept addHeaderView only before an adapter is set.
    	header = LayoutInflater.from(this).inflate(R.layout.jigou_list_item2, null);
    	header.setVisibility(View.INVISIBLE);
    	listView.addHeaderView(header);
    	top_icon = (ImageView) findViewById(R.id.top_icon);
    	top_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Jumps to the header, hides the icon and invalidates the adapter so the rows
				// redraw.
				listView.setSelection(0);
				top_icon.setVisibility(View.GONE);
				adapter.notifyDataSetInvalidated();
			}
		});
    	listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){
				// Runs only when scrolling stops: the icon shows when the first visible position
				// is past the header (1 or more) and the list holds more than 8 items; for
				// example, 9 items scrolled down shows it, and 8 items hides it.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if(listView.getFirstVisiblePosition()>=1){
						if(list.size()>8){
							top_icon.setVisibility(View.VISIBLE);
						}else{
							top_icon.setVisibility(View.GONE);
						}
					}else{
						top_icon.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				
			}
		});
    	findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	network_text = (RelativeLayout) findViewById(R.id.network_text);
    	findViewById(R.id.network_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				network_text.setVisibility(View.GONE);
			}
		});
    	// The offline banner shows when there is no connection, and tapping network_img hides it.
    	if(Utils.checkConnection(CApplication.getInstance())){
			setNetWork(false);
		}else{
			setNetWork(true);
		}
    	adapter = new NewsAdapter(this,2);
    	listView.setAdapter(adapter);
    	
    	
    }
    public void setNetWork(boolean offline){
		if(offline){
			network_text.setVisibility(View.VISIBLE);
		}else{
			network_text.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(int id, Object result) {
		if (TextUtils.isEmpty(result.toString())) {
			Utils.toast("服务器异常！");
		}
		switch (id) {
		case RequestId.GET_subject_detail_LIST_ID:
			// Only the list reply closes the loading dialog; the header reply does not.
			removeDialog(1);
			setData(result.toString(),true);
			break;
		case RequestId.GET_subject_detail_ID:
			setHeaderData(result.toString());
			break;
		}
			
	}

	private void setHeaderData(String result) {
		if (!TextUtils.isEmpty(result)) {
			// A parse result of null, like an empty reply, hides the header entirely.
			ADDFocusItem item = ParserJson.getInstance().getADDFocusItem(result);
			if(item!=null){
				header.setVisibility(View.VISIBLE);
				TextView num_text = (TextView) header.findViewById(R.id.num_text);
				num_text.setText("被"+item.getFollow_num()+"个人关注");
				ImageView image = (ImageView) header.findViewById(R.id.icon_img);
				// An empty logo hides the image; otherwise it loads asynchronously, and the
				// callback sets only a non-null bitmap, so a failed load leaves the view
				// unchanged.
				if(TextUtils.isEmpty(item.getLogo())){
					image.setVisibility(View.GONE);
				}else{
					image.setVisibility(View.VISIBLE);
					CApplication.getInstance().getFinalBitmap().display(image, item.getLogo(), new ImageCallback() {
						
						@Override
						public void setImage(Bitmap bitmap, ImageView img) {
							if (bitmap != null) {
								img.setImageBitmap(bitmap);
							}
						}
					});
					
				}
				
				header.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
				TextView title_text = (TextView) header.findViewById(R.id.title_text);
				TextView content_text = (TextView) header.findViewById(R.id.content_text);
				// Lets the intro wrap to as many as 100 lines.
				content_text.setMaxLines(100);
				final TextView dingyue = (TextView) header.findViewById(R.id.dingyue);
				// is_check "1" means already subscribed and gives the grey style; anything else,
				// including empty, gives the red outline "订阅" style.
				if(!TextUtils.isEmpty(item.getIs_check())&&item.getIs_check().equals("1")){
					isCheck = true;
					dingyue.setText("已订阅");
					dingyue.setTextColor(Color.parseColor("#9B9B9B"));
					dingyue.setBackgroundResource(R.drawable.solid_rectangle_grey2);
				}else{
				    dingyue.setTextColor(Color.parseColor("#d13137"));
					dingyue.setBackgroundResource(R.drawable.stroke_rectangle_red_corners);
					dingyue.setText("订阅");
				}
				title_text.setText(item.getName());
				content_text.setText("简介："+item.getInfo());
				dingyue.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// When logged in, the order request is sent and the button flips at once
						// without waiting for the reply, which has no case in onSuccess; when not
						// logged in, LoginActivity opens and isCheck stays as it was.
						if (PreferenceUtil.getInstance().isLogin()) {
							HttpParameters p = new HttpParameters();
							p.add("m", "custom");
							p.add("a", "order");
							p.add("type", type);
							p.add("id", id);
							CApplication.getInstance().request(HttpManager.HttpType.GET,
									RequestId.Add_dingyue_LIST_ID, URL, p, JIgouDetailActivity.this);
							isCheck    = !isCheck;
							if(isCheck){
								dingyue.setText("已订阅");
								dingyue.setTextColor(Color.parseColor("#9B9B9B"));
								dingyue.setBackgroundResource(R.drawable.solid_rectangle_grey2);
							}else {
								dingyue.setTextColor(Color.parseColor("#d13137"));
								dingyue.setBackgroundResource(R.drawable.stroke_rectangle_red_corners);
								dingyue.setText("订阅");
							}
						} else {
							Intent intent = new Intent(JIgouDetailActivity.this, LoginActivity.class);
							startActivity(intent);
						}
					}
				});
			}else{
				header.setVisibility(View.GONE);
			}
		}else{
			header.setVisibility(View.GONE);
		}
	}

	@Override
	public void onException(int id, Throwable exception) {
	
		// Only list failures are handled: the dialog is closed, and a NetWorkException gets the
		// connection toast while any other error gets the generic one.
		switch (id) {
		case RequestId.GET_subject_detail_LIST_ID:
			removeDialog(1);
	    	if (exception instanceof NetWorkException) {
				LogUtil.getInstance()
						.d("没有网络连接");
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



}
