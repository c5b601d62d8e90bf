/*
 * Shows the clothing items of an order, one row per item, with its name and quantity, its state,
 * its wash method and an image loaded by URL. Rows are inflated once and reused through the
 * ViewHolder stored as the view's tag. Each bind rewrites every field, so recycled rows show no
 * data from the previous item.
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.bean.OrderClothBean;
import com.calbebex.exi.utils.OrderStateUtil;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.image.ImageDisplay;
import com.lanrolor.yijia.R;

import java.util.List;

public class ClothListAdapter extends BaseAdapter {

	private Context context;

	private List<OrderClothBean> cloth_list;

	public ClothListAdapter(Context context, List<OrderClothBean> cloth_list) {
		super();
		this.context = context;
		this.cloth_list = cloth_list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return cloth_list == null ? 0 : cloth_list.size();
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
	public View getView(int position, View viewcontent, ViewGroup arg2) {
		ViewHolder viewholder;
		if (viewcontent == null) {
			viewholder = new ViewHolder();
			viewcontent = LayoutInflater.from(context).inflate(
					R.layout.cloth_list_item_layout, null);
			viewholder.cloth_name_tv = (TextView) viewcontent
					.findViewById(R.id.cloth_name_tv);
			viewholder.cloth_state_tv = (TextView) viewcontent
					.findViewById(R.id.cloth_state_tv);
			viewholder.wash_method_tv = (TextView) viewcontent
					.findViewById(R.id.wash_method_tv);
			viewholder.cloth_iv = (ImageView) viewcontent
					.findViewById(R.id.cloth_iv);
			viewcontent.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) viewcontent.getTag();
		}

		// An empty name or the literal text "null" shows a single space. Otherwise the name is
		// followed by the quantity and 件; for example, itemName "Shirt" with quantity 2 shows
		// "Shirt 2件".
		viewholder.cloth_name_tv
				.setText(TextUtils.isEmpty(cloth_list.get(position).itemName)
						|| "null".equals(cloth_list.get(position).itemName) ? " "
						: "" + cloth_list.get(position).itemName + " "
								+ cloth_list.get(position).quantity + "件");
		// Once the state passes the empty and "null" checks it must be numeric text, or parseInt
		// throws NumberFormatException. The number is turned into display text by
		// OrderStateUtil.clothState.
		viewholder.cloth_state_tv
				.setText(TextUtils.isEmpty(cloth_list.get(position).state) || "null".equals(cloth_list.get(position).state) ? " "
						: OrderStateUtil.clothState(Integer.parseInt(cloth_list.get(position).state)));
		viewholder.wash_method_tv
				.setText(TextUtils.isEmpty(cloth_list.get(position).washMethod) || "null".equals(cloth_list.get(position).washMethod) ? " "
						: cloth_list.get(position).washMethod);
		// Fetched through ImageDisplay with the application's image cache directory and the number
		// 500. It is set on every bind so a recycled row gets this item's bitmap.
		Bitmap bitMapByUrl = ImageDisplay.getBitMapByUrl(
				cloth_list.get(position).iconUrl,
				ProjectApplication.DIR_CACHE_IMG, 500);
		viewholder.cloth_iv.setImageBitmap(bitMapByUrl);
		return viewcontent;
	}

	class ViewHolder {
		TextView cloth_name_tv;
		TextView cloth_state_tv;
		TextView wash_method_tv;
		ImageView cloth_iv;
	}
}
