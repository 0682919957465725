package com.telverel.view.topnewgrid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's channels of the home screen, stored in the channel table in channel-bar order. When
 * nothing is stored yet, the default channels are stored first, so the list is never empty.
 */
public class ChannelManage {

	/**
	 * This is apart from ChannelManage_User's own static instance; the two never replace each
	 * other.
	 */
	private static ChannelManage manage;

	/** Defaults as {id, name}; the order id is the index. Ids match the server's cate ids. */
	private static final Object[][] DEFAULT_CHANNELS = { { 1, "头条" }, { 2, "创投" }, { 3, "话题" },
			{ 4, "融资报" }, { 5, "新三版" } };

	protected final SQLHelper helper;
	private final String table;

	protected ChannelManage(SQLHelper helper, String table) {
		this.helper = helper;
		this.table = table;
	}

	/**
	 * Returns the instance for this helper; a different helper (a new database) gets a new one.
	 */
	public static synchronized ChannelManage getManage(SQLHelper helper) {
		// The helper is compared by reference, so an equal but new helper still gets a new
		// instance.
		if (manage == null || manage.helper != helper) {
			manage = new ChannelManage(helper, SQLHelper.TABLE_CHANNEL);
		}
		return manage;
	}

	/**
	 * The stored channels ordered by orderId, as an ArrayList. Seeds the defaults when the table is
	 * empty.
	 */
	public synchronized List<ChannelItem> getUserChannel() {
		List<ChannelItem> list = query();
		if (list.isEmpty()) {
			List<ChannelItem> defaults = new ArrayList<ChannelItem>();
			for (int i = 0; i < DEFAULT_CHANNELS.length; i++) {
				// The casts rely on each DEFAULT_CHANNELS row being {Integer, String}.
				defaults.add(new ChannelItem((Integer) DEFAULT_CHANNELS[i][0],
						(String) DEFAULT_CHANNELS[i][1], i, 1));
			}
			// saveUserChannel only inserts. It is safe here because the table is empty; elsewhere,
			// replacing the list needs deleteAllChannel first, or rows are appended.
			saveUserChannel(defaults);
			// The list is read back so the result always comes from the table in stored order.
			list = query();
		}
		return list;
	}

	public synchronized void deleteAllChannel() {
		helper.getWritableDatabase().delete(table, null, null);
	}

	/**
	 * Stores each item with orderId set to its index in the list (the items' orderId is updated
	 * too).
	 */
	public synchronized void saveUserChannel(List<ChannelItem> userList) {
		if (userList == null) {
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		// Either all rows commit or none. A failing insert returns -1 without throwing, so that
		// row is skipped while the rest still commit.
		db.beginTransaction();
		try {
			for (int i = 0; i < userList.size(); i++) {
				ChannelItem item = userList.get(i);
				// orderId is rewritten so the items in memory and the stored rows share one order.
				item.setOrderId(i);
				ContentValues values = new ContentValues();
				values.put(SQLHelper.ID, item.getId());
				values.put(SQLHelper.NAME, item.getName());
				values.put(SQLHelper.ORDERID, i);
				values.put(SQLHelper.SELECTED, item.getSelected());
				db.insert(table, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	protected ArrayList<ChannelItem> query() {
		ArrayList<ChannelItem> list = new ArrayList<ChannelItem>();
		Cursor cursor = helper.getReadableDatabase().query(table,
				new String[] { SQLHelper.ID, SQLHelper.NAME, SQLHelper.ORDERID, SQLHelper.SELECTED },
				null, null, null, null, SQLHelper.ORDERID + ", _id");
		try {
			while (cursor.moveToNext()) {
				// The column indices follow the projection above: id, name, orderId, selected.
				list.add(new ChannelItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2),
						cursor.getInt(3)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
