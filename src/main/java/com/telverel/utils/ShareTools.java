package com.telverel.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

/**
 * Builds the share content for one platform and hands it to ShareSDK. The listener given to the
 * constructor receives the platform's answer (onComplete, onError or onCancel) for every share
 * started here.
 */
public class ShareTools {

	private Context mContext;
	private PlatformActionListener listener;

	/**
	 * The same listener is set on every platform this object shares to.
	 */
	public ShareTools(Context context, PlatformActionListener listener) {
		this.mContext = context;
		this.listener = listener;
	}

	/** WeChat friends or Moments (platform Wechat.NAME or WechatMoments.NAME): a web page. */
	public void initWX(String platform, String title, String text, String imageUrl, String url) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setText(text);
		setImage(sp, imageUrl);
		sp.setUrl(url);
		share(platform, sp);
	}

	/** QQ friends: the title links to url. */
	public void initShare(String platform, String title, String text, String imageUrl, String url) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(url);
		sp.setText(text);
		setImage(sp, imageUrl);
		share(platform, sp);
	}

	/** QQ zone: the title links to url, and the app is named as the site. */
	public void initQZone(String platform, String title, String text, String imageUrl, String url) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(url);
		sp.setText(text);
		setImage(sp, imageUrl);
		// The site name is the application's label from the manifest.
		sp.setSite(getAppName());
		sp.setSiteUrl(url);
		share(platform, sp);
	}

	/** DingTalk: a web page. */
	public void initDingDing(String platform, String title, String text, String imageUrl, String url) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setTitle(title);
		sp.setText(text);
		setImage(sp, imageUrl);
		sp.setUrl(url);
		share(platform, sp);
	}

	/**
	 * Sina Weibo. A post has no link field, so text is what readers see; with appendUrl the link is
	 * added to its end (callers that already put the link in text pass false).
	 */
	public void initSinaWeiBo(String text, String title, String imageUrl, String url, boolean appendUrl) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// An empty url is not appended, so no trailing space is added. For example, "News" with
		// url u gives "News u".
		if (appendUrl && !TextUtils.isEmpty(url)) {
			sp.setText(text + " " + url);
		} else {
			sp.setText(text);
		}
		sp.setTitle(title);
		setImage(sp, imageUrl);
		// The url is set even when it is also in the text.
		sp.setUrl(url);
		share(SinaWeibo.NAME, sp);
	}

	/** Tencent Weibo. */
	public void initQQWeiBo(String title, String text, String imageUrl, String url) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(text);
		setImage(sp, imageUrl);
		sp.setUrl(url);
		share(TencentWeibo.NAME, sp);
	}

	/**
	 * An image alone. image is a local file path (the rendered quote or financing report) or an
	 * http(s) address.
	 */
	public void initShareImage(String platform, String image) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_IMAGE);
		if (isWebAddress(image)) {
			sp.setImageUrl(image);
		} else {
			sp.setImagePath(image);
		}
		share(platform, sp);
	}

	private void share(String platformName, Platform.ShareParams sp) {
		Platform platform = ShareSDK.getPlatform(platformName);
		// Set before each share, so the constructor's listener gets this share's answer.
		platform.setPlatformActionListener(listener);
		platform.share(sp);
	}

	/** An image argument may be a web address or a local path. */
	private void setImage(Platform.ShareParams sp, String image) {
		// A null or empty image leaves the share without a picture instead of setting an empty
		// path.
		if (TextUtils.isEmpty(image)) {
			return;
		}
		if (isWebAddress(image)) {
			sp.setImageUrl(image);
		} else {
			sp.setImagePath(image);
		}
	}

	private static boolean isWebAddress(String s) {
		return s != null && (s.startsWith("http://") || s.startsWith("https://"));
	}

	private String getAppName() {
		CharSequence label = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager());
		return label == null ? null : label.toString();
	}
}
