package com.telverel.view.topnewgrid;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telverel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Channels the user can add or pick. It works on the list it is given; a checked item
 * ({@link ChannelItem#isCheck()}) is shown in red. Taps are handled by the caller.
 */
public class OtherAdapter extends BaseAdapter {

	private static final int COLOR_NORMAL = Color.parseColor("#222222");
	private static final int COLOR_CHECKED = Color.parseColor("#D83A2E");

	private final Context context;
	private final List<ChannelItem> channelList;
	/** False while an item is being added: the last cell is hidden. */
	private boolean isVisible = true;
	private int removePosition = -1;

	public OtherAdapter(Context context, List<ChannelItem> channelList) {
		this.context = context;
		this.channelList = channelList != null ? channelList : new ArrayList<ChannelItem>();
	}

	@Override
	public int getCount() {
		return channelList.size();
	}

	@Override
	public ChannelItem getItem(int position) {
		return position >= 0 && position < channelList.size() ? channelList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
		}
		ChannelItem item = channelList.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.channel_item_name);
		name.setText(item.getName());
		name.setTextColor(item.isCheck() ? COLOR_CHECKED : COLOR_NORMAL);
		convertView.findViewById(R.id.channel_item_delete).setVisibility(View.GONE);
		boolean hidden = !isVisible && position == channelList.size() - 1;
		convertView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
		return convertView;
	}

	/** Appends the item as the last cell. */
	public void addItem(ChannelItem channel) {
		channelList.add(channel);
		notifyDataSetChanged();
	}

	/** Marks the position that {@link #remove()} removes. */
	public void setRemove(int position) {
		removePosition = position;
		notifyDataSetChanged();
	}

	/** Removes the item at the position given to {@link #setRemove(int)}, if any. */
	public void remove() {
		if (removePosition >= 0 && removePosition < channelList.size()) {
			channelList.remove(removePosition);
		}
		removePosition = -1;
		notifyDataSetChanged();
	}

	/** While false the last cell is hidden. */
	public void setVisible(boolean visible) {
		isVisible = visible;
		notifyDataSetChanged();
	}

	/** The checked items in list order, as a new ArrayList (empty when none is checked). */
	public List<ChannelItem> getSelectChannel() {
		List<ChannelItem> selected = new ArrayList<ChannelItem>();
		for (ChannelItem item : channelList) {
			if (item.isCheck()) {
				selected.add(item);
			}
		}
		return selected;
	}

	/** The list this adapter works on (the one given to the constructor). */
	public List<ChannelItem> getChannnelLst() {
		return channelList;
	}
}
