/*
 * Hosts a screen with four tabs over a ViewFlipper of category pages. onCreate builds the tab
 * headers, then gets the category list either from the cache key "custom_cat_LIST_ID" or by a GET
 * request answered in onSuccess. setzhuanjiData parses the list, labels the tabs, adds one page
 * per category and selects the first tab. A tab click goes through setType, which colours the
 * chosen tab and flips to its page. The activity also builds loading dialog 1, which the page
 * views open and close.
 */
package com.telverel.dingyue.add;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telverel.R;
import com.telverel.base.BaseActivity;
import com.telverel.base.CApplication;
import com.telverel.bean.DingyueFenlei;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.CacheUtil;

import java.util.ArrayList;
import java.util.List;

public class DingyueAddActivity extends BaseActivity implements AppCallback,
		View.OnClickListener {
	/**
	 * The index of each field matches its tab: line n and text n belong to tab n.
	 */
	private View type_line1, type_line2, type_line3, type_line4;
	private TextView type_text1, type_text2, type_text3, type_text4;
	private ViewFlipper content_layout;
	RelativeLayout network_text;
	/**
	 * Replaced only by a parsed category list that has at least one entry.
	 */
	private List<DingyueFenlei> list = new ArrayList<DingyueFenlei>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dingyue_add_layout);
		initView();
		// A cache hit skips the network request. The cache is written only after a parse with at
		// least one entry, so a response that fails to parse is never stored.
		String data = CacheUtil.getInstance().getData("custom_cat_LIST_ID");
		if(!TextUtils.isEmpty(data)){
			setzhuanjiData(data);
		}else{
			HttpParameters parames = new HttpParameters();
			parames.add("m", "custom");
			parames.add("a", "custom_cat");
			CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.custom_cat_LIST_ID,
					"http://www.newsapp.example/appv2.php?", parames, this);
		}
	}

	private void initView() {
		type_line1 = findViewById(R.id.type_line1);
		type_line2 = findViewById(R.id.type_line2);
		type_line3 = findViewById(R.id.type_line3);
		type_line4 = findViewById(R.id.type_line4);

		type_text1 = (TextView) findViewById(R.id.type_text1);
		type_text2 = (TextView) findViewById(R.id.type_text2);
		type_text3 = (TextView) findViewById(R.id.type_text3);
		type_text4 = (TextView) findViewById(R.id.type_text4);

		findViewById(R.id.type_layout1).setOnClickListener(this);
		findViewById(R.id.type_layout2).setOnClickListener(this);
		findViewById(R.id.type_layout3).setOnClickListener(this);
		findViewById(R.id.type_layout4).setOnClickListener(this);

		content_layout = (ViewFlipper) findViewById(R.id.content_layout);

		network_text = (RelativeLayout) findViewById(R.id.network_text);
		// Tapping the image only hides the no-network banner; it does not check the connection
		// again.
		findViewById(R.id.network_img).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						network_text.setVisibility(View.GONE);
					}

				});

		findViewById(R.id.focus_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DingyueAddActivity.this.finish();
			}
		});
		
		// The banner is shown only when checkConnection reports no connection at start-up.
		if(Utils.checkConnection(CApplication.getInstance())){
			setNetWork(false);
		}else{
			setNetWork(true);
		}
	}

	public void setNetWork(boolean ishow) {
		if (ishow) {
			network_text.setVisibility(View.VISIBLE);
		} else {
			network_text.setVisibility(View.GONE);
		}
	}

	/**
	 * Greys all four tabs, then highlights tab n and shows flipper child n-1. For example,
	 * setType(3) shows child 2. A value outside 1 to 4 leaves every tab grey and the page
	 * unchanged. Child n-1 exists only if at least n categories were added.
	 */
	private void setType(int type) {
		type_line1.setBackgroundColor(Color.parseColor("#DCDCDC"));
		type_line2.setBackgroundColor(Color.parseColor("#DCDCDC"));
		type_line3.setBackgroundColor(Color.parseColor("#DCDCDC"));
		type_line4.setBackgroundColor(Color.parseColor("#DCDCDC"));

		type_text1.setTextColor(Color.parseColor("#2F2F2F"));
		type_text2.setTextColor(Color.parseColor("#2F2F2F"));
		type_text3.setTextColor(Color.parseColor("#2F2F2F"));
		type_text4.setTextColor(Color.parseColor("#2F2F2F"));
		if (type == 1) {
			content_layout.setDisplayedChild(0);
			type_line1.setBackgroundColor(Color.parseColor("#D03932"));
			type_text1.setTextColor(Color.parseColor("#D03932"));
		} else if (type == 2) {
			content_layout.setDisplayedChild(1);
			type_line2.setBackgroundColor(Color.parseColor("#D03932"));
			type_text2.setTextColor(Color.parseColor("#D03932"));
		} else if (type == 3) {
			content_layout.setDisplayedChild(2);
			type_line3.setBackgroundColor(Color.parseColor("#D03932"));
			type_text3.setTextColor(Color.parseColor("#D03932"));
		} else if (type == 4) {
			content_layout.setDisplayedChild(3);
			type_line4.setBackgroundColor(Color.parseColor("#D03932"));
			type_text4.setTextColor(Color.parseColor("#D03932"));
		}
	}

	/**
	 * Builds a full-screen dialog from the loading layout. For id 1 it sets the loading text. For
	 * any other id the built dialog is dropped and the superclass result is returned.
	 */
	@SuppressWarnings("deprecation")
	@Deprecated
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg = null;
		// 载入要显示的布局文件
		dlg = new Dialog(this, R.style.dialog);
		Window dlgWindow = dlg.getWindow();
		LayoutInflater flater = LayoutInflater.from(this);
		View loading_dialog = flater.inflate(R.layout.loading_layout, null);
		dlgWindow.setContentView(loading_dialog);
		dlgWindow.setLayout(CApplication.getScreenWidth(),
				CApplication.getScreenHeight());
		TextView loading_title = (TextView) loading_dialog
				.findViewById(R.id.loading_title);
		switch (id) {
		case 1:
			loading_title.setText("正在加载数据···");
			break;
		default:
			dlg = super.onCreateDialog(id);
		}
		return dlg;
	}

	@Override
	public void onSuccess(int whichRequest, Object result) {
		// Only the category request lands here. The list requests name the page views as their
		// callback, so those responses go to the views.
		switch (whichRequest) {
		case RequestId.custom_cat_LIST_ID:
			setzhuanjiData(result.toString());
			break;
		}
	}
	
	/**
	 * Index i of the parsed list becomes flipper child i and tab i+1, so the tab order, the page
	 * order and the list order match. Categories after the fourth still get pages but have no tab
	 * label or tab to select them. Type "2" gets an AddZhuanjiView, and every other type gets an
	 * AddJigouView.
	 */
	private void setzhuanjiData(String data){
		if(TextUtils.isEmpty(data)){
			return ;
		}
		List<DingyueFenlei> list_temp = ParserJson.getInstance().getcustom_cat_LIST_ID(data);
		if(list_temp==null||list_temp.size()<=0){
			return ;
		}
		CacheUtil.getInstance().setData("custom_cat_LIST_ID", data);
		list = list_temp;
		for(int i=0;i<list.size();i++){
			if(i==0){
				type_text1.setText(list.get(i).getCustom_name());
			}else if(i==1){
				type_text2.setText(list.get(i).getCustom_name());
			}else if(i==2){
				type_text3.setText(list.get(i).getCustom_name());
			}else if(i==3){
				type_text4.setText(list.get(i).getCustom_name());
			}
			if(list.get(i).getCustom_type().equals("2")){
				content_layout.addView(new AddZhuanjiView(this, list.get(i)),
						i);
			}else{
				//机构 空间  公司
				content_layout.addView(new AddJigouView(this, list.get(i)),
						i);
			}
			
		}
	
		// Called only after the pages are added, so child 0 exists when the flipper switches to
		// it.
		setType(1);
	}
	
	/**
	 * A failed category request leaves the tabs with their layout labels and no pages in the
	 * flipper.
	 */
	@Override
	public void onException(int whichRequest, Throwable exception) {
	}

	@Override
	public boolean isValidate() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Each tab layout selects its own index, which matches the order the categories were
		// parsed in.
		switch (v.getId()) {
		case R.id.type_layout1:
			setType(1);
			break;
		case R.id.type_layout2:
			setType(2);
			break;
		case R.id.type_layout3:
			setType(3);
			break;
		case R.id.type_layout4:
			setType(4);
			break;
		}
	}
}
