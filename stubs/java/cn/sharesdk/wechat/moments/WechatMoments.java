// Stand-in for ShareSDK (an outside SDK no registry serves): names the WechatMoments platform for ShareSDK.getPlatform.
package cn.sharesdk.wechat.moments;

public final class WechatMoments {

	public static final String NAME = "WechatMoments";

	private WechatMoments() {
	}
}
