package com.calbebex.exi.listener;

import android.widget.TextView;

/**
 * 选择城市下的门店：交出可点的文字和组、子位置
 */
public interface SelectCityStateListener {
	void onSelectCity(TextView select, int groupposition, int chileposition);
}
