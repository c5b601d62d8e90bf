/*
 * Backs a list of price categories. Each row shows one PriceBean name and is recycled through a
 * ViewHolder kept in its tag, and the row whose position equals selectedId is shaded grey.
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbebex.exi.bean.PriceBean;
import com.lanrolor.yijia.R;

import java.util.List;

public class PriceListLeftAdapter extends BaseAdapter {
	List<PriceBean> price;
	Context context;

	public PriceListLeftAdapter(Context context, List<PriceBean> price) {
		this.price = price;
		this.context = context;
	}

	@Override
	public int getCount() {
		return price != null ? price.size() : 0;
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
	 * A value of -1 matches no position, so no row is shaded at first. Setting this field doesn't
	 * redraw anything; rows pick it up the next time getView binds them.
	 */
	public int selectedId = -1;

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(R.layout.price_left_activity, null);
			viewHolder.price_list_tv = (TextView) converView.findViewById(R.id.price_list_tv);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		viewHolder.price_list_tv.setText(price.get(position).name);

		// Both branches set a background because a recycled row may still carry the grey from a
		// position that was selected before.
		if (selectedId == position) {
			viewHolder.price_list_tv.setBackgroundResource(R.color.b_grey);
		} else {
			viewHolder.price_list_tv.setBackgroundResource(R.color.white);
		}

		return converView;
	}

	class ViewHolder {
		TextView price_list_tv;
	}
}
