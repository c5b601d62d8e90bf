/*
 * Binds coupons to selectable rows, each showing the coupon name, its end time and its amount
 * beside a checkbox. After filling a row, getView hands the amount view, the checkbox and the
 * position to the DiscountTicketListener given at construction, which wires up selection. The
 * adapter itself keeps no selection state.
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calbebex.exi.bean.CouponVO;
import com.calbebex.exi.listener.DiscountTicketListener;
import com.lanrolor.yijia.R;

import java.util.List;

public class DiscountTicketItemAdapter extends BaseAdapter {

	private Context context;
	private List<CouponVO> couponVOList;
	/**
	 * Must be non-null, since getView calls it on every bind.
	 */
	DiscountTicketListener discountTicketListener;

	public DiscountTicketItemAdapter(Context context,
			List<CouponVO> couponVOList,
			DiscountTicketListener discountTicketListener) {
		super();
		this.context = context;
		this.couponVOList = couponVOList;
		this.discountTicketListener = discountTicketListener;
	}

	@Override
	public int getCount() {
		return couponVOList != null ? couponVOList.size() : 0;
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
	public View getView(int position, View viewcontent, ViewGroup parent) {
		
		final ViewHolder Holder;
		if (viewcontent == null) {
			Holder = new ViewHolder();
			viewcontent = LayoutInflater.from(context).inflate(
					R.layout.discount_ticket_item_layout, null);
			Holder.service_type_name = (TextView) viewcontent.findViewById(R.id.service_type_name);
			Holder.discount_ticket_time=(TextView)viewcontent.findViewById(R.id.discount_ticket_time);
			Holder.discount_ticket_money=(TextView)viewcontent.findViewById(R.id.discount_ticket_money);
			Holder.discount_ticket_cb=(CheckBox)viewcontent.findViewById(R.id.discount_ticket_cb);
			viewcontent.setTag(Holder);
		} else {
			Holder = (ViewHolder) viewcontent.getTag();
		}
		
	
	
		// Falls back to "no name" when the name is null or empty, and also when it is the literal
		// text "null".
		Holder.service_type_name.setText(!TextUtils.isEmpty(couponVOList.get(position).name)
				&&!"null".equals(couponVOList.get(position).name)?couponVOList.get(position).name:"no name");
		// Uses the same fallback as the name, with "no time"; a usable end time is shown after a
		// fixed label.
		Holder.discount_ticket_time.setText(!TextUtils.isEmpty(couponVOList.get(position).endTime)
				 &&!"null".equals(couponVOList.get(position).endTime)?"截止"+couponVOList.get(position).endTime
				:"no time");
		
		// Appending to "" turns the numeric amount into text.
		Holder.discount_ticket_money.setText(couponVOList.get(position).money+"");
		
		
		
		// This call runs on every bind, including when a recycled row is bound to a new position.
		// The checkbox passed in may still show the state left by the previous position until the
		// listener sets it.
		discountTicketListener.onSelectDiscountTicket(Holder.discount_ticket_money,Holder.discount_ticket_cb, position);
		
		return viewcontent;
	}
	

	
	class ViewHolder {
		TextView service_type_name;
		TextView discount_ticket_time;
		TextView discount_ticket_money;
		CheckBox discount_ticket_cb;
	}


}
