/*
 * Shows a share menu of platform buttons and sends the image string held in bitmap to the chosen
 * platform through ShareTools. init inflates the layout and wires each platform button to
 * initShare followed by dismiss. It then sizes the window to the full display width. setShare must
 * run before a button is tapped, or initShare passes null. The dialog is handed to ShareTools as
 * its PlatformActionListener. Its onComplete and onError callbacks move their toasts onto the UI
 * thread through the Activity held in mContext.
 */
package com.telverel.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telverel.R;
import com.telverel.utils.LogUtil;
import com.telverel.utils.ShareTools;
import com.telverel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;

public class MSDialog3 extends Dialog implements PlatformActionListener {
    /**
     * Root of the inflated menu layout; init makes it the dialog's content view.
     */
    private View popView;
    String title;
    /**
     * Image string passed unchanged to every initShareImage call; null until setShare is called.
     */
    String bitmap;
    /**
     * Cast to Activity in onComplete and onError, so the dialog must be constructed with an
     * Activity context.
     */
    private Context mContext;
    /**
     * Built with this dialog as its second argument so the share helper can report results to the
     * callbacks below.
     */
    private ShareTools st;

    public MSDialog3(Context context) {
        super(context, R.style.main_menu_dialog);
        this.init(context);
    }

    void init(final Context context) {
        mContext = context;
        // The share helper is created before any click listener is attached, so every handler can
        // use it.
        st = new ShareTools(mContext, this);
        // Inflated with a null parent, so its size comes only from the LayoutParams passed to
        // setContentView at the end of init.
        this.popView = LayoutInflater.from(context).inflate(
                R.layout.new_show_dialog, null); // 引入幕布View

        // Each platform button follows the same order: start the share from the current bitmap,
        // then close the menu whether or not the share was started.
        popView.findViewById(R.id.wx_friend).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The trace-engine enter and exit calls bracket the handler body, so
                        // dismiss runs inside the traced click.
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        initShare(ShareType.WX_FRIENDS);
                        dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
        popView.findViewById(R.id.circle_of_friends).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        initShare(ShareType.CIRCLE_OF_FRIENDS);
                        dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
        popView.findViewById(R.id.sina_weibo).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        initShare(ShareType.SINA_WEIBO);
                        dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
        popView.findViewById(R.id.qq_friend).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        initShare(ShareType.QQ_FRIEND);
                        dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
        popView.findViewById(R.id.qq_weibo).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        initShare(ShareType.QQ_WEIBO);
                        dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
        popView.findViewById(R.id.qq_qzone).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        initShare(ShareType.QQ_ZONE);
                        dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
        popView.findViewById(R.id.dingding).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        initShare(ShareType.DINGDING);
                        dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

        // Cancel only closes the menu; no share is started.
        popView.findViewById(R.id.tv_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.x = 0;
        // Sets the vertical offset to the full display height, read through the display's
        // getHeight.
        wl.y = window.getWindowManager().getDefaultDisplay().getHeight();

        // 设置显示位置
        onWindowAttributesChanged(wl);
        this.setCanceledOnTouchOutside(true); // 点击外面区域关闭对话框

        // Content width is fixed to the display width in pixels and height wraps the layout, so
        // the menu spans the screen edge to edge.
        this.setContentView(
                popView,
                new LinearLayout.LayoutParams(window.getWindowManager()
                        .getDefaultDisplay().getWidth(),
                        LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only stores the value; it is read later, when a platform button calls initShare.
     */
    public void setShare(String bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Maps the tapped type to a ShareSDK platform name. For WX_FRIENDS, CIRCLE_OF_FRIENDS and
     * DINGDING it first checks that the client app is installed and shows a toast instead of
     * sharing if not. The QQ, Sina and Tencent Weibo and QZone branches share without that check.
     */
    public void initShare(ShareType type) {
        switch (type) {
            case WX_FRIENDS:
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                boolean clientValid = wechat.isClientValid();
                if (clientValid) {
                    st.initShareImage(Wechat.NAME, bitmap);
                } else {
                    Utils.toast("请安装微信客户端");
                }
                break;
            case QQ_FRIEND:
                st.initShareImage(QQ.NAME, bitmap);
                break;
            case SINA_WEIBO:
                st.initShareImage(SinaWeibo.NAME, bitmap);
                break;
            case CIRCLE_OF_FRIENDS:
                // The moments branch checks the Wechat platform's client, but shares to
                // WechatMoments.NAME.
                Platform wechat2 = ShareSDK.getPlatform(Wechat.NAME);
                boolean clientValid2 = wechat2.isClientValid();
                if (clientValid2) {
                    st.initShareImage(WechatMoments.NAME, bitmap);
                } else {
                    Utils.toast("请安装微信客户端");
                }
                break;
            case QQ_WEIBO:
                st.initShareImage(TencentWeibo.NAME, bitmap);
                break;
            case QQ_ZONE:
                st.initShareImage(QZone.NAME, bitmap);
                break;
            case DINGDING:
                Platform ding = ShareSDK.getPlatform(Dingding.NAME);
                boolean dingclient = ding.isClientValid();
                if (dingclient) {
                    st.initShareImage(Dingding.NAME, bitmap);
                } else {
                    Utils.toast("请安装钉钉客户端");
                }
                break;
            case DOUBAN:

                break;

        }
    }

    public void show() {
        super.show();
    }

    /**
     * Only logs the cancellation; no toast is shown and the dialog state is unchanged.
     */
    @Override
    public void onCancel(Platform platform, int action) {
        LogUtil.getInstance().e("取消分享");
    }

    /**
     * Runs the UI work through runOnUiThread on the Activity. It closes the dialog and toasts
     * success. An exception from those calls is logged and printed instead of being rethrown.
     */
    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> hashMap) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MSDialog3.this.dismiss();
                    Utils.toast("分享成功");
                } catch (Exception e) {
                    LogUtil.getInstance().e("获取分享数据出错");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Prints the failure's stack trace on the calling thread, then toasts failure on the UI
     * thread. The dialog is not dismissed here.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        throwable.printStackTrace();
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Utils.toast("分享失败");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    enum ShareType {
        QQ_ZONE, CIRCLE_OF_FRIENDS, DOUBAN, WX_FRIENDS, QQ_FRIEND, SINA_WEIBO, QQ_WEIBO, DINGDING
    }
}
