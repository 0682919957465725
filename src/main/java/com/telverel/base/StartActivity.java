/*
 * Splash screen that stores the screen size and scale factors in CApplication, renames two cached
 * channel rows and starts the startup requests: categories and version always, plus user data and
 * a delayed unread-message check when logged in. It then turns push on or off from a saved
 * preference and fades in the logo. Replies arrive in onSuccess through AppCallback, which saves
 * them in PreferenceUtil only when retCode is "0". Leaving the screen depends only on the fade
 * ending, so it never waits for these requests.
 */
package com.telverel.base;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.telverel.MainActivity;
import com.telverel.R;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.RequestId;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.PreferenceUtil;
import com.telverel.view.topnewgrid.ChannelDao;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends Activity implements AppCallback{
	
	private static final String URL = "http://api.newsportal.example/appv2.php?";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_layout);
		MobclickAgent.updateOnlineConfig(this);
		
		//获取屏幕尺寸 
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenHeight = dm.heightPixels;
		int mScreenWidth = dm.widthPixels;
		// Raw pixel sizes are kept for other screens, and the scale factors below compare them to
		// a 1920x1080 design; for example, a 1280x720 screen gives 1280/1920 = 0.667 and 720/1080
		// = 0.667.
		CApplication.setMetrics(mScreenHeight, mScreenWidth);
		
		//设置相对于1920*1080的缩放比例系数
		CApplication.setFactor(mScreenHeight/1920f, mScreenWidth/1080f);
		
		//设置默认频道名称
		ChannelDao dao = new ChannelDao(this);
		// The where clause matches on orderId, so only the rows with orderId 0 and 2 get these
		// fixed names.
		ContentValues cv = new ContentValues();
		cv.put("name", "头条");
		dao.updateCache(cv, "orderId=?", new String[] { 0 + "" });
		cv = new ContentValues();
		cv.put("name", "话题");
		dao.updateCache(cv, "orderId=?", new String[] { 2 + "" });
		
		//获取栏目数据
		HttpParameters p2 = new HttpParameters();
		p2.add("m", "cate");
		p2.add("a", "cates");
		// onSuccess keeps the replies for the screens that read them later: the categories, the
		// unread count and the newest version.
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.GET_CATES_ID,URL, p2, this);
		
		// Only logged-in users send the user-data request (id 1001) and the unread check;
		// onSuccess has no branch for 1001, so that reply is not stored here.
		if(PreferenceUtil.getInstance().isLogin()){
			//获取用户数据
			HttpParameters p = new HttpParameters();
			p.add("m", "index");
			CApplication.getInstance().request(HttpManager.HttpType.GET, 1001,URL, p, this);
			
			//检查是否有新的消息
			new Handler().postDelayed(new Runnable() {
				public void run() {
					HttpParameters hp = new HttpParameters();
					hp.add("m", "user");
					hp.add("a", "newmsg");
					CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.GET_msg_list_ID,URL, hp, StartActivity.this);
				}
			}, 1000);
		}
		
		// 获取版本更新信息
		HttpParameters parameters = new HttpParameters();
		parameters.add("m", "index");
		parameters.add("a", "version");
		CApplication.getInstance().request(HttpManager.HttpType.GET, RequestId.GET_VERSION_ID,URL, parameters, this);
		
		//根据设置启用或禁用推送
		boolean tuisong = PreferenceUtil.getInstance().getBoolean(
				"tuisong_mode", true);
		// The default of true means push starts unless the user has saved false for
		// "tuisong_mode"; the key comes from the "api_key" value that Utils.getMetaValue reads.
		if (tuisong) {
			// 启用推送
			PushManager.startWork(getApplicationContext(), 0, Utils.getMetaValue(StartActivity.this, "api_key"));

		} else {
			// 禁用推送
			PushManager.stopWork(getApplicationContext());
		}
		
		//设置动画监听
		ImageView start = (ImageView)findViewById(R.id.iv_qd);
		// The logo fades from 10% to full opacity over 1500 ms, and the listener's end callback
		// decides where to go, so the splash lasts about that long.
		AlphaAnimation aa = new AlphaAnimation(0.1f, 1.0f);
		aa.setDuration(1500);
		start.setAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {
	       @Override
	       public void onAnimationStart(Animation animation) {
	       }
			
	       @Override
	       public void onAnimationRepeat(Animation animation) {
       }
			
	       @Override
	       public void onAnimationEnd(Animation animation) {
	    	   // The "isFirst" flag in the "use" preferences defaults to false, so until true has
	    	   // been stored the user goes to LandingPageActivity, and otherwise to MainActivity;
	    	   // finish removes the splash from the back stack.
	    	   boolean isFirst = getSharedPreferences("use", Context.MODE_PRIVATE).getBoolean("isFirst", false);
	 			if (!isFirst) {
	 				Intent intent = new Intent();
	 				intent.setClass(StartActivity.this, LandingPageActivity.class);
	 				startActivity(intent);
	 				finish();
	 			}else {
	 				Intent intent = new Intent(StartActivity.this, MainActivity.class);
	 				startActivity(intent); 
	 				
	 				finish();
	 				// Called right after startActivity and finish, this applies the fade pair to
	 				// this switch only.
	 				overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	 			}
	       }
		});
 	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSuccess(int id, Object result) {
		// Any retCode other than "0" drops the reply, and a missing key throws JSONException,
		// which is only printed.
		try {
			JSONObject json = new JSONObject(result.toString());
			if (!"0".equals(json.getString("retCode"))) {
				return;
			}
			if (id == RequestId.GET_CATES_ID) {
				// The whole raw reply is stored, not just parsed fields.
				PreferenceUtil.getInstance().saveString("GET_CATES_ID", result.toString());
			} else if (id == RequestId.GET_msg_list_ID) {
				// "num" is saved as the count of new messages.
				PreferenceUtil.getInstance().setNew(json.getInt("num"));
			} else if (id == RequestId.GET_VERSION_ID) {
				PreferenceUtil.getInstance().saveString("APP_version", json.getString("version"));
				PreferenceUtil.getInstance().saveString("APP_download", json.getString("download"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Failures are ignored, so screens keep whatever values were saved on an earlier launch.
	 */
	@Override
	public void onException(int id, Throwable exception) {
	}
	
	@Override
	public boolean isValidate() {
		return true;
	}
	


}
