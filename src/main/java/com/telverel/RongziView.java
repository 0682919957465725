/*
 * Turns a list of WeeklyItem entries into one tall image. Either setShare loads the first item's
 * QR code into the bottom image with Picasso; on success or failure it fills the list, forces a
 * full-content measure and layout, and waits for the next global layout before shareImage draws
 * the whole scroll view into a bitmap. shareImage saves that bitmap as a PNG, posts its path in a
 * RongZiTuEvent and adds it to the media store. The six-argument setShare first checks that the
 * chosen sharing client is installed, and this view also receives the share SDK's cancel, complete
 * and error callbacks.
 */
package com.telverel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.dingding.friends.Dingding;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telverel.adapter.RongziAdapter2;
import com.telverel.bean.WeeklyItem;
import com.telverel.event.Event;
import com.telverel.event.EventBus;
import com.telverel.utils.LogUtil;
import com.telverel.utils.PhotoUtil;
import com.telverel.utils.ShareTools;
import com.telverel.utils.Utils;
import com.telverel.view.MyListView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

public class RongziView extends RelativeLayout implements
        PlatformActionListener {
    /**
     * Replaced by the context given to the six-argument setShare; onComplete and onError cast it
     * to Activity, so it must be one when those run.
     */
    private Context mContext;
    private ScrollView scrollView;
    private MyListView listView;
    private ImageView yulu_erweima;
    private TextView yulu_di_text;
    /**
     * Created on the first image callback and reused by later setShare calls, so each call just
     * swaps in new data.
     */
    private RongziAdapter2 adapter;
    /**
     * Only element 0 is read here, for the QR code URL and the file name, so an empty list throws
     * at list.get(0).
     */
    private List<WeeklyItem> list;

    /**
     * Each constructor calls initView, so the child view fields are set before any setShare call.
     */
    public RongziView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public RongziView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    public RongziView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout, which is why findViewById on this view finds them.
        LayoutInflater.from(mContext).inflate(R.layout.rongzi_view, this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        listView = (MyListView) findViewById(R.id.listview);
        yulu_erweima = (ImageView) findViewById(R.id.yulu_di_erweima);
        yulu_di_text = (TextView) findViewById(R.id.yulu_di_text);
    }

    /**
     * Nothing is drawn until Picasso reports back, so the image is made asynchronously after this
     * returns.
     */
    public void setShare(final Context context, final List<WeeklyItem> list) {
        this.list = list;
        // noFade: the picture is drawn right after the code loads, while a fade-in would still
        // show it nearly transparent.
        Picasso.with(context.getApplicationContext()).load(list.get(0).getQrcode()).noFade().error(R.drawable.erweima)
                .into(yulu_erweima, new Callback() {

                    @Override
                    public void onSuccess() {
                        yulu_di_text.setText("在创头条查看融资报");
                        if (adapter == null)
                            adapter = new RongziAdapter2(context, true);
                        listView.setAdapter(adapter);
                        adapter.setData(list);
                        // UNSPECIFIED in both directions lets the scroll view size itself to its
                        // full content instead of the screen, and the layout call at that size
                        // places the whole list so it can all be drawn.
                        scrollView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        scrollView.layout(0, 0, scrollView.getMeasuredWidth(), scrollView.getMeasuredHeight());
                        ViewTreeObserver vto = scrollView.getViewTreeObserver();
                        // The listener removes itself on its first call, so shareImage runs once
                        // per setShare; below API 16 only the older removeGlobalOnLayoutListener
                        // name exists.
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onGlobalLayout() {
                                if (Build.VERSION.SDK_INT < 16) {
                                    scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                shareImage();
                            }
                        });
                    }

                    // A QR image that fails to load leaves the app's own code (the error drawable)
                    // in its place, and the picture is made all the same.
                    @Override
                    public void onError() {
                        onSuccess();
                    }
                });
    }

    private ShareTools st;
    private String platform;
    private boolean fromHomePage = false;
    private String id;
    private String position;
    private String type;

    public void setFromHomePage() {
        fromHomePage = true;
    }

    /**
     * id, position, type, mContext and SDK initialization are applied before the client checks, so
     * they stay set even when a missing client returns early; platform must be non-null because
     * equals is called on it.
     */
    public void setShare(final Context context, final List<WeeklyItem> list, String platform, String id, String position, String type) {
        this.id = id;
        this.position = position;
        this.type = type;
        mContext = context;
        ShareSDK.initSDK(mContext);
        if (platform.equals(Dingding.NAME)) {
            Platform dingding = ShareSDK.getPlatform(Dingding.NAME);
            boolean clientValid = dingding.isClientValid();
            if (!clientValid) {
                Utils.toast("请安装钉钉客户端");
                return;
            }
        } else if (platform.equals(WechatMoments.NAME)) {
            // Moments sharing goes through the WeChat client, so its install check uses the Wechat
            // platform.
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            boolean clientValid = wechat.isClientValid();
            if (!clientValid) {
                Utils.toast("请安装微信客户端");
                return;
            }
        } else if (platform.equals(Wechat.NAME)) {
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            boolean clientValid = wechat.isClientValid();
            if (!clientValid) {
                Utils.toast("请安装微信客户端");
                return;
            }
        } else if (platform.equals(SinaWeibo.NAME)) {
            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            boolean clientValid = weibo.isClientValid();
            if (!clientValid) {
                Utils.toast("请安装微博客户端");
                return;
            }
        }
        // This view is handed to ShareTools as the listener, linking it to the onCancel,
        // onComplete and onError callbacks below.
        st = new ShareTools(mContext, this);
        this.platform = platform;
        this.list = list;
        // Same QR-load, fill, layout and capture sequence as the two-argument setShare.
        Picasso.with(context.getApplicationContext()).load(list.get(0).getQrcode()).noFade().error(R.drawable.erweima)
                .into(yulu_erweima, new Callback() {

                    @Override
                    public void onSuccess() {
                        yulu_di_text.setText("在创头条查看融资报");
                        if (adapter == null)
                            adapter = new RongziAdapter2(context, true);
                        listView.setAdapter(adapter);
                        adapter.setData(list);
                        scrollView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        scrollView.layout(0, 0, scrollView.getMeasuredWidth(), scrollView.getMeasuredHeight());
                        ViewTreeObserver vto = scrollView.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onGlobalLayout() {
                                if (Build.VERSION.SDK_INT < 16) {
                                    scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                                shareImage();
                            }
                        });
                    }

                    @Override
                    public void onError() {
                        onSuccess();
                    }
                });
    }

    /**
     * Path returned by saveThePicture, which is also the value sent in the RongZiTuEvent.
     */
    private String imgPath;

    void shareImage() {
        try {
            // The name comes from the first item's id, for example id 42 gives rongzibao42.png,
            // and any earlier file with that name is deleted so it is written afresh.
            File file = new File(Utils.getCameraPath(), "rongzibao" + list.get(0).getId() + ".png");
            if (file.exists()) {
                file.delete();
            }
            // Height is the sum of the scroll view's child heights, meaning the full content
            // rather than the visible part; a total of 0 makes createBitmap throw, which the outer
            // catch logs.
            int h = 0;
            for (int i = 0; i < scrollView.getChildCount(); i++) {
                h += scrollView.getChildAt(i).getHeight();
            }
            // 创建对应大小的bitmap
            Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            // Drawing the scroll view onto this canvas copies everything laid out earlier into the
            // bitmap.
            scrollView.draw(canvas);
            imgPath = PhotoUtil.saveThePicture(bitmap, file.getAbsolutePath());// 绘制的图片保存到sd卡
            // Posted only after saving, so subscribers get the path of a written file.
            EventBus.getDefault().post(new Event.RongZiTuEvent(imgPath));
            try {
                // A FileNotFoundException here is caught on its own so the scanner broadcast below
                // still goes out.
                MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // 最后插入到系统相册
            mContext.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
                    + file.getAbsolutePath())));
        } catch (Exception e) {
            // Any other failure is only logged, and no event is posted if it happens before the
            // post.
            e.printStackTrace();
        }
    }

    /**
     * A cancelled share is only logged, with no message shown to the user.
     */
    public void onCancel(Platform platform, int action) {
        LogUtil.getInstance().e("取消分享");
    }

    /**
     * The success toast is posted through runOnUiThread, which needs mContext to be an Activity or
     * the cast throws.
     */
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Utils.toast("分享成功");

                } catch (Exception e) {
                    LogUtil.getInstance().e("获取分享数据出错");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The error is printed first, then a failure toast is posted on the UI thread in the same way
     * as onComplete.
     */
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
