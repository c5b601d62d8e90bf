/*
 * Lists orders with their id, creation time, address and state, and adds three action buttons per
 * row when built with an OrderListItemListener. Rows are inflated once and reused through a
 * ViewHolder kept as the view's tag. On each bind the text fields are refilled. In listener mode,
 * the button labels and visibility are then reset from the order state before the buttons and row
 * layout are passed to the listener, which attaches the click handling.
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.exi.bean.OrderDetailBean;
import com.calbebex.exi.listener.OrderListItemListener;
import com.calbebex.exi.utils.OrderStateUtil;
import com.lanrolor.yijia.R;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	Context context;
	List<OrderDetailBean> orderList;
	OrderListItemListener orderListItemListener;

	public OrderListAdapter(Context context, List<OrderDetailBean> orderList) {
		super();
		this.context = context;
		this.orderList = orderList;
	}

	/**
	 * Rows also get the cancel-or-reorder, rate and complain buttons, handed to the listener on
	 * every bind.
	 */
	public OrderListAdapter(Context context, List<OrderDetailBean> orderList, OrderListItemListener orderListItemListener) {
		this(context, orderList);
		this.orderListItemListener = orderListItemListener;
	}

	@Override
	public int getCount() {
		// orderList must be non-null, since unlike the cloth adapter there is no null check here.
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
			viewHolder.order_list_tv = (TextView) contentView.findViewById(R.id.order_list_tv);
			viewHolder.order_list_tv1 = (TextView) contentView.findViewById(R.id.order_list_tv1);
			viewHolder.order_list_tv2 = (TextView) contentView.findViewById(R.id.order_list_tv2);
			viewHolder.order_list_item_ll = (LinearLayout) contentView.findViewById(R.id.order_list_item_ll);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}

		// Each OrderDetailBean needs a non-null orderVO, because the id, date and state are all
		// read from it.
		viewHolder.order_id_tv.setText(String
				.valueOf(orderList.get(position).orderVO.orderId));
		String order_address = null;
		String order_time = null;
		String order_state = null;

		// A missing part leaves its local variable null, and setText(null) on a TextView shows
		// empty text. So a recycled row does not keep the previous order's address, time or state.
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
		viewHolder.order_address_tv.setText(order_address);
		viewHolder.order_time_tv.setText(order_time);
		// A null state shows no state text. Otherwise state must be a numeric string, or parseInt
		// throws NumberFormatException.
		viewHolder.order_state_tv.setText(order_state != null ? OrderStateUtil
				.orderState(Integer.parseInt(order_state)) : null);
		// Without a listener the buttons' visibility and labels are never touched, so they keep
		// whatever the layout gives them.
		if (orderListItemListener != null) {
			// Only a placed order (1, 3, 4) can be cancelled, only a delivered one (10) rated.
			boolean cancelable = "1".equals(order_state) || "3".equals(order_state) || "4".equals(order_state);
			// For example, state "4" shows the cancel label with the rating button hidden, and
			// state "10" shows the reorder label with the rating button shown. A null state falls
			// to the reorder label.
			viewHolder.order_list_tv.setText(cancelable ? "取消订单" : "再次下单");
			viewHolder.order_list_tv1.setVisibility("10".equals(order_state) ? View.VISIBLE : View.GONE);
			// Reset on each bind because rows are recycled, so a row reused from another order
			// starts from the same visible state.
			viewHolder.order_list_tv.setVisibility(View.VISIBLE);
			viewHolder.order_list_tv2.setVisibility(View.VISIBLE);
			orderListItemListener.orderListItemClick(viewHolder.order_list_tv, viewHolder.order_list_tv1,
					viewHolder.order_list_tv2, position, viewHolder.order_list_item_ll);
		}

		return contentView;
	}

	class ViewHolder {
		TextView order_time_tv;
		TextView order_state_tv;
		TextView order_id_tv;
		TextView order_address_tv;
		TextView order_list_tv, order_list_tv1, order_list_tv2;
		LinearLayout order_list_item_ll;
	}
}
