package com.calbebex.exi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbebex.exi.bean.ShopVO;
import com.lanrolor.yijia.R;

import java.util.List;

/**
 * 当前城市的门店列表，每行一个门店名
 */
@SuppressLint("InflateParams")
public class CityListAdapter extends BaseAdapter {

	Context context;
	List<ShopVO> shopVOList;

	public CityListAdapter(Context context, List<ShopVO> shopVOList) {
		this.context = context;
		this.shopVOList = shopVOList;
	}

	@Override
	public int getCount() {
		return shopVOList != null ? shopVOList.size() : 0;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.city_list_shop_item, null);
		}
		((TextView) convertView.findViewById(R.id.city_list_shop_name_tv)).setText(shopVOList.get(position).name);
		return convertView;
	}
}
