package com.telverel.view.topnewgrid;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

/**
 * Storage operations for channel items; the selection and args follow SQLite where-clause
 * conventions.
 */
public interface ChannelDaoInface {

	// Return true if add successfully
	public boolean addCache(ChannelItem item);

	// Return true if update successfully
	public boolean updateCache(ContentValues values, String selection,
			String[] selectionArgs);

	// Return true if delete successfully
	public boolean deleteCache(String selection, String[] selectionArgs);

	/**
	 * Returns the columns of one matching row as name-to-value pairs.
	 */
	public Map<String, String> viewCache(String selection, String[] selectionArgs);

	public List<Map<String, String>> listCache(String selection,
			String[] selectionArgs);

	/**
	 * Removes all rows from the feed table.
	 */
	public void clearFeedTable();

}
