/*
 * Shows a filterable list of karaoke songs and queues them on a connected device. Filters (type,
 * language, style, singer, search text) live in static fields, so they persist across fragment
 * instances. Each filter change reruns the search in App.megaData through MusicAdpater.updateList,
 * which copies arrSearchList into the adapter and redraws. LanguageAdpater only feeds the
 * horizontal language strip that reloadLangMenu builds by hand. Tapping a row appends the song to
 * the end of the device queue, and the row's order button appends it to the front.
 */
package com.dh.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.dh.activity.MainActivity;
import com.dh.dvd.DVDPakList;
import com.dh.karaoke.App;
import com.dh.karaoke.R;
import com.dh.mega.MegaLanguage;
import com.dh.mega.MegaSinger;
import com.dh.mega.MegaSong;

import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class MusicListFragment extends Fragment implements OnItemClickListener, OnClickListener, OnEditorActionListener, TextWatcher
{
	private static final String TAG = "MusicListFragment";
	private static final boolean DEBUG = false;
	
	/**
	 * Static, so the filter a user picked is still applied when a new fragment instance is
	 * created; only newInstance resets the type filter.
	 */
	private static int mMusicTypeId = 0;
	private static int mMusicStyleId = 0;
	private static int mMusicLanguageId = 0;
	private static int mMusicSingerId = 0;
	private static int mMusicWordId = 0;
	private static int mCurPosition = 0;
	private static String mSearchText = "";
	private static String mFirstText = "";
	/**
	 * Inclusive id range given to the generated language-strip TextViews; an id minus
	 * VIEW_ID_SET_MIN is the entry's index in mAdpLanuage, so only indexes 0 to 1000 are routed by
	 * onClick.
	 */
	private static final int VIEW_ID_SET_MIN = 20000;
	private static final int VIEW_ID_SET_MAX = 20000+1000;
	/**
	 * Selectors for setFilter saying which static filter field the supplied value replaces.
	 */
	public static final int TYPE_STYLE = 0;
	public static final int TYPE_LANGUAGE = 1;
	public static final int TYPE_SINGER = 2;
	public static final int TYPE_WORD = 3;
	public static final int TYPE_TEXT = 4;
	public static final int TYPE_FIRST = 5;
	
	private View	rootView;
	private EditText	mEditSearch;
	private ImageView	mImageClear;
	private ListView	mlistMusic;
	private MusicAdpater mAdpMusic;
	private LanguageAdpater mAdpLanuage;
	private TextView text_music_all ;
	private TextView text_music_mid ;
	private TextView text_music_mp3 ;
	private TextView text_music_mtv ;
	
	/**
	 * Resets only the type filter to 0 (all); language, style, singer and text filters keep their
	 * previous static values.
	 */
	public static MusicListFragment newInstance()
	{
		MusicListFragment fragment = new MusicListFragment();
		mMusicTypeId = 0;
		return fragment;
	}
	
	public MusicListFragment()
	{
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_music_list, container, false);
		// Created before the list and the type buttons are wired, because setTypeState and the
		// click handlers below rely on these adapters.
		mAdpMusic = new MusicAdpater();
		mAdpLanuage = new LanguageAdpater();
		mlistMusic = (ListView)rootView.findViewById(R.id.list_music);
		mlistMusic.setAdapter(mAdpMusic);
		mlistMusic.setOnItemClickListener(this);
		mEditSearch = (EditText)rootView.findViewById(R.id.edit_search_text);
		mEditSearch.setOnEditorActionListener(this);
		mEditSearch.addTextChangedListener(this);

		mImageClear = (ImageView)rootView.findViewById(R.id.image_search_clear);
		mImageClear.setClickable(true);
		mImageClear.setOnClickListener(this);
		
		text_music_all = (TextView)rootView.findViewById(R.id.text_music_all);
		text_music_mid = (TextView)rootView.findViewById(R.id.text_music_midi);
		text_music_mp3 = (TextView)rootView.findViewById(R.id.text_music_mp3);
		text_music_mtv = (TextView)rootView.findViewById(R.id.text_music_mtv);
		text_music_all.setClickable(true);
		text_music_mid.setClickable(true);
		text_music_mp3.setClickable(true);
		text_music_mtv.setClickable(true);
		
		// Colours the type buttons from the static filter, so a restored type shows as selected
		// before any click.
		setTypeState(mMusicTypeId);
		text_music_all.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (DEBUG) Log.i(TAG, "setTypeButton("+mMusicTypeId+")");
				// Each type button stores its index (0 all, 1 midi, 2 mp3, 3 mtv), reruns the
				// search with it, then highlights itself.
				mMusicTypeId = 0;
				mAdpMusic.updateList(true);
				setTypeState(mMusicTypeId);
			}
		});
		text_music_mid.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (DEBUG) Log.i(TAG, "setTypeButton("+mMusicTypeId+")");
				mMusicTypeId = 1;
				mAdpMusic.updateList(true);
				setTypeState(mMusicTypeId);
			}
		});
		text_music_mp3.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (DEBUG) Log.i(TAG, "setTypeButton("+mMusicTypeId+")");
				mMusicTypeId = 2;
				mAdpMusic.updateList(true);
				setTypeState(mMusicTypeId);
			}
		});
		text_music_mtv.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				if (DEBUG) Log.i(TAG, "setTypeButton("+mMusicTypeId+")");
				mMusicTypeId = 3;
				mAdpMusic.updateList(true);
				setTypeState(mMusicTypeId);
			}
		});
		
		ImageView imageDrawLeft = (ImageView)rootView.findViewById(R.id.image_drawer_left);
		imageDrawLeft.setClickable(true);
		imageDrawLeft.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				App.doKeySound();
				((MainActivity)getActivity()).doDrawable(1);
			}
		});
		ImageView imageDrawRight = (ImageView)rootView.findViewById(R.id.image_drawer_right);
		imageDrawRight.setClickable(true);
		imageDrawRight.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				App.doKeySound();
				((MainActivity)getActivity()).doDrawable(2);
			}
		});

		// Initial search with the current filters, then the language list must be filled before
		// reloadLangMenu builds the strip from it.
		mAdpMusic.updateList(true);
		mAdpLanuage.updateList();
		reloadLangMenu(rootView);
		
		return rootView;
	}

	/**
	 * Public entry point that switches the type filter back to all and refreshes, with the same
	 * effect as tapping the all button.
	 */
	public void setTypeButtonAll()
	{
		if (DEBUG) Log.i(TAG, "setTypeButtonAll()");
		mMusicTypeId = 0;
		mAdpMusic.updateList(true);
		setTypeState(mMusicTypeId);
	}
	
	/**
	 * Paints every type button white, then only the one matching typeState green; any value
	 * outside 0 to 3 leaves all four white.
	 */
	private void setTypeState(int typeState)
	{
		if (DEBUG) Log.i(TAG, "setTypeState("+typeState+")");
		text_music_all.setTextColor(Color.WHITE);
		text_music_mid.setTextColor(Color.WHITE);
		text_music_mtv.setTextColor(Color.WHITE);
		text_music_mp3.setTextColor(Color.WHITE);
		switch(typeState)
		{
		case 0:
			text_music_all.setTextColor(Color.GREEN);
			break;
		case 1:
			text_music_mid.setTextColor(Color.GREEN);
			break;
		case 2:
			text_music_mp3.setTextColor(Color.GREEN);
			break;
		case 3:
			text_music_mtv.setTextColor(Color.GREEN);
			break;
		}
	}

	/**
	 * A row's tag is the MegaSong bound in getView, so the song is taken from the view and not
	 * from the adapter position.
	 */
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (parent.getId() == R.id.list_music)
		{
			// The position is recorded and the list redrawn before the connection check, so a tap
			// still registers when no device is connected.
			mCurPosition = position;
			mAdpMusic.notifyDataSetChanged();
			if (!MainActivity.getInstance().isConnected()) Toast.makeText(view.getContext(), R.string.string_no_connect_device, Toast.LENGTH_SHORT).show();
			else if ((view.getTag()) instanceof MegaSong)
			{ synchronized (this)
				{
					MegaSong ms;
					App.doKeySound();
					ms = (MegaSong)view.getTag();
					Toast.makeText(view.getContext(), getString(R.string.string_append_song)+ms.code, Toast.LENGTH_SHORT).show();
					// Queues the song at the end of the device list; the row's order button queues
					// at the front instead.
					MainActivity.sendSongCommand(DVDPakList.LIST_CMD_APPEND_LAST, (short) 0, ms.code, false);

					MainActivity activity = (MainActivity)getActivity();
					if (activity != null)
					{
						activity.initTitlePannel();
						activity.updateFunctionList();
					}
				}
			}
		}
	}
	
	@SuppressLint("ClickableViewAccessibility") @Override
	public void onClick(View v)
	{
		App.doKeySound();
		switch(v.getId())
		{
		// Clearing the edit box fires onTextChanged, which also empties mFirstText, so both search
		// strings end up empty before the refresh.
		case R.id.image_search_clear:
			mEditSearch.setText("");
			mSearchText = "";
			mAdpMusic.updateList(true);
			break;
		default:
			break;
		}
		// Language menu entries carry ids starting at VIEW_ID_SET_MIN
		if (v.getId() >= VIEW_ID_SET_MIN && v.getId() <= VIEW_ID_SET_MAX)
		{
			// Index into mAdpLanuage; for example id 20003 gives position 3, the third real
			// language after the synthetic all entry.
			int position = v.getId() - VIEW_ID_SET_MIN;
			App.doKeySound();
			MegaLanguage language;
			// Position 0 is the synthetic all entry, which clears language, style, singer and
			// search filters and asks the activity to show the song fragment.
			if (v.getId() == VIEW_ID_SET_MIN)
			{
				mMusicLanguageId = 0;
				mMusicStyleId = 0;
				mMusicSingerId = 0;
				mSearchText = "";
				MainActivity.getInstance().setFragmentUI(MainActivity.FRM_SONG);
			}
			else
			{
				language = mAdpLanuage.getItem(position);
				// Language filter ids are idTag plus one, so the all entry's idTag of -1 maps to 0
				// and a language with idTag 2 maps to filter 3.
				mMusicLanguageId = language.idTag+1;
			}
			// Rebuilds the strip so the highlight moves to the newly chosen entry before the song
			// list is searched again.
			reloadLangMenu(rootView);
			mAdpMusic.updateList(true);
		}
	}
	
	@Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		return false;
	}
	
	@Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}
	
	@Override public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// Every keystroke copies the box into mFirstText, which updateList prefers over
		// mSearchText whenever it is non-empty.
		mFirstText = mEditSearch.getText().toString();
		mAdpMusic.updateList(true);
	}
	
	@Override public void afterTextChanged(Editable s)
	{
	}

	/**
	 * Numeric filters go through String.valueOf and Integer.parseInt, so an Integer or a digit
	 * string both work and anything else throws NumberFormatException; the list is refreshed after
	 * every call, including an unknown type.
	 */
	public void setFilter(int type, Object value)
	{
		switch(type)
		{
		case TYPE_STYLE:
			mMusicStyleId = Integer.parseInt(String.valueOf(value));
			break;
		case TYPE_LANGUAGE:
			mMusicLanguageId = Integer.parseInt(String.valueOf(value));
			break;
		case TYPE_SINGER:
			mMusicSingerId = Integer.parseInt(String.valueOf(value));
			break;
		case TYPE_WORD:
			mMusicWordId = Integer.parseInt(String.valueOf(value));
			break;
		case TYPE_TEXT:
			mSearchText = String.valueOf(value);
			break;
		case TYPE_FIRST:
			mFirstText = String.valueOf(value);
			break;
		default:
			Log.e(TAG, "setFilter("+value+")");
			break;
		}
		mAdpMusic.updateList(true);
	}

	/**
	 * Only redraws the current rows, for example to recolour selected songs; it does not rerun the
	 * search.
	 */
	public void updateList()
	{
		mAdpMusic.notifyDataSetChanged();
	}
	
	/**
	 * Hides all six badges first because rows are recycled and would otherwise keep badges from a
	 * previous song.
	 */
	public void showMusicType(View convertView, MegaSong ms)
	{
		TextView text_mtv = (TextView)convertView.findViewById(R.id.text_icon_mtv);
		TextView text_mp3 = (TextView)convertView.findViewById(R.id.text_icon_mp3);
		TextView text_mid = (TextView)convertView.findViewById(R.id.text_icon_midi);
		TextView text_rmx = (TextView)convertView.findViewById(R.id.text_icon_remix);
		TextView text_new = (TextView)convertView.findViewById(R.id.text_icon_new);
		TextView text_hot = (TextView)convertView.findViewById(R.id.text_icon_hot);
		text_mtv.setVisibility(View.GONE);
		text_mp3.setVisibility(View.GONE);
		text_mid.setVisibility(View.GONE);
		text_rmx.setVisibility(View.GONE);
		text_new.setVisibility(View.GONE);
		text_hot.setVisibility(View.GONE);
		// Type 1 shows midi, 2 and 4 show mp3, 3 shows mtv, 5 shows none, and 0 or any other value
		// falls back to midi.
		switch(ms.type)
		{
		case 1:text_mid.setVisibility(View.VISIBLE);break;
		case 2:text_mp3.setVisibility(View.VISIBLE);break;
		case 3:text_mtv.setVisibility(View.VISIBLE);break;
		case 4:text_mp3.setVisibility(View.VISIBLE);break;
		case 5:break;
		case 0:
		default:
			text_mid.setVisibility(View.VISIBLE);
			break;
		}
		
		// Tag matching is case-insensitive: a name like "Song (Hot)" becomes "SONG (HOT)" and
		// shows the hot badge.
		String sup = ms.name.toUpperCase();
		if (sup.contains("(REMIX)")) text_rmx.setVisibility(View.VISIBLE);
		if (sup.contains("(NEW)")) text_new.setVisibility(View.VISIBLE);
		if (sup.contains("(HOT)")) text_hot.setVisibility(View.VISIBLE);
	}

	/**
	 * Rebuilds the language strip from scratch on each call; it does nothing if the view or its
	 * hlist_root container is missing.
	 */
	public void reloadLangMenu(View v)
	{
		if (v == null) return;
		MegaLanguage language;
		final LinearLayout viewRoot = (LinearLayout)v.findViewById(R.id.hlist_root);
		if (viewRoot == null) return;
		viewRoot.removeAllViews();
		int count = 0;
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ViewGroup.MarginLayoutParams layoutText = new ViewGroup.MarginLayoutParams(-2*(int)getResources().getDimension(R.dimen.dim_default_sz), ViewGroup.LayoutParams.MATCH_PARENT);
		layoutText.setMargins(25, 5, 25, 5);
		ViewGroup.MarginLayoutParams layoutLine = new ViewGroup.MarginLayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutLine.setMargins(25, 5, 25, 5);
		// One clickable TextView per language entry, each routed back to this fragment's onClick.
		for (count = 0; count < mAdpLanuage.getCount(); count++)
		{
			language = mAdpLanuage.getItem(count);
			TextView textView = new TextView(getActivity());
			textView.setLayoutParams(layoutParams);
			textView.setPadding(25, 5, 25, 5);
			// The id encodes the entry's list index, which onClick decodes by subtracting
			// VIEW_ID_SET_MIN.
			textView.setId(VIEW_ID_SET_MIN+count);
			textView.setText(mAdpLanuage.getItem(count).getTypeName(getActivity()));
			textView.setOnClickListener(this);
			textView.setBackgroundResource(R.drawable.sel_space_line_button_bg);
			// Uses the same idTag plus one mapping as onClick, so the active language is drawn
			// green and the rest yellow.
			if (language.idTag+1 == mMusicLanguageId)	textView.setTextColor(0xFF00EE00);
			else textView.setTextColor(0xFFEEEE00);

			LinearLayout line = new LinearLayout(getActivity());
			line.setLayoutParams(layoutLine);
			line.setBackgroundColor(0xFFCCCCCC);
			viewRoot.addView(textView);
			// Separators go only between entries, so the last entry has no trailing line.
			if (count < mAdpLanuage.getCount()-1)	viewRoot.addView(line);
		}
	}
	
	/**
	 * Holds the strip's entries: a synthetic all entry at position 0 followed by the languages
	 * from App.megaData.
	 */
	public class LanguageAdpater extends BaseAdapter
	{
		public ArrayList<MegaLanguage> languages;
		
		public LanguageAdpater()
		{
			languages = new ArrayList<MegaLanguage>();
			updateList();
		}
		
		/**
		 * Leaves the list as it was when no song data is loaded; otherwise position n maps to
		 * arrSongLanguage[n-1].
		 */
		public void updateList()
		{
			if (App.megaData == null) return;
			languages.clear();
			MegaLanguage lan = new MegaLanguage();
			lan.name = getString(R.string.str_music_all);
			// idTag -1 makes this entry's filter id 0 under the idTag plus one mapping, which
			// means no language filter.
			lan.idTag = -1;
			lan.count = 0;
			languages.add(lan);
			languages.addAll(App.megaData.arrSongLanguage);
			return;
		}
		
		@Override public int getCount()
		{
			return languages.size();
		}
		
		@Override public MegaLanguage getItem(int position)
		{
			return languages.get(position);
		}
		
		@Override public long getItemId(int position)
		{
			return 0;
		}
		
		@Override public View getView(final int position, View convertView, ViewGroup parent)
		{
			LayoutInflater mInflater = LayoutInflater.from(getActivity());
			if (convertView == null) convertView = mInflater.inflate(R.layout.item_grid_language, null);
			
			MegaLanguage ms = getItem(position);
			TextView text_name = (TextView)convertView.findViewById(R.id.text_name);
			if (text_name != null)
			{
				text_name.setText(ms.name);
				if (mMusicLanguageId == ms.idTag+1)	text_name.setTextColor(Color.GREEN);
				else text_name.setTextColor(Color.WHITE);
			}
			convertView.setTag(ms);
			return convertView;
		}
	}
	
	public class MusicAdpater extends BaseAdapter
	{
		public ArrayList<MegaSong> arrList;
		
		public MusicAdpater()
		{
			arrList = new ArrayList<MegaSong>();
			// Passes false because mAdpMusic is still null while this constructor runs, and
			// updateList(true) notifies through that field.
			updateList(false);
		}

		/**
		 * Builds the list from the static filters; the style id and the fixed arguments 0, 1 and
		 * null are passed straight to the search.
		 */
		public void updateList(boolean update)
		{
			if (App.megaData == null) return;
			// A non-empty first-letter text wins over mSearchText, so typed input overrides text
			// set through setFilter with TYPE_TEXT.
			if (mFirstText.length() > 0)
				App.megaData.doSearchMoreByFirst(mMusicLanguageId, mMusicStyleId, mMusicSingerId, 0, mMusicTypeId, 1, null, mFirstText);
			else 
				App.megaData.doSearchMoreByFirst(mMusicLanguageId, mMusicStyleId, mMusicSingerId, 0, mMusicTypeId, 1, null, mSearchText);
			arrList.clear();
			arrList.addAll(App.megaData.arrSearchList);

			// When true, notifies the fragment's adapter and re-applies the type button colours.
			if (update)
			{
				mAdpMusic.notifyDataSetChanged();
				setTypeState(mMusicTypeId);
			}
		}
		
		/**
		 * Linear scan of App.arrayMusicSelected by song code; null input, an empty selection or
		 * any exception thrown during the scan all give false.
		 */
		public synchronized boolean isSelected(MegaSong ms)
		{
			try
			{
				if (ms == null) return false;
				if (App.arrayMusicSelected.size() == 0) return false;
				for (int i = 0; i < App.arrayMusicSelected.size(); i++) if (ms.code == App.arrayMusicSelected.get(i)) return true;
				return false;
			}
			catch(Exception ex) { ex.printStackTrace(); }
			return false;
		}

		@Override public int getCount()
		{
			return arrList.size();
		}
		
		@Override public MegaSong getItem(int position)
		{
			return arrList.get(position); 
		}
		
		@Override public long getItemId(int position) { return 0; }
		
		/**
		 * Rows are recycled through convertView, so every visual state (colour, badges, heart,
		 * marquee) is set explicitly on each bind.
		 */
		@Override public View getView(int position, View convertView, final ViewGroup parent)
		{
			LayoutInflater mInflater = LayoutInflater.from(getActivity());
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.item_songs, null);
			}
			
			MegaSong ms = getItem(position);
			TextView text_name = (TextView)convertView.findViewById(R.id.text_song_title);
			
			if (text_name != null)
			{
				text_name.setText(ms.name);
				if (ms != null)
				{
					if (isSelected(ms)) text_name.setTextColor(Color.GREEN);
					else text_name.setTextColor(Color.WHITE);
				}
				else
				{
					text_name.setTextColor(Color.WHITE);
				}
			}
			
			View textOrder = convertView.findViewById(R.id.text_item_order);
			if (textOrder != null)
			{
				textOrder.setClickable(true);
				textOrder.setTag(ms);
				textOrder.setOnClickListener(new OnClickListener()
				{
					@SuppressLint("SetTextI18n") @Override public void onClick(View v)
					{
						App.doKeySound();
						MegaSong msOrder = (MegaSong)v.getTag();
						MainActivity.addClickCount(parent.getContext(), msOrder.code);
						// Order button queues at the front of the device list and counts the click
						// before sending the command.
						MainActivity.sendSongCommand(DVDPakList.LIST_CMD_APPEND_FISRT, (short) 0, msOrder.code, false);
						// Refreshes the remaining-count label found anywhere in the window from
						// the selection size.
						TextView textTotal = (TextView)parent.getRootView().findViewById(R.id.text_title_remain);
						if (textTotal != null)
						{
							textTotal.setText(""+App.arrayMusicSelected.size());
						}
						notifyDataSetChanged();
						MainActivity activity = (MainActivity)getActivity();
						if (activity != null)
						{
							activity.initTitlePannel();
							activity.updateFunctionList();
						}
					}
				});
			}
			
			// Favourite state is read from the database on every bind, so a database change shows
			// up the next time the row is drawn.
			ms.favorite = (MainActivity.getInstance().mDbManger.findFavoriteSongByCode(ms.code) > 0);
			final ImageView textLover = (ImageView)convertView.findViewById(R.id.text_item_love);
			if (textLover != null)
			{
				if (ms.favorite)	textLover.setImageResource(R.drawable.ic_action_w_love_f);
				else	textLover.setImageResource(R.drawable.ic_action_w_love_e);
				textLover.setClickable(true);
				textLover.setTag(ms);
				textLover.setOnClickListener(new OnClickListener()
				{
					@Override public void onClick(View v)
					{
						App.doKeySound();
						MegaSong ms = (MegaSong)v.getTag();
						// Flips the song's flag and writes the new state to the database, keeping
						// the stored favourites in step with the icon.
						ms.favorite = !ms.favorite;
						if (ms.favorite)
						{
							MainActivity.getInstance().mDbManger.addFavoriteSong(ms.code);
							textLover.setImageResource(R.drawable.ic_action_w_love_f);
							Toast.makeText(parent.getContext(), R.string.string_favorite_success, Toast.LENGTH_SHORT).show();
						}
						else
						{
							MainActivity.getInstance().mDbManger.removeFavoriteSong(ms.code);
							textLover.setImageResource(R.drawable.ic_action_w_love_e);
							Toast.makeText(parent.getContext(), R.string.string_favorite_cancel, Toast.LENGTH_SHORT).show();
						}
						
						MainActivity activity = (MainActivity)getActivity();
						if (activity != null)
						{
							activity.initTitlePannel();
							activity.updateFunctionList();
						}
					}
				});
			}
			
			if (text_name != null)
			{
				if (isSelected(ms))
				{
					text_name.setSingleLine(true);
					text_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					// Selected songs scroll their title forever (-1); other titles are cut with an
					// ellipsis at the end.
					text_name.setMarqueeRepeatLimit(-1);
					text_name.setSelected(true);
				}
				else
				{
					text_name.setSingleLine(true);
					text_name.setEllipsize(TextUtils.TruncateAt.END);
					text_name.setMarqueeRepeatLimit(1);
					text_name.setSelected(true);
				}
			}
			
			TextView text_singer = (TextView)convertView.findViewById(R.id.text_song_singer);
			// Singer name is looked up by id; an unknown singer or a null name leaves the field
			// blank so a recycled row shows no stale name.
			MegaSinger msi = App.megaData.findSinger(ms.idSinger);
			if (msi != null && msi.name != null) text_singer.setText(msi.name);
			else text_singer.setText("");
			
			TextView text_code = (TextView)convertView.findViewById(R.id.text_song_code);
			// Code is zero-padded to five digits, for example 123 becomes "00123"; Locale.ENGLISH
			// keeps the digits ASCII.
			text_code.setText(String.format(Locale.ENGLISH, "%05d", ms.code));
			
			showMusicType(convertView, ms);
			
			// onItemClick reads this tag to find which song was tapped.
			convertView.setTag(ms);
			return convertView;
		}
	}
}
