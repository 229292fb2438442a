/*
 * Shows a grid of singers filtered by the search box. Each text change stores the text in a static
 * field and reruns the singer search on App.megaData. It then copies the results into the adapter
 * and refreshes the grid. Tapping a singer sets the singer filter, resets the language filter and
 * switches MainActivity to the song page.
 */
package com.dh.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.activity.MainActivity;
import com.dh.karaoke.App;
import com.dh.karaoke.R;
import com.dh.mega.MegaSinger;

import java.util.ArrayList;

public class MusicSingerFragment extends Fragment implements AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener, TextWatcher, View.OnClickListener {
    private final static String TAG = "MusicSingerFragment";
    private final static boolean DEBUG=false;
    /**
     * This field is static, so the search text outlives any one fragment. A new adapter starts by
     * searching with the last text typed.
     */
    private static String mSearchText = "";

    private EditText mEditSearch;                   //搜索
    private ImageView mImageClear;

    private GridView mGridSinger;
    private SingerAdpater mAdpSinger;

    public static MusicSingerFragment newInstance() {
        MusicSingerFragment fragment = new MusicSingerFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_music_singer, container, false);
        mEditSearch = (EditText) rootView.findViewById(R.id.edit_search_text);
        mEditSearch.setOnEditorActionListener(this);
        mEditSearch.addTextChangedListener(this);
        mImageClear = (ImageView) rootView.findViewById(R.id.image_search_clear);
        mImageClear.setClickable(true);
        mImageClear.setOnClickListener(this);
        // The adapter's constructor runs the search straight away with the current mSearchText.
        mAdpSinger = new SingerAdpater();
        mGridSinger = (GridView) rootView.findViewById(R.id.grid_singer);
        mGridSinger.setAdapter(mAdpSinger);
        mGridSinger.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        App.doKeySound();
        // The singer comes from the tag that getView puts on each cell.
        MegaSinger ms=(MegaSinger)view.getTag();
        // The filter and page switch happen only when the host is MainActivity. Otherwise a tap
        // only plays the key sound.
        if(getActivity() instanceof MainActivity) {
            MainActivity a=(MainActivity)getActivity();
            // The singer filter gets idTag + 1 (idTag 0 gives 1) and the language filter is reset
            // to 0. Both are set before the page switch.
            a.setSongFilter(MusicListFragment.TYPE_SINGER, ms.idTag+1);
            a.setSongFilter(MusicListFragment.TYPE_LANGUAGE, 0);
            a.setFragmentUI(MainActivity.FRM_SONG);
        }
    }
    /**
     * Returning false leaves the editor action to the default handling.
     */
    @Override    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {return false;}

    @Override    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    @Override    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each keystroke reruns the full search and refreshes the grid.
        mSearchText=mEditSearch.getText().toString();
        mAdpSinger.updateList(true);
    }
    @Override    public void afterTextChanged(Editable s) {}
    /**
     * The clear icon is the only view with this listener. Setting empty text fires onTextChanged,
     * which resets the search.
     */
    @Override    public void onClick(View v) {mEditSearch.setText("");}

    public class SingerAdpater extends BaseAdapter{
        public ArrayList<MegaSinger> arrayList=new ArrayList<MegaSinger>();
        public SingerAdpater(){
            updateList(false);
        }
        /**
         * While App.megaData is null the list is left as it was, which is empty for a new adapter.
         */
        public void updateList(boolean isUpdate) {
            if (App.megaData != null) {
                App.megaData.doSearchSingerMask("全部歌手", "",mSearchText);
                arrayList.clear();
                // The search results are copied into the adapter's own list, so later searches do
                // not change the rows shown until updateList runs again.
                arrayList.addAll(App.megaData.arrSearchSinger);
                // The constructor passes false because the adapter is not attached to the grid
                // yet.
                if (isUpdate) {
                    notifyDataSetChanged();
                }
            }
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }
        @Override
        public MegaSinger getItem(int position) {
            return arrayList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater=LayoutInflater.from(getActivity());
            MegaSinger ms=getItem(position);
            if(convertView==null){
                convertView=mInflater.inflate(R.layout.item_singer, null);
            }

            ImageView image_photo=(ImageView)convertView.findViewById(R.id.image_singer_src);
            // sex 0 and any unknown value show the male image, and only 1 shows the female image.
            if(ms.sex==0) {//male
                image_photo.setImageResource(R.drawable.i_singer_male);
            }
            else if(ms.sex==1) {//female
                image_photo.setImageResource(R.drawable.i_singer_female);
            }
            else {
                image_photo.setImageResource(R.drawable.i_singer_male);
            }

            TextView text_name=(TextView)convertView.findViewById(R.id.text_singer_title);
            text_name.setText(ms.name);
            TextView text_content=(TextView)convertView.findViewById(R.id.text_singer_content);
            // Shows the singer's song count, a tab, then the song label.
            text_content.setText(ms.count +"\t"+getString(R.string.str_music_song));
            // onItemClick reads this tag to learn which singer was tapped.
            convertView.setTag(ms);
            return convertView;
        }
    }
}
