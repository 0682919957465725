/*
 * Shows quotes in a ViewPager, one per page, loaded page by page from the list endpoint into one
 * list that the adapter and all listeners read. Every reply (list pages, likes, comments) comes
 * back to this activity as AppCallback and is told apart by request id. selectedPosition is the
 * shared cursor: the page listener sets it and calls changeStatus, which refreshes the like and
 * comment labels and fetches the next page at the last quote. On start, pages are fetched until
 * the quote with the "id" extra is found or pages run out, then the pager jumps there.
 */
package com.telverel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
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
import com.telverel.utils.XPermissionUtils;
import com.telverel.utils.preference.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * The quotes (语录), one a page, starting at the one given by the "id" extra: each can be liked
 * once, commented on and shared as a picture to one of four platforms.
 */
public class YUluPagerActivity extends BaseActivity implements AppCallback {

	/**
	 * Both arrays are indexed by share target minus one and must keep the same order: 1 WeChat, 2
	 * Moments, 3 Weibo, 4 DingTalk.
	 */
	private static final String[] PLATFORMS = { Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME, Dingding.NAME };
	private static final String[] TERRACES = { "Wechat", "WechatTimeline", "Weibo", "DingTalk" };

	List<YuluItem> list = new ArrayList<YuluItem>();
	/**
	 * Whether the shown quote is liked; set by changeStatus and read by ZanListener to refuse a
	 * second like.
	 */
	boolean isZan;
	int type;
	/**
	 * Index into list of the quote shown; likes, comments, shares and the comment list all use
	 * list.get(selectedPosition), so it must stay below list.size() whenever list is not empty.
	 */
	int selectedPosition;

