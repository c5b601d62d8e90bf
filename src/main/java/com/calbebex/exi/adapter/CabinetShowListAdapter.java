/*
 * Lists CabinetVO entries as rows of cabinet_showlist_item_layout, showing each cabinet's name,
 * address and useNum. getView inflates a row only when no recycled view is given and keeps its
 * text views in a ViewHolder stored as the row's tag. Each value falls back to fixed text when it
 * is null, empty or the literal string "null".
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbebex.exi.bean.CabinetVO;
import com.lanrolor.yijia.R;

import java.util.List;

public class CabinetShowListAdapter extends BaseAdapter{
	private Context context;
	private List<CabinetVO> cabinetList;

	public CabinetShowListAdapter(Context context,List<CabinetVO> cabinetList){
		
		this.context=context;
		this.cabinetList=cabinetList;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return cabinetList!=null?cabinetList.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the CabinetVO.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View viewcontent, ViewGroup parent) {
		ViewHolder viewholder;
		if(viewcontent==null){
			viewholder = new ViewHolder();
			
			viewcontent=LayoutInflater.from(context).inflate(R.layout.cabinet_showlist_item_layout, null);
			viewholder.cabinet_list_item_nameshow_tv=(TextView)viewcontent.findViewById(R.id.cabinet_list_item_nameshow_tv);
			viewholder.cabinet_list_item_position_show=(TextView)viewcontent.findViewById(R.id.cabinet_list_item_position_show);
			viewholder.cabinet_list_item_use_show=(TextView)viewcontent.findViewById(R.id.cabinet_list_item_use_show);
			viewholder.cabinet_list_item_distance_tv=(TextView)viewcontent.findViewById(R.id.cabinet_list_item_distance_tv);
			
			viewcontent.setTag(viewholder);
		}else{
			viewholder=(ViewHolder) viewcontent.getTag();
		}
		
		// A name that is null, empty or the four-letter string "null" is displayed as no name. The
		// address and useNum lines below apply the same test with their own fallback text.
		viewholder.cabinet_list_item_nameshow_tv.setText(!TextUtils.isEmpty(cabinetList.get(position).name)&&!"null".equals(cabinetList.get(position).name)?cabinetList.get(position).name:"no name");
		viewholder.cabinet_list_item_position_show.setText(!TextUtils.isEmpty(cabinetList.get(position).address)&&!"null".equals(cabinetList.get(position).address)?cabinetList.get(position).address:"no address");
		viewholder.cabinet_list_item_use_show.setText(!TextUtils.isEmpty(cabinetList.get(position).useNum)&&!"null".equals(cabinetList.get(position).useNum)?cabinetList.get(position).useNum:"no useNum");
		
		
		return viewcontent;
	}
	class ViewHolder{
		TextView cabinet_list_item_nameshow_tv,cabinet_list_item_position_show,
		cabinet_list_item_use_show,cabinet_list_item_distance_tv;
	}

}
