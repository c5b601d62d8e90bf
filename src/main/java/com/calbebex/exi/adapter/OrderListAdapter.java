package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbebex.exi.bean.OrderDetailBean;
import com.calbebex.exi.utils.OrderStateUtil;
import com.lanrolor.yijia.R;

import java.util.List;

/**
 * One row per order showing id, creation time, state text and address.
 */
public class OrderListAdapter extends BaseAdapter {
	Context context;
	List<OrderDetailBean> orderList;

	public OrderListAdapter(Context context, List<OrderDetailBean> orderList) {
		super();
		this.context = context;
		this.orderList = orderList;
	}

	@Override
	public int getCount() {
		// orderList must be non-null.
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (null == contentView) {
			viewHolder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(
					R.layout.order_list_item_layout, null);
			viewHolder.order_id_tv = (TextView) contentView
					.findViewById(R.id.order_list_item_orderid_tv2);
			viewHolder.order_time_tv = (TextView) contentView
					.findViewById(R.id.order_list_item_time_tv);
			viewHolder.order_state_tv = (TextView) contentView
					.findViewById(R.id.order_list_item_state_tv);
			viewHolder.order_address_tv = (TextView) contentView
					.findViewById(R.id.order_list_item_address_tv);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}

		// Every OrderDetailBean must have a non-null orderVO, or this throws.
		viewHolder.order_id_tv.setText(String
				.valueOf(orderList.get(position).orderVO.orderId));
		String order_address = null;
		String order_time = null;
		String order_state = null;

		// The address is shown only when addressVO and its address are both present.
		if (orderList.get(position).addressVO != null
				&& !orderList.get(position).addressVO.equals("")
				&& orderList.get(position).addressVO.address != null) {
			order_address = orderList.get(position).addressVO.address;
		}
		if (orderList.get(position).orderVO.createDate != null) {
			order_time = orderList.get(position).orderVO.createDate;
		}
		if (orderList.get(position).orderVO.state != null) {
			order_state = orderList.get(position).orderVO.state;
		}
		// Passing null clears the text, so a recycled row does not keep the previous order's
		// values.
		viewHolder.order_address_tv.setText(order_address);
		viewHolder.order_time_tv.setText(order_time);
		// state must be a numeric string. If it is null or not a number, parseInt throws
		// NumberFormatException.
		viewHolder.order_state_tv.setText(OrderStateUtil
				.orderState(Integer.parseInt(order_state)));

		return contentView;
	}

	class ViewHolder {
		TextView order_time_tv;
		TextView order_state_tv;
		TextView order_id_tv;
		TextView order_address_tv;
	}
}
