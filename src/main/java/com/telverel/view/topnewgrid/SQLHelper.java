package com.telverel.view.topnewgrid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the user's channels, in the order of the channel bar.
 */
public class SQLHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "database.db";
	/**
	 * Raising this calls onUpgrade on existing databases; onCreate runs only for new ones.
	 */
	public static final int VERSION = 2;

	public static final String TABLE_CHANNEL = "channel";
	/** The channels of TonghangFragment (ChannelManage_User), kept apart from the home channels. */
	public static final String TABLE_CHANNEL_USER = "channel_user";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String ORDERID = "orderId";
	public static final String SELECTED = "selected";

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A new database gets both tables at once, so onUpgrade matters only for older ones.
		createChannelTable(db, TABLE_CHANNEL);
		createChannelTable(db, TABLE_CHANNEL_USER);
	}

	/** Version 2 adds the channel_user table; the channel table is kept as it is. */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each later version needs its own branch here, so a database several versions behind gets
		// every step.
		if (oldVersion < 2) {
			createChannelTable(db, TABLE_CHANNEL_USER);
		}
	}

	private static void createChannelTable(SQLiteDatabase db, String table) {
		// IF NOT EXISTS makes a repeated call harmless. _id grows with each insert and breaks
		// order ties in ChannelManage.query.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ ID + " INTEGER, " + NAME + " TEXT, " + ORDERID + " INTEGER, " + SELECTED + " INTEGER)");
	}
}
