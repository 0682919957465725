package com.telverel.base;

import android.app.Application;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.android.bitmapfun.FinalBitmap;
import com.squareup.picasso.Picasso;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.view.topnewgrid.SQLHelper;

/**
 * The application: holds the screen metrics, the request manager, the image loader and the
 * channel database that the screens share.
 */
public class CApplication extends Application {

	/**
	 * Set in onCreate, before any activity starts. getInstance and setImage rely on it.
	 */
	private static CApplication instance;

	private static int screenHeight;
	private static int screenWidth;
	/**
	 * These stay 1 until setFactor is called.
	 */
	private static float heightFactor = 1f;
	private static float widthFactor = 1f;

	/**
	 * Which list item was opened last: adapters set them before a detail opens and the list
	 * reads them back when it shows again.
	 */
	public static String tag = "";
	/**
	 * These start at -1 and empty until an adapter sets them.
	 */
	public static int position = -1;
	public static String num = "";

	private HttpManager httpManager;
	private FinalBitmap finalBitmap;
	private SQLHelper sqlHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Defaults for screens started without the splash, which sets the real values.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// setMetrics takes the height first, then the width.
		setMetrics(dm.heightPixels, dm.widthPixels);
		httpManager = new HttpManager();
		finalBitmap = new FinalBitmap(this);
		sqlHelper = new SQLHelper(this);
	}

	public static CApplication getInstance() {
		return instance;
	}

	public static void setMetrics(int height, int width) {
		screenHeight = height;
		screenWidth = width;
	}

	public static void setFactor(float height, float width) {
		heightFactor = height;
		widthFactor = width;
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * Every screen's requests go through this one shared manager. The id is passed back to the
	 * callback so one screen can tell its requests apart.
	 */
	public void request(HttpManager.HttpType type, int id, String url, HttpParameters parameters, AppCallback callback) {
		httpManager.request(type, id, url, parameters, callback);
	}

	public FinalBitmap getFinalBitmap() {
		return finalBitmap;
	}

	public SQLHelper getSQLHelper() {
		return sqlHelper;
	}

	/**
	 * Loads a picture into view; an empty url clears it.
	 */
	public static void setImage(ImageView view, String url) {
		// Clearing matters for reused rows, which would otherwise keep the previous picture.
		if (TextUtils.isEmpty(url)) {
			view.setImageDrawable(null);
			return;
		}
		Picasso.with(instance).load(url).into(view);
	}

	/**
	 * Behaves exactly like setImage.
	 */
	public static void setImagejigou(ImageView view, String url) {
		setImage(view, url);
	}
}
