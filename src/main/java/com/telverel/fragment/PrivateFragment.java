/*
 * Builds a custom-feed screen: users pick server categories and add keyword tags as subscriptions,
 * then browse paged article lists for one of them or for all of them. The isShow mode picks which
 * panel is shown and how the chips react. kaitong is the logged-out mode, baocun edits
 * subscriptions, sipin picks one subscription, and List shows articles. onCreateView loads either
 * the category list (logged out) or the user's edit data (logged in). Every response returns
 * through onSuccess by RequestId, and the parsers fill keyList and redraw the chips with
 * addChildTo. The article requests come from onRefresh and onLoadMore, which share page, isEnd,
 * searchKey, custom and isKeyword with setData and onException.
 */
package com.telverel.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telverel.DetailActivity;
import com.telverel.R;
import com.telverel.SearchActivity;
import com.telverel.base.CApplication;
import com.telverel.base.LoginActivity;
import com.telverel.bean.FocusFragmentItem;
import com.telverel.bean.FocusItem;
import com.telverel.bean.Private_cates_edit;
import com.telverel.bean.Private_cates_ietm;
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
import com.telverel.utils.preference.TimeStampUtil;
import com.telverel.utils.preference.UpdateTime;
import com.telverel.view.CheckableButton;
import com.telverel.view.FlowLayout;
import com.telverel.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PrivateFragment extends Fragment implements AppCallback,
		XListView.IXListViewListener, View.OnClickListener {
	/**
	 * Root view inflated in onCreateView; kept so later methods can look up text2 by id.
	 */
	private View view;
	/**
	 * Rows read directly by FragmentAdapter. setData replaces it for a first page and appends to
	 * it for later pages.
	 */
	private List<FocusItem> list = new ArrayList<FocusItem>();
	private XListView listView;
	private FragmentAdapter adapter;
	/**
	 * Last parsed article response; addView reads its tnum or total for the banner count.
	 */
	FocusFragmentItem fragmentItem;
	private LinearLayout refreshLayout;
	/**
	 * Id of the chosen chip. It is sent as the cat parameter only when isKeyword is false.
	 */
	String custom;
	private Button edit_button;
	private FlowLayout flowLayout;
	private TextView kaitong;
	/**
	 * Items currently drawn as chips; each chip's tag is its index in this list.
	 */
	private List<Private_cates_ietm> keyList = new ArrayList<Private_cates_ietm>();
	/**
	 * Every category plus every keyword item from the last edit response; edit_button puts it back
	 * into keyList when switching to baocun.
	 */
	private List<Private_cates_ietm> allList = new ArrayList<Private_cates_ietm>();
	/**
	 * Items whose custom value is non-empty, which setEDITData treats as subscribed.
	 */
	private List<Private_cates_ietm> privateList = new ArrayList<Private_cates_ietm>();
	/**
	 * Tags of the user's keyword items; onClick rejects a new tag already in this list.
	 */
	private List<String> selectedList = new ArrayList<String>();
	private EditText tianjia_edit;
	private LinearLayout tijiao_layout;
	private RelativeLayout edit_layout;
	private LinearLayout listLayout;
	private ScrollView dingzhiLayout;
	private TextView null_text;
	private ImageView private_custom;
	/**
	 * Name of the chosen chip. Null or empty means the whole feed, which changes the request
	 * parameters, banner text and caching in setData.
	 */
	private String searchKey;
	/**
	 * One-based page number sent as p; reset to 1 by onRefresh and advanced by onLoadMore.
	 */
	private int page = 1;
	/**
	 * True while the latest list request is a load-more, so setData appends instead of replacing.
	 */
	private boolean isEnd = false;
	TextView all_text;
	TextView title;
	/**
	 * Screen modes read by addChildTo, onClick and setNetWork.
	 */
	enum IsShow {
		List, kaitong, baocun, sipin
	};

	private IsShow isShow = IsShow.sipin;
	/**
	 * Chooses the tag parameter (true) or the cat parameter (false) for article requests.
	 */
	boolean isKeyword = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so layout params from the fragment container are not applied to
		// the root.
		this.view = inflater.inflate(R.layout.private_fragment_layout, null);
		initView(view);
		// The subscription panel is shown first; the list panel appears only after a chip or
		// all_text is chosen.
		dingzhiLayout.setVisibility(View.VISIBLE);
		private_custom.setVisibility(View.GONE);
		all_text.setVisibility(View.GONE);
		// Logged-in users get their saved subscriptions; others get the public category list in
		// kaitong mode.
		if (PreferenceUtil.getInstance().isLogin()) {
			initEDITData();
		} else {
			initDINGData();
		}
		// setNetWork takes true when there is no connection, so the check result is inverted here.
		if (Utils.checkConnection(CApplication.getInstance())) {
			setNetWork(false);
		} else {
			setNetWork(true);
		}
		return this.view;
	}

	private void initView(View view) {
		listView = (XListView) view.findViewById(R.id.listView);
		listView.setPullRefreshEnable(true);
		// Load-more stays off until setData receives a page of at least 10 rows.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		top_icon = (ImageView) view.findViewById(R.id.top_icon);
		top_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Jumping to the top also hides the icon, since the scroll listener only updates
				// it when scrolling stops.
				listView.setSelection(0);// 返回顶部
				top_icon.setVisibility(View.GONE);
				adapter.notifyDataSetInvalidated();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // 当不滚动时
					// The back-to-top icon shows only when scrolling stops past the first row and
					// more than 8 rows are loaded; for example, 5 loaded rows keep it hidden.
					if (listView.getFirstVisiblePosition() >= 1) {
						if (list.size() > 8) {
							top_icon.setVisibility(View.VISIBLE);
						} else {
							top_icon.setVisibility(View.GONE);
						}
					} else {

						top_icon.setVisibility(View.GONE);
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		network_text2 = (TextView) view.findViewById(R.id.network_text2);
		all_text = (TextView) view.findViewById(R.id.all_text);
		title = (TextView) view.findViewById(R.id.title);
		text2 = (TextView) view.findViewById(R.id.text2);
		network_text = (RelativeLayout) view.findViewById(R.id.network_text);
		view.findViewById(R.id.network_img).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing the flag lets a later setNetWork(false) hide the banner again.
						bannerShown = false;
						network_text.setVisibility(View.GONE);
					}
				});
		tijiao_layout = (LinearLayout) view.findViewById(R.id.tijiao_layout);
		edit_layout = (RelativeLayout) view.findViewById(R.id.edit_layout);
		listLayout = (LinearLayout) view.findViewById(R.id.list_layout);
		dingzhiLayout = (ScrollView) view.findViewById(R.id.dingzhi_layout);
		private_custom = (ImageView) view.findViewById(R.id.private_custom);
		refreshLayout = (LinearLayout) view
				.findViewById(R.id.private_refresh_layout);
		all_text.setOnClickListener(PrivateFragment.this);
		private_custom.setOnClickListener(PrivateFragment.this);
		edit_button = (Button) view.findViewById(R.id.edit_button);
		edit_button.setOnClickListener(PrivateFragment.this);
		tianjia_edit = (EditText) view.findViewById(R.id.tianjia_edit);
		tianjia_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The submit button text2 turns red when the input has text and grey when it is
				// empty.
				if (s.length() > 0) {
					text2.setBackgroundColor(Color.parseColor("#d13137"));
				} else {
					text2.setBackgroundColor(Color.parseColor("#cccccc"));
				}
			}
		});
		view.findViewById(R.id.focus_search).setOnClickListener(
				PrivateFragment.this);
		view.findViewById(R.id.text2).setOnClickListener(PrivateFragment.this);
		null_text = (TextView) view.findViewById(R.id.null_text);
		kaitong = (TextView) view.findViewById(R.id.kaitong);
		kaitong.setOnClickListener(PrivateFragment.this);
		flowLayout = (FlowLayout) view.findViewById(R.id.flow_layout);
		// The adapter reads the list field at call time, so setData can swap in a new list and
		// only call notifyDataSetChanged.
		adapter = new FragmentAdapter();
		listView.setAdapter(adapter);
	}

	/**
	 * Logged-out mode: the category chips are shown, but any touch on the input or a chip leads to
	 * LoginActivity.
	 */
	public void initDINGData() {
		tijiao_layout.setVisibility(View.VISIBLE);
		null_text.setVisibility(View.VISIBLE);
		edit_layout.setVisibility(View.GONE);
		all_text.setVisibility(View.GONE);
		title.setText("私频");
		kaitong.setText("开通我的私频");
		isShow = IsShow.kaitong;
		// On ACTION_UP the input opens login with request code 1002. Returning false lets the
		// EditText still handle the touch.
		tianjia_edit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					getActivity().startActivityForResult(intent, 1002);
					break;
				default:
					break;
				}
				return false;
			}
		});
		// Submitting a keyword is disabled while logged out; initEDITData enables it again.
		view.findViewById(R.id.text2).setEnabled(false);
		// Cached categories are drawn at once, and the GET_CATES_ID response replaces them when it
		// arrives.
		String json = CacheUtil.getInstance().getData("PrivateFragment_list_cates");// 定制
		if (!TextUtils.isEmpty(json)) {
			setDINGData(json);
		}
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "cate");
		parameters.add("a", "cates");
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.GET_CATES_ID,
				"http://api.example/appv2.php?", parameters, this);// 开通定制
	}

	/**
	 * 定制模式
	 */
	private void initEDITData() {
		// The touch listener that opened login in kaitong mode is removed. isShow is left for
		// setEDITData to choose.
		kaitong.setText("保存");
		tianjia_edit.setOnTouchListener(null);
		tianjia_edit.setEnabled(true);
		view.findViewById(R.id.text2).setEnabled(true);
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "custom");
		parameters.add("a", "edit");
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.GET_CATES_EDIT_ID,
				"http://api.example/appv2.php?", parameters, this); // 编辑我的定制频道
	}

	/**
	 * A response only replaces keyList and the cache when it parses to a non-empty list, so an
	 * empty or unparsable reply keeps the chips already shown.
	 */
	private void setDINGData(String json) {
		if (!TextUtils.isEmpty(json)) {
			List<Private_cates_ietm> keyList = ParserJson.getInstance()
					.getCatesList(json);
			if (keyList != null && keyList.size() > 0) {
				this.keyList = keyList;
				CacheUtil.getInstance().setData("PrivateFragment_list_cates",
						json);// 定制
				addChildTo(flowLayout);
			}
		}
	}

	/**
	 * Merges system categories and user keywords from the edit response, then picks the mode from
	 * what is subscribed.
	 */
	private void setEDITData(String json) {
		if (!TextUtils.isEmpty(json)) {
			Private_cates_edit edit = ParserJson.getInstance()
					.getCatesEditList(json);
			if (edit != null) {
				// 系统分类
				privateList = new ArrayList<Private_cates_ietm>();
				// The category list is also the list keyword items are appended to, so after the
				// loop it holds both and becomes allList.
				List<Private_cates_ietm> cates = edit.getCates();
				if (cates == null) {
					cates = new ArrayList<Private_cates_ietm>();
				}
				List<Private_cates_ietm> custom_keys = edit.getCustom_keys();
				if (cates != null && cates.size() > 0) {
					for (int i = 0; i < cates.size(); i++) {
						// A non-empty custom value marks a subscribed item. For example, 3
						// categories with one custom value set, plus 2 keywords with one set, give
						// privateList 2 items and allList 5.
						if (!TextUtils.isEmpty(cates.get(i).getCustom())) {
							privateList.add(cates.get(i));
						}
						LogUtil.getInstance().e(cates.get(i).getName());
					}
				}
				selectedList.clear();
				// Each keyword item gets my_type "key" and takes its tags as its name, so chips
				// label it and the click handlers treat it as a keyword.
				for (int i = 0; i < custom_keys.size(); i++) {
					Private_cates_ietm key = edit.getCustom_keys().get(i);
					edit.getCustom_keys().get(i).setMy_type("key");
					edit.getCustom_keys().get(i).setName(key.getTags());// 将tags,赋给name
					selectedList.add(key.getTags());
					if (!TextUtils.isEmpty(key.getCustom())) {
						privateList.add(edit.getCustom_keys().get(i));
					}
					cates.add(edit.getCustom_keys().get(i));
				}
				allList = cates;
				// With nothing subscribed, the user goes straight to editing (baocun) over all
				// items. Otherwise the subscribed items are listed for choosing (sipin).
				if (privateList == null || privateList.size() <= 0) {
					this.keyList = allList;
					isShow = IsShow.baocun;
				} else {
					this.keyList = privateList;
					isShow = IsShow.sipin;
				}
				if (isShow == IsShow.baocun) {
					title.setText("定制");
					tijiao_layout.setVisibility(View.VISIBLE);
					null_text.setVisibility(View.VISIBLE);
					edit_layout.setVisibility(View.GONE);
					private_custom.setVisibility(View.GONE);
					all_text.setVisibility(View.GONE);
				} else if (isShow == IsShow.sipin) {
					title.setText("我定制的");
					tijiao_layout.setVisibility(View.INVISIBLE);
					null_text.setVisibility(View.GONE);
					edit_layout.setVisibility(View.VISIBLE);
					private_custom.setVisibility(View.GONE);
					all_text.setVisibility(View.VISIBLE);
				}
				CacheUtil.getInstance().setData(
						"PrivateFragment_list_cates_EDIT", json);// 编辑我的定制频道
				addChildTo(flowLayout);
			}
		}
	}

	/**
	 * Redraws every chip from keyList. The click path depends on isShow at the time of drawing:
	 * sipin opens the article list, baocun toggles a subscription on click, and any other mode
	 * uses the checked-change listener.
	 */
	private void addChildTo(final FlowLayout flowContainer) {
		flowLayout.removeAllViews();
		for (int i = 0; i < keyList.size(); i++) {
			final CheckableButton btn = new CheckableButton(getActivity());
			// A minimum, not a fixed height: a fixed 12dp cut the 16sp chip text off.
			btn.setMinHeight(Utils.dip2px(getActivity(), 12));
			// kaitong chips use a separate text colour and background from the other modes.
			if (isShow == IsShow.kaitong) {
				btn.setTextColor(getResources().getColorStateList(
						R.color.checkable_text_color3));
			} else {
				btn.setTextColor(getResources().getColorStateList(
						R.color.checkable_text_color2));
			}
			btn.setTextSize(16);
			final int id = i;
			// The index tag lets the checked-change listener find the item for a chip.
			btn.setTag(i);
			// Chips start checked when the parsed item reports it is selected.
			if (keyList.get(i).isSelected()) {
				btn.setChecked(true);
			}
			if (isShow == IsShow.kaitong) {
				btn.setEnabled(true);
			} else {
				btn.setEnabled(true);
			}
			if (isShow == IsShow.sipin) {
				final Private_cates_ietm item = keyList.get(i);
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						btn.setChecked(true);
						// A keyword chip (non-empty my_type) is fetched with tag=name. A category
						// chip is fetched with cat=id. The isKeyword flag chooses between them in
						// onRefresh and onLoadMore.
						searchKey = item.getName();
						if (TextUtils.isEmpty(item.getMy_type())) {
							isKeyword = false;
							custom = item.getId();
						} else {
							custom = item.getId();
							isKeyword = true;
						}
						listLayout.setVisibility(View.VISIBLE);
						dingzhiLayout.setVisibility(View.GONE);
						private_custom.setVisibility(View.VISIBLE);
						all_text.setVisibility(View.GONE);
						list.clear();
						listView.setNoMore(false);
						isShow = IsShow.List;
						// isShow is switched to List before Update so that setNetWork and later
						// draws treat the screen as the article list.
						listView.Update();
					}
				});
			} else if (isShow == IsShow.baocun) {
				final Private_cates_ietm item = keyList.get(i);
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A selected chip is unsubscribed via its custom value. A category only
						// has custom cleared and stays visible. A keyword's item and chip are
						// removed themselves, as earlier removals shift the indexes. An
						// unselected chip is subscribed by id.
						if (item.isSelected() == true) {
							if (TextUtils.isEmpty(item.getMy_type())) {
								// deleteCates is answered as PRIVATE_CUSTOM_ID2, which reloads the
								// edit data and redraws the chips. addCates only shows a toast on
								// success.
								deleteCates(item.getCustom());
								item.setCustom("");
							} else {
								deleteCates(item.getCustom());
								keyList.remove(item);
								flowContainer.removeView(btn);
							}
						} else {
							addCates(item.getId());
						}
					}
				});
			} else {
				// In kaitong mode any check change opens login. In other modes except sipin,
				// checking subscribes by id, and unchecking a selected item unsubscribes it by its
				// custom value.
				btn.setOnCheckedChangeWidgetListener(new CheckableButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CheckableButton buttonView,
							boolean isChecked) {
						Integer position = (Integer) buttonView.getTag();
						Private_cates_ietm ietm = keyList.get(position);
						if (isShow == IsShow.kaitong) {
							Intent intent = new Intent(getActivity(),
									LoginActivity.class);
							getActivity().startActivityForResult(intent, 1002);
						} else if (isShow != IsShow.sipin) {
							if (isChecked) {
								addCates(ietm.getId());
							} else {
								LogUtil.getInstance().e(
										"isChecked = " + isChecked);
								if (ietm.isSelected()) {
									if (TextUtils.isEmpty(ietm.getMy_type())) {
										deleteCates(ietm.getCustom());
										keyList.get(id).setCustom("");
									} else {
										deleteCates(ietm.getCustom());
										keyList.remove(id);
										flowContainer.removeViewAt(id);
									}
								}
							}
						}
					}
				});
			}
			// The background is chosen by mode in the same way as the text colour.
			if (isShow == IsShow.kaitong) {
				btn.setBackgroundResource(R.drawable.checkable_background3);
			} else {
				btn.setBackgroundResource(R.drawable.checkable_background2);
			}
			btn.setText(keyList.get(i).getName());
			flowContainer.addView(btn);
			// The layout is requested again after each added chip.
			flowContainer.requestLayout();
		}
	}

	/**
	 * 删除频道
	 */
	private void deleteCates(String id) {
		// Unsubscribes by sending the item's custom value as tid to the save action.
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "custom");
		parameters.add("a", "save");
		parameters.add("tid", id);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.PRIVATE_CUSTOM_ID2,
				"http://api.example/appv2.php?", parameters, this);
	}

	/**
	 * 增加频道
	 */
	private void addCates(String id) {
		// Subscribes by sending the item's id as cat to the save action.
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "custom");
		parameters.add("a", "save");
		parameters.add("cat", id);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.add_PRIVATE_CUSTOM_ID,
				"http://api.example/appv2.php?", parameters, this);
	}

	/**
	 * Applies one page of articles. recordTime decides whether a first page stores the refresh
	 * time shown by the pull header.
	 */
	private void setData(String json, boolean recordTime) {
		if (!TextUtils.isEmpty(json)) {
			fragmentItem = ParserJson.getInstance().getFocusFragmentItem(json);
			if (fragmentItem != null) {
				if (fragmentItem.getData() == null
						|| fragmentItem.getData().size() <= 0) {
					// An empty first page of a chip's list clears old rows, so results from a
					// previous chip do not stay on screen.
					if (!TextUtils.isEmpty(searchKey)) {
						if (!isEnd) {// 是第一次请求(刷新本页)
							list.clear();
							adapter.notifyDataSetChanged();
						}
					}
					// This branch has no rows (data null or empty), so a load-more here has
					// reached the end.
					if (isEnd) {
						listView.setNoMore(true);
					}
					listView.setPullLoadEnable(false);
				} else {
					// A full page of 10 or more rows allows another load-more. For example, 7 rows
					// turns load-more off and marks the list as ended.
					if (fragmentItem.getData().size() >= 10) {
						listView.setPullLoadEnable(true);
					} else {
						listView.setPullLoadEnable(false);
						listView.setNoMore(true);
					}
					if (!isEnd) {// 是第一次请求(刷新本页)
						if (recordTime) {
							UpdateTime.getInstance().setTime("custom_update",
									System.currentTimeMillis());
						}
						// For the whole feed the banner appears only when tnum is not "0". A
						// chip's list always shows it on a first page.
						if (TextUtils.isEmpty(searchKey)) {
							if (!fragmentItem.getTnum().equals("0")) {
								addView();
							}
						} else {
							addView();
						}
						// Only the whole-feed first page saves the server time stamp and caches
						// the JSON. onRefresh sends that time stamp back as the time parameter.
						if (TextUtils.isEmpty(searchKey)) {
							TimeStampUtil.getInstance().setTime("custom",
									fragmentItem.getLast_date());// 设置时间戳
							CacheUtil.getInstance().setData(
									"PrivateFragment_list", json);
						}
						list = fragmentItem.getData();
						adapter.notifyDataSetChanged();

					} else {
						list.addAll(fragmentItem.getData());
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	RelativeLayout network_text;
	TextView network_text2;
	boolean bannerShown = false;
	ImageView top_icon;

	/**
	 * Shows a one-line banner with the count highlighted, then removes it after 2500 ms.
	 */
	private void addView() {
		// Earlier banners are cleared first, so at most one is shown.
		refreshLayout.removeAllViews();
		final View refresh = LayoutInflater.from(getActivity()).inflate(
				R.layout.refresh_layout3, null);
		refreshLayout.addView(refresh);
		TextView num_text = (TextView) refresh.findViewById(R.id.num_text);
		if (TextUtils.isEmpty(searchKey)) {
			StringBuffer buffer = new StringBuffer();
			buffer.append("刚刚更新");
			// The span covers only the count. With a prefix of 4 characters and tnum "12", the
			// span covers characters 4 to 6 and the suffix stays uncoloured.
			int star = buffer.length();
			buffer.append(fragmentItem.getTnum());
			int end = buffer.length();
			buffer.append("条");
			SpannableString msp = new SpannableString(buffer.toString());
			msp.setSpan(
					new ForegroundColorSpan(Color.parseColor("#d42e32")),
					star, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			num_text.setText(msp);
		} else {
			StringBuffer buffer = new StringBuffer();
			buffer.append("找到相关内容");
			int star = buffer.length();
			buffer.append(fragmentItem.getTotal());
			int end = buffer.length();
			buffer.append("条");
			SpannableString msp = new SpannableString(buffer.toString());
			msp.setSpan(
					new ForegroundColorSpan(Color.parseColor("#d42e32")),
					star, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			num_text.setText(msp);
		}
		// The Handler is created on the calling thread's looper, so the removal runs there after
		// the delay.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.removeView(refresh);
			}
		}, 2500);
	}

	/**
	 * Sets the search key and starts a list update; a non-empty key also shows the count banner
	 * first.
	 */
	private void refresh(String searchKey) {
		this.searchKey = searchKey;
		if (!TextUtils.isEmpty(searchKey)) {
			addView();
			listView.Update();
		} else {
			refreshLayout.removeAllViews();
			listView.Update();
		}
	}

	/**
	 * @ 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// A pull-down reloads from page 1 and makes setData replace the rows.
		isEnd = false;
		page = 1;
		// The header shows the last time stored by setData, when one exists.
		long updatetime = UpdateTime.getInstance().getTime("custom_update");
		if (updatetime > 0) {
			listView.setRefreshTime(Utils.longToString(updatetime));
		}
		if (TextUtils.isEmpty(searchKey)) {
			title.setText("全部");
			// Only the whole-feed request sends the stored time stamp. Chip requests send tag or
			// cat instead.
			String time = TimeStampUtil.getInstance().getTime("custom");
			HttpParameters parameters = new HttpParameters();
			parameters.add("m", "custom");
			parameters.add("time", time);// 时间戳
			parameters.add("p", page);
			CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.PRIVATE_LIST_ID,
					"http://api.example/appv2.php?", parameters, this);
		} else {
			title.setText(searchKey);
			HttpParameters parameters = new HttpParameters();
			parameters.add("m", "custom");
			if (isKeyword) {
				parameters.add("tag", searchKey);
			} else {
				parameters.add("cat", custom);
			}
			parameters.add("p", page);
			CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.GET_SEARCH_LIST_ID,
					"http://api.example/appv2.php?", parameters, this);
		}
	}

	/**
	 * @上拉加载
	 */
	@Override
	public void onLoadMore() {
		// Marks the response as a later page, so setData appends it.
		isEnd = true;
		// page is advanced before the request is sent; onException rolls it back if the request
		// fails.
		page++;
		// Load-more requests carry no time stamp, only the page number.
		if (TextUtils.isEmpty(searchKey)) {
			HttpParameters parameters = new HttpParameters();
			parameters.add("m", "custom");
			parameters.add("p", page);
			CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.PRIVATE_LIST_ID,
					"http://api.example/appv2.php?", parameters, this);
		} else {
			HttpParameters parameters = new HttpParameters();
			parameters.add("m", "custom");
			if (isKeyword) {
				parameters.add("tag", searchKey);
			} else {
				parameters.add("cat", custom);
			}
			parameters.add("p", page);
			CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.GET_SEARCH_LIST_ID,
					"http://api.example/appv2.php?", parameters, this);
		}
	}

	/**
	 * 数据请求成功
	 */
	@Override
	public void onSuccess(int id, Object result) {
		// An empty result only shows a toast; the response is still dispatched below.
		if (TextUtils.isEmpty(result.toString())) {
			Utils.toast("服务器异常！");
		}
		switch (id) {
		// Both list responses end the pull-down state before the rows are applied.
		case RequestId.PRIVATE_LIST_ID:
			listView.stopRefresh();
			setData(result.toString(), true);
			break;
		case RequestId.GET_SEARCH_LIST_ID:
			listView.stopRefresh();
			setData(result.toString(), true);
			break;
		case RequestId.GET_CATES_ID:
			setDINGData(result.toString());
			break;
		case RequestId.GET_CATES_EDIT_ID:
			setEDITData(result.toString());
			break;
		// After a keyword is saved or deleted, the input is cleared and the edit data is reloaded
		// as GET_CATES_EDIT_ID2. setEDITData2 then keeps the screen in edit layout instead of the mode
		// choice made for GET_CATES_EDIT_ID.
		case RequestId.PRIVATE_CUSTOM_ID2:
			try {
				JSONObject object = new JSONObject(result.toString());
				// retCode is compared as the string "0". A missing key makes getString throw,
				// which the catch reports as a save failure.
				if (object.getString("retCode").equals("0")) {
					tianjia_edit.setText("");
					HttpParameters parameters = new HttpParameters();
					parameters.add("m", "custom");
					parameters.add("a", "edit");
					CApplication.getInstance().request(HttpManager.HttpType.GET,
							RequestId.GET_CATES_EDIT_ID2, "http://api.example/appv2.php?", parameters,
							this); // 编辑我的定制频道
				} else {
					Utils.toast("保存失败");
				}
			} catch (Exception e) {
				Utils.toast("保存失败");
				e.printStackTrace();
			}
			break;
		case RequestId.add_PRIVATE_CUSTOM_ID:
			try {
				JSONObject object = new JSONObject(result.toString());
				if (object.getString("retCode").equals("0")) {
					Utils.toast("定制成功");
				}
			} catch (Exception e) {
				Utils.toast("定制失败");
				e.printStackTrace();
			}
			break;
		// A successful save here reloads with GET_CATES_EDIT_ID, so setEDITData chooses the mode
		// again from the new subscriptions.
		case RequestId.PRIVATE_CUSTOM_ID:
			try {
				JSONObject object = new JSONObject(result.toString());
				if (object.getString("retCode").equals("0")) {
					String msg = object.getString("msg");
					Utils.toast(msg);
					HttpParameters parameters = new HttpParameters();
					parameters.add("m", "custom");
					parameters.add("a", "edit");
					CApplication.getInstance().request(HttpManager.HttpType.GET,
							RequestId.GET_CATES_EDIT_ID, "http://api.example/appv2.php?", parameters,
							this); // 编辑我的定制频道
				}
			} catch (Exception e) {
				Utils.toast("定制失败");
				e.printStackTrace();
			}
			break;
		case RequestId.GET_CATES_EDIT_ID2:
			setEDITData2(result.toString());
			break;
		// After a full save, initEDITData reloads the subscriptions.
		case RequestId.PRIVATE_CUSTOM_ALL_ID:
			try {
				JSONObject object = new JSONObject(result.toString());
				if (object.getString("retCode").equals("0")) {
					initEDITData();
				} else {
					Utils.toast("保存失败");
				}
			} catch (Exception e) {
				Utils.toast("保存失败");
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 数据请求异常
	 */
	@Override
	public void onException(int id, Throwable throwable) {
		// Only the listed requests show a toast on failure; add_PRIVATE_CUSTOM_ID and
		// PRIVATE_CUSTOM_ID2 failures fall to default and are ignored.
		switch (id) {
		case RequestId.PRIVATE_LIST_ID:
		case RequestId.GET_SEARCH_LIST_ID:
		case RequestId.GET_CATES_ID:
		case RequestId.GET_CATES_EDIT_ID:
		case RequestId.GET_CATES_EDIT_ID2:
		case RequestId.PRIVATE_CUSTOM_ALL_ID:
		case RequestId.PRIVATE_CUSTOM_ID:
			listView.stopRefresh();
			listView.stopLoadMore();
			// A failed load-more asks for the same page next time.
			if ((id == RequestId.PRIVATE_LIST_ID || id == RequestId.GET_SEARCH_LIST_ID) && isEnd && page > 1) {
				page--;
			}
			// A NetWorkException is reported as a connection problem, and any other error as a
			// data failure.
			if (throwable instanceof NetWorkException) {
				LogUtil.getInstance().d("没有网络连接");
				Utils.toast("网络连接失败，请检查网络设置！");
			} else {
				Utils.toast("获取数据失败！");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 判断数据是否合法
	 */
	@Override
	public boolean isValidate() {
		// Returns true for every call.
		return true;
	}

	/**
	 * Shows the article rows in list, recycling row views through ViewHolder.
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
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.focus_list_item, null);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.title_text);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.time_text);
				holder.from_text = (TextView) convertView
						.findViewById(R.id.from_text);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Carriage-return/line-feed pairs are removed from titles so each title stays on one
			// line.
			holder.titleText.setText(list.get(position).getPost_title()
					.replaceAll("\r\n", ""));
			holder.timeText.setText(Utils.getStandardDate(list.get(position)
					.getPost_date()));
			// Rows without a thumbnail hide the image, so a recycled row does not keep an earlier
			// row's picture.
			if (TextUtils.isEmpty(list.get(position).getPost_thumbnail())) {
				holder.image.setVisibility(View.GONE);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				CApplication
						.getInstance()
						.getFinalBitmap()
						.display(holder.image,
								list.get(position).getPost_thumbnail());
			}
			holder.from_text.setText(list.get(position).getHits_count() + "次阅读");
			// The click listener is set on every bind, so a recycled row opens the article for its
			// current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							DetailActivity.class);
					intent.putExtra("id", list.get(position).getID());
					startActivity(intent);
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public TextView titleText;
			public TextView timeText;
			public TextView from_text;
			public ImageView image;
		}
	}

	TextView text2;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text2:
			// The trimmed input is used for both checks and the request, so surrounding spaces
			// cannot create a second copy of a tag.
			if (!TextUtils.isEmpty(tianjia_edit.getText().toString().trim())) {
				if (selectedList
						.contains(tianjia_edit.getText().toString().trim())) {
					Utils.toast("定制信息重复");
				} else {
					Utils.toast("正在提交");
					HttpParameters parameters = new HttpParameters();
					parameters.add("m", "custom");
					parameters.add("a", "save");
					parameters.add("tag", tianjia_edit.getText().toString()
							.trim());
					CApplication.getInstance().request(HttpManager.HttpType.GET,
							RequestId.PRIVATE_CUSTOM_ID2, "http://api.example/appv2.php?", parameters, this);// 定制操作
				}
			} else {
				Utils.toast("请输入内容!");
			}
			break;
		case R.id.focus_search:
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			// Search opens with request code 1000; login elsewhere uses 1002.
			getActivity().startActivityForResult(intent, 1000);
			break;
		// Leaves the article list, returns to the user's subscriptions and reloads them from the
		// server.
		case R.id.private_custom:
			isShow = IsShow.sipin;
			listLayout.setVisibility(View.GONE);
			dingzhiLayout.setVisibility(View.VISIBLE);
			private_custom.setVisibility(View.GONE);
			all_text.setVisibility(View.VISIBLE);
			kaitong.setText("保存");
			title.setText("我定制的");
			initEDITData();
			break;
		case R.id.all_text:
			listLayout.setVisibility(View.VISIBLE);
			dingzhiLayout.setVisibility(View.GONE);
			private_custom.setVisibility(View.VISIBLE);
			all_text.setVisibility(View.GONE);
			title.setText("全部");
			// A null key makes onRefresh request the whole feed.
			searchKey = null;
			isShow = IsShow.List;
			refreshLayout.removeAllViews();
			listView.Update();
			break;
		// Toggles between choosing a subscription (sipin) and editing all items (baocun).
		case R.id.edit_button:
			tijiao_layout.setVisibility(View.VISIBLE);
			null_text.setVisibility(View.VISIBLE);
			edit_layout.setVisibility(View.GONE);
			all_text.setVisibility(View.GONE);
			title.setText("定制");
			LogUtil.getInstance().e(isShow);
			if (isShow == IsShow.sipin) { // 编辑我的定制频道
				isShow = IsShow.baocun;
				private_custom.setVisibility(View.GONE);
				// Editing uses allList from the last edit response, so unsubscribed categories
				// appear as chips too.
				keyList = allList;
			} else if (isShow == IsShow.baocun) {
				private_custom.setVisibility(View.VISIBLE);
				isShow = IsShow.sipin;
				// Leaving edit mode reloads from the server. Until the response arrives, the
				// current keyList is redrawn with sipin click handling.
				initEDITData();
			}
			addChildTo(flowLayout);
			break;
		case R.id.kaitong:
			if (PreferenceUtil.getInstance().isLogin()) {
				isShow = IsShow.sipin; // 编辑我的定制频道
				initEDITData();
			} else { // 定制频道
				Intent intent1 = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivityForResult(intent1, 1002);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Reloads the user's edit data, but only from kaitong mode.
	 */
	public void refresh() {
		if (isShow == IsShow.kaitong) {
			initEDITData();
		}
	}

	/**
	 * Same merge as setEDITData, except that keyList becomes all items and isShow is left
	 * unchanged, so the chips keep the handlers of the current mode.
	 */
	private void setEDITData2(String json) {
		if (!TextUtils.isEmpty(json)) {
			Private_cates_edit edit = ParserJson.getInstance()
					.getCatesEditList(json);
			if (edit != null) {
				// 系统分类
				List<Private_cates_ietm> cates = edit.getCates();
				if (cates == null) {
					cates = new ArrayList<Private_cates_ietm>();
				}
				selectedList.clear();
				List<Private_cates_ietm> custom_keys = edit.getCustom_keys();
				for (int i = 0; i < custom_keys.size(); i++) {
					Private_cates_ietm key = edit.getCustom_keys().get(i);
					edit.getCustom_keys().get(i).setMy_type("key");
					// selectedList is rebuilt from the response so the duplicate check in onClick
					// matches the saved tags.
					selectedList.add(key.getTags());
					edit.getCustom_keys().get(i).setName(key.getTags());
					cates.add(edit.getCustom_keys().get(i));
				}
				this.keyList = cates;
				tijiao_layout.setVisibility(View.VISIBLE);
				null_text.setVisibility(View.VISIBLE);
				edit_layout.setVisibility(View.GONE);
				private_custom.setVisibility(View.GONE);
				CacheUtil.getInstance().setData(
						"PrivateFragment_list_cates_EDIT", json);// 编辑我的定制频道
				addChildTo(flowLayout);
			}
		}
	}

	/**
	 * show is true when there is no connection. Outside the list, bannerShown marks the retry banner as
	 * shown. A later call with show false leaves the banner visible until its close icon clears
	 * bannerShown.
	 */
	public void setNetWork(boolean show) {
		if (show) {
			network_text.setVisibility(View.VISIBLE);
			// In List mode the banner only states the failure and has no click action.
			if (isShow == IsShow.List) {
				network_text2.setText("网路连接失败......");
				network_text2.setOnClickListener(null);
			} else {
				bannerShown = true;
				network_text2.setText("网络异常，点击刷新");
				// Outside the list, tapping the banner retries: the category list in kaitong mode,
				// or the edit data otherwise.
				network_text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isShow == IsShow.kaitong) {
							initDINGData();
						} else {
							initEDITData();
						}
					}
				});
			}
		} else {
			if (isShow == IsShow.List) {
				network_text.setVisibility(View.GONE);
			} else {
				// A banner marked as shown stays visible even after the connection returns.
				if (!bannerShown) {
					network_text.setVisibility(View.GONE);
				}
			}
		}
	}
}
