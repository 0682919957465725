// Stand-in for ShareSDK (an outside SDK no registry serves): names the SinaWeibo platform for ShareSDK.getPlatform.
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {

	public static final String NAME = "SinaWeibo";

	private SinaWeibo() {
	}
}
