package com.telverel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telverel.R;
import com.telverel.base.CApplication;
import com.telverel.bean.CityMapItem;
import com.telverel.view.SelectableRoundedImageView;

import java.util.ArrayList;

public class HuodongHorAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CityMapItem> datas;

	public HuodongHorAdapter(Context context,
			ArrayList<CityMapItem> data) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.found_hor_list, null);
			holder.img = (SelectableRoundedImageView) convertView
					.findViewById(R.id.hor_img);
			holder.gongsi = (TextView) convertView.findViewById(R.id.gongsi);
			holder.zaiti = (TextView) convertView.findViewById(R.id.zaiti);
			holder.jigou = (TextView) convertView.findViewById(R.id.jigou);
			holder.pinyin = (TextView) convertView.findViewById(R.id.city_pin);
			holder.city = (TextView) convertView.findViewById(R.id.city);
			holder.zixun = (TextView) convertView.findViewById(R.id.zixun);
			holder.deviders = convertView.findViewById(R.id.devider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With three items, only position 2 hides its divider. Both branches set visibility,
		// because a recycled view may come from the last row.
		if (position == datas.size() - 1) {
			holder.deviders.setVisibility(View.GONE);
		} else {
			holder.deviders.setVisibility(View.VISIBLE);
		}
		// CRLF pairs are stripped from the picture value before it is used as a URL.
		String cityUrl = datas.get(position).getMcitypic()
				.replaceAll("\r\n", "");
		// A relative path is concatenated directly to a site root that has no trailing slash, so a
		// value like "/img/a.jpg" is appended unchanged.
		if (!cityUrl.startsWith("http")) {
			CApplication.setImage(holder.img, "http://www.portal.example"
					+ cityUrl);
		} else {
			CApplication.setImage(holder.img, cityUrl);
		}
		// The counts are concatenated as returned by their getters, so a missing value shows as
		// "null" before its suffix.
		holder.gongsi.setText(datas.get(position).getCompany() + "家创业公司");
		holder.jigou.setText(datas.get(position).getInvestfirm() + "家投资机构");
		holder.zaiti.setText(datas.get(position).getSpace() + "家双创载体");
		holder.pinyin.setText(datas.get(position).getPinyin());
		holder.city.setText(datas.get(position).getRegion_name());
		holder.zixun.setText(datas.get(position).getPost_num() + "条资讯");
		return convertView;
	}

	public class ViewHolder {
		private TextView gongsi;
		private TextView jigou;
		private TextView zaiti;
		private TextView pinyin;
		private TextView city;
		private TextView zixun;
		private View deviders;
		private SelectableRoundedImageView img;
	}
}
