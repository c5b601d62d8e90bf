/*
 * Lists city names and highlights the entry whose position equals selectedId. The highlighted
 * entry gets blue text and a visible underline view; all other entries get the title text colour
 * and a hidden underline. The caller changes selectedId and refreshes the adapter to move the
 * highlight.
 */
package com.calbebex.exi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbebex.exi.bean.CityBean;
import com.lanrolor.yijia.R;

import java.util.List;

/**
 * 服务范围城市列表
 */
@SuppressLint("InflateParams")
public class ServeRangeCityAdapter extends BaseAdapter {

	List<CityBean.City> mCityNames;
	Context context;
	/**
	 * -1 highlights no entry, because positions start at 0.
	 */
	public int selectedId = -1;

	public ServeRangeCityAdapter(Context context,
			List<CityBean.City> mCityNames) {
		super();
		this.mCityNames = mCityNames;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero entries.
		if (mCityNames != null) {
			return mCityNames.size();
		} else {
			return 0;
		}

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
	public View getView(final int position, View converView, ViewGroup parent) {

		// A new view is inflated on every call and converView is ignored, so each entry is built
		// fresh and needs no holder.
		converView = LayoutInflater.from(context).inflate(
				R.layout.pricelist_gridview_adapter, null);

		View line2 = converView.findViewById(R.id.line2);
		TextView priceList_gridView = (TextView) converView
				.findViewById(R.id.priceList_gridView);
		priceList_gridView.setText(mCityNames.get(position).name);

		// Both branches set the colour and the underline visibility, so each entry reflects only
		// the current selectedId.
		if (selectedId == position) {

			priceList_gridView.setTextColor(Color
					.rgb(93, 180, 255));
			line2.setVisibility(View.VISIBLE);

		} else {
			priceList_gridView
					.setTextColor(context.getResources().getColor(R.color.three_text_title_color));
			line2.setVisibility(View.GONE);
		}

		return converView;
	}

}
