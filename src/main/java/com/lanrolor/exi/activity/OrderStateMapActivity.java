/*
 * Shows order positions on a map in one of two modes, chosen by whether the launching intent
 * carries the "latPointNum" string array. With the array, showMap and drawBitmap put a marker on
 * every point, join the points with a textured polyline and fit the view to their bounding box.
 * Without it, showOneMap places two markers from the "latitude"/"longitude" and
 * "addressLatitude"/"addressLongitude" extras and asks the route planner for a driving route
 * between them. Tapping a marker in that mode reverse-geocodes it and shows the address in an info
 * window. The activity forwards its resume, pause and destroy calls to the MapView.
 */
package com.lanrolor.exi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.galrario.struct.ProjectApplication;
import com.lanrolor.yijia.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import overlayutil.DrivingRouteOverlay;

/**
 * 地图
 */
public class OrderStateMapActivity extends BaseActivity{
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * latPointNum and lntPointNum are parallel arrays of decimal strings, so entry i of one pairs
	 * with entry i of the other. markAddress holds the address from the latest reverse-geocode
	 * result.
	 */
	private String latPointNum[], lntPointNum[],markAddress;
	/**
	 * Filled by drawBitmap with one marker per point, in the same order as the coordinate arrays.
	 */
	private Marker marker[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_state_map_activity);
		ProjectApplication.save.loadCityMessage(this);
		// initView must run before either map method because both call mMapView.getMap() on the
		// view bound there.
		initView();
		latPointNum=this.getIntent().getStringArrayExtra("latPointNum");//纬度
		lntPointNum=this.getIntent().getStringArrayExtra("lntPointNum");//经度
		// If latPointNum is present, lntPointNum must be at least as long, since both are indexed
		// by the same loop counter.
		if (latPointNum != null) {
			showMap();
		} else {
			// In single-point mode both extras must be present and numeric, or Double.parseDouble
			// throws and onCreate fails.
			String latitude = getIntent().getStringExtra("latitude");
			String longitude = getIntent().getStringExtra("longitude");
			showOneMap(Double.parseDouble(latitude), Double.parseDouble(longitude));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView keeps its own rendering state, so each activity lifecycle step is passed on
		// after super.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	/**
	 * 初始化页面
	 */
	@Override
	protected void initView() {
		super.initView();
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		mMapView = (MapView) findViewById(R.id.bmapView);
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_right_img.setOnClickListener(this);
		title_content_tv.setText("地图展示");
		title_content_tv.setTextColor(Color.WHITE);

	}

	/**
	 * 初始化地图对象
	 */
	@SuppressWarnings("static-access")
	private void showOneMap(Double latitude, Double longitude) {
		mBaiduMap = mMapView.getMap();
		View child = mMapView.getChildAt(1);
		if (child != null && child instanceof ImageView) {
			child.setVisibility(View.INVISIBLE);// 关闭 logo
		}
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		// MAP_TYPE_NORMAL is a static constant read through the instance, which is why the method
		// carries the static-access suppression.
		mBaiduMap.setMapType(mBaiduMap.MAP_TYPE_NORMAL);// 普通地图
		mBaiduMap.setTrafficEnabled(true);// 开启实时路况图层
		
		Log.e("======地图地图地图======", "========地图地图地图======="
				+ latitude);
		Log.e("=====地图地图地图========", "======地图地图========="
				+ longitude);
		// 点图标
		LatLng latLng = new LatLng(latitude, longitude);
		// The first marker marks the "latitude"/"longitude" point. It is also the start of the
		// driving search below.
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.map_logist);
		OverlayOptions option = new MarkerOptions().position(latLng).icon(
				bitmap);
		mBaiduMap.addOverlay(option);
		
		// 点图标
		LatLng latLng1 = new LatLng(Double.parseDouble(getIntent().getStringExtra("addressLatitude")),
				Double.parseDouble(getIntent().getStringExtra("addressLongitude")));
		// The second marker uses the "addressLatitude"/"addressLongitude" extras, which likewise
		// must be present and numeric. latLng1 is also the route's end and the reference for the
		// tap comparison.
		BitmapDescriptor bitmap1 = BitmapDescriptorFactory
				.fromResource(R.drawable.map_list);
		OverlayOptions option1 = new MarkerOptions().position(latLng1).icon(
				bitmap1);
		mBaiduMap.addOverlay(option1);
		
		// 显示位置
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newLatLng(latLng);
		// The view centres on the first point over 2000 ms, and the zoom is then set to the
		// maximum minus 5; for a maximum of 21 that gives 16. Once a driving route arrives,
		// zoomToSpan reframes the view around the route.
		mBaiduMap.animateMapStatus(mapStatusUpdate, 2000);
		// 缩放级别
		MapStatusUpdate mapStatusUpdate_zoom = MapStatusUpdateFactory
				.zoomTo((mBaiduMap.getMaxZoomLevel() - 5));
		mBaiduMap.setMapStatus(mapStatusUpdate_zoom);
		
		// 点击事件可用于标注小气泡状态
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				LatLng latLng = marker.getPosition();
				GeoCoder geoCoder = GeoCoder.newInstance();
				ReverseGeoCodeOption op = new ReverseGeoCodeOption();
				op.location(latLng);
				geoCoder.reverseGeoCode(op);
				geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
					@Override
					public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
					}

