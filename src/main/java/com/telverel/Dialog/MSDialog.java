/*
 * Shows a full-width share sheet at the bottom of the screen, and each of its buttons hands the
 * stored title, excerpt, thumbnail URL and link to one ShareTools call for a single platform.
 * Callers construct it, call a setShare overload, then show it; the button handlers read the
 * fields only when tapped, so setShare must come first. initShare also stores a platform label in
 * share, which onComplete sends with id and position as a share statistic through
 * CApplication.request. The Context must be an Activity because the result callbacks cast it to
 * post toasts on the UI thread.
 */
package com.telverel.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telverel.R;
import com.telverel.base.CApplication;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.RequestUrl;
import com.telverel.utils.LogUtil;
import com.telverel.utils.ShareTools;
import com.telverel.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;

public class MSDialog extends Dialog implements PlatformActionListener {
    /**
     * Each button wired in init passes one of these constants to initShare, which maps it to a
     * ShareTools method and platform NAME.
     */
    enum ShareType {QQ_ZONE, CIRCLE_OF_FRIENDS, DOUBAN, WX_FRIENDS, QQ_FRIEND, SINA_WEIBO, QQ_WEIBO, DINGDING}

    private View popView;
    private Context mContext;
    /**
     * share is not set by callers: initShare writes it and onComplete reads it as the terrace
     * parameter, while id and position come only from the longer setShare overloads.
     */
    private String title, smallthumbnail, excerpt, permalink, type, share, position, id;
    private Bitmap sharedBitmap;
    private ShareTools st;
    /**
     * Filled only by the eight-argument setShare; when it is empty, initShare falls back to title
     * for the Weibo text.
     */
    private String sinatitle;

    public MSDialog(Context context) {
        super(context, R.style.main_menu_dialog);
        init(context);
    }

    /**
     * Leaves type, id, position and sinatitle as they were, so values from an earlier call on the
     * same dialog are kept.
     */
    public void setShare(String title, String excerpt, String smallthumbnail, String permalink) {
        this.title = title;
        this.excerpt = excerpt;
        this.smallthumbnail = smallthumbnail;
        this.permalink = permalink;
    }

    /**
     * Also sets id and position, which onComplete reports in the share statistic; sinatitle keeps
     * any earlier value.
     */
    public void setShare(String title, String excerpt, String smallthumbnail, String permalink, String type, String id, String position) {
        this.title = title;
        this.excerpt = excerpt;
        this.smallthumbnail = smallthumbnail;
        this.permalink = permalink;
        this.type = type;
        this.position = position;
        this.id = id;
    }

    /**
     * sinatitle is the second argument, placed before excerpt, so callers must keep this order.
     */
    public void setShare(String title, String sinatitle, String excerpt, String smallthumbnail, String permalink, String type, String id, String position) {
        this.title = title;
        this.excerpt = excerpt;
        this.smallthumbnail = smallthumbnail;
        this.permalink = permalink;
        this.type = type;
        this.position = position;
        this.id = id;
        this.sinatitle = sinatitle;
    }

