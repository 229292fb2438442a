/*
 * Remote-control screen for one control, set statically through setControl before launch: it
 * builds a key pad and either an LCD view or a row of LEDs from that control, then refreshes the
 * panel as text arrives from App's listener. Text holding "#U:" redraws the LEDs from
 * XControlActivity's shared buffer, and text holding "#L" is passed on to the LCD. Both go through
 * a Handler, so the redraw runs on the thread that built the activity. The listener is added in
 * onCreate and removed in onDestroy.
 */
package com.dh.activity;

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

import com.dh.control.iBoxControl;
import com.dh.karaoke.App;
import com.dh.karaoke.R;
import com.dh.view.LcdView;

import java.util.ArrayList;

public class XRemoterActivity extends Activity implements View.OnClickListener, App.OnReviceEvent {

    private static final boolean DEBUG = false;
    private static final String TAG = "RemoterActivity";

    private static final int MSG_UPDATE_VFD = 10001;
    private static final int MSG_UPDATE_LCD = 10002;

    /**
     * Static, so it must be set before onCreate; the init methods and the handler dereference it
     * without a null check.
     */
    private static iBoxControl control = null;
    private LcdView lcdView;

    public static void setControl(iBoxControl control) {
        XRemoterActivity.control = control;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_xremoter);

        ImageView imageReturn = (ImageView) findViewById(R.id.image_title_return);
        if(imageReturn!=null){
            imageReturn.setClickable(true);
            imageReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.doKeySound();
                    finish();
                }
            });
        }

        TextView textView = (TextView) findViewById(R.id.text_title_control);
        // The panels are built before the listener is added, so incoming text finds lcdView or
        // listLeds already set up.
        initKeyPad();
        initVfdPanel();
        App.addOnReviceTextListner(this);

        if (control != null && control.mName != null && !control.mName.isEmpty()) {
            textView.setText(control.mName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops App from delivering text to an activity that has finished.
        App.removeOnReviceTextListner(this);
    }

    /**
     * The text itself is not parsed; only a redraw is queued, and it reads whatever the shared
     * buffer holds at that moment.
     */
    public void receiveVfd(String str) {
        mHandle.sendEmptyMessage(MSG_UPDATE_VFD);
    }

    /**
     * The raw text rides along in msg.obj and is handed unchanged to lcdUpdate.
     */
    public void receiveLcd(String str) {
        Message msg = new Message();
        msg.what = MSG_UPDATE_LCD;
        msg.obj = str;
        mHandle.sendMessage(msg);
    }

    /**
     * Clears the shared buffer as each instance is constructed, before any view exists.
     */
    public XRemoterActivity() {
        for (int k=0; k < XControlActivity.arrayLedBuffer.length; k++) {
            XControlActivity.arrayLedBuffer[k] = 0x00;
        }
    }

    private ArrayList<View> listLeds = new ArrayList<>();
    private ArrayList<View> listKeys = new ArrayList<>();

    private void initKeyPad() {
        View root = findViewById(R.id.view_root);
        // Passes this activity as the click listener, so every key built by keyInit ends up in
        // onClick.
        control.keyInit(this, listKeys, root, R.id.view_root_keys, this);
    }

    private void initVfdPanel(){
        for(int k=0; k<XControlActivity.arrayLedBuffer.length; k++){
            XControlActivity.arrayLedBuffer[k] = 0x00;
        }
        // An LCD takes precedence over LEDs: when mLcd is set, no LEDs are built and listLeds
        // stays empty; when neither is set, lcdView stays null and nothing is drawn.
        if(control.mLcd!=null) {
            lcdView = control.lcdInit(this, findViewById(R.id.view_root), R.id.view_root_led);
            control.lcdUpdate(lcdView,"");
        }else if(control.mLeds != null){
            control.ledInit(this, listLeds, findViewById(R.id.view_root), R.id.view_root_led);
            control.ledUpdate(listLeds, XControlActivity.arrayLedBuffer);
        }
    }

    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_VFD:
                    control.ledUpdate(listLeds, XControlActivity.arrayLedBuffer);
                    break;
                case MSG_UPDATE_LCD:
                    control.lcdUpdate(lcdView, (String) msg.obj);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        App.doKeySound();
        if(iBoxControl.keyCallback(v)){
            Log.e(TAG, "Send IR >>>");
        }
    }

    @Override
    public void OnReviceText(String text) {
        // The "#U:" test runs first, so text holding both markers is treated as LED data.
        if (text.contains("#U:")) {
            receiveVfd(text);
        } else if(text.contains("#L")) {
            receiveLcd(text);
        }
    }

}
