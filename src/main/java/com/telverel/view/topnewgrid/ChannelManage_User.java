package com.telverel.view.topnewgrid;

import java.util.List;

/**
 * The channels the user picked on TonghangFragment, stored in the channel_user table in tab order.
 * Same API as ChannelManage, but nothing is seeded: getUserChannel() returns null while none is
 * stored (the fragment then fetches the categories).
 */
public class ChannelManage_User extends ChannelManage {

	/**
	 * A static field of its own, so ChannelManage.getManage and this method keep separate
	 * instances.
	 */
	private static ChannelManage_User manage;

	private ChannelManage_User(SQLHelper helper) {
		super(helper, SQLHelper.TABLE_CHANNEL_USER);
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
	@Override
	public synchronized List<ChannelItem> getUserChannel() {
		List<ChannelItem> list = query();
		// Callers must check for null; an empty table never gives an empty list.
		return list.isEmpty() ? null : list;
	}
}
