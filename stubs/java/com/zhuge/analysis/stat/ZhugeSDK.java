// Stand-in for the Zhuge analytics SDK (not served by any registry): events are not recorded.
package com.zhuge.analysis.stat;

import android.content.Context;

public class ZhugeSDK {

	private static final ZhugeSDK instance = new ZhugeSDK();

	public static ZhugeSDK getInstance() {
		return instance;
	}

	public void track(Context context, String event) {
	}
}
