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
 * 下单时选择服务类目的网格，选中的一项高亮
 */
@SuppressLint("InflateParams")
public class TakeOrderDateAdapter extends BaseAdapter {

	Context context;
	List<Info.ItemPriceVO> categoryList;
	/**
	 * 选中的位置，-1时都不选中
	 */
	public int selectid = -1;

	public TakeOrderDateAdapter(Context context, List<Info.ItemPriceVO> categoryList) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView name_tv;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.take_order_date_item, null);
		}
		name_tv = (TextView) convertView.findViewById(R.id.take_order_kind_tv);
		name_tv.setText(categoryList.get(position).name);
		if (selectid == position) {
			name_tv.setBackgroundResource(R.drawable.login_codbt2);
			name_tv.setTextColor(Color.WHITE);
		} else {
			name_tv.setBackgroundResource(R.drawable.shape_time_btn);
			name_tv.setTextColor(Color.BLACK);
		}
		return convertView;
	}
}
