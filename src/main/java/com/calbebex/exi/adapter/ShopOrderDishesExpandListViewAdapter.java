package com.calbebex.exi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.bean.PriceBean;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.image.ImageDisplay;
import com.lanrolor.exi.activity.ShopOrderDishesActivity;
import com.lanrolor.yijia.R;

import org.apache.commons.collections.Bag;

import java.util.List;

/**
 * 选择衣物：组是二级类目，子项是衣物（图片、名称、单价、加减和数量）。
 * 已选的衣物放在ProjectApplication.orderitem里，按itemId认领；每次变化后把总价和件数交给界面底部。
 */
@SuppressLint("InflateParams")
public class ShopOrderDishesExpandListViewAdapter extends BaseExpandableListAdapter {

	List<PriceBean> shopMenuList;
	Context context;
	/**
	 * 要加减的衣物：设好isAdd和itemId后调用notifyDataSetChanged()，加或减一件
	 */
	public boolean isAdd = true;
	public Long itemId;

	public ShopOrderDishesExpandListViewAdapter(List<PriceBean> shopMenuList, Context context) {
		this.shopMenuList = shopMenuList;
		this.context = context;
	}

	@Override
	public void notifyDataSetChanged() {
		if (itemId != null) {
			Bag orderitem = ProjectApplication.orderitem;
			PriceBean product = findInBag(itemId);
			if (isAdd && product == null) {
				product = findChild(itemId);
			}
			if (product != null) {
				if (isAdd) {
					orderitem.add(product);
				} else {
					orderitem.remove(product, 1);
				}
			}
			itemId = null;
		}
		super.notifyDataSetChanged();
		double totalPrice = 0;
		for (Object o : ProjectApplication.orderitem.uniqueSet()) {
			PriceBean product = (PriceBean) o;
			totalPrice += product.startPrice * ProjectApplication.orderitem.getCount(product);
		}
		updateBottomStatus(totalPrice, ProjectApplication.orderitem.size());
	}

	protected void updateBottomStatus(double totalPrice, int num) {
		((ShopOrderDishesActivity) context).updateBottomStatus(totalPrice, num);
	}

	private PriceBean findInBag(Long id) {
		for (Object o : ProjectApplication.orderitem.uniqueSet()) {
			if (id.equals(((PriceBean) o).itemId)) {
				return (PriceBean) o;
			}
		}
		return null;
	}

	private PriceBean findChild(Long id) {
		for (PriceBean group : shopMenuList) {
			for (int i = 0; group.childItemPriceList != null && i < group.childItemPriceList.size(); i++) {
				if (id.equals(group.childItemPriceList.get(i).itemId)) {
					return group.childItemPriceList.get(i);
				}
			}
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		return shopMenuList != null ? shopMenuList.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<PriceBean> children = shopMenuList.get(groupPosition).childItemPriceList;
		return children != null ? children.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return shopMenuList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return shopMenuList.get(groupPosition).childItemPriceList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_order_dishes_group_item, null);
		}
		((TextView) convertView.findViewById(R.id.dishes_group_name_tv)).setText(shopMenuList.get(groupPosition).name);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_order_dishes_child_item, null);
			viewHolder.price_iv = (ImageView) convertView.findViewById(R.id.dishes_child_iv);
			viewHolder.name_tv = (TextView) convertView.findViewById(R.id.dishes_child_name_tv);
			viewHolder.price_tv = (TextView) convertView.findViewById(R.id.dishes_child_price_tv);
			viewHolder.less_tv = (TextView) convertView.findViewById(R.id.dishes_child_less_tv);
			viewHolder.count_tv = (TextView) convertView.findViewById(R.id.dishes_child_count_tv);
			viewHolder.add_tv = (TextView) convertView.findViewById(R.id.dishes_child_add_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final PriceBean child = shopMenuList.get(groupPosition).childItemPriceList.get(childPosition);
		PriceBean product = findInBag(child.itemId);
		int count = product != null ? ProjectApplication.orderitem.getCount(product) : 0;

		viewHolder.name_tv.setText(child.name);
		viewHolder.price_tv.setText("¥" + child.startPrice + "/" + child.unit);
		viewHolder.count_tv.setText(String.valueOf(count));
		viewHolder.less_tv.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
		viewHolder.count_tv.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
		ImageDisplay.display(viewHolder.price_iv, child.iconUrl, ProjectApplication.DIR_CACHE_IMG, R.drawable.pric_cloth);

		viewHolder.add_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isAdd = true;
				itemId = child.itemId;
				notifyDataSetChanged();
			}
		});
		viewHolder.less_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isAdd = false;
				itemId = child.itemId;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class ViewHolder {
		ImageView price_iv;
		TextView name_tv, price_tv, less_tv, count_tv, add_tv;
	}
}
