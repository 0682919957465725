// Stand-in for ShareSDK (an outside SDK no registry serves): names the TencentWeibo platform for ShareSDK.getPlatform.
package cn.sharesdk.tencent.weibo;

public final class TencentWeibo {

	public static final String NAME = "TencentWeibo";

	private TencentWeibo() {
	}
}
