/*
 * Shows a fixed five rows, each with the same activity text in the message_list_item layout. Rows
 * are inflated once and their views cached in the inner ViewHolder kept as the view's tag. The
 * icon is hidden at inflation and no listener is attached.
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

import com.lanrolor.yijia.R;

public class MessageListAdapterNew extends BaseAdapter {

	Context context;

	@Override
	public int getCount() {
		// Constant row count that does not depend on any data.
		return 5;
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
	public View getView(final int position, View converView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.message_list_item, null);
			viewHolder.address_sv = (HorizontalScrollView) converView
					.findViewById(R.id.address_horizon_sv);
			viewHolder.address_rl = (RelativeLayout) converView
					.findViewById(R.id.address_rl);
			viewHolder.address_tv = (TextView) converView
					.findViewById(R.id.address_item_tv);
			viewHolder.delete_but = (Button) converView
					.findViewById(R.id.address_item_delete_but);
			viewHolder.edit_but = (Button) converView
					.findViewById(R.id.address_item_edit_but);
			viewHolder.select_img = (ImageView) converView
					.findViewById(R.id.address_select_img);
			// Hidden only when the row is inflated; recycled rows stay hidden because nothing
			// shows the icon again.
			viewHolder.select_img.setVisibility(View.GONE);
			viewHolder.delete_but.setTag(position);
			viewHolder.address_rl.getLayoutParams();
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}

		// Every position gets this same text, since position is not used for the content.
		viewHolder.address_tv.setText("邻里一家举办慈善捐衣活动");

		return converView;
	}

	class ViewHolder {
		HorizontalScrollView address_sv;
		TextView address_tv;
		Button delete_but;
		Button edit_but;
		RelativeLayout address_rl;
		ImageView select_img;

	}

}
