package com.calbebex.exi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbebex.exi.bean.Info;
import com.lanrolor.yijia.R;

import java.util.List;

/**
 * 一级服务类目横向标签：类目名，选中的一项蓝字并带下划线
 */
@SuppressLint("InflateParams")
public class PriceListGridviewAdapter extends BaseAdapter {

	Context context;
	List<Info.ItemPriceVO> categoryList;
	/**
	 * 选中的位置，-1时都不选中
	 */
	public int selectedId = -1;

	public PriceListGridviewAdapter(Context context, List<Info.ItemPriceVO> categoryList) {
		this.context = context;
		this.categoryList = categoryList;
	}

	@Override
	public int getCount() {
		return categoryList != null ? categoryList.size() : 0;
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
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(R.layout.price_list_gridview_item, null);
			viewHolder.name_tv = (TextView) converView.findViewById(R.id.price_gridview_name_tv);
			viewHolder.line_view = converView.findViewById(R.id.price_gridview_line_view);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		viewHolder.name_tv.setText(categoryList.get(position).name);
		if (selectedId == position) {
			viewHolder.name_tv.setTextColor(Color.rgb(93, 180, 255));
			viewHolder.line_view.setVisibility(View.VISIBLE);
		} else {
			viewHolder.name_tv.setTextColor(Color.rgb(51, 51, 51));
			viewHolder.line_view.setVisibility(View.INVISIBLE);
		}
		return converView;
	}

	class ViewHolder {
		TextView name_tv;
		View line_view;
	}
}
