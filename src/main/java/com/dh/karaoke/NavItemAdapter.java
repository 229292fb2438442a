/*
 * Supplies the rows of the settings and navigation list to an Android list view. update() rebuilds
 * one flat list of XSetupItem rows, with group header rows placed between entry rows. Each entry
 * row's value text comes from the device name, the Wi-Fi SSID, song and catalog counts in
 * App.megaData, the selected list, and MainActivity totals. getView picks the header or entry
 * layout from each item's type and fills it. The list is the only shared state, so the values
 * shown are those read at the last update() call.
 */
package com.dh.karaoke;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dh.activity.MainActivity;
import com.dh.control.XSetupItem;
import com.dh.control.iBoxControl;

import java.util.ArrayList;

public class NavItemAdapter extends BaseAdapter {
	private static final String TAG = "NavItemAdapter";
	/**
	 * This flag is separate from Global.DEBUG and is true, so the error log in update() runs here.
	 */
	private static final boolean DEBUG = true;
	
	/**
	 * List order is display order, so position n in getView/getItem is the n-th row added in
	 * update().
	 */
	private ArrayList<XSetupItem> mListItem;
	private Context mContext;
	
	////////////////////////////////////////////////////
    // Navigator Item ID
	public static final int NAV_ITEM_CONNECT 	= 1;	// 选择设备
	/**
	 * These IDs are given only to entry rows. Header rows are built with a different constructor
	 * and carry no NAV_ITEM value.
	 */
	public static final int NAV_ITEM_SETUP 		= 2;	// 网络设置	
	public static final int NAV_ITEM_REMOTER 	= 3;	// 遥控选择	
	public static final int NAV_ITEM_AUDIO 		= 4;	// 音频设置
	public static final int NAV_ITEM_SONG		= 5;    // 歌曲
	public static final int NAV_ITEM_SINGER		= 6;    // 歌手
	public static final int NAV_ITEM_STYLE		= 7;	// 类型
	public static final int NAV_ITEM_LANGUAGE	= 8;	// 语言
	public static final int NAV_ITEM_SELECTED	= 9;	// 已点
	public static final int NAV_ITEM_FAVORITE	= 10;	// 收藏
	public static final int NAV_ITEM_HOTTEST	= 11;	// 热门
	public static final int NAV_ITEM_REMIX		= 12;	// Remix
	public static final int NAV_ITEM_ABOUT		= 13;	// 关于
	public static final int NAV_ITEM_UPDATE		= 14;	// 检测更新
	
	
	/**
	 * The list is filled at once, so getCount() is valid straight after construction. If
	 * App.megaData is null at this point, the list starts empty.
	 */
	public NavItemAdapter(Context context, iBoxControl box) 
	{
		mContext = context;
		mListItem = new ArrayList<XSetupItem>();
		
		update(box);
	}
	
	/**
	 * A full rebuild adds 19 rows: 5 headers and 14 entries, in the order built below. A null box
	 * gives an empty device name.
	 */
	public void update(iBoxControl box)
	{
		String name = "";
		if (box != null) name = box.mName;
		
		// The return comes before clear(), so when App.megaData is null the previously built rows
		// are kept unchanged rather than emptied.
		if ((mListItem == null) || (App.megaData == null)){
			if (DEBUG) Log.e(TAG, "mListItem is (null)");
			return;
		}
		
		// This single color is passed to all five header rows, and getView applies it through
		// titleColor.
		int colorGruopTitle  = Color.rgb(251, 189, 189);
		
		// Reset Items
		mListItem.clear();
		// 网络设置
		mListItem.add(new XSetupItem(mContext.getString(R.string.str_setup_list_network), 0, colorGruopTitle));
		// 网络连接 (SSID)
		mListItem.add(new XSetupItem(NAV_ITEM_CONNECT, R.drawable.i_connect_speaker,
				mContext.getString(R.string.str_setup_list_connect), "" + MainActivity.getWifiSsidName()));
		mListItem.add(new XSetupItem(NAV_ITEM_SETUP, R.drawable.i_wifi,
				mContext.getString(R.string.str_setup_list_setup)));
		
		// 控制设置 (控制设备名, 音频通道)
		mListItem.add(new XSetupItem(mContext.getString(R.string.str_setup_list_control), 0, colorGruopTitle));
		// String concatenation turns each value into text, so a null name shows as "null" and a
		// count of 0 shows as "0".
		mListItem.add(new XSetupItem(NAV_ITEM_REMOTER, R.drawable.i_remoter,
				mContext.getString(R.string.str_setup_list_remoter), "" + name));
		mListItem.add(new XSetupItem(NAV_ITEM_AUDIO, R.drawable.i_audio_setup,
				mContext.getString(R.string.str_setup_list_audio_setup)));
		
		// 卡拉OK设置
		mListItem.add(new XSetupItem(mContext.getString(R.string.str_setup_list_karaoke), 0, colorGruopTitle));
		//歌曲分类
		mListItem.add(new XSetupItem(NAV_ITEM_SONG, R.drawable.i_song,
				mContext.getString(R.string.str_setup_list_songs), "" + App.megaData.getSongNameCount()));
		// The counts are read once per update(), so they go stale until update() is called again.
		mListItem.add(new XSetupItem(NAV_ITEM_SINGER, R.drawable.i_artist,
				mContext.getString(R.string.str_setup_list_singer), "" + App.megaData.getSingerCount()));
		mListItem.add(new XSetupItem(NAV_ITEM_STYLE, R.drawable.i_genre,
				mContext.getString(R.string.str_setup_list_style), "" + App.megaData.getStyleCount()));
		mListItem.add(new XSetupItem(NAV_ITEM_LANGUAGE, R.drawable.i_language,
				mContext.getString(R.string.str_setup_list_language), "" + App.megaData.getLanguageCount()));
		
		//最新歌曲列表
		mListItem.add(new XSetupItem(mContext.getString(R.string.str_setup_list_news), 0, colorGruopTitle));
		mListItem.add(new XSetupItem(NAV_ITEM_SELECTED, R.drawable.i_selected,
				mContext.getString(R.string.str_setup_list_selected), "" + App.arrayMusicSelected.size()));
		//收藏
		mListItem.add(new XSetupItem(NAV_ITEM_FAVORITE, R.drawable.i_star,
				mContext.getString(R.string.str_setup_list_favorite), "" + MainActivity.getFavoriteSum(mContext)));
		//热门
		mListItem.add(new XSetupItem(NAV_ITEM_HOTTEST, R.drawable.i_hot,
				mContext.getString(R.string.str_setup_list_hotest), "" + MainActivity.getHostestSum(mContext)));
		//混音
		mListItem.add(new XSetupItem(NAV_ITEM_REMIX, R.drawable.i_remix,
				mContext.getString(R.string.str_setup_list_remix), "" + MainActivity.getRemixSum(mContext)));
		
		// 其他
		mListItem.add(new XSetupItem(mContext.getString(R.string.str_setup_list_other), 0, colorGruopTitle));
		// 关于系统
		mListItem.add(new XSetupItem(NAV_ITEM_ABOUT, R.drawable.i_infomation,
				mContext.getString(R.string.str_setup_list_about)));
		// 检测新版本
		mListItem.add(new XSetupItem(NAV_ITEM_UPDATE, R.drawable.i_update,
				mContext.getString(R.string.str_setup_list_update)));
	}
	
