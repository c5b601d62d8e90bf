/*
 * Feeds an expandable list in which each group is a shop of the given city and each child is one
 * of that shop's service-range images. It also implements QQListView.QQHeaderAdapter so the list
 * can pin a copy of the current group's header at the top. Group and child counts come from
 * city.shopVOList and each shop's shopRangePictureList, and city is set only by the three-argument
 * constructor. getQQHeaderState tells the list whether to show, hide or push up the pinned header,
 * configureQQHeader fills it with the same "name:serviceRangeDesc" text as the group rows, and
 * groupStatusMap stores a click status for each group for the list to query.
 */
package com.calbebex.exi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.bean.CityBean;
import com.calbebex.exi.listener.SelectCityStateListener;
import com.calbebex.exi.view.QQListView;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.image.ImageDisplay;
import com.lanrolor.yijia.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ServeRangeCity店地图adapter
 */
@SuppressLint("UseSparseArrays")
public class ServeRangeQQlistviewAdapter extends BaseExpandableListAdapter implements QQListView.QQHeaderAdapter {
	// 声名数据适配器需要的变量    
	LayoutInflater inflater;

	Context context;

	private SelectCityStateListener selectCityStateListener;

	/**
	 * Kept so getQQHeaderState can ask whether a group is currently expanded.
	 */
	private ExpandableListView _expandableListView;

	List<Map<String, String>> grouplist = new ArrayList<Map<String, String>>();// 组列表    
	List<Map<String, String>> childlist = new ArrayList<Map<String, String>>();// 子列表      

	/**
	 * Source of every group, child and header shown by this adapter.
	 */
	CityBean.City city;

	public ServeRangeQQlistviewAdapter(Context context, ExpandableListView _expandableListView) {
		inflater = (LayoutInflater) context    // 实例化界面加载器         
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this._expandableListView = _expandableListView;
		for (int i = 0; i < 5; i++) {
			Map<String, String> newData = new HashMap<String, String>();// 创建一个新的map数组            
			Map<String, String> childData = new HashMap<String, String>();            // 创建子列表的数组   
			//为newData子赋值，参数1代表数据键的名称，参数2代表数据   
			//将newData子组放到组数组，setAdapter时，要求是list          
			newData.put("time", "10月2" + i + "日" + "  星期一");
			grouplist.add(newData);
			//为子列表赋值，因为没有后台数据，每组的值都一样
			for (int j = 0; j < 10; j++) {
				childData.put("time", "18:00");
				childData.put("narrate", "贝克汉姆");
				childData.put("guestteam", "伯恩利");
				childData.put("hostteam", "热刺");
			}
			childlist.add(childData);
		}
	}

	public ServeRangeQQlistviewAdapter(Context context, ExpandableListView _expandableListView, CityBean.City city) {
		inflater = (LayoutInflater) context    // 实例化界面加载器         
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this._expandableListView = _expandableListView;
		this.city = city;
	}

	// 返回子列表中的一项，这里直接返回子列表位置
	@Override
	public Object getChild(int groupposition, int childposition) {
		// Returns the child position, not the image URL.
		return childposition;
	}

	// 返回子项的ID，第1个参数是子列表所在组的列表值，第2个参数是子列表的列表值
	@Override
	public long getChildId(int groupposition, int childposition) {
		//        返回此位置的子级的列表值         
		return childposition;
	}

	@SuppressLint({ "InflateParams", "InflateParams" })
	@Override
	public View getChildView(int groupposition, int childposition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.map_show_item, null);

			viewHolder.map_show = (ImageView) convertView.findViewById(R.id.map_show);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (city.shopVOList.get(groupposition).shopRangePictureList != null) {

			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

			// The screen width in pixels is read on each child bind and passed with the image URL
			// to ImageDisplay.display.
			int width = wm.getDefaultDisplay().getWidth();

			Log.e("=======", "====屏幕宽度====" + width);

			String s = "";

			// A null or empty entry is passed on as the empty string, so display always gets a
			// non-null value, with intr_map as its placeholder drawable.
			if (!"".equals(city.shopVOList.get(groupposition).shopRangePictureList.get(childposition))
					&& city.shopVOList.get(groupposition).shopRangePictureList.get(childposition) != null) {
				s = city.shopVOList.get(groupposition).shopRangePictureList.get(childposition);
			} else {
				s = "";
			}

			ImageDisplay.display(viewHolder.map_show, s, ProjectApplication.DIR_CACHE_IMG, R.drawable.intr_map, width);
		}

