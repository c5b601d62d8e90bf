/*
 * Callback for an address row click in selection mode, passing the scroll view, check box, two
 * buttons, image and id.
 */
package com.calbebex.exi.listener;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

public interface AddressListDeleteSelectListener {
	void addressItemClick(HorizontalScrollView hsv,CheckBox cb ,Button bt1,Button bt2,ImageView iv, int id);
}
