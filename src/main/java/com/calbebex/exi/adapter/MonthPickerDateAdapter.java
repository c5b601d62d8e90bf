/*
 * Shows a list of dates as rows, with one row highlighted. Each row splits a CityInfoBean's
 * region_name into a short leading part and a month/day line. The public selectid holds the
 * highlighted position and is read on each bind.
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbebex.exi.view.address.CityInfoBean;
import com.lanrolor.yijia.R;

import java.util.List;

public class MonthPickerDateAdapter extends BaseAdapter {

	/**
	 * -1 matches no position, so no row is highlighted until a caller sets it.
	 */
	public int selectid = -1;

	private Context context;
	private List<CityInfoBean> dateList;

	public MonthPickerDateAdapter(Context context,
			List<CityInfoBean> dateList) {

		this.context = context;
		this.dateList = dateList;

	}

	@Override
	public int getCount() {

		// dateList must not be null here.
		return dateList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.month_adapter_item_layout, null);

			viewholder.checkbox = (TextView) convertView
					.findViewById(R.id.presonal__washView);
			viewholder.checkbox1 = (TextView) convertView
					.findViewById(R.id.presonal__washView1);
			convertView.setTag(viewholder);
		} else {

			viewholder = (ViewHolder) convertView.getTag();
		}
		final CityInfoBean cityInfoBean = dateList.get(position);

		Log.e("=====星期列表======", "=====星期列表======="
				+ dateList.get(position).region_name);
		// Takes the first three characters of region_name. region_name must have at least 9
		// characters, or the substrings below throw StringIndexOutOfBoundsException.
		viewholder.checkbox.setText(cityInfoBean.region_name.substring(0, 3));

		// Characters at indices 4–5 become the month and 7–8 the day, each followed by its own
		// fixed marker.
		viewholder.checkbox1
				.setText(cityInfoBean.region_name.substring(4, 6) + "月"
						+ cityInfoBean.region_name.substring(7, 9) + "日");

		// Highlight the selected entry
		if (selectid == position) {
			viewholder.checkbox.setTextColor(Color.rgb(93, 180, 255));
			viewholder.checkbox1.setTextColor(Color.rgb(93, 180, 255));
		} else {

			// Both colours are set in each branch, so a recycled row that was highlighted goes
			// back to black.
			viewholder.checkbox.setTextColor(Color.BLACK);
			viewholder.checkbox1.setTextColor(Color.BLACK);
		}

		return convertView;
	}

	class ViewHolder {
		TextView checkbox;
		TextView checkbox1;
	}

}
