package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbebex.exi.bean.OrderDetailBean;
import com.lanrolor.yijia.R;

import java.util.List;

/**
 * Message list whose rows show only the layout's own content.
 */
public class MessageListAdapter extends BaseAdapter {
	Context context;
	List<OrderDetailBean> orderList;

	public MessageListAdapter(Context context) {
		super();
		this.context = context;
	}

	public MessageListAdapter(Context context, List<OrderDetailBean> orderList) {
		super();
		this.context = context;
		this.orderList = orderList;
	}

	@Override
	public int getCount() {
		// Fixed at ten rows whatever orderList holds. orderList is never read, so the one-argument
		// constructor leaving it null is harmless here.
		return 10;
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
					R.layout.message_list_item_layout, null);
			viewHolder.title_tv = (TextView) contentView
					.findViewById(R.id.message_item_title_tv);
			viewHolder.time_tv = (TextView) contentView
					.findViewById(R.id.message_item_time_tv);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}

		// The title and time views are found but never filled.
		return contentView;
	}

	class ViewHolder {
		TextView title_tv;
		TextView time_tv;
	}
}
