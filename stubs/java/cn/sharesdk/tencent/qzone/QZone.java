// Stand-in for ShareSDK (an outside SDK no registry serves): names the QZone platform for ShareSDK.getPlatform.
package cn.sharesdk.tencent.qzone;

public final class QZone {

	public static final String NAME = "QZone";

	private QZone() {
	}
}
