/*
 * Lists the remote-control profiles available to the app and opens the matching screen when one is
 * tapped. A single static list of iBoxControl entries is filled once, when the class loads, with
 * the set chosen by UserData.CFG_USE_DEFAULT. addControl appends to that list and, once the
 * singleton fragment exists, asks its adapter to refresh. ControlAdapter reads the static list
 * directly, so every fragment and adapter sees the same entries in insertion order. A tap plays
 * the key feedback, hands the chosen entry to MainActivity or XRemoterActivity through their
 * static setControl, and then starts that activity.
 */
package com.dh.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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
import com.dh.karaoke.UserData;

import java.util.ArrayList;

public class TabControlFragment extends Fragment implements AdapterView.OnItemClickListener, App.OnReviceEvent {
	private static final String TAG = "TabControlFragment";
    //-------------------------------------------------------------------------------------------//
    private static final boolean DEBUG = true;
	/**
	 * Cached by newInstance; addControl also reads it to find the adapter it should refresh.
	 */
	private static TabControlFragment fragment = null;
	/**
	 * Shared by all instances and by ControlAdapter. Entries are only appended, so a row position
	 * in the list view is the index here.
	 */
	private static ArrayList<iBoxControl> mListControl = new ArrayList<iBoxControl>();
	private ListView mListView = null;
	/**
	 * Created in onCreateView, so it stays null until the view is first built.
	 */
	public ControlAdapter mAdpControl = null;
    //-------------------------------------------------------------------------------------------//
    public static ArrayList<iBoxControl> getListControls(){
        return mListControl;
    }
	//-------------------------------------------------------------------------------------------//
	public static TabControlFragment newInstance() {
		// Creates one instance lazily and returns that same object on every later call.
		if (fragment == null) {
			fragment = new TabControlFragment();
		}
		return fragment;
	}
    //-------------------------------------------------------------------------------------------//
	static {
		// Runs once at class load, and at most one branch adds entries. A config value matching
		// none of the tested constants leaves the list empty. The block sits below the
		// mListControl declaration because static initializers run in source order; placed above
		// it, addControl would find the list null. Because fragment is still null here, addControl
		// skips the adapter refresh.
		if(UserData.CFG_USE_DEFAULT == UserData.CFG_USE_XWK) {
			addControl(new iBoxControl("K8000", "Karaoke", UserData.IR_XWK_K_8000_KEYS,
					251, (iBoxControl.LedItem[][])null));
			addControl(new iBoxControl("SY9000", "Karaoke", UserData.IR_XWK_SY_9000_KEYS,
						255, (iBoxControl.LedItem[][])null));
		}
		else {
			// Each else-if adds a single brand's entries. The SUPER branch below adds ten entries,
			// repeating those of the other branches and adding more, and its first entry uses the
			// three-argument constructor.
			if(UserData.CFG_USE_DEFAULT == UserData.CFG_USE_SAST){
				addControl(new iBoxControl("先科-SAST", "先科", UserData.IR_SAST_KEYS, 32895, UserData.led_SATA_D256A));
				addControl(new iBoxControl("先科-SU90", "先科", UserData.key_SAST_SU190, UserData.led_SATA_D256A));
			}
			else if(UserData.CFG_USE_DEFAULT == UserData.CFG_USE_PYLE){	// PDA5DU
				addControl(new iBoxControl("PDA5DU", "PYLE", UserData.IR_PYLE_KEYS, 2, 16));
			}
			else if(UserData.CFG_USE_DEFAULT == UserData.CFG_USE_ARRIANG){	// 阿里郎 ARRIANG 79U
				addControl(new iBoxControl("阿里郎-AR79", "阿里郎", UserData.IR_ARRIANG_79U_KEYS, 32895, (iBoxControl.LedItem[][])null));
			}
			else if(UserData.CFG_USE_DEFAULT == UserData.CFG_USE_SUPER){ // 无线功放
				addControl(new iBoxControl("无线功放", "127.0.0.1", 8001));
				addControl(new iBoxControl("SAST", "先科-SAST", UserData.IR_SAST_KEYS, 32895, UserData.led_SATA_D256A));
				addControl(new iBoxControl("SU90", "先科-SAST", UserData.key_SAST_SU190, UserData.led_SATA_D256A));
				addControl(new iBoxControl("PDA5DU", "PYLE", UserData.IR_PYLE_KEYS, 2, 16));
				addControl(new iBoxControl("AR79", "阿里郎-ARRIANG", UserData.IR_ARRIANG_79U_KEYS, 32895, (iBoxControl.LedItem[][])null));
				addControl(new iBoxControl("K8000", "新威科-XWK", UserData.IR_XWK_K_8000_KEYS, 251, (iBoxControl.LedItem[][])null));
				addControl(new iBoxControl("SY9000", "新威科-XWK", UserData.IR_XWK_SY_9000_KEYS, 255, (iBoxControl.LedItem[][])null));
				addControl(new iBoxControl("K12", "KARAVISION K-12", UserData.IR_K12_KEYS, 255, UserData.led_SATA_D256A));
				addControl(new iBoxControl("LK-158", "LK-158", UserData.IR_LK_158_KEYS, 255, (iBoxControl.LedItem[][])null));
				addControl(new iBoxControl("TAC", "6CH Amplifier", UserData.IR_TAC_KEYS, 1275, (iBoxControl.LedItem[][])null));
			}
		}
	}

