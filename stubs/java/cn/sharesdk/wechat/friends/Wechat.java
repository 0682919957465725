// Stand-in for ShareSDK (an outside SDK no registry serves): names the Wechat platform for ShareSDK.getPlatform.
package cn.sharesdk.wechat.friends;

public final class Wechat {

	public static final String NAME = "Wechat";

	private Wechat() {
	}
}
