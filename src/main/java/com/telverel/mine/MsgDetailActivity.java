package com.telverel.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telverel.R;
import com.telverel.base.BaseActivity;
import com.telverel.base.CApplication;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.RequestId;
import com.telverel.network.RequestUrl;

/**
 * One message of the message list: sender ("title" extra), time ("time") and text ("content").
 * The list has already counted it as read; opening it tells the server too (user/rdmsg with the
 * "id" extra), so the next list shows it read.
 */
public class MsgDetailActivity extends BaseActivity implements AppCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_detail_layout);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.from_text)).setText(getIntent().getStringExtra("title"));
		((TextView) findViewById(R.id.time_text)).setText(getIntent().getStringExtra("time"));
		((TextView) findViewById(R.id.content_text)).setText(getIntent().getStringExtra("content"));

		// Without an id nothing is sent. The message still shows, but the server does not mark it
		// read.
		String id = getIntent().getStringExtra("id");
		if (!TextUtils.isEmpty(id)) {
			HttpParameters parameters = new HttpParameters();
			parameters.add("id", id);
			CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.RDMSG_ID,
					RequestUrl.TONGZHI_DETAIL, parameters, this);
		}
	}

	/**
	 * Always valid, so the rdmsg reply is delivered even after the screen has closed. Both
	 * handlers ignore it.
	 */
	@Override
	public boolean isValidate() {
		return true;
	}

	/** The reply changes nothing on this screen. */
	@Override
	public void onSuccess(int id, Object result) {
	}

	/**
	 * A failed mark-as-read only loses the server-side read state. The message is already on
	 * screen.
	 */
	@Override
	public void onException(int id, Throwable throwable) {
	}
}
