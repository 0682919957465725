/*
 * Renders a saved quote (its text, author, role, date and a QR code) into an offscreen layout,
 * turns the whole scrolling content into a PNG and hands that image to a social-sharing platform.
 * A setShare call drives the chain: it checks the target app is installed, fills the views, waits
 * for the QR image, then caozuo forces a full layout and waits for one layout pass. Only after
 * that pass does checkPremission ask for storage access, and only when access is granted does
 * shareImage draw, save and share the picture. The view is also the share listener, so the
 * ShareSDK callbacks at the end report the outcome and send a statistics request.
 */
package com.telverel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telverel.base.CApplication;
import com.telverel.bean.YuluItem;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.RequestUrl;
import com.telverel.utils.LogUtil;
import com.telverel.utils.PhotoUtil;
import com.telverel.utils.ShareTools;
import com.telverel.utils.Utils;
import com.telverel.utils.XPermissionUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * The layout is inflated into this view and drawn into a bitmap, so it only needs to be measured,
 * not attached or visible on screen. Implementing PlatformActionListener lets the view pass itself
 * to ShareTools as the receiver of share results.
 */
public class YUluView extends RelativeLayout implements PlatformActionListener {
    private TextView yu;
    private TextView yulu_text;
    private TextView yulu_name;
    private TextView yulu_gongsi;
    private TextView yulu_riqi;
    private ImageView yulu_erweima;
    private TextView yulu_di_text;
    /**
     * This is replaced by each setShare call. The later callbacks cast it to Activity and to
     * AppCallback, so the context passed in must be both.
     */
    private Context mContext;
    private ScrollView scrollView;
    private YuluItem yuluItem;
    /**
     * A new instance is created on each setShare call, with this view as its listener. shareImage
     * uses the instance from the most recent call.
     */
    private ShareTools st;
    private String platform;
    private String id;
    /**
     * Selects the analytics event name on a successful share; it is set to true only through
     * setFromHomePage.
     */
    private boolean fromHomePage =false;
    private String type;
    private String position;


    /**
     * There is no way to clear the flag, so once it is set, every later successful share from this
     * instance is tracked under the home-page event name.
     */
    public void setFromHomePage() {
        this.fromHomePage = true;
    }

