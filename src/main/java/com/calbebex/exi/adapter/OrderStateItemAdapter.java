/*
 * Binds order-state entries to ListView rows that show a source icon, a title, a remark, connector
 * lines and, for entries that are not text, a Baidu map. getView inflates a new row on each call,
 * stores its MapView and parsed coordinates in shared fields, and then calls showOneMap or
 * showMap, which read those fields, so the fields hold whatever the latest bound row set.
 * showOneMap marks one logistics point and the hosting activity's location and starts a walking
 * route search; showMap fits the view around several points that drawBitmap marks and joins. A
 * click on the map opens OrderStateMapActivity with the same coordinates, so the context must be
 * an OrderStateActivity.
 */
package com.calbebex.exi.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.calbebex.exi.bean.OrderStateListBean;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.CircleImageView;
import com.galrario.struct.ProjectApplication;
import com.lanrolor.exi.activity.OrderStateActivity;
import com.lanrolor.exi.activity.OrderStateMapActivity;
import com.lanrolor.yijia.R;

import java.util.ArrayList;
import java.util.List;

public class OrderStateItemAdapter extends BaseAdapter {
	/**
	 * Holds one Marker per point of the latest multi-point row, filled by drawBitmap at the same
	 * index as the point's coordinates.
	 */
	private Marker[] marker;
	/**
	 * Holds the latitude strings split from the latest multi-point row's logisticsLatitude; entry
	 * i pairs with lntPointNum[i], which is split the same way from logisticsLongitude.
	 */
	private String[] latPointNum;
	private String[] lntPointNum;
	/**
	 * Holds the map of the most recently bound MapView; showOneMap and showMap fetch it before
	 * adding any overlay.
	 */
	private BaiduMap mBaiduMap;
	/**
	 * Holds the MapView of the row getView inflated last; showOneMap and showMap work on it, so
	 * they must run after getView assigns it.
	 */
	MapView mMapView;
	/**
	 * Holds the address from the latest reverse-geocode result, whichever marker asked for it.
	 */
	private String markAddress;
	/**
	 * True when the latest non-text row held a single coordinate with no comma, and false when it
	 * held several; getView copies it for the click listener.
	 */
	private boolean isOne = false;

	/**
	 * The list is kept by reference, so changes the caller makes to it show on the next refresh of
	 * the ListView.
	 */
	public OrderStateItemAdapter(Context context, List<OrderStateListBean.OrderStateVO> orderStateVOList, ListView lv_list) {
		this.context = context;
		this.orderStateVOList = orderStateVOList;
		this.lv_list = lv_list;
	}

	Context context;
	private List<OrderStateListBean.OrderStateVO> orderStateVOList;
	private ListView lv_list;

	@Override
	public int getCount() {
		// A null list yields no rows.
		return orderStateVOList != null ? orderStateVOList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the OrderStateVO stored at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView1, ViewGroup parent) {
		//初始化百度地图SDK
		SDKInitializer.initialize(context.getApplicationContext());
		// A fresh row is inflated on every call and convertView1 is not reused, so each bound row
		// gets its own MapView and its own listeners.
		View convertView = LayoutInflater.from(context).inflate(R.layout.order_state_item_layout, null);
		TextView order_state_item_tv1 = (TextView) convertView.findViewById(R.id.order_state_item_tv1);
		TextView order_state_item_tv2 = (TextView) convertView.findViewById(R.id.order_state_item_tv2);

		View order_state_line1 = convertView.findViewById(R.id.order_state_line1);
		View order_state_line2 = convertView.findViewById(R.id.order_state_line2);
		CircleImageView order_state_img = (CircleImageView) convertView.findViewById(R.id.order_state_img);
		mMapView = (MapView) convertView.findViewById(R.id.bmapView);

		// 拦截地图的触摸事件
		mMapView.setOnTouchListener(new View.OnTouchListener() {
			// Reports every touch on the MapView as handled.
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}

		});

