/*
 * Lists shop names from the given ShopVO list and highlights the row whose position equals
 * selectId with the same blue used by the city adapter. All other rows get the title text colour.
 * Rows are recycled through a ViewHolder, so each bind sets the colour in both branches, which
 * overwrites whatever a reused row showed before. The caller moves the highlight by changing
 * selectId and refreshing.
 */
package com.calbebex.exi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbebex.exi.bean.ShopVO;
import com.lanrolor.yijia.R;

import java.util.List;

@SuppressLint("InflateParams")
public class ServeRangeShopAdapter extends BaseAdapter {

	Context context;

	/**
	 * -1 highlights no row, since positions start at 0.
	 */
	public int selectId = -1;

	private List<ShopVO> shopVOList;

	public ServeRangeShopAdapter(Context context, List<ShopVO> shopVOList) {
		super();
		this.context = context;
		this.shopVOList = shopVOList;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		if (shopVOList != null) {
			return shopVOList.size();
		} else {
			return 0;
		}

	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the ShopVO.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {

		TextView name;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (contentView == null) {
			viewHolder = new ViewHolder();
			contentView = LayoutInflater.from(context).inflate(R.layout.city_list_item_layout_new, null);

			viewHolder.name = (TextView) contentView.findViewById(R.id.name);

			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}

		Log.e("====gggggggggg===", "=======" + selectId);

		// Both branches set a colour, so a recycled row that was highlighted is reset when it is
		// bound to another position.
		if (selectId == position) {
			viewHolder.name.setTextColor(Color.rgb(93, 180, 255));
		} else {
			viewHolder.name.setTextColor(context.getResources().getColor(R.color.three_text_title_color));
		}

		viewHolder.name.setText(shopVOList.get(position).name);

		return contentView;
	}

}
