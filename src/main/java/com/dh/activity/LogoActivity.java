/*
 * Shows the splash screen with the app name and version, and starts app initialisation in onStart
 * through App.initApp. The screen is left only when toMainUI is called. It posts a message whose
 * handler takes the first control from TabControlFragment and hands it to MainActivity. The
 * handler then starts MainActivity and finishes this screen through the static mThis.
 */
package com.dh.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dh.control.iBoxControl;
import com.dh.fragment.TabControlFragment;
import com.dh.karaoke.App;
import com.dh.karaoke.R;

public class LogoActivity extends Activity {
	private static final String TAG = "LogoActivity";
	private static final boolean DEBUG = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_logo);
		mThis = this;
		// The name is shown first and then replaced by the version label, a space and the manifest
		// versionName. If the package lookup fails, only the label remains.
		TextView textVersion = (TextView) findViewById(R.id.text_version);
		if (textVersion != null) {
			textVersion.setText(R.string.app_name);
		}
		try {
			PackageInfo info = getPackageManager().
					getPackageInfo(getPackageName(), 0);

			String strVersion = getString(R.string.str_app_version) +
					" " + info.versionName;
			assert textVersion != null;
			textVersion.setText(strVersion);
		}
		catch (PackageManager.NameNotFoundException e) {
			assert textVersion != null;
			textVersion.setText(R.string.str_app_version);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		App app = (App) getApplication();
		app.initApp();
	}

	private static LogoActivity mThis = null;
	private static final int MSG_DELAY_CLOSE_ACTIVITY = 10000;

	/**
	 * Static, so toMainUI works without holding an instance; mThis must already be set by onCreate
	 * when the message is handled.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (DEBUG) {
				Log.e(TAG, "handleMessage:" + msg.what);
			}
			switch (msg.what) {
				case MSG_DELAY_CLOSE_ACTIVITY: {
					Intent i = new Intent();
					iBoxControl control = TabControlFragment
							.getListControls()
							.get(0);
					MainActivity.setControl(control);
					i.setClass(mThis, MainActivity.class);
					mThis.startActivity(i);
					mThis.finish();
					break;
				}
			}
		}
	};

	public static void toMainUI() {
		mHandler.sendEmptyMessage(MSG_DELAY_CLOSE_ACTIVITY);
	}
}
