/*
 * Shows a list of TradeBean records, one inflated row per trade with its amount, date and remark,
 * reusing rows through a holder kept in each view's tag.
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbebex.exi.bean.TradeBean;
import com.lanrolor.yijia.R;

import java.util.List;

public class TradeListAdapter extends BaseAdapter {
	
	Context context;
	List<TradeBean> tradeList;
	public TradeListAdapter(Context context,List<TradeBean> tradeList){
		this.context = context;
		this.tradeList = tradeList;
	}

	@Override
	public int getCount() {
		return tradeList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the TradeBean; callers read tradeList directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		ViewHolder viewhoder;
		if(contentView == null){
			viewhoder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(R.layout.trade_list_item_layout, null);
			viewhoder.trade_money_tv = (TextView) contentView.findViewById(R.id.trade_list_item_money_tv);
			viewhoder.trade_time_tv =(TextView) contentView.findViewById(R.id.trade_list_item_time_tv);
			viewhoder.trade_state_tv =(TextView) contentView.findViewById(R.id.trade_list_item_type_tv);
			contentView.setTag(viewhoder);
		}else{
			viewhoder = (ViewHolder) contentView.getTag();
		}
		// amount is text and is placed between 充值 and 元 as given, so amount 50 shows as 充值50元.
		viewhoder.trade_money_tv.setText("充值" + tradeList.get(position).amount + "元");
		viewhoder.trade_time_tv.setText(tradeList.get(position).createDate);
		viewhoder.trade_state_tv.setText(tradeList.get(position).remark);
		return contentView;
	}
	
	/**
	 * Holds the three text views of one row so a reused row skips findViewById.
	 */
	class ViewHolder {
		private TextView trade_money_tv,trade_time_tv,trade_state_tv;
	}
}
