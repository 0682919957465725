/*
 * Binds a list of FocusItem records to ranked list rows and reuses row views through a ViewHolder
 * stored in each view's tag. Each row shows its 1-based rank on a badge, the read count, the
 * source and the title. The title color depends on whether HaveReadUtil has the item's ID marked
 * as read, and the image is hidden when there is no thumbnail URL. Tapping a row marks the item
 * read, opens DetailActivity with the item ID and stores the row position in CApplication.
 */
package com.telverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telverel.DetailActivity;
import com.telverel.NoDoubleClickListener;
import com.telverel.R;
import com.telverel.base.CApplication;
import com.telverel.bean.FocusItem;
import com.telverel.utils.preference.HaveReadUtil;
import com.telverel.view.SelectableRoundedImageView;

import java.util.ArrayList;

public class FoundAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * This is the caller's list as passed in. getCount, getItem and the click handler all read it
	 * directly.
	 */
	private ArrayList<FocusItem> datas;

	public FoundAdapter(Context context, ArrayList<FocusItem> data) {
		mContext = context;
		datas = data;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new view is inflated and its holder cached in the tag only when no recycled view is
		// offered. Otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.found_list_item,null);
			holder.content = (TextView) convertView.findViewById(R.id.title_text);
			holder.from = (TextView) convertView.findViewById(R.id.from);
			holder.img = (SelectableRoundedImageView) convertView.findViewById(R.id.image);
			holder.index = (TextView) convertView.findViewById(R.id.index);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The rank is 1-based: position 0 shows "1", position 3 shows "4".
		holder.index.setText(""+(position+1));
		// Positions 0, 1 and 2 each get their own badge background, and every later row shares a
		// fourth. Every branch sets a background, because a recycled view would otherwise keep the
		// previous row's badge.
		if(position == 0){
			holder.index.setBackgroundResource(R.drawable.circle_shpe);
		}else if(position == 1){
			holder.index.setBackgroundResource(R.drawable.circle_shpe2);
		}else if(position == 2){
			holder.index.setBackgroundResource(R.drawable.circle_shpe3);
		}else{
			holder.index.setBackgroundResource(R.drawable.circle_shpe4);
		}
		holder.num.setText(datas.get(position).getHits_count()+"次阅读");
		holder.from.setText(datas.get(position).getSource_name());
		// Only CRLF pairs are removed, so a lone "\n" stays in the title.
		String title = datas.get(position).getPost_title().replaceAll("\r\n", "");// 去掉换行
		// Both branches set the color, so a recycled row never keeps the read color of another
		// item.
		if(HaveReadUtil.getInstance().isRead(datas.get(position).getID())){
			holder.content.setTextColor(mContext.getResources().getColor(R.color.have_read));
		}else{
			holder.content.setTextColor(mContext.getResources().getColor(R.color.font_title));
		}
		holder.content.setText(title);
		String thumbnailUrl = datas.get(position).getPost_thumbnail();
		if (TextUtils.isEmpty(thumbnailUrl)) {
			holder.img.setVisibility(View.GONE);
		}else{
			holder.img.setVisibility(View.VISIBLE);
			// A relative thumbnail path gets the fixed site root, which ends in a slash, put in
			// front of it. A value already starting with "http" is used as is.
			if (!thumbnailUrl.startsWith("http")) {
				CApplication.setImage(holder.img,"http://www.portal.example/" + thumbnailUrl);
			} else {
				CApplication.setImage(holder.img, thumbnailUrl);
			}
		}
		
		
		// The listener is replaced on each bind. It reads datas.get(position) at click time, so it
		// acts on whatever item is at that index when tapped.
		convertView.setOnClickListener(new NoDoubleClickListener() {
			public void onNoDoubleClick(View v) {
				HaveReadUtil.getInstance().setRead(datas.get(position).getID());
				Intent intent = new Intent(mContext, DetailActivity.class);
				intent.putExtra("id", datas.get(position).getID());
				intent.putExtra("where", "faxian");
				mContext.startActivity(intent);

				CApplication.position = position;
				CApplication.tag = CApplication.tag;
			}
		});
		return convertView;
	}

	public class ViewHolder {
		private TextView content;
		private TextView from;
		private TextView index;
		private TextView num;
		private SelectableRoundedImageView img;
	}
}
