/*
 * Shows one article, loaded on create by a GET to ACTICAL_DETAILS with the id extra; that one
 * answer carries the post, its previous and next posts, related posts and comments. Each request
 * gets its own RequestId, and onSuccess dispatches on it. The detail answer fills the views and
 * sets post and isFav, which share, favourite and the favourite toggle answer then rely on. Once a
 * comment is accepted, a separate comment-list request redraws the comment rows. The previous,
 * next and related rows each open another DetailActivity for their own article id.
 */
package com.telverel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telverel.Dialog.MSDialog;
import com.telverel.base.BaseActivity;
import com.telverel.base.CApplication;
import com.telverel.bean.Detail_CommentsItem;
import com.telverel.bean.Detail_DoUlike;
import com.telverel.bean.Detail_news_Item;
import com.telverel.bean.DetailItem;
import com.telverel.bean.DoUlikeItem;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.network.RequestUrl;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.PreferenceUtil;
import com.telverel.view.DetialWebView;

import java.util.List;

import org.json.JSONObject;

/**
 * Article detail: the article given by the "id" extra with its previous and next articles,
 * related articles and comments; it can be favourited, commented on and shared. The read count
 * it loads goes back to the list through CApplication.num.
 */
public class DetailActivity extends BaseActivity implements AppCallback {

	/**
	 * Endpoint for adding and removing favourites; requests carry m=user and the action in a.
	 */
	private static final String FAV_URL = "http://www.newsfeed.example/appv2.php?";

	private String id;
	/**
	 * The loaded post. It is null until the detail answer parses, and share does nothing while it
	 * is null.
	 */
	private Detail_news_Item post;
	/**
	 * Whether the article is in the user's favourites. It is set from the post's is_fav, flipped
	 * on each accepted favourite answer, and decides whether favourite adds or removes.
	 */
	private boolean isFav;

