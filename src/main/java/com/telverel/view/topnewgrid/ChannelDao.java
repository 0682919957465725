/*
 * Reads and writes rows of the channel table through the application's single SQLHelper. Reads
 * come back as maps from column name to string value, in orderId order. viewCache takes only the
 * first of those rows.
 */
package com.telverel.view.topnewgrid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telverel.base.CApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channel table of the app's database.
 */
public class ChannelDao implements ChannelDaoInface {

	private final SQLHelper helper;

	public ChannelDao(Context context) {
		helper = CApplication.getInstance().getSQLHelper();
	}

	public boolean addCache(ChannelItem item) {
		ContentValues values = new ContentValues();
		values.put(SQLHelper.ID, item.getId());
		values.put(SQLHelper.NAME, item.getName());
		values.put(SQLHelper.ORDERID, item.getOrderId());
		values.put(SQLHelper.SELECTED, item.getSelected());
		// SQLiteDatabase.insert returns -1 on failure, so true means a row was written.
		return helper.getWritableDatabase().insert(SQLHelper.TABLE_CHANNEL, null, values) != -1;
	}

	public boolean updateCache(ContentValues values, String selection, String[] selectionArgs) {
		// True only when at least one row matched the selection.
		return helper.getWritableDatabase().update(SQLHelper.TABLE_CHANNEL, values, selection, selectionArgs) > 0;
	}

	public boolean deleteCache(String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, selection, selectionArgs) > 0;
	}

	public Map<String, String> viewCache(String selection, String[] selectionArgs) {
		// The limit of "1" together with the orderId ordering picks the row with the lowest
		// orderId. An empty map means no row matched.
		List<Map<String, String>> rows = query(selection, selectionArgs, "1");
		return rows.isEmpty() ? new HashMap<String, String>() : rows.get(0);
	}

	public List<Map<String, String>> listCache(String selection, String[] selectionArgs) {
		return query(selection, selectionArgs, null);
	}

	private List<Map<String, String>> query(String selection, String[] selectionArgs, String limit) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// The null column list returns every column, including _id. A null selection matches every
		// row.
		Cursor cursor = helper.getReadableDatabase().query(SQLHelper.TABLE_CHANNEL, null, selection,
				selectionArgs, null, null, SQLHelper.ORDERID, limit);
		try {
			while (cursor.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					// Every value is read as a string, so numeric columns such as orderId come
					// back as text.
					row.put(cursor.getColumnName(i), cursor.getString(i));
				}
				rows.add(row);
			}
		} finally {
			// In the finally block, so the cursor is closed even when reading a row throws.
			cursor.close();
		}
		return rows;
	}

	public void clearFeedTable() {
		// A null where clause deletes every row in the table.
		helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL, null, null);
	}
}
