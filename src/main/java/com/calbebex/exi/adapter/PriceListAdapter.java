/*
 * Feeds an ExpandableListView with two-level rows in one of two modes, chosen on every call by
 * whether cityList is set: cities with their shops, or price groups from pricelist with their
 * child price items. Group and child rows are inflated once and then reused through holder objects
 * kept in each row view's tag. As QQListView's header adapter it also reports whether the pinned
 * header is gone, visible or pushed up for a position, fills that header with the group's data,
 * and keeps a click status per group in a map. Each method uses the same group index into
 * cityList.cityList or pricelist.price, so those lists must not change while the list shows them.
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.bean.CityBean;
import com.calbebex.exi.bean.PriceListBean;
import com.calbebex.exi.listener.SelectCityStateListener;
import com.calbebex.exi.view.QQListView;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.image.ImageDisplay;
import com.lanrolor.yijia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceListAdapter extends BaseExpandableListAdapter implements QQListView.QQHeaderAdapter{

	private ExpandableListView _expandableListView;
	/**
	 * Click status per group position, written by setGroupClickStatus and read by
	 * getGroupClickStatus.
	 */
	private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();
	LayoutInflater inflater;
	PriceListBean pricelist;
	CityBean cityList;
	SelectCityStateListener selectCityStateListener;
	Context context;
	List<Map<String ,String >> grouplist = new ArrayList<Map<String,String>>();
	List<Map<String ,String >> childlist = new ArrayList<Map<String,String>>();

	/**
	 * Fills grouplist and childlist with five entries each. This constructor does not set
	 * pricelist, so the list shows no groups.
	 */
	public PriceListAdapter(Context context,	ExpandableListView _expandableListView) {
		super();
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=context;
		this._expandableListView=_expandableListView;

		// For i = 3 the group text becomes 10月23日  星期一; the inner loop writes the same four keys
		// ten times, so each child map ends with one set of values.
		for (int i = 0; i < 5; i++) {
			Map<String, String> newData = new HashMap<String, String>();
			Map<String, String> chikedata = new HashMap<String, String>();
			newData.put("time", "10月2"+i+"日  星期一");
			grouplist.add(newData);
			for (int j = 0; j < 10; j++) {
				chikedata.put("time", "18:00");
				chikedata.put("narrate", "贝克汉姆");
				chikedata.put("guestteam", "伯恩利");
				chikedata.put("hostteam", "热刺");
			}
			childlist.add(chikedata);
		}
	}

	/**
	 * The adapter methods read pricelist.price, so a given pricelist must hold a non-null price
	 * before the list asks for the group count.
	 */
	public PriceListAdapter(Context context,	ExpandableListView _expandableListView,PriceListBean pricelist) {
		super();
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context=context;
		this._expandableListView=_expandableListView;
		this.pricelist=pricelist;

	}

	/**
	 * Cities as groups and their shops as children; each shop's name is handed to the listener to
	 * be chosen.
	 */
	public PriceListAdapter(Context context, ExpandableListView _expandableListView, CityBean cityList,
			SelectCityStateListener selectCityStateListener) {
		// Chains to the two-argument constructor, so the sample maps are built here too while
		// pricelist stays null; setting cityList is what gives this list its groups.
		this(context, _expandableListView);
		this.cityList = cityList;
		this.selectCityStateListener = selectCityStateListener;
	}


	@Override
	public Object getChild(int groupposition, int childposition) {
		// Returns the boxed child index, not a data object, so callers must index cityList or
		// pricelist themselves to reach the item.
		return childposition;
	}

	@Override
	public long getChildId(int groupposition, int childposition) {
		return childposition;
	}

	@Override
	public View getChildView(int groupposition, final int childposition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.price_child_item, null);
			viewHolder.price_tv = (TextView) convertView
					.findViewById(R.id.price_child_price_tv);
			viewHolder.name_tv = (TextView) convertView
					.findViewById(R.id.price_child_name_tv);
			
			convertView.setTag(viewHolder); 
		} else {
			viewHolder = (ViewHolder) convertView.getTag();  
		}
		// City mode returns early, before any pricelist access, so pricelist may be null here.
		if (cityList != null) {
			viewHolder.name_tv.setText(cityList.cityList.get(groupposition).shopVOList.get(childposition).name);
			// The shop's address goes into the view that shows the price in price mode.
			viewHolder.price_tv.setText(cityList.cityList.get(groupposition).shopVOList.get(childposition).address);
			// The listener runs on every bind, including rebinds of recycled views, and gets the
			// name view with both positions, so any state it sets on that view is set again on
			// each bind.
			selectCityStateListener.onSelectCity(viewHolder.name_tv, groupposition, childposition);
			return convertView;
		}
		// String.valueOf turns the Float prices to text, so 12 shows as 12.0. With start 12.0, end
		// 20.0 and unit 件 the row reads 12.0-20.0元/件; when both strings match, only one is shown,
		// as 12.0元/件.
		String s_price = String.valueOf(pricelist.price.get(groupposition).childItemPriceList.get(childposition).startPrice);
		String e_price = String.valueOf(pricelist.price.get(groupposition).childItemPriceList.get(childposition).endPrice);
		String unit = pricelist.price.get(groupposition).childItemPriceList.get(childposition).unit;
		viewHolder.name_tv.setText(pricelist.price.get(groupposition).childItemPriceList.get(childposition).name);
		if(s_price.equals(e_price)){
			viewHolder.price_tv.setText(s_price+"元/"+unit);
		}else{
			viewHolder.price_tv.setText(s_price+"-"+e_price +"元/"+unit);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupposition) {
		if (cityList != null) {
			// A position of -1 gives 0, and so does a city whose shop list is null.
			return groupposition > -1 && cityList.cityList.get(groupposition).shopVOList != null ? cityList.cityList.get(groupposition).shopVOList.size() : 0;
		}

		// Same rule in price mode: -1 or a null childItemPriceList gives 0 children.
		return groupposition > -1 ? (pricelist.price.get(groupposition).childItemPriceList!=null ? pricelist.price.get(groupposition).childItemPriceList.size(): 0): 0;
	}

	@Override
	public Object getGroup(int groupposition) {
		return groupposition;
	}

	@Override
	public int getGroupCount() {
		// cityList is checked first, so when both sources are set the city groups are shown; with
		// neither set the list has no groups.
		return cityList != null ? cityList.cityList.size() : pricelist != null ? pricelist.price.size() : 0;
	}

	@Override
	public long getGroupId(int groupposition) {
		return groupposition;
	}

	@Override
	public View getGroupView(final int groupposition, boolean isExpanded, View contentView,
			ViewGroup parent) {
		ViewGroupHolder viewgroup;
		if(contentView == null){
			viewgroup = new ViewGroupHolder();
			contentView = LayoutInflater.from(context).inflate(R.layout.price_group_item, null);
			viewgroup.groupto = (TextView) contentView.findViewById(R.id.price_group_name_tv);
			viewgroup.sign_img = (ImageView) contentView.findViewById(R.id.price_group_sign_img);
			viewgroup.cloth_type = (ImageView) contentView.findViewById(R.id.price_group_icon_img);
			contentView.setTag(viewgroup);
		}else{
			viewgroup = (ViewGroupHolder) contentView.getTag();
		}
		if (cityList != null) {
			viewgroup.groupto.setText(cityList.cityList.get(groupposition).name);
			return contentView;
		}
		viewgroup.groupto.setText(pricelist.price.get(groupposition).name);
		// Loads the group's iconUrl into the icon view through ImageDisplay, passing the image
		// cache directory and the cloth drawable.
		ImageDisplay.display(viewgroup.cloth_type,
				pricelist.price.get(groupposition).iconUrl,
				ProjectApplication.DIR_CACHE_IMG, R.drawable.cloth);
		return contentView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift when the data changes, so they are reported as not
		// stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}



	/**
	 * Child row views, found once and kept in the row's tag.
	 */
	class ViewHolder {
		TextView	price_tv,	name_tv;
	}

	/**
	 * Group row views, kept in the group row's tag.
	 */
	class ViewGroupHolder {
		TextView groupto;
		ImageView sign_img,cloth_type;
	}

	// Header states: 0 = gone, 1 = visible, 2 = pinned
	@Override
	public int getQQHeaderState(int groupPosition, int childPosition) {
		// The last-child test runs first. A group with 0 children gives childCount - 1 = -1, so its
		// group row returns 2 even when collapsed. For a group with 3 children, child 2 returns 2.
		final	int childCount = getChildrenCount(groupPosition);
		if (childPosition == childCount - 1) {
			return QQListView.PINNED_HEADER_PUSHED_UP;
		} else if (childPosition == -1
				&& !_expandableListView.isGroupExpanded(groupPosition)) {
			return QQListView.PINNED_HEADER_GONE;
		}
		return QQListView.PINNED_HEADER_VISIBLE;
	}

	@Override
	public void configureQQHeader(View header, int groupPosition,int childPosition, int alpha) {
		// A negative group position leaves the header untouched. The header's views are looked up
		// on every call, because the header is its own view with its own ids.
		if (groupPosition > -1) {
			TextView groupto = (TextView) header.findViewById(R.id.price_expand_name_tv);
			ImageView sign_img = (ImageView) header.findViewById(R.id.price_expand_sign_img);
			ImageView cloth_type = (ImageView) header.findViewById(R.id.price_expand_icon_img);
			// The header shows the up sign image in both modes.
			sign_img.setBackgroundResource(R.drawable.price_group_up_sign_img);
			// In city mode only the name is set, so the header icon keeps what it last showed.
			if (cityList != null) {
				groupto.setText(cityList.cityList.get(groupPosition).name);
				return;
			}
			groupto.setText(pricelist.price.get(groupPosition).name);
			ImageDisplay.display(cloth_type,
					pricelist.price.get(groupPosition).iconUrl,
					ProjectApplication.DIR_CACHE_IMG, R.drawable.cloth);
		}
	}

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		// Overwrites any earlier status stored for the same group.
		groupStatusMap.put(groupPosition, status);

	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		// The containsKey check matters: get on a missing key returns null, and unboxing that null
		// to int would throw, so groups never given a status report 0.
		if (groupStatusMap.containsKey(groupPosition)) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}
}
