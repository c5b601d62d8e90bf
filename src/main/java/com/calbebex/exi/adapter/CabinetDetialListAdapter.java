/*
 * Binds a list of OrderClothBean entries to rows of the take_cabinet_lv_item layout. getView
 * inflates a row only when no recycled view is passed in. It then caches the four child views in a
 * ViewHolder stored as the row's tag and fills name, quantity, price and icon from the bean at
 * that position.
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.bean.OrderClothBean;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.image.ImageDisplay;
import com.lanrolor.yijia.R;

import java.util.List;

public class CabinetDetialListAdapter extends BaseAdapter{

	Context context;
	List<OrderClothBean> clothlist;
	public int selectid=-1;
	public CabinetDetialListAdapter(Context context,List<OrderClothBean> clothlist) {
		this.clothlist=clothlist;
		this.context=context;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return clothlist!=null?clothlist.size():0;
	}
	@Override
	public Object getItem(int position) {
		
		// Returns the position itself rather than the OrderClothBean; code that needs the bean
		// must index clothlist.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (converView==null) {
			viewHolder=new ViewHolder();
			converView=LayoutInflater.from(context).inflate(R.layout.take_cabinet_lv_item, null);
			viewHolder.name_tv=(TextView) converView.findViewById(R.id.name_tv);
			viewHolder.num_tv=(TextView) converView.findViewById(R.id.num_tv);
			viewHolder.price_iv=(ImageView) converView.findViewById(R.id.price_iv);
			viewHolder.money_tv=(TextView) converView.findViewById(R.id.money_tv);
			converView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) converView.getTag();
		}
		// Price follows the yuan sign and quantity follows an x, so price 12 and quantity 3 show
		// as ¥12 and x3.
		viewHolder.money_tv.setText("\u00a5"+clothlist.get(position).price);
		viewHolder.num_tv.setText("x"+clothlist.get(position).quantity);
		viewHolder.name_tv.setText(clothlist.get(position).itemName);
		// The icon is loaded through ImageDisplay into the image cache directory, with pric_cloth
		// as the placeholder drawable.
		ImageDisplay.display(viewHolder.price_iv,clothlist.get(position).iconUrl, ProjectApplication.DIR_CACHE_IMG, R.drawable.pric_cloth);
		return converView;
	}
	
	class ViewHolder{
		TextView name_tv,num_tv,money_tv;
		ImageView price_iv;
	}

}
