package com.calbebex.exi.listener;

import android.widget.RelativeLayout;

/**
 * 消息详情条目：交出位置和整行
 */
public interface MessageDetialDeleteListener {
	void messageItemClick(int position, RelativeLayout rl);
}
