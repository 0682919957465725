/*
 * Binds subject entries to grid cards that show the name, description, read count, article count,
 * an optional logo and a subscribe icon. A tap on the icon passes the item position to the
 * registered ZhuanjiClickLitener, and a tap elsewhere on the card opens ZhuanjiDetailActivity with
 * the entry id. The adapter holds the caller's list rather than a copy, so the owner can change it
 * and then call notifyDataSetChanged.
 */
package com.telverel.dingyue.add;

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
import com.telverel.bean.ADDFocusItem;
import com.telverel.network.AppCallback;

import java.util.ArrayList;
import java.util.List;

public class AddzhuanjiAdapter extends BaseAdapter implements AppCallback {
	private List<ADDFocusItem> list = new ArrayList<ADDFocusItem>();
	private Context context;
	private ZhuanjiClickLitener zhuanjiClickLitener;

	public AddzhuanjiAdapter(Context context) {
		this.context = context;
	}

	/**
	 * A null list keeps the current data but still refreshes the views.
	 */
	public void setData(List<ADDFocusItem> _list) {
		if (_list != null) {
			this.list = _list;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.zhuanji_list_item2, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
			holder.content_text = (TextView) convertView.findViewById(R.id.content_text);
			holder.new_num = (TextView) convertView.findViewById(R.id.new_num);
			holder.dingyue = (ImageView) convertView.findViewById(R.id.dingyue);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ADDFocusItem item = list.get(position);
		// The regex removes only CR-LF pairs; a lone newline stays in the title.
		String title = list.get(position).getName().replaceAll("\r\n", "");
		holder.titleText.setText(title);
		holder.content_text.setText(list.get(position).getInfo());
		holder.timeText.setText(list.get(position).getHits_count() + "次阅读");
		holder.new_num.setText(list.get(position).getPost_num() + "篇资讯");
		// Cards without a logo hide the image entirely rather than leaving an empty slot.
		if (TextUtils.isEmpty(list.get(position).getLogo())) {
			holder.image.setVisibility(View.GONE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			CApplication.setImage(holder.image, list.get(position).getLogo());
		}

		// Only an is_check of "1" shows the red subscribed icon.
		if (!TextUtils.isEmpty(list.get(position).getIs_check()) && list.get(position).getIs_check().equals("1")) {
			holder.dingyue.setImageResource(R.drawable.dingyue_red);
		} else {
			holder.dingyue.setImageResource(R.drawable.dingyue);
		}
		// Listeners are set on every bind, so a recycled view always reports its current position.
		holder.dingyue.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				if (zhuanjiClickLitener != null) {
					zhuanjiClickLitener.zhuanjiClick(v, position);
				}
			}
		});

		convertView.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				Intent intent = new Intent(context, ZhuanjiDetailActivity.class);
				// The item is looked up when the click happens, so it reflects the list at that
				// moment.
				intent.putExtra("id", list.get(position).getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public TextView titleText;
		public TextView timeText;
		public TextView content_text;
		public TextView new_num;
		public ImageView dingyue;
		public ImageView image;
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

	/**
	 * Without a listener, icon taps do nothing.
	 */
	public void setZhuanJiClickListener(ZhuanjiClickLitener zhuanjiClickLitener) {
		this.zhuanjiClickLitener = zhuanjiClickLitener;
	}

	public interface ZhuanjiClickLitener {
		public void zhuanjiClick(View view, int position);
	}
}
