/*
 * Binds WeeklyItem records to rongzi_list_item2 rows, using the same recycling, header toggling,
 * colored-line building and click handling as the single-background variant. It also alternates
 * between two background blocks by row parity. getView reads every field from the list at the
 * given position and writes into the recycled row's ViewHolder. The shared StringBuffer collects
 * the company, category, amount, stage and second company text, and the recorded offsets become
 * color spans. Share clicks are forwarded with the position to an optional RongziShareListener,
 * and text-block clicks mark the post read and open DetailActivity.
 */
package com.telverel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telverel.DetailActivity;
import com.telverel.NoDoubleClickListener;
import com.telverel.R;
import com.telverel.bean.WeeklyItem;
import com.telverel.utils.preference.HaveReadUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class RongziAdapter2 extends BaseAdapter {
	private Context context;
	private List<WeeklyItem> list = new ArrayList<>();
	private RongziShareListener listener;
	private boolean hideShareTu = false;
	/**
	 * Reused by every bind and cleared with setLength(0) first, so no text carries over from the
	 * row drawn before.
	 */
	StringBuffer buffer = new StringBuffer();

	public RongziAdapter2(Context context) {
		this.context = context;
	}

	/**
	 * When hideShareTu is true, every row's share icon is set INVISIBLE, which keeps its space in
	 * the layout.
	 */
	public RongziAdapter2(Context context, boolean hideShareTu) {
		this.context = context;
		this.hideShareTu = hideShareTu;
	}

	/**
	 * Keeps the given list itself, not a copy. A null argument leaves the current rows in place
	 * and still calls notifyDataSetChanged.
	 */
	public void setData(List<WeeklyItem> list) {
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

		// The id is just the position, so it changes whenever rows are inserted or removed before
		// it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a row is first inflated. Recycled rows get the same
		// holder back from their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.rongzi_list_item2, null);
			holder.ri_text = (TextView) convertView.findViewById(R.id.ri_text);
			holder.nian_text = (TextView) convertView.findViewById(R.id.nian_text);
			holder.m_text = (TextView) convertView.findViewById(R.id.m_text);
			holder.ri_share = (ImageView) convertView.findViewById(R.id.ri_share);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
			holder.gongsi = (TextView) convertView.findViewById(R.id.gongsi);
			holder.layout_text=(LinearLayout)convertView.findViewById(R.id.layout_text);
            holder.bg_1=(RelativeLayout)convertView.findViewById(R.id.bg_1);
            holder.bg_2 =(RelativeLayout)convertView.findViewById(R.id.bg_2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Shown only when date_show equals "1". Every other value, null and empty included, hides
		// it, so recycled rows do not keep a stale header.
		if (!TextUtils.isEmpty(list.get(position).getDate_show()) && list.get(position).getDate_show().equals("1")) {
			holder.layout.setVisibility(View.VISIBLE);
		} else {
			holder.layout.setVisibility(View.GONE);
		}
		holder.ri_text.setText(list.get(position).getInvest_date());
		holder.m_text.setText(list.get(position).getWeek_num());
		holder.nian_text.setText(list.get(position).getYear_num());
		holder.gongsi.setText(list.get(position).getCompany1());
        // Even positions show bg_1 and odd ones show bg_2, so positions 0, 1, 2 and 3 show bg_1,
        // bg_2, bg_1, bg_2. Both blocks are set on every bind because a recycled row may come from
        // a row of the other parity.
        if (position%2==0){
            holder.bg_2.setVisibility(View.GONE);
            holder.bg_1.setVisibility(View.VISIBLE);
        }else {
            holder.bg_2.setVisibility(View.VISIBLE);
            holder.bg_1.setVisibility(View.GONE);

        }
		// Offsets are taken right after each append. For "Acme", "AI", "10M" and stage "A" they
		// are gongsi 4, hangye 12, rongzi 18 and lunci 19, and the last span runs from 19 to the
		// end.
		buffer.setLength(0);
		buffer.append(list.get(position).getCompany1());
		int gongsi = buffer.length();
		buffer.append("  (" + list.get(position).getCategory() + ")  ");
		int hangye =buffer.length();
		buffer.append(list.get(position).getAmount() + " · ");
		int rongzi = buffer.length();
		// A null or empty stage becomes a fixed placeholder text, so the #FF6666 span never has
		// zero length.
		buffer.append(!TextUtils.isEmpty(list.get(position).getStage()) ? list.get(position).getStage() : "未透露");
		int lunci = buffer.length();
		buffer.append(" · " + list.get(position).getCompany2());

		SpannableString msp = new SpannableString(buffer.toString());

		// 设置字体颜色
		msp.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, gongsi, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), gongsi, hangye, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), hangye,rongzi , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6666")), rongzi,lunci , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), lunci,  buffer.length()
				, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		holder.gongsi.setText(msp);

		if (hideShareTu) {
			holder.ri_share.setVisibility(View.INVISIBLE);
		} else {
			holder.ri_share.setVisibility(View.VISIBLE);
		}
		// Rebuilt on every bind so the captured position is the current item's, not the position
		// the recycled row had before.
		holder.ri_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (listener != null) {
					listener.onShareClick(v, position);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.layout_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Requires a non-empty post ID other than "0". The read mark is saved before
                // DetailActivity starts with the id and "where" set to "rongzibao".
                if (!TextUtils.isEmpty(list.get(position).getInvest_post().getID())&&!"0".equals(list.get(position).getInvest_post().getID())){
                    HaveReadUtil.getInstance(). setRead(list.get(position).getInvest_post().getID());

                    Intent intent=new Intent(context,DetailActivity.class);
                    intent.putExtra("id",list.get(position).getInvest_post().getID());
                    intent.putExtra("where","rongzibao");
                    context.startActivity(intent);
                }
            }
        });
		return convertView;
	}

	public void setOnShareClickListener(RongziShareListener listener) {
		this.listener = listener;
	}

	public interface RongziShareListener {
		public void onShareClick(View view, int position);
	}

	public class ViewHolder {
		private TextView ri_text;
		private TextView nian_text;
		private TextView m_text;
		private ImageView ri_share;
		private RelativeLayout layout;
		private TextView gongsi;
		private LinearLayout layout_text;
        /**
         * The two alternating background blocks, toggled by row parity in getView.
         */
        private RelativeLayout bg_1,bg_2;
	}
}
