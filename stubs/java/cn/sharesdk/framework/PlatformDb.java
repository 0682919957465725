// Stand-in for ShareSDK (an outside SDK no registry serves): the signed-in account of a platform, a map of string values.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * The account a platform hands back after sign-in. Values are kept under string keys; the getters
 * read the keys {@link #USER_ID}, {@link #USER_NAME}, {@link #USER_ICON}, {@link #TOKEN} and
 * {@link #USER_GENDER} ("m", "f" or empty). A test builds one with put and gives it to
 * {@link ShareSDK#setAccount(String, PlatformDb)}.
 */
public class PlatformDb {

	public static final String USER_ID = "userId";
	public static final String USER_NAME = "userName";
	public static final String USER_ICON = "userIcon";
	public static final String TOKEN = "token";
	public static final String USER_GENDER = "userGender";

	private final Map<String, String> values = new HashMap<String, String>();

	public PlatformDb() {
	}

	/** Copy of another account. */
	PlatformDb(PlatformDb other) {
		values.putAll(other.values);
	}

	public synchronized void put(String key, String value) {
		values.put(key, value);
	}

	public synchronized String get(String key) {
		return values.get(key);
	}

	synchronized HashMap<String, Object> toMap() {
		return new HashMap<String, Object>(values);
	}

	synchronized void clear() {
		values.clear();
	}

	public String getUserId() {
		return get(USER_ID);
	}

	public String getUserName() {
		return get(USER_NAME);
	}

	public String getUserIcon() {
		return get(USER_ICON);
	}

	public String getToken() {
		return get(TOKEN);
	}

	public String getUserGender() {
		return get(USER_GENDER);
	}
}
