/*
 * Holds one page of at most SIZE ItemPriceVO items, cut from the full list when the adapter is
 * built. Each item is rendered as a gridview_list_item_layout cell with its name and a circular
 * icon loaded through ImageDisplay.
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbebex.exi.bean.Info;
import com.calbebex.exi.view.CircleImageView;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.image.ImageDisplay;
import com.lanrolor.yijia.R;

import java.util.ArrayList;
import java.util.List;

public class DateAdapter extends BaseAdapter {
	/**
	 * Items per page; page n covers indexes n*8 through n*8+7 of the full list.
	 */
	public static final int SIZE = 8;
	private List<Info.ItemPriceVO> lstDate;
	private TextView txtName;
	private CircleImageView ivUrl;
	private Context context;

	public DateAdapter(Context mContext, List<Info.ItemPriceVO> list, int page) {
		this.context = mContext;
		lstDate = new ArrayList<Info.ItemPriceVO>();
		// For page 2 the loop copies indexes 16 to 23, stopping early at the end of the list. A
		// page at or beyond the end yields no items, and list must not be null.
		int iStart = page * SIZE;
		int iEnd = iStart + SIZE;
		for (int i = iStart; i < list.size() && i < iEnd; i++)
			lstDate.add(list.get(i));

	}

	public int getCount() {
		return lstDate.size();
	}

	public Object getItem(int position) {
		return lstDate.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View vbConvert, ViewGroup group) {
		Info.ItemPriceVO item = lstDate.get(position);
		// Inflates a new cell on every call and stores its views in txtName and ivUrl, which
		// therefore refer to the most recently bound cell.
		View v = LayoutInflater.from(context).inflate(
				R.layout.gridview_list_item_layout, null);
		txtName = (TextView) v.findViewById(R.id.presonal__washView);
		ivUrl = (CircleImageView) v
				.findViewById(R.id.personal_setting_IVwashView);
		txtName.setText(item.name);
		ImageDisplay.display(ivUrl, item.iconUrl,
				ProjectApplication.DIR_CACHE_IMG, R.drawable.per_scene);
		return v;
	}
}
