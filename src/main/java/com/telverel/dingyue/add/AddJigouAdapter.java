/*
 * Binds a list of ADDFocusItem rows to a list view, inflating jigou_list_item and caching its
 * child views in a ViewHolder stored as the row's tag. Each bind fills the title, info and logo
 * and picks the dingyue icon from the item's is_check flag. It also wires two clicks: the icon
 * passes the row position to a JiGouClickListener set by the host, and the row itself opens
 * JIgouDetailActivity when showDingyue is true. AddJigouView changes the list it passed in and
 * then calls setData or notifyDataSetChanged again.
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
import com.telverel.base.CApplication;
import com.telverel.bean.ADDFocusItem;
import com.telverel.dingyue.activity.JIgouDetailActivity;
import com.telverel.network.AppCallback;

import java.util.ArrayList;
import java.util.List;

public class AddJigouAdapter extends BaseAdapter implements AppCallback {

	private List<ADDFocusItem> list = new ArrayList<ADDFocusItem>();
	private Context context;
	private String type;
	/**
	 * Defaults to true; when false the subscribe icon is hidden and row clicks do nothing.
	 */
	private boolean showDingyue=true;
	public AddJigouAdapter(Context context, String type) {
		this.context = context;
		this.type = type;
	}
	public AddJigouAdapter(Context context, String type,boolean showDingyue) {
		this.context = context;
		this.type = type;
		this.showDingyue=showDingyue;
	}
	/**
	 * A null list is ignored, so the previous rows stay, but the view is still told to redraw. A
	 * non-null list is kept by reference, so later changes to it show up on the next redraw.
	 */
	public void setData(List<ADDFocusItem> list) {
		if(null!=list){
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

		final  ViewHolder viewHolder;
		// Rows are reused: only a fresh row is inflated and has its children looked up, while a
		// recycled row takes its holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.jigou_list_item, null);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.title_text);
			viewHolder.content_text = (TextView) convertView.findViewById(R.id.content_text);
			viewHolder.dingyue = (ImageView) convertView.findViewById(R.id.dingyue);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.icon_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ADDFocusItem item=list.get(position);
		// replaceAll strips only CRLF pairs; a lone \n or \r stays in the title.
		String title=list.get(position).getName().replaceAll("\r\n","");
		viewHolder.titleText.setText(title);
		viewHolder.content_text.setText(list.get(position).getInfo());
		// Visibility is set on both branches so a recycled row never keeps the previous row's logo
		// or hidden state.
		if(TextUtils.isEmpty(list.get(position).getLogo())){
			viewHolder.image.setVisibility(View.GONE);
		}else{
			viewHolder.image.setVisibility(View.VISIBLE);
			CApplication.setImagejigou(viewHolder.image,list.get(position).getLogo());
		}
		if(showDingyue){
			viewHolder.dingyue.setVisibility(View.VISIBLE);
		}else{
			viewHolder.dingyue.setVisibility(View.GONE);
		}
		// Only the exact string "1" counts as subscribed; null, empty or any other value shows the
		// plain icon.
		if (!TextUtils.isEmpty(list.get(position).getIs_check())&&list.get(position).getIs_check().equals("1")){
			viewHolder.dingyue.setImageResource(R.drawable.dingyue_red);
		}else{
			viewHolder.dingyue.setImageResource(R.drawable.dingyue_b);
		}
		// Listeners are set again on every bind so the captured position matches the row now
		// shown, not the one the recycled view showed before.
		viewHolder.dingyue.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v){

				if (jiGouClickListener != null) {
					jiGouClickListener.jigouClickLintener(v,position);
				}
			}
		});

		convertView.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if(showDingyue){
					Intent intent = new Intent(context, JIgouDetailActivity.class);
					intent.putExtra("id", list.get(position).getId());
					// The same id goes out under both "id" and "Cate_id".
					intent.putExtra("Cate_id",list.get(position).getId());
					intent.putExtra("type",list.get(position).getType());
					context.startActivity(intent);
				}

			}
		});
		return convertView;
	}

	public class ViewHolder {
		public TextView titleText;
		public TextView content_text;
		public ImageView image;
		public ImageView dingyue;
	}

	@Override
	public void onSuccess(int taskId, Object data) {

	}

	@Override
	public void onException(int taskId, Throwable error) {

	}

	@Override
	public boolean isValidate() {
		return true;
	}


	/**
	 * Implemented by the host to react to the subscribe icon; position indexes the list given to
	 * setData.
	 */
	public interface JiGouClickListener{
		void jigouClickLintener(View v,int position);
	}

	/**
	 * Null until set, in which case icon taps are ignored.
	 */
	private JiGouClickListener jiGouClickListener;
	public void setJiGouClickListener(JiGouClickListener jiGouClickListener){
		this.jiGouClickListener=jiGouClickListener;
	}
}