	@Override
	public int getCount() {
		// getCount() returns 0 instead of throwing when the list is null.
		return (mListItem != null) ? mListItem.size() : 0;
	}

	@Override
	public XSetupItem getItem(int position) {
		// An out-of-range position throws from ArrayList.get, so callers must stay within
		// getCount().
		return (mListItem != null) ? mListItem.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row ID is just its position. The NAV_ITEM ID is read from getItem(position).
		return position;
	}

	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		XSetupItem one = getItem(position);
		
		// Recreate the view when the recycled one has another item type
		boolean bReNew = false;
		if (convertView != null){
			XSetupItem holder = (XSetupItem) convertView.getTag();
			if ((one.type != holder.type)){
				bReNew = true;
			}
		}
		
		// type 7: group title, type 1: normal item
		if ((convertView == null) || (bReNew)) {
			if (one.type == XSetupItem.SETUP_TYPE_GROUP){
				convertView = mInflater.inflate(R.layout.item_nav_group, null);
			} else {
				convertView = mInflater.inflate(R.layout.item_nav_normal, null);
			}
		}
		
		// The tag is reset on every bind, so the next recycle check compares against the item this
		// view now shows.
		convertView.setTag(one);
		switch (one.type){
			case XSetupItem.SETUP_TYPE_STATIC: {
				ImageView imageView = null;
				imageView = (ImageView)convertView.findViewById(R.id.image_item_photo);
				// An icon of 0 means no image, so the image view is collapsed rather than left
				// blank.
				if (one.icon != 0){
					imageView.setImageResource(one.icon);
				} else {
					imageView.setVisibility(View.GONE);
				}
				
				TextView tvTitle = null;
				tvTitle = (TextView) convertView.findViewById(R.id.text_item_title);
				if (tvTitle != null) {
					tvTitle.setText(one.title);
					// Disabled rows are dimmed one shade: the title goes from LTGRAY to GRAY, and
					// the value from GRAY to DKGRAY.
					if (one.enable) {
						tvTitle.setTextColor(Color.LTGRAY);
					} else {
						tvTitle.setTextColor(Color.GRAY);
					}
				}
				
				TextView textValue = null;
				textValue = (TextView) convertView.findViewById(R.id.text_item_content);
				if (textValue != null) {
					// A null value hides the value view. This is why it is set VISIBLE again when
					// a recycled view shows a row that has a value.
					if (one.textValue != null){
						textValue.setText(one.textValue);
						textValue.setVisibility(View.VISIBLE);
					} else {
						textValue.setVisibility(View.GONE);
					}
					
					if (one.enable) {
						textValue.setTextColor(Color.GRAY);
					} else {
						textValue.setTextColor(Color.DKGRAY);
					}
				}
			} break;
			case XSetupItem.SETUP_TYPE_GROUP: {
				TextView tvGruop = (TextView) convertView.findViewById(R.id.text_item_group);
				if (tvGruop != null) {
					tvGruop.setText(one.title);
					tvGruop.setTextColor(one.titleColor);
				}
				
				// A clickable header row handles taps itself, so they do not reach the list's
				// item-click handling.
				convertView.setClickable(true);
			} break;
			default: {
				// An unknown type is logged and the view is returned unfilled, keeping whatever
				// content it had before.
				Log.e(TAG, "Unknow Item[" + position +"]:" + one.title);
			} break;
		}
		
	    return convertView;
	}

}
