package com.calbebex.exi.listener;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 选择优惠券：交出条目的金额、选择框和位置
 */
public interface DiscountTicketListener {
	void onSelectDiscountTicket(TextView money, CheckBox cb, int position);
}
