/*
 * Runs the main karaoke screen: a drawer that switches among song-list fragments, a row of
 * playback buttons, four audio dials and the text link to the player that App provides. Clicks and
 * dial moves become packets (dvdEvent, dvdSetup, dvdList), which are turned into text and passed
 * to App.sendString. A 100 ms timer resends whatever DVDBase.bufferCmd holds until a "#OK" reply
 * or a matching ack clears it. Received text reaches OnReviceText, which decodes it into the
 * shared static packets and posts message codes to the static mhandler; the handler then updates
 * this activity and FullScreenActivity. Packets, timers, the link flag and the current screen id
 * are static and reached through getInstance, so they outlive any single instance.
 */
package com.dh.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dh.control.XSetupItem;
import com.dh.control.iBoxControl;
import com.dh.dvd.DVDBase;
import com.dh.dvd.DVDMakeFile;
import com.dh.dvd.DVDPakAck;
import com.dh.dvd.DVDPakEvent;
import com.dh.dvd.DVDPakFile;
import com.dh.dvd.DVDPakGroup;
import com.dh.dvd.DVDPakList;
import com.dh.dvd.DVDPakSetup;
import com.dh.fragment.MusicFavoriteListFragment;
import com.dh.fragment.MusicHotestListFragment;
import com.dh.fragment.MusicLanguageFragment;
import com.dh.fragment.MusicListFragment;
import com.dh.fragment.MusicRemoterFragment;
import com.dh.fragment.MusicSelectedFragment;
import com.dh.fragment.MusicSingerFragment;
import com.dh.fragment.MusicStyleFragment;
import com.dh.karaoke.App;
import com.dh.karaoke.DBManger;
import com.dh.karaoke.NavItemAdapter;
import com.dh.karaoke.R;
import com.dh.mega.MegaSong;
import com.dh.view.OnValueListener;
import com.dh.view.RoundValue;
import com.dh.view.ValueView;

