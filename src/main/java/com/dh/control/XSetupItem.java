/*
 * Describes one row of a settings list as a plain mutable holder: the constructor overload chosen
 * sets type to one of the SETUP_TYPE constants and fills only the value fields and listener that
 * go with that type. Group rows carry a title, an icon and an optional title colour. Static rows
 * carry a text value and command rows a click listener. Switch, editor, seekbar and list rows
 * carry their value plus the matching listener. All fields are public, so whatever draws the rows
 * reads them directly and may change them afterwards.
 */
package com.dh.control;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class XSetupItem {
	@SuppressWarnings("unused")
	private static final String TAG = XSetupItem.class.getSimpleName();
	@SuppressWarnings("unused")
	private static final boolean DEBUG = true;
    public int id;
    public int titleColor;
    public String title;
    public int icon;
    /**
     * Selects which of the value and listener fields are meaningful; every constructor here
     * assigns it, so none of them leaves SETUP_TYPE_UNKNOW.
     */
    public int type; 
    public String textValue;
    public boolean boolValue;
    public int intValue;
    /**
     * Upper bound for a seekbar row; for a list row it is the option count.
     */
    public int intMax;
    public ArrayList<String>listValues;
    public SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    public TextView.OnEditorActionListener onEditorActionListener;
    public AdapterView.OnItemSelectedListener onItemSelectedListener;
    public static final int SETUP_TYPE_UNKNOW = 0;
    public static final int SETUP_TYPE_STATIC = SETUP_TYPE_UNKNOW+1;
    public static final int SETUP_TYPE_COMMAND = SETUP_TYPE_UNKNOW+2;
    public static final int SETUP_TYPE_EDITOR = SETUP_TYPE_UNKNOW+3;
    public static final int SETUP_TYPE_SEEKBAR = SETUP_TYPE_UNKNOW+4;
    public static final int SETUP_TYPE_SWITCH = SETUP_TYPE_UNKNOW+5;
    public static final int SETUP_TYPE_LISTOR = SETUP_TYPE_UNKNOW+6;
    public static final int SETUP_TYPE_GROUP = SETUP_TYPE_UNKNOW+7;
	public boolean enable;
	public View.OnClickListener onClickListener; 
	/**
	 * Builds a group header directly; unlike Group(), these two constructors leave enable true and
	 * id 0.
	 */
	public XSetupItem(String _title,int _icon){
		type=SETUP_TYPE_GROUP;
		id=0;
		icon =_icon;
		title=_title;
		enable=true;
	}
	public XSetupItem(String _title,int _icon,int _Color){
		type=SETUP_TYPE_GROUP;
		id=0;
		icon =_icon;
		title=_title;
		titleColor=_Color;
		enable=true;
	}
	/**
	 * Builds a static row with no text value; the overload below is the same with enable fixed to
	 * true.
	 */
	public XSetupItem(int _id,int _icon,String _title,boolean _enable){
		type=SETUP_TYPE_STATIC;
		id=_id;
		title=_title;
		enable=_enable;
		textValue=null;
		intValue=0;
		intMax=0;
		icon = _icon;
		listValues=null;
		onItemSelectedListener=null;
	}
	public XSetupItem(int _id,int _icon,String _title){
		type=SETUP_TYPE_STATIC;
		id=_id;
		title=_title;
		enable=true;
		textValue=null;
		intValue=0;
		intMax=0;
		icon = _icon;
		listValues=null;
		onItemSelectedListener=null;
	}
	/**
	 * Reuses the static constructor so the value fields start null or 0, then retypes the row as a
	 * group header with enable false, which is how it differs from the group constructors.
	 */
	public static XSetupItem Group(String _title,int _icon){
		XSetupItem item=new XSetupItem(0,_icon,_title);
		item.type=SETUP_TYPE_GROUP;
		item.id=0;
		item.title=_title;
		item.enable=false;
		return item;
	}
    /**
     * Unlike the static constructors above, these two leave intValue, intMax, listValues and the
     * listeners at their Java defaults of 0 and null instead of assigning them.
     */
    public XSetupItem(int _id,int _icon,String _title,String _value){
    	type=SETUP_TYPE_STATIC;
    	id=_id;
    	title=_title;
    	icon =_icon;
    	textValue=_value;
    	enable=true;
    }
    public XSetupItem(int _id,int _icon,String _title,String _value,boolean _enable){
    	type=SETUP_TYPE_STATIC;
    	id=_id;
    	title=_title;
    	icon =_icon;
    	textValue=_value;
    	enable=_enable;
    }

    /**
     * Builds a command row: textValue holds _text and the click listener is stored for whatever
     * draws the row to attach.
     */
    public XSetupItem(int _id,int _icon,String _title,String _text,View.OnClickListener _l) {
    	type=SETUP_TYPE_COMMAND;    	
    	id=_id;
    	title=_title;
    	icon =_icon;
    	enable=true;
    	textValue=_text;
		onClickListener = _l;
    }
    public XSetupItem(int _id,int _icon,String _title,boolean _value,CompoundButton.OnCheckedChangeListener _l) {
    	type=SETUP_TYPE_SWITCH;    	
    	id=_id;
    	title=_title;
    	icon =_icon;
    	enable=true;
    	boolValue=_value;
    	onCheckedChangeListener=_l;
    }
    public XSetupItem(int _id,int _icon,String _title,String _value,String _summary,TextView.OnEditorActionListener _l) {
    	type=SETUP_TYPE_EDITOR;
    	id=_id;
    	title=_title;
    	icon =_icon;
    	enable=true;
    	textValue=_value;
    	onEditorActionListener=_l;
    }
    public XSetupItem(int _id,int _icon,String _title,int _value,int _max,SeekBar.OnSeekBarChangeListener _l) {
    	type=SETUP_TYPE_SEEKBAR;    	
    	id=_id;
    	title=_title;
    	icon =_icon;
    	enable=true;
    	intValue=_value;
    	intMax=_max;
    	onSeekBarChangeListener=_l;
    }
    /**
     * Builds a list row: the array is copied into a new ArrayList, so later changes to _values
     * don't reach the row, and intMax becomes the option count, e.g. {"Low","Mid","High"} gives 3.
     * A null array throws NullPointerException at .length.
     */
    public XSetupItem(int _id,int _icon,String _title,int _value,String[]_values,AdapterView.OnItemSelectedListener _l) {
    	type=SETUP_TYPE_LISTOR;    	
    	id=_id;
    	title=_title;
    	icon =_icon;
    	enable=true;
    	intValue=_value;
    	intMax=_values.length;
    	listValues= new ArrayList<String>();
    	Collections.addAll(listValues, _values);
    	onItemSelectedListener=_l;
    }
}
