/*
 * Shows the hottest songs, as read by DBManger.findHostestSong, each row with the play count that
 * MainActivity.getSongCount gives for its code. onCreateView creates a HotestAdpater, attaches it
 * to the list and loads it with updateList. A row tap marks the song selected, refreshes the title
 * panel and appends the song to the end of the play list. The order button records a click with
 * addClickCount, updates the remaining count in the title and runs a short fly-out animation on
 * the button itself.
 */
package com.dh.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dh.activity.MainActivity;
import com.dh.dvd.DVDPakList;
import com.dh.karaoke.App;
import com.dh.karaoke.DBManger;
import com.dh.karaoke.R;
import com.dh.mega.MegaSinger;
import com.dh.mega.MegaSong;

import java.util.ArrayList;
import java.util.Locale;

public class MusicHotestListFragment extends Fragment implements
        AdapterView.OnItemClickListener {
    private static final String TAG = "MusicHotestListFragment";
    private static final boolean DEBUG = true;    

    private ListView mlistHostestMusic;

    /**
     * Static, so it is shared by all instances; it is written on each row click.
     */
    private static int mCurPosition = 0;
    private HotestAdpater mAdpHostestMusic;

    public static MusicHotestListFragment newInstance() {
        MusicHotestListFragment fragment = new MusicHotestListFragment();
        return fragment;
    }

    public MusicHotestListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        View rootView = inflater.inflate(
                R.layout.fragment_music_hostest, container, false);
        
        // Assigned before updateList, which notifies through this field.
        mAdpHostestMusic = new HotestAdpater();
        mlistHostestMusic = (ListView) rootView.findViewById(R.id.list_selected);
        mlistHostestMusic.setAdapter(mAdpHostestMusic);
        mlistHostestMusic.setOnItemClickListener(this);
        mAdpHostestMusic.updateList(container.getContext(), true);
        
        return rootView;
    }
    
    /**
     * 检测到列表点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        mCurPosition = position;
        mAdpHostestMusic.notifyDataSetChanged();
        
        // Rows carry their MegaSong as a tag set in getView; any other tag is only logged.
        if (view.getTag() instanceof MegaSong) {
            App.doKeySound();
            MegaSong ms = (MegaSong) view.getTag();
            // Setting selected makes getView draw this title in green, with a marquee, on the next
            // redraw.
            ms.selected = true;
            Toast.makeText(view.getContext(), R.string.string_append_song_success, Toast.LENGTH_SHORT)
            .show();
            
            // 更新Title 面板信息.
            MainActivity act = (MainActivity) getActivity();
            if (act != null) {
                act.initTitlePannel();
            }
            
            // The song code goes to the end of the play list through LIST_CMD_APPEND_LAST.
            MainActivity.sendSongCommand(DVDPakList.LIST_CMD_APPEND_LAST, (short)0, ms.code, false);
        }else{
            if (DEBUG) Log.e(TAG, "类型错误");
        }
    }

    /**
     * 热门歌曲列表适配器.
     */
    public class HotestAdpater extends BaseAdapter {
        /**
         * Replaced by the list from the database on each updateList call.
         */
        public ArrayList<MegaSong> arrList = new ArrayList<MegaSong>();

        /**
         * 更新列表数据.
         */
        public void updateList(Context context, boolean update) {
            // With no song data loaded, the list is kept as it is.
            if (App.megaData == null)
                return;
            arrList.clear();

            DBManger hostestDbManger = new DBManger(context);
            // The database call returns a new list object, which takes the place of the cleared
            // one.
            arrList = hostestDbManger.findHostestSong();

            if (update) MusicHotestListFragment.this.mAdpHostestMusic.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return arrList.size();
        }

        @Override
        public MegaSong getItem(int position) {
            return arrList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            LayoutInflater mInflater = LayoutInflater.from(getActivity());
            if (convertView == null) {
                // Reused rows get their title, colour, count, singer, code and type labels set
                // again below.
                convertView = mInflater.inflate(R.layout.item_songs_hostest,
                        null);
            }

            MegaSong ms = getItem(position);
            TextView text_name = (TextView) convertView
                    .findViewById(R.id.text_song_title);
            text_name.setText(ms.name);
            if (ms.selected) {
                text_name.setTextColor(0xFF00FF00);
            } else {
                text_name.setTextColor(0xFFFFFFFF);
            }

            // 歌曲优先
            View textOrder = convertView.findViewById(R.id.text_item_order);
            textOrder.setClickable(true);
            // The tag carries the row's current song to the listener, which is shared by reused
            // rows.
            textOrder.setTag(ms);
            textOrder.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                public void onClick(View v) {
                    App.doKeySound();
                    MegaSong msOrder = (MegaSong) v.getTag();
                    MainActivity.addClickCount(parent.getContext(), msOrder.code);

                    // 修改提示信息.
                    TextView textTotal = (TextView) parent.getRootView()
                            .findViewById(R.id.text_title_remain);
                    // The remaining label is looked up from the window root and, if found, set to
                    // the size of App.arrayMusicSelected.
                    if (textTotal != null)
                        textTotal.setText("" + App.arrayMusicSelected.size());
                    HotestAdpater.this.notifyDataSetChanged();


                    Log.e(TAG, "优先按钮");
                    // Two steps on the button's translationY, in pixels: up from 0 to -2000 over
                    // 1500 ms, then from 2000 back to 0 over 200 ms, so the button leaves at the
                    // top and returns from below. before() makes the second set start when the
                    // first ends.
                    AnimatorSet set=new AnimatorSet();
                    ObjectAnimator animBegin = ObjectAnimator.ofFloat(v,"translationY",0f,-2000f).setDuration(1500);
                    ObjectAnimator animEnd = ObjectAnimator.ofFloat(v,"translationY",2000f,0).setDuration(200);
                    AnimatorSet setEnd=new AnimatorSet();
                    setEnd.play(animEnd);
                    set.play(animBegin).before(setEnd);
                    set.start();
                }

            });

            TextView text_items_count = (TextView) convertView.findViewById(R.id.text_item_count);
            // Shows, as plain text, the count that MainActivity.getSongCount gives for this code.
            text_items_count.setText("" + MainActivity.getSongCount(parent.getContext(), ms.code));

            // Selected titles scroll without end, and other titles end in an ellipsis; both are
            // made single-line and selected so that a marquee can start.
            if (ms.selected) {
                text_name.setSingleLine(true);
                text_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                text_name.setMarqueeRepeatLimit(-1);
                text_name.setSelected(true);
            } else {
                text_name.setSingleLine(true);
                text_name.setEllipsize(TextUtils.TruncateAt.END);
                text_name.setMarqueeRepeatLimit(1);
                text_name.setSelected(true);
            }

            TextView text_singer = (TextView) convertView.findViewById(R.id.text_song_singer);
            // When no singer is found, the singer text is cleared, not left from a recycled row.
            MegaSinger msi = App.megaData.findSinger(ms.idSinger);
            if (msi != null && msi.name != null)
                text_singer.setText(msi.name);
            else
                text_singer.setText("");

            TextView text_code = (TextView) convertView.findViewById(R.id.text_song_code);
            // The code is zero-padded to five digits, so 42 shows as "00042".
            text_code.setText(String.format(Locale.ENGLISH, "%05d", ms.code));

            TextView text_mtv = (TextView) convertView.findViewById(R.id.text_icon_mtv);
            TextView text_mp3 = (TextView) convertView.findViewById(R.id.text_icon_mp3);
            TextView text_mid = (TextView) convertView.findViewById(R.id.text_icon_midi);
            TextView text_rmx = (TextView) convertView.findViewById(R.id.text_icon_remix);
            TextView text_new = (TextView) convertView.findViewById(R.id.text_icon_new);
            // All type labels are hidden, then one is shown; the remix and new labels stay hidden.
            text_mtv.setVisibility(View.GONE);
            text_mp3.setVisibility(View.GONE);
            text_mid.setVisibility(View.GONE);
            text_rmx.setVisibility(View.GONE);
            text_new.setVisibility(View.GONE);

            // Type 1 is MIDI, types 2 and 4 are MP3, type 3 is MTV, and unknown types show MIDI.
            switch (ms.type) {
                case 1:
                    text_mid.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    text_mp3.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    text_mtv.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    text_mp3.setVisibility(View.VISIBLE);
                    break;

                default:
                    text_mid.setVisibility(View.VISIBLE);
                    break;
            }

            // onItemClick reads this tag to find the song.
            convertView.setTag(ms);
            return convertView;
        }

        
    }
}
