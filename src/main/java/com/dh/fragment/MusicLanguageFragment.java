/*
 * Lists the song languages from App.megaData with their song counts and highlights the last tapped
 * row in green. A tap clears the singer filter, sets the language filter on MainActivity and
 * switches to the song screen, so the song list opens already filtered by that language. The
 * adapter copies the language list once, when it is built in onCreateView.
 */
package com.dh.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dh.activity.MainActivity;
import com.dh.karaoke.App;
import com.dh.karaoke.R;
import com.dh.mega.MegaLanguage;

import java.util.ArrayList;

public class MusicLanguageFragment extends Fragment implements AdapterView.OnItemClickListener {
    private LanguageAdpater adpater;
    private ListView listView;

    /**
     * The row last tapped; getView compares each position to it, so row 0 starts highlighted.
     */
    private int mCurPosition = 0;

    public static MusicLanguageFragment newInstance() {
        MusicLanguageFragment fragment = new MusicLanguageFragment();
        return fragment;
    }

    public MusicLanguageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_music_language, container, false);
        adpater = new LanguageAdpater();
        listView = (ListView) rootView.findViewById(R.id.list_language);
        listView.setAdapter(adpater);
        listView.setOnItemClickListener(this);

        return rootView;
    }

    /**
     * 检测到列表点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        App.doKeySound();
        mCurPosition = position;
        // Redraws the rows so the highlight moves to the tapped one.
        adpater.notifyDataSetChanged();

        MegaLanguage ms = (MegaLanguage) view.getTag();
        // Filtering and the screen switch happen only when the host is MainActivity; otherwise a
        // tap only moves the highlight.
        if (getActivity() instanceof MainActivity) {
            MainActivity a = (MainActivity) getActivity();
            // The singer filter is reset to 0 before the language is applied. The language filter
            // takes idTag plus one, for example idTag 0 is passed as 1.
            a.setSongFilter(MusicListFragment.TYPE_SINGER, 0);
            a.setSongFilter(MusicListFragment.TYPE_LANGUAGE, ms.idTag + 1);

            // 切换至点歌界面.
            a.setFragmentUI(MainActivity.FRM_SONG);
        }
    }

    public class LanguageAdpater extends BaseAdapter {
        public ArrayList<MegaLanguage> arrList = new ArrayList<MegaLanguage>();

        /**
         * Copies the languages once, so App.megaData must be loaded before this fragment's view is
         * created; later changes to arrSongLanguage do not show here.
         */
        public LanguageAdpater() {
            arrList.clear();
            arrList.addAll(App.megaData.arrSongLanguage);
        }

        @Override
        public int getCount() {
            return arrList.size();
        }

        @Override
        public MegaLanguage getItem(int position) {
            return arrList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = LayoutInflater.from(getActivity());
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_language,
                        null);
            }

            MegaLanguage ml = getItem(position);
            TextView text_title = (TextView) convertView.findViewById(R.id.text_language_title);
            text_title.setText(ml.name);

            TextView text_count = (TextView) convertView.findViewById(R.id.text_language_count);
            // The count text is the number, then a tab set between spaces, then the song string,
            // for example "12 \t " followed by that string.
            text_count.setText(ml.count + " \t " + getString(R.string.str_music_song));

            if (mCurPosition == position) {
                text_title.setTextColor(0xFF00FF00);
            } else {
                text_title.setTextColor(0xFFFFFFFF);
            }

            TextView text_state = (TextView) convertView.findViewById(R.id.text_language_state);
            // The state label always reads "...".
            text_state.setText("...");

            // onItemClick reads the language back from this tag.
            convertView.setTag(ml);
            return convertView;
        }

    }
}
