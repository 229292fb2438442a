/*
 * Holds one device's name, type, address, state and the list of iBoxControl entries it owns, which
 * the add, remove and clear methods edit in place.
 */
package com.dh.control;

import java.util.ArrayList;

public class iBoxDevice 
{
	public String Name;
	public String Type;
	public String Address;
	public String Ip;

	public long LastTime;
	public int State;
	public ArrayList<iBoxControl> listControls=new ArrayList<iBoxControl>();
	private static int nextNumber=1;
	public iBoxDevice(String _name,String _type,String _addr,int _state)
	{
		Name=_name;
		Type=_type;
		State=_state;
		Address=_addr;
	}
	public iBoxDevice()
	{
		// nextNumber is static, so each no-argument instance takes the next number from one shared
		// count starting at 1: the first gets suffix 1, the second 2.
		Name="设备"+(nextNumber++);
		Address=".";
		Ip="127.0.0.1";
		State=STATE_NO_DEVICE;
	}
	public static final int STATE_NO_DEVICE	=0;
	public static final int STATE_OFFLINE	=1;
	public static final int STATE_ONLINE	=2;
	/**
	 * Returns false and adds nothing when the argument is null or empty.
	 */
	public boolean addList(ArrayList<iBoxControl> _listControl)
	{
		if(listControls!=null&&_listControl!=null&&_listControl.size()>0)
		{
			listControls.addAll(_listControl);
			return true;
		}
		return false;
	}
	public boolean addControl(iBoxControl _control)
	{
		listControls.add(_control);
		return true;
	}
	/**
	 * Matches with equals through contains and remove, and takes out only the first matching
	 * entry.
	 */
	public boolean removeControl(iBoxControl _control)
	{
		if(listControls.contains(_control)){
			listControls.remove(_control);
			return true;
		}
		return false;
	}
	public void clearControl(){
		listControls.clear();
	}
}
