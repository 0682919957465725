package com.telverel.view.topnewgrid;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telverel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Channels the user can add or pick: the cells of DragAdapter without edit mode, where a checked
 * item ({@link ChannelItem#isCheck()}) is shown in red. Taps are handled by the caller.
 */
public class OtherAdapter extends DragAdapter {

	/**
	 * Parsed once rather than on every bind.
	 */
	private static final int COLOR_NORMAL = Color.parseColor("#222222");
	private static final int COLOR_CHECKED = Color.parseColor("#D83A2E");

	public OtherAdapter(Context context, List<ChannelItem> channelList) {
		super(context, channelList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super binds the name and visibility. The colour is set on every bind because recycled
		// views keep their old colour.
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.channel_item_name))
				.setTextColor(getItem(position).isCheck() ? COLOR_CHECKED : COLOR_NORMAL);
		return view;
	}

	/** The checked items in list order, as a new ArrayList (empty when none is checked). */
	public List<ChannelItem> getSelectChannel() {
		List<ChannelItem> selected = new ArrayList<ChannelItem>();
		// The same item objects are returned; changing them changes the adapter's items.
		for (ChannelItem item : getChannnelLst()) {
			if (item.isCheck()) {
				selected.add(item);
			}
		}
		return selected;
	}
}
