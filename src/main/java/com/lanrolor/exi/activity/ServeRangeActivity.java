/*
 * Shows the served cities in a horizontal list and, for the selected city, its shop names plus an
 * expandable list built from that city's data. onCreate sends a GET request carrying the session
 * id, and the JSON reply is handled in handleJson01. On a 200 code, handleJson01 caches the raw
 * reply, fills the city list with the first city selected and fills the shop text and expandable
 * list for that city. A city tap repeats the same steps for the tapped position. Both paths share
 * cityList, mCityNames, shopVOList and the serve_range_shop buffer.
 */
package com.lanrolor.exi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.adapter.ServeRangeCityAdapter;
import com.calbebex.exi.adapter.ServeRangeQQlistviewAdapter;
import com.calbebex.exi.bean.CityBean;
import com.calbebex.exi.bean.ShopVO;
import com.calbebex.exi.utils.JsonFileUtls;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.HorizontialListView;
import com.calbebex.exi.view.QQListView;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.lanrolor.yijia.R;

import java.util.List;

/**
 * 服务范围
 */
public class ServeRangeActivity extends BaseActivity {

	private HorizontialListView serve_range_gridview;
	private QQListView serve_range_qqlistview;
	private View expand_header_view;
	private List<CityBean.City> mCityNames;
	ServeRangeCityAdapter serveRangeCityAdapter;
	CityBean cityList;
	CityBean.City city;
	List<ShopVO> shopVOList;
	/**
	 * Reused buffer holding the space-separated shop names of the selected city.
	 */
	StringBuffer serve_range_shop = new StringBuffer();
	private TextView serve_range_shop_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_tiaoy);
		requestCityList();
		initView();
	}
	
	protected void initView() {
		super.initView();
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		serve_range_gridview = (HorizontialListView) findViewById(R.id.serve_range_gridview);
		serve_range_qqlistview = (QQListView) findViewById(R.id.serve_range_qqlistview);
		serve_range_shop_tv = (TextView) findViewById(R.id.serve_range_shop_tv); 
		expand_header_view = LayoutInflater.from(this).inflate(R.layout.price_expands_item, null);
		
		serve_range_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the tapped position as the highlighted city, then asks the adapter to
				// redraw so the highlight moves.
				serveRangeCityAdapter.selectedId = position;
				serveRangeCityAdapter.notifyDataSetChanged();
				
				shopVOList = mCityNames.get(position).shopVOList;
				// Cleared first so the previous city's names are not kept ahead of the new ones.
				serve_range_shop.delete(0, serve_range_shop.length());
				// For shops named A and B the label becomes "已有商户:A B ", with a trailing space.
				for (int i = 0; i < shopVOList.size(); i++) {
					serve_range_shop.append(shopVOList.get(i).name+" ");
				}
				serve_range_shop_tv.setText("已有商户:"+serve_range_shop);
				// cityList.cityList is the same list assigned to mCityNames, so this is the city
				// just tapped.
				city = cityList.cityList.get(position);
				serve_range_qqlistview.setAdapter(new ServeRangeQQlistviewAdapter(ServeRangeActivity.this, serve_range_qqlistview, city));
				// Expands each group index from 0 up to the count reported by the list view, so
				// the new city's groups open expanded.
				int groupCount = serve_range_qqlistview.getCount();
				 for ( int i=0; i<groupCount; i++)
				 {
					 serve_range_qqlistview.expandGroup(i);
					 Log.e("====执行执行执行====", "===执行执行=====");
				 }
			}
			});
		
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_right_img.setOnClickListener(this);
		title_content_tv.setText("服务范围");
		title_content_tv.setTextColor(Color.WHITE);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.title_left_but1:
		{
			finish();
			Util.closeActivityL2R(this);
			break;
		}
			
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back closes the screen with the left-to-right transition and returns true, so the
		// default back handling does not also run.
		case KeyEvent.KEYCODE_BACK:
			
			finish();
			Util.closeActivityL2R(this);
			return true;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	**获取服务范围列表
	 */
	private void requestCityList() {
	showLoadngDialog();
	HttpRequestParamManager requestParam=new HttpRequestParamManager();
	// The session id comes from the state held on the application object.
	requestParam.add("sessionId",ProjectApplication.save.sessionId);
	
	HttpRequest httpRequest=new HttpRequest("http://api.laundry.example/server/api//city/list.json", requestParam, taskListener);
	httpRequest.sendGetRequest(this);
	}
	
	
	@Override
	protected void handleJson01(String content) {
		super.handleJson01(content);
		Log.e("=======","====ssssssss====="+content);
		try {
			cityList = GsonJsonParser.parseStringToObject(content, CityBean.class);
			// Only a 200 code updates the screen; any other code, or a parse failure (only
			// printed), leaves the views empty.
			if (cityList.stateVO.code == 200) {
				// The raw reply is saved under the CITYLIST type, not the parsed object.
				JsonFileUtls.saveJsonData(SaveFileType.CITYLIST, content);
				mCityNames = cityList.cityList;
				serveRangeCityAdapter = new ServeRangeCityAdapter(this,mCityNames);
				// Preselects position 0, matching what a tap on the first city would show.
				serveRangeCityAdapter.selectedId = 0;
				serve_range_gridview.setAdapter(serveRangeCityAdapter);
				// Expects at least one city: get(0) on an empty list throws
				// IndexOutOfBoundsException.
				shopVOList = mCityNames.get(0).shopVOList;
				
				for (int i = 0; i < shopVOList.size(); i++) {
				serve_range_shop.append(shopVOList.get(i).name+" ");
				}
				serve_range_shop_tv.setText("已有商户:"+serve_range_shop);
				city = cityList.cityList.get(0);
				serve_range_qqlistview.setAdapter(new ServeRangeQQlistviewAdapter(ServeRangeActivity.this, serve_range_qqlistview, city));
				int groupCount = serve_range_qqlistview.getCount();
				 for ( int i=0; i < groupCount; i++)serve_range_qqlistview.expandGroup(i);
				
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
	}
}
