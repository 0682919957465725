/*
 * Fills search result rows from ZhuanjiItem records, recycling inflated zhuanji_list_search rows
 * through a ViewHolder. Each bind picks the text color from HaveReadUtil's read state, loads the
 * square picture when one exists, and sets the subscribe button's drawable from is_check.
 * Subscribe clicks go to an optional MainZhuanjiClickListener with the row position. A row click
 * marks the subject read, records the position in CApplication and opens ZhuanjiDetailActivity,
 * then refreshes the list so the read color shows.
 */
package com.telverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telverel.NoDoubleClickListener;
import com.telverel.R;
import com.telverel.ZhuanjiDetailActivity;
import com.telverel.base.CApplication;
import com.telverel.bean.ZhuanjiItem;
import com.telverel.network.AppCallback;
import com.telverel.utils.preference.HaveReadUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

public class SearchMainzhuanjiAdapter extends BaseAdapter implements AppCallback {
	private Context context;
	/**
	 * When this is "1", opening a detail also sends an analytics track event. Other values skip
	 * the event.
	 */
	private String type;
	private List<ZhuanjiItem> list = new ArrayList<>();
	private MainZhuanjiClickListener mainZhuanjiClickListener;

	public SearchMainzhuanjiAdapter(Context context, String type) {
		this.context = context;
		this.type = type;
	}

	/**
	 * A null list keeps the current rows; an empty one clears them.
	 */
	public void setData(List<ZhuanjiItem> list) {
		if (list != null) {
			this.list = list;
		}
		notifyDataSetChanged();
	}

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

	/**
	 * Inflates and looks up the views only for a new row. A recycled row reuses the holder from
	 * its tag, and every visible state is set again below.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.zhuanji_list_search, null);
			holder.dingyue = (TextView) convertView.findViewById(R.id.guanzhu);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.jianjie = (TextView) convertView.findViewById(R.id.jianjie);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ZhuanjiItem item = list.get(position);

		// The read color is chosen from the item id on every bind, which is why the row click ends
		// with notifyDataSetChanged.
		if (HaveReadUtil.getInstance().isSubjectRead(item.getId())) {
			holder.jianjie.setTextColor(context.getResources().getColor(R.color.have_read));
		} else {
			holder.jianjie.setTextColor(context.getResources().getColor(R.color.black));
		}
		holder.jianjie.setText(item.getSub_title());
		holder.title.setText(item.getSub_desc());
		// A null or empty picture URL hides the image. Otherwise the image is made visible again,
		// since a recycled row may have hidden it.
		if (TextUtils.isEmpty(item.getSub_pic_square())) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			CApplication.setImage(holder.image, item.getSub_pic_square());
		}
		// is_check "1" shows the delete_gz background. Anything else, including null or empty,
		// shows add_gz.
		if (!TextUtils.isEmpty(list.get(position).getIs_check()) && list.get(position).getIs_check().equals("1")) {
			holder.dingyue.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.delete_gz));
		} else {
			holder.dingyue.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.add_gz));
		}
		// The subscribe click forwards the view and position only, and the listener decides what
		// to do. Nothing happens while no listener is set.
		holder.dingyue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (mainZhuanjiClickListener != null) {
					mainZhuanjiClickListener.mainZhuanjiClick(v, position);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		convertView.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Marks the subject read before leaving, so the list redraws this row in the read
				// color.
				HaveReadUtil.getInstance().setSubjectRead(item.getId());

				if (type.equals("1")) {
					ZhugeSDK.getInstance().track(context, "查看话题详情");
				}
				Intent intent = new Intent(context, ZhuanjiDetailActivity.class);
				intent.putExtra("id", item.getId());
				intent.putExtra("module", "zixun");
				intent.putExtra("part_type", "zhuti");
				intent.putExtra("location", position + "");
				context.startActivity(intent);
				// The shared static position and the "zhuanji" tag record which row opened the
				// detail page.
				CApplication.position = position;
				CApplication.tag = "zhuanji";
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@Override
	public void onSuccess(int id, Object result) {
	}

	@Override
	public void onException(int id, Throwable throwable) {
	}

	@Override
	public boolean isValidate() {
		return true;
	}

	public void setMainZhuanjiClickListener(MainZhuanjiClickListener listener) {
		this.mainZhuanjiClickListener = listener;
	}

	public interface MainZhuanjiClickListener {
		public void mainZhuanjiClick(View view, int position);
	}

	public class ViewHolder {
		public TextView title;
		public TextView dingyue;
		public TextView jianjie;
		public ImageView image;
	}
}
