/*
 * Shows a full-width share sheet at the bottom of the screen from the new_show_dialog2 layout, and
 * each button sends the title, excerpt, thumbnail URL and link stored by setShare to one
 * ShareTools call for a single platform. Callers construct it, call setShare, then show it,
 * because the handlers read the fields only when a button is tapped. The dialog is passed to
 * ShareTools and implements PlatformActionListener; its callbacks toast the result on the UI
 * thread and close the sheet only on success. The Context must be an Activity, since those
 * callbacks cast it.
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
import com.telverel.utils.LogUtil;
import com.telverel.utils.ShareTools;
import com.telverel.utils.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;

public class MSDialog2 extends Dialog implements PlatformActionListener {
    private View popView;
    private Context mContext;
    /**
     * These four fields are the entire share payload; they stay null until setShare is called.
     */
    private String title, smallthumbnail, excerpt, permalink;
    private Bitmap sharedBitmap;
    private ShareTools st;

    public MSDialog2(Context context) {
        super(context, R.style.main_menu_dialog);
        init(context);
    }

    /**
     * Can be called again before another tap to change what is shared, since initShare reads the
     * fields at click time.
     */
    public void setShare(String title, String excerpt, String smallthumbnail, String permalink) {
        this.title = title;
        this.excerpt = excerpt;
        this.smallthumbnail = smallthumbnail;
        this.permalink = permalink;
    }

    /**
     * Each button in init passes one constant to initShare, which maps it to a ShareTools method.
     */
    enum ShareType {QQ_ZONE, CIRCLE_OF_FRIENDS, DOUBAN, WX_FRIENDS, QQ_FRIEND, SINA_WEIBO, QQ_WEIBO, DINGDING}

    //初始化自定义分享弹框
    @SuppressWarnings("deprecation")
    void init(Context context) {
        mContext = context;
        // The dialog is handed to ShareTools along with the context, and it implements
        // PlatformActionListener, whose callbacks are defined below.
        st = new ShareTools(mContext, this);
        // Inflated with no parent; setContentView below supplies the full-width, wrap-content
        // layout params.
        popView = LayoutInflater.from(context).inflate(R.layout.new_show_dialog2, null);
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
        // Setting y to the display height, with x at 0, places the window at the bottom edge, and
        // onWindowAttributesChanged applies the edited attributes.
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = window.getWindowManager().getDefaultDisplay().getHeight();
        this.onWindowAttributesChanged(wl);
        // A tap outside the sheet cancels it, just like the cancel button.
        this.setCanceledOnTouchOutside(true);
        this.setContentView(popView, new LinearLayout.LayoutParams(window.getWindowManager()
                .getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));

        // Picasso loads the thumbnail only for a non-empty URL and stores the bitmap in
        // sharedBitmap; the empty failure callback leaves the field null.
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
     * Each case maps a button to one SDK call; for example, QQ_FRIEND goes through the generic
     * initShare with QQ.NAME, while the moments button uses initWX with WechatMoments.NAME.
     */
    public void initShare(ShareType type) {
        switch (type) {
            case QQ_ZONE:
                st.initQZone(QZone.NAME, title, excerpt, smallthumbnail, permalink);
                break;
            case WX_FRIENDS:
                st.initWX(Wechat.NAME, title, excerpt, smallthumbnail, permalink);
                break;
            case QQ_FRIEND:
                st.initShare(QQ.NAME, title, excerpt, smallthumbnail, permalink);
                break;
            case SINA_WEIBO:
                // The Weibo text is the title and the link joined by a space, so a title of
                // "Spring" becomes "Spring " followed by the permalink; the plain title is passed
                // as the second argument.
                st.initSinaWeiBo(title + " " + permalink, title, smallthumbnail, permalink, false);
                break;
            case CIRCLE_OF_FRIENDS:
                st.initWX(WechatMoments.NAME, title, excerpt, smallthumbnail, permalink);
                break;
            case QQ_WEIBO:
                // QQ Weibo gets a fixed label as its title instead of the stored title, and it
                // takes no platform NAME.
                st.initQQWeiBo("示例应用分享", excerpt, smallthumbnail, permalink);
                break;
            case DINGDING:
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
        // Only logs the cancel; the sheet stays open.
        LogUtil.getInstance().e("取消分享");
    }

    /**
     * Dismissing and the success toast are posted through runOnUiThread so that they run on the UI
     * thread whatever thread delivers the callback, and a failure there is only logged.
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
    }

    /**
     * Prints the error, then toasts on the UI thread without dismissing, so another platform can
     * still be chosen.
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
