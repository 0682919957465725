/*
 * Shows the web page from the "url" extra in a WebView, with a loading dialog that closes 800 ms
 * after a page finishes. configure sets the WebView up before the first load. Back first steps
 * through the WebView's history. When no history is left, onBackPressed closes the screen, and it
 * opens MainActivity if the Intent carried an "isPush" extra.
 */
package com.telverel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telverel.base.BaseActivity;
import com.telverel.base.CApplication;

public class WebViewActivity extends BaseActivity {
    /**
     * 显示新闻内容的网页容器
     */
    WebView webView;

    /**
     * 判断从哪里来
     */
    boolean fromPush = false;

    /**
     * 加载的网页路径
     */
    String baseUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);
        //判断是从那里跳转过来的
        if (getIntent().hasExtra("isPush")) {
            // Only whether the "isPush" extra is present matters, not its value.
            fromPush = true;
        }
        //得到要加载的网页路径
        String url = getIntent().getStringExtra("url");
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = (WebView) findViewById(R.id.webview);
        //网页设置
        configure();
        //加载网页
        webView.loadUrl(url);
        // onCreateDialog builds dialog id 1 with the page-loading title.
        showDialog(1);
        //网页加载监听
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load clicked links itself.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The Handler is created on the UI thread, where onPageFinished runs, so the
                // dialog is removed there 800 ms later. This happens for every finished page,
                // including pages reached through links.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        removeDialog(1);
                    }
                }, 800);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (fromPush) {
            Intent intent = new Intent();
            intent.setClass(WebViewActivity.this, MainActivity.class);
            // NEW_TASK lets MainActivity start from here even when this screen is where the task
            // began. CLEAR_TOP closes the screens above an existing MainActivity in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            this.finish();
        } else {
            this.finish();
        }
    }

    /**
     * WebView的配置信息
     */
    public void configure() {
        // Called from onCreate before loadUrl, so the first page loads with these settings.
        webView.setLongClickable(true);
        WebSettings settings = webView.getSettings();
        //LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //是否支持缩放
        settings.setSupportZoom(true);
        //不阻止加载网络图片
        settings.setBlockNetworkImage(false);
        //设置是否允许使用webView内置缩放控件
        settings.setBuiltInZoomControls(true);
        //使用宽视口
        settings.setUseWideViewPort(true);
        //是否允许使用JavaScript
        settings.setJavaScriptEnabled(true);
        //是否允许自动加载图片
        settings.setLoadsImagesAutomatically(true);
        //设置webView渲染的优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 支持自动收缩（就是常见的小图显示，点击能放大）
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 可以直接在网页内播放视频
        settings.setPluginState(WebSettings.PluginState.ON);
        // 没有滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back = false;
        // When the WebView has history, Back goes back a page; otherwise the default handling
        // applies, which leaves through onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            back = true;
        } else {
            back = super.onKeyDown(keyCode, event);
        }
        return back;
    }

    /**
     * This is the same loading dialog as the one in SearchListActivity, titled for a web page. For
     * any id other than 1, the base class result replaces it.
     */
    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg = new Dialog(this, R.style.dialog);
        Window window = dlg.getWindow();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.loading_layout, null);
        window.setContentView(view);
        window.setLayout(CApplication.getScreenWidth(), CApplication.getScreenHeight());
        TextView loading_title = (TextView) view.findViewById(R.id.loading_title);
        switch (id) {
            case 1:
                loading_title.setText("正在加载网页···");
                break;
            default:
                dlg = super.onCreateDialog(id);
                break;
        }
        return dlg;

    }
}
