/*
 * Shows a device control surface: a key pad and a display panel, built from the iBoxControl handed
 * in through newInstance and setControl. onCreateView inflates the layout and lets the control
 * build its keys and either an LCD view or a row of LEDs. It then registers with App for received
 * text. Text holding "#U:" or "#L" becomes a Handler message, so the display update runs on the
 * Handler's thread, drawing from the shared XControlActivity.arrayLedBuffer or from the LCD text.
 * Key clicks play a sound and go to iBoxControl.keyCallback.
 */
package com.dh.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dh.activity.XControlActivity;
import com.dh.control.iBoxControl;
import com.dh.karaoke.App;
import com.dh.karaoke.R;
import com.dh.view.LcdView;

import java.util.ArrayList;

public class ControlFragment extends Fragment implements App.OnReviceEvent, View.OnClickListener {
    private static final String TAG = "ControlFragment";
    private static final boolean DEBUG = true;
    /**
     * Set only through setControl; while it is null, the key pad, the display panel and the
     * Handler updates all do nothing.
     */
    private iBoxControl control;

    // Handler Info ---------------
    private static final int MSG_UPDATE_VFD = 10001;
    /**
     * Message codes for mHandle: the VFD one redraws the LEDs from the shared buffer, and the LCD
     * one carries its text in Message.obj.
     */
    private static final int MSG_UPDATE_LCD = 10002;
    // Handler Info -Over----------

    // UI Info --------------------
    private View rootView;
    /**
     * Filled by the control's ledInit and keyInit; the LED list is redrawn by ledUpdate on each
     * VFD message.
     */
    private ArrayList<View> listLeds = new ArrayList<View>();
    private ArrayList<View> listKeys = new ArrayList<View>();
    /**
     * Stays null unless the control has an LCD; it is set in initVfdPanel.
     */
    private LcdView lcdView;
    // UI Info -Over--------------

    public ControlFragment() {
        // 清空指示灯显示值
        for (int i = 0; i < XControlActivity.arrayLedBuffer.length; i++)
            XControlActivity.arrayLedBuffer[i] = 0;
    }

    /**
     * The control must be set here, before onCreateView, because initKeyPad and initVfdPanel
     * return at once when it is null.
     */
    public static ControlFragment newInstance(iBoxControl control) {
        if (DEBUG) Log.d(TAG, "newInstance()");
        ControlFragment fragment = new ControlFragment();
        fragment.setControl(control);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (DEBUG) Log.d(TAG, "onCreateView()");
        rootView = inflater.inflate(R.layout.fragment_xcontrol, container, false);
        // Keys are built before the display panel, and the listener is registered last, once
        // lcdView or the LED list exists for incoming text.
        initKeyPad();
        initVfdPanel();
        App.addOnReviceTextListner(this);
        return rootView;
    }

    @Override
    public void onAttach(Context activity) {
        if (DEBUG) Log.d(TAG, "onAttach()");
        super.onAttach(activity);
        // Registers with App here as well as in onCreateView; onDetach removes it.
        App.addOnReviceTextListner(this);
    }

    @Override
    public void onDetach() {
        if (DEBUG) Log.d(TAG, "onDetach()");
        super.onDetach();
        App.removeOnReviceTextListner(this);
    }

    /**
     * 初始化系统指示面板.
     */
    private void initVfdPanel() {
        if (DEBUG) Log.d(TAG, "initVfdPanel");
        // The buffer is zeroed again so the first ledUpdate below shows every indicator off.
        for (int i = 0; i < XControlActivity.arrayLedBuffer.length; i++)
            XControlActivity.arrayLedBuffer[i] = 0;

        if (control == null || listLeds == null || rootView == null) return;

        // An LCD takes precedence: if the control has both mLcd and mLeds, only the LCD is built,
        // and it starts with empty text.
        if (control.mLcd != null) {
            lcdView = control.lcdInit(getActivity(), rootView, R.id.view_root_led);
            control.lcdUpdate(lcdView, "");
        } else if (control.mLeds != null) {
            control.ledInit(getActivity(), listLeds, rootView, R.id.view_root_led);
            control.ledUpdate(listLeds, XControlActivity.arrayLedBuffer);
        }

    }

    /**
     * 初始化遥控按键.
     */
    private void initKeyPad() {
        if (control == null || rootView == null) return;
        // Each type builds its keys under a different root and hides the other layout: PANNEL
        // hides the key edge, while REMOTER and KARAOKE hide the panel. Any other type builds no
        // keys.
        if (control.mType == iBoxControl.ContolType.PANNEL) {
            control.keyInit(getActivity(), listKeys, rootView, R.id.view_root_pannel, this);
            View view = rootView.findViewById(R.id.view_root_key_edge);
            view.setVisibility(View.GONE);
        } else if (control.mType == iBoxControl.ContolType.REMOTER) {
            control.keyInit(getActivity(), listKeys, rootView, R.id.view_root_keys, this);
            View view = rootView.findViewById(R.id.view_root_pannel);
            view.setVisibility(View.GONE);
        } else if (control.mType == iBoxControl.ContolType.KARAOKE) {
            control.keyInit(getActivity(), listKeys, rootView, R.id.view_root_keys, this);
            View view = rootView.findViewById(R.id.view_root_pannel);
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        App.doKeySound();
        // keyCallback returns true when the view matched a known key; either way, only a log line
        // follows here.
        if (iBoxControl.keyCallback(v)) {
            if (DEBUG) Log.e(TAG, "Send IR >>>");
        } else {
            if (DEBUG) Log.e(TAG, "Unknow View id Click");
        }
    }

    /**
     * 接收到控制指令.
     */
    @SuppressWarnings("javadoc")
    @Override
    public void OnReviceText(String txt) {
        // The "#U:" check comes first, so text holding both markers is handled as a VFD update.
        // Text with neither marker is ignored.
        if (txt.contains("#U:")) {
            receiveVfd(txt);
        } else if (txt.contains("#L")) {
            receiveLcd(txt);
        }
    }

    /**
     * Only signals a redraw; the LEDs are drawn from XControlActivity.arrayLedBuffer, not from
     * this string.
     */
    public void receiveVfd(String code) {
        mHandle.sendEmptyMessage(MSG_UPDATE_VFD);
    }

    /**
     * Passes the text in msg.obj so the Handler can hand it to lcdUpdate.
     */
    public void receiveLcd(String text) {
        Message msg = new Message();
        msg.obj = text;
        msg.what = MSG_UPDATE_LCD;
        mHandle.sendMessage(msg);
    }

    /**
     * 设置面板控制信息
     */
    public void setControl(iBoxControl con) {
        this.control = con;
    }

    /**
     * Created with the no-argument constructor, the Handler is bound to the Looper of the thread
     * that built the fragment, so updates started from OnReviceText run there.
     */
    private Handler mHandle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A fragment the system rebuilt through the no-argument constructor has no control,
            // and, as in initKeyPad and initVfdPanel, shows nothing.
            if (control == null) return;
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
}