		if (position == 0) {
			// Each test passes when stateSource is a suffix of the literal, so an exact value such
			// as "shop" picks the shop icon. The branches run in order and the first match wins; a
			// value that matches none leaves the layout's own background. stateSource must not be
			// null.
			if ("logistics".endsWith(orderStateVOList.get(position).stateSource)) {
				order_state_img.setBackgroundResource(R.drawable.orderstate_logistics);
			} else if ("shop".endsWith(orderStateVOList.get(position).stateSource)) {
				order_state_img.setBackgroundResource(R.drawable.orderstate_shop);
			} else if ("user".endsWith(orderStateVOList.get(position).stateSource)) {
				order_state_img.setBackgroundResource(R.drawable.orderstate_user);
			} else if ("payment".endsWith(orderStateVOList.get(position).stateSource)) {
				order_state_img.setBackgroundResource(R.drawable.orderstate_payment);
			} else if ("system".endsWith(orderStateVOList.get(position).stateSource)) {
				order_state_img.setBackgroundResource(R.drawable.orderstate_system);
			} else if ("factory".endsWith(orderStateVOList.get(position).stateSource)) {
				order_state_img.setBackgroundResource(R.drawable.orderstate_factory);
			}
		} else {
			// Rows after the first use the icon variants ending in 2, under the same matching
			// rules, so only the top row shows the first set.
			if ("logistics".endsWith(orderStateVOList.get(position).stateSource)) {
				order_state_img.setBackgroundResource(R.drawable.orderstate_logistics2);
			} else if ("shop".endsWith(orderStateVOList.get(position).stateSource)) {
				order_state_img.setBackgroundResource(R.drawable.orderstate_shop2);
			} else if ("user".endsWith(orderStateVOList.get(position).stateSource)) {
				order_state_img.setBackgroundResource(R.drawable.orderstate_user2);
			} else if ("payment".endsWith(orderStateVOList.get(position).stateSource)) {
				order_state_img.setBackgroundResource(R.drawable.orderstate_payment2);
			} else if ("system".endsWith(orderStateVOList.get(position).stateSource)) {
				order_state_img.setBackgroundResource(R.drawable.orderstate_system2);
			} else if ("factory".endsWith(orderStateVOList.get(position).stateSource)) {
				order_state_img.setBackgroundResource(R.drawable.orderstate_factory2);
			}
		}

		// The first row hides its upper connector and the last row hides its lower one, so a list
		// of one item hides both.
		if (position == 0) {
			order_state_line1.setVisibility(View.GONE);
		}
		if (position == orderStateVOList.size() - 1) {
			order_state_line2.setVisibility(View.GONE);
		}

		order_state_item_tv1.setText(orderStateVOList.get(position).title);
		order_state_item_tv2.setText(orderStateVOList.get(position).remark);

		Log.e("===aaaaaaaaaaaaa====", "=====aaaaaaaaaa=====" + orderStateVOList.get(position).stateType);

		// A null stateType leaves the map at the layout's visibility and only logs. Any value
		// other than "text" shows the map, so logisticsLatitude and logisticsLongitude must then
		// be present and numeric, or the split or the parse throws.
		if (orderStateVOList.get(position).stateType != null) {
			if ("text".equals(orderStateVOList.get(position).stateType)) {
				// 隐藏地图
				mMapView.setVisibility(View.GONE);
			} else {
				// 显示地图
				mMapView.setVisibility(View.VISIBLE);
				// A comma marks several points. For example, "30.1,30.2" splits into two entries
				// and goes to showMap, while "30.1" is parsed whole and goes to showOneMap
				// together with the matching longitude.
				if (orderStateVOList.get(position).logisticsLatitude.contains(",")) {
					isOne = false;
					// 显示所有的
					latPointNum = orderStateVOList.get(position).logisticsLatitude.split(",");
					lntPointNum = orderStateVOList.get(position).logisticsLongitude.split(",");
					showMap();
				} else {
					// 显示一个的
					isOne = true;
					showOneMap(Double.parseDouble(orderStateVOList.get(position).logisticsLatitude), Double.parseDouble(orderStateVOList.get(position).logisticsLongitude));
				}

			}
		} else {
			Log.e("===22222====", "=====22222=====");
		}

