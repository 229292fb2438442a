/*
 * Lets the user pick a 2.4 GHz Wi-Fi network and send its name and password with App.sendString. A
 * nested adapter fills a list from the WifiManager's scan results. A receiver, registered only
 * between onResume and onPause, refreshes the list when a scan finishes, and the scan icon starts
 * a new scan. Tapping a network fills and locks the SSID field and opens the password panel.
 * Confirming checks both lengths, stores the values in shared preferences and sends them; onCreate
 * loads the stored values back into the fields.
 */
package com.dh.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dh.karaoke.App;
import com.dh.karaoke.R;

import java.util.ArrayList;
import java.util.List;

public class SetupActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final boolean DEBUG = false;
	private static final String TAG = "SetupActivity";

	private EditText mEditSsid;
	private EditText mEditPass;

	private WifiListAdpater mAdpWifi;

	private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 1000;

	/**
	 * Asks in one request for whichever of fine and coarse location is still missing, since Wi-Fi
	 * scan results need location permission from Android 6 on. Returns false when a request was
	 * made; onCreate ignores the result, and the reply arrives in onRequestPermissionsResult.
	 */
	@RequiresApi(api = Build.VERSION_CODES.M)
	private boolean checkPermission() {
		boolean result = true;
		List<String> permissionsList = new ArrayList<>();

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
				!= PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}

		if (permissionsList.size() > 0) {
			requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
					REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
			result = false;
		}
		return result;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       @NonNull String permissions[], @NonNull int[] grantResults) {
		// Granting does nothing further, and any denial shows a toast.
		switch (requestCode) {
			case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
				// Success means one permission granted, or two both granted; an empty reply also
				// falls to the toast.
				if ((permissions.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
						|| (permissions.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
				}
				else {
					Toast.makeText(this, "权限不够！", Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_setup);
		// Runtime permissions exist only from Marshmallow, matching the annotation on
		// checkPermission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkPermission();
		}

		// The adapter's constructor starts a scan and fills from the cached results at once, so
		// older results may show until the receiver fires.
		mAdpWifi = new WifiListAdpater(this);
		ListView mlistWifi = (ListView) findViewById(R.id.list_wifi);
		if (mlistWifi != null) {
			mlistWifi.setAdapter(mAdpWifi);
			mlistWifi.setOnItemClickListener(this);
		}

		ImageView imageView;
		imageView = (ImageView) findViewById(R.id.image_title_return);
		if (imageView != null) {
			imageView.setClickable(true);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					App.doKeySound();
					finish();
				}
			});
		}

		imageView = (ImageView) findViewById(R.id.image_title_scan);
		if (imageView != null) {
			imageView.setClickable(true);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					App.doKeySound();
					mAdpWifi.scanWifi();
				}
			});
		}

		Button mButtonOk = (Button) findViewById(R.id.button_setup);
		if (mButtonOk != null) {
			mButtonOk.setOnClickListener(this);
		}

		Button mButtonCancel = (Button) findViewById(R.id.button_cancel);
		if (mButtonCancel != null) {
			mButtonCancel.setOnClickListener(this);
		}

		mEditSsid = (EditText) findViewById(R.id.edit_ssid);
		mEditPass = (EditText) findViewById(R.id.edit_password);

		// Runs after the field lookups because it writes into both EditTexts.
		toLoad();
	}

	@Override
	public void onClick(View v) {
		App.doKeySound();
		switch (v.getId()) {
			case R.id.button_setup:
				doDialogOk();
				break;
			case R.id.button_cancel:
				findViewById(R.id.view_input_pass).setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Requires at least four characters in each field: "abc" with any password only shows the
	 * warning dialog. Otherwise it saves, sends one line "#S:" + ssid + "|" + pass + newline, and
	 * shows a dialog echoing both values.
	 */
	private void doDialogOk() {
		String ssid = mEditSsid.getText().toString();
		String pass = mEditPass.getText().toString();

		if (ssid.length() < 4 || pass.length() < 4) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.str_dialog_title);
			builder.setMessage(R.string.str_dialog_msg_ssid_and_pwd_min_len_4);
			builder.setNeutralButton(R.string.str_button_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog dlg = builder.create();
			dlg.show();
		}
		else {
			// Saved before sending, so the next visit reloads what was entered here.
			toSave();

			App.sendString("#S:"
					+ ssid + "|"
					+ pass + "\n"
			);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.str_dialog_title);
			builder.setMessage(
					getString(R.string.str_dialog_setup_connect_to_rountor)
							+ ssid
							+ getString(R.string.str_dialog_msg_and_password)
							+ pass
							+ getString(R.string.str_dialog_msg_first_10_second)
			);
			// Back and outside taps cannot dismiss it; only OK closes it, and OK also finishes the
			// activity.
			builder.setCancelable(false);
			builder.setNeutralButton(R.string.str_button_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			AlertDialog dlg = builder.create();
			dlg.show();
		}
	}

	private void toSave() {
		keyDataWrite("ssid", mEditSsid.getText().toString());
		keyDataWrite("pwd", mEditPass.getText().toString());
	}

	private void toLoad() {
		String ssid, pwd;
		ssid = keyDataRead("ssid", "");
		pwd = keyDataRead("pwd", "");

		mEditSsid.setText(ssid);
		mEditPass.setText(pwd);
	}

	/**
	 * The preference file is named by Class.toString(), giving "class
	 * com.dh.activity.SetupActivity". Read and write build the name the same way, so both use one
	 * file. apply writes in the background without blocking.
	 */
	private void keyDataWrite(String key, String data) {
		String name = this.getClass().toString();
		SharedPreferences preferences = getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		editor.putString(key, data);
		editor.apply();
	}

	/**
	 * Returns defData, "" from toLoad, when the key was never saved.
	 */
	private String keyDataRead(String key, String defData) {
		String name = this.getClass().toString();
		SharedPreferences preferences = getSharedPreferences(name, Context.MODE_PRIVATE);
		return preferences.getString(key, defData);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ScanResult item = mAdpWifi.getItem(position);
		mEditSsid.setText(item.SSID);
		// Stays locked after a pick; the cancel button only hides the password panel and does not
		// re-enable this field.
		mEditSsid.setEnabled(false);//no modify
		mEditPass.setFocusable(true);
		View viewDlg = findViewById(R.id.view_input_pass);
		viewDlg.setVisibility(View.VISIBLE);
		mEditPass.requestFocus();
	}

	/**
	 * Paired with unregisterReceiver in onPause, so the list refreshes only while this screen is
	 * in the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(wifiReceiver,
				new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(wifiReceiver);
	}

	/**
	 * Any finished scan, whether started here or elsewhere, rebuilds the list through update.
	 */
	private final class WifiReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mAdpWifi != null) {
				mAdpWifi.update();
			}
			else
				Log.e(TAG, "无效数据!");
		}
	}


	private WifiReceiver wifiReceiver = new WifiReceiver();
	private static final int MSG_UPDATE_WIFI_LIST = 2000;

	/**
	 * Backs the list with _listScan, a filtered copy of the latest scan results; _info is the
	 * current connection, used to highlight the joined access point.
	 */
	private class WifiListAdpater extends BaseAdapter {
		private Context _context;
		private WifiInfo _info;
		private List<WifiConfiguration> _listConfig;
		private List<ScanResult> _listCache;
		private ArrayList<ScanResult> _listScan;
		private WifiManager _wifiManager;

		public WifiListAdpater(Context context) {
			_context = context;
			_wifiManager = (WifiManager) _context.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			_wifiManager.startScan();
			update();
		}

		public void scanWifi() {
			_wifiManager.startScan();
		}

		/**
		 * Rebuilds _listScan in place from fresh manager data and then tells the list view to
		 * redraw.
		 */
		public synchronized void update() {
			if (_wifiManager != null) {
				_listConfig = _wifiManager.getConfiguredNetworks();
				_listCache = _wifiManager.getScanResults();
				_info = _wifiManager.getConnectionInfo();
				if (_listScan == null)
					_listScan = new ArrayList<>();
				_listScan.clear();
				for (ScanResult item : _listCache) {
					// frequency is in MHz, so integer division keeps only 2400 to 2499: 2412 / 100
					// = 24 is kept, 5180 / 100 = 51 is dropped.
					if (item.frequency / 100 == 24) {
						// Entries with an empty SSID, such as hidden networks, are left out since
						// there is no name to send.
						if (item.SSID.length() > 0) {
							_listScan.add(item);
						}
					}
				}
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			// Zero until update has built the list.
			return _listScan != null ? _listScan.size() : 0;
		}

		@Override
		public ScanResult getItem(int position) {
			// Returns null past the end instead of throwing.
			return (position < _listScan.size()) ? _listScan.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so rows are told apart only by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater mInflater = LayoutInflater.from(SetupActivity.this);
			// Reuses a recycled row when one is given; the views below are set again for the
			// current item.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_wifi, null);
			}
			ScanResult item = getItem(position);

			TextView text_name = (TextView) convertView.findViewById(R.id.text_ssid_name);
			TextView text_content = (TextView) convertView.findViewById(R.id.text_content);

			ImageView image_wifi = (ImageView) convertView.findViewById(R.id.image_wifi_state);
			ImageView image_lock = (ImageView) convertView.findViewById(R.id.image_wifi_lock);

			if (item != null) {
				if (text_name != null) {
					if (item.SSID != null) {
						text_name.setText(item.SSID);
					}
					if (item.BSSID != null) {
						// Compares case-insensitively with the BSSID of the current connection, so
						// the joined access point shows in blue and all others in gray.
						if (item.BSSID.equalsIgnoreCase(_info.getBSSID())) {
							text_name.setTextColor(Color.BLUE);
						}
						else {
							text_name.setTextColor(Color.GRAY);
						}
					}
					text_content.setText(item.capabilities);
				}
				if (image_lock != null) {
					// The lock shows only when the capabilities text contains "WPA"; an entry
					// listing only "[WEP]" or nothing shows no lock.
					if (item.capabilities.contains("WPA")) {
						image_lock.setVisibility(View.VISIBLE);
					}
					else {
						image_lock.setVisibility(View.GONE);
					}
				}
				if (image_wifi != null) {
					// level is in dBm, and each bound is a strict greater-than: -45 gives four
					// bars, -60 three, -80 two, and -90 or weaker one.
					if (item.level > -50) {
						image_wifi.setImageResource(R.drawable.ic_signal_wifi_x4_bar_black_24dp);
					}
					else if (item.level > -75) {
						image_wifi.setImageResource(R.drawable.ic_signal_wifi_x3_bar_black_24dp);
					}
					else if (item.level > -90) {
						image_wifi.setImageResource(R.drawable.ic_signal_wifi_x2_bar_black_24dp);
					}
					else {
						image_wifi.setImageResource(R.drawable.ic_signal_wifi_x1_bar_black_24dp);
					}

				}
			}
			// The tag holds the ScanResult shown, or null when the position was past the end.
			convertView.setTag(item);
			return convertView;
		}
	}
}
