// Stand-in for ShareSDK (an outside SDK no registry serves): one platform; share records and answers onComplete, sign-in answers from the account a test set.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * A share/sign-in platform, one instance per name (see {@link ShareSDK#getPlatform(String)}).
 * Every answer reaches the listener on the main thread:
 * <ul>
 * <li>{@link #share(ShareParams)} records the platform name and the params in
 * {@link ShareSDK#getShares()} and answers onComplete;</li>
 * <li>{@link #showUser(String)} answers onComplete with the account set by
 * {@link ShareSDK#setAccount(String, PlatformDb)} (then readable through {@link #getDb()}), or
 * onCancel when none is set.</li>
 * </ul>
 */
public class Platform {

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;

	private static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The client app is taken as installed. */
	public boolean isClientValid() {
		return true;
	}

	/** The signed-in account; empty until showUser has answered onComplete. Never null. */
	public PlatformDb getDb() {
		return db;
	}

	public void removeAccount(boolean removeCookie) {
		db.clear();
	}

	public void removeAccount() {
		db.clear();
	}

	/**
	 * Empty body: the flag changes nothing here, whereas ShareSDK uses it to turn off sign-in
	 * through the client app.
	 */
	public void SSOSetting(boolean disable) {
	}

	public synchronized void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Asks the sign-in service for the user. The user argument is not used: the answer is the
	 * account set on ShareSDK for this platform's name, or onCancel when none is set.
	 */
	public void showUser(String user) {
		final PlatformActionListener l = currentListener();
		final PlatformDb account = ShareSDK.getAccount(name);
		post(new Runnable() {
			@Override
			public void run() {
				if (account == null) {
					db.clear();
					if (l != null) {
						l.onCancel(Platform.this, ACTION_USER_INFOR);
					}
					return;
				}
				db.clear();
				HashMap<String, Object> res = account.toMap();
				for (String key : res.keySet()) {
					db.put(key, (String) res.get(key));
				}
				if (l != null) {
					l.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		});
	}

	/** Records the share and answers onComplete. */
	public void share(ShareParams params) {
		final PlatformActionListener l = currentListener();
		ShareSDK.record(name, params);
		post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	private synchronized PlatformActionListener currentListener() {
		return listener;
	}

	/**
	 * Answers reach the listener on the main thread here; ShareSDK calls it on a worker thread, so
	 * listener code must not rely on either.
	 */
	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/**
	 * What one share sends: title, text, links and image. Unset values are null; the share type is
	 * one of SHARE_TEXT, SHARE_IMAGE, SHARE_WEBPAGE, or 0 when unset.
	 */
	public static class ShareParams {
		private String title;
		private String titleUrl;
		private String text;
		private String url;
		private String imageUrl;
		private String imagePath;
		private String site;
		private String siteUrl;
		private int shareType;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitleUrl() {
			return titleUrl;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getImagePath() {
			return imagePath;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public String getSite() {
			return site;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public String getSiteUrl() {
			return siteUrl;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public int getShareType() {
			return shareType;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		@Override
		public String toString() {
			return "ShareParams{type=" + shareType + ", title=" + title + ", text=" + text + ", url=" + url
					+ ", titleUrl=" + titleUrl + ", imageUrl=" + imageUrl + ", imagePath=" + imagePath
					+ ", site=" + site + ", siteUrl=" + siteUrl + "}";
		}
	}
}
