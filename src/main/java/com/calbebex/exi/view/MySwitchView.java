/*
 * Toggle button whose setOnChangeListener wraps a switch listener in the button's checked-change
 * listener, so each change of the checked state is reported with this view and the new state.
 */
package com.calbebex.exi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

/**
 * 开关：点击切换开/关，状态变化时通知OnSwitchChangedListener
 */
public class MySwitchView extends ToggleButton {

	public MySwitchView(Context context) {
		super(context);
	}

	public MySwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySwitchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Replaces any checked-change listener set earlier; listener must not be null, because it is
	 * called without a check.
	 */
	public void setOnChangeListener(final OnSwitchChangedListener listener) {
		setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				listener.onSwitchChange(MySwitchView.this, isChecked);
			}
		});
	}

	public interface OnSwitchChangedListener {
		void onSwitchChange(MySwitchView switchView, boolean isChecked);
	}
}
