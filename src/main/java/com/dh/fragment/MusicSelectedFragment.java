/*
 * Shows the queue of selected songs, reading both the count and each item straight from App's
 * shared selection. The list is never changed here. Each row's up, down and remove icons send a
 * command with the row position and song code through MainActivity.sendSongCommand. The display
 * catches up when updateList() is called to refresh the adapter. Taps on the row itself do
 * nothing.
 */
package com.dh.fragment;

import android.app.Fragment;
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
import com.dh.dvd.DVDPakList;
import com.dh.karaoke.App;
import com.dh.karaoke.R;
import com.dh.mega.MegaSinger;
import com.dh.mega.MegaSong;

import java.util.ArrayList;
import java.util.Locale;

public class MusicSelectedFragment extends Fragment implements AdapterView.OnItemClickListener {
    private final static String TAG = "MusicSelectedFragment";
    private final static boolean DEBUG=true;

    private ListView mlistMusic;
    private SelectedAdpater mAdpMusic;

    public static MusicSelectedFragment newInstance() {
        MusicSelectedFragment fragment = new MusicSelectedFragment();
        return fragment;
    }

    /**
     * Does nothing until onCreateView has built the adapter. After that it re-renders every row
     * from App's current selection.
     */
    public void updateList() {
        if (mAdpMusic != null) {
            mAdpMusic.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music_selected, container, false);
        mAdpMusic = new SelectedAdpater();
        mlistMusic = (ListView) rootView.findViewById(R.id.list_selected);
        mlistMusic.setAdapter(mAdpMusic);
        mlistMusic.setOnItemClickListener(this);
        mAdpMusic.updateList(true);
        return rootView;
    }

	/**
	 * Row taps are ignored, and all actions go through the icons in each row.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

    public class SelectedAdpater extends BaseAdapter {
        public ArrayList<MegaSong> arrList = new ArrayList<MegaSong>();

        public SelectedAdpater(){
            updateList(false);
        }

        public void updateList(boolean isUpdate) {
        }

        @Override
        public int getCount() {
            // The count comes from App.arrayMusicSelected itself, so notifyDataSetChanged reflects
            // changes made anywhere else in the app.
            return App.arrayMusicSelected.size();
        }

        @Override
        public MegaSong getItem(int position) {
            return App.selectedGetMusic(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = LayoutInflater.from(getActivity());
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_selected, null);
            }

            MegaSong ms = getItem(position);
            // If no song comes back for a position, the recycled row is returned unchanged.
            if (ms != null) {
                TextView text_index = (TextView) convertView.findViewById(R.id.text_item_index);
                if (text_index != null) {
                    // Shows a 1-based queue number, so position 0 displays "1".
                    text_index.setText("" + (position + 1));
                }
                TextView text_name = (TextView) convertView.findViewById(R.id.text_song_title);
                if (text_name != null) {
                    text_name.setText(ms.name);
                }
                TextView text_singer = (TextView) convertView.findViewById(R.id.text_song_singer);
                // The lookup needs App.megaData to be non-null. A song without a known singer shows
                // none, not the recycled row's.
                MegaSinger msi = App.megaData.findSinger(ms.idSinger);
                if (msi != null && msi.name != null) {
                    text_singer.setText(msi.name);
                } else {
                    text_singer.setText("");
                }
                TextView text_code = (TextView) convertView.findViewById(R.id.text_song_code);
                // Pads the code with zeros to five digits, so 123 shows as "00123", and longer
                // codes print in full. Locale.ENGLISH keeps the digits ASCII whatever the device
                // locale.
                text_code.setText(String.format(Locale.ENGLISH, "%05d", ms.code));
                TextView text_mtv = (TextView) convertView.findViewById(R.id.text_icon_mtv);
                TextView text_mp3 = (TextView) convertView.findViewById(R.id.text_icon_mp3);
                TextView text_mid = (TextView) convertView.findViewById(R.id.text_icon_midi);
                TextView text_rmx = (TextView) convertView.findViewById(R.id.text_icon_remix);
                TextView text_new = (TextView) convertView.findViewById(R.id.text_icon_new);

                // All type icons are hidden first because the view may be recycled from a song of
                // another type.
                text_mtv.setVisibility(View.GONE);
                text_mp3.setVisibility(View.GONE);
                text_mid.setVisibility(View.GONE);
                text_rmx.setVisibility(View.GONE);
                text_new.setVisibility(View.GONE);
                // show the icon matching the song type
                switch (ms.type) {
                    case 1: {
                        text_mid.setVisibility(View.VISIBLE);
                    }
                    break;
                    case 2: {
                        text_mp3.setVisibility(View.VISIBLE);
                    }
                    break;
                    case 3: {
                        text_mtv.setVisibility(View.VISIBLE);
                    }
                    break;
                    case 4: {
                        text_mp3.setVisibility(View.VISIBLE);
                    }
                    break;
                    default: {
                        text_mid.setVisibility(View.VISIBLE);
                    }
                    break;
                }

                // Tags the row with its song. Nothing in this fragment reads the tag back.
                convertView.setTag(ms);

                final ImageView ivItemUp = (ImageView) convertView.findViewById(R.id.text_item_up);
                final ImageView ivItemDn = (ImageView) convertView.findViewById(R.id.text_item_dn);
                final ImageView ivItemDel = (ImageView) convertView.findViewById(R.id.text_item_remove);

                ivItemUp.setClickable(true);
                ivItemDn.setClickable(true);
                ivItemDel.setClickable(true);
                // The position is stored in the icon's tag on every bind, and the click reads it
                // at click time. A recycled row therefore acts on the position it currently shows.
                ivItemUp.setTag(position);
                ivItemUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (Integer)v.getTag();
                        // The song is fetched again at click time. If the queue changed since the
                        // bind, the command uses whatever song now sits at that index, and a null
                        // result sends nothing.
                        MegaSong msong = getItem(pos);
                        if (msong != null) {
                            Log.d(TAG, "text_item_up.onclick()");
                            App.doKeySound();
                            // The position is cast to short for the command, so a position above
                            // 32767 would wrap to a negative value.
                            MainActivity.sendSongCommand(DVDPakList.LIST_CMD_ORDER_PREV, (short) pos, msong.code, false);
                        }
                    }
                });

                ivItemDn.setTag(position);
                ivItemDn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (Integer)v.getTag();
                        MegaSong msong = getItem(pos);
                        if (msong != null) {
                            Log.d(TAG, "text_item_dn.onclick()");
                            App.doKeySound();
                            // Same flow as the up icon, but it sends the move-next command for
                            // this queue position.
                            MainActivity.sendSongCommand(DVDPakList.LIST_CMD_ORDER_NEXT, (short) pos, msong.code, false);
                        }
                    }
                });


                ivItemDel.setTag(new Integer(position));
                ivItemDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (Integer)v.getTag();
                        MegaSong msong = getItem(pos);
                        if (msong != null) {
                            Log.d(TAG, "text_item_del.onclick()");
                            App.doKeySound();
                            // Asks for this queue entry to be removed. The row disappears only
                            // when App's selection changes and the list is refreshed.
                            MainActivity.sendSongCommand(DVDPakList.LIST_CMD_REMOVE, (short) pos, msong.code, false);
                        }
                    }
                });




            }

            return convertView;
        }
    }


}
