package com.telverel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The search history in the search field's dropdown: every saved keyword while the field is
 * empty, else those that contain the text typed. Each row has a delete control that hands the
 * keyword's index in the history list to {@link AutoTextDelete#deleted}; the caller removes it
 * from that list and calls notifyDataSetChanged, which drops it from the rows shown.
 */
public class AutoTextAdapater extends BaseAdapter implements Filterable {

	/** Told to delete the history entry at the given index of the history list. */
	public interface AutoTextDelete {
		void deleted(int postion);
	}

	/** The history, shared with the caller (which changes it). */
	private final List<String> history;
	private final Context context;
	private final AutoTextDelete delete;
	/** The rows shown: the entries of history that match the last filter text. */
	private List<String> shown;
	/**
	 * Remembered so notifyDataSetChanged can filter again with the same text.
	 */
	private CharSequence lastFilter = "";
	private Filter filter;

	public AutoTextAdapater(List<String> history, Context context, AutoTextDelete delete) {
		this.history = history;
		this.context = context;
		this.delete = delete;
		// A copy, so filtering replaces shown but never changes the caller's history list.
		this.shown = new ArrayList<String>(history);
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public String getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		// A position among the filtered rows, not an index into history.
		return position;
	}

	/** Also picks up changes of the history list (entries added or deleted by the caller). */
	@Override
	public void notifyDataSetChanged() {
		// Applies the last filter text again, so entries the caller added or deleted show up
		// filtered the same way.
		shown = matching(history, lastFilter);
		super.notifyDataSetChanged();
	}

	private static List<String> matching(List<String> all, CharSequence text) {
		// Matching ignores case and surrounding spaces, and blank text matches every entry. For
		// example, "  AB " matches "xabc".
		String key = text == null ? "" : text.toString().trim().toLowerCase(Locale.ROOT);
		List<String> out = new ArrayList<String>();
		for (String s : all) {
			if (key.length() == 0 || s.toLowerCase(Locale.ROOT).contains(key)) {
				out.add(s);
			}
		}
		return out;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_history_item, parent, false);
		}
		final String key = getItem(position);
		((TextView) convertView.findViewById(R.id.history_text)).setText(key);
		convertView.findViewById(R.id.history_delete).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Looked up by value because position counts filtered rows. With duplicate
				// keywords this gives the first equal entry.
				int index = history.indexOf(key);
				if (index >= 0 && delete != null) {
					delete.deleted(index);
				}
			}
		});
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {

				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					// Runs on the filter's own thread: work on a copy of the history.
					List<String> found = matching(new ArrayList<String>(history), constraint);
					FilterResults results = new FilterResults();
					results.values = found;
					results.count = found.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					lastFilter = constraint == null ? "" : constraint;
					shown = results.values == null ? new ArrayList<String>() : (List<String>) results.values;
					// An empty result is reported as invalidated rather than changed.
					if (shown.isEmpty()) {
						notifyDataSetInvalidated();
					} else {
						// Calls super's method, not this class's override, which would filter
						// again and replace the result just published.
						AutoTextAdapater.super.notifyDataSetChanged();
					}
				}

				@Override
				public CharSequence convertResultToString(Object resultValue) {
					return resultValue == null ? "" : resultValue.toString();
				}
			};
		}
		return filter;
	}
}
