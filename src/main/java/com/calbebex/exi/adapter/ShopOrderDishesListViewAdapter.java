package com.calbebex.exi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbebex.exi.bean.PriceBean;
import com.lanrolor.yijia.R;

import java.util.List;

/**
 * 选择衣物左侧的二级类目列表，选中的一项灰底
 */
@SuppressLint("InflateParams")
public class ShopOrderDishesListViewAdapter extends BaseAdapter {

	List<PriceBean> shopMenuList;
	Context context;
	private int selected = 0;

	public ShopOrderDishesListViewAdapter(List<PriceBean> shopMenuList, Context context) {
		this.shopMenuList = shopMenuList;
		this.context = context;
	}

	/**
	 * 记下选中的位置，之后重建的条目按它设置背景
	 */
	public void setSelected(int position) {
		selected = position;
	}

	@Override
	public int getCount() {
		return shopMenuList != null ? shopMenuList.size() : 0;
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
			converView = LayoutInflater.from(context).inflate(R.layout.shop_order_dishes_list_item, null);
			viewHolder.name_tv = (TextView) converView.findViewById(R.id.dishes_category_name_tv);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		viewHolder.name_tv.setText(shopMenuList.get(position).name);
		if (selected == position) {
			converView.setBackgroundResource(R.color.b_grey);
		} else {
			converView.setBackgroundResource(R.drawable.selector_choose_eara_ite);
		}
		return converView;
	}

	class ViewHolder {
		TextView name_tv;
	}
}