	private TextView titleText, infoText, favText, noCommentText;
	private DetialWebView bodyView;
	private LinearLayout relatedLayout, commentsLayout;
	private EditText commentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_layout);
		id = getIntent().getStringExtra("id");
		titleText = (TextView) findViewById(R.id.detail_title);
		infoText = (TextView) findViewById(R.id.detail_info);
		bodyView = (DetialWebView) findViewById(R.id.detail_body);
		relatedLayout = (LinearLayout) findViewById(R.id.detail_related);
		commentsLayout = (LinearLayout) findViewById(R.id.detail_comments);
		noCommentText = (TextView) findViewById(R.id.detail_no_comment);
		commentEdit = (EditText) findViewById(R.id.detail_comment_edit);
		favText = (TextView) findViewById(R.id.detail_fav);
		findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		favText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				favourite();
			}
		});
		findViewById(R.id.detail_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		findViewById(R.id.detail_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendComment();
			}
		});
		// Only this first request shows the loading dialog. onSuccess and onException remove it
		// only for GET_DETAIL_ID, so the other requests run without it.
		showDialog(1);
		HttpParameters parameters = new HttpParameters();
		parameters.add("id", id);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.GET_DETAIL_ID,
				RequestUrl.ACTICAL_DETAILS, parameters, this);
	}

	private void favourite() {
		if (!PreferenceUtil.getInstance().isLogin()) {
			Utils.toast("请先登录");
			return;
		}
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "user");
		// Removal is a POST with the id under ids[0]; adding is a GET with a plain id parameter.
		// Both answers come back as GET_DETAIL_FAV_ID, and the flag changes only once the server
		// accepts.
		if (isFav) {
			parameters.add("a", "rmfav");
			parameters.addHeader("ids[0]", id);
			CApplication.getInstance().request(HttpManager.HttpType.POST, RequestId.GET_DETAIL_FAV_ID, FAV_URL,
					parameters, this);
		} else {
			parameters.add("a", "addfav");
			parameters.add("id", id);
			CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.GET_DETAIL_FAV_ID, FAV_URL,
					parameters, this);
		}
	}

	private void share() {
		if (post == null) {
			return;
		}
		MSDialog dialog = new MSDialog(this);
		// Passes title, excerpt, thumbnail and share link, tagged "article" with its id and the
		// position extra from the opener, which is null if that extra was not passed.
		dialog.setShare(post.getPost_title(), post.getPost_excerpt(), post.getPost_thumbnail(), post.getShare_url(),
				"article", id, getIntent().getStringExtra("position"));
		dialog.show();
	}

	private void sendComment() {
		String content = commentEdit.getText().toString().trim();
		// Login is checked before content, so a logged-out user sees the login hint even with an
		// empty box.
		if (!PreferenceUtil.getInstance().isLogin()) {
			Utils.toast("请先登录");
		} else if (TextUtils.isEmpty(content)) {
			Utils.toast("评论内容不能为空");
		} else {
			HttpParameters parameters = new HttpParameters();
			parameters.add("id", id);
			parameters.add("content", content);
			CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.SEND_COMMENT_ID,
					RequestUrl.YULU_PING, parameters, this);
		}
	}

	private void loadComments() {
		HttpParameters parameters = new HttpParameters();
		parameters.add("id", id);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.GET_DETAIL_COMMENTS_ID,
				RequestUrl.YULU_PING_LIST, parameters, this);
	}

	private void showDetail(DetailItem item) {
		post = item.getThePost();
		titleText.setText(post.getPost_title());
		// The info line joins source, standard date and read count with two spaces; for example,
		// 120 hits ends the line with "120次阅读".
		infoText.setText(post.getSource_name() + "  " + Utils.getStandardDate(post.getPost_date()) + "  "
				+ post.getHits_count() + "次阅读");
		bodyView.setText(post.getPost_content());
		CApplication.num = post.getHits_count();
		// Only the string "1" counts as favourited; any other value, or null, means not
		// favourited.
		isFav = "1".equals(post.getIs_fav());
		favText.setText(isFav ? R.string.detail_faved : R.string.detail_fav);
		// A missing previous or next post hides its row. Otherwise the label resource is used as a
		// format that receives the title.
		showLink(R.id.detail_pre, R.string.detail_pre, item.getPrePost());
		showLink(R.id.detail_next, R.string.detail_next, item.getNextPost());
		// The old rows are cleared first so that a second detail answer does not add its rows
		// twice.
		relatedLayout.removeAllViews();
		if (item.getDoUlike() != null) {
			for (DoUlikeItem related : item.getDoUlike()) {
				TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.detail_related_item,
						relatedLayout, false);
				view.setText(related.getPost_title());
				openOnClick(view, related.getID());
				relatedLayout.addView(view);
			}
		}
	}

	private void showLink(int viewId, int label, Detail_DoUlike other) {
		TextView view = (TextView) findViewById(viewId);
		if (other == null) {
			view.setVisibility(View.GONE);
			return;
		}
		view.setVisibility(View.VISIBLE);
		view.setText(getString(label, other.getPost_title()));
		openOnClick(view, other.getID());
	}

	private void openOnClick(View view, final String articleId) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DetailActivity.this, DetailActivity.class);
				intent.putExtra("id", articleId);
				startActivity(intent);
			}
		});
	}

	private void showComments(List<Detail_CommentsItem> comments) {
		commentsLayout.removeAllViews();
		// The old rows are removed in every case. A null or empty list shows the no-comment text.
		noCommentText.setVisibility(comments == null || comments.isEmpty() ? View.VISIBLE : View.GONE);
		if (comments == null) {
			return;
		}
		for (Detail_CommentsItem comment : comments) {
			View view = LayoutInflater.from(this).inflate(R.layout.detail_comment_item, commentsLayout, false);
			((TextView) view.findViewById(R.id.comment_author)).setText(comment.getComment_author());
			((TextView) view.findViewById(R.id.comment_content)).setText(comment.getComment_content());
			((TextView) view.findViewById(R.id.comment_date)).setText(Utils.getStandardDate(comment.getComment_date()));
			commentsLayout.addView(view);
		}
	}

	@Override
	public void onSuccess(int id, Object result) {
		String data = result.toString();
		if (id == RequestId.GET_DETAIL_ID) {
			// The dialog is removed before the empty check, so it does not stay up after an empty
			// answer.
			removeDialog(1);
		}
		if (TextUtils.isEmpty(data)) {
			Utils.toast("服务器异常！");
			return;
		}
		switch (id) {
		case RequestId.GET_DETAIL_ID:
			DetailItem item = ParserJson.getInstance().getDetail(data);
			if (item == null || item.getThePost() == null) {
				Utils.toast("获取数据失败！");
				return;
			}
			showDetail(item);
			// Comments are parsed from the same answer as the post.
			showComments(ParserJson.getInstance().getDetailComments(data));
			break;
		case RequestId.GET_DETAIL_COMMENTS_ID:
			List<Detail_CommentsItem> comments = ParserJson.getInstance().getDetailComments(data);
			// On a reload, a null parse keeps the rows already shown, whereas on the first load a
			// null list shows the no-comment text.
			if (comments != null) {
				showComments(comments);
			}
			break;
		case RequestId.GET_DETAIL_FAV_ID:
			if (isSuccess(data)) {
				// The flip relies on isFav still holding the state the request was built from. An
				// answer that is not accepted changes nothing and shows no message.
				isFav = !isFav;
				favText.setText(isFav ? R.string.detail_faved : R.string.detail_fav);
				Utils.toast(isFav ? "收藏成功" : "已取消收藏");
			}
			break;
		case RequestId.SEND_COMMENT_ID:
			if (isSuccess(data)) {
				commentEdit.setText("");
				Utils.toast("评论成功");
				// The new comment appears only through this fresh list request.
				loadComments();
			} else {
				Utils.toast("发送失败，请重试");
			}
			break;
		default:
			break;
		}
	}

	private static boolean isSuccess(String data) {
		try {
			// A response counts as accepted only when it parses as JSON and its retCode reads as
			// "0"; malformed JSON or a missing retCode returns false.
			return "0".equals(new JSONObject(data).getString("retCode"));
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void onException(int id, Throwable exception) {
		if (id == RequestId.GET_DETAIL_ID) {
			removeDialog(1);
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
}
