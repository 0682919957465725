/*
 * Shows search results from ADDFocusItem records as rows of search_jigou_list_item, recycling rows
 * through a ViewHolder kept in the view tag. Each bind sets the name with its CR LF pairs removed,
 * the info text, and the logo when one is present. A row click opens JIgouDetailActivity with the
 * company id and the constructor's type, but only when openDetail was passed as true.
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
import com.telverel.base.CApplication;
import com.telverel.bean.ADDFocusItem;
import com.telverel.dingyue.activity.JIgouDetailActivity;
import com.telverel.network.AppCallback;

import java.util.ArrayList;
import java.util.List;

public class SearcjJigouAdapter extends BaseAdapter implements AppCallback {
	private Context context;
	private List<ADDFocusItem> list = new ArrayList<>();
	private JiGouClickListener jiGouClickListener;
	/**
	 * The constructor always overwrites this field, so its initial value has no effect.
	 */
	private boolean openDetail=true;
	private String type;

	/**
	 * The type is passed unchanged to the detail page as its "type" extra.
	 */
	public SearcjJigouAdapter(Context mContext, String type, boolean openDetail) {
		this.context = mContext;
		this.type = type;
		this.openDetail = openDetail;
	}

	/**
	 * Stores the caller's list by reference. A null argument keeps the current rows but still
	 * refreshes.
	 */
	public void setData(List<ADDFocusItem> list) {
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

			// Views are inflated and looked up once per new row. Recycled rows reuse the holder
			// saved with setTag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.search_jigou_list_item, null);
				holder.titleText = (TextView) convertView.findViewById(R.id.title_text);
				holder.content_text = (TextView) convertView.findViewById(R.id.content_text);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ADDFocusItem item = list.get(position);

			// Only the exact "\r\n" pair is removed, so "Foo\r\nBar" becomes "FooBar" while a lone
			// "\n" stays.
			String title = list.get(position).getName().replaceAll("\r\n", "");
			holder.titleText.setText(title);
			holder.content_text.setText(list.get(position).getInfo());
			// An empty or null logo hides the image. Otherwise it is shown again, since a recycled
			// row may have hidden it.
			if (TextUtils.isEmpty(list.get(position).getLogo())) {
				holder.image.setVisibility(View.GONE);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				CApplication.setImagejigou(holder.image, list.get(position).getLogo());
			}

			// The listener is set again on every bind so its position refers to the item now in
			// this recycled row.
			convertView.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					// The detail page is opened only when enabled in the constructor
					if (openDetail) {
						Intent intent = new Intent(context, JIgouDetailActivity.class);
						// The same company id is sent as both the "id" and the "Cate_id" extras.
						intent.putExtra("id", list.get(position).getCompany_ID());
						intent.putExtra("Cate_id", list.get(position).getCompany_ID());
						intent.putExtra("type", type);
						context.startActivity(intent);
					}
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


	public void setJiGouClickListener(JiGouClickListener listener) {
		this.jiGouClickListener = listener;
	}

	public interface JiGouClickListener {
		public void jigouClickLintener(View view, int position);
	}

	public class ViewHolder {
		public TextView titleText;
		public ImageView image;
		public TextView content_text;
	}
}
