/*
 * Shows HTML article text in a WebView and takes over every link tap. setText stores the HTML and
 * loads it. At the same time a background thread collects the image addresses of anchors whose
 * href starts with "pic:". Tapping a pic link opens ShowPicActivity with that image and a snapshot
 * of the collected list. Links to the app's own site open in WebViewActivity, and other links go
 * to the system viewer. Text size follows the "detialSize" preference, read at construction and
 * again on refreshSize.
 */
package com.telverel.view;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telverel.ShowPicActivity;
import com.telverel.WebViewActivity;
import com.telverel.utils.preference.PreferenceUtil;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

/**
 * Suppresses API-level lint for the class; the one newer call, setTextZoom, sits behind an SDK
 * check.
 */
@SuppressLint("NewApi")
public class DetialWebView extends WebView {

	private WebSettings webSettings;
	/**
	 * Last HTML passed to setText, reloaded as-is by refreshText.
	 */
	private String text;

	private Context mContext;

	/**
	 * Image addresses for the current text, filled by the parsing thread and copied under its lock
	 * when a pic link is tapped.
	 */
	private ArrayList<String> imgUrl = new ArrayList<String>();

	public DetialWebView(Context context) {
		super(context);
		mContext = context;
		configure();
	}

	public DetialWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		configure();
	}

	public DetialWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		configure();
	}

	public void setText(final String text) {
		this.text = text;
		// A new list for each text, so a parse still running for the last text cannot add to it.
		final ArrayList<String> urls = imgUrl = new ArrayList<String>();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Parsing runs off the calling thread so large HTML does not stall loading.
				org.jsoup.nodes.Document document = Jsoup.parse(text);
				Elements imgElements = document.getElementsByTag("a");
				int len = imgElements.size();
				for (int i = 0; i < len; i++) {
					String img = imgElements.get(i).attr("href");
					// Only anchors whose href starts with "pic:" count; other links are skipped.
					if (!TextUtils.isEmpty(img) && img.startsWith("pic:")) {
						// Quotes are stripped first, then the prefix, so pic:"img1.jpg" becomes
						// img1.jpg.
						img = img.replaceAll("\"", "");
						// Locked because the tap handler may copy this list while the thread is
						// still adding.
						synchronized (urls) {
							urls.add(img.replace("pic:", ""));
						}
					}
				}
			}
		}).start();

		// Loads at once without waiting for the parse, so a very early tap may see only part of
		// the list.
		loadDataWithBaseURL("", text, "text/html", "utf-8", null);
	}

	public void refreshText() {
		loadDataWithBaseURL("", text, "text/html", "utf-8", null);
	}

	public void refreshSize() {
		int size = PreferenceUtil.getInstance()
				.getInt("detialSize", 2);

		// 1 maps to SMALLER, 2 to NORMAL and 3 to enlarged text; any other stored value leaves the
		// current size untouched.
		if (size == 1) {
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		} else if (size == 2) {
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		} else if (size == 3) {
			// On API 14 and above, size 3 becomes a 125 percent text zoom; older versions fall
			// back to LARGER.
			if (Build.VERSION.SDK_INT >= 14) {
				webSettings.setTextZoom(125);
			} else {
				webSettings.setTextSize(WebSettings.TextSize.LARGER);
			}
		}

	}

	private void configure() {
		webSettings = getSettings();
		webSettings.setSupportZoom(false);
		// JavaScript and plugins are switched on for the loaded article HTML.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setPluginState(WebSettings.PluginState.ON);

		setEnabled(true);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);

		webSettings.setBlockNetworkImage(false);
		webSettings.setLoadsImagesAutomatically(true);

		// Every link tap goes through MyWebViewClient instead of navigating this view.
		setWebViewClient(new MyWebViewClient());

		// Default 2 gives NORMAL size when no preference was saved.
		int size = PreferenceUtil.getInstance()
				.getInt("detialSize", 2);

		if (size == 1) {
			webSettings.setTextSize(WebSettings.TextSize.SMALLER);
		} else if (size == 2) {
			webSettings.setTextSize(WebSettings.TextSize.NORMAL);
		} else if (size == 3) {
			if (Build.VERSION.SDK_INT >= 14) {
				webSettings.setTextZoom(125);
			} else {
				webSettings.setTextSize(WebSettings.TextSize.LARGER);
			}
		}
	}

	private UrlLoadingListener listener;

	public void setUrlLoadingListener(UrlLoadingListener listener) {
		this.listener = listener;
	}

	/**
	 * 自定义WebViewClient
	 */
	public class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Same clean-up as setText, so the tapped address matches the entries in the list.
			if (url.startsWith("pic:")) {
				String picUrl = url.replaceAll("\"", "");
				Intent intent = new Intent(mContext, ShowPicActivity.class);
				intent.putExtra("url", picUrl.replace("pic:", ""));
				// Passes a copy of the list collected in setText so the viewer can page through every
				// image.
				synchronized (imgUrl) {
					// A copy is sent so later additions by the parser never touch the extras.
					intent.putExtra("imgUrls", new ArrayList<String>(imgUrl));
				}
				mContext.startActivity(intent);

			} else if (url.replaceFirst("^https?://", "").startsWith("www.newsapp.example/")) {
				// Reached when the URL, with any http or https scheme removed, starts with the
				// app's own site path; it opens in-app with empty text.
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("text", "");
				mContext.startActivity(intent);
			} else {
				// Any other URL is sent to whatever app handles VIEW for it.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				try {
					mContext.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No app handles this link; it is not opened.
				}

			}
			// Returning true stops the WebView from ever leaving the loaded text, whichever branch
			// ran.
			return true;
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		};

	}


	public interface UrlLoadingListener {
		public void loading(String url, WebView view);
	}

}
