/*
 * Binds each PriceBean in the given list to a row that shows its name, unit price, image, current
 * quantity and the quantity-times-price total. Quantity changes are driven from outside: a caller
 * sets selectid and isAdd and then triggers a redraw, and getView applies a +1 or -1 to that
 * bean's quantity while binding the matching row. On every bind the row's add, less and count
 * views are handed with the position to the SelectColthsListener, which owns the click handling.
 * The list is held by reference, so quantities changed here are visible to whoever passed it in.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.bean.PriceBean;
import com.calbebex.exi.listener.SelectColthsListener;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.image.ImageDisplay;
import com.lanrolor.yijia.R;

import java.util.List;

@SuppressLint("InflateParams")
public class SelectColthsDialogAdapter extends BaseAdapter {

	List<PriceBean> selectedCloths;

	Context context;
	/**
	 * Positions start at 0, so -1 matches no row and means no change is pending.
	 */
	public int selectid = -1;// 当前要修改数量的条目位置
	/**
	 * Only read when a row's position equals selectid, at which point it picks between +1 and -1.
	 */
	public boolean isAdd = true;// 判断到底是增加还是减少

	SelectColthsListener listClickListener;

	public SelectColthsDialogAdapter(Context context,
			List<PriceBean> selectedCloths,
			SelectColthsListener listClickListener) {
		super();
		this.selectedCloths = selectedCloths;
		this.context = context;
		this.listClickListener = listClickListener;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never reached with a null list.
		return selectedCloths != null ? selectedCloths.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns the position rather than the PriceBean; callers that need the bean must index
		// the list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	class ViewHolder {

		TextView price_name_tv;// 衣物名称

		TextView price_tv;// 衣物价格

		ImageView price_iv;// 衣物图片

		TextView child_cloth_add_tv;// 增加数量

		TextView child_cloth_less_tv;// 减少数量

		TextView child_cloth_count_tv;// 统计数量

		TextView all_price_tv;// 统计通选中衣服的总价

		RelativeLayout address_rl;// 上级衣服类型整行

	}

	@Override
	public View getView(final int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (converView == null) {
			viewHolder = new ViewHolder();
			// Inflated with a null parent, hence the class-level InflateParams suppression; the
			// layout is the same one SelectColthsRightAdapter uses.
			converView = LayoutInflater.from(context).inflate(R.layout.select_colths_right_activity, null);

			viewHolder.price_name_tv = (TextView) converView.findViewById(R.id.price_name_tv);

			viewHolder.price_tv = (TextView) converView.findViewById(R.id.price_tv);

			viewHolder.price_iv = (ImageView) converView.findViewById(R.id.price_iv);

			viewHolder.child_cloth_add_tv = (TextView)																		converView.findViewById(R.id.child_cloth_add_tv);

			viewHolder.child_cloth_less_tv = (TextView)																		converView.findViewById(R.id.child_cloth_less_tv);

			viewHolder.child_cloth_count_tv = (TextView)																	converView.findViewById(R.id.child_cloth_count_tv);
			viewHolder.all_price_tv = (TextView) converView.findViewById(R.id.all_price_tv);
			// The total and the white row background are set only when a row is first inflated;
			// recycled rows keep them, so they need not be reapplied on each bind.
			viewHolder.all_price_tv.setVisibility(View.VISIBLE);
			viewHolder.address_rl = (RelativeLayout) converView.findViewById(R.id.address_rl);
			viewHolder.address_rl.setBackgroundColor(Color.WHITE);

			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}

		Log.e("===quantity===","====quantity111111==="+selectid);

		Log.e("===quantity===","====quantity555555==="+position);

		// The step runs on the first bind of the row at selectid after a tap, which then clears
		// selectid, so a redraw of that row does not change its count again.
		if (selectid == position) {
			selectid = -1;
			if (isAdd) {// 数量加1
				selectedCloths.get(position).quantity+=1;
				Log.e("===quantity===","====quantity==="+selectedCloths.get(position).quantity);
			} else {
				// A minus step at quantity 0 leaves it at 0, so the count never goes negative.
				if (selectedCloths.get(position).quantity != 0) {// 已选择的数量不为0
					selectedCloths.get(position).quantity-=1;
				}
			}
		}

		viewHolder.child_cloth_count_tv.setText(selectedCloths.get(position).quantity+"");
		viewHolder.price_name_tv.setText(selectedCloths.get(position).name);

		viewHolder.price_tv.setText("¥" + selectedCloths.get(position).startPrice);

		// Shows the product of quantity and unit price, for example quantity 3 and startPrice 15
		// give 45.
		viewHolder.all_price_tv.setText(""+selectedCloths.get(position).quantity*selectedCloths.get(position).startPrice);
		// 图片
		ImageDisplay.display(viewHolder.price_iv, selectedCloths.get(position).iconUrl,
				ProjectApplication.DIR_CACHE_IMG, R.drawable.pric_cloth);
		// Called on every bind, including recycled rows, so the listener always gets the position
		// currently shown by these views.
		listClickListener.colthsItemClick(viewHolder.child_cloth_add_tv, viewHolder.child_cloth_less_tv,
				viewHolder.child_cloth_count_tv, position);
		return converView;
	}

}
