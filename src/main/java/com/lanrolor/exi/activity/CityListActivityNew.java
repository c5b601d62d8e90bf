/*
 * Lets the user choose a city and a shop in it, and stores the choice in ProjectApplication.save,
 * persisting it with saveCityMessage. On create it fetches the city list from the server when the
 * network is up. Otherwise it rebuilds the list from the cached JSON that each successful fetch
 * rewrites. The city list is shown through PriceListAdapter, which receives this activity as its
 * SelectCityStateListener; onSelectCity attaches the click handler that commits a city/shop pair.
 * A second list under the current-city label shows the current city's shops and opens or closes on
 * label taps. Both ways of choosing set result code 111 and finish.
 */
package com.lanrolor.exi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.adapter.CityListAdapter;
import com.calbebex.exi.adapter.PriceListAdapter;
import com.calbebex.exi.bean.CityBean;
import com.calbebex.exi.bean.ShopVO;
import com.calbebex.exi.listener.SelectCityStateListener;
import com.calbebex.exi.utils.JsonFileUtls;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.ListViewForScrollView;
import com.calbebex.exi.view.QQListView;
import com.calbebex.exi.view.XListView.IXListViewListener;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.parserjson.GsonJsonParser.GosnParseException;
import com.lanrolor.yijia.R;

import java.util.List;

public class CityListActivityNew extends BaseActivity implements IXListViewListener,SelectCityStateListener{

