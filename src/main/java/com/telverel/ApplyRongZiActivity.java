/*
 * Runs a financing report form in two requests to the same HOTS_URL endpoint. On create, a GET
 * with a=apply_form fetches the pick lists and the account's mobile, which fill the three
 * spinners. Later, send checks the fields and POSTs them with a=apply. Both answers come back
 * through onSuccess or onException, told apart by the FORM and SEND request ids. The loaded form
 * is kept in bean, and send will not go on until it is set.
 */
package com.telverel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.telverel.base.BaseActivity;
import com.telverel.base.CApplication;
import com.telverel.bean.ApplayRongZiBean;
import com.telverel.bean.HangYeItem;
import com.telverel.bean.MoneyItem;
import com.telverel.bean.StateItem;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestUrl;
import com.telverel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The form that reports a financing to the editors (logged-in readers, from the 融资报 header):
 * company, industry, stage and amount (pick lists from the server), investors, contact, mobile
 * (filled in from the account) and a short description. A report the server takes opens
 * ApplySuccessActivity.
 */
public class ApplyRongZiActivity extends BaseActivity implements AppCallback {

	/**
	 * Request ids passed to request and compared in onSuccess and onException to tell the form
	 * load from the submission, so the two values must differ.
	 */
	static final int FORM = 3021, SEND = 3022;

	/**
	 * The parsed form. It is null until the FORM answer parses, and send takes that null to mean
	 * the pick lists are not ready.
	 */
	ApplayRongZiBean bean;
	private EditText company, investor, name, mobile, desc;
	private Spinner category, state, money;
	private View submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_rongzi_layout);
		company = (EditText) findViewById(R.id.apply_company);
		investor = (EditText) findViewById(R.id.apply_investor);
		name = (EditText) findViewById(R.id.apply_name);
		mobile = (EditText) findViewById(R.id.apply_mobile);
		desc = (EditText) findViewById(R.id.apply_desc);
		category = (Spinner) findViewById(R.id.apply_category);
		state = (Spinner) findViewById(R.id.apply_state);
		money = (Spinner) findViewById(R.id.apply_money);
		findViewById(R.id.apply_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit = findViewById(R.id.apply_submit);
		submit.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View v) {
				send();
			}
		});
		// The form request starts at once. Until it answers, the spinners have no adapter, so send
		// stops at its bean check first.
		loadForm();
	}

	/** Asks for the pick lists and the account's mobile. */
	private void loadForm() {
		showDialog(1);
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "invest");
		parameters.add("a", "apply_form");
		CApplication.getInstance().request(HttpManager.HttpType.GET, FORM, RequestUrl.HOTS_URL, parameters, this);
	}

	private static <T> ArrayAdapter<T> options(android.content.Context context, List<T> items) {
		// A null list from the parsed form becomes an empty adapter, which leaves the spinner with
		// no selection so the null-selection check in send catches it.
		ArrayAdapter<T> adapter = new ArrayAdapter<T>(context, android.R.layout.simple_spinner_item,
				items == null ? new ArrayList<T>() : items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	private void fill(ApplayRongZiBean form) {
		bean = form;
		category.setAdapter(options(this, form.getCategory_name()));
		state.setAdapter(options(this, form.getState()));
		money.setAdapter(options(this, form.getMoney()));
		// Only an empty mobile field is filled, so a number the user typed before the form
		// arrived, or before a reload from send, is kept.
		if (TextUtils.isEmpty(mobile.getText()) && !TextUtils.isEmpty(form.getUser_mobile())) {
			mobile.setText(form.getUser_mobile());
		}
	}

	private static String text(EditText edit) {
		return edit.getText().toString().trim();
	}

	/** Checks the form and sends it. */
	void send() {
		// With no form yet, the form request is sent again and this click is dropped; the user
		// must tap submit again once it loads.
		if (bean == null) {
			Utils.toast("表单还没有加载，请稍候");
			loadForm();
			return;
		}
		if (text(company).length() == 0) {
			Utils.toast("请填写公司名称");
			return;
		}
		if (category.getSelectedItem() == null || state.getSelectedItem() == null || money.getSelectedItem() == null) {
			Utils.toast("请选择行业、轮次和金额");
			return;
		}
		if (text(name).length() == 0) {
			Utils.toast("请填写联系人");
			return;
		}
		if (!Utils.isMobileNum(text(mobile))) {
			Utils.toast("请输入正确的手机号");
			return;
		}
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "invest");
		parameters.add("a", "apply");
		parameters.addHeader("company", text(company));
		// The casts rely on each spinner holding the item type of the list fill gave it:
		// HangYeItem for category, StateItem for state and MoneyItem for money. The server gets
		// the item ids, not the labels shown.
		parameters.addHeader("category", ((HangYeItem) category.getSelectedItem()).getId());
		parameters.addHeader("state", ((StateItem) state.getSelectedItem()).getId());
		parameters.addHeader("money", ((MoneyItem) money.getSelectedItem()).getId());
		parameters.addHeader("investor", text(investor));
		parameters.addHeader("name", text(name));
		parameters.addHeader("mobile", text(mobile));
		parameters.addHeader("desc", text(desc));
		// The button stays disabled until onSuccess or onException for SEND turns it back on, so a
		// second report cannot go out while one is pending.
		submit.setEnabled(false);
		showDialog(1);
		CApplication.getInstance().request(HttpManager.HttpType.POST, SEND, RequestUrl.HOTS_URL, parameters, this);
	}

	@Override
	public void onSuccess(int id, Object result) {
		removeDialog(1);
		// A null result is handled as an empty body.
		String body = result == null ? "" : result.toString();
		if (TextUtils.isEmpty(body)) {
			Utils.toast("服务器异常！");
		}
		switch (id) {
		case FORM:
			ApplayRongZiBean form = ParserJson.getInstance().getRongZiItem(body);
			if (form != null) {
				fill(form);
			} else {
				Utils.toast("获取数据失败！");
			}
			break;
		case SEND:
			submit.setEnabled(true);
			String code = null, msg = null;
			try {
				JSONObject json = new JSONObject(body);
				// Any parse failure leaves code null, which falls through to the failure toast
				// below.
				code = json.optString("retCode");
				msg = json.optString("msg", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only a retCode of "0" counts as accepted. finish removes this form, so back from the
			// success screen does not return to it.
			if ("0".equals(code)) {
				startActivity(new Intent(this, ApplySuccessActivity.class));
				finish();
			} else {
				// The server's msg, when present, is appended to the failure text.
				Utils.toast(TextUtils.isEmpty(msg) ? "提交失败，请重试" : "提交失败：" + msg);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int id, Throwable exception) {
		removeDialog(1);
		// The button is re-enabled only after a failed submission; a failed form load leaves it as
		// it was.
		if (id == SEND) {
			submit.setEnabled(true);
		}
		Utils.toast(exception instanceof NetWorkException ? "网络连接失败，请检查网络设置！" : "获取数据失败！");
	}

	@Override
	public boolean isValidate() {
		// Reports false once the activity is finishing.
		return !isFinishing();
	}
}
