/*
 * Public fields for the views of one address row: container layout, name, phone and address texts,
 * horizontal scroll view, checkbox, delete and edit buttons, and an image.
 */
package com.calbebex.exi.bean;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder {

	public RelativeLayout address_rl;
	public TextView username_tv, phone_tv, address_tv;
	public HorizontalScrollView address_sv;
	public CheckBox select_cb;
	public Button delete_but, edit_but;
	public ImageView left_sing;
}