    //初始化自定义分享弹框
    @SuppressWarnings("deprecation")
    void init(Context context) {
        mContext = context;
        // The dialog is passed to ShareTools together with the context, and it implements
        // PlatformActionListener, whose three callbacks are defined below.
        st = new ShareTools(mContext, this);
        // Inflated with no parent, so the layout params that size it are supplied in
        // setContentView below.
        popView = LayoutInflater.from(context).inflate(R.layout.new_show_dialog, null);
        //微信
        popView.findViewById(R.id.wx_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShare(ShareType.WX_FRIENDS);
            }
        });
        //朋友圈
        popView.findViewById(R.id.circle_of_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShare(ShareType.CIRCLE_OF_FRIENDS);
            }
        });
        //QQ空间
        popView.findViewById(R.id.qq_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShare(ShareType.QQ_ZONE);
            }
        });
        //新浪微博
        popView.findViewById(R.id.sina_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShare(ShareType.SINA_WEIBO);
            }
        });
        //QQ微博
        popView.findViewById(R.id.qq_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShare(ShareType.QQ_WEIBO);
            }
        });
        //QQ好友
        popView.findViewById(R.id.qq_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShare(ShareType.QQ_FRIEND);
            }
        });
        //钉钉
        popView.findViewById(R.id.dingding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShare(ShareType.DINGDING);
            }
        });
        //取消
        popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The window gets x 0 and y equal to the display height, which places it at the bottom
        // edge; the content below is given the full display width, so the sheet spans the screen.
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
        // Hands the edited attributes back to the dialog so that the new position takes effect.
        this.onWindowAttributesChanged(wl);
        this.setCanceledOnTouchOutside(true);
        this.setContentView(popView, new LinearLayout.LayoutParams(window.getWindowManager()
                .getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));

        // Picasso loads the thumbnail only when the URL is non-empty, and it stores the bitmap in
        // sharedBitmap; the failure and placeholder callbacks do nothing, so a failed load leaves
        // the field null.
        if (!TextUtils.isEmpty(smallthumbnail) && smallthumbnail != null) {
            Picasso.with(context).load(smallthumbnail).into(new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    sharedBitmap = bitmap;
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }


            });
        }
    }

    /**
     * Each case picks the SDK call for one platform; for example, the moments button gives
     * CIRCLE_OF_FRIENDS, which sets share to "WechatTimeline" and calls initWX with
     * WechatMoments.NAME.
     */
    public void initShare(ShareType type) {
        switch (type) {
            case QQ_ZONE:
                share = "Qzone";
                st.initQZone(QZone.NAME, title, excerpt, smallthumbnail, permalink);
                break;
            case WX_FRIENDS:
                share = "Wechat";
                st.initWX(Wechat.NAME, title, excerpt, smallthumbnail, permalink);
                break;
            case QQ_FRIEND:
                share = "QQ";
                st.initShare(QQ.NAME, title, excerpt, smallthumbnail, permalink);
                break;
            case SINA_WEIBO:
                share = "Weibo";
                // With sinatitle set, Weibo receives sinatitle and excerpt; otherwise title is
                // passed as both text arguments.
                if (!TextUtils.isEmpty(sinatitle)) {
                    st.initSinaWeiBo(sinatitle, excerpt, smallthumbnail, permalink, false);
                } else {
                    st.initSinaWeiBo(title, title, smallthumbnail, permalink, false);
                }
                break;
            case CIRCLE_OF_FRIENDS:
                share = "WechatTimeline";
                st.initWX(WechatMoments.NAME, title, excerpt, smallthumbnail, permalink);
                break;
            case QQ_WEIBO:
                // Unlike the other cases, initQQWeiBo takes no platform NAME.
                st.initQQWeiBo(title, excerpt, smallthumbnail, permalink);
                break;
            case DINGDING:
                share = "DingTalk";
                st.initDingDing(Dingding.NAME, title, excerpt, smallthumbnail, permalink);
                break;
            default:
                break;
        }

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Only logs the cancel, and the sheet stays open for another choice.
        LogUtil.getInstance().e("取消分享");
    }

    /**
     * Dismissing and toasting are posted through runOnUiThread, so they run on the UI thread
     * whatever thread delivers this callback; the statistic request below is issued at once on the
     * calling thread.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    dismiss();
                    Utils.toast("分享成功");
                } catch (Exception e) {
                    LogUtil.getInstance().e("获取分享数据出错");
                    e.printStackTrace();
                }
            }
        });
        // Builds the statistics query from fixed values for m, a, type, part_type and module, plus
        // id and position from setShare and the platform label from initShare as terrace.
        HttpParameters parameters = new HttpParameters();
        parameters.add("m", "statistics");
        parameters.add("a", "share");
        parameters.add("id", id);
        parameters.add("type", "article");
        parameters.add("part_type", "huodong");
        parameters.add("module", "huodong");
        parameters.add("location", position);
        parameters.add("terrace", share);
        // A Context that is not an AppCallback (RuzhuActivity) still sends the statistic, without
        // a callback for the reply.
        CApplication.getInstance().request(HttpManager.HttpType.GET, 2026, RequestUrl.HOTS_URL, parameters,
                mContext instanceof AppCallback ? (AppCallback) mContext : null);
    }

    /**
     * Prints the stack trace and toasts on the UI thread, but does not dismiss, so the user can
     * pick another platform.
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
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

}
