/*
 * Shows trade methods as grid cells, splitting a name that holds 送 into a main amount and a second
 * line, and highlighting the cell whose position equals selectid. Cells are reused through a
 * holder kept in each view's tag, so every bind resets text size, visibility, background and
 * color.
 */
package com.calbebex.exi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.bean.TradeMethodListBean;
import com.lanrolor.yijia.R;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class TradeMethodAdapter extends BaseAdapter {

	private List<TradeMethodListBean.TradeMethod> methodlist;
	private Context context;
	/**
	 * Position of the highlighted cell; -1 matches no position, so no cell is highlighted. A new
	 * value shows only on views bound after the change.
	 */
	public int selectid = -1;
	public TradeMethodAdapter(Context context,List<TradeMethodListBean.TradeMethod> methodlist){
		this.context = context;
		this.methodlist = methodlist;
	}
	@Override
	public int getCount() {
		return methodlist.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if(convertView == null){
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.trade_method_grid_item_layout, null);
			viewholder.checkbox = (TextView) convertView.findViewById(R.id.trade_method_item_cb);
			viewholder.checkbox1 = (TextView) convertView.findViewById(R.id.trade_method_item_cb1);
			viewholder.select_img = (ImageView) convertView.findViewById(R.id.trade_method_select_img);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag();
		}
		String showName = methodlist.get(position).showName;
		if (showName
				.contains("送")) {
			// For showName A100送20, parts are A100 and 20; substring(1) drops the first character,
			// so the cells read 100元 and 送20元. The name needs text on both sides of 送.
			String[] parts = showName.split("送");
			// A recycled view may come from a name without 送, so the layout's size and the second
			// view are restored.
			viewholder.checkbox.setTextSize(16);
			viewholder.checkbox.setText(parts[0].substring(1)+"元");
			viewholder.checkbox1.setText("送"+parts[1]+"元");
			viewholder.checkbox1.setVisibility(View.VISIBLE);

		} else {
			viewholder.checkbox.setTextSize(13);
			viewholder.checkbox.setText(showName);
			viewholder.checkbox1.setVisibility(View.GONE);
		}

		// Both branches set background and color, since a reused cell may still show the other
		// state.
		if (selectid == position) {
			viewholder.checkbox.setBackgroundResource(R.drawable.trade_top2);
			viewholder.checkbox.setTextColor(Color.WHITE);
		} else {
			viewholder.checkbox.setBackgroundResource(R.drawable.trade_top1);
			viewholder.checkbox.setTextColor(Color.rgb(0, 120, 255));
		}
		return convertView;
	}




	class ViewHolder {
		TextView checkbox,checkbox1;
		ImageView select_img;
	}
}