    /**
     * All three constructors store the context and inflate the same layout, so the child views
     * exist before any setShare call.
     */
    public YUluView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public YUluView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public YUluView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * The inflated layout is attached to this view. Each lookup below must match an id in
     * yulu_view, or the field stays null and setShare throws when it fills that view.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.yulu_view, this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        yu = (TextView) findViewById(R.id.yu);
        yulu_text = (TextView) findViewById(R.id.yulu_text);
        yulu_name = (TextView) findViewById(R.id.yulu_name);
        yulu_gongsi = (TextView) findViewById(R.id.yulu_gongsi);
        yulu_riqi = (TextView) findViewById(R.id.yulu_riqi);
        yulu_erweima = (ImageView) findViewById(R.id.yulu_di_erweima);
        yulu_di_text = (TextView) findViewById(R.id.yulu_di_text);
    }

    /**
     * Starts the render-and-share chain without tracking data. id, position and type keep whatever
     * an earlier six-argument call set, or null if none did, and onComplete later sends those
     * values in its report.
     */
    public void setShare(Context context, final YuluItem yuluItem, String platform) {
        this.mContext = context;
        ShareSDK.initSDK(mContext);
        // For the four known platforms, a missing client app stops everything after a toast,
        // before any field is overwritten. Any other platform name skips the check and goes
        // straight to rendering.
        if (platform.equals(Dingding.NAME)) {
            Platform dd = ShareSDK.getPlatform(Dingding.NAME);
            boolean valid = dd.isClientValid();
            if (!valid) {
                Utils.toast("请安装钉钉客户端");
                return;
            }
        } else if (platform.equals(Wechat.NAME)) {
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            boolean valid = wechat.isClientValid();
            if (!valid) {
                Utils.toast("请安装微信客户端");
                return;
            }
        } else if (platform.equals(WechatMoments.NAME)) {
            // Moments posts go through the WeChat app, so the check uses the Wechat platform's
            // client state.
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            boolean valid = wechat.isClientValid();
            if (!valid) {
                Utils.toast("请安装微信客户端");
                return;
            }
        } else if (platform.equals(SinaWeibo.NAME)) {
            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            boolean valid = weibo.isClientValid();
            if (!valid) {
                Utils.toast("请安装新浪微博客户端");
                return;
            }
        }
        // The toast is shown before the slow part starts, because the QR load and the bitmap work
        // that follow run asynchronously.
        Toast.makeText(context, "请稍候,正在生成图片...", Toast.LENGTH_SHORT).show();
        this.st = new ShareTools(mContext, this);
        this.yuluItem = yuluItem;
        this.platform = platform;
        // The first character is drawn at an absolute 100 px as a large initial. The content must
        // have at least one character; an empty string makes setSpan throw, and nothing in this
        // method catches that.
        Spannable span = new SpannableString(yuluItem.getContent());
        span.setSpan(new AbsoluteSizeSpan(100), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yulu_text.setText(span);
        yulu_name.setText(yuluItem.getName());
        yulu_gongsi.setText(yuluItem.getPosition());
        StringBuffer buffer = new StringBuffer();
        // Only the part before the first space is used, split on '-' into year, month and day. A
        // value with fewer than three parts, or a month that is not a number, throws here.
        String[] timeStr = yuluItem.getAdd_time().split(" ")[0].split("-");
        String year = timeStr[0];
        // The month is parsed to an int and the day is kept as text, so a leading zero is dropped
        // from the month ("03" becomes 3) but kept in the day ("05" stays "05").
        int month = Integer.parseInt(timeStr[1]);
        String day = timeStr[2];
        buffer.append(year + "年");
        buffer.append(month + "月");
        buffer.append(day + "日");
        buffer.append(" . 创语录");
        yulu_riqi.setText(buffer.toString());
        // Both Picasso callbacks continue to caozuo, so the image is always produced once the QR
        // load settles. noFade makes sure the bitmap is not captured halfway through a fade-in.
        if (!TextUtils.isEmpty(yuluItem.getQrcode())) {
            Picasso.with(context.getApplicationContext())
                    .load(yuluItem.getQrcode())
                    .noFade()
                    .error(R.drawable.erweima)
                    .into(yulu_erweima, new Callback() {
                        @Override
                        public void onSuccess() {
                            caozuo();
                        }

                        // A failed QR load leaves the app's own code (the error drawable) in its
                        // place, and the image is made and shared all the same.
                        @Override
                        public void onError() {
                            caozuo();
                        }
                    });
        } else {
            // With no QR URL, the bundled image is set at once and the chain continues
            // synchronously.
            yulu_erweima.setImageDrawable(getResources().getDrawable(R.drawable.erweima));
            caozuo();
        }
    }

    /**
     * Same flow as the three-argument form, but it first stores the id, position and type that
     * onComplete sends in its statistics request.
     */
    public void setShare(Context context, final YuluItem yuluItem, String platform, String id, String position, String type) {
        this.id = id;
        this.position = position;
        this.type = type;
        this.mContext = context;
        ShareSDK.initSDK(mContext);
        if (platform.equals(Dingding.NAME)) {
            Platform dd = ShareSDK.getPlatform(Dingding.NAME);
            boolean valid = dd.isClientValid();
            if (!valid) {
                Utils.toast("请安装钉钉客户端");
                return;
            }
        } else if (platform.equals(Wechat.NAME)) {
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            boolean valid = wechat.isClientValid();
            if (!valid) {
                Utils.toast("请安装微信客户端");
                return;
            }
        } else if (platform.equals(WechatMoments.NAME)) {
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            boolean valid = wechat.isClientValid();
            if (!valid) {
                Utils.toast("请安装微信客户端");
                return;
            }
        } else if (platform.equals(SinaWeibo.NAME)) {
            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            boolean valid = weibo.isClientValid();
            if (!valid) {
                Utils.toast("请安装新浪微博客户端");
                return;
            }
        }
        Toast.makeText(context, "请稍候,正在生成图片...", Toast.LENGTH_SHORT).show();
        this.st = new ShareTools(mContext, this);
        this.yuluItem = yuluItem;
        this.platform = platform;
        Spannable span = new SpannableString(yuluItem.getContent());
        span.setSpan(new AbsoluteSizeSpan(100), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yulu_text.setText(span);
        yulu_name.setText(yuluItem.getName());
        yulu_gongsi.setText(yuluItem.getPosition());
        StringBuffer buffer = new StringBuffer();
        String[] timeStr = yuluItem.getAdd_time().split(" ")[0].split("-");
        String year = timeStr[0];
        int month = Integer.parseInt(timeStr[1]);
        String day = timeStr[2];
        buffer.append(year + "年");
        buffer.append(month + "月");
        buffer.append(day + "日");
        buffer.append(" . 创语录");
        yulu_riqi.setText(buffer.toString());
        if (!TextUtils.isEmpty(yuluItem.getQrcode())) {
            Picasso.with(context.getApplicationContext())
                    .load(yuluItem.getQrcode())
                    .noFade()
                    .error(R.drawable.erweima)
                    .into(yulu_erweima, new Callback() {
                        @Override
                        public void onSuccess() {
                            caozuo();
                        }

                        @Override
                        public void onError() {
                            caozuo();
                        }
                    });
        } else {
            yulu_erweima.setImageDrawable(getResources().getDrawable(R.drawable.erweima));
            caozuo();
        }
    }


    /**
     * The footer text depends on whether the item has a post id. It is set before measuring so
     * that its final size is part of the captured layout.
     */
    private void caozuo() {
        if (!TextUtils.isEmpty(yuluItem.getPost_id())) {
            yulu_di_text.setText("在创头条查看原文");
        } else {
            yulu_di_text.setText("下载创头条");
        }
        // Force a full layout so the whole scroll content can be drawn into a bitmap
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        scrollView.layout(0, 0, scrollView.getMeasuredWidth(), scrollView.getMeasuredHeight());
        // Capture is deferred until the next global layout, after the forced measure and layout
        // have settled.
        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the permission request and
                // share happen once per caozuo. The method was renamed at API 16, which is why
                // there are two branches.
                if (Build.VERSION.SDK_INT >= 16)
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Storage permission is requested only now, so a denial stops the chain after the
                // views are filled but before any file is written.
                checkPremission();
            }
        });

    }

    /**
     * Request code 1 identifies this request. When permission is denied, only a toast is shown and
     * nothing is saved or shared.
     */
    private void checkPremission() {
        XPermissionUtils.requestPermissions(mContext, 1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new XPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                shareImage();
            }

            @Override
            public void onPermissionDenied() {
                Toast.makeText(mContext, "无法读取设备存储，请去设置-应用程序中赋予权限吧！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The file name depends only on the item id, so sharing the same item again overwrites the
     * earlier file.
     */
    void shareImage() {
        try {
            File file = new File(Utils.getCameraPath(), "yulusamll" + yuluItem.getId() + ".png");
            if (file.exists()) {
                file.delete();
            }
            int h = 0;
            // The child heights are summed, so the bitmap covers the full scroll content rather
            // than only the visible viewport. For example, a 1080 px wide view with one 2400 px
            // child gives a 1080×2400 ARGB_8888 bitmap of about 10.4 MB.
            for (int i = 0; i < scrollView.getChildCount(); i++) {
                h += scrollView.getChildAt(i).getHeight();
            }
            // A width or height of zero makes createBitmap throw. The outer catch only prints
            // that, so nothing is shared and the user sees no message.
            Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            scrollView.draw(canvas);
            PhotoUtil.saveThePicture(bitmap, file.getAbsolutePath());
            // The image must be saved before its path is passed on, because the share reads it
            // from that path.
            st.initShareImage(platform, file.getAbsolutePath());
            try {
                // This copies the image into the system gallery. Its own catch lets the media-scan
                // broadcast still run if the copy fails.
                MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The broadcast asks the media scanner to index the saved file so that gallery apps
            // can see it.
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        LogUtil.getInstance().e("取消分享");
    }


    /**
     * The toast and analytics call are posted to the UI thread, because the callback may run on
     * another thread. The statistics request below is sent from the calling thread right away,
     * without waiting for the posted work.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The tracking event name depends on fromHomePage. Any exception from the toast or
                // tracking call is logged and ignored, so the request below still goes out.
                try {
                    Utils.toast("分享成功");
                    if (fromHomePage) {
                        ZhugeSDK.getInstance().track(mContext,"首页创语录分享成功");
                    }else {
                        ZhugeSDK.getInstance().track(mContext,"创语录分享成功");
                    }
                } catch (Exception e) {
                    LogUtil.getInstance().e("获取分享数据出错");
                    e.printStackTrace();
                }
            }
        });

        HttpParameters parameters = new HttpParameters();
        parameters.add("m", "statistics");
        parameters.add("a", "share");
        parameters.add("id", id);
        parameters.add("type", "yulu");
        parameters.add("location", position);
        parameters.add("terrace", type);
        // The response goes to mContext cast to AppCallback, under request code 2026. A context
        // that does not implement AppCallback throws here.
        CApplication.getInstance().request(
                HttpManager.HttpType.GET, 2026, RequestUrl.HOTS_URL,
                parameters, (AppCallback) mContext);
    }

    /**
     * The error is printed on the calling thread. The failure toast is posted to the UI thread for
     * the same reason as in onComplete.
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
}
