/*
 * Application object that holds app-wide state as statics: the UDP client, the loaded song list,
 * the queue of chosen songs, key-press feedback and preference access. initApp connects the client
 * and starts a thread that endlessly drains received text. It then either loads the song list on
 * another thread or opens the main screen after two seconds. Received bytes arrive in onReceive
 * and are queued as UTF-8 strings. On the message thread they are split into lines and handed to
 * each registered OnReviceEvent. Outgoing keys are formatted as short text commands and sent
 * through the same client, which is created on first use if missing.
 */
package com.dh.karaoke;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.dh.activity.LogoActivity;
import com.dh.data.ClientBase;
import com.dh.data.ClientUDP;
import com.dh.mega.MegaData;
import com.dh.mega.MegaSong;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class App extends Application implements ClientBase.ClientEventLinstener {

	private static final boolean DEBUG = false;
	public static final String DEV_NAME = "wa";
	/**
	 * In seconds; initApp multiplies it by 1000 for the delayed message, so 2 gives 2000 ms.
	 */
	public static final int BUSY_DELAY_TIME = 2;
	private static final String TAG = "App";
	/**
	 * The two what values that mHandler handles.
	 */
	public static final int MSG_RECIVED_TEXT = 10001;
	public static final int MSG_LOAD_MUSIC_DONE = 10002;

	/**
	 * Set by initApp and used by reloadListFile to open the bundled list resource, so it must be
	 * set before the load thread starts, as initApp does.
	 */
	public static Context mContextLoad = null;
	public static ClientUDP mUdpClient = null;
	public static  MegaData megaData = null;
	/**
	 * Code of the song now playing; selectedGetCurMusic looks it up in megaData.
	 */
	public static Integer currentMusic = 0;
	/**
	 * Queue of chosen song codes. Index 0 is next, and selectedNextMusic drops it.
	 */
	public static ArrayList<Integer> arrayMusicSelected = new ArrayList<Integer>();

	//-------------------------------------------------------------------------------------------//
	public static byte[] bufferArray = new byte[32 * 1024];
	/**
	 * Bytes in use at the front of bufferArray; buffer_push keeps it below the array length.
	 */
	public static int bufferLen = 0;
	private static int intCount = 0;

	private static final String SYSTEM_TAG = "iBox_App";
	//-------------------------------------------------------------------------------------------//
	public static App mThis;
	//-------------------------------------------------------------------------------------------//
	// 构造方法
	public App() {
		// Static handle to the Application instance. Static helpers use it as a Context and as the
		// client's event listener.
		mThis = this;
	}
	//-------------------------------------------------------------------------------------------//
	//按键震动与按键音
    private static Vibrator mVibrator = null;
	/**
	 * Android reads this pattern as a 50 ms wait followed by a 10 ms vibration.
	 */
	private static final long[] mPattern = { 50, 10 };
	/**
	 * While there is no vibrator yet, this call only initializes the key feedback and does not
	 * vibrate; a later call can. A repeat of -1 plays the pattern once.
	 */
	public static void playVibrate(int repeat) {
		if (mVibrator != null)
			mVibrator.vibrate(mPattern, repeat);
		else
			initKeySound(mThis);
	}
	public static void StopVibrate() {
		if (mVibrator != null)
			mVibrator.cancel();
	}

	private static SoundPool mSpSound = null;
	private static int mIdSound = 0;
	/**
	 * Every key press gets a one-shot vibration. Once the pool exists, it also plays the click at
	 * one tenth volume on both channels, with no loop and at normal rate.
	 */
	public static void doKeySound() {
		playVibrate(-1);
		if (mSpSound != null)
			mSpSound.play(mIdSound, 0.1f, 0.1f, 0, 0, 1);

	}
	/**
	 * Up to ten click streams can overlap. A null context skips setup. An exception is printed and
	 * leaves whatever fields were already set.
	 */
	public static void initKeySound(Context con){
		if (con != null) {
			try {
				mVibrator = (Vibrator) con.getSystemService(Context.VIBRATOR_SERVICE);
				mSpSound = new SoundPool(10, AudioManager.STREAM_SYSTEM, 0);
				mIdSound = mSpSound.load(con, R.raw.key_sound, 1);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	//-------------------------------------------------------------------------------------------//
	//阿里郎,点歌机数据
    public static synchronized MegaSong selectedGetCurMusic(){
        // Returns null while no song list is loaded; otherwise, the lookup result for
        // currentMusic.
        if (megaData != null) {
            return megaData.findSongByCode(currentMusic);
        }
        return null;
    }
    public static MegaSong selectedGetMusic(int i) {
        // An index at or past the queue size gives null. In range, the queued code at i is looked
        // up in megaData.
        if (i < arrayMusicSelected.size()) {
            return megaData.findSongByCode(arrayMusicSelected.get(i));
        }
        return null;
    }
    public static void selectedNextMusic() {
        // On an empty queue this does nothing.
        if (arrayMusicSelected.size() > 0) {
            arrayMusicSelected.remove(0);
        }
    }
    /**
     * Duplicates are allowed, so one song can be queued twice; the result is always true.
     */
    public static synchronized boolean selectedAddMusic(int s) {
        arrayMusicSelected.add(s);
        return true;
    }

    //-------------------------------------------------------------------------------------------//
	public static boolean reloadListFile() {
        boolean isSuc = true;
        // The screens read megaData on the main thread while a finished transfer reloads it on the
        // message thread, so the list is loaded aside and published only once it is whole; the old
        // one is left to its last readers.
        MegaData loading = new MegaData();
        // The stored index file is tried first. Its loader must return a value above zero for the
        // data to be published.
        byte[] data = MegaData.readFile("songlist.idx",mThis);
        if(data != null)
            Log.i(TAG, "本地歌单加载成功!");
        else
            Log.e(TAG, "本地歌单加载失败!");

        if (data != null) {
            Log.e(TAG, "加载外部歌单...");
            if(loading.LoadDataByArray(data) > 0) {
                Log.i(TAG, "数据加载成功!");
                megaData = loading;
                return isSuc;
            }
            else {
                Log.e(TAG, "数据加载失败!");
            }
        }

        // Reached when the file is missing or did not load; the bundled resource is then loaded
        // into the same object.
        Log.e(TAG, "加载内部资源歌单...");
        if (loading.LoadIndex(mContextLoad, R.raw.megidx) > 0) {
			Log.i(TAG, "内部资源歌单加载成功!");
		} else {
            isSuc = false;
			Log.e(TAG, "歌单加载失败!");
		}
        // The object is published even after a failed bundled load, and the false result tells the
        // caller.
        megaData = loading;

		return isSuc;
	}
    public static Runnable mRunnableLoad = new Runnable() {
        @Override
        public void run() {
            // Connects again even though initApp has just connected. The song list is loaded only
            // if none exists yet.
            if (mUdpClient != null)
                mUdpClient.connect();
            if (megaData == null) {
                if (!reloadListFile()) {
                    // If both sources failed, the published object is replaced with an empty
                    // MegaData, so megaData is set when the main screen opens.
                    megaData = new MegaData();
                }
            }
            // Opens the main screen on every path through this run, after the connect and the
            // load.
            LogoActivity.toMainUI();
        }
    };
	//-------------------------------------------------------------------------------------------//
	//接收到服务器发来的数据
	public static interface OnReviceEvent {
		void OnReviceText(String txt);
	}
    public static Runnable mRunnableData = new Runnable() {
        @Override
        public void run() {
            // Loops forever calling threadProccess, which takes at most one queued message per
            // call and returns at once when the queue is empty.
            while (true)
                threadProccess();
        }
    };
	/** Filled by the UDP reader and emptied by the message thread, so every call is synchronized. */
	private static List<String> mListMessage = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Screens add and remove themselves on the main thread while the message thread delivers to
	 * them, so delivery walks a snapshot of the list.
	 */
	private static List<OnReviceEvent> mListListner = new CopyOnWriteArrayList<OnReviceEvent>();
	//-------------------------------------------------------------------------------------------//
	@SuppressLint("HandlerLeak")
    private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the looper of the thread that created the handler. MSG_RECIVED_TEXT passes a
			// String to each listener, and MSG_LOAD_MUSIC_DONE opens the main screen.
			switch (msg.what) {
			    case MSG_RECIVED_TEXT:
			    	if (msg.obj instanceof String) {
	                    String txt = (String) msg.obj;
	                    // Checked because onTerminate sets the list to null.
	                    if (mListListner != null) {
	                        for (OnReviceEvent rcv : mListListner)
	                            rcv.OnReviceText(txt);
	                    }
	                }
			 	    break;
				case MSG_LOAD_MUSIC_DONE:
					LogoActivity.toMainUI();
					break;
			    default:
			}
		}
	};
	//-------------------------------------------------------------------------------------------//
    //添加接收监听器
	public static void addOnReviceTextListner(OnReviceEvent listner) {
		// The contains check keeps each listener in the list at most once, so a second add is
		// ignored.
		if (mListListner != null && !mListListner.contains(listner)) {
			mListListner.add(listner);
		}
	}
	//-------------------------------------------------------------------------------------------//
    //移除接收监听器
	public static void removeOnReviceTextListner(OnReviceEvent listner) {
		// Removing a listener that was never added does nothing.
		if (mListListner != null && mListListner.contains(listner))
			mListListner.remove(listner);
	}
	//-------------------------------------------------------------------------------------------//
	@Override
	public void onCreate() {
		super.onCreate();
	}


	//-------------------------------------------------------------------------------------------//
    //重新连接与服务器之间的通信
	public static void reconnect() {
		// Creates the client on first use, with the Application as its event listener. connect is
		// called every time, including on an existing client.
		if (mUdpClient == null) {
			mUdpClient = new ClientUDP();
			mUdpClient.setClientEventListener(mThis);
		}
		mUdpClient.connect();
	}
	//-------------------------------------------------------------------------------------------//
    //初始化,建立大线程和线程
	public void initApp() {
		// Same creation as in reconnect, with this instance as the listener.
		if (mUdpClient == null) {
			mUdpClient = new ClientUDP();
			mUdpClient.setClientEventListener(this);
		}
        mUdpClient.connect();


		// Set before the load thread starts, since reloadListFile falls back to this Context.
		mContextLoad = this;
		initKeySound(mThis);
		//建立一个大线程,执行该线程,处理服务器之间的通信.
		Thread runData = new Thread(mRunnableData);
		runData.setName("Message List");
		runData.start();

        // Only the karaoke configuration loads the song list before the main screen. Other
        // configurations open the main screen after BUSY_DELAY_TIME seconds through mHandler.
        if(UserData.CFG_USE_DEFAULT == UserData.CFG_USE_XWK) { // Karaoke
            //建立一个子线程,执行该线程,加载歌单后进入主界面.
            Thread runLoad = new Thread(mRunnableLoad);
            runLoad.setName("Load Mega Data");
            runLoad.start();
        }
        else {
        	//延迟后进入主界面
            mHandler.sendEmptyMessageDelayed(MSG_LOAD_MUSIC_DONE, BUSY_DELAY_TIME*1000);
        }
	}
	//-------------------------------------------------------------------------------------------//
	@Override
	public void onTerminate() {
		super.onTerminate();
		// Clearing and nulling the list stops delivery; each shown reader checks it for null
		// first.
		if (mListListner != null) {
			mListListner.clear();
			mListListner = null;
		}
		if (mUdpClient != null) {
			// Disconnects only a connected client, then drops the reference so reconnect builds a
			// new one.
			if (mUdpClient.isConnected())
				mUdpClient.disconnect();
			mUdpClient = null;
		}
	}
	//-------------------------------------------------------------------------------------------//
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	//-------------------------------------------------------------------------------------------//
	public static void sendString(String text){
		// A missing client is created and connected first, so callers need no setup order.
		if (mUdpClient == null) {
			Log.e(TAG, "重新连接网络");
			reconnect();
		}
		if (mUdpClient != null)
			mUdpClient.sendString(text);
		else {
			Log.e(TAG, "网络未连接!");
		}
	}

	//-------------------------------------------------------------------------------------------//
	public static void sendVfdKey(int key) {
		// Prints the key in hex with at least two digits, e.g. key 26 sends #K:1a followed by CR
		// LF. Values above 255 print more digits.
		String keys = String.format("#K:%02x\r\n", key);
		if (mUdpClient == null)
			reconnect();
		if (mUdpClient != null)
			mUdpClient.sendString(keys);
	}

	//-------------------------------------------------------------------------------------------//
	public static void sendIrKey(int key) {
		// Prints eight hex digits, e.g. key 255 sends #R:000000ff followed by CR LF. A negative
		// int prints in two's-complement form, so -1 gives ffffffff.
		String keys = String.format("#R:%08x\r\n", key);
		if (mUdpClient == null)
			reconnect();
		if (mUdpClient != null)
			mUdpClient.sendString(keys);
	}

	//-------------------------------------------------------------------------------------------//
	@Override
	public void onConnect(Object obj) {

	}

	//-------------------------------------------------------------------------------------------//
	@Override
	public void onDisconnect(Object obj) {

	}

	//-------------------------------------------------------------------------------------------//
	@Override
	public void onSend(byte[] data, Object obj) {


	}

	//-------------------------------------------------------------------------------------------//
	public static void buffer_init() {
		// Empties the buffer by resetting the length only; the old bytes stay but lie past
		// bufferLen.
		bufferLen = 0;
	}
	private static synchronized boolean buffer_push(byte[] data) {
		boolean result = false;
		// Accepts the chunk only if it fits with at least one byte to spare, so bufferLen stays
		// below the array length. A chunk that does not fit is dropped whole, and false is
		// returned.
		if (bufferLen + data.length < bufferArray.length) {
			for (int i = 0; i < data.length; i++) {
				bufferArray[bufferLen++] = data[i];
			}
			result = true;
		}
		return result;
	}
	private static synchronized byte[] buffer_pop() {
		byte[] data = null;
		int offset = 0;
		int i = 0;
		// Pops one line: the bytes up to and including the first newline. With a, b, newline, c, d
		// held (5 bytes), the newline is at 2 and offset is 3. The first three bytes are returned,
		// and c, d remain with bufferLen 2.
		for (i = 0; i < bufferLen; i++) {
			if (bufferArray[i] == '\n') {
				offset = i + 1;
				break;
			}
		}
		// With no newline, a buffer more than half full (over 16384 bytes) is flushed whole so it
		// cannot fill up. A smaller partial line waits, and null is returned.
		if (offset == 0 && bufferLen > bufferArray.length / 2)
			offset = bufferLen;

		if (offset > bufferLen)
			offset = bufferLen;


		if (offset > 0) {
			data = new byte[offset];
			for (i = 0; i < offset; i++) {
				data[i] = bufferArray[i];
			}
			// Shifts the rest to the front. The loop also reads index bufferLen, which is in range
			// because push keeps bufferLen below the array length.
			for (i = 0; i <= bufferLen - offset; i++) {
				bufferArray[i] = bufferArray[i + offset];
			}
			bufferLen -= offset;
		}
		return data;
	}

	//-------------------------------------------------------------------------------------------//
	@Override
	public void onReceive(byte[] data, Object obj) {
		try{
			// Each non-empty packet is decoded as UTF-8 and queued whole; splitting into lines
			// waits for the message thread.
			if (data != null && data.length != 0) {
				String lines = new String(data, "UTF-8");
				if(!lines.isEmpty()) mListMessage.add(lines);
	        }
		} catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}
	}

	//-------------------------------------------------------------------------------------------//
	public static synchronized void threadProccess() {
		// Synchronized on the class, so only one call at a time takes from the queue.
		if (mListMessage.size() > 0) {
			try {
				String txt = mListMessage.get(0);
				mListMessage.remove(0);
				if (txt == null)
					return;

				// A message of several lines is delivered one line at a time, e.g. a, newline, b,
				// newline gives a then b, because split drops trailing empty parts. A single-line
				// message is delivered as received, including any trailing newline.
				String[] subText = txt.split("\n");
				if (subText.length > 1) {
					for (String s : subText) {
	                	localSendData(s);
					}
				} else {
	            	localSendData(txt);
	            }
				// Running count of parts handled, e.g. 2 for the message above.
				intCount += subText.length;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//-------------------------------------------------------------------------------------------//
	public static void localSendData(String txt) {
		// Runs on the message thread, so listeners are called off the main thread. An exception
		// from one listener ends delivery of that text, and the listeners after it are skipped.
		try {
			if (mListListner != null) {
				for (OnReviceEvent r : mListListner) {
				    if (r != null)
				    	r.OnReviceText(txt);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//-------------------------------------------------------------------------------------------//
	public static Object systemRead(Context con, String key, Object def) {
		// Picks the getter by the default's type, e.g. an Integer 5 returns the stored int or 5. A
		// null context, a null default or any other type returns def unchanged.
		if (con != null) {
			SharedPreferences sp = con.getSharedPreferences(SYSTEM_TAG,
					Context.MODE_PRIVATE);
			if (def instanceof Boolean) {
				return sp.getBoolean(key, (Boolean) def);
			} else if (def instanceof Integer) {
				return sp.getInt(key, (Integer) def);
			} else if (def instanceof Long) {
				return sp.getLong(key, (Long) def);
			} else if (def instanceof Float) {
				return sp.getFloat(key, (Float) def);
			} else if (def instanceof String) {
				return sp.getString(key, (String) def);
			}
		}
		return def;
	}
	//--------------------------------------------------------------------------------------------//
	@SuppressLint("NewApi")
	public static void systemWrite(Context con, String key, Object data) {
		// Writes by the value's runtime type; an unsupported or null value applies an empty edit.
		// apply saves in the background and returns at once.
		if (con != null) {
			SharedPreferences sp = con.getSharedPreferences(SYSTEM_TAG,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sp.edit();
			if (data instanceof Boolean) {
				Boolean val = (Boolean) data;
				ed.putBoolean(key, val);
			} else if (data instanceof Integer) {
				Integer val = (Integer) data;
				ed.putInt(key, val);
			} else if (data instanceof Long) {
				Long val = (Long) data;
				ed.putLong(key, val);
			} else if (data instanceof Float) {
				Float val = (Float) data;
				ed.putFloat(key, val);
			} else if (data instanceof String) {
				String val = (String) data;
				ed.putString(key, val);
			}
            ed.apply();
		}
	}
	//-------------------------------------------------------------------------------------------//
	public static String getTitle(String fn) {
		// pos > 0 keeps names that start with a dot whole: song.mp3 gives song, a.b.c gives a.b,
		// and .cfg stays .cfg.
		int pos = fn.lastIndexOf('.');
		if (pos > 0)
			return fn.substring(0, pos);
		return fn;
	}
	//-------------------------------------------------------------------------------------------//
	public static String getExtend(String fn) {
		// Returns the extension with its dot in upper case, e.g. song.mp3 gives .MP3. A name with
		// no dot, or only a leading dot, gives ~.
		int pos = fn.lastIndexOf('.');
		if (pos > 0)
			return fn.substring(pos).toUpperCase();
		return "~";
	}
}
//-------------------------------------------------------------------------------------------//
