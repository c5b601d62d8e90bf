/*
 * Binds a list of coupons to list-view rows, one row per CouponVO. getView reuses a recycled row
 * through the ViewHolder kept in its tag. It picks a background from the kind given at
 * construction, then fills in the amount, the item and shop names, the coupon name and the
 * validity period from the coupon at that position.
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbebex.exi.bean.CouponVO;
import com.lanrolor.yijia.R;

import java.util.List;

public class DiscountTicketAdapter extends BaseAdapter {

	private Context context;
	private List<CouponVO> couponVOList;
	/**
	 * Selects the row background: 2 and 3 pick their own drawables, and any other value keeps the
	 * layout's default.
	 */
	private int kind;

	public DiscountTicketAdapter(Context context,
                                 List<CouponVO> couponVOList, int kind) {
		super();
		this.context = context;
		this.couponVOList = couponVOList;
		this.kind = kind;
	}

	@Override
	public int getCount() {
		return couponVOList != null ? couponVOList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself rather than the coupon, so callers look the coupon up in their
		// own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		final ViewHolder holder;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(
					R.layout.discount_ticket_item_activity, null);

			holder.discount_ticket_money_tv = (TextView) contentView
					.findViewById(R.id.discount_ticket_money_tv);

			holder.discount_ticket_kind_tv = (TextView) contentView
					.findViewById(R.id.discount_ticket_kind_tv);

			holder.discount_ticket_content_tv = (TextView) contentView
					.findViewById(R.id.discount_ticket_content_tv);

			holder.discount_ticket_data_tv = (TextView) contentView
					.findViewById(R.id.discount_ticket_data_tv);

			holder.discount_ticket_ll = (LinearLayout) contentView
					.findViewById(R.id.discount_ticket_ll);
			// The holder is stored on the row so that later binds of the recycled view skip the
			// findViewById lookups.
			contentView.setTag(holder);

		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		// Because kind is fixed for the adapter's lifetime, every row gets the same background and
		// a recycled row never carries a different one.
		if (kind == 2) {
			holder.discount_ticket_ll
					.setBackgroundResource(R.drawable.discount_ticket_item_bg2);
		}
		if (kind == 3) {
			holder.discount_ticket_ll
					.setBackgroundResource(R.drawable.discount_ticket_item_bg3);
		}

        String[] areaList=couponVOList.get(position).areaList;
        String[] itemList=couponVOList.get(position).itemList;
        String[] shopList=couponVOList.get(position).shopList;
        StringBuffer areaListBuffer=new StringBuffer();
        StringBuffer itemListBuffer=new StringBuffer();
        StringBuffer shopListBuffer=new StringBuffer();
        // Each array's entries are joined with no separator, so {"A", "B"} becomes "AB"; a null
        // array leaves its buffer empty.
        if(areaList!=null&&!"".equals(areaList)) {
            for (int i = 0; i < areaList.length; i++) {
                areaListBuffer.append(areaList[i]);
            }
        }
        if(itemList!=null&&!"".equals(itemList)) {
            for (int i = 0; i < itemList.length; i++) {
                itemListBuffer.append(itemList[i]);
            }
        }
        if(shopList!=null&&!"".equals(shopList)) {
            for (int i = 0; i < shopList.length; i++) {
                shopListBuffer.append(shopList[i]);
            }
        }

		holder.discount_ticket_money_tv.setText(String.valueOf(couponVOList.get(position).money));
		// Items and shops are shown as one string; for example, items {"Wash"} and a null shop
		// list give "Wash/".
		holder.discount_ticket_kind_tv.setText(itemListBuffer+"/" + shopListBuffer);
		holder.discount_ticket_content_tv.setText(couponVOList
				.get(position).name);
		// Start and end time are joined with a hyphen, and a null field appears as the text "null"
		// through string concatenation.
		holder.discount_ticket_data_tv.setText(couponVOList
				.get(position).startTime+"-"+couponVOList
				.get(position).endTime);

		return contentView;
	}

	class ViewHolder {
		TextView discount_ticket_money_tv;
		TextView discount_ticket_kind_tv;
		TextView discount_ticket_content_tv;
		TextView discount_ticket_data_tv;
		LinearLayout discount_ticket_ll;

	}

}
