package com.telverel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telverel.adapter.RongziAdapter;
import com.telverel.base.BaseActivity;
import com.telverel.base.CApplication;
import com.telverel.bean.WeeklyItem;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.NetWorkException;
import com.telverel.network.ParserJson;
import com.telverel.network.RequestUrl;
import com.telverel.utils.Utils;
import com.telverel.view.calendar.CustomDate;

import java.util.ArrayList;
import java.util.List;

/**
 * The financing events of one day, opened from a marked day of the calendar (extra "date", a
 * CustomDate). The arrows step one day back or forward (not past today) and load that day.
 */
public class RongziActivity extends BaseActivity {

	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/** The day shown; the step listeners change it in place and call initData. */
	CustomDate date;
	/** Today: the last day one can step to. */
	CustomDate maxdate;

	private TextView dateText, emptyText;
	private ListView listView;
	private RongziAdapter adapter;
	List<WeeklyItem> list = new ArrayList<WeeklyItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rongzi_layout);
		date = (CustomDate) getIntent().getSerializableExtra("date");
		maxdate = new CustomDate();
		if (date == null) {
			date = new CustomDate();
		}
		findViewById(R.id.rongzi_back).setOnClickListener(new RongziFinishListener(this));
		findViewById(R.id.rongzi_pre).setOnClickListener(new RongziLoadDateListener(this));
		findViewById(R.id.rongzi_next).setOnClickListener(new RongziNextDateListener(this));
		dateText = (TextView) findViewById(R.id.rongzi_date);
		emptyText = (TextView) findViewById(R.id.rongzi_empty);
		listView = (ListView) findViewById(R.id.rongzi_list);
		adapter = new RongziAdapter(this, true);
		listView.setAdapter(adapter);
		initData();
	}

	/** Shows the day of date and asks the server for its events. */
	void initData() {
		final String day = date.toString();
		// WEEK is indexed by getWeekDay() - 1, so getWeekDay must run from 1 (Sunday) to 7
		// (Saturday); any other value throws ArrayIndexOutOfBoundsException.
		dateText.setText(date.getYear() + "年" + date.getMonth() + "月" + date.getDay() + "日  " + WEEK[date.getWeekDay() - 1]);
		showDialog(1);
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "invest");
		parameters.add("a", "datelist");
		parameters.add("event_date", day);
		// Each request answers for its own day: a reply that comes after a further step is dropped.
		CApplication.getInstance().request(HttpManager.HttpType.GET, 1007, RequestUrl.HOTS_URL, parameters, new AppCallback() {
			@Override
			public void onSuccess(int id, Object result) {
				// A stale reply returns before removeDialog, so the loading dialog stays up until
				// the reply for the current day removes it.
				if (!day.equals(date.toString())) {
					return;
				}
				removeDialog(1);
				// An empty reply only adds a toast and still falls through; the parsed result, or
				// an empty list, replaces the previous day's items.
				if (TextUtils.isEmpty(result.toString())) {
					Utils.toast("服务器异常！");
				}
				List<WeeklyItem> items = ParserJson.getInstance().getRongziList(result.toString());
				show(items == null ? new ArrayList<WeeklyItem>() : items);
			}

			@Override
			public void onException(int id, Throwable exception) {
				if (!day.equals(date.toString())) {
					return;
				}
				removeDialog(1);
				// On failure the list is emptied so the previous day's events are not shown under
				// the new date.
				show(new ArrayList<WeeklyItem>());
				Utils.toast(exception instanceof NetWorkException ? "网络连接失败，请检查网络设置！" : "获取数据失败！");
			}

			@Override
			public boolean isValidate() {
				// The request counts as wanted only while the activity is not finishing.
				return !isFinishing();
			}
		});
	}

	/**
	 * show replaces the list rather than adding to it; an empty list shows emptyText and hides the
	 * list view.
	 */
	private void show(List<WeeklyItem> items) {
		list = items;
		adapter.setData(list);
		emptyText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		listView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
	}
}
