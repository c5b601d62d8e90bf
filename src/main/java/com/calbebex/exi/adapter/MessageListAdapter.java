/*
 * Serves two row kinds, chosen by whether messageTypeVOList is set, which only the four-argument
 * constructor does. With the list, each row shows a message type's name, unread count and latest
 * text, an icon and a visible delete button, and the listener receives the row's scroll view,
 * delete button and content panel on every bind. Without the list, the adapter reports ten rows of
 * message_list_item_layout and binds no text into them.
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.bean.MessageType;
import com.calbebex.exi.bean.OrderDetailBean;
import com.calbebex.exi.listener.MessageListDeleteListener;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.image.ImageDisplay;
import com.lanrolor.yijia.R;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	Context context;
	List<OrderDetailBean> orderList;
	MessageListDeleteListener listClickListener;
	List<MessageType.MessageTypeVO> messageTypeVOList;
	int screenWidth;

	public MessageListAdapter(Context context) {
		super();
		this.context = context;
	}

	public MessageListAdapter(Context context, List<OrderDetailBean> orderList) {
		super();
		this.context = context;
		this.orderList = orderList;
	}

	/**
	 * One swipe row per message type: name, unread count and latest text, with a delete button.
	 */
	public MessageListAdapter(Context context, MessageListDeleteListener listClickListener,
			List<MessageType.MessageTypeVO> messageTypeVOList, int screenWidth) {
		this(context);
		this.listClickListener = listClickListener;
		this.messageTypeVOList = messageTypeVOList;
		this.screenWidth = screenWidth;
	}

	@Override
	public int getCount() {
		if (messageTypeVOList != null) {
			return messageTypeVOList.size();
		}
		// Fixed count used when no type list was given.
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
		// In this branch views are looked up by id on each bind instead of through a ViewHolder,
		// and the view's tag is never set.
		if (messageTypeVOList != null) {
			if (contentView == null) {
				contentView = LayoutInflater.from(context).inflate(R.layout.message_list_item, null);
				// The content panel takes the screen width the caller passed in, set once at
				// inflation.
				contentView.findViewById(R.id.address_rl).getLayoutParams().width = screenWidth;
				contentView.findViewById(R.id.address_item_delete_but).setVisibility(View.VISIBLE);
			}
			MessageType.MessageTypeVO type = messageTypeVOList.get(position);
			// Empty when tipNum is null or not positive; tipNum 3 gives "（3条未读）" after the name.
			// The null check comes first so the unboxing in the comparison cannot throw.
			String tip = type.tipNum != null && type.tipNum > 0 ? "（" + type.tipNum + "条未读）" : "";
			((TextView) contentView.findViewById(R.id.address_item_tv)).setText(type.name + tip + "\n"
					+ (type.content == null ? "" : type.content));
			// The icon is loaded from iconUrl, with the image cache directory and message_sign_img
			// passed as the drawable argument.
			ImageDisplay.display((ImageView) contentView.findViewById(R.id.address_select_img), type.iconUrl,
					ProjectApplication.DIR_CACHE_IMG, R.drawable.message_sign_img);
			listClickListener.messageItemClick((HorizontalScrollView) contentView.findViewById(R.id.address_horizon_sv),
					(Button) contentView.findViewById(R.id.address_item_delete_but), position,
					(RelativeLayout) contentView.findViewById(R.id.address_rl));
			return contentView;
		}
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

		// The holder's views are found but never filled, so this branch returns the row as it was
		// inflated.
		return contentView;
	}

	class ViewHolder {
		TextView title_tv;
		TextView time_tv;
	}
}
