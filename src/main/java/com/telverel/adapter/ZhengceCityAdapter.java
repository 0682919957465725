package com.telverel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telverel.R;
import com.telverel.bean.FocusFragmentItem;

import java.util.ArrayList;

/**
 * The regions of the policy channel's picker: one row per region with its name; the checked
 * region is shown in red with a check mark. Works on the list it is given (the caller refills it
 * and calls notifyDataSetChanged); taps are handled by the caller.
 */
public class ZhengceCityAdapter extends BaseAdapter {

	private static final int COLOR_NORMAL = Color.parseColor("#222222");
	private static final int COLOR_CHECKED = Color.parseColor("#D83A2E");

	private final ArrayList<FocusFragmentItem.ZhengCeCity> list;
	private final Context context;

	public ZhengceCityAdapter(ArrayList<FocusFragmentItem.ZhengCeCity> list, Context context) {
		// A null list becomes a new empty list, so no rows show and nothing fails. The caller then
		// has no reference to this list and cannot refill it.
		this.list = list != null ? list : new ArrayList<FocusFragmentItem.ZhengCeCity>();
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FocusFragmentItem.ZhengCeCity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is stored as the row's tag, so a reused row skips the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.zhengce_city_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.city_name);
			holder.check = convertView.findViewById(R.id.city_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FocusFragmentItem.ZhengCeCity city = list.get(position);
		holder.name.setText(city.getRegion_name());
		// Colour and check mark are both set on every bind, checked or not, because a reused row
		// may have shown a checked region. INVISIBLE keeps the mark's space, so every row keeps
		// the same layout.
		holder.name.setTextColor(city.isCheck() ? COLOR_CHECKED : COLOR_NORMAL);
		holder.check.setVisibility(city.isCheck() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		View check;
	}
}
