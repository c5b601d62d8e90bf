/*
 * Backs a list of priced items; each row shows a PriceBean's name, a price line built from
 * startPrice and unit, and an icon loaded through ImageDisplay, with views recycled through a
 * ViewHolder kept in the row's tag.
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.bean.PriceBean;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.image.ImageDisplay;
import com.lanrolor.yijia.R;

import java.util.List;

public class PriceListRightAdapter extends BaseAdapter {
	List<PriceBean> childItemPriceList;
	Context context;

	public PriceListRightAdapter(Context context, List<PriceBean> childItemPriceList) {
		this.childItemPriceList = childItemPriceList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return childItemPriceList != null ? childItemPriceList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int selectid = -1;

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null converView means there is no row to recycle, so the layout is inflated and its
		// three views are looked up once; later binds reuse them from the tag.
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = LayoutInflater.from(context).inflate(R.layout.price_right_activity, null);
			viewHolder.price_name_tv = (TextView) converView.findViewById(R.id.price_name_tv);
			viewHolder.price_tv = (TextView) converView.findViewById(R.id.price_tv);
			viewHolder.price_iv = (ImageView) converView.findViewById(R.id.price_iv);

			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		viewHolder.price_name_tv.setText(childItemPriceList.get(position).name);
		// Example: a startPrice of 12 and a unit of kg give the text "¥12/kg".
		viewHolder.price_tv.setText("¥" + childItemPriceList.get(position).startPrice + "/" + childItemPriceList.get(position).unit);
		
		// Called on every bind, recycled rows included, with the item's iconUrl, the application's
		// image cache directory and the pric_cloth drawable.
		ImageDisplay.display(viewHolder.price_iv, childItemPriceList.get(position).iconUrl,ProjectApplication.DIR_CACHE_IMG ,R.drawable.pric_cloth);

		return converView;
	}

	class ViewHolder {
		TextView price_name_tv;
		TextView price_tv;
		ImageView price_iv;
	}
}
