package com.telverel;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telverel.base.CApplication;
import com.telverel.event.Event;
import com.telverel.event.EventBus;
import com.telverel.fragment.DifangFragment;
import com.telverel.fragment.DingyueFragment;
import com.telverel.fragment.FocusFragment;
import com.telverel.fragment.MineFragment;
import com.telverel.fragment.PrivateFragment;
import com.telverel.fragment.WeeklyFragment;
import com.telverel.network.AppCallback;
import com.telverel.network.HttpManager;
import com.telverel.network.HttpParameters;
import com.telverel.network.RequestId;
import com.telverel.network.RequestUrl;
import com.telverel.utils.PhotoUtil;
import com.telverel.utils.Utils;
import com.telverel.utils.XPermissionUtils;
import com.telverel.utils.preference.PreferenceUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The home screen: a bottom tab bar over the top-level screens. It hosts the loading dialogs that
 * the tabs open, hands them the answers of the screens and permission requests they start, and
 * tells them when the network goes away or comes back. Shares started on its pages report to it.
 */
public class MainActivity extends FragmentActivity implements AppCallback {

	/**
	 * Tab order: an index here is also the index into tabs and the case chosen in newTab.
	 */
	private static final int[] TAB_IDS = { R.id.tab_focus, R.id.tab_difang, R.id.tab_dingyue, R.id.tab_private,
			R.id.tab_weekly, R.id.tab_mine };

	/**
	 * Filled lazily by showTab. An entry stays null until its tab is first shown.
	 */
	private final Fragment[] tabs = new Fragment[TAB_IDS.length];
	/**
	 * Stays -1 until a tab is shown, so the first showTab has nothing to hide.
	 */
	private int current = -1;
	private boolean offline;
	/** The session and the unread count that the tabs last showed. */
	private String account;
	private int unread;

