/*
 * Callback for a click on an address list row, passing that row's scroll view, two buttons, check
 * box, image, id and layout.
 */
package com.calbebex.exi.listener;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public interface AddressListDeleteListener {
	void addressItemClick(HorizontalScrollView hsv, Button bt1,Button bt2,CheckBox cb ,ImageView iv,int id,RelativeLayout rl);
}