	/**
	 * page is the number of the last list page requested; isEnd turns true when a page brings
	 * fewer than 10 quotes and stops further requests.
	 */
	private int page = 1;
	private boolean isEnd;
	/**
	 * Id of the quote to open at; kept until a list reply finds it or the pages end, then cleared
	 * so later pages do not move the pager.
	 */
	private String startId;
	private ViewPager pager;
	private QuoteAdapter adapter;
	private TextView zanText, pingListText, reloadText;
	private YUluView yuluView;
	private Dialog editDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yulu_pager_layout);
		yuluView = (YUluView) findViewById(R.id.yulu_view);
		zanText = (TextView) findViewById(R.id.yulu_zan);
		pingListText = (TextView) findViewById(R.id.yulu_ping_list);
		reloadText = (TextView) findViewById(R.id.yulu_reload);
		pager = (ViewPager) findViewById(R.id.yulu_pager);
		adapter = new QuoteAdapter();
		pager.setAdapter(adapter);
		reloadText.setOnClickListener(new ReloadListener(this));
		zanText.setOnClickListener(new ZanListener(this));
		findViewById(R.id.yulu_list).setOnClickListener(new OpenListListener(this));
		findViewById(R.id.yulu_back).setOnClickListener(new FinishListener(this));
		findViewById(R.id.yulu_share_wechat).setOnClickListener(new ShareWechatListener(this));
		findViewById(R.id.yulu_share_moments).setOnClickListener(new ShareMomentsListener(this));
		findViewById(R.id.yulu_share_weibo).setOnClickListener(new ShareWeiboListener(this));
		findViewById(R.id.yulu_share_dingding).setOnClickListener(new ShareDingdingListener(this));
		findViewById(R.id.yulu_ping).setOnClickListener(new PingListener(this));
		pingListText.setOnClickListener(new PingListListener(this));
		pager.setOnPageChangeListener(new PageListener(this));
		startId = getIntent().getStringExtra("id");
		initData();
	}

	/**
	 * Loads the quotes again from the first page.
	 */
	void initData() {
		// Going back to page 1 makes the next reply replace the list, since onSuccess clears it
		// for page 1.
		page = 1;
		isEnd = false;
		reloadText.setVisibility(View.GONE);
		showDialog(1);
		loadPage();
	}

	private void loadPage() {
		HttpParameters parameters = new HttpParameters();
		parameters.add("p", page);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.quotation_LIST_ID, RequestUrl.YULU_LIST,
				parameters, this);
	}

	/**
	 * The reply, with request id ZAN, sets is_zan and zan_num on the quote in onSuccess.
	 */
	void zanYulu() {
		HttpParameters parameters = new HttpParameters();
		parameters.add("id", list.get(selectedPosition).getId());
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.ZAN, RequestUrl.YULU_ZAN, parameters,
				this);
	}

	/**
	 * Shares the shown quote as a picture to target 1 WeChat, 2 Moments, 3 Weibo or 4 DingTalk.
	 */
	void checkPremission(int target) {
		if (list.isEmpty()) {
			return;
		}
		YuluItem item = list.get(selectedPosition);
		// target is 1-based: target 3 picks PLATFORMS[2], SinaWeibo.NAME, and TERRACES[2],
		// "Weibo"; the position goes in as a string.
		yuluView.setShare(this, item, PLATFORMS[target - 1], item.getId(), String.valueOf(selectedPosition),
				TERRACES[target - 1]);
	}

	/**
	 * Opens the comment box for the shown quote, holding content when it is not null.
	 */
	void showEditDialog(String content) {
		// A new dialog is built on each call and kept in editDialog, which a successful comment
		// reply dismisses.
		editDialog = new Dialog(this, R.style.main_menu_dialog);
		View view = LayoutInflater.from(this).inflate(R.layout.yulu_edit_dialog, null);
		final EditText edit = (EditText) view.findViewById(R.id.yulu_edit);
		if (content != null) {
			edit.setText(content);
		}
		view.findViewById(R.id.yulu_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text of only spaces trims to empty and is refused before any request; the quote
				// id is read at tap time.
				String text = edit.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					Utils.toast("评论内容不能为空");
					return;
				}
				HttpParameters parameters = new HttpParameters();
				parameters.add("id", list.get(selectedPosition).getId());
				parameters.add("content", text);
				CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.PING_YULU, RequestUrl.YULU_PING,
						parameters, YUluPagerActivity.this);
			}
		});
		editDialog.setContentView(view);
		editDialog.getWindow().setLayout(CApplication.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		editDialog.show();
	}

	/**
	 * Shows the like and comment counts of the shown quote, and asks for the next page when the
	 * last quote is shown.
	 */
	void changeStatus() {
		if (list.isEmpty()) {
			return;
		}
		YuluItem item = list.get(selectedPosition);
		// Only the exact string "1" counts as liked; any other value, null included, shows the
		// unliked label.
		isZan = "1".equals(item.getIs_zan());
		zanText.setText(getString(isZan ? R.string.yulu_zaned : R.string.yulu_zan, item.getZan_num()));
		pingListText.setText(getString(R.string.yulu_ping_list, item.getTop_comm_count()));
		// Reaching the last loaded quote asks for the next page; e.g. with page 1 of 10 quotes
		// loaded, showing index 9 requests page 2 while isEnd is false.
		if (selectedPosition == list.size() - 1 && !isEnd) {
			page++;
			loadPage();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		XPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onSuccess(int id, Object result) {
		String data = result.toString();
		if (id == RequestId.quotation_LIST_ID) {
			// The dialog from initData is removed before the empty check, so it also goes away on
			// an empty reply.
			removeDialog(1);
		}
		if (TextUtils.isEmpty(data)) {
			Utils.toast("服务器异常！");
			return;
		}
		switch (id) {
		case RequestId.quotation_LIST_ID:
			List<YuluItem> items = ParserJson.getInstance().getYuluItemList(data);
			if (items == null) {
				// A page that fails to parse shows the reload control only when nothing is loaded;
				// otherwise list and isEnd stay as they were.
				if (list.isEmpty()) {
					reloadText.setVisibility(View.VISIBLE);
				}
				return;
			}
			boolean first = page == 1;
			if (first) {
				list.clear();
			}
			list.addAll(items);
			isEnd = items.size() < 10;
			adapter.notifyDataSetChanged();
			// While the start quote is missing and more pages exist, the next page is fetched at
			// once without moving the pager; a start id on page 3 brings pages 1 and 2 back
			// through here.
			if (startId != null && indexOf(startId) < 0 && !isEnd) {
				page++;
				loadPage();
			} else if (first || startId != null) {
				// indexOf(null) is -1, so with no start id, or one never found, the pager goes to
				// index 0.
				selectedPosition = Math.max(0, indexOf(startId));
				startId = null;
				// The page-change listener calls changeStatus when setCurrentItem changes the page.
				if (pager.getCurrentItem() == selectedPosition) {
					changeStatus();
				}
				pager.setCurrentItem(selectedPosition, false);
			}
			break;
		case RequestId.ZAN:
			if (isSuccess(data)) {
				YuluItem item = list.get(selectedPosition);
				item.setIs_zan("1");
				// zan_num is taken from the reply as a string; a missing field gives "".
				item.setZan_num(field(data, "zan_num"));
				changeStatus();
			} else {
				Utils.toast(field(data, "msg"));
			}
			break;
		case RequestId.PING_YULU:
			if (isSuccess(data)) {
				editDialog.dismiss();
				Utils.toast("评论成功");
				YuluItem item = list.get(selectedPosition);
				// The count is kept as a string and raised by one locally; e.g. "4" becomes "5".
				item.setTop_comm_count(String.valueOf(Integer.parseInt(item.getTop_comm_count()) + 1));
				changeStatus();
			} else {
				Utils.toast("发送失败，请重试");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Linear search by quote id; gives -1 when absent, and for a null quoteId, since equals(null)
	 * is false.
	 */
	private int indexOf(String quoteId) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId().equals(quoteId)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A reply counts as a success only when retCode is the string "0"; JSON that fails to parse
	 * gives "" and so failure.
	 */
	private static boolean isSuccess(String data) {
		return "0".equals(field(data, "retCode"));
	}

	private static String field(String data, String name) {
		try {
			// optString gives "" for a missing field, and the catch turns bad JSON into "" too, so
			// callers get neither null nor an exception.
			return new JSONObject(data).optString(name);
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public void onException(int id, Throwable exception) {
		// Only a failed list request removes the dialog and, with nothing loaded, offers reload;
		// failed likes and comments just show the toast.
		if (id == RequestId.quotation_LIST_ID) {
			removeDialog(1);
			if (list.isEmpty()) {
				reloadText.setVisibility(View.VISIBLE);
			}
		}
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

	class QuoteAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page, so a list cleared and
			// refilled on reload shows the new quotes.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			YuluItem item = list.get(position);
			View view = LayoutInflater.from(YUluPagerActivity.this).inflate(R.layout.yulu_pager_item, container, false);
			((TextView) view.findViewById(R.id.yulu_item_content)).setText(item.getContent());
			((TextView) view.findViewById(R.id.yulu_item_name)).setText(item.getName());
			((TextView) view.findViewById(R.id.yulu_item_position)).setText(item.getPosition());
			((TextView) view.findViewById(R.id.yulu_item_date)).setText(item.getAdd_time().split(" ")[0]);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@NBSInstrumented
	static class ReloadListener implements View.OnClickListener {
		private final YUluPagerActivity activity;

		ReloadListener(YUluPagerActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			// The NBSEventTraceEngine enter and exit calls bracket each click and page change in
			// these listeners.
			NBSEventTraceEngine.onClickEventEnter(v, this);
			activity.initData();
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * Extends NoDoubleClickListener and acts in onNoDoubleClick: a like is sent only when quotes
	 * exist and the shown one is not liked yet.
	 */
	static class ZanListener extends NoDoubleClickListener {
		ZanListener(YUluPagerActivity activity) {
			this.activity = activity;
		}

		private final YUluPagerActivity activity;

		protected void onNoDoubleClick(View v) {
			if(activity.list.size() > 0) {
				if(!activity.isZan) {
					activity.zanYulu();
				} else {
					Utils.toast("已经点过赞啦！");
				}
			}

		}
	}

	@NBSInstrumented
	static class OpenListListener implements View.OnClickListener {
		private final YUluPagerActivity activity;

		OpenListListener(YUluPagerActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			Intent intent = new Intent(activity, YUluListActivity.class);
			activity.startActivity(intent);
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	@NBSInstrumented
	static class FinishListener implements View.OnClickListener {
		private final YUluPagerActivity activity;

		FinishListener(YUluPagerActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			activity.finish();
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	@NBSInstrumented
	static class ShareWechatListener implements View.OnClickListener {
		private final YUluPagerActivity activity;

		ShareWechatListener(YUluPagerActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			activity.type = 1;
			activity.checkPremission(1);
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	@NBSInstrumented
	static class ShareMomentsListener implements View.OnClickListener {
		private final YUluPagerActivity activity;

		ShareMomentsListener(YUluPagerActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			activity.type = 2;
			activity.checkPremission(2);
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	@NBSInstrumented
	static class ShareWeiboListener implements View.OnClickListener {
		private final YUluPagerActivity activity;

		ShareWeiboListener(YUluPagerActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			activity.type = 3;
			activity.checkPremission(3);
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	@NBSInstrumented
	static class ShareDingdingListener implements View.OnClickListener {
		private final YUluPagerActivity activity;

		ShareDingdingListener(YUluPagerActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			activity.type = 4;
			activity.checkPremission(4);
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	@NBSInstrumented
	static class PingListener implements View.OnClickListener {
		private final YUluPagerActivity activity;

		PingListener(YUluPagerActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			if(activity.list.size() > 0) {
				// A logged-out user is sent to the phone login instead; a logged-in user gets an
				// empty comment box.
				if(PreferenceUtil.getInstance().isLogin()) {
					activity.showEditDialog(null);
				} else {
					Intent intent = new Intent(activity, LoginPhoneActivity.class);
					activity.startActivity(intent);
				}
			}

			NBSEventTraceEngine.onClickEventExit();
		}
	}

	@NBSInstrumented
	static class PingListListener implements View.OnClickListener {
		private final YUluPagerActivity activity;

		PingListListener(YUluPagerActivity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			if(activity.list.size() > 0) {
				Intent intent = new Intent(activity, YuLuPingListActivity.class);
				intent.putExtra("id", activity.list.get(activity.selectedPosition).getId());
				intent.putExtra("position", activity.selectedPosition);
				intent.putExtra("num", activity.list.get(activity.selectedPosition).getTop_comm_count());
				activity.startActivity(intent);
			}

			NBSEventTraceEngine.onClickEventExit();
		}
	}

	@NBSInstrumented
	static class PageListener implements ViewPager.OnPageChangeListener {
		private final YUluPagerActivity activity;

		PageListener(YUluPagerActivity activity) {
			this.activity = activity;
		}

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			NBSEventTraceEngine.onPageSelectedEnter(position, this);
			// selectedPosition is set before changeStatus, which reads it.
			activity.selectedPosition = position;
			activity.changeStatus();
			NBSEventTraceEngine.onPageSelectedExit();
		}
	}
}