		return convertView;
	}

	// 获取当前组中子列表的记录数
	@Override
	public int getChildrenCount(int groupposition) {
		int m = 0;
		// Negative group positions give zero children, as does a shop whose picture list is null.
		if (groupposition > -1) {

			if (city.shopVOList.get(groupposition).shopRangePictureList != null) {
				m = city.shopVOList.get(groupposition).shopRangePictureList.size();
			} else {
				m = 0;
			}

		}

		return m;
	}

	// getGroup方法该方法返回与给定列表位置关联的组         
	@Override
	public Object getGroup(int groupposition) {
		return groupposition;
	}

	// 得到总共组列表的总记录数
	@Override
	public int getGroupCount() {
		//        返回组数         
		return city.shopVOList.size();

	}

	// 重载getGroupId方法，该方法返回组的ID  这个一般不需要修改  参数  int1当前组列表值
	@Override
	public long getGroupId(int groupposition) {
		//        返回此位置的组级列表值         
		return groupposition;
	}

	// 该方法是为每个组中的项提供显示视图        
	//参数 int 组值
	//参数 boolean此参数说明是否处于展开状态
	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupposition, boolean isExpanded, View contentView, ViewGroup parent) {

		ViewGroupHolder viewgroup = null;

		if (contentView == null) {
			viewgroup = new ViewGroupHolder();

			contentView = LayoutInflater.from(context).inflate(R.layout.price_group_item, null);
			// Left non-clickable so the tap reaches the ExpandableListView, which expands or
			// collapses the group.
			contentView.setClickable(false);

			viewgroup.groupto = (TextView) contentView.findViewById(R.id.price_group_name_tv);

			viewgroup.sign_img = (ImageView) contentView.findViewById(R.id.price_group_sign_img);

			viewgroup.cloth_type = (ImageView) contentView.findViewById(R.id.price_group_icon_img);

			contentView.setTag(viewgroup);
		} else {
			viewgroup = (ViewGroupHolder) contentView.getTag();
		}

		viewgroup.groupto.setText(city.shopVOList.get(groupposition).name + ":"
				+ city.shopVOList.get(groupposition).serviceRangeDesc);

		// Group rows never show the arrow; only the pinned header shows one, set in
		// configureQQHeader.
		viewgroup.sign_img.setVisibility(View.GONE);

		return contentView;
	}

	// 重载hasStableIds方法，如果返回值为true,那么组id和子id是不变的
	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not stable across data changes.
		return false;
	}

	// 重载isChildSelectable这个方法是必须重载的，此方法设置子列表项是否可以被选择
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getQQHeaderState(int groupPosition, int childPosition) {

		// For a group with 3 images: child 2 is the last, so the header is pushed up; position -1
		// on a collapsed group hides it; any other case keeps it visible. An empty group with
		// position -1 also counts as pushed up, because childCount - 1 is -1.
		final int childCount = getChildrenCount(groupPosition);
		if (childPosition == childCount - 1) {
			return QQListView.PINNED_HEADER_PUSHED_UP;
		} else if (childPosition == -1 && !_expandableListView.isGroupExpanded(groupPosition)) {
			return QQListView.PINNED_HEADER_GONE;
		} else {
			return QQListView.PINNED_HEADER_VISIBLE;
		}

	}

	@Override
	public void configureQQHeader(View header, int groupPosition, int childPosition, int alpha) {
		// A negative group position means there is no group to show, so the header is left as it
		// is.
		if (groupPosition > -1) {
			TextView groupto = (TextView) header.findViewById(R.id.price_expand_name_tv);

			ImageView sign_img = (ImageView) header.findViewById(R.id.price_expand_sign_img);

			ImageView view = (ImageView) header.findViewById(R.id.price_expand_icon_img);

			// The pinned header always shows the up arrow, since it stands for a group that is
			// open.
			sign_img.setBackgroundResource(R.drawable.price_group_up_sign_img);

			groupto.setText(city.shopVOList.get(groupPosition).name + ":"
					+ city.shopVOList.get(groupPosition).serviceRangeDesc);
		}
	}

	class ViewGroupHolder {
		TextView groupto;
		ImageView sign_img;// 箭头图标
		ImageView cloth_type;// 衣服类型
	}

	class ViewHolder {

		ImageView map_show;// 商铺

	}

	/**
	 * Maps group positions to a status value set by the list; groups never set read as 0.
	 */
	private HashMap<Integer, Integer> groupStatusMap = new HashMap<Integer, Integer>();

	@Override
	public void setGroupClickStatus(int groupPosition, int status) {
		groupStatusMap.put(groupPosition, status);

	}

	@Override
	public int getGroupClickStatus(int groupPosition) {
		if (groupStatusMap.containsKey(groupPosition)) {
			return groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}

}
