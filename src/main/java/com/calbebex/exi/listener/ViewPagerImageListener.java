/*
 * Callback fired when a pager image is tapped, passing its id and view.
 */
package com.calbebex.exi.listener;

import android.widget.ImageView;

public interface ViewPagerImageListener {
	void currentImageOnclick(int id,ImageView ivimage);
}