					@Override
					public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseResult) {
						// A null result or any error code shows a toast, and no info window
						// appears.
						if (reverseResult == null || reverseResult.error != SearchResult.ERRORNO.NO_ERROR) {
							Toast.makeText(OrderStateMapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
							return;
						}
						markAddress = reverseResult.getAddress();
						Log.e("====地图title====", "====地图title===="+ markAddress);
						Log.e("====地图title====", "====地图title===="
								+ reverseResult.getLocation().latitude + "======"
								+ reverseResult.getLocation().longitude);
						
						View mapContentView;
						BigDecimal num1, num2;
						// 将浮点型数据的小数点的位数控制在3位
						num1 = new BigDecimal(reverseResult.getLocation().latitude).setScale(3, BigDecimal.ROUND_HALF_UP);//注意num1的写法
						num2 = new BigDecimal(latLng1.latitude).setScale(3, BigDecimal.ROUND_HALF_UP);//注意num2的写法
						if (num1.equals(num2)) {
							mapContentView = LayoutInflater.from(OrderStateMapActivity.this).inflate(R.layout.map_content_dialog_layout1, null);
							TextView location = (TextView) mapContentView.findViewById(R.id.map_content_dialog_tv);
							location.setText(markAddress);
							Log.e("====地图11111====", "====地图11111====");
						}else {
							mapContentView = LayoutInflater.from(OrderStateMapActivity.this).inflate(R.layout.map_content_dialog_layout, null);
							TextView location = (TextView) mapContentView.findViewById(R.id.map_content_dialog_tv);
							location.setText(markAddress);
							Log.e("====地图22222====", "====地图22222====");
						}
						// The window is anchored at the tapped marker and shifted 47 pixels upward
						// so it sits above the icon.
						InfoWindow mInfoWindow = new InfoWindow(mapContentView,latLng, -47);
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
				});
				marker.getIcon().equals(bitmap1);
				// Returning true consumes the tap, so the map does no default marker handling.
				return true;
			}
		});
	    // 初始化搜索模块，注册事件监听    
	    RoutePlanSearch mSearch = RoutePlanSearch.newInstance();    
	    // Only the driving callback does any work, because only drivingSearch is issued below.
	    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {      
	      
	       @Override
	       public void onGetWalkingRouteResult(WalkingRouteResult result) {        
	       }      
	    
	       @Override
	       public void onGetTransitRouteResult(TransitRouteResult result) {       
	       }      
	    
	       @Override
	       public void onGetDrivingRouteResult(DrivingRouteResult result) {
	    	   
	            // A null result or any error code shows a toast and draws no route.
	            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {  
	            	 Toast.makeText(OrderStateMapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();   
	            	 return;
	            	 }  
	            	  
	            	 if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {  
	            	  // 起终点或途经点地址有岐义
	            	 return;  
	            	 }  
	            	  
	            	 if (result.error == SearchResult.ERRORNO.NO_ERROR) {  
	            		 nodeIndex = -1; 
	            		 // The first route line is drawn through the custom overlay, and
	            		 // zoomToSpan then fits the camera to the whole route.
	            		 DrivingRouteLine drivingRouteLine = result.getRouteLines().get(0);  
	            		 DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);  
	            		 overlay.setData(drivingRouteLine);  
	            		 overlay.addToMap();  
	            		 overlay.zoomToSpan();  
	            	 }  
	       }      
	    }; 
	    // The listener is registered before drivingSearch so the asynchronous result has a
	    // receiver; the search runs from latLng to latLng1.
	    mSearch.setOnGetRoutePlanResultListener(listener);
	    PlanNode stNode = PlanNode.withLocation(latLng);
	    PlanNode enNode = PlanNode.withLocation(latLng1);  
	    mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));  
	    
	}
	int nodeIndex = -1;//节点索引,供浏览节点时使用 

	/**
	 * Requires latPointNum and lntPointNum to each have at least one parseable entry, because
	 * index 0 seeds the bounds.
	 */
	protected void showMap() {
		mBaiduMap = mMapView.getMap();
		View child = mMapView.getChildAt(1);
		if (child != null && child instanceof ImageView) {
			child.setVisibility(View.INVISIBLE);// 关闭 logo
		}
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		mBaiduMap.setMapType(mBaiduMap.MAP_TYPE_NORMAL);// 普通地图
		mBaiduMap.setTrafficEnabled(true);// 开启实时路况图层
		// 获取经纬度数据
		double minlat = Double.parseDouble(latPointNum[0]), minlng = Double.parseDouble(lntPointNum[0]), maxlat = minlat, maxlng = minlng;
		//遍历获取最大的纬度和经度及最小的纬度和经度
		for (int i = 1; i < this.latPointNum.length; i++) {
			minlat = Math.min(minlat, Double.parseDouble(latPointNum[i]));
			maxlat = Math.max(maxlat, Double.parseDouble(latPointNum[i]));
			minlng = Math.min(minlng, Double.parseDouble(lntPointNum[i]));
			maxlng = Math.max(maxlng, Double.parseDouble(lntPointNum[i]));
		}
		// 调用下面的方法,创建marker,将创建的marker添加到百度地图上
		drawBitmap();
		// 确定显示的范围
		LatLng southwest = new LatLng(minlat, minlng);
		// The four corners built from the extremes all lie on the box from (minlat, minlng) to
		// (maxlat, maxlng), so the bounds are the same box that contains every point.
		LatLng northeast = new LatLng(maxlat, maxlng);
		LatLng nw = new LatLng(maxlat, minlng);
		LatLng ne = new LatLng(minlat, maxlng);
		LatLngBounds latLngBounds = new LatLngBounds.Builder().include(northeast).include(southwest)
				.include(ne).include(nw).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newLatLngBounds(latLngBounds);
		// The view animates to the bounds over 1000 ms, and the zoom is then set to the maximum
		// minus 9; for a maximum of 21 that gives 12.
		mBaiduMap.animateMapStatus(mapStatusUpdate, 1000);
		// 地图缩放显示范围
		MapStatusUpdate mapStatusUpdate_zoom = MapStatusUpdateFactory
				.zoomTo((mBaiduMap.getMaxZoomLevel() - 9));
		mBaiduMap.setMapStatus(mapStatusUpdate_zoom);
		//创建一个监听事件,用来点击地图上标注的数字,出现相应的对话框
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker clickedMarker) {
				for (int i = 0; i < latPointNum.length; i++) {
					
					
				}
			return true;
			}
		});
	}
	// 创建marker,将创建的marker添加到百度地图 
	@SuppressWarnings("static-access")
	private void drawBitmap() {
		// A single descriptor is decoded once and shared by every marker.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.mark00);
		
		// 当多个点集合存在的时候,for循环显示多个点
		if (latPointNum != null) {
			// addOverlay returns the general overlay type, so each result is cast to Marker and
			// stored at the same index as its point.
			marker = new Marker[latPointNum.length];
			List<LatLng> points = new ArrayList<LatLng>();
			List<Integer> index = new ArrayList<Integer>();
			for (int i = 0; i < latPointNum.length; i++) {
				double longitude = Double.parseDouble(lntPointNum[i]);
				double latitude = Double.parseDouble(latPointNum[i]);
				LatLng latLng = new LatLng(latitude, longitude);
				// 添加中间完成交付的marker点
				OverlayOptions overlayOptions_marker = new MarkerOptions()
						.position(latLng).icon(bitmap);
				// 绘制Marker到百度地图上
				marker[i] = (Marker) mBaiduMap.addOverlay(overlayOptions_marker);
				
				Log.e("=====marker=====", "======markermarker======" + i);
				points.add(latLng);
				// Each point adds texture index 0, so for N points there are N entries, and every
				// segment uses the only texture in customList.
				index.add(0);
			}
			//添加多个点,各点相互连接
			if (latPointNum.length != 1) {
				// 一次纹理对应一个坐标点
				BitmapDescriptor custom1 = BitmapDescriptorFactory
						.fromResource(R.drawable.map_line_green);
				// A polyline needs at least two points, so a single point gets only its marker.
				List<BitmapDescriptor> customList = new ArrayList<BitmapDescriptor>();
				customList.add(custom1);
				// The line is 10 pixels wide with an ARGB colour. Its look comes from the custom
				// texture list and the texture indices.
				OverlayOptions ooPolyline = new PolylineOptions().width(10)
						.color(0xAAFF0000).points(points)
						.customTextureList(customList).textureIndex(index);
				mBaiduMap.addOverlay(ooPolyline);
			}
		}
	} 
	/**
	 * 定制RouteOverly 
	 */
		private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		 
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		 
		@Override
		public BitmapDescriptor getStartMarker() {
			// The route's start and end icons match the two markers' icons in showOneMap. Each
			// call decodes a fresh descriptor from the resource.
			return BitmapDescriptorFactory.fromResource(R.drawable.map_logist);
		}
		 
		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.map_list);
		}
		 }

		 

}
