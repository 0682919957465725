package com.telverel.view.topnewgrid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels the user picked on TonghangFragment, stored in the channel_user table in tab order.
 * Same API as ChannelManage, but nothing is seeded: getUserChannel() returns null while none is
 * stored (the fragment then fetches the categories).
 */
public class ChannelManage_User {

	private static ChannelManage_User manage;

	private final SQLHelper helper;

	private ChannelManage_User(SQLHelper helper) {
		this.helper = helper;
	}

	/**
	 * Returns the instance for this helper; a different helper (a new database) gets a new one.
	 */
	public static synchronized ChannelManage_User getManage(SQLHelper helper) {
		if (manage == null || manage.helper != helper) {
			manage = new ChannelManage_User(helper);
		}
		return manage;
	}

	/**
	 * The stored channels ordered by orderId, as an ArrayList, or null when none is stored.
	 */
	public synchronized List<ChannelItem> getUserChannel() {
		ArrayList<ChannelItem> list = new ArrayList<ChannelItem>();
		Cursor cursor = helper.getReadableDatabase().query(SQLHelper.TABLE_CHANNEL_USER,
				new String[] { SQLHelper.ID, SQLHelper.NAME, SQLHelper.ORDERID, SQLHelper.SELECTED },
				null, null, null, null, SQLHelper.ORDERID + ", _id");
		try {
			while (cursor.moveToNext()) {
				list.add(new ChannelItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2),
						cursor.getInt(3)));
			}
		} finally {
			cursor.close();
		}
		return list.isEmpty() ? null : list;
	}

	public synchronized void deleteAllChannel() {
		helper.getWritableDatabase().delete(SQLHelper.TABLE_CHANNEL_USER, null, null);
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
		db.beginTransaction();
		try {
			for (int i = 0; i < userList.size(); i++) {
				ChannelItem item = userList.get(i);
				item.setOrderId(i);
				ContentValues values = new ContentValues();
				values.put(SQLHelper.ID, item.getId());
				values.put(SQLHelper.NAME, item.getName());
				values.put(SQLHelper.ORDERID, i);
				values.put(SQLHelper.SELECTED, item.getSelected());
				db.insert(SQLHelper.TABLE_CHANNEL_USER, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