	private QQListView mCityListView;
	private ListViewForScrollView city_current_shops_listview;
	private TextView city_current_tv;
	private CityBean cityList;
	private List<CityBean.City> mCityNames;
	private boolean isClick = true;
	private View expand_header_view;
	private List<ShopVO> shopVOList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list_layout_new);
		ProjectApplication.save.loadCityMessage(this);
		initTitleView();
		initView();
		// With no active network, the city list comes from the cached copy instead. The
		// current-city shop list is filled only by handleJson01, so on this path it stays without
		// an adapter.
		if (Util.isNetActive(this)) {
			requestCityList();
		} else {
			setCityListData();
		}
	}

	@Override
	public void initTitleView() {
		super.initTitleView();
		 title_content_tv.setText("城市选择");
		 title_content_tv.setTextColor(Color.WHITE);
		 
		 
		// When isFirstOpen reports true, the back arrow in the title bar is hidden.
		if (ProjectApplication.save.isFirstOpen(this)) {
			title_left_img.setVisibility(View.GONE);
		}
	}

	@Override
	public void initView() {
		super.initView();
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		mCityListView = (QQListView) findViewById(R.id.order_listview);
		city_current_tv = (TextView) findViewById(R.id.city_current_tv);
		// The label takes the form "city-shop". With no saved city it falls back to the first two
		// characters of cityLBS. Later code treats the label's first two characters as the city
		// name. For example, a label of "AB-Shop1" is matched against a city named "AB".
		if (ProjectApplication.save.cityName !=null) {
			city_current_tv.setText(ProjectApplication.save.cityName + "-" + ProjectApplication.save.shopName);
		} else {
			if (ProjectApplication.cityLBS!=null) {
				city_current_tv.setText(ProjectApplication.cityLBS.substring(0, 2));
			}
		}
		
		expand_header_view = LayoutInflater.from(this).inflate(R.layout.price_expands_item, null);
		city_current_shops_listview = (ListViewForScrollView) findViewById(R.id.city_current_shops_listview);
		city_current_shops_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Keeps the label's two-character city part and replaces the shop part. For
				// example, "AB-Old" becomes "AB-New" when the shop named "New" is tapped.
				// shopVOList here is the list set by handleJson01 for the matching city.
				city_current_tv.setText(city_current_tv.getText().toString().substring(0, 2) + "-" + shopVOList.get(position).name);
				ProjectApplication.save.shopId = shopVOList.get(position).shopId;
				ProjectApplication.save.shopName = shopVOList.get(position).name;
				ProjectApplication.save.saveCityMessage(CityListActivityNew.this);
				Log.e("====sssss====", "====="+"sssssssss" + "======" + shopVOList.get(position).name);
				final Intent intent = new Intent(); 
				intent.putExtra("cityname", ProjectApplication.save.cityName);
				// Returns result 111 with the city name under "cityname". onSelectCity returns the
				// same code but with a "cityId" extra instead.
				setResult(111, intent);
				finish();
			}
		});

		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		city_current_tv.setOnClickListener(this);
	}

	/**
	 * Offline path. It reads the cached city JSON, and an empty or missing cache leaves the list
	 * without an adapter. The adapter is set only when the parsed cityList has at least one city.
	 */
	private void setCityListData() {
		String cityMsg = JsonFileUtls.readJsonData(SaveFileType.CITYLIST);
		if (cityMsg!=null && !cityMsg.equals("")) {
			try {
				cityList = GsonJsonParser.parseStringToObject(cityMsg, CityBean.class);
				if (cityList.cityList!=null && cityList.cityList.size()>0) {
					mCityNames = cityList.cityList;
					mCityListView.setAdapter(new PriceListAdapter(this, mCityListView,cityList,this));
				}
			} catch (GosnParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.city_current_tv:
			// isClick is true while the shop list is hidden, so the first tap shows it and the
			// next tap hides it again.
			if (isClick) {
				city_current_shops_listview.setVisibility(View.VISIBLE);
				isClick = false;
			} else {
				city_current_shops_listview.setVisibility(View.GONE);
				isClick = true;
			}
			break;

		case R.id.title_left_but1:
			finish();
			Util.closeActivityL2R(this);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			Util.closeActivityL2R(this);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Fetches the city list with a GET that carries only the sessionId.
	 */
	private void requestCityList() {
		showLoadngDialog();
		HttpRequestParamManager requestParam = new HttpRequestParamManager();
		requestParam.add("sessionId", ProjectApplication.save.sessionId);
		new HttpRequest("http://api.laundry.example/server/api//city/list.json",
				requestParam, taskListener).sendGetRequest(this);
	}
	
	/**
	 * On state code 200 the reply is cached for offline use and the city adapter is rebuilt. The
	 * loop then finds the city whose name equals the label's first two characters. That city's
	 * shops fill the current-city list, and its id and name go into save. An empty label matches
	 * nothing. If several cities share the name, the last one wins. Non-200 replies change
	 * nothing.
	 */
	protected void handleJson01(String json) {
		super.handleJson01(json);
		Log.e("=======","====ssssssss====="+json);
		try {
			cityList = GsonJsonParser.parseStringToObject(json, CityBean.class);
			if (cityList.stateVO.code == 200) {
				// The cache is written only after a 200 code, so the offline path always reads the
				// last successful reply.
				JsonFileUtls.saveJsonData(SaveFileType.CITYLIST, json);
				mCityNames = cityList.cityList;
				 PriceListAdapter  priceListAdapter = 	new PriceListAdapter(this, mCityListView,cityList,CityListActivityNew.this);
				mCityListView.setAdapter(priceListAdapter);
				 priceListAdapter.notifyDataSetChanged();
				 mCityListView.requestLayout();
				 for (int i = 0; i < mCityNames.size(); i++) {
					 	if (city_current_tv.getText().length() !=0 && city_current_tv.getText().toString().substring(0, 2).equals(mCityNames.get(i).name)) {
					 		shopVOList = mCityNames.get(i).shopVOList;
							city_current_shops_listview.setAdapter(new CityListAdapter(this, shopVOList));
							ProjectApplication.save.cityId = mCityNames.get(i).cityId;
							ProjectApplication.save.cityName = mCityNames.get(i).name;
						}
				}
			}
		} catch (GosnParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Called with a row's TextView and its city (group) and shop (child) positions. Each call
	 * replaces that view's click handler, and the positions are captured at bind time. On a click,
	 * the handler copies the city and shop ids and names into save, persists them, updates the
	 * label, returns 111 with the cityId and closes with the left-to-right transition.
	 */
	@Override
	public void onSelectCity(TextView select, final int groupposition, final int childposition) {
		select.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ProjectApplication.save.cityId = mCityNames.get(groupposition).cityId;
				ProjectApplication.save.shopId = mCityNames.get(groupposition).shopVOList.get(childposition).shopId;
				ProjectApplication.save.cityName = mCityNames.get(groupposition).name;
				ProjectApplication.save.shopName = mCityNames.get(groupposition).shopVOList.get(childposition).name;
				ProjectApplication.save.saveCityMessage(CityListActivityNew.this);
				city_current_tv.setText(mCityNames.get(groupposition).name + "-" + mCityNames.get(groupposition).shopVOList.get(childposition).name);
				
				final Intent intent = new Intent(); 
				intent.putExtra("cityId", mCityNames.get(groupposition).cityId);

				setResult(111, intent);
				finish();
				Util.closeActivityL2R(CityListActivityNew.this);
				Log.e("=========","===城市商家名==="+String.valueOf(cityList.cityList.get(groupposition).shopVOList.get(childposition)));
			}
		});
		
	}
}
