package com.calbebex.exi.adapter;

import android.content.Context;

import com.calbebex.exi.bean.PriceBean;
import com.lanrolor.exi.activity.PriceListActivity;

import java.util.List;

/**
 * 价格表里的选择衣物列表：与ShopOrderDishesExpandListViewAdapter相同，总价和件数交给PriceListActivity底部
 */
public class ShopOrderDishesExpandListViewShowAdapter extends ShopOrderDishesExpandListViewAdapter {

	public ShopOrderDishesExpandListViewShowAdapter(List<PriceBean> shopMenuList, Context context) {
		super(shopMenuList, context);
	}

	@Override
	protected void updateBottomStatus(double totalPrice, int num) {
		((PriceListActivity) context).updateBottomStatus(totalPrice, num);
	}
}
