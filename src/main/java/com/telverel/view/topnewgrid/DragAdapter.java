package com.telverel.view.topnewgrid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telverel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's channels in the channel popup. It works on the list it is given, so the caller's
 * list follows every add, remove and reorder. In edit mode the cells from {@link DragGrid#no} on
 * show a delete mark.
 */
public class DragAdapter extends BaseAdapter {

	private final Context context;
	private final List<ChannelItem> channelList;
	/** False while an item is being added: the last cell is hidden. */
	private boolean isVisible = true;
	private boolean isDelete = false;
	private int removePosition = -1;
	/** The cell being dragged in {@link DragGrid}, drawn faded; -1 for none. */
	private int dragPosition = -1;

	public DragAdapter(Context context, List<ChannelItem> channelList) {
		this.context = context;
		// With null, the adapter keeps a list of its own that the caller never sees.
		this.channelList = channelList != null ? channelList : new ArrayList<ChannelItem>();
	}

	@Override
	public int getCount() {
		return channelList.size();
	}

	@Override
	public ChannelItem getItem(int position) {
		// Out of range gives null rather than an exception.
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
		TextView name = (TextView) convertView.findViewById(R.id.channel_item_name);
		View delete = convertView.findViewById(R.id.channel_item_delete);
		name.setText(channelList.get(position).getName());
		// DragGrid.no is a shared static, so changing it changes which cells every adapter marks.
		delete.setVisibility(isDelete && position >= DragGrid.no ? View.VISIBLE : View.GONE);
		// INVISIBLE keeps the cell's space, so the other cells do not shift while it is hidden.
		boolean hidden = !isVisible && position == channelList.size() - 1;
		convertView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
		// Set on every bind because recycled views keep the alpha of their last use.
		convertView.setAlpha(position == dragPosition ? 0.5f : 1f);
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
		// An unset or stale position removes nothing, and the mark is cleared either way.
		if (removePosition >= 0 && removePosition < channelList.size()) {
			channelList.remove(removePosition);
		}
		removePosition = -1;
		notifyDataSetChanged();
	}

	/**
	 * Moves the item at from to position to; the items between shift by one. For neighbouring
	 * cells this is a swap.
	 */
	public void exchange(int from, int to) {
		if (from == to || from < 0 || to < 0 || from >= channelList.size() || to >= channelList.size()) {
			return;
		}
		// For example, from 2 to 5 on [a,b,c,d,e,f]: removing gives [a,b,d,e,f], and adding at 5
		// gives [a,b,d,e,f,c]. to stays valid after the removal because add accepts size.
		channelList.add(to, channelList.remove(from));
		// The dragged item keeps its fade after it moves.
		if (dragPosition == from) {
			dragPosition = to;
		}
		notifyDataSetChanged();
	}

	/** The cell drawn faded while it is dragged; -1 for none. */
	public void setDragPosition(int position) {
		dragPosition = position;
		notifyDataSetChanged();
	}

	/** While false the last cell is hidden. */
	public void setVisible(boolean visible) {
		isVisible = visible;
		notifyDataSetChanged();
	}

	/** Edit mode: cells from {@link DragGrid#no} on show the delete mark. */
	public void setdelete(boolean isDelete) {
		this.isDelete = isDelete;
		notifyDataSetChanged();
	}

	public boolean isDelete() {
		return isDelete;
	}

	/** The list this adapter works on (the one given to the constructor). */
	public List<ChannelItem> getChannnelLst() {
		return channelList;
	}
}
