/*
 * Declares what an activity hosting a SlidingMenu must provide: setting the view behind the
 * content, reaching the menu, and switching between content and both menus.
 */
package com.calbebex.exi.view.slidview;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

	public void setBehindContentView(int id);

	public void setBehindContentView(View v, ViewGroup.LayoutParams param);

	public void setBehindContentView(View v);

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void setSlidingActionBarEnabled(boolean enabled);
}