		// The click listener is set on the MapView's first child view, not on the MapView, whose
		// touches the listener above reports as handled.
		View v = mMapView.getChildAt(0);
		// The fields isOne and the point arrays belong to whichever row was bound last, so the
		// listener keeps this row's values and opens this row's point or points.
		final boolean rowIsOne = isOne;
		final String[] rowLatPointNum = latPointNum, rowLntPointNum = lntPointNum;
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rowIsOne) {
					// For a single point, the row's raw coordinate strings are sent along with the
					// hosting activity's latitude and longitude turned into strings; the key array
					// names the values in the same order.
					Util.openActivity(context, OrderStateMapActivity.class, new String[] { "latitude", "longitude", "addressLatitude", "addressLongitude" },
							new String[] { orderStateVOList.get(position).logisticsLatitude, orderStateVOList.get(position).logisticsLongitude,
									String.valueOf(((OrderStateActivity) context).latitude), String.valueOf(((OrderStateActivity) context).longitude) });
				} else {
					// For several points, the captured arrays are sent as string-array extras,
					// already split but not parsed.
					Intent intent = new Intent(context, OrderStateMapActivity.class);
					intent.putExtra("latPointNum", rowLatPointNum);
					intent.putExtra("lntPointNum", rowLntPointNum);
					context.startActivity(intent);
				}

			}
		});
		return convertView;
	}

	/**
	 * Marks the logistics point with map_logist and the hosting activity's location with map_list
	 * on the latest row's map. A marker click reverse-geocodes the marker's position and shows the
	 * address in an info window. A walking route search is started from the logistics point to the
	 * activity's location.
	 */
	private void showOneMap(Double latitude, Double longitude) {
		mBaiduMap = mMapView.getMap();

		View child = mMapView.getChildAt(1);
		//隐藏图标
		if (child != null && child instanceof ImageView) {
			child.setVisibility(View.INVISIBLE);
		}
		//隐藏比例尺
		mMapView.showScaleControl(false);
		//隐藏缩放控件
		mMapView.showZoomControls(false);
		//普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setTrafficEnabled(true);//交通图

		Log.e("======地图地图地图======", "========地图地图地图=======" + latitude);
		Log.e("=====地图地图地图========", "======地图地图=========" + longitude);
		//地图状态
		LatLng point = new LatLng(latitude, longitude);
		//构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_logist);
		//构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
		//在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);

		// The second marker takes its position from the hosting activity's fields, and the same
		// point is the end of the walking search below.
		LatLng latlng1 = new LatLng(((OrderStateActivity) context).latitude, ((OrderStateActivity) context).longitude);
		//构建Marker图标
		BitmapDescriptor bitmap1 = BitmapDescriptorFactory.fromResource(R.drawable.map_list);
		//构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option1 = new MarkerOptions().position(latlng1).icon(bitmap1);
		//在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option1);

		// The centre is animated to the logistics point over two seconds, and the zoom is then set
		// directly to the map's maximum minus 5; if getMaxZoomLevel returns 21, the level is 16.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(point);
		//2秒移动时间，设置地图中心点；
		mBaiduMap.animateMapStatus(mapStatusUpdate, 2000);
		//地图放大等级
		MapStatusUpdate mapStatusUpdate_zoom = MapStatusUpdateFactory.zoomTo(mBaiduMap.getMaxZoomLevel() - 5);
		//设置可以放大的等级；
		mBaiduMap.setMapStatus(mapStatusUpdate_zoom);
		//设置marker点击事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(final Marker m) {
				// Here, position is the tapped marker's location; it serves both as the geocode
				// query and as the anchor of the info window.
				LatLng position = m.getPosition();
				GeoCoder coder = GeoCoder.newInstance();
				ReverseGeoCodeOption build = new ReverseGeoCodeOption();
				build.location(position);
				coder.reverseGeoCode(build);
				coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

					@Override
					public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
						markAddress = arg0.getAddress();
						Log.e("====地图title====", "====地图title====" + markAddress);
							View mapContentView;
							// A marker whose icon equals the logistics bitmap gets
							// map_content_dialog_layout; any other marker, such as the
							// own-location marker, gets map_content_dialog_layout1. Both layouts
							// show the address in map_content_dialog_tv.
							if (m.getIcon().equals(bitmap)) {
								mapContentView = LayoutInflater.from(context).inflate(R.layout.map_content_dialog_layout, null);
								TextView location = (TextView) mapContentView.findViewById(R.id.map_content_dialog_tv);
								location.setText(markAddress);
							}else{
								mapContentView = LayoutInflater.from(context).inflate(R.layout.map_content_dialog_layout1, null);
								TextView location = (TextView) mapContentView.findViewById(R.id.map_content_dialog_tv);
								location.setText(markAddress);
							}
						
						InfoWindow mInfoWindow = new InfoWindow(mapContentView, position, -47);
						//显示infowindow
						mBaiduMap.showInfoWindow(mInfoWindow);
					}

					@Override
					public void onGetGeoCodeResult(GeoCodeResult arg0) {
					}
				});
				if (m.getIcon().equals(bitmap1)) {
				}
				// Returning true marks the marker click as handled.
				return true;
			}
		});

		OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
			public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
				if (walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					//起终点或途经点地址有岐义
					return;
				}
			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
			}
		};
		// A new RoutePlanSearch is created on each call, and its walking result goes to the
		// listener above, with the logistics point as start and the activity's location as end.
		RoutePlanSearch mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(listener);
		PlanNode stNode = PlanNode.withLocation(point);
		PlanNode enNode = PlanNode.withLocation(latlng1);
		mSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
	}

	//当条目中有两个或两个以上坐标时；
	protected void showMap() {
		// Serves rows with several points, reading the arrays getView has just set. It sets up the
		// map the way showOneMap does, computes a bounding box, has drawBitmap place the markers
		// and the line, and then fits the view to the box.
		mBaiduMap = mMapView.getMap();

		View child = mMapView.getChildAt(1);
		//隐藏图标
		if (child != null && child instanceof ImageView) {
			child.setVisibility(View.INVISIBLE);
		}
		//隐藏比例尺
		mMapView.showScaleControl(false);
		//隐藏缩放控件
		mMapView.showZoomControls(false);
		//普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setTrafficEnabled(true);//交通图

		//地图显示范围
		double max_longitude = Double.parseDouble(lntPointNum[0]), min_longitude = max_longitude, min_latitude = Double.parseDouble(latPointNum[0]), max_latitude = min_latitude;
		// The bounds start at the first point and widen to take in every later one. For example,
		// latitudes 10,20,15 give a minimum of 10 and a maximum of 20. lntPointNum must be at
		// least as long as latPointNum.
		for (int i = 1; i < latPointNum.length; i++) {
			min_latitude = Math.min(min_latitude, Double.parseDouble(latPointNum[i]));
			max_latitude = Math.max(max_latitude, Double.parseDouble(latPointNum[i]));
			min_longitude = Math.min(min_longitude, Double.parseDouble(lntPointNum[i]));
			max_longitude = Math.max(max_longitude, Double.parseDouble(lntPointNum[i]));
		}

		// 描画多个坐标;
		drawBitmap();

		// Example with points as (latitude, longitude): (10,100) and (20,110) give southwest
		// (10,100) and northeast (20,110). The two other corners lie on the same box, so the
		// bounds match the two-corner result.
		final LatLng southwest = new LatLng(min_latitude, min_longitude);
		final LatLng northeast = new LatLng(max_latitude, max_longitude);
		final LatLng northwest = new LatLng(max_latitude, min_longitude);
		final LatLng southeast = new LatLng(min_latitude, max_longitude);
		// The fit is animated over one second, after which the zoom is set directly to the maximum
		// minus 9, for example 12 when the maximum is 21.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(northeast).include(southwest).include(southeast).include(northwest).build());
		//1秒移动时间，设置地图显示范围；
		mBaiduMap.animateMapStatus(mapStatusUpdate, 1000);
		//地图放大等级
		MapStatusUpdate mapStatusUpdate_zoom = MapStatusUpdateFactory.zoomTo(mBaiduMap.getMaxZoomLevel() - 9);
		//设置可以放大的等级；
		mBaiduMap.setMapStatus(mapStatusUpdate_zoom);
		//设置marker点击事件
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker0) {
				for (int i = 0; i < latPointNum.length; i++) {
				}
				return true;
			}
		});
	}

	//  描画多个坐标;
	private void drawBitmap() {
		// Adds one marker per point, every one using the mark00 icon, and when there is more than
		// one point joins them in list order with a textured polyline.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.mark00);//构建Marker图标
		double longitude, latitude;

		if (latPointNum != null) {
			// Runs only once getView has set latPointNum; the marker array is sized to the number
			// of points.
			marker = new Marker[latPointNum.length];
			List<LatLng> points = new ArrayList<LatLng>();
			List<Integer> index = new ArrayList<Integer>();
			for (int i = 0; i < latPointNum.length; i++) {
				longitude = Double.parseDouble(lntPointNum[i]);
				latitude = Double.parseDouble(latPointNum[i]);
				LatLng latLngs = new LatLng(latitude, longitude);
				OverlayOptions overlayOptions_marker = new MarkerOptions().position(latLngs).icon(bitmap);
				marker[i] = (Marker) mBaiduMap.addOverlay(overlayOptions_marker);
				Log.e("=====marker=====", "======markermarker======" + i);
				points.add(latLngs);
				// customList holds a single texture, so every vertex gets index 0 and the whole
				// line uses map_line_green.
				index.add(0);//每个顶点使用的纹理索引，对应customList中的位置
			}

			//当存在多个坐标时画线；
			if (latPointNum.length != 1) {

				// The line is drawn only when the split gave more than one entry. For example,
				// "30.1,".split(",") drops the trailing empty string and yields one entry, so that
				// row gets a marker but no line.
				BitmapDescriptor custom1 = BitmapDescriptorFactory.fromResource(R.drawable.map_line_green);//构建BitmapDescriptor对象
				List<BitmapDescriptor> customList = new ArrayList<BitmapDescriptor>();//纹理列表
				customList.add(custom1);

				OverlayOptions ooPolyline = new PolylineOptions().width(10).color(0xAAFF0000).points(points).customTextureList(customList).textureIndex(index);
				//添加到地图上
				mBaiduMap.addOverlay(ooPolyline);
			}
		}
	}
}