    //-------------------------------------------------------------------------------------------//
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    //-------------------------------------------------------------------------------------------//
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the container attaches the returned view itself.
		View rootView = inflater.inflate(R.layout.fragment_tab_control,
				container, false);

		// The adapter is rebuilt on every view creation but reads the static list, so entries
		// added before this point appear at once.
		mAdpControl = new ControlAdapter(getActivity());
		// Calls dump on each control in the shared list, in list order.
		mAdpControl.dump();
		mListView = (ListView) rootView.findViewById(R.id.list_control);
		// Covers a layout without list_control; the view is still returned, just with no list
		// wired.
		if (mListView != null) {
			mListView.setAdapter(mAdpControl);
			mListView.setOnItemClickListener(this);
		}
		return rootView;
	}

    //-------------------------------------------------------------------------------------------//
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered while attached and removed in onDetach. App ignores duplicate adds, so a
        // repeated attach does not double delivery.
        App.addOnReviceTextListner(this);
    }
    //-------------------------------------------------------------------------------------------//
    @Override
    public void onDetach() {
        super.onDetach();
        App.removeOnReviceTextListner(this);
    }
	//-------------------------------------------------------------------------------------------//
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (DEBUG) {
            Log.d(TAG, "onItemClick(" + position + ")");
        }
        // Plays the vibration and click for every tap, including taps on types that open nothing.
        App.doKeySound();

        // The position maps straight to an index in the shared list, because getItem reads
        // mListControl.
        iBoxControl con = mAdpControl.getItem(position);
        Intent ii = null;
        switch (con.mType) {
		    case KARAOKE:
		        ii =  new Intent();
                ii.setClass(getActivity(), MainActivity.class);
                // The target activity gets its control through a static setter, not the Intent. It
                // is set before startActivity so it is in place when the new screen starts.
                MainActivity.setControl(con);
                startActivity(ii);
		        break;
		    case REMOTER:
		    	ii =  new Intent();
	            ii.setClass(getActivity(), XRemoterActivity.class);
	            XRemoterActivity.setControl(con);
	            startActivity(ii);
		        break;
		    // PANNEL and WIFIAUDIO entries, and any other type, open nothing on tap.
		    default:
		        break;
		}
    }
    //-------------------------------------------------------------------------------------------//
    //接收到服务器发来的数据
    @Override
    public void OnReviceText(String txt) {}
    //-------------------------------------------------------------------------------------------//
    public static boolean addControl(iBoxControl con) {
        // Appends and, once a fragment exists, refreshes its adapter so a visible list shows the
        // new entry. Duplicates are not checked, and the result is false whether or not the add
        // happened.
        if (mListControl != null) {
            mListControl.add(con);
            if (fragment != null)
                fragment.mAdpControl.notifyDataSetChanged();
        } else {
            Log.e(TAG, "mListControl is null");
        }
        return false;
    }

    //-------------------------------------------------------------------------------------------//
	public static class ControlAdapter extends BaseAdapter {
        private Context mContext = null;

        //-------------------------------------------------------------------------------------------//
        public ControlAdapter(Context c) {
            Log.e(TAG, "ControlAdapter");
            mContext = c;
        }

        //-------------------------------------------------------------------------------------------//
        public void dump() {
            for (iBoxControl con : mListControl) {
                con.dump();
            }
        }

        //-------------------------------------------------------------------------------------------//
        public int getCount() {
            return mListControl.size();
        }

        //-------------------------------------------------------------------------------------------//
        public iBoxControl getItem(int position) {
            return mListControl.get(position);
        }
        //-------------------------------------------------------------------------------------------//
        public long getItemId(int position) {
            // Positions double as ids. Because the list only appends, existing ids do not shift.
            return position;
        }
        //-------------------------------------------------------------------------------------------//
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            // Reuses a recycled row when given one and inflates item_control only for new rows.
            // The four handled types overwrite the icon and both texts, so a reused row shows the
            // current entry.
            if (convertView == null)
                convertView = mInflater.inflate(R.layout.item_control, null);

            iBoxControl d = getItem(position);
            TextView txt = (TextView) convertView.findViewById(R.id.text_control_name);
            // A control without a name shows "..." instead of an empty row.
            if (d.mName != null)
                txt.setText(d.mName);
            else
                txt.setText("...");

            txt = (TextView) convertView.findViewById(R.id.text_control_state);
            TextView txtContext = (TextView) convertView.findViewById(R.id.text_control_context);
            ImageView img = (ImageView) convertView.findViewById(R.id.image_control_type);
            switch (d.mType) {
                case KARAOKE:
                    img.setImageResource(R.drawable.pic_karaoke);
                    txt.setText(R.string.str_device_karaoke);
                    // The song count is read live from the loaded song list, e.g. the label, a
                    // colon, 1200 and the song suffix. Before the list is loaded, only the label
                    // is shown.
                    if (App.megaData != null) {
                        txtContext.setText(mContext.getString(R.string.str_device_key_and_music) +
                                ":" + App.megaData.getSingerWordCount() +
                                mContext.getString(R.string.str_music_song));
                    } else {
                        txtContext.setText(R.string.str_device_key_and_music);
                    }
                    break;
                case REMOTER:
                    img.setImageResource(R.drawable.pic_remoter);
                    txt.setText(R.string.str_device_remoter);
                    txtContext.setText(d.mKeys.getKeys() +
                            mContext.getString(R.string.str_device_key));
                    break;
                case PANNEL:
                    img.setImageResource(R.drawable.pic_amp);
                    txt.setText(R.string.str_device_pannel);

                    // Chooses the detail line by what the panel has: LED dots first, then an LCD's
                    // rows and columns, else the key count alone. With 20 keys and 64 dots, the
                    // line reads 20, the key word, a comma, 64 and the dot word.
                    if (d.mLeds != null) {
                        txtContext.setText(d.mKeys.getKeys() +
                                mContext.getString(R.string.str_device_key) + "," +
                                d.mLeds.getDots() + mContext.getString(R.string.str_device_dot));
                    } else if (d.mLcd != null) {
                        txtContext.setText(d.mKeys.getKeys() +
                                mContext.getString(R.string.str_device_key) + "," +
                                d.mLcd.rowCount +
                                mContext.getString(R.string.str_device_row) + "," + d.mLcd.colCount +
                                mContext.getString(R.string.str_device_col));
                    } else {
                        txtContext.setText(d.mKeys.getKeys() +
                                mContext.getString(R.string.str_device_key));
                    }
                    break;
                case WIFIAUDIO:
                    img.setImageResource(R.drawable.pic_type_wireless);
                    txt.setText(R.string.str_device_wifi_audio_title);
                    txtContext.setText(R.string.str_device_wifi_audio_context);
                    break;
            }
            return convertView;
        }
	}

}
