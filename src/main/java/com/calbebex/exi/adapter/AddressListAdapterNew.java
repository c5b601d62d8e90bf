/*
 * Binds Address records to swipeable rows for browsing rather than selecting: the checkbox is
 * hidden, the left marker is shown, and a default image marks the record whose isDefault is "1".
 * Each row is inflated once and its views are cached in the inner ViewHolder, kept as the view's
 * tag. Each bind refills the name, phone and joined address, then passes the row's views, position
 * and content panel to the listener, which owns all click handling.
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.bean.Address;
import com.calbebex.exi.listener.AddressListDeleteListener;
import com.lanrolor.yijia.R;

import java.util.List;

public class AddressListAdapterNew extends BaseAdapter {

	Context context;

	public int selectid = -1;

	List<Address> addresslist;
	AddressListDeleteListener listClickListener;
	int screenWidth;

	public AddressListAdapterNew(Context context, List<Address> addresslist,
			AddressListDeleteListener listClickListener, int screenWidth) {
		super();
		this.context = context;
		this.addresslist = addresslist;
		this.listClickListener = listClickListener;
		this.screenWidth = screenWidth;
	}

	@Override
	public int getCount() {
		return addresslist.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds only the isDefault value of the row most recently bound; each getView call overwrites
	 * it and reads it only within that call.
	 */
	private String default_address;

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(
					R.layout.address_list_item, null);
			viewHolder.address_sv = (HorizontalScrollView) converView
					.findViewById(R.id.address_horizon_sv);
			viewHolder.address_rl = (RelativeLayout) converView
					.findViewById(R.id.address_rl);
			viewHolder.username_tv = (TextView) converView
					.findViewById(R.id.address_username_tv);
			viewHolder.phone_tv = (TextView) converView
					.findViewById(R.id.address_phone_tv);
			viewHolder.address_tv = (TextView) converView
					.findViewById(R.id.address_item_tv);
			viewHolder.delete_but = (Button) converView
					.findViewById(R.id.address_item_delete_but);
			viewHolder.edit_but = (Button) converView
					.findViewById(R.id.address_item_edit_but);
			viewHolder.default_img = (ImageView) converView
					.findViewById(R.id.address_select_img);
			viewHolder.left_sing = (ImageView) converView
					.findViewById(R.id.left_sing);
			viewHolder.select_cb = (CheckBox) converView
					.findViewById(R.id.order_pay_select_cb);
			// Visibility is set only at inflation and nothing in getView changes it later, so
			// recycled rows keep the hidden checkbox and the visible marker.
			viewHolder.select_cb.setVisibility(View.GONE);
			viewHolder.left_sing.setVisibility(View.VISIBLE);
			viewHolder.delete_but.setTag(position);
			ViewGroup.LayoutParams lp = viewHolder.address_rl.getLayoutParams();
			lp.width = screenWidth;
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}

		String province = addresslist.get(position).province;
		String city = addresslist.get(position).city;
		String district = addresslist.get(position).district;
		String address = addresslist.get(position).address;
		viewHolder.username_tv.setText(addresslist.get(position).name);
		viewHolder.phone_tv.setText(addresslist.get(position).mdn);
		// A null part concatenates as "null", which the replace below removes from the shown text.
		String addressdetail = province + city + district + address;
		viewHolder.address_tv.setText(addressdetail.replace("null", ""));

		// Unlike the selecting adapter, this listener also receives the content panel, and the
		// buttons come before the checkbox in the argument list.
		listClickListener.addressItemClick(viewHolder.address_sv,
				viewHolder.delete_but, viewHolder.edit_but,
				viewHolder.select_cb, viewHolder.left_sing, position, viewHolder.address_rl);

		default_address = addresslist.get(position).isDefault;
		// default_id ends up equal to position exactly when isDefault is "1". For isDefault "1" at
		// position 2, default_id becomes 2 and the image shows. For "0" or null it stays -1, which
		// never equals a valid position.
		int default_id = -1;
		if ("1".equals(default_address)) {
			default_id = position;
		}
		// Both branches are needed because rows are recycled: a row that showed the image for a
		// default address must hide it when rebound to another address.
		if (default_id == position) {
			viewHolder.default_img.setVisibility(View.VISIBLE);
		} else {
			viewHolder.default_img.setVisibility(View.GONE);
		}

		return converView;
	}

	class ViewHolder {
		HorizontalScrollView address_sv;
		TextView username_tv;
		TextView phone_tv;
		TextView address_tv;
		Button delete_but;
		Button edit_but;
		RelativeLayout address_rl;
		ImageView default_img;
		CheckBox select_cb;
		ImageView left_sing;

	}

}
