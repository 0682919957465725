/*
 * Shows a quote's comments and lets the user post and like them. Every call is a GET sent through
 * the shared application request manager, with this activity as the callback. onCreate reads the
 * quote id, wires the buttons and loads the list. Each response comes back to onSuccess, which
 * requires retCode "0" and then branches on the request id. A new comment clears the input and
 * reloads the whole list. A like records the tapped row in zanPosition and later writes the
 * returned dig_count into that row. The adapter reads the same comments list, so each change to
 * that list is followed by notifyDataSetChanged.
 */
package com.telverel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telverel.base.BaseActivity;
import com.telverel.base.CApplication;
import com.telverel.bean.Detail_CommentsItem;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.network.RequestUrl;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The comments of the quote given by the "id" extra: each can be liked once, and a new one
 * written at the bottom. Both need a login.
 */
public class YuLuPingListActivity extends BaseActivity implements AppCallback {

	/**
	 * The quote id from the intent, sent as "id" by both the list request and the post request.
	 */
	private String id;
	private List<Detail_CommentsItem> comments = new ArrayList<Detail_CommentsItem>();
	private CommentAdapter adapter;
	private TextView titleText, emptyText;
	private EditText edit;
	/**
	 * Row index of the last like tap; onSuccess uses it, not anything in the response, to find
	 * which comment gets the new count.
	 */
	private int zanPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yulu_ping_list_layout);
		id = getIntent().getStringExtra("id");
		titleText = (TextView) findViewById(R.id.ping_title);
		// The count passed in as "num" is shown until the list loads; then the size of the loaded
		// list replaces it.
		titleText.setText(getString(R.string.yulu_ping_title, getIntent().getStringExtra("num")));
		emptyText = (TextView) findViewById(R.id.ping_empty);
		edit = (EditText) findViewById(R.id.yulu_edit);
		adapter = new CommentAdapter();
		((ListView) findViewById(R.id.ping_list)).setAdapter(adapter);
		findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.yulu_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = edit.getText().toString().trim();
				// The login check comes before the empty check, so a logged-out user is sent to
				// log in even when the box is empty.
				if (!loggedIn()) {
					return;
				}
				if (TextUtils.isEmpty(content)) {
					Utils.toast("评论内容不能为空");
					return;
				}
				HttpParameters parameters = new HttpParameters();
				parameters.add("id", id);
				parameters.add("content", content);
				// The reply arrives in onSuccess under PING_YULU.
				CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.PING_YULU, RequestUrl.YULU_PING,
						parameters, YuLuPingListActivity.this);
			}
		});
		loadComments();
	}

	/**
	 * True when logged in; otherwise opens the phone login.
	 */
	private boolean loggedIn() {
		// A false result also starts the login screen, so callers only need to return.
		if (PreferenceUtil.getInstance().isLogin()) {
			return true;
		}
		startActivity(new Intent(this, LoginPhoneActivity.class));
		return false;
	}

	private void loadComments() {
		HttpParameters parameters = new HttpParameters();
		parameters.add("id", id);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.GET_DETAIL_COMMENTS_ID,
				RequestUrl.YULU_PING_LIST, parameters, this);
	}

	private void zan(int position) {
		if (!loggedIn()) {
			return;
		}
		// Stored before the request goes out so the reply can be matched to this row.
		zanPosition = position;
		HttpParameters parameters = new HttpParameters();
		parameters.add("id", comments.get(position).getId());
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.post_dig_ID, RequestUrl.YULU_PING_ZAN,
				parameters, this);
	}

	@Override
	public void onSuccess(int requestId, Object result) {
		String data = result.toString();
		if (TextUtils.isEmpty(data)) {
			Utils.toast("服务器异常！");
			return;
		}
		JSONObject json;
		try {
			json = new JSONObject(data);
		} catch (Exception e) {
			Utils.toast("获取数据失败！");
			return;
		}
		// Any retCode other than "0" counts as failure. A failed post shows the fixed retry text,
		// and other requests show the server's msg; for example, retCode "1" on a like toasts msg.
		if (!"0".equals(json.optString("retCode"))) {
			Utils.toast(requestId == RequestId.PING_YULU ? "发送失败，请重试" : json.optString("msg"));
			return;
		}
		switch (requestId) {
		case RequestId.GET_DETAIL_COMMENTS_ID:
			List<Detail_CommentsItem> list = ParserJson.getInstance().getDetailComments(data);
			// Clearing first makes a reload replace the rows instead of appending. A null list
			// from the parser leaves the list empty, which shows emptyText and a count of 0.
			comments.clear();
			if (list != null) {
				comments.addAll(list);
			}
			emptyText.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
			titleText.setText(getString(R.string.yulu_ping_title, String.valueOf(comments.size())));
			adapter.notifyDataSetChanged();
			break;
		case RequestId.PING_YULU:
			edit.setText("");
			Utils.toast("评论成功");
			// Reloading makes the list and the title count match the server, including the comment
			// just sent.
			loadComments();
			break;
		case RequestId.post_dig_ID:
			// Only this comment's count changes; the rest of the list is kept as it is.
			comments.get(zanPosition).setDig_count(json.optString("dig_count"));
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int requestId, Throwable exception) {
		// Network failures get their own message; anything else counts as a data failure.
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

	/**
	 * Adapter over the activity's comments list; an item's id is its position.
	 */
	class CommentAdapter extends BaseAdapter {

		public int getCount() {
			return comments.size();
		}

		public Object getItem(int position) {
			return comments.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, but its child views are looked up by id on every bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(YuLuPingListActivity.this).inflate(R.layout.yulu_ping_item, parent,
						false);
			}
			Detail_CommentsItem comment = comments.get(position);
			((TextView) convertView.findViewById(R.id.comment_author)).setText(comment.getComment_author());
			((TextView) convertView.findViewById(R.id.comment_content)).setText(comment.getComment_content());
			((TextView) convertView.findViewById(R.id.comment_date))
					.setText(Utils.getStandardDate(comment.getComment_date()));
			TextView zan = (TextView) convertView.findViewById(R.id.ping_zan);
			zan.setText(getString(R.string.yulu_zan, comment.getDig_count()));
			// A new listener is set on each bind, so a recycled row likes the comment at its
			// current position.
			zan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					zan(position);
				}
			});
			return convertView;
		}
	}
}