import java.util.Locale;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemClickListener,
        View.OnClickListener, App.OnReviceEvent, OnValueListener {

    /**
     * Tag for the log line written when a file packet arrives while no upload is running.
     */
    private static final String TAG = "MainActivity";
    private static final boolean DEBUG = false;

    /**
     * Most recently created instance, set in onCreate. The static helpers and mhandler reach the
     * views only through getInstance, which returns this. onDestroy leaves it set.
     */
    private static MainActivity mThis;
    /**
     * Public because the static click-count and favorite helpers read it through getInstance.
     */
    public DBManger mDbManger;
    /**
     * Key table of the current remote, shared statically. doPressKey looks digit tags up in it,
     * and setControl also pushes a new one into the drawer adapter.
     */
    private static iBoxControl control;

    private DrawerLayout mDrawer;
    private NavItemAdapter mNavAdp;
    private ListView mListView;

    private ImageView text_ctrl_default;
    private ImageView text_ctrl_sound;

    private ImageView image_ctrl_next;
    private ImageView image_ctrl_pause;

    private ImageView image_ctrl_replay;
    private ImageView image_ctrl_score;
    private ImageView image_ctrl_vocal;
    private ImageView image_ctrl_male;

    private ImageView image_ctrl_fullscreen;
    private ImageView image_ctrl_dance;

    private RoundValue rvMelody;
    private RoundValue rvTempo;

    private RoundValue rvKey;
    private RoundValue rvVolume;

    /**
     * Screen ids passed to setFragmentUI and kept in integerStack and musicState. Song and Remix
     * show the same fragment and differ only in their title and in the filter the caller sets.
     */
    public static final int FRM_SONG = 0;
    public static final int FRM_SINGER = 1;
    public static final int FRM_STYLE = 2;
    public static final int FRM_LANGUAGE = 3;
    public static final int FRM_FAVORITE = 4;
    public static final int FRM_SELECTED = 5;
    public static final int FRM_HOTEST = 6;
    public static final int FRM_REMIX = 7;
    public static final int FRM_REMOTER = 8;
    public static final int FRM_MAX = 9;

    /**
     * Dial ranges: key runs -6..+6 and tempo -3..+3 around a zero centre, volume 0..15 and melody
     * 0..3. Every value fits in the byte that OnValueChange casts it to.
     */
    private static final int AD_KEY_MIN = 0 - 6;
    private static final int AD_KEY_MAX = 0 + 6;

    private static final int AD_VOLUME_MIN = 0;
    private static final int AD_VOLUME_MAX = 15;

    private static final int AD_TEMPO_MIN = 0 - 3;
    private static final int AD_TEMPO_MAX = 0 + 3;

    private static final int AD_MELODY_MIN = 0;
    private static final int AD_MELODY_MAX = 3;

    private MusicListFragment musicSongListFragment;
    private MusicSingerFragment musicSingerListFragment;
    private MusicStyleFragment musicStyleListFragment;
    private MusicLanguageFragment musicLanguageListFragment;
    private MusicFavoriteListFragment musicFavoriteListFragment;
    private MusicSelectedFragment musicSelectedListFragment;
    private MusicHotestListFragment musicHotestListFragment;

    private ValueView valueView;

    /**
     * Message codes for mhandler. MSG_SEND_NUM_KEY carries a key tag in arg1; the other codes
     * carry nothing and read the static packets instead.
     */
    public static final int MSG_SEND_NUM_KEY = 1000;
    public static final int MSG_UPDATE_ROUND_VALUES = 1001;
    public static final int MSG_UPDATE_WIFI_SATE = 1002;
    public static final int MSG_UPDATE_MUSIC_LIST = 1003;
    public static final int MSG_UPDATE_MUSIC_LYRIC = 1004;
    public static final int MSG_UPDATE_MUSIC_EVENT = 1005;
    public static final int MSG_UPDATE_MUSIC_TITLE = 1006;
    public static final int MSG_UPDATE_FILE_RECIVE = 1007;
    public static final int MSG_UPDATE_MUSIC_SCORE = 1008;

    /**
     * Shared packet objects. Each one both encodes outgoing data and decodes incoming packets of
     * its kind, so a received packet overwrites the fields the next send starts from. For example,
     * dvdList serves sendSongData, sendSongCommand and list replies alike.
     */
    public static DVDPakSetup dvdSetup = new DVDPakSetup();
    public static DVDPakList dvdList = new DVDPakList();
    public static DVDPakGroup dvdGroup = new DVDPakGroup();
    public static DVDPakFile dvdFile = new DVDPakFile();
    public static DVDPakEvent dvdEvent = new DVDPakEvent();
    public static DVDPakAck dvdAck = new DVDPakAck();
    public static DVDMakeFile dvdMakeFile = new DVDMakeFile();

    /**
     * View ids of the playback and audio buttons. initButtons walks the first column and makes
     * each view clickable, with this activity as its listener.
     */
    private static final int[][] arrayCtrlToKey = {
            {R.id.image_ctrl_next, 30},
            {R.id.image_ctrl_pause, 66},
            {R.id.image_ctrl_replay, 33},
            {R.id.image_ctrl_score, 76},
            {R.id.image_ctrl_vocal, 116},
            {R.id.image_ctrl_male, 117},
            {R.id.text_ctrl_default, 93},
            {R.id.text_ctrl_sound, 49},
            {R.id.image_ctrl_fullscreen, 93},
            {R.id.image_ctrl_dance, 77}
    };
    private Button button_cancel;
    private TextView text_main_title;

    /**
     * Whole seconds counted by the connect watchdog since text last arrived. OnReviceText sets it
     * back to 0.
     */
    private static int mWaitConnectTime = 0;
    /**
     * Static timers. onCreate makes each one only when none exists, and onDestroy cancels and
     * clears both.
     */
    private static Timer mTimerConnect;
    private static Timer mTimerSendData;
    /**
     * Progress overlay shown while a song-list file is being received.
     */
    private View view_delay;

    /**
     * Tenths of a second since the last send, counted by the resend task. Each send method zeroes
     * it, so a resend comes no sooner than about 600 ms after the latest send.
     */
    public static int timeDelay = 0;

    /**
     * Returns null until the first onCreate has run.
     */
    public static MainActivity getInstance() {
        return mThis;
    }

    /**
     * Can be called before any instance exists; onCreate then picks the control up when it builds
     * the drawer adapter. When an instance and its adapter already exist, the drawer list is
     * rebuilt from the new control at once.
     */
    public static void setControl(iBoxControl con) {
        control = con;
        if (MainActivity.getInstance() != null) {
            if (MainActivity.getInstance().mNavAdp != null) {
                MainActivity.getInstance().mNavAdp.update(control);
                MainActivity.getInstance().mNavAdp.notifyDataSetChanged();
            }
        }
    }

    public static iBoxControl getControl() {
        return control;
    }

    /**
     * Order matters here. mThis is set before anything that goes through getInstance, and the text
     * listener is registered only after the dials and buttons are found, because received text
     * leads to handler messages that read those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the translucent status bar and keep-screen-on are set only from KitKat on; older
        // devices get neither flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        setContentView(R.layout.activity_navigation);
        // Set here, before the overlay lookup further down that goes through getInstance.
        mThis = this;

        mDbManger = new DBManger(this);
        ImageView imageKaraoke = (ImageView) findViewById(R.id.image_nav_karaoke);
        if (imageKaraoke != null) {
            imageKaraoke.setOnClickListener(this);
        }

        ImageView imageSetup = (ImageView) findViewById(R.id.image_nav_setup);
        if (imageSetup != null) {
            imageSetup.setOnClickListener(this);
        }

        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A freshly created activity has no adapter yet, so this always builds one from the
        // current static control.
        if (mNavAdp == null) {
            mNavAdp = new NavItemAdapter(this, control);
        }
        mListView = (ListView) findViewById(R.id.list_nav_left);
        if (mListView != null) {
            mListView.setAdapter(mNavAdp);
            mListView.setOnItemClickListener(this);
        }

        text_main_title = (TextView) findViewById(R.id.text_main_title);

        // Puts dvdSetup and the dials at their defaults without sending anything. A setup packet
        // from the player later overwrites both.
        resetAudioData();

        // The first screen is shown without being pushed. integerStack therefore starts empty, and
        // Back on this screen goes straight to the exit prompt.
        setFragmentUI(FRM_SONG);

        initButtons();

        initAudioPannel();

        // The link state is static and outlives this activity, so a new one shows it at once.
        updateWifi();

        App.addOnReviceTextListner(this);

        // Reuses a timer left running by an earlier instance; otherwise a new one is made.
        if (mTimerSendData == null) {
            mTimerSendData = new Timer();
        }
        // Each 100 ms tick raises the counter. On the sixth tick (timeDelay 6) the counter resets
        // and DVDBase.bufferCmd is resent if it is non-empty. Example: a send at t=0 zeroes the
        // counter, so the first resend can come at about t=600 ms, then every 600 ms until a reply
        // clears the buffer. This runs on the Timer thread.
        mTimerSendData.schedule(new TimerTask() {
            @Override
            public void run() {
                timeDelay++;
                if (timeDelay > 5) {
                    timeDelay = 0;
                    if (DVDBase.bufferCmd != null && DVDBase.bufferCmd.length() > 0) {
                        App.sendString(DVDBase.bufferCmd);
                    }
                }
            }
        }, 0, 100);

        if (mTimerConnect == null) {
            mTimerConnect = new Timer();
        }
        // Starts after 1 s and ticks every second. The post-increment compares the old value, so
        // the flag drops on the seventh tick after the last reset (old value 6), that is after 6
        // to 7 s without received text. The icon change goes through mhandler because this runs on
        // the Timer thread.
        mTimerConnect.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mWaitConnectTime++ > 5) {
                    mWaitConnectTime = 0;
                    if (mIsConnected) {
                        mIsConnected = false;
                        mhandler.sendEmptyMessage(MSG_UPDATE_WIFI_SATE);
                    }
                }
            }
        }, 1000, 1000);

        // getInstance already returns this instance, because mThis was set above.
        view_delay = MainActivity.getInstance().findViewById(R.id.view_delay_root);

        // With no song names loaded, an upload is started as drawer item 14 does and the waiting
        // overlay shown. If megaData is null, the overlay keeps its layout visibility.
        if (App.megaData != null) {
            if (App.megaData.getSongNameCount() > 0) {
                view_delay.setVisibility(View.GONE);
            } else {
                startListUpload();
                view_delay.setVisibility(View.VISIBLE);
            }
        }

        // The overlay's cancel button abandons an upload; onClick handles it.
        button_cancel = (Button) findViewById(R.id.button_cancel);
        if (button_cancel != null) {
            button_cancel.setOnClickListener(this);
        }
    }

    /**
     * Unregistering stops OnReviceText calls into this instance. The timers are static, so
     * cancelling them here stops resends and the watchdog for the whole app until the next
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.removeOnReviceTextListner(this);
        if (mTimerConnect != null) {
            mTimerConnect.cancel();
            mTimerConnect = null;
        }
        if (mTimerSendData != null) {
            mTimerSendData.cancel();
            mTimerSendData = null;
        }
    }

    /**
     * Does nothing when the layout has no title view.
     */
    public void setMainTitle(String title) {
        if (text_main_title != null) {
            text_main_title.setText(title);
        }
    }

    /**
     * Sets dvdSetup to defaults (melody and volume at their maxima, tempo and key at zero) with a
     * new send id, then rebinds the dials to show them. Nothing is sent here, so the default
     * button follows this call with sendSetupData.
     */
    public void resetAudioData() {
        dvdSetup.melody = 3;
        dvdSetup.volume = 15;
        dvdSetup.tempo = 0;
        dvdSetup.key = 0;
        dvdSetup.updateSendId();
        setAudioTextCtrls();
    }

    /**
     * Each dial gets its range before its value, and this activity as value listener, so user
     * turns come back through OnValueChange. Call again after dvdSetup is changed by anything
     * other than the dials.
     */
    public void setAudioTextCtrls() {
        rvMelody = (RoundValue) findViewById(R.id.round_audio_melody);
        if (rvMelody != null) {
            rvMelody.setValueMin(AD_MELODY_MIN);
            rvMelody.setValueMax(AD_MELODY_MAX);
            rvMelody.setOnValueListener(this);
            rvMelody.setValueCur(dvdSetup.melody);
        }
        rvTempo = (RoundValue) findViewById(R.id.round_audio_tempo);
        if (rvTempo != null) {
            rvTempo.setValueMin(AD_TEMPO_MIN);
            rvTempo.setValueMax(AD_TEMPO_MAX);
            rvTempo.setOnValueListener(this);
            rvTempo.setValueCur(dvdSetup.tempo);
        }
        rvKey = (RoundValue) findViewById(R.id.round_audio_key);
        if (rvKey != null) {
            rvKey.setValueMin(AD_KEY_MIN);
            rvKey.setValueMax(AD_KEY_MAX);
            rvKey.setOnValueListener(this);
            rvKey.setValueCur(dvdSetup.key);
        }
        rvVolume = (RoundValue) findViewById(R.id.round_audio_volume);
        if (rvVolume != null) {
            rvVolume.setValueMin(AD_VOLUME_MIN);
            rvVolume.setValueMax(AD_VOLUME_MAX);
            rvVolume.setOnValueListener(this);
            rvVolume.setValueCur(dvdSetup.volume);
        }
    }

    /**
     * Hooks the buttons listed in arrayCtrlToKey, then the title bar and the audio panel.
     * initAudioPannel touches only click listeners and dial ranges, not dial values or value
     * listeners, so running it again (onCreate does) changes neither.
     */
    private void initButtons() {
        for (int[] anArrayCtrlToKey : arrayCtrlToKey) {
            View v = findViewById(anArrayCtrlToKey[0]);
            if (v != null) {
                v.setClickable(true);
                v.setOnClickListener(this);
            }
        }
        initTitlePannel();
        initAudioPannel();
    }

    /**
     * Hooks the title-bar buttons, then fills in the count of selected songs and the current song
     * name. When App.selectedGetCurMusic returns null, a prompt is shown instead. The Next button
     * calls this again at once, before the player has answered.
     */
    public void initTitlePannel() {
        ImageView imageNavNext = (ImageView) findViewById(R.id.image_nav_next);
        if (imageNavNext != null) {
            imageNavNext.setClickable(true);
            imageNavNext.setOnClickListener(this);
        }
        ImageView imageNavSelected = (ImageView) findViewById(R.id.image_nav_selected);
        if (imageNavSelected != null) {
            imageNavSelected.setClickable(true);
            imageNavSelected.setOnClickListener(this);
        }
        ImageView imageNavKaraoke = (ImageView) findViewById(R.id.image_nav_karaoke);
        if (imageNavKaraoke != null) {
            imageNavKaraoke.setClickable(true);
            imageNavKaraoke.setOnClickListener(this);
        }
        ImageView imageNavSetup = (ImageView) findViewById(R.id.image_nav_setup);
        if (imageNavSetup != null) {
            imageNavSetup.setClickable(true);
            imageNavSetup.setOnClickListener(this);
        }
        TextView textTotal = (TextView) findViewById(R.id.text_title_remain);
        if (textTotal != null) {
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
            textTotal.setText(String.format(Locale.ENGLISH, "%d", App.arrayMusicSelected.size()));
        }
        TextView textTitle = (TextView) findViewById(R.id.text_nav_title);
        if (textTitle != null) {
            MegaSong megaSong = App.selectedGetCurMusic();
            if (megaSong != null) {
                textTitle.setText(String.format("%s", megaSong.name));
            } else {
                textTitle.setText(R.string.str_msg_select_song);
            }
        }
    }

    /**
     * Refreshes the same texts as initTitlePannel and also keeps FullScreenActivity.musicTitle in
     * step. The full screen is told only when its title is non-null and differs from the current
     * song, or when no song is current; in that case its title becomes empty text.
     */
    public void updateTitlePannel() {
        TextView textTotal = (TextView) findViewById(R.id.text_title_remain);
        if (textTotal != null) {
            textTotal.setText(String.format(Locale.ENGLISH, "%d", App.arrayMusicSelected.size()));
        }
        TextView textTitle = (TextView) findViewById(R.id.text_nav_title);
        if (textTitle != null) {
            MegaSong music = App.selectedGetCurMusic();
            if (music != null) {
                if (FullScreenActivity.musicTitle != null) {
                    if (!FullScreenActivity.musicTitle.equals(music.name)) {
                        FullScreenActivity.musicTitle = music.name;
                        if (FullScreenActivity.getInstance() != null) {
                            FullScreenActivity.getInstance().updateTitlePannel();
                        }
                    }
                }

                if (textTitle.getText() != music.name) {
                    textTitle.setText(music.name);
                }

            } else {
                textTitle.setText(R.string.str_msg_select_song);
                FullScreenActivity.musicTitle = "";
                if (FullScreenActivity.getInstance() != null) {
                    FullScreenActivity.getInstance().updateTitlePannel();
                }
            }
        }
    }

    /**
     * Rebuilds the drawer items from the static control, as setControl does for a new one. The
     * upload-done path of mhandler calls this.
     */
    public void updateFunctionList() {
        if (mNavAdp != null) {
            mNavAdp.update(MainActivity.getControl());
            mNavAdp.notifyDataSetChanged();
        }
    }

    /**
     * Finds the playback and audio buttons, makes them clickable with this activity as listener,
     * and applies the dial ranges. setEventUI and mhandler read these fields directly, so they
     * must be found before received text is handled.
     */
    public void initAudioPannel() {
        text_ctrl_default = (ImageView) findViewById(R.id.text_ctrl_default);
        if (text_ctrl_default != null) {
            text_ctrl_default.setClickable(true);
            text_ctrl_default.setOnClickListener(this);
        }
        text_ctrl_sound = (ImageView) findViewById(R.id.text_ctrl_sound);
        if (text_ctrl_sound != null) {
            text_ctrl_sound.setClickable(true);
            text_ctrl_sound.setOnClickListener(this);
        }
        image_ctrl_fullscreen = (ImageView) findViewById(R.id.image_ctrl_fullscreen);
        if (image_ctrl_fullscreen != null) {
            image_ctrl_fullscreen.setClickable(true);
            image_ctrl_fullscreen.setOnClickListener(this);
        }
        image_ctrl_dance = (ImageView) findViewById(R.id.image_ctrl_dance);
        if (image_ctrl_dance != null) {
            image_ctrl_dance.setClickable(true);
            image_ctrl_dance.setOnClickListener(this);
        }
        image_ctrl_score = (ImageView) findViewById(R.id.image_ctrl_score);
        if (image_ctrl_score != null) {
            image_ctrl_score.setClickable(true);
            image_ctrl_score.setOnClickListener(this);
        }
        image_ctrl_vocal = (ImageView) findViewById(R.id.image_ctrl_vocal);
        if (image_ctrl_vocal != null) {
            image_ctrl_vocal.setClickable(true);
            image_ctrl_vocal.setOnClickListener(this);
        }
        image_ctrl_male = (ImageView) findViewById(R.id.image_ctrl_male);
        if (image_ctrl_male != null) {
            image_ctrl_male.setClickable(true);
            image_ctrl_male.setOnClickListener(this);
        }

        image_ctrl_next = (ImageView) findViewById(R.id.image_ctrl_next);
        if (image_ctrl_next != null) {
            image_ctrl_next.setClickable(true);
            image_ctrl_next.setOnClickListener(this);
        }
        image_ctrl_pause = (ImageView) findViewById(R.id.image_ctrl_pause);
        if (image_ctrl_pause != null) {
            image_ctrl_pause.setClickable(true);
            image_ctrl_pause.setOnClickListener(this);
        }
        image_ctrl_replay = (ImageView) findViewById(R.id.image_ctrl_replay);
        if (image_ctrl_replay != null) {
            image_ctrl_replay.setClickable(true);
            image_ctrl_replay.setOnClickListener(this);
        }


        rvMelody = (RoundValue) findViewById(R.id.round_audio_melody);
        if (rvMelody != null) {
            rvMelody.setValueMin(AD_MELODY_MIN);
            rvMelody.setValueMax(AD_MELODY_MAX);
        }
        rvTempo = (RoundValue) findViewById(R.id.round_audio_tempo);
        if (rvTempo != null) {
            rvTempo.setValueMin(AD_TEMPO_MIN);
            rvTempo.setValueMax(AD_TEMPO_MAX);
        }
        rvKey = (RoundValue) findViewById(R.id.round_audio_key);
        if (rvKey != null) {
            rvKey.setValueMin(AD_KEY_MIN);
            rvKey.setValueMax(AD_KEY_MAX);
        }
        rvVolume = (RoundValue) findViewById(R.id.round_audio_volume);
        if (rvVolume != null) {
            rvVolume.setValueMin(AD_VOLUME_MIN);
            rvVolume.setValueMax(AD_VOLUME_MAX);
        }
    }

    //加载Wifi的状态
    public void updateWifi() {
        // Full alpha when the link is up, 0.1 when it is down. The same flag goes to
        // FullScreenActivity when one is open. Called on the main thread through
        // MSG_UPDATE_WIFI_SATE.
        ImageView imageWifi = (ImageView) findViewById(R.id.image_nav_wifi);
        if (imageWifi != null) {
            if (mIsConnected) {
                imageWifi.setAlpha(1.0f);
            } else {
                imageWifi.setAlpha(0.1f);
            }
        }

        if (FullScreenActivity.getInstance() != null) {
            FullScreenActivity.getInstance().updateWifi(mIsConnected);
        }
    }

    /**
     * Requires the song-list fragment to exist. onCreate creates it by showing FRM_SONG, so this
     * holds for any call made after onCreate.
     */
    public void setSongFilter(int type, int pid) {
        musicSongListFragment.setFilter(type, pid);
    }

    /**
     * Same precondition as setSongFilter. The text goes to the shared song-list fragment, which
     * Remix also shows.
     */
    public void setSearchFilter(final int type, final String text) {
        musicSongListFragment.setFilter(type, text);
    }

    /**
     * Resets the style, singer, language and word filters to id 0 and the text and first-letter
     * searches to empty text.
     */
    public void cleanFilter() {
        setSongFilter(MusicListFragment.TYPE_STYLE, 0);
        setSongFilter(MusicListFragment.TYPE_SINGER, 0);
        setSongFilter(MusicListFragment.TYPE_LANGUAGE, 0);
        setSongFilter(MusicListFragment.TYPE_WORD, 0);
        setSearchFilter(MusicListFragment.TYPE_TEXT, "");
        setSearchFilter(MusicListFragment.TYPE_FIRST, "");
    }

    /**
     * Screens opened from the drawer, newest on top. Only pushFragmentUI adds entries; direct
     * setFragmentUI calls (the Selected title button, Back, upload done) change the screen without
     * recording it.
     */
    private Stack<Integer> integerStack = new Stack<>();

    /**
     * Always returns true.
     */
    public boolean pushFragmentUI(int state) {
        integerStack.push(state);
        setFragmentUI(state);
        return true;
    }

    /**
     * Shows the state taken off the top of the stack; an entry for the screen in view is passed
     * over when another lies under it. Filters are cleared only when that state is the song list
     * and nothing is left under it. Returns false on an empty stack, which lets onBackPressed fall
     * through to the exit prompt.
     */
    public boolean popFragementUI() {
        if (integerStack.size() > 0) {
            Integer state = integerStack.pop();
            // Example: the stack is [SINGER, STYLE] while STYLE is shown. STYLE is popped and
            // matches musicState, and SINGER lies under it, so SINGER is popped too and shown,
            // leaving the stack empty. The Integer is unboxed, so the compare is by value.
            if (state == musicState && integerStack.size() > 0) {
                state = integerStack.pop();
            }
            if (state == FRM_SONG) {
                if (integerStack.size() == 0) {
                    cleanFilter();
                }
            }
            setFragmentUI(state);
            return true;
        }
        return false;
    }

    /**
     * Screen currently shown. Every setFragmentUI call sets it, including ids with no case, and
     * Back handling reads it.
     */
    private static int musicState = FRM_SONG;

    /**
     * Every switch adds to the fragment back stack. Song and Remix share one MusicListFragment, so
     * Remix depends on the caller setting the TYPE_TEXT search filter first. FRM_REMOTER lists the
     * remotes. FRM_MAX and above still update musicState but commit an empty transaction.
     */
    public void setFragmentUI(int state) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        musicState = state;
        switch (state) {
            case FRM_SONG://歌曲
                // Created on first use and reused by later switches, so the same instance receives
                // the filters set through setSongFilter and setSearchFilter.
                if (musicSongListFragment == null) {
                    musicSongListFragment = MusicListFragment.newInstance();
                }
                transaction.replace(R.id.view_nav_content_root, musicSongListFragment);
                transaction.addToBackStack(null);

                setMainTitle(getString(R.string.str_setup_list_songs));
                break;
            case FRM_SINGER://歌手
                if (musicSingerListFragment == null) {
                    musicSingerListFragment = MusicSingerFragment.newInstance();
                }
                transaction.replace(R.id.view_nav_content_root, musicSingerListFragment);
                transaction.addToBackStack(null);

                setMainTitle(getString(R.string.str_setup_list_singer));
                break;
            case FRM_STYLE://风格
                if (musicStyleListFragment == null) {
                    musicStyleListFragment = MusicStyleFragment.newInstance();
                }
                transaction.replace(R.id.view_nav_content_root, musicStyleListFragment);
                transaction.addToBackStack(null);

                setMainTitle(getString(R.string.str_setup_list_style));
                break;
            case FRM_LANGUAGE://地区
                if (musicLanguageListFragment == null) {
                    musicLanguageListFragment = MusicLanguageFragment.newInstance();
                }
                transaction.replace(R.id.view_nav_content_root, musicLanguageListFragment);
                transaction.addToBackStack(null);

                setMainTitle(getString(R.string.str_setup_list_language));
                break;
            case FRM_FAVORITE://收藏
                if (musicFavoriteListFragment == null) {
                    musicFavoriteListFragment = MusicFavoriteListFragment.newInstance();
                }
                transaction.replace(R.id.view_nav_content_root, musicFavoriteListFragment);
                transaction.addToBackStack(null);

                setMainTitle(getString(R.string.str_setup_list_favorite));
                break;
            case FRM_SELECTED://已点
                if (musicSelectedListFragment == null) {
                    musicSelectedListFragment = MusicSelectedFragment.newInstance();
                }
                transaction.replace(R.id.view_nav_content_root, musicSelectedListFragment);
                transaction.addToBackStack(null);

                setMainTitle(getString(R.string.str_setup_list_selected));
                break;
            case FRM_HOTEST://最热
                if (musicHotestListFragment == null) {
                    musicHotestListFragment = MusicHotestListFragment.newInstance();
                }
                transaction.replace(R.id.view_nav_content_root, musicHotestListFragment);
                transaction.addToBackStack(null);

                setMainTitle(getString(R.string.str_setup_list_hotest));
                break;
            case FRM_REMIX://Remix
                // Same instance as FRM_SONG, so the Remix filter stays in force when Song is next
                // shown unless cleanFilter runs. The drawer's Song item and Back both run it.
                if (musicSongListFragment == null) {
                    musicSongListFragment = MusicListFragment.newInstance();
                }
                transaction.replace(R.id.view_nav_content_root, musicSongListFragment);
                transaction.addToBackStack(null);

                setMainTitle(getString(R.string.str_setup_list_remix));
                break;
            case FRM_REMOTER://遥控
                // A new remote fragment is made on each visit, unlike the cached list fragments.
                transaction.replace(R.id.view_nav_content_root, MusicRemoterFragment.newInstance());
                transaction.addToBackStack(null);

                setMainTitle(getString(R.string.str_setup_list_remoter));
                break;
        }
        transaction.commit();
    }

    /**
     * Time of the last exit prompt. It is static, so it survives a recreated activity.
     */
    private static long mExitTime = 0;

    /**
     * Back closes the start drawer first, then the end drawer. From any screen other than the song
     * list, it returns to the song list with filters cleared, taking that screen's entry off the
     * stack when it is the top. On the song list it pops the stack,
     * and only with the stack empty does it ask for a second press within 2000 ms to finish.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer != null) {
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else if (drawer.isDrawerOpen(Gravity.END)) {
                drawer.closeDrawer(Gravity.END);
            } else if (musicState != FRM_SONG) {
                // The entry is removed only when it is on top. Example: the stack is [SINGER] on
                // the singer screen. SINGER is popped, filters are cleared and the song list is
                // shown; the next Back finds the stack empty and prompts.
                if (integerStack.size() > 0 && integerStack.peek() == musicState) {
                    integerStack.pop();
                }
                cleanFilter();
                setFragmentUI(FRM_SONG);
            } else {
                if (!popFragementUI()) {
                    // Example: a first press at time t shows the toast and stores t. A press at
                    // t+1500 finishes the activity; a press at t+2500 shows the toast again and
                    // restarts the window.
                    if ((System.currentTimeMillis() - mExitTime) > 2000) {
                        Toast.makeText(this, R.string.string_double_click_exit, Toast.LENGTH_SHORT).show();
                        mExitTime = System.currentTimeMillis();
                    } else {
                        finish();
                    }
                }
            }
        } else {
            // Without the drawer layout, Back falls to the platform default.
            super.onBackPressed();
        }
    }

    /**
     * Action 0 closes both drawers, 1 shows only the start drawer and 2 only the end drawer. Any
     * other value does nothing, and so does a missing drawer.
     */
    public void doDrawable(int action) {
        switch (action) {
            case 0:
                if (mDrawer != null) {
                    mDrawer.closeDrawer(Gravity.START);
                    mDrawer.closeDrawer(Gravity.END);
                }
                break;
            case 1:
                if (mDrawer != null) {
                    mDrawer.openDrawer(Gravity.START);
                    mDrawer.closeDrawer(Gravity.END);
                }
                break;
            case 2:
                if (mDrawer != null) {
                    mDrawer.closeDrawer(Gravity.START);
                    mDrawer.openDrawer(Gravity.END);
                }
                break;
        }
    }

    /**
     * Consumes the event without acting. Drawer picks arrive through onItemClick instead.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Disabled items are ignored entirely: no sound and no drawer change. Enabled items close
        // both drawers before dispatch. The audio item then opens the right drawer again, with the
        // left one closed.
        XSetupItem item = mNavAdp.getItem(position);
        if (item != null) {
            if (item.enable) {
                if (mDrawer != null) {
                    mDrawer.closeDrawer(Gravity.START);
                    mDrawer.closeDrawer(Gravity.END);
                }

                App.doKeySound();

                switch (item.id) {
                    case NavItemAdapter.NAV_ITEM_CONNECT:
                        Intent sIntent = new Intent();
                        sIntent.setClass(this, SetupActivity.class);
                        startActivity(sIntent);
                        break;
                    case NavItemAdapter.NAV_ITEM_SETUP:
                        // Opens the system Wi-Fi settings for a result, with request code 2000.
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivityForResult(intent, 2000);
                        break;
                    case NavItemAdapter.NAV_ITEM_REMOTER: //Remoter
                        pushFragmentUI(FRM_REMOTER);
                        break;
                    case NavItemAdapter.NAV_ITEM_AUDIO:
                        mDrawer.closeDrawer(Gravity.LEFT);
                        mDrawer.openDrawer(Gravity.RIGHT);
                        break;
                    case NavItemAdapter.NAV_ITEM_SONG://Song
                        // Filters are cleared first, so no earlier singer, style, language or text
                        // filter stays on the list.
                        cleanFilter();
                        pushFragmentUI(FRM_SONG);
                        break;
                    case NavItemAdapter.NAV_ITEM_SINGER: //Singer
                        pushFragmentUI(FRM_SINGER);
                        break;
                    case NavItemAdapter.NAV_ITEM_STYLE: //Style
                        pushFragmentUI(FRM_STYLE);
                        break;
                    case NavItemAdapter.NAV_ITEM_LANGUAGE: //Area
                        pushFragmentUI(FRM_LANGUAGE);
                        break;
                    case NavItemAdapter.NAV_ITEM_SELECTED: //Selected
                        pushFragmentUI(FRM_SELECTED);
                        break;
                    case NavItemAdapter.NAV_ITEM_FAVORITE: //Favorite
                        pushFragmentUI(FRM_FAVORITE);
                        break;
                    case NavItemAdapter.NAV_ITEM_HOTTEST: //Hotest
                        pushFragmentUI(FRM_HOTEST);
                        break;
                    case NavItemAdapter.NAV_ITEM_REMIX: //Remix
                        // The filter must be set before the push because Remix reuses the
                        // song-list fragment. setSearchFilter needs that fragment, which onCreate
                        // already created.
                        setSearchFilter(MusicListFragment.TYPE_TEXT, "REMIX");
                        pushFragmentUI(FRM_REMIX);
                        break;
                    case NavItemAdapter.NAV_ITEM_ABOUT:
                        Intent iAbout = new Intent();
                        iAbout.setClass(this, AboutActivity.class);
                        startActivity(iAbout);
                        break;
                    case NavItemAdapter.NAV_ITEM_UPDATE:
                        // Only arms the upload. The overlay appears when a file packet is stored
                        // and mhandler gets MSG_UPDATE_FILE_RECIVE.
                        startListUpload();
                        break;
                }
            }
        }
    }

    /**
     * Switches dvdMakeFile to send mode and zeroes its size and checksum, so the next accepted
     * file packet starts a new file through initFile. It also sets mIsUpdating, without which
     * OnReviceText drops file packets. Static because both the drawer and onCreate call it.
     */
    private static void startListUpload() {
        dvdMakeFile.sendSetMode(DVDMakeFile.D_SEND_MODE_SEND);
        dvdMakeFile.mFileSize = 0;
        dvdMakeFile.mFileChecksum = 0;
        dvdMakeFile.mIsUpdating = true;
    }

    @Override
    public void onClick(View v) {
        // Every click plays the key sound first, including ids with no case below.
        App.doKeySound();
        switch (v.getId()) {
            case R.id.image_nav_next:
            case R.id.image_ctrl_next:
                // Next refreshes the title bar at once from local state. A later setup or group
                // packet updates it again through mhandler.
                dvdEvent.sendEvetWithKey(25);
                initTitlePannel();
                break;
            case R.id.image_nav_selected:
                // Shown directly, not pushed, so Back from here goes to the song list without
                // popping anything.
                setFragmentUI(FRM_SELECTED);
                break;
            case R.id.image_nav_setup:
                mDrawer.openDrawer(Gravity.RIGHT);
                break;
            case R.id.image_nav_karaoke:
                Intent iRemoter = new Intent();
                iRemoter.setClass(this, XRemoterActivity.class);
                // The remote activity receives the control through its static setter before it
                // starts.
                XRemoterActivity.setControl(control);
                startActivity(iRemoter);
                break;
            case R.id.text_ctrl_default:
                // Restores the defaults and sends them at once.
                resetAudioData();
                sendSetupData();
                break;
            case R.id.image_ctrl_fullscreen:
                Intent i = new Intent();
                i.setClass(this, FullScreenActivity.class);
                startActivity(i);
                break;
            case R.id.image_ctrl_score:
                dvdEvent.sendEvetWithKey(85);
                break;
            case R.id.image_ctrl_dance:
                dvdEvent.sendEvetWithKey(54);
                break;
            case R.id.image_ctrl_vocal:
                dvdEvent.sendEvetWithKey(116);
                break;
            case R.id.image_ctrl_male:
                dvdEvent.sendEvetWithKey(117);
                break;
            case R.id.image_ctrl_pause:
                // Only state 2 picks key 22. Every other state, including 1 and 0, sends 21.
                if (dvdEvent.state == 1) {
                    dvdEvent.sendEvetWithKey(21);
                } else if (dvdEvent.state == 2) {
                    dvdEvent.sendEvetWithKey(22);
                } else {
                    dvdEvent.sendEvetWithKey(21);
                }
                break;
            case R.id.image_ctrl_replay:
                dvdEvent.sendEvetWithKey(32);
                break;
            case R.id.button_cancel:
                // Ends the upload on this side and tells the player with the done mode. Later file
                // packets are then logged and dropped, since mIsUpdating is false.
                dvdMakeFile.mIsUpdating = false;
                dvdMakeFile.mIsUpdateDone = true;
                dvdMakeFile.sendSetMode(DVDMakeFile.D_SEND_MODE_DONE);
                view_delay.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The popup ValueView carries the dial's id as its tag (set by setAudioPlace), so edits from
     * the popup and from a dial reach the same case. Calls with byUser false do nothing, so values
     * set by code are not sent back. Example: turning the key dial to -2 stores (byte)-2 and sends
     * the whole setup packet.
     */
    @Override
    public void OnValueChange(View view, int value, boolean byUser) {
        int vid = 0;
        if (view instanceof ValueView) {
            ValueView v = (ValueView) view;
            vid = (int) v.getTag();
        } else if (view instanceof RoundValue) {
            vid = view.getId();
        }

        if (byUser) {
            App.doKeySound();
            switch (vid) {
                case R.id.round_audio_melody:
                    dvdSetup.melody = (byte) value;
                    sendSetupData();
                    break;
                case R.id.round_audio_tempo:
                    dvdSetup.tempo = (byte) value;
                    sendSetupData();
                    break;
                case R.id.round_audio_key:
                    dvdSetup.key = (byte) value;
                    sendSetupData();
                    break;
                case R.id.round_audio_volume:
                    dvdSetup.volume = (byte) value;
                    sendSetupData();
                    break;
            }
        }
    }

    /**
     * Only a PLACE_MAGIC touch on one of the four dials opens the line editor, seeded with that
     * dial's range and current value. The four cases differ only in the title string.
     */
    @Override
    public void OnPlaceClick(View view, int place) {
        switch (view.getId()) {
            case R.id.round_audio_melody:
            case R.id.round_audio_tempo:
            case R.id.round_audio_key:
            case R.id.round_audio_volume:
                if (place == RoundValue.PLACE_MAGIC) {
                    RoundValue v = (RoundValue) view;
                    switch (view.getId()) {
                        case R.id.round_audio_melody:
                            setAudioPlace(view.getId(), 1, getString(R.string.str_music_melody), v.getValueMin(), v.getValueMax(), v.getValueCur());
                            break;
                        case R.id.round_audio_tempo:
                            setAudioPlace(view.getId(), 1, getString(R.string.str_music_tempo), v.getValueMin(), v.getValueMax(), v.getValueCur());
                            break;
                        case R.id.round_audio_key:
                            setAudioPlace(view.getId(), 1, getString(R.string.str_music_key), v.getValueMin(), v.getValueMax(), v.getValueCur());
                            break;
                        case R.id.round_audio_volume:
                            setAudioPlace(view.getId(), 1, getString(R.string.str_music_audio_key), v.getValueMin(), v.getValueMax(), v.getValueCur());
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Place 0 shows the circle panel and hides the line editor. Place 1 does the reverse and binds
     * valueView to the dial whose id is tag. Any other place sets the title and the close listener
     * but leaves visibility alone. The close listener is replaced on each call.
     */
    private void setAudioPlace(int tag, int place, String title, int min, int max, int cur) {
        View view_audio_circle = findViewById(R.id.view_nav_audio_circle_root);
        View view_audio_line = findViewById(R.id.view_nav_audio_line_root);

        TextView textTitle = (TextView) findViewById(R.id.text_value_title);
        if (textTitle != null) {
            textTitle.setText(title);
        }

        valueView = (ValueView) findViewById(R.id.value_audio);
        TextView textClose = (TextView) findViewById(R.id.text_value_close);
        if (textClose != null) {
            textClose.setClickable(true);
            textClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.doKeySound();
                    if (v.getId() == R.id.text_value_close) {
                        // On close, the editor's value is copied back to the dial named by its
                        // tag, and then the circle panel returns.
                        int viewTag = (int) valueView.getTag();
                        RoundValue rv = (RoundValue) findViewById(viewTag);
                        if (rv != null) {
                            rv.setValueCur(valueView.getValueCur());
                        }
                        setAudioPlace(v.getId(), 0, "", 0, 0, 0);
                    }
                }
            });
        }

        switch (place) {
            case 0:
                if (view_audio_circle != null) {
                    view_audio_circle.setVisibility(View.VISIBLE);
                }
                if (view_audio_line != null) {
                    view_audio_line.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (view_audio_circle != null) {
                    view_audio_circle.setVisibility(View.GONE);
                }
                if (view_audio_line != null) {
                    view_audio_line.setVisibility(View.VISIBLE);
                }
                if (valueView != null) {
                    valueView.setTag(tag);
                    valueView.setOnValueListener(this);
                    valueView.setValueData(min, max, cur);
                }
                break;
        }
    }

    /**
     * Returns empty text when no instance exists or when the Wi-Fi service or connection info is
     * missing. Otherwise returns the SSID as WifiInfo gives it.
     */
    public static String getWifiSsidName() {
        if (mThis != null) {
            WifiManager wifiManager = (WifiManager) mThis.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getSSID();
                }
            }
        }
        return "";
    }

    /**
     * A lookup result of 0 means the code has no hottest-song row, so a row is added; otherwise
     * the existing row is updated. getInstance is dereferenced directly, so an instance must
     * exist.
     */
    public static void addClickCount(Context context, int code) {
        if (MainActivity.getInstance().mDbManger != null) {
            int storedCode = MainActivity.getInstance().mDbManger.findHostestSongByCode(code);
            if (storedCode == 0) {
                MainActivity.getInstance().mDbManger.addHostestSong(code);
            } else {
                MainActivity.getInstance().mDbManger.updateHostestSong(code);
            }
        }
    }

    /**
     * Returns 0 when the database manager is missing. Same instance precondition as addClickCount.
     */
    public static int getSongCount(Context context, int code) {
        if (MainActivity.getInstance().mDbManger != null) {
            return MainActivity.getInstance().mDbManger.findHostestSongCount(code);
        }
        return 0;
    }

    public static int getHostestSum(Context context) {
        if (MainActivity.getInstance().mDbManger != null) {
            return MainActivity.getInstance().mDbManger.findHostestSongSum();
        }
        return 0;
    }

    /**
     * Counts matches of the "(HOT)" text search in the loaded song data; returns 0 when none is
     * loaded.
     */
    public static int getxHostestSum(Context context) {
        if (App.megaData != null) {
            return App.megaData.doSearchOnlyCount(0,0,0,0,0,1,"","(HOT)");
        }
        return 0;
    }

    /**
     * Same as getxHostestSum, but with the "REMIX" text that the drawer's Remix item filters on.
     */
    public static int getRemixSum(Context context) {
        if (App.megaData != null) {
            return App.megaData.doSearchOnlyCount(0,0,0,0,0,1,"","REMIX");
        }
        return 0;
    }

    public static int getFavoriteSum(Context context) {
        if (MainActivity.getInstance().mDbManger != null) {
            return MainActivity.getInstance().mDbManger.findFavoriteSongSum();
        }
        return 0;
    }

    //发送键盘数据
    public static void doSendSelectMusic(int code) {
        // Records the code as selected, then types it on the player as digit keys followed by tag
        // 72. Each key is a delayed MSG_SEND_NUM_KEY, so the keys go out 200 ms apart on the
        // handler's thread.
        int[] keys = new int[]{1, 2, 3, 4, 5, 6};

        App.arrayMusicSelected.add(code);

        // Splits off the low six decimal digits, so a code of seven or more digits loses its
        // higher ones. Example: 1234 gives [0,0,1,2,3,4].
        keys[0] = (code / 100000) % 10;
        keys[1] = (code / 10000) % 10;
        keys[2] = (code / 1000) % 10;
        keys[3] = (code / 100) % 10;
        keys[4] = (code / 10) % 10;
        keys[5] = (code / 1) % 10;

        int start_pos = 0;
        Message msg;

        // Drops messages still pending from an earlier selection, including its closing key, so
        // two quick selections do not interleave.
        mhandler.removeMessages(MSG_SEND_NUM_KEY);

        // skip leading zero digits
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] != 0) {
                start_pos = i;
                break;
            }
        }
        // Delays follow each digit's index, not its offset from start_pos. Example: 1234 starts at
        // index 2, so 1, 2, 3 and 4 go at 400, 600, 800 and 1000 ms, and tag 72 at 1200 ms. A code
        // of 0 never moves start_pos, so all six zeros are sent.
        for (int i = start_pos; i < keys.length; i++) {
            msg = new Message();
            msg.what = MSG_SEND_NUM_KEY;
            msg.arg1 = keys[i];
            mhandler.sendMessageDelayed(msg, (i) * 200);
        }

        msg = new Message();
        msg.what = MSG_SEND_NUM_KEY;
        msg.arg1 = 72;
        mhandler.sendMessageDelayed(msg, keys.length * 200);
    }

    /**
     * Looks the tag up in the static control's key table and sends that key's IR code. Returns
     * false when no key has the tag. control must be set first.
     */
    public static boolean doPressKey(int tag) {
        iBoxControl.KeyItem keyItem = control.mKeys.findKeyByTag(tag);
        if (keyItem != null) {
            App.sendIrKey(keyItem.mCode);
            return true;
        }
        return false;
    }

    /**
     * Zeroes timeDelay so the resend task waits another 600 ms, stamps a new send id, and sends
     * the whole setup packet as text.
     */
    public static void sendSetupData() {
        timeDelay = 0;
        dvdSetup.updateSendId();
        App.sendString(DVDBase.bytesToText(dvdSetup.toBytes()));
    }

    /**
     * Synchronized on the class, so this and sendSongCommand never interleave their edits of the
     * shared dvdList. The codes are set before the address and send id, and only then is the
     * packet encoded.
     */
    public static synchronized void sendSongData(int start, int count, byte[] codes) {
        assert dvdList != null;

        timeDelay = 0;
        dvdList.setCodes(start, count, codes);
        dvdList.updateIp();
        dvdList.updateSendId();
        App.sendString(DVDBase.bytesToText(dvdList.toBytes()));
    }

    public static synchronized void sendSongCommand(short cmd, short index, int code, boolean repSend) {
        timeDelay = 0;
        // The count is fixed at 8 before the command is written. When repSend is false,
        // DVDBase.bufferCmd is cleared after sending, so the resend task has nothing to repeat;
        // when true, the buffer is left for that task.
        dvdList.count = 8;
        dvdList.setCommand(cmd, index, code);
        dvdList.updateIp();
        dvdList.updateSendId();

        App.sendString(DVDBase.bytesToText(dvdList.toBytes()));

        if (!repSend) {
            DVDBase.bufferCmd = "";
        }
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    /**
     * Set by OnReviceText and cleared by the connect watchdog.
     */
    private static boolean mIsConnected = false;

    //接收到数据
    @Override
    public void OnReviceText(String txt) {
        // Every received text first restarts the watchdog and, when the link was down, posts the
        // icon update. After that, "#E:" text is ignored, "#OK" clears the resend buffer and "#@:"
        // text is decoded. Any other text changes nothing further.
        mWaitConnectTime = 0;
        if (!mIsConnected) {
            mIsConnected = true;
            mhandler.sendEmptyMessage(MSG_UPDATE_WIFI_SATE);
        }

        if (txt.startsWith("#E:")) {
            return;
        }
        if (txt.startsWith("#OK")) {
            DVDBase.bufferCmd = "";
            return;
        }
        if (txt.startsWith("#@:")) {
            byte[] array = DVDBase.textToBytes(txt);

            if (dvdAck.checkMatch(array)) {
                if (dvdAck.fromBytes(array)) { //判断收到的是否是确认
                    // Both sides are masked to their low 16 bits, so a sign-extended short and its
                    // unsigned form compare equal: -1 and 65535 both give 0xFFFF. A matching ack
                    // clears the resend buffer and stops. An ack with another id falls through to
                    // the packet checks below.
                    if ((dvdAck.id & 0xFFFF) == (DVDBase.currentId & 0xFFFF)) {
                        DVDBase.bufferCmd = "";
                        return;
                    }
                }
            }

            // The first kind that matches wins, with setup tried first. A setup packet also sets
            // App.currentMusic and refreshes the dials, the title and the lists.
            if (dvdSetup.checkMatch(array)) {
                if (dvdSetup.fromBytes(array)) {
                    App.currentMusic = dvdSetup.code;
                    mhandler.sendEmptyMessage(MSG_UPDATE_ROUND_VALUES);
                    mhandler.sendEmptyMessage(MSG_UPDATE_MUSIC_TITLE);
                    mhandler.sendEmptyMessage(MSG_UPDATE_MUSIC_LIST);
                }
            } else if (dvdList.checkMatch(array)) {
                if (dvdList.fromBytes(array)) {
                    dvdList.toMusicList();
                    mhandler.sendEmptyMessage(MSG_UPDATE_MUSIC_LIST);
                }
            } else if (dvdGroup.checkMatch(array)) {
                if (dvdGroup.fromBytes(array)) {
                    // Title packets replace the lyric title only when it differs ignoring case.
                    // Score packets post a score update, and any other state adds a lyric line.
                    // All of these write FullScreenActivity's static lyric player, whether or not
                    // that screen is open.
                    if (dvdGroup.state == DVDPakGroup.STATE_TITLE) {
                        mhandler.sendEmptyMessage(MSG_UPDATE_MUSIC_TITLE);
                        if (!FullScreenActivity.dvdLyricPlay.getTitle().equalsIgnoreCase(dvdGroup.title)) {
                            FullScreenActivity.dvdLyricPlay.setTitle(dvdGroup.title);
                        }
                        FullScreenActivity.dvdLyricPlay.checkLyricCount(dvdGroup);
                    } else if (dvdGroup.state == DVDPakGroup.STATE_SCORE) {
                        mhandler.sendEmptyMessage(MSG_UPDATE_MUSIC_SCORE);
                        FullScreenActivity.dvdLyricPlay.checkLyricCount(dvdGroup);
                    } else {
                        FullScreenActivity.dvdLyricPlay.add(dvdGroup);
                        mhandler.sendEmptyMessage(MSG_UPDATE_MUSIC_LYRIC);
                    }
                }
            } else if (dvdFile.checkMatch(array)) {
                // File packets count only while an upload started from the menu (item 14) or by
                // onCreate for an empty song list is running; otherwise they are logged and dropped.
                if (dvdMakeFile.mIsUpdating) {
                    if (dvdFile.fromBytes(array)) {
                        // If song data is loaded and already has the announced size and checksum,
                        // the upload ends at once with mode 2, and no blocks are stored.
                        if ((App.megaData != null) && (App.megaData.getFileSize() == dvdFile.fileSize) && (App.megaData.getChecksum() == dvdFile.fileSum)) {
                            dvdMakeFile.mIsUpdateDone = true;
                            dvdMakeFile.mIsUpdating = false;
                            dvdMakeFile.sendSetMode(DVDMakeFile.D_SEND_MODE_DONE);
                        } else {
                            // A zero size (as left by startListUpload) or a new checksum restarts
                            // the file from this packet's size, block size and checksum. Each
                            // stored block then posts a progress update.
                            if ((dvdMakeFile.mFileSize == 0) || (dvdMakeFile.mFileChecksum != dvdFile.fileSum)) {
                                dvdMakeFile.mFileChecksum = dvdFile.fileSum;
                                dvdMakeFile.initFile(dvdFile.fileSize, dvdFile.blockSize, dvdFile.fileSum);
                            }
                            if (dvdMakeFile.mFileChecksum == dvdFile.fileSum) {
                                dvdMakeFile.addData(dvdFile);
                                mhandler.sendEmptyMessage(MSG_UPDATE_FILE_RECIVE);
                            }
                        }
                    }
                } else {
                    Log.e(TAG, "没有触发上传");
                }
            } else if (dvdEvent.checkMatch(array)) {
                if (dvdEvent.fromBytes(array)) {
                    // Each event packet is acknowledged before the buttons are updated.
                    MainActivity.dvdAck.SendAck(dvdEvent);
                    mhandler.sendEmptyMessage(MSG_UPDATE_MUSIC_EVENT);
                }
            }
        }
    }

    /**
     * The no-argument Handler takes the looper of the thread that first initializes this class,
     * and work posted by the timers and OnReviceText runs there. Several cases reach through
     * getInstance without a check, so they assume an instance exists.
     */
    private static Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SEND_NUM_KEY:
                    // A digit or the closing key queued by doSendSelectMusic.
                    doPressKey(msg.arg1);
                    break;
                case MSG_UPDATE_ROUND_VALUES:
                    if (MainActivity.getInstance() != null) {
                        // Shows the values that a setup packet brought in.
                        MainActivity.getInstance().rvMelody.setValueCur(dvdSetup.melody);
                        MainActivity.getInstance().rvVolume.setValueCur(dvdSetup.volume);
                        MainActivity.getInstance().rvTempo.setValueCur(dvdSetup.tempo);
                        MainActivity.getInstance().rvKey.setValueCur(dvdSetup.key);
                    }
                    break;
                case MSG_UPDATE_WIFI_SATE:
                    if (MainActivity.getInstance() != null) {
                        MainActivity.getInstance().updateWifi();
                    }
                    break;
                case MSG_UPDATE_MUSIC_LIST:
                    if (MainActivity.getInstance().musicSelectedListFragment != null) {
                        MainActivity.getInstance().musicSelectedListFragment.updateList();
                    }
                    if (MainActivity.getInstance().musicSongListFragment != null) {
                        MainActivity.getInstance().musicSongListFragment.updateList();
                    }
                    if (MainActivity.getInstance() != null) {
                        MainActivity.getInstance().updateTitlePannel();
                    }
                    if (FullScreenActivity.getInstance() != null) {
                        FullScreenActivity.getInstance().updateTitlePannel();
                    }
                    break;
                case MSG_UPDATE_MUSIC_TITLE:
                    MainActivity.getInstance().updateTitlePannel();
                    if (FullScreenActivity.getInstance() != null) {
                        if (MainActivity.dvdGroup != null) {
                            if (MainActivity.dvdGroup.title != null) {
                                FullScreenActivity.getInstance().updateTitleWithText(MainActivity.dvdGroup.title);
                            }
                        }
                    }
                    break;
                case MSG_UPDATE_MUSIC_SCORE:
                    MainActivity.getInstance().updateTitlePannel();
                    if (FullScreenActivity.getInstance() != null) {
                        if (MainActivity.dvdGroup != null) {
                            if (MainActivity.dvdGroup.title != null) {
                                // Example: a score of 95 and a title of "Song" show as "95@Song".
                                FullScreenActivity.getInstance().updateTitleWithText(MainActivity.dvdGroup.score + "@" + MainActivity.dvdGroup.title);
                            }
                        }
                    }
                    break;
                case MSG_UPDATE_MUSIC_LYRIC:
                    setLyricUI();
                    break;
                case MSG_UPDATE_FILE_RECIVE:
                    if (MainActivity.getInstance() != null) {
                        View view_delay = MainActivity.getInstance().findViewById(R.id.view_delay_root);
                        // When the upload is done: the drawer items are rebuilt, the overlay is
                        // hidden, the filters are cleared and the song list is shown with its type
                        // buttons set to all, and both lists are reloaded.
                        if (MainActivity.dvdMakeFile.mIsUpdateDone) {
                            MainActivity.getInstance().updateFunctionList();
                            view_delay.setVisibility(View.GONE);
                            MainActivity.getInstance().cleanFilter();
                            MainActivity.getInstance().setFragmentUI(FRM_SONG);
                            if (MainActivity.getInstance().musicSelectedListFragment != null) {
                                MainActivity.getInstance().musicSelectedListFragment.updateList();
                            }
                            if (MainActivity.getInstance().musicSongListFragment != null) {
                                MainActivity.getInstance().musicSongListFragment.setTypeButtonAll();
                                MainActivity.getInstance().musicSongListFragment.updateList();
                            }
                        } else {
                            // Not done yet: the overlay shows filled / total blocks and
                            // getPercent()/10 by integer division, so 735 shows "73". Once filled
                            // reaches total, the drawer is refreshed and the overlay is hidden,
                            // even while mIsUpdateDone is still false.
                            view_delay.setVisibility(View.VISIBLE);
                            TextView textView = (TextView) MainActivity.getInstance().findViewById(R.id.text_delay_title);
                            TextView textPercent = (TextView) MainActivity.getInstance().findViewById(R.id.text_delay_percent);
                            String s = "" + MainActivity.dvdMakeFile.getFillCount() + " / " + MainActivity.dvdMakeFile.getTotalCount();
                            textView.setText(s);
                            s = "" + MainActivity.dvdMakeFile.getPercent() / 10;
                            textPercent.setText(s);
                            if (MainActivity.dvdMakeFile.getFillCount() >= MainActivity.dvdMakeFile.getTotalCount()) {
                                MainActivity.getInstance().mNavAdp.update(control);
                                view_delay.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case MSG_UPDATE_MUSIC_EVENT:
                    setEventUI(MainActivity.dvdEvent);
                    break;
            }
        }
    };

    /**
     * Redraws the full-screen lyrics by time, only when that screen is open.
     */
    public static void setLyricUI() {
        if (FullScreenActivity.getInstance() != null) {
            FullScreenActivity.getInstance().setUIStateByTime();
        }
    }

    /**
     * For screen, dance, score, vocal and sex, 0 disables the button at 0.3 alpha. Each listed
     * nonzero value enables it at full alpha with the matching icon, and any other value leaves
     * the button as it was. The play state differs: 0 disables, 1 shows the pause icon, and 2 or
     * any other value shows the play icon, enabled. The event then goes to FullScreenActivity when
     * it is open.
     */
    public static void setEventUI(DVDPakEvent event) {
        if (MainActivity.getInstance() != null) {
            if (event.screen == 0) {
                MainActivity.getInstance().image_ctrl_fullscreen.setEnabled(false);
                MainActivity.getInstance().image_ctrl_fullscreen.setAlpha(0.3f);
            } else if (event.screen == 1) {
                MainActivity.getInstance().image_ctrl_fullscreen.setEnabled(true);
                MainActivity.getInstance().image_ctrl_fullscreen.setAlpha(1.0f);
            }

            if (event.dance == 0) {
                MainActivity.getInstance().image_ctrl_dance.setEnabled(false);
                MainActivity.getInstance().image_ctrl_dance.setAlpha(0.3f);
            } else if (event.dance == 1) {
                MainActivity.getInstance().image_ctrl_dance.setEnabled(true);
                MainActivity.getInstance().image_ctrl_dance.setAlpha(1.0f);
            }

            if (event.score == 0) {
                MainActivity.getInstance().image_ctrl_score.setEnabled(false);
                MainActivity.getInstance().image_ctrl_score.setAlpha(0.3f);
            } else if (event.score == 1) {
                MainActivity.getInstance().image_ctrl_score.setEnabled(true);
                MainActivity.getInstance().image_ctrl_score.setAlpha(1.0f);
            } else if (event.score == 2) {
                MainActivity.getInstance().image_ctrl_score.setEnabled(true);
                MainActivity.getInstance().image_ctrl_score.setAlpha(1.0f);
            }

            if (event.vocal == 0) {
                MainActivity.getInstance().image_ctrl_vocal.setImageResource(R.drawable.i_vocal);
                MainActivity.getInstance().image_ctrl_vocal.setEnabled(false);
                MainActivity.getInstance().image_ctrl_vocal.setAlpha(0.3f);
            } else if (event.vocal == 1) {
                MainActivity.getInstance().image_ctrl_vocal.setImageResource(R.drawable.i_vocal_off);
                MainActivity.getInstance().image_ctrl_vocal.setEnabled(true);
                MainActivity.getInstance().image_ctrl_vocal.setAlpha(1.0f);
            } else if (event.vocal == 2) {
                MainActivity.getInstance().image_ctrl_vocal.setImageResource(R.drawable.i_vocal_on);
                MainActivity.getInstance().image_ctrl_vocal.setEnabled(true);
                MainActivity.getInstance().image_ctrl_vocal.setAlpha(1.0f);
            }

            if (event.sex == 0) {
                MainActivity.getInstance().image_ctrl_male.setImageResource(R.drawable.i_double);
                MainActivity.getInstance().image_ctrl_male.setEnabled(false);
                MainActivity.getInstance().image_ctrl_male.setAlpha(0.3f);
            } else if (event.sex == 1) {
                MainActivity.getInstance().image_ctrl_male.setImageResource(R.drawable.i_male);
                MainActivity.getInstance().image_ctrl_male.setEnabled(true);
                MainActivity.getInstance().image_ctrl_male.setAlpha(1.0f);
            } else if (event.sex == 2) {
                MainActivity.getInstance().image_ctrl_male.setImageResource(R.drawable.i_female);
                MainActivity.getInstance().image_ctrl_male.setEnabled(true);
                MainActivity.getInstance().image_ctrl_male.setAlpha(1.0f);
            } else if (event.sex == 3) {
                MainActivity.getInstance().image_ctrl_male.setImageResource(R.drawable.i_double);
                MainActivity.getInstance().image_ctrl_male.setEnabled(true);
                MainActivity.getInstance().image_ctrl_male.setAlpha(1.0f);
            }

            if (event.state == 0) {//未开始
                MainActivity.getInstance().image_ctrl_pause.setImageResource(R.drawable.i_pause);
                MainActivity.getInstance().image_ctrl_pause.setEnabled(false);
                MainActivity.getInstance().image_ctrl_pause.setAlpha(0.3f);
            } else if (event.state == 1) {//播放中，准备设置暂停
                MainActivity.getInstance().image_ctrl_pause.setImageResource(R.drawable.i_pause);
                MainActivity.getInstance().image_ctrl_pause.setEnabled(true);
                MainActivity.getInstance().image_ctrl_pause.setAlpha(1.0f);
            } else if (event.state == 2) {//暂停中，准备设置播放
                MainActivity.getInstance().image_ctrl_pause.setImageResource(R.drawable.i_play);
                MainActivity.getInstance().image_ctrl_pause.setEnabled(true);
                MainActivity.getInstance().image_ctrl_pause.setAlpha(1.0f);
            } else {//播放完成
                MainActivity.getInstance().image_ctrl_pause.setImageResource(R.drawable.i_play);
                MainActivity.getInstance().image_ctrl_pause.setEnabled(true);
                MainActivity.getInstance().image_ctrl_pause.setAlpha(1.0f);
            }
            if (FullScreenActivity.getInstance() != null) {
                FullScreenActivity.getInstance().updateTitlePannel();
                FullScreenActivity.setEventUI(event);
            }
        }
    }
}
