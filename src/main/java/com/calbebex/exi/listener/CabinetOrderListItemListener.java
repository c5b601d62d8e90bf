package com.calbebex.exi.listener;

import android.widget.RelativeLayout;

/**
 * 储物柜订单列表条目：交出条目的整行和位置
 */
public interface CabinetOrderListItemListener {
	void orderListItemClick(RelativeLayout rl, int position);
}
