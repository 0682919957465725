/*
 * Turns a list of WeeklyItem records into list rows, inflating rongzi_list_item only when no
 * recycled row is offered and keeping each row's child views in a ViewHolder stored as the view
 * tag. getView fills the date fields, shows or hides a date header, and builds one multi-colored
 * line from company, category, amount, stage and second company in a shared StringBuffer. Share
 * icon clicks go to an optional RongziShareListener along with the row position. Tapping the text
 * block marks the linked post as read and opens DetailActivity.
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

public class RongziAdapter extends BaseAdapter {
	private Context context;
	private List<WeeklyItem> list = new ArrayList<>();
	private RongziShareListener listener;
	private boolean hideShareTu = false;
	/**
	 * Shared by every getView call to build the colored line. It is emptied at the start of each
	 * bind, so one row's text never leaks into the next.
	 */
	StringBuffer buffer = new StringBuffer();

	public RongziAdapter(Context context) {
		this.context = context;
	}

	public RongziAdapter(Context context, boolean hideShareTu) {
		this.context = context;
		this.hideShareTu = hideShareTu;
	}

	/**
	 * The list is kept by reference, not copied, so later changes the caller makes to it appear
	 * once the adapter is notified. A null argument keeps the current rows but still triggers a
	 * refresh.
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

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.rongzi_list_item, null);
			holder.ri_text = (TextView) convertView.findViewById(R.id.ri_text);
			holder.nian_text = (TextView) convertView.findViewById(R.id.nian_text);
			holder.m_text = (TextView) convertView.findViewById(R.id.m_text);
			holder.ri_share = (ImageView) convertView.findViewById(R.id.ri_share);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
			holder.gongsi = (TextView) convertView.findViewById(R.id.gongsi);
			holder.layout_text=(LinearLayout)convertView.findViewById(R.id.layout_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The header is shown only when date_show is exactly "1". Null, empty and any other value
		// all set it to GONE, so a recycled row never keeps the header of the item it showed
		// before.
		if (!TextUtils.isEmpty(list.get(position).getDate_show()) && list.get(position).getDate_show().equals("1")) {
			holder.layout.setVisibility(View.VISIBLE);
		} else {
			holder.layout.setVisibility(View.GONE);
		}
		holder.ri_text.setText(list.get(position).getInvest_date());
		holder.m_text.setText(list.get(position).getWeek_num());
		holder.nian_text.setText(list.get(position).getYear_num());
		holder.gongsi.setText(list.get(position).getCompany1());

		// Each segment's end offset is recorded right after it is appended, and these offsets
		// become the span boundaries. For company "Acme", category "AI", amount "10M" and stage
		// "A": gongsi = 4, hangye = 12 after "  (AI)  ", rongzi = 18 after "10M · ", and lunci =
		// 19. The " · " plus the second company then runs to the end.
		buffer.setLength(0);
		buffer.append(list.get(position).getCompany1());
		int gongsi = buffer.length();
		buffer.append("  (" + list.get(position).getCategory() + ")  ");
		int hangye =buffer.length();
		buffer.append(list.get(position).getAmount() + " · ");
		int rongzi = buffer.length();
		// A null or empty stage is replaced by a fixed placeholder text, so the red stage span
		// from rongzi to lunci always covers some text.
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

		// INVISIBLE rather than GONE keeps the icon's space, so rows line up the same whether or
		// not sharing is shown.
		if (hideShareTu) {
			holder.ri_share.setVisibility(View.INVISIBLE);
		} else {
			holder.ri_share.setVisibility(View.VISIBLE);
		}
		// Listeners are rebuilt on every bind so the captured position matches the item this
		// recycled row now shows. The share callback is skipped while no listener is registered.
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
        // The post opens only when its ID is non-empty and not "0". It is marked read before
        // DetailActivity starts with that id and a "where" extra of "rongzibao".
        holder.layout_text.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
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
		public TextView ri_text;
		public TextView nian_text;
		public TextView m_text;
		public ImageView ri_share;
		public RelativeLayout layout;
		private TextView gongsi;
		private LinearLayout layout_text;
	}
}
