/*
 * Loads an event by its id extra from ACTIVITY_DETAILS, fills the screen from the parsed
 * HUOdongitem, and keeps that item for sharing. Signing up opens a HuodongDialog, and its
 * completed form is sent to ACTIVITY_BAOMING with the event id. Both requests answer in onSuccess,
 * told apart by their RequestId. The dialog field holds the latest sign-up dialog so that the
 * sign-up answer can close it.
 */
package com.telverel;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telverel.Dialog.HuodongDialog;
import com.telverel.Dialog.MSDialog;
import com.telverel.base.BaseActivity;
import com.telverel.base.CApplication;
import com.telverel.fragment.HUOdongitem;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestId;
import com.telverel.network.RequestUrl;
import com.telverel.utils.Utils;

/**
 * An event (活动) given by the "id" extra: its picture, time, place, tags, sign-up tips and
 * content, with sign-up and sharing.
 */
public class HuodongDetailActivity extends BaseActivity implements AppCallback {

	private String id;
	/**
	 * Null until the detail answer parses; the share button does nothing before then.
	 */
	private HUOdongitem item;
	/**
	 * Replaced on each tap of the sign-up button; the sign-up answer closes whichever dialog is
	 * current.
	 */
	private HuodongDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_detail_layout);
		id = getIntent().getStringExtra("id");
		findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.huodong_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item != null) {
					MSDialog share = new MSDialog(HuodongDetailActivity.this);
					share.setShare(item.getActivity_title(), item.getSignup_tips(), item.getShare_pic(),
							item.getShare_url(), "huodong", id, getIntent().getStringExtra("location"));
					share.show();
				}
			}
		});
		findViewById(R.id.huodong_signup).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog = new HuodongDialog(HuodongDetailActivity.this, new HuodongDialog.UpListener() {
					@Override
					public void onComplete(String name, String phone, String company, String job) {
						HttpParameters parameters = new HttpParameters();
						parameters.add("id", id);
						parameters.add("name", name);
						parameters.add("phone", phone);
						parameters.add("company", company);
						parameters.add("job", job);
						// Name, phone, company and job are sent exactly as the dialog gives them,
						// with no checks here.
						CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.GET_act_signup_ID,
								RequestUrl.ACTIVITY_BAOMING, parameters, HuodongDetailActivity.this);
					}
				});
				dialog.show();
			}
		});
		showDialog(1);
		HttpParameters parameters = new HttpParameters();
		parameters.add("id", id);
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.GET_activity_DETAIL_ID,
				RequestUrl.ACTIVITY_DETAILS, parameters, this);
	}

	private void show(HUOdongitem item) {
		this.item = item;
		CApplication.setImage((ImageView) findViewById(R.id.huodong_image), item.getActivity_thumbnail());
		setText(R.id.huodong_title, item.getActivity_title());
		// Time and place are formatted through string resources: the start and end times into one,
		// the locale into the other.
		setText(R.id.huodong_time, getString(R.string.huodong_time, item.getStart_time(), item.getEnd_time()));
		setText(R.id.huodong_locale, getString(R.string.huodong_locale, item.getActivity_locale()));
		setText(R.id.huodong_tags, item.getActivity_tags());
		setText(R.id.huodong_tips, item.getSignup_tips());
		((TextView) findViewById(R.id.huodong_content)).setText(Html.fromHtml(item.getActivity_content()));
	}

	/**
	 * Sets the text, then hides the view when the text is null or empty so a missing field leaves
	 * no blank row.
	 */
	private void setText(int viewId, String text) {
		TextView view = (TextView) findViewById(viewId);
		view.setText(text);
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onSuccess(int requestId, Object result) {
		String data = result.toString();
		switch (requestId) {
		case RequestId.GET_activity_DETAIL_ID:
			// Only the detail request carries the loading dialog.
			removeDialog(1);
			HUOdongitem detail = ParserJson.getInstance().getHUOdongitem(data);
			if (TextUtils.isEmpty(data)) {
				Utils.toast("服务器异常！");
			} else if (detail == null) {
				Utils.toast("获取数据失败！");
			} else {
				show(detail);
			}
			break;
		case RequestId.GET_act_signup_ID:
			String message = ParserJson.getInstance().getSignup(data);
			Utils.toast(message);
			// The dialog closes only when the parsed message equals the exact success text. Any
			// other message is shown and the dialog stays open for another try.
			if ("报名成功！".equals(message)) {
				dialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int requestId, Throwable exception) {
		if (requestId == RequestId.GET_activity_DETAIL_ID) {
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
