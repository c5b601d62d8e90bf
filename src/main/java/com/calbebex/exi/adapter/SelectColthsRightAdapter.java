/*
 * Binds each PriceBean to a row that shows its name, a "¥price/unit" label and its image, using
 * the same row layout as the dialog adapter but without a running total. The adapter changes no
 * quantities itself. On every bind it passes the row's add, less and count views, with the
 * position, to the SelectColthsListener, which handles them.
 */
package com.calbebex.exi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.bean.PriceBean;
import com.calbebex.exi.listener.SelectColthsListener;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.image.ImageDisplay;
import com.lanrolor.yijia.R;

import java.util.List;

@SuppressLint("InflateParams")
public class SelectColthsRightAdapter extends BaseAdapter {

	List<PriceBean> childItemPriceList;

	Context context;

	SelectColthsListener listClickListener;

	public int selectid = -1;

	public SelectColthsRightAdapter(Context context, List<PriceBean> childItemPriceList,
			SelectColthsListener listClickListener) {
		super();
		this.childItemPriceList = childItemPriceList;
		this.context = context;
		this.listClickListener = listClickListener;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView never runs against a null list.
		return childItemPriceList != null ? childItemPriceList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns the position, not the bean; callers look the bean up in their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	class ViewHolder {

		TextView price_name_tv;// 衣物名称

		TextView price_tv;// 衣物价格

		ImageView price_iv;// 衣物图片

		TextView child_cloth_add_tv;// 增加数量

		TextView child_cloth_less_tv;// 减少数量

		TextView child_cloth_count_tv;// 统计数量

	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (converView == null) {
			viewHolder = new ViewHolder();
			// Inflated without a parent, which is why InflateParams is suppressed on the class.
			converView = LayoutInflater.from(context).inflate(R.layout.select_colths_right_activity, null);

			viewHolder.price_name_tv = (TextView) converView.findViewById(R.id.price_name_tv);

			viewHolder.price_tv = (TextView) converView.findViewById(R.id.price_tv);

			viewHolder.price_iv = (ImageView) converView.findViewById(R.id.price_iv);

			viewHolder.child_cloth_add_tv = (TextView)																		converView.findViewById(R.id.child_cloth_add_tv);

			viewHolder.child_cloth_less_tv = (TextView)																		converView.findViewById(R.id.child_cloth_less_tv);

			viewHolder.child_cloth_count_tv = (TextView)																	converView.findViewById(R.id.child_cloth_count_tv);

			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}

		viewHolder.price_name_tv.setText(childItemPriceList.get(position).name);
		// Builds the price label from startPrice and unit, for example startPrice 15 with unit
		// "kg" gives "¥15/kg".
		viewHolder.price_tv
				.setText("¥" + childItemPriceList.get(position).startPrice + "/"
						+ childItemPriceList.get(position).unit);
		// 图片
		ImageDisplay.display(viewHolder.price_iv, childItemPriceList.get(position).iconUrl,
				ProjectApplication.DIR_CACHE_IMG, R.drawable.pric_cloth);

		// The count view's text is not set here; it goes to the listener together with the add and
		// less views so the listener can fill and update it.
		listClickListener.colthsItemClick(viewHolder.child_cloth_add_tv, viewHolder.child_cloth_less_tv,
				viewHolder.child_cloth_count_tv, position);
		return converView;
	}

}
