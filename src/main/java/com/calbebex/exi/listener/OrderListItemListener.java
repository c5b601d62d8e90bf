package com.calbebex.exi.listener;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 订单列表条目：交出三个操作按钮、位置和整行
 */
public interface OrderListItemListener {
	void orderListItemClick(TextView tv1, TextView tv2, TextView tv3, int position, LinearLayout ll);
}
