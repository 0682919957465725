// Stand-in for ShareSDK (an outside SDK no registry serves): names the Dingding platform for ShareSDK.getPlatform.
package cn.sharesdk.dingding.friends;

public final class Dingding {

	public static final String NAME = "Dingding";

	private Dingding() {
	}
}
