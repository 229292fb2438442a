package com.dh.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.karaoke.App;
import com.dh.karaoke.R;

/**
 * About screen, opened from the drawer: the app name and its version, read as the splash reads it,
 * with a return arrow that closes it.
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		ImageView imageReturn = (ImageView) findViewById(R.id.image_title_return);
		imageReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				App.doKeySound();
				finish();
			}
		});
		TextView textName = (TextView) findViewById(R.id.text_about_name);
		textName.setText(R.string.app_name);
		TextView textVersion = (TextView) findViewById(R.id.text_version);
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			textVersion.setText(getString(R.string.str_app_version) + " " + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			textVersion.setText(R.string.str_app_version);
		}
	}
}
