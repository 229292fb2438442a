/*
 * Callbacks through which a view reports a value change or a clicked position.
 */
package com.dh.view;

import android.view.View;

public interface OnValueListener {
    void OnValueChange(View view,int value,boolean fromUser);  //view的值被改变
    void OnPlaceClick(View view,int place);  //view的第几个位置被点击
}
