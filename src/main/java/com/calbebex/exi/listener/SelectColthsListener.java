package com.calbebex.exi.listener;

import android.widget.TextView;

/**
 * 加减衣物：交出加、减、数量三个文字和位置
 */
public interface SelectColthsListener {
	void colthsItemClick(TextView tvAdd, TextView tvLess, TextView colthCount, int position);
}
