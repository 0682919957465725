// Stand-in for the Baidu push SDK (not served by any registry): push is a service of its own, so
// starting and stopping it does nothing here.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void stopWork(Context context) {
	}
}
