/*
 * Binds a list of Address records to swipeable rows, each showing a name, a phone number, the
 * joined address text, a selection checkbox and delete and edit buttons. Each row is inflated once
 * and then reused through a ViewHolder stored as the view's tag. Every bind refills the text and
 * hands the row's views and position to the listener, which owns all click behaviour. The checkbox
 * state comes from cbSelectList when the caller has filled it, and otherwise from the record's
 * isDefault flag; selAll forces every row to be checked.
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
import com.calbebex.exi.bean.ViewHolder;
import com.calbebex.exi.listener.AddressListDeleteSelectListener;
import com.lanrolor.yijia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressListAdapter extends BaseAdapter{

	/**
	 * Static, so all instances share this field, and each constructor call replaces it with the
	 * context that call was given.
	 */
	static Context context;
	 public enum Type {Checked, UnCheck};
	public int selectid = -1;
	private static HashMap<Integer, Boolean> isSelected;
	List<Address> addresslist;
	public boolean selAll;
	int screenWidth;
	 /**
	  * Holds the per-position selection that the caller keeps. When non-empty it needs an entry
	  * for every position, because getView reads get(position) and a shorter list throws
	  * IndexOutOfBoundsException.
	  */
	 public List<Type> cbSelectList = new ArrayList<Type>();
	AddressListDeleteSelectListener listClickListener;
	public AddressListAdapter(Context context, List<Address> addresslist,
			AddressListDeleteSelectListener listClickListener ,int screenWidth) {
		super();
		AddressListAdapter.context = context;
		this.addresslist = addresslist;
		this.listClickListener = listClickListener;
		this.screenWidth = screenWidth;
	}

	/**
	 * Same as the other constructor but also sets selAll, so passing true makes every row render
	 * checked.
	 */
	public AddressListAdapter(Context context, List<Address> addresslist,
			boolean state, int screenWidth,
			AddressListDeleteSelectListener listClickListener) {
		super();
		AddressListAdapter.context = context;
		this.addresslist = addresslist;
		this.selAll = state;
		this.screenWidth = screenWidth;
		this.listClickListener = listClickListener;
	}

	@Override
	public int getCount() {
		return addresslist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the Address at that position.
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
			viewHolder.left_sing = (ImageView) converView
					.findViewById(R.id.left_sing);
			viewHolder.delete_but.setTag(position);
			ViewGroup.LayoutParams lp = viewHolder.address_rl.getLayoutParams();
			// The content panel inside the horizontal scroll view is given exactly screenWidth,
			// set on the inflated layout params before the row is first laid out.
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
		// Java string concatenation turns a null part into the text "null", and the replace strips
		// it: province "A", city null, district "B" and address "C" give "AnullBC", which shows as
		// "ABC".
		String addressdetail = province + city + district + address;
		viewHolder.address_tv.setText(addressdetail.replace("null", ""));

		// Looked up on every bind rather than cached at inflation. It must be assigned before the
		// listener call below, which receives it.
		viewHolder.select_cb = (CheckBox) converView
				.findViewById(R.id.order_pay_select_cb);

		// Called on every bind, recycled rows included, so the listener can attach handlers for
		// the current position to this row's views.
		listClickListener.addressItemClick(viewHolder.address_sv,
				viewHolder.select_cb, viewHolder.delete_but,
				viewHolder.edit_but, viewHolder.left_sing, position);

		// A saved selection in cbSelectList decides the row; without one the row is checked when
		// isDefault is "1". selAll checks every row.
		if(cbSelectList.size()>0){
			if (cbSelectList.get(position) == Type.Checked){
				 viewHolder.select_cb.setChecked(true);
			 }else if(cbSelectList.get(position) == Type.UnCheck){
				 viewHolder.select_cb.setChecked(false);	
			 }else{
				 viewHolder.select_cb.setChecked(false);	
			 }
		}else if ("1".equals(addresslist.get(position).isDefault)){
			viewHolder.select_cb.setChecked(true);
		}else{
			 viewHolder.select_cb.setChecked(false);	
		}
		// Applied last so that it overrides both the saved selection and the default flag.
		if (selAll) {
			viewHolder.select_cb.setChecked(true);
		}
		
		return converView;
	}

}
