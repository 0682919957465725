package com.telverel.view.indexer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telverel.R;

import java.util.List;

/**
 * Rows of the city list, already sorted by letter; the first row of each letter shows the letter
 * above the name. A section is the letter's character.
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

	private final Context context;
	private List<SortModel> list;

	public SortAdapter(Context context, List<SortModel> list) {
		this.context = context;
		this.list = list;
	}

	/** Shows another list (sorted the same way). */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows as empty. getItem and getView still need a real list.
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.sort_list_item, parent, false);
			holder = new ViewHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.catalog);
			holder.name = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SortModel model = list.get(position);
		// Only the earliest row of a letter gets the header, so rows of one letter must be next to
		// each other.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(model.getSortLetters());
		} else {
			holder.letter.setVisibility(View.GONE);
		}
		holder.name.setText(model.getRegion_name());
		return convertView;
	}

	static class ViewHolder {
		TextView letter;
		TextView name;
	}

	/** The letter's character of the row. */
	@Override
	public int getSectionForPosition(int position) {
		String letters = list.get(position).getSortLetters();
		// A row with no letter falls in the '#' section. The character is returned as is, not
		// upper-cased.
		return letters == null || letters.isEmpty() ? '#' : letters.charAt(0);
	}

	/** The first row of the letter's character, or -1 when no row has that letter. */
	@Override
	public int getPositionForSection(int section) {
		// This is a linear scan, and getView calls it for every bound row, so cost grows with list
		// length.
		for (int i = 0; i < getCount(); i++) {
			String letters = list.get(i).getSortLetters();
			// Sections are upper-case char codes, e.g. 'A' = 65.
			if (letters != null && !letters.isEmpty() && Character.toUpperCase(letters.charAt(0)) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// There are no section labels; sections are char codes, not indices into an array.
		return null;
	}
}
