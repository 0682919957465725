/*
 * Shows one category's list of companies as a pull-to-refresh page with up to four filter
 * dropdowns, and lets a logged-in user toggle a subscription per row. onRefresh and onLoadMore
 * build the same corp_list request, differing in page and the isEnd flag; onSuccess hands the
 * response to setData, which either replaces or appends to the list that AddJigouAdapter also
 * holds. setFilterArr turns the category's filter definitions into tappable slots, and setPop
 * shows a slot's choices in a popup. A choice stores its id in type_idN and reloads from page 1.
 * The hosting Context must be a DingyueAddActivity, whose dialog 1 serves as the loading
 * indicator.
 */
package com.telverel.dingyue.add;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.telverel.LoginPhoneActivity;
import com.telverel.NoDoubleClickListener;
import com.telverel.R;
import com.telverel.base.CApplication;
import com.telverel.bean.ADDFocusItem;
import com.telverel.bean.AddFocusFragmentItem;
import com.telverel.bean.DingyueFenlei;
import com.telverel.bean.filterArr;
import com.telverel.bean.filters;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.network.RequestUrl;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.CacheUtil;
import com.telverel.utils.preference.PreferenceUtil;
import com.telverel.utils.preference.UpdateTime;
import com.telverel.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class AddJigouView extends LinearLayout implements XListView.IXListViewListener, AppCallback,AddJigouAdapter.JiGouClickListener {

	private XListView listView;
	private LinearLayout network_layout;
	/**
	 * After the first setData call the adapter holds this same object, so clearing or appending
	 * here changes the adapter's rows too.
	 */
	private List<ADDFocusItem> list = new ArrayList<ADDFocusItem>();
	private AddJigouAdapter adapter;
	private Context mContext;
	private View view;
	/**
	 * Category definition that supplies custom_type, company_type and the filter slots.
	 */
	private DingyueFenlei item;
	/**
	 * 1-based page number, sent as "p".
	 */
	private int page = 1;
	private String type;
	/**
	 * False while page 1 is loading, true while a further page is loading; setData reads it to
	 * choose between replacing and appending.
	 */
	private boolean isEnd = false;
	private boolean filtersShown = false;

	/**
	 * item must not be null, since its custom_type is read before initView runs.
	 */
	public AddJigouView(Context context,DingyueFenlei item) {
		super(context);
		this.mContext = context;
		this.item=item;
		this.type=item.getCustom_type();
		initView();
	}

	private void initView() {
		ShareSDK.initSDK(mContext);
		view = LayoutInflater.from(mContext).inflate(R.layout.add_jigou_view,
				this);
		// The filter bar stays hidden until setFilterArr finds at least one filter.
		view.findViewById(R.id.layout_text).setVisibility(View.GONE);
		network_layout = (LinearLayout) view.findViewById(R.id.network_layout);
		// Tapping the offline panel retries the first-page load.
		network_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRefresh();
			}
		});
		listView = (XListView) view.findViewById(R.id.listView);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until setData sees a page of at least 10 items.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		adapter = new AddJigouAdapter(mContext, type);
		adapter.setJiGouClickListener(this);
		listView.setAdapter(adapter);
		// This first request goes out before setFilterArr fills type1 to type4, so its filter keys
		// and ids are still null at that point.
		onRefresh();
		if (item!=null) {
			setFilterArr();
		}
		
	}

	/**
	 * true shows the retry panel in place of the list; false does the reverse.
	 */
	public void setNetWork(boolean offline) {
		if (offline) {
			listView.setVisibility(View.GONE);
			network_layout.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			network_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		// Resetting to page 1 with isEnd false makes setData replace the list rather than append
		// to it.
		isEnd = false;
		page = 1;
		((DingyueAddActivity) mContext).showDialog(1);
		// The last refresh time is shown only when a value above 0 has been stored.
		long updatetime = UpdateTime.getInstance().getTime("news_post_update");
		if (updatetime > 0) {
		  listView.setRefreshTime(Utils.longToString(updatetime));	
		}
		HttpParameters params = new HttpParameters();
		params.add("m", "custom");
		params.add("a", "corp_list");
		// custom_type is always "company" here, whatever the category's own type.
		params.add("custom_type", "company");
		params.add("company_type", item.getCompany_type());
		// Each filter slot sends its filter key as the parameter name and the chosen id as the
		// value; "默认" sends an empty id.
		params.add(type1, type_id1);
		params.add(type2, type_id2);
		params.add(type3, type_id3);
		params.add(type4, type_id4);
		// An empty uid is sent when no share_userid is stored.
		params.add("uid", PreferenceUtil.getInstance().getString("share_userid", ""));
		params.add("p", page);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.FOCUS_LIST_ID,RequestUrl.HOTS_URL, params, this);
	}

	@Override
	public void onLoadMore() {
		isEnd = true;
		// page is advanced before the request so p names the next page; for example, after page 1
		// this sends p=2.
		page++;
		HttpParameters params = new HttpParameters();
		params.add("m", "custom");
		params.add("a", "corp_list");
		params.add("custom_type", "company");
		params.add("company_type", item.getCompany_type());
		params.add(type1, type_id1);
		params.add(type2, type_id2);
		params.add(type3, type_id3);
		params.add(type4, type_id4);
		params.add("uid", PreferenceUtil.getInstance().getString("share_userid", ""));
		params.add("p", page);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.FOCUS_LIST_ID,RequestUrl.HOTS_URL, params, this);
	}

	private void checkNetWork() {
		// A connection shows the list; no connection shows the retry panel.
		if (Utils.checkConnection(CApplication.getInstance())) {
			setNetWork(false);
		} else {
			setNetWork(true);
		}
	}

	@Override
	public void onSuccess(int taskId, Object data) {
		// An empty body only raises a toast; handling goes on, and setData then ignores the empty
		// string.
		if(TextUtils.isEmpty(data.toString())){
			Utils.toast("服务器异常！");
		}
		switch (taskId) {
		// Only the list request is handled; the subscription request sent from jigouClickLintener
		// falls to default and its reply is ignored.
		case RequestId.FOCUS_LIST_ID:
			((DingyueAddActivity) mContext).removeDialog(1);
			listView.stopRefresh();
			checkNetWork();
			// fromNetwork=true caches the raw response only on a first-page load, under the key
			// "AddJigouView"+type.
			setData(data.toString(), true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int id, Throwable error) {
		switch (id) {
		case RequestId.FOCUS_LIST_ID:
			((DingyueAddActivity) mContext).removeDialog(1);
			listView.stopRefresh();
			listView.stopLoadMore();
			checkNetWork();
			// A failed load-more asks for the same page next time.
			if (isEnd && page > 1) {
				page--;
			}
			// A network failure shows dialog 1 again for one second as the notice, instead of the
			// toast.
			if (error instanceof NetWorkException) {
				((DingyueAddActivity) mContext).showDialog(1);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						((DingyueAddActivity) mContext).dismissDialog(1);
					}
				}, 1000);
			}else{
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

	/**
	 * Parses the response into an AddFocusFragmentItem whose local name shadows the category
	 * field; a blank string or a null parse result leaves the list as it is.
	 */
	private void setData(String data, boolean fromNetwork) {
		if (!TextUtils.isEmpty(data)) {
			AddFocusFragmentItem item = ParserJson.getInstance().getADDFocusFragmentItem(data);
			if (item != null) {
				if ((item.getData() != null) && (item.getData().size() > 0)) {
					// 10 items counts as a full page: a page of 10 enables load-more, while a page
					// of 7 disables it and marks that there is no more.
					if (item.getData().size() >= 10) {
						listView.setPullLoadEnable(true);
					} else {
						listView.setPullLoadEnable(false);
						listView.setNoMore(true);
					}
					if (!isEnd) {
						if (fromNetwork) {
							CacheUtil.getInstance().setData("AddJigouView"+type, data);
						}
						// Takes the parsed list object itself, which then becomes the adapter's
						// list as well.
						list = item.getData();
						adapter.setData(list);
					} else {
						// Appends into the object the adapter already holds; setData then redraws.
						list.addAll(item.getData());
						adapter.setData(list);
					}
				} else {
					if (!isEnd) {
						// A first page with no rows empties the view.
						list.clear();
						adapter.setData(list);
					} else {
						// A next page with a null or empty data list ends the paging.
						if (item.getData() == null || item.getData().size() == 0) {
							listView.setNoMore(true);
						}
					}
					// Any empty result switches load-more off.
					listView.setPullLoadEnable(false);
				}
			}
		}
	}

	private void setFilterArr() {
		// filtersShown makes the filter bar set up only once per view.
		if (!filtersShown) {
			filtersShown = true;
			// Only the first four filter definitions get a slot. Index i fills slot N = i + 1, and
			// slots 2 to 4 also show the separator line before them; with two filters, type1,
			// type2 and line1 become visible.
			List<filterArr> filterArr=item.getFilter();
			if (filterArr!=null&&filterArr.size()>0) {
				view.findViewById(R.id.layout_text).setVisibility(View.VISIBLE);
				for (int i = 0; i < filterArr.size(); i++) {
					if (i==0) {
						view.findViewById(R.id.type1).setVisibility(View.VISIBLE);
						type_text1=(TextView) view.findViewById(R.id.type_text1);
						type_text1.setText(filterArr.get(i).getTitle());
						// The filter key becomes this slot's request parameter name.
						type1=filterArr.get(i).getFilter_key();
						view.findViewById(R.id.type1).setOnClickListener(new NoDoubleClickListener() {
							@Override
							public void onNoDoubleClick(View v) {
								setPop(1);
							}
						});
					}
					if (i==1) {
						view.findViewById(R.id.type2).setVisibility(View.VISIBLE);
						view.findViewById(R.id.line1).setVisibility(View.VISIBLE);
						type_text2=(TextView) view.findViewById(R.id.type_text2);
						type_text2.setText(filterArr.get(i).getTitle());
						type2=filterArr.get(i).getFilter_key();
						view.findViewById(R.id.type2).setOnClickListener(new NoDoubleClickListener() {
							@Override
							public void onNoDoubleClick(View v) {
								setPop(2);
							}
						});
					}
					if (i==2) {
						view.findViewById(R.id.type3).setVisibility(View.VISIBLE);
						view.findViewById(R.id.line2).setVisibility(View.VISIBLE);
						type_text3=(TextView) view.findViewById(R.id.type_text3);
						type_text3.setText(filterArr.get(i).getTitle());
						type3=filterArr.get(i).getFilter_key();
						view.findViewById(R.id.type3).setOnClickListener(new NoDoubleClickListener() {
							@Override
							public void onNoDoubleClick(View v) {
								setPop(3);
							}
						});
					}
					if (i==3) {
						view.findViewById(R.id.type4).setVisibility(View.VISIBLE);
						view.findViewById(R.id.line3).setVisibility(View.VISIBLE);
						type_text4=(TextView) view.findViewById(R.id.type_text4);
						type_text4.setText(filterArr.get(i).getTitle());
						type4=filterArr.get(i).getFilter_key();
						view.findViewById(R.id.type4).setOnClickListener(new NoDoubleClickListener() {
							@Override
							public void onNoDoubleClick(View v) {
								setPop(4);
							}
						});
					}
				}
			}
	 	}
	}
    /**
     * Request parameter names per slot, taken from each filter's filter_key.
     */
    String type1,type2,type3,type4;
    /**
     * Chosen filter ids per slot: an empty string for "默认", and null before any choice.
     */
    String type_id1,type_id2,type_id3,type_id4;
    /**
     * Choices shown in the open popup, rebuilt on every setPop.
     */
    List<filters> filters;
	/**
	 * type is the 1-based slot number and picks item.getFilter().get(type-1).
	 */
	private void setPop(final int type) {
		filters=new ArrayList<filters>();
		filters.addAll(item.getFilter().get(type-1).getFilters());
		// A "默认" entry with an empty id goes first, so list position 0 means reset and position p
		// maps to the slot's option p-1.
		filters defaultFilter=new filters();
		defaultFilter.setId("");
		defaultFilter.setName("默认");
		filters.add(0, defaultFilter);
		
		View v = LayoutInflater.from(mContext).inflate(R.layout.select_blog_tags, null);
		// The popup is as wide as this view and fills the height; being focusable, it takes
		// touches while open.
		mPop = new PopupWindow(v, getWidth(), ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A background drawable is set so that outside touches can dismiss the popup.
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setFocusable(true);
		mPop.setOutsideTouchable(true);
		// Tapping the la area closes the popup without changing anything.
		v.findViewById(R.id.la).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		ListView listView = (ListView) v.findViewById(R.id.listView);
		listView.setAdapter(new GridViewAD(filters));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPop.dismiss();
				// Position 0 resets the slot: the label goes back to the filter's title and the id
				// becomes empty.
				if (position==0) {
					   if (type==1) {
						type_text1.setText(item.getFilter().get(0).getTitle());
						type_id1="";
					}
					else if (type==2) {
						type_text2.setText(item.getFilter().get(1).getTitle());
						type_id2="";
					}else  if (type==3) {
						type_text3.setText(item.getFilter().get(2).getTitle());
						type_id3="";
					}else  if (type==4) {
						type_text4.setText(item.getFilter().get(3).getTitle());
						type_id4="";
					}
				}else{
					if (type==1) {
						type_id1=filters.get(position).getId();
						type_text1.setText(filters.get(position).getName());
					}
					else if (type==2) {
						type_text2.setText(filters.get(position).getName());
						type_id2=filters.get(position).getId();
					}else  if (type==3) {
						type_text3.setText(filters.get(position).getName());
						type_id3=filters.get(position).getId();
					}else  if (type==4) {
						type_text4.setText(filters.get(position).getName());
						type_id4=filters.get(position).getId();
					}
				}
			 
				// Any choice, including "默认", clears the list and its rows and reloads from page 1.
				list.clear();
				adapter.setData(list);
				onRefresh();
			}
		});
		// The dropdown is anchored below lineall.
		mPop.showAsDropDown(view.findViewById(R.id.lineall), 0, 0);
	}

    /**
     * Lists the popup's choices by name, one item3 row each, reusing rows through a ViewHolder.
     */
    class GridViewAD extends BaseAdapter {
		int isC = -1;
		List<filters> filters = new ArrayList<filters>();
		public GridViewAD(List<filters> filters) {
			this.filters = filters;
		}

		@Override
		public int getCount() {
			return filters.size();
		}

		@Override
		public Object getItem(int position) {
			return filters.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item3, null);
				viewHolder.titleText = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.titleText.setText(filters.get(position).getName());
			return convertView;

		}

		public class ViewHolder {
			public TextView titleText;
		}
	}

    /**
     * The latest popup, kept so item clicks and the la area can dismiss it.
     */
    PopupWindow mPop;
	/**
	 * Slot labels, each null until setFilterArr reaches that slot.
	 */
	TextView type_text1, type_text2, type_text3, type_text4;

	// 已登录时切换订阅状态，未登录时跳转登录页
	@Override
	public void jigouClickLintener(final View v, final int position) {
		// position indexes list, which the adapter shares, so the row tapped is the item sent and
		// toggled.
		if (PreferenceUtil.getInstance().isLogin()) {
			HttpParameters params = new HttpParameters();
			params.add("m", "custom");
			params.add("a", "order");
			params.add("custom_type", "company");
			params.add("id", list.get(position).getId());
			params.add("uid", PreferenceUtil.getInstance().getString("share_userid", ""));
			// The reply comes back as Add_dingyue_LIST_ID, which onSuccess and onException skip,
			// so is_check is flipped locally without waiting for the server.
			CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.Add_dingyue_LIST_ID, RequestUrl.HOTS_URL, params, this);
			// Exactly "1" becomes "0"; null, empty or any other value becomes "1".
			if (!TextUtils.isEmpty(list.get(position).getIs_check()) && list.get(position).getIs_check().equals("1")) {
				list.get(position).setIs_check("0");
			} else {
				list.get(position).setIs_check("1");
			}
			// Redraws so the row's icon follows the new flag.
			adapter.notifyDataSetChanged();
		} else {
			Intent intent = new Intent(mContext, LoginPhoneActivity.class);
			mContext.startActivity(intent);
		}
	}
}
