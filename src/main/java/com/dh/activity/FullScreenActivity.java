/*
 * Runs the full-screen lyric screen of the karaoke player. Button taps become key codes sent
 * through MainActivity.dvdEvent, and setEventUI, called statically with a DVDPakEvent, copies the
 * reported vocal and play state back onto those buttons. A static Timer and onStart both post
 * MSG_UPDATE_BGV to handlerBgv, which steps the background through array_bgv_resource and
 * refreshes the title panel. When that refresh sees App.currentMusic change, it clears the shared
 * LyricPlay. Static callers reach the screen through mThis, which onCreate sets to the newest
 * instance.
 */
package com.dh.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.dvd.DVDPakEvent;
import com.dh.dvd.LyricPlay;
import com.dh.karaoke.App;
import com.dh.karaoke.R;
import com.dh.mega.MegaSong;
import com.dh.view.LyricView;

import java.util.Timer;
import java.util.TimerTask;

public class FullScreenActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "FullScreenActivity";
	private static final boolean DEBUG = false;
	/**
	 * Set in onCreate to the newest instance and not reset in this class, so static methods and
	 * the handler act on whichever instance was created last.
	 */
	private static FullScreenActivity mThis = null;

	public static String musicTitle;

	private ImageView imageWifi;
	private ImageView imageSelected;
	private ImageView imagePlayPause;
	private ImageView imageVocal;
	private ImageView imageNext;

	private TextView textMusicTitle;
	private TextView textMusicSinger;

	private LyricView lyricView;
	private View viewRoot;


	public static FullScreenActivity getInstance() {
		return mThis;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both the translucent status bar and keep-screen-on are applied only on KitKat and later;
		// on older releases neither flag is set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		setContentView(R.layout.activity_full_screen);
		// Published right after the layout is set, so getInstance and setEventUI see this instance
		// from here on.
		mThis = this;
		ImageView image;
		// The return arrow only closes this activity and sends no key code, unlike the buttons
		// routed to onClick.
		image = (ImageView) findViewById(R.id.image_nav_return);
		if (image != null) {
			image.setClickable(true);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

		imageWifi = (ImageView) findViewById(R.id.image_nav_wifi);
		if (imageWifi != null) {
			imageWifi.setClickable(true);
			imageWifi.setOnClickListener(this);
		}

		imageSelected = (ImageView) findViewById(R.id.image_nav_selected);
		if (imageSelected != null) {
			imageSelected.setClickable(true);
			imageSelected.setOnClickListener(this);
		}

		imagePlayPause = (ImageView) findViewById(R.id.image_music_play_pause);
		if (imagePlayPause != null) {
			imagePlayPause.setClickable(true);
			imagePlayPause.setOnClickListener(this);
		}

		imageVocal = (ImageView) findViewById(R.id.image_music_vocal);
		if (imageVocal != null) {
			imageVocal.setClickable(true);
			imageVocal.setOnClickListener(this);
		}

		imageNext = (ImageView) findViewById(R.id.image_music_next);
		if (imageNext != null) {
			imageNext.setClickable(true);
			imageNext.setOnClickListener(this);
		}

		textMusicTitle = (TextView) findViewById(R.id.text_music_title);
		textMusicSinger = (TextView) findViewById(R.id.text_music_singer);
		lyricView = (LyricView) findViewById(R.id.lyricView);
		viewRoot = findViewById(R.id.view_root);

		// The timer is static and created when none runs; onDestroy cancels it, so the next
		// instance makes its own. It first fires after 500 ms and then every 15 s. The task runs
		// off the main thread, so it only posts MSG_UPDATE_BGV, and the views change inside
		// handlerBgv.
		if (m_time_bgv == null) {
			m_time_bgv = new Timer();
			m_time_bgv.schedule(new TimerTask() {
				@Override
				public void run() {
					if (viewRoot != null) {
						handlerBgv.sendEmptyMessage(MSG_UPDATE_BGV);
					}
				}
			}, 500, 15000);
		}

		// dvdLyricPlay is static and shared, so each new instance rebinds it to its own lyricView
		// before asking it to play.
		dvdLyricPlay.setOnLyricListener(lyricView);
		dvdLyricPlay.toPlay();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (m_time_bgv != null) {
			m_time_bgv.cancel();
			m_time_bgv = null;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each start advances the background one step and refreshes the title at once, rather than
		// waiting up to 15 s for the timer.
		handlerBgv.sendEmptyMessage(MSG_UPDATE_BGV);
	}

	/**
	 * One player serves all instances; updateTitlePannel clears it when the current song changes.
	 */
	public static LyricPlay dvdLyricPlay = new LyricPlay();

	/**
	 * Shows link state by opacity only: full when connected, 0.3 otherwise; the icon itself is
	 * unchanged.
	 */
	public void updateWifi(boolean connect) {
		if (imageWifi != null) {
			if (connect) {
				imageWifi.setAlpha(1.0f);
			}
			else{
				imageWifi.setAlpha(0.3f);
			}
		}
	}

	/**
	 * Forces the lyric view to redraw so it picks up the current lyric position.
	 */
	public void setUIStateByTime() {
		if (lyricView != null) {
			lyricView.invalidate();
		}
	}

	public void clearLyric() {
		Log.e(TAG, "UI->clearLyric()");
		lyricView.clearLyrics();
	}

	/**
	 * Needs at least two "@"-separated parts and uses only the first. For "Song/Artist@x" the nav
	 * title becomes "Song Artist" and the music title shows "Song" and "Artist" on two lines.
	 * Java's split drops trailing empty parts, so "Song@" yields one part and nothing changes.
	 */
	public void updateTitleWithText(String text) {
		if (text != null) {
			String[] arrayText = text.split("@");
			if (arrayText.length > 1) {
				String strTitle = arrayText[0];
				TextView textTitle = (TextView) findViewById(R.id.text_nav_title);
				if (textTitle != null) {
					if (strTitle != null) {
						strTitle = strTitle.replace('/', ' ');
						// Skips setText when the text already matches, so repeated calls cause no
						// relayout.
						if (!textTitle.getText().equals(strTitle)) {
							textTitle.setText(strTitle);
						}
					}
					else{
						textTitle.setText(getString(R.string.str_msg_select_song));
					}
				}
				textTitle = (TextView) findViewById(R.id.text_music_title);
				if (textTitle != null) {
					strTitle = arrayText[0].replace('/', '\n');
					textTitle.setText(strTitle);
				}
			}
		}
	}

	/**
	 * Starts at -1, so the first title refresh clears the lyrics unless App.currentMusic is itself
	 * -1; being static, it carries over between instances.
	 */
	public static int prevMusic = -1;

	/**
	 * Shows the queue size from App.arrayMusicSelected and the current song's name with "/" turned
	 * into spaces, or a prompt string when the name is null. A null current song leaves the title
	 * untouched.
	 */
	@SuppressLint("SetTextI18n")
	public void updateTitlePannel() {
		TextView textTotal = (TextView) findViewById(R.id.text_title_remain);
		if (textTotal != null) {
			textTotal.setText(App.arrayMusicSelected.size() + "");
		}

		MegaSong music;
		TextView textTitle = (TextView) findViewById(R.id.text_nav_title);
		if (textTitle != null) {
			music = App.selectedGetCurMusic();
			if (music != null) {
				String strTitle = music.name;
				if (strTitle != null) {
					strTitle = strTitle.replace('/', ' ');
					textTitle.setText(strTitle);
				}
				else{
					textTitle.setText(getString(R.string.str_msg_select_song));
				}
			}
		}
		// This check runs on every periodic refresh, even when the title view is missing, and is
		// what resets the lyrics after a song change.
		if (prevMusic != App.currentMusic) {
			prevMusic = App.currentMusic;
			dvdLyricPlay.clear();
		}
	}

	/**
	 * Maps vocal 0, 1, 2 to a dimmed disabled icon, the on icon and the off icon. Maps state 0, 1,
	 * 2 to a disabled pause, an enabled pause and an enabled play icon. Any other value leaves
	 * that button as it was, and nothing happens before an instance exists.
	 */
	public static void setEventUI(DVDPakEvent e) {
		if (mThis != null) {
			if (e.vocal == 0) {
				mThis.imageVocal.setImageResource(R.drawable.i_vocal);
				mThis.imageVocal.setEnabled(false);
				mThis.imageVocal.setAlpha(0.3f);
			}
			else if (e.vocal == 1) {
				mThis.imageVocal.setImageResource(R.drawable.i_vocal_on);
				mThis.imageVocal.setEnabled(true);
				mThis.imageVocal.setAlpha(1.0f);
			}
			else if (e.vocal == 2) {
				mThis.imageVocal.setImageResource(R.drawable.i_vocal_off);
				mThis.imageVocal.setEnabled(true);
				mThis.imageVocal.setAlpha(1.0f);
			}

			if (e.state == 0) {
				mThis.imagePlayPause.setImageResource(R.drawable.i_pause);
				mThis.imagePlayPause.setEnabled(false);
				mThis.imagePlayPause.setAlpha(0.3f);
			}
			else if (e.state == 1) {
				mThis.imagePlayPause.setImageResource(R.drawable.i_pause);
				mThis.imagePlayPause.setEnabled(true);
				mThis.imagePlayPause.setAlpha(1.0f);
			}
			else if (e.state == 2) {
				mThis.imagePlayPause.setImageResource(R.drawable.i_play);
				mThis.imagePlayPause.setEnabled(true);
				mThis.imagePlayPause.setAlpha(1.0f);
			}
		}
	}

	/**
	 * Each tap first plays the key sound. Play/pause picks its key from
	 * MainActivity.dvdEvent.state: state 2 sends 22, while state 1 or any other value sends 21.
	 */
	@Override
	public void onClick(View v) {
		App.doKeySound();
		switch (v.getId()) {
			case R.id.image_music_play_pause:
				if (MainActivity.dvdEvent.state == 1) {
					MainActivity.dvdEvent.sendEvetWithKey(21);
				}
				else if (MainActivity.dvdEvent.state == 2) {
					MainActivity.dvdEvent.sendEvetWithKey(22);
				}
				else {
					MainActivity.dvdEvent.sendEvetWithKey(21);
				}
				break;
			case R.id.image_ctrl_vocal:
			case R.id.image_music_vocal:
				MainActivity.dvdEvent.sendEvetWithKey(116);
				break;
			case R.id.image_music_next:
				MainActivity.dvdEvent.sendEvetWithKey(25);
				break;

		}
	}

	private static final int MSG_UPDATE_BGV = 10000;
	/**
	 * Static, so the rotation resumes where it stopped when a new instance is created.
	 */
	private static int bgv_index = 0;
	/**
	 * At most one timer exists at a time; onCreate creates it only when null and onDestroy cancels
	 * and clears it.
	 */
	private static Timer m_time_bgv = null;


	/**
	 * Created with the activity on the main thread, so messages posted from the timer thread are
	 * handled where views may be changed.
	 */
	private Handler handlerBgv = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (DEBUG) {
				Log.e(TAG, "bgv->handle:" + msg.what);
			}

			switch (msg.what) {
				case MSG_UPDATE_BGV: {
					// Increment, then wrap. Starting at 0, the first message shows the second
					// drawable. From index 18, the next message gives 19 % 19 = 0.
					bgv_index++;
					bgv_index %= array_bgv_resource.length;
					if (mThis != null) {
						// Looks up the root and refreshes the title of mThis, the latest instance,
						// which need not be the activity that owns this handler.
						viewRoot = mThis.findViewById(R.id.view_root);
						if (viewRoot != null) {
							viewRoot.setBackgroundResource(array_bgv_resource[bgv_index % array_bgv_resource.length]);
						}
						mThis.updateTitlePannel();
					}
					break;
				}
			}
			return false;
		}
	});

	/**
	 * Nineteen drawables, shown in order, one per update message.
	 */
	private final static int[] array_bgv_resource = {
			R.drawable.bgv1,
			R.drawable.bgv2,
			R.drawable.bgv3,
			R.drawable.bgv4,
			R.drawable.bgv5,
			R.drawable.bgv6,
			R.drawable.bgv7,
			R.drawable.bgv8,
			R.drawable.bgv9,
			R.drawable.bgv10,
			R.drawable.bgv11,
			R.drawable.bgv12,

			R.drawable.bgv13,
			R.drawable.bgv14,
			R.drawable.bgv15,
			R.drawable.bgv16,
			R.drawable.bgv17,
			R.drawable.bgv18,
			R.drawable.bgv19,
	};
}
