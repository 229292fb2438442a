/*
 * Keeps one style list, copied from App.megaData.arrSongStyle when the view is built. The
 * mCurPosition field is shared by the click handler and getView, and decides which row is drawn in
 * green.
 */
package com.dh.fragment;

import android.app.Fragment;
import android.graphics.Color;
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
import com.dh.mega.MegaStyle;

import java.util.ArrayList;

/**
 * List of song styles with the last tapped row highlighted. A tap sets the style filter to
 * idTag + 1, clears the singer filter and switches MainActivity to the song list.
 */
public class MusicStyleFragment extends Fragment implements AdapterView.OnItemClickListener {
	private ListView listView;
	private StyleAdpater adpater;
	/**
	 * Starts at 0, so the first row is highlighted before any tap. It survives view rebuilds for
	 * as long as this fragment instance lives.
	 */
	private int mCurPosition = 0;

	/**
	 * Use this factory method to create a new instance of this fragment.
	 */
	public static MusicStyleFragment newInstance() {
		MusicStyleFragment fragment = new MusicStyleFragment();
		return fragment;
	}

	public MusicStyleFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_music_style,
				container, false);
		adpater = new StyleAdpater();
		listView = (ListView) rootView.findViewById(R.id.list_style);
		listView.setAdapter(adpater);
		listView.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		App.doKeySound();
		mCurPosition = position;
		// Redraws the rows so the green highlight moves to the tapped position.
		adpater.notifyDataSetChanged();
		// The style comes from the tag that getView sets on each row.
		MegaStyle ms = (MegaStyle) view.getTag();
		if (getActivity() instanceof MainActivity) {
			MainActivity a = (MainActivity) getActivity();
			// The singer filter is cleared and the style filter is set before the switch, so the
			// song page opens with only this style. A style with idTag 0 is sent as 1.
			a.setSongFilter(MusicListFragment.TYPE_SINGER, 0);
			a.setSongFilter(MusicListFragment.TYPE_STYLE, ms.idTag+1);
			a.setFragmentUI(MainActivity.FRM_SONG);
		}
	}

	public class StyleAdpater extends BaseAdapter {
		public ArrayList<MegaStyle> arrList = new ArrayList<MegaStyle>();

		/**
		 * Needs App.megaData to be loaded. The styles are copied once, so later changes to
		 * arrSongStyle do not show here.
		 */
		public StyleAdpater() {
			arrList.clear();
			arrList.addAll(App.megaData.arrSongStyle);
		}

		@Override
		public int getCount() {
			return arrList.size();
		}

		@Override
		public MegaStyle getItem(int position) {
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
				convertView = mInflater.inflate(R.layout.item_style, null);
			}

			MegaStyle ml = getItem(position);
			TextView text_title = (TextView) convertView
					.findViewById(R.id.text_style_title);
			text_title.setText(ml.name);
			TextView text_count = (TextView) convertView
					.findViewById(R.id.text_style_count);
			text_count.setText(ml.count + "\t" + getString(R.string.str_music_song));
            // Both colours are set explicitly so a recycled row never keeps the green highlight of
            // another position.
            if(mCurPosition==position){
                text_title.setTextColor(Color.GREEN);
            }
            else {
                text_title.setTextColor(Color.WHITE);
            }
			TextView text_order = (TextView) convertView.findViewById(R.id.text_style_state);
			// The state text is always "...".
			text_order.setText("...");
			convertView.setTag(ml);

			return convertView;
		}
	}

}
