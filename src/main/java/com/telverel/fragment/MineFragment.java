/*
 * Renders the user's "mine" page and routes its taps: login state and avatar, an unread-message
 * badge, a push on/off switch, cache clearing, a version hint and links to other screens.
 * onCreateView inflates the layout, initView wires every row to onClick and reads the saved push
 * mode and version, and islogin fills the user row from preferences. initView stores
 * versionCompareResult and onClick later reads it to choose between the update dialog and a toast.
 * isPush mirrors the "tuisong_mode" preference and is written back on each toggle. Logging out
 * clears stored user keys, sends a logout GET with this fragment as callback, and redraws the user
 * row.
 */
package com.telverel.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.android.bitmapfun.BitmapUtils;
import com.android.bitmapfun.ImageCallback;
import com.baidu.android.pushservice.PushManager;
import com.telverel.R;
import com.telverel.SearchActivity;
import com.telverel.base.AboutActivity;
import com.telverel.base.CApplication;
import com.telverel.base.FeedBackAcitivity;
import com.telverel.base.LoginActivity;
import com.telverel.mine.CollectActivity;
import com.telverel.mine.MsgListActivity;
import com.telverel.mine.PingActivity;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.utils.PhotoUtil;
import com.telverel.utils.Utils;
import com.telverel.utils.preference.PreferenceUtil;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 我的
 */
