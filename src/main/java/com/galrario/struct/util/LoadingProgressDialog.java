/*
 * Lays out a spinner and a label in code, so no layout resource is used.
 */
package com.galrario.struct.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈和“正在加载...”，cancelable 决定能否用返回键取消
 */
public class LoadingProgressDialog extends Dialog {

	public LoadingProgressDialog(Context context, boolean cancelable) {
		super(context);
		// This must come before setContentView, because the window refuses feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Converts 16 dp to pixels: on a density-2.0 screen this is 32 px.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setPadding(padding, 0, 0, 0);
		text.setText("正在加载...");
		layout.addView(text);
		setContentView(layout);
		setCancelable(cancelable);
	}
}
