package com.calbebex.exi.listener;

import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

/**
 * 消息列表条目：交出滑动行、删除按钮、位置和整行
 */
public interface MessageListDeleteListener {
	void messageItemClick(HorizontalScrollView scrollview, Button button, int position, RelativeLayout rl);
}
