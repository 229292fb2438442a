/*
 * Shows a list of the remote-type controllers, and tapping one makes it the current controller and
 * opens the remote screen for it. The adapter takes a snapshot of
 * TabControlFragment.getListControls() when the view is built, and keeps only the REMOTER entries.
 * A tap stores the control in MainActivity and refreshes the list so that getView can highlight
 * the new selection. It then hands the control to XRemoterActivity through a static setter before
 * starting that activity. newInstance hands out one shared fragment instance, which is why
 * onDestroyView drops the view and adapter references.
 */
package com.dh.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dh.activity.MainActivity;
import com.dh.activity.XRemoterActivity;
import com.dh.control.iBoxControl;
import com.dh.karaoke.App;
import com.dh.karaoke.R;

import java.util.ArrayList;

public class MusicRemoterFragment extends Fragment implements AdapterView.OnItemClickListener {
    private final static String TAG = "MusicRemoterFragment";
    private final static boolean DEBUG=true;

    private ListView mListView;
    private RemoterAdapter mAdpControl;
    /**
     * Holds the single instance that newInstance returns. It is created on the first call and
     * reused on every later call.
     */
    private static MusicRemoterFragment fragment;

    public MusicRemoterFragment() {

    }

    public static MusicRemoterFragment newInstance() {
        if (fragment == null) {
            fragment = new MusicRemoterFragment();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music_remoter, container, false);
        // The adapter copies the matching controls at this moment. Controls added to the source
        // list later appear only after the view is built again.
        mAdpControl = new RemoterAdapter(getActivity());
        // Logs each listed control through its own dump method.
        mAdpControl.dump();
        mListView = (ListView) rootView.findViewById(R.id.list_control);
        // If the layout has no list_control view, the root view is returned without an adapter or
        // click handling.
        if (mListView != null) {
            mListView.setAdapter(mAdpControl);
            mListView.setOnItemClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shared instance outlives its activity: drop the list and the adapter holding that
        // activity; onCreateView builds both again.
        mListView = null;
        mAdpControl = null;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		App.doKeySound();
		// The control must be stored in MainActivity before notifyDataSetChanged. getView compares
		// each row against MainActivity.getControl(), so this order moves the yellow highlight to
		// the tapped row.
		iBoxControl control = mAdpControl.getItem(position);
		MainActivity.setControl(control);                     //设置当前选中控制器
		mAdpControl.notifyDataSetChanged();
		switch (control.mType){
		case REMOTER:{
		    Intent iRemoter=new Intent();
		    iRemoter.setClass(getActivity(), XRemoterActivity.class);
		    // The control is passed to XRemoterActivity through a static setter, not intent
		    // extras, so it must be set before startActivity.
		    XRemoterActivity.setControl(control);
		    startActivity(iRemoter);
		}break;
		// Only REMOTER controls reach this list, so these branches cannot be selected from this
		// adapter.
		case PANNEL:break;
		case KARAOKE:break;
		}
	}

	/**
	 * Being static, the adapter keeps only the Context it is given, not a reference to the
	 * fragment.
	 */
	public static class RemoterAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<iBoxControl> mList;

        public RemoterAdapter(Context context) {
        	mList=new ArrayList<iBoxControl>();
        	Log.e(TAG, "ControlAdapter");
            mContext = context;
            mList.clear();
            // Filters the shared control list down to REMOTER entries, keeping their original
            // order.
            for(iBoxControl con:TabControlFragment.getListControls()){
                if(con.mType==iBoxControl.ContolType.REMOTER){
                    mList.add(con);
                }
            }
        }

        public void dump() {
            for (iBoxControl box : mList) {
                box.dump();
            }
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public iBoxControl getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is just the row position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_karaoke_control, null);
            }
            iBoxControl d = getItem(position);
            TextView txtTitle = (TextView) convertView.findViewById(R.id.text_control_name);
            // A control with no name shows "..." as its title.
            if (d.mName != null) {
                txtTitle.setText(d.mName);
            } else {
                txtTitle.setText("...");
            }
            TextView txtState = (TextView) convertView.findViewById(R.id.text_control_state);
            TextView txtContext = (TextView) convertView.findViewById(R.id.text_control_context);
            ImageView imgType = (ImageView) convertView.findViewById(R.id.image_control_type);
            // highlight the currently selected controller
            if (d.equals(MainActivity.getControl())) {
                txtTitle.setTextColor(Color.YELLOW);
            }
            else {
                txtTitle.setTextColor(Color.LTGRAY);
            }
            // Each type gets its own icon, status text and detail line. A PANNEL with 8 keys and
            // LEDs reporting 16 dots shows "8" plus the key label, then ",16" plus the dot label.
            // An LCD panel lists rows and columns instead, and a panel with neither shows keys
            // only.
            switch (d.mType) {
                case REMOTER: {
                    imgType.setImageResource(R.drawable.pic_remoter);
                    txtState.setText(R.string.str_device_remoter);
                    // Reads the key count from mKeys with no null check, so a control reaching
                    // this branch needs mKeys set.
                    txtContext.setText(d.mKeys.getKeys() + mContext.getString(R.string.str_device_key));
                }
                break;
                case PANNEL: {
                    imgType.setImageResource(R.drawable.pic_amp);
                    txtState.setText(R.string.str_device_pannel);
                    if (d.mLeds != null) {
                        txtContext.setText(d.mKeys.getKeys() + mContext.getString(R.string.str_device_key)
                                + "," + d.mLeds.getDots() + mContext.getString(R.string.str_device_dot));
                    } else if (d.mLcd != null) {
                        txtContext.setText(d.mKeys.getKeys() + mContext.getString(R.string.str_device_key)
                                + "," + d.mLcd.rowCount + mContext.getString(R.string.str_device_row)
                                + "," + d.mLcd.colCount + mContext.getString(R.string.str_device_col));
                    } else {
                        txtContext.setText(d.mKeys.getKeys() + mContext.getString(R.string.str_device_key));
                    }
                }
                break;
                case KARAOKE: {
                    imgType.setImageResource(R.drawable.pic_karaoke);
                    txtState.setText(R.string.str_device_karaoke);
                    // The karaoke line shows the singer word count once App.megaData is loaded,
                    // and a fixed string before that.
                    if (App.megaData != null) {
                        txtContext.setText(mContext.getString(R.string.str_music_song) + ":"
                                + App.megaData.getSingerWordCount() + mContext.getString(R.string.str_music_song));
                    } else {
                        txtContext.setText(R.string.str_device_key_and_music);
                    }
                }
                break;
                default:{
                }break;
            }
            return convertView;
        }
    }

}