	private final BroadcastReceiver netStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only "noway" means offline. Any other value, or no extra at all, counts as online.
			offline = "noway".equals(intent.getStringExtra("NetState"));
			// Tabs not yet created are null and are skipped by setNetWork's instanceof checks.
			for (Fragment tab : tabs) {
				setNetWork(tab);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_layout);
		RadioGroup bar = (RadioGroup) findViewById(R.id.main_tabs);
		bar.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < TAB_IDS.length; i++) {
					if (TAB_IDS[i] == checkedId) {
						showTab(i);
					}
				}
			}
		});
		// Checking fires the listener above, so the first tab is created during onCreate.
		bar.check(TAB_IDS[0]);
		// A snapshot, so onResume refreshes the tabs only after a real change.
		account = PreferenceUtil.getInstance().getString("APP_TOKEN", null);
		unread = PreferenceUtil.getInstance().getNew();
		registerReceiver(netStateReceiver, new IntentFilter("com.telverel.NetState"));
	}

	/**
	 * Back from another screen: when a login, a logout or the message list changed the session or
	 * the unread count, 我的, 订阅 and the 话题 page show the new state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String nowAccount = PreferenceUtil.getInstance().getString("APP_TOKEN", null);
		int nowUnread = PreferenceUtil.getInstance().getNew();
		if (TextUtils.equals(account, nowAccount) && unread == nowUnread) {
			return;
		}
		account = nowAccount;
		unread = nowUnread;
		for (Fragment tab : tabs) {
			if (tab instanceof MineFragment) {
				((MineFragment) tab).setRefresh();
			} else if (tab instanceof DingyueFragment) {
				((DingyueFragment) tab).refresh();
			} else if (tab instanceof FocusFragment) {
				((FocusFragment) tab).refresh();
			}
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(netStateReceiver);
		super.onDestroy();
	}

	/**
	 * Shows tab index, creating its screen the first time; the other tabs keep their state.
	 */
	private void showTab(int index) {
		// Tapping the tab already shown does nothing.
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Hidden rather than removed, so the tab keeps its state.
		if (current >= 0 && tabs[current] != null) {
			ft.hide(tabs[current]);
		}
		if (tabs[index] == null) {
			tabs[index] = newTab(index);
			// When newTab gives null nothing is added, yet current still moves, so the container
			// stays empty for that tab.
			if (tabs[index] != null) {
				ft.add(R.id.container, tabs[index]);
			}
		} else {
			ft.show(tabs[index]);
		}
		ft.commit();
		current = index;
	}

	/**
	 * The screen of a tab, or null while that screen is not part of the app.
	 */
	private Fragment newTab(int index) {
		switch (TAB_IDS[index]) {
		case R.id.tab_focus:
			return new FocusFragment();
		case R.id.tab_difang:
			return new DifangFragment();
		case R.id.tab_dingyue:
			return new DingyueFragment();
		case R.id.tab_private:
			return new PrivateFragment();
		case R.id.tab_weekly:
			return new WeeklyFragment();
		case R.id.tab_mine:
			return new MineFragment();
		default:
			return null;
		}
	}

	/**
	 * Tells a tab whether the network is gone, so that it shows or hides its offline banner.
	 */
	private void setNetWork(Fragment tab) {
		if (tab instanceof FocusFragment) {
			((FocusFragment) tab).setNetWork(offline);
		} else if (tab instanceof DifangFragment) {
			((DifangFragment) tab).setNetWork(offline);
		} else if (tab instanceof DingyueFragment) {
			((DingyueFragment) tab).setNetWork(offline);
		} else if (tab instanceof PrivateFragment) {
			((PrivateFragment) tab).setNetWork(offline);
		} else if (tab instanceof WeeklyFragment) {
			((WeeklyFragment) tab).setNetWork(offline);
		}
	}

	/**
	 * The login screens opened by 我的 (1001) and 定制 (1002) come back here; those tabs show the
	 * new login state. So does the avatar picture that 我的 asks the camera or the gallery for.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera returns a bitmap in the "data" extra. The gallery returns a Uri whose stream
		// is decoded.
		if ((requestCode == PhotoUtil.CAMERA_REQUEST || requestCode == PhotoUtil.GALLERY_REQUEST)
				&& resultCode == RESULT_OK && data != null) {
			try {
				sendAvatar(requestCode == PhotoUtil.CAMERA_REQUEST ? (Bitmap) data.getExtras().get("data")
						: BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData())));
			} catch (IOException e) {
				Utils.toast("图片读取失败");
			}
		}
		// This runs for every result. Only request codes 1001 and 1002 refresh a tab.
		for (Fragment tab : tabs) {
			if (requestCode == 1001 && tab instanceof MineFragment) {
				((MineFragment) tab).refresh();
			} else if (requestCode == 1002 && tab instanceof PrivateFragment) {
				((PrivateFragment) tab).refresh();
			}
		}
	}

	/**
	 * The financing page asks for the storage permission with request code 6 and goes on when
	 * it is granted; the quote pictures ask through XPermissionUtils.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// XPermissionUtils always sees the result first, whatever the request code.
		XPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 6) {
			// An empty grantResults, as when the request is cancelled, counts as denied.
			boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
			EventBus.getDefault().post(new Event.RongZiQuanXian(granted));
		}
	}

	/**
	 * Keeps the picture and sends it, as a PNG in base64, as the user's new avatar.
	 */
	private void sendAvatar(Bitmap bitmap) throws IOException {
		// Writes to the same avatar.png each time, replacing the previous picture.
		String path = PhotoUtil.saveThePicture(bitmap, new File(Utils.getCameraPath(), "avatar.png").getAbsolutePath());
		InputStream in = new FileInputStream(path);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			png.write(buffer, 0, n);
		}
		in.close();
		HttpParameters parameters = new HttpParameters();
		// NO_WRAP keeps the base64 on one line, without the line breaks the default flags insert.
		parameters.addHeader("avatar", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
		CApplication.getInstance().request(HttpManager.HttpType.POST, RequestId.SEND_PHOTO, RequestUrl.MINE_ZILIAO_GAI,
				parameters, this);
	}

	/**
	 * The new avatar's address is stored and 我的 shows it.
	 */
	@Override
	public void onSuccess(int id, Object result) {
		try {
			JSONObject object = new JSONObject(result.toString());
			// Only SEND_PHOTO answers are handled. A body that is not JSON, or has missing fields,
			// ends in the catch and changes nothing.
			if (id == RequestId.SEND_PHOTO && object.getString("retCode").equals("0")) {
				PreferenceUtil.getInstance().saveString("user_avatar",
						object.getJSONObject("user").getString("share_avatar"));
				for (Fragment tab : tabs) {
					if (tab instanceof MineFragment) {
						((MineFragment) tab).refresh();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onException(int id, Throwable exception) {
	}

	@Override
	public boolean isValidate() {
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// A full-screen loading dialog: id 1 is titled for data and id 2 for a picture. Any other
		// id returns what super gives.
		Dialog dlg = new Dialog(this, R.style.dialog);
		Window window = dlg.getWindow();
		View view = LayoutInflater.from(this).inflate(R.layout.loading_layout, null);
		window.setContentView(view);
		window.setLayout(CApplication.getScreenWidth(), CApplication.getScreenHeight());
		TextView loading_title = (TextView) view.findViewById(R.id.loading_title);
		switch (id) {
		case 1:
			loading_title.setText(R.string.loading_data);
			break;
		case 2:
			loading_title.setText(R.string.loading_picture);
			break;
		default:
			dlg = super.onCreateDialog(id);
			break;
		}
		return dlg;
	}
}
