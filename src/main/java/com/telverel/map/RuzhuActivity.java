/*
 * Shows a web form page in a WebView, with a share button and a loading dialog. onCreate sets the
 * header, configures the WebView, loads the form, shows dialog 1 (built in onCreateDialog) and
 * installs a client that keeps navigation inside the view. That client ends the activity when the
 * site root is requested, and removes the dialog 800 ms after a page finishes. The back key
 * finishes the activity whenever the WebView has history.
 */
package com.telverel.map;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.telverel.Dialog.MSDialog;
import com.telverel.R;
import com.telverel.base.BaseActivity;
import com.telverel.base.CApplication;

public class RuzhuActivity extends BaseActivity {
	/**
	 * The title is shown in the header, and these four values form the fixed payload handed to
	 * MSDialog when sharing.
	 */
	private String title = "新知讯企业号信息申请表";
	private String content = "新知讯是星云社旗下,致力于帮助创业者和投资人实现个性化定制、一站式阅读的资讯类。";
	private String Share_pic ="http://www.newsapp.example/images/newsapp.jpg";
	private String Share_url = "http://www.newsapp.example/utemp.php?utm_source=app";
	WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_layout);
		
		TextView text = (TextView) findViewById(R.id.text);
	text.setText(title);
		webView = (WebView) findViewById(R.id.webview);
		configure();
		ImageView back_icon = (ImageView) findViewById(R.id.back_icon);
		ImageView focus_search =(ImageView) findViewById(R.id.focus_search);
		focus_search.setVisibility(View.VISIBLE);
		back_icon.setImageResource(R.drawable.back_icon);
		focus_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MSDialog dialog = new MSDialog(RuzhuActivity.this);
				dialog.setShare(title, content, Share_pic, Share_url);
				dialog.show();
			}
		});
		back_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView.loadUrl("http://www.newsapp.example/utemp.php?utm_source=app");
		// Dialog id 1 is created by onCreateDialog and stays up until onPageFinished removes it.
		showDialog(1);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				// An exact match on the site root ends the activity, and every other link loads in
				// this WebView; returning true tells WebView that the app has handled the
				// navigation.
				if(url.equals("http://www.newsapp.example/")){
					finish();
				}else{
					view.loadUrl(url);
				}
				return true;	
			}
			@Override
			public void onPageFinished(WebView view, String url){
				// Waits 800 ms after the page finishes, then removes the dialog. removeDialog also
				// drops the cached instance, so a later showDialog(1) builds a fresh one.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						removeDialog(1);
					}
				}, 800);
			}
		});
	}
	public void configure(){
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// LOAD_CACHE_ELSE_NETWORK uses any cached copy, even a stale one, and goes to the network
		// only when nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setSupportZoom(true);
		webSettings.setBlockNetworkImage(false);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setPluginState(WebSettings.PluginState.ON);
			
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		
	}
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean flag = false;
		// When history exists, back finishes the activity instead of going back a page; without
		// history the default key handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			flag = true;
			finish();
        }else {
        		flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id){
		// Builds a full-screen loading dialog. For any id other than 1, this dialog is discarded
		// and the superclass result is returned instead.
		Dialog dlg = new Dialog(this, R.style.dialog);
		Window window = dlg.getWindow();
		View v = LayoutInflater.from(this).inflate(R.layout.loading_layout, null);
		window.setContentView(v);
		window.setLayout(CApplication.getScreenWidth(), CApplication.getScreenHeight());
		TextView loadingTitle = (TextView) v.findViewById(R.id.loading_title);
		switch (id) {
			case 1:
				loadingTitle.setText("正在加载网页···");
				break;
				default:
					dlg = super.onCreateDialog(id);
		}
		return dlg;
	}
}
