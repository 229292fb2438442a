/*
 * Lists the songs stored as favorites in the local database and lets the user queue them, give
 * them priority or remove them as favorites. onCreateView builds a FavoriteAdpater, attaches it to
 * the list and loads it through updateList, which replaces the adapter's list with the result of
 * DBManger.findFavoriteSong. Tapping a row appends its song to the end of the play list with
 * sendSongCommand. Each row also has an order button that calls MainActivity.addClickCount, and a
 * heart button that toggles the song in the favorite table and reloads the list, so a removed song
 * drops out of view. Rows read singer names from App.megaData.
 */
package com.dh.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

/**
 * 收藏点歌界面.
 */
public class MusicFavoriteListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "MusicFavoriteListFragment";
    private static final boolean DEBUG = true;

    private ListView mlistFavoriteMusic;

    /**
     * Static, so it is shared by every instance; it is set on each row click.
     */
    private static int mCurPosition = 0;
    private FavoriteAdpater mAdpFavoriteMusic;

    public static MusicFavoriteListFragment newInstance() {
        MusicFavoriteListFragment fragment = new MusicFavoriteListFragment();
        return fragment;
    }

    public MusicFavoriteListFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_music_favorite, container, false);

        // The adapter is stored in the field before updateList runs, because updateList with
        // update set to true notifies through this field and would fail on null.
        mAdpFavoriteMusic = new FavoriteAdpater();
        mlistFavoriteMusic = (ListView) rootView.findViewById(R.id.list_selected);
        mlistFavoriteMusic.setAdapter(mAdpFavoriteMusic);
        mlistFavoriteMusic.setOnItemClickListener(this);
        mAdpFavoriteMusic.updateList(container.getContext(), true);

        return rootView;
    }

    /**
     * 检测到列表点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        mCurPosition = position;
        mAdpFavoriteMusic.notifyDataSetChanged();

        // Each row view is tagged with its MegaSong in getView, so only song rows get past this
        // check; any other tag is ignored.
        if (view.getTag() instanceof MegaSong) {
            App.doKeySound();
            MegaSong ms = (MegaSong) view.getTag();
            Toast.makeText(view.getContext(), R.string.string_append_song_success, Toast.LENGTH_SHORT)
                    .show();

            // 更新Title 面板信息.
            MainActivity act = (MainActivity) getActivity();
            // The title panel is refreshed before the song command is sent; getActivity can return
            // null once the fragment is detached.
            if (act != null) {
                act.initTitlePannel();
            }

            // Appends the song, by its code, to the end of the play list through
            // LIST_CMD_APPEND_LAST.
            MainActivity.sendSongCommand(DVDPakList.LIST_CMD_APPEND_LAST, (short)0, ms.code, false);
        }
    }

    /**
     * 收藏点歌列表适配器.
     */
    public class FavoriteAdpater extends BaseAdapter {
        /**
         * Replaced, not refilled, by each updateList call; getCount and getView read it.
         */
        public ArrayList<MegaSong> arrList = new ArrayList<MegaSong>();

        /**
         * 更新列表数据.
         */
        public void updateList(Context context, boolean update) {
            // With no song data loaded, the list is left as it was.
            if (App.megaData == null)
                return;
            arrList.clear();

            DBManger favoriteDbManger = new DBManger(context);
            // The database result replaces the list object, so the clear above only empties the
            // old list.
            arrList = favoriteDbManger.findFavoriteSong();

            // Pass false for update to load the data without redrawing.
            if (update) MusicFavoriteListFragment.this.mAdpFavoriteMusic.notifyDataSetChanged();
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
        public View getView(final int position, View convertView, final ViewGroup parent) {
            LayoutInflater mInflater = LayoutInflater.from(getActivity());
            if (convertView == null) {
                // Rows are inflated once and reused; the texts and type labels below are set again
                // on each call, so a reused row shows its new song.
                convertView = mInflater.inflate(R.layout.item_songs_favorite, null);
            }

            MegaSong ms = getItem(position);
            TextView text_name = (TextView) convertView
                    .findViewById(R.id.text_song_title);
            text_name.setText(ms.name);
            // Green marks a song whose selected flag is set, and white marks any other.
            if (ms.selected) {
                text_name.setTextColor(0xFF00FF00);
            } else {
                text_name.setTextColor(0xFFFFFFFF);
            }

            // 歌曲优先
            View textOrder = convertView.findViewById(R.id.text_item_order);
            textOrder.setClickable(true);
            // The song is carried on the button's tag, so the listener reads the song of the row
            // most recently bound, even when the row view is reused.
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
                    // text_title_remain is looked up in the whole window and, only when present,
                    // set to the size of App.arrayMusicSelected after addClickCount.
                    if (textTotal != null)
                        textTotal.setText("" + App.arrayMusicSelected.size());
                    FavoriteAdpater.this.notifyDataSetChanged();
                }

            });

            final ImageView textLover = (ImageView) convertView.findViewById(R.id.text_item_love);
            textLover.setClickable(true);
            textLover.setTag(ms);
            textLover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.doKeySound();
                    MegaSong ms = (MegaSong) v.getTag();
                    // The favorite flag on the song object is flipped, but the table lookup below
                    // decides which action is taken.
                    ms.favorite = !ms.favorite;
                    DBManger favoriteDbManger = new DBManger(parent.getContext());
                    int songCode = favoriteDbManger.findFavoriteSongByCode(ms.code);
                    // A result of 0 means the code is not stored, so it is added and the filled
                    // heart is shown; any other result removes it and shows the empty heart.
                    if (songCode == 0) {
                        favoriteDbManger.addFavoriteSong(ms.code);
                        Toast.makeText(parent.getContext(), R.string.string_favorite_success, Toast.LENGTH_SHORT).show();
                        textLover.setImageResource(R.drawable.ic_action_w_love_f);
                    } else {
                        favoriteDbManger.removeFavoriteSong(ms.code);
                        Toast.makeText(parent.getContext(), R.string.string_favorite_cancel, Toast.LENGTH_SHORT).show();
                        textLover.setImageResource(R.drawable.ic_action_w_love_e);
                    }
                    // Reloading from the table drops an unfavorited song from this list at once.
                    updateList(parent.getContext(), true);
                    ((MainActivity) getActivity()).updateFunctionList();
                }
            });

            DBManger favoriteDbManger = new DBManger(parent.getContext());
            // Only the filled heart is set here, when the table holds the code.
            if (favoriteDbManger.findFavoriteSongByCode(ms.code) > 0) {
                textLover.setImageResource(R.drawable.ic_action_w_love_f);
            }

            // A selected title scrolls as a marquee without end (a repeat limit of -1); other
            // titles are cut with an ellipsis. setSelected(true) is needed for a marquee to run.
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
            // When no singer is found, or the name is null, the singer text is cleared.
            MegaSinger msi = App.megaData.findSinger(ms.idSinger);
            if (msi != null && msi.name != null)
                text_singer.setText(msi.name);
            else
                text_singer.setText("");

            TextView text_code = (TextView) convertView.findViewById(R.id.text_song_code);
            // Codes are padded to five digits, so 123 becomes "00123"; the English locale keeps
            // the digits ASCII.
            text_code.setText(String.format(Locale.ENGLISH, "%05d", ms.code));

            TextView text_mtv = (TextView) convertView.findViewById(R.id.text_icon_mtv);
            TextView text_mp3 = (TextView) convertView.findViewById(R.id.text_icon_mp3);
            TextView text_mid = (TextView) convertView.findViewById(R.id.text_icon_midi);
            TextView text_rmx = (TextView) convertView.findViewById(R.id.text_icon_remix);
            TextView text_new = (TextView) convertView.findViewById(R.id.text_icon_new);
            // All five labels are hidden first, so a reused row shows only the one picked below;
            // the remix and new labels are never shown here.
            text_mtv.setVisibility(View.GONE);
            text_mp3.setVisibility(View.GONE);
            text_mid.setVisibility(View.GONE);
            text_rmx.setVisibility(View.GONE);
            text_new.setVisibility(View.GONE);

            // Type 1 shows MIDI, types 2 and 4 show MP3, type 3 shows MTV, and any other value
            // falls back to MIDI.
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

            // onItemClick reads this tag to find the song for the tapped row.
            convertView.setTag(ms);
            return convertView;
        }

    }
}
