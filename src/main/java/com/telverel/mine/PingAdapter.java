/*
 * Binds a list of comment items into rows of an adapter view through BaseAdapter: setData swaps
 * the list and triggers a redraw, and getView fills a row with the comment, its date, an optional
 * reply block and a title whose style and click action depend on the item's type. Child views are
 * cached in a ViewHolder kept as the row's tag.
 */
package com.telverel.mine;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telverel.DetailActivity;
import com.telverel.NoDoubleClickListener;
import com.telverel.R;
import com.telverel.bean.PingItem;
import com.telverel.bean.ReplyItem;
import com.telverel.utils.preference.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class PingAdapter extends BaseAdapter{
	/**
	 * Starts empty rather than null, so getCount returns 0 before any setData call.
	 */
	private List<PingItem> list = new ArrayList<PingItem>();
	private Context context;
	private boolean isEnd = false;
	public PingAdapter(Context con) {
		context = con;
	}
	/**
	 * A null list keeps the current one but still calls notifyDataSetChanged; a non-null list is
	 * kept by reference, not copied.
	 */
	public void setData(List<PingItem> list){
		if(list!=null)
		this.list = list;
		notifyDataSetChanged();
	}
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Row ids are just positions, so an item's id shifts when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		// A new row is inflated and its child views looked up once; a recycled row reuses the
		// holder saved in its tag.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.pinglun_list_item, null);
			viewHolder.pinglun_text=(TextView) convertView.findViewById(R.id.pinglun_text);
			viewHolder.timeText=(TextView) convertView.findViewById(R.id.time_text);
			viewHolder.huifu_text=(TextView) convertView.findViewById(R.id.huifu_text);
			viewHolder.biaoti_text=(TextView) convertView.findViewById(R.id.biaoti_text);
			viewHolder.yinhao=(ImageView) convertView.findViewById(R.id.yinhao);
			viewHolder.ping_layout=(RelativeLayout) convertView.findViewById(R.id.ping_layout);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		PingItem item=list.get(position);
		ReplyItem reply = item.getReply();
		if(null!=reply){
			viewHolder.ping_layout.setVisibility(View.VISIBLE);
			// Replies by the logged-in user (pref user_id) show only the text; others get an @author
			// prefix. getUser_id must not be null here.
			if(reply.getUser_id().equals(PreferenceUtil.getInstance().getString("user_id", ""))){
				viewHolder.pinglun_text.setText(reply.getComment_content());
			}else{
				viewHolder.pinglun_text.setText("   @"+reply.getComment_author()+"  说: "+reply.getComment_content());
			}
		}else{
			viewHolder.ping_layout.setVisibility(View.GONE);
		}
		// The quote icon is tinted on every bind, not only when the row is first created.
		viewHolder.yinhao.setColorFilter(context.getResources().getColor(R.color.red));
		viewHolder.huifu_text.setText(item.getComment_content());
		viewHolder.timeText.setText(item.getComment_date());
		// Type "2" shows a plain black title with no click action; type "1" shows an underlined
		// title that opens DetailActivity. setOnClickListener(null) clears any handler left on a
		// recycled row that last showed type "1".
		if("2".equals(item.getType())){
			viewHolder.biaoti_text.setTextColor(context.getResources().getColor(R.color.black));
			viewHolder.biaoti_text.setText("创语录："+item.getPost_title());
			viewHolder.biaoti_text.setOnClickListener(null);
		}else if("1".equals(item.getType())){
			viewHolder.biaoti_text.setTextColor(context.getResources().getColor(R.color.new_red));
			viewHolder.biaoti_text.setText(Html.fromHtml("<u>原文："+item.getPost_title()+"</u>"));
			viewHolder.biaoti_text.setOnClickListener (new NoDoubleClickListener() {
				
				@Override
				public void onNoDoubleClick(View v) {
					Intent intent = new Intent(context, DetailActivity.class);
					// Reads the list at click time, so the id comes from whatever list setData
					// last set, at this position.
					intent.putExtra("id", list.get(position).getID());
					context.startActivity(intent);
				}
			});
			
		}
		
		return convertView;
	}
	public class ViewHolder{
		public TextView pinglun_text;
		public TextView huifu_text;
		public TextView timeText;
		public TextView biaoti_text;
		private ImageView yinhao;
		private RelativeLayout ping_layout;
	}

}
