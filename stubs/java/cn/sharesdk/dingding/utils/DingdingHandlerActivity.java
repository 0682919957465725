// Stand-in for ShareSDK (an outside SDK no registry serves): the DingTalk callback activity base; it adds nothing to Activity here.
package cn.sharesdk.dingding.utils;

import android.app.Activity;

public class DingdingHandlerActivity extends Activity {
}