public class MineFragment extends Fragment implements OnClickListener, AppCallback {
	private TextView version_text;// 升级提示
	View view;
	private TextView tv_login, huancun_num, new_text;// 用户昵称
	private ImageView iv_user_icon, pushImage;// 用户头像
	private TextView tuichu;// 退出登录
	/**
	 * Mirrors the "tuisong_mode" preference; initView loads it (default true) and the push_image
	 * click flips and saves it.
	 */
	private boolean isPush = false;
	/**
	 * Built lazily on the first avatar-row tap and reused afterwards, so its window attributes are
	 * set only once.
	 */
	Dialog mRecommendDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so any layout params on the root of mine_fragment_layout
		// are ignored.
		view = inflater.inflate(R.layout.mine_fragment_layout, null);
		initView();
		islogin();
		return view;
	}

	private void initView() {
		view.findViewById(R.id.feedBack_layout).setOnClickListener(this);
		view.findViewById(R.id.login_layout).setOnClickListener(this);
		view.findViewById(R.id.cache_layout).setOnClickListener(this);
		view.findViewById(R.id.about_layout).setOnClickListener(this);
		view.findViewById(R.id.collect_layout).setOnClickListener(this);
		view.findViewById(R.id.ping_layout).setOnClickListener(this);
		view.findViewById(R.id.msg_layout).setOnClickListener(this);
		view.findViewById(R.id.update_layout).setOnClickListener(this);
		new_text = (TextView) view.findViewById(R.id.new_text); // 消息提示

		setRefresh();
		tv_login = (TextView) view.findViewById(R.id.tv_login);
		iv_user_icon = (ImageView) view.findViewById(R.id.iv_user_icon);
		version_text = (TextView) view.findViewById(R.id.version_text);// 最新版本提示
		huancun_num = (TextView) view.findViewById(R.id.huancun_num);// 缓存大小
		tuichu = (TextView) view.findViewById(R.id.tuichu);// 退出登录
		tuichu.setVisibility(View.GONE);
		tuichu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog();
			}
		});
		pushImage = (ImageView) view.findViewById(R.id.push_image); // 消息推送
		pushImage.setOnClickListener(this);
		// A missing preference counts as push enabled, so a fresh install shows the switch open.
		isPush = PreferenceUtil.getInstance().getBoolean("tuisong_mode", true);
		if (isPush) {
			pushImage.setImageResource(R.drawable.icon_switch_open);
		} else {
			pushImage.setImageResource(R.drawable.icon_switch_close);
		}
		view.findViewById(R.id.focus_search).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				intent.putExtra("searchKey", "");
				// Started on the host activity rather than the fragment, so the result for request
				// code 1000 reaches the activity's onActivityResult.
				getActivity().startActivityForResult(intent, 1000);
			}
		});

		// app版本是否升级提示
		String storedVersion = PreferenceUtil.getInstance().getString("APP_version", null);
		// With no stored version, versionCompareResult keeps its default 0, so a tap on
		// update_layout only shows the current-version toast.
		if (TextUtils.isEmpty(storedVersion)) {
			version_text.setText("已是最新版本");
		} else {
			PackageManager manager = null;
			try {
				// 得到程序的包的管理者
				manager = getActivity().getPackageManager();
				// 通过包的管理者，获得指定包名的包信息
				PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
				String versionName = info.versionName;
				// Only a result of exactly 1 counts as an update; any other value shows the
				// up-to-date text.
				versionCompareResult = Utils.compareVersion(storedVersion, versionName);
				if (versionCompareResult == 1) {
					version_text.setText("有版本更新");
				} else {
					version_text.setText("已是最新版本");
				}
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Set only in initView; 1 means the update row opens the download dialog, anything else means
	 * it just shows the installed version.
	 */
	int versionCompareResult;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.login_layout:
				// The avatar row opens the photo picker when logged in; otherwise it, like the
				// three rows below it, opens login with request code 1001 on the host activity.
				if (PreferenceUtil.getInstance().isLogin()) {
					showRecommendDialog();
				} else {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					getActivity().startActivityForResult(intent, 1001);
				}
				break;
			case R.id.msg_layout:
				if (PreferenceUtil.getInstance().isLogin()) {
					Intent intent = new Intent(getActivity(), MsgListActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					getActivity().startActivityForResult(intent, 1001);
				}
				break;
			case R.id.collect_layout:
				if (PreferenceUtil.getInstance().isLogin()) {
					Intent intent = new Intent(getActivity(), CollectActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					getActivity().startActivityForResult(intent, 1001);
				}
				break;
			case R.id.ping_layout:
				if (PreferenceUtil.getInstance().isLogin()) {
					Intent intent = new Intent(getActivity(), PingActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					getActivity().startActivityForResult(intent, 1001);
				}
				break;
			case R.id.push_image:
				// Inverts the flag; the icon, push service and saved preference are then all
				// updated to match the new value.
				isPush = isPush ? false : true;
				if (isPush) {
					pushImage.setImageResource(R.drawable.icon_switch_open);
					// Push is restarted with the "api_key" meta-data value read through
					// Utils.getMetaValue.
					PushManager.startWork(CApplication.getInstance(), 0,
							Utils.getMetaValue(CApplication.getInstance(), "api_key"));
				} else {
					pushImage.setImageResource(R.drawable.icon_switch_close);
					PushManager.stopWork(CApplication.getInstance());
				}
				PreferenceUtil.getInstance().saveBoolean("tuisong_mode", isPush);
				break;
			case R.id.cache_layout:
				setDialog(1, "清除缓存", "是否清除缓存?");
				break;
			case R.id.feedBack_layout:
				Intent intent = new Intent(getActivity(), FeedBackAcitivity.class);
				startActivity(intent);
				break;
			case R.id.update_layout:
				if (versionCompareResult == 1) {
					setDialog(2, "更新版本", "是否更新版本?");
				} else {
					PackageManager manager = null;
					try {
						// 得到程序的包的管理者
						manager = getActivity().getPackageManager();
						// 通过包的管理者，获得指定包名的包信息
						PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
						String versionName = info.versionName;
						Utils.toast("当前已是最新版本" + "V" + versionName);
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					}
				}
				break;
			case R.id.about_layout:
				Intent intentAbout = new Intent(getActivity(), AboutActivity.class);
				startActivity(intentAbout);
				break;
		}
	}

	private void showRecommendDialog() {
		// The dialog itself is cached, but its content view is inflated again below on every call,
		// so its click handlers are rebound each time.
		if (mRecommendDialog == null) {
			mRecommendDialog = new Dialog(getActivity(), R.style.main_menu_dialog);
			Window window = mRecommendDialog.getWindow();
			window.setWindowAnimations(R.style.main_menu_animstyle);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			// Sets the window's y offset to the full display height; x stays 0.
			wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
			mRecommendDialog.onWindowAttributesChanged(wl);
			mRecommendDialog.setCanceledOnTouchOutside(true);
		}
		View popView = getActivity().getLayoutInflater().inflate(R.layout.modify_user_icon, null);
		popView.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mRecommendDialog.dismiss();
			}
		});
		popView.findViewById(R.id.tv_camera).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both photo choices hand the host activity to PhotoUtil and close the sheet at
				// once, so any picked image is handled outside this fragment.
				PhotoUtil.doTakePhoto(getActivity());
				mRecommendDialog.dismiss();
			}
		});
		popView.findViewById(R.id.tv_photo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoUtil.getPhotoFromGallery(getActivity(), false);
				mRecommendDialog.dismiss();
			}
		});
		// The content is sized to the full display width and wraps its height.
		mRecommendDialog.setContentView(popView, new LayoutParams(getActivity().getWindowManager().getDefaultDisplay()
				.getWidth(), LayoutParams.WRAP_CONTENT));
		mRecommendDialog.show();
	}

	/**
	 * Id selects the positive-button action: 1 clears the cache, 2 opens the download link, and
	 * any other value does nothing.
	 */
	private void setDialog(final int Id, String title, String message) {
		// The activity is taken while the dialog opens, since the fragment may have left it by
		// the time the cache is cleared.
		final Activity activity = getActivity();
		new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogs, int id) {

						switch (Id) {
							case 1:
								// Deleting the cache runs on a worker thread, and each outcome is
								// posted back with activity.runOnUiThread because the toast and
								// TextView must be touched on the UI thread.
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											File cacheDir = BitmapUtils.getExternalCacheDir(activity);
											Utils.deletefile(cacheDir.getAbsolutePath());
											activity.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													Utils.toast(R.string.huancun_text);
													huancun_num.setText("0 MB");
												}
											});
										} catch (FileNotFoundException e) {
											// A FileNotFoundException still shows "0 MB", just
											// with a different toast; any other exception leaves
											// the size label as it was.
											activity.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													Utils.toast(R.string.huancun_text2);
													huancun_num.setText("0 MB");
												}
											});
										} catch (Exception e) {
											e.printStackTrace();
											activity.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													Utils.toast(R.string.huancun_text3);
												}
											});
										}
									}
								}).start();
								break;
							case 2:
								// The download address comes from the "APP_download" preference
								// and is opened in whatever app handles ACTION_VIEW for that Uri.
								Uri uri = Uri.parse(PreferenceUtil.getInstance().getString("APP_download", null));
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(intent);
								break;
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogs, int id) {
						dialogs.cancel();
					}
				}).show();
	}

	/**
	 * 判断是否登录
	 */
	public void islogin() {

		// Logged in: shows the stored name, reveals the logout row and loads the stored avatar URL
		// through the application's bitmap loader.
		if (PreferenceUtil.getInstance().isLogin()) {
			tv_login.setText(PreferenceUtil.getInstance().getString("user_name", null));
			tuichu.setVisibility(View.VISIBLE);
			CApplication.getInstance().getFinalBitmap()
					.display(iv_user_icon, PreferenceUtil.getInstance().getString("user_avatar", null), new ImageCallback() {
						@Override
						public void setImage(Bitmap bitmap, ImageView imageView) {
							if (bitmap != null) {
								// Rounding uses half the bitmap width as the corner radius, e.g. a
								// 200 px wide image gets radius 100.
								imageView.setImageBitmap(Utils.getRoundedCornerBitmap(bitmap, bitmap.getWidth() / 2,
										false));
							} else {
								// A null bitmap from the loader falls back to the default avatar.
								imageView.setImageResource(R.drawable.mine_user_icon);
							}

						}
					});
		} else {
			// Logged out: shows the login prompt, hides the logout row and resets the avatar.
			tv_login.setText("点击此处登录账号");
			tuichu.setVisibility(View.GONE);
			iv_user_icon.setImageResource(R.drawable.mine_user_icon);
		}
	}

	/**
	 * 退出登录对话框
	 */
	public void dialog() {
		// A custom layout replaces the builder's buttons; its views can be looked up after show()
		// because this inflated view is kept in a local.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view);
		final Dialog dialog = builder.create();
		dialog.show();
		LinearLayout dialog_cancel = (LinearLayout) view.findViewById(R.id.dialog_cancel);
		dialog_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout dialog_confirm = (LinearLayout) view.findViewById(R.id.dialog_confirm);
		dialog_confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// These four preference keys are removed before the request is built, so local
				// logout happens whatever the server returns.
				PreferenceUtil.getInstance().remove("user_id");
				PreferenceUtil.getInstance().remove("user_avatar");
				PreferenceUtil.getInstance().remove("user_name");
				PreferenceUtil.getInstance().remove("APP_TOKEN");
				HttpParameters parameters = new HttpParameters();
				parameters.add("m", "user");
				parameters.add("a", "logout");
				// Request id 1012 is sent with this fragment as the callback, but onSuccess and
				// onException are both empty, so the response has no effect here.
				CApplication.getInstance().request(HttpManager.HttpType.GET, 1012,
						"http://www.news.example/appv2.php?", parameters, MineFragment.this);

				dialog.dismiss();
				// Runs right after the keys are removed, so the user row is redrawn without
				// waiting for the network call.
				islogin();
			}
		});

	}

	/**
	 * Public hook that lets the host redraw the user row, for example after the login started with
	 * request code 1001 finishes.
	 */
	public void refresh() {
		islogin();
	}

	@Override
	public boolean isValidate() {
		return true;
	}

	@Override
	public void onSuccess(int id, Object result) {
	}

	@Override
	public void onException(int id, Throwable throwable) {
	}

	/**
	 * Shows the unread count from PreferenceUtil.getNew(): 0 hides the badge and 3 shows "3",
	 * while a negative value leaves its visibility unchanged.
	 */
	public void setRefresh() {
		if (new_text != null) {
			if (PreferenceUtil.getInstance().getNew() == 0) {
				new_text.setVisibility(View.GONE);
			} else if (PreferenceUtil.getInstance().getNew() > 0) {
				new_text.setVisibility(View.VISIBLE);
				new_text.setText(String.valueOf(PreferenceUtil.getInstance().getNew()));
			}
			// Any exception from islogin is caught and dropped here, so a badge refresh never
			// throws to the caller.
			try {
				islogin();
			} catch (Exception e) {

			}
		}
	}
}
