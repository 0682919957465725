// Stand-in for ShareSDK (an outside SDK no registry serves): hands out one Platform per name, records what was shared and holds the accounts tests sign in with.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the share/sign-in stand-in.
 * <p>
 * For tests: {@link #getShares()} lists every share in order (platform name and params);
 * {@link #setAccount(String, PlatformDb)} sets the account that a platform's sign-in answers
 * with (none by default, so sign-in answers onCancel); {@link #reset()} clears both.
 */
public class ShareSDK {

	/** One share: the platform's name and the params it was given. */
	public static class ShareRecord {
		public final String platform;
		public final Platform.ShareParams params;

		ShareRecord(String platform, Platform.ShareParams params) {
			this.platform = platform;
			this.params = params;
		}

		@Override
		public String toString() {
			return platform + " " + params;
		}
	}

	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
	private static final Map<String, PlatformDb> accounts = new HashMap<String, PlatformDb>();
	private static final List<ShareRecord> shares = new ArrayList<ShareRecord>();

	/**
	 * Empty body: no app key or platform settings are loaded here, unlike ShareSDK's own initSDK.
	 */
	public static void initSDK(Context context) {
	}

	/** The platform of this name, the same instance on every call; never null. */
	public static synchronized Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			p = new Platform(name);
			platforms.put(name, p);
		}
		return p;
	}

	/**
	 * Sets the account that sign-in (showUser) on the named platform answers with; null removes it,
	 * so sign-in answers onCancel again. The account is copied.
	 */
	public static synchronized void setAccount(String platformName, PlatformDb db) {
		if (db == null) {
			accounts.remove(platformName);
		} else {
			accounts.put(platformName, new PlatformDb(db));
		}
	}

	/** Every share so far, oldest first (a copy). */
	public static synchronized List<ShareRecord> getShares() {
		return Collections.unmodifiableList(new ArrayList<ShareRecord>(shares));
	}

	/** Forgets the recorded shares and the accounts set by setAccount. */
	public static synchronized void reset() {
		shares.clear();
		accounts.clear();
	}

	static synchronized PlatformDb getAccount(String platformName) {
		PlatformDb db = accounts.get(platformName);
		return db == null ? null : new PlatformDb(db);
	}

	static synchronized void record(String platformName, Platform.ShareParams params) {
		shares.add(new ShareRecord(platformName, params));
	}
}
