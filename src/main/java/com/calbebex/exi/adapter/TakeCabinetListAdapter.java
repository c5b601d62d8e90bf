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
 * 预约储物柜时已选的衣物：名称、件数和小计
 */
@SuppressLint("InflateParams")
public class TakeCabinetListAdapter extends BaseAdapter {

	Context context;
	List<PriceBean> selectedCloths;

	public TakeCabinetListAdapter(Context context, List<PriceBean> selectedCloths) {
		this.context = context;
		this.selectedCloths = selectedCloths;
	}

	@Override
	public int getCount() {
		return selectedCloths != null ? selectedCloths.size() : 0;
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
			converView = LayoutInflater.from(context).inflate(R.layout.take_cabinet_list_item, null);
			viewHolder.name_tv = (TextView) converView.findViewById(R.id.take_cabinet_item_name_tv);
			viewHolder.num_tv = (TextView) converView.findViewById(R.id.take_cabinet_item_num_tv);
			viewHolder.money_tv = (TextView) converView.findViewById(R.id.take_cabinet_item_money_tv);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		PriceBean cloth = selectedCloths.get(position);
		viewHolder.name_tv.setText(cloth.name);
		viewHolder.num_tv.setText("x" + cloth.quantity);
		viewHolder.money_tv.setText("¥" + cloth.allPrice);
		return converView;
	}

	class ViewHolder {
		TextView name_tv, num_tv, money_tv;
	}
}
