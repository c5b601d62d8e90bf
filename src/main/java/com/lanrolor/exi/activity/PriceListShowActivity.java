/*
 * Shows a two-level price catalogue: a horizontal strip of service categories, a left list of
 * price groups for the chosen category, and a right list of the chosen group's child prices. When
 * the network is up, onCreate requests the categories. The response handler caches the JSON, fills
 * the strip, picks a starting category and requests its price list, whose response is also cached
 * and fills both lists. Offline, the last cached category and price JSON are loaded instead. The
 * shared taskListener's task name, set just before each request, is what tells handleJson01 which
 * response it is parsing.
 */
package com.lanrolor.exi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.adapter.PriceListGridviewAdapter;
import com.calbebex.exi.adapter.PriceListLeftAdapter;
import com.calbebex.exi.adapter.PriceListRightAdapter;
import com.calbebex.exi.bean.Info;
import com.calbebex.exi.bean.PriceBean;
import com.calbebex.exi.bean.PriceListBean;
import com.calbebex.exi.utils.JsonFileUtls;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.HorizontialListView;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.lanrolor.yijia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格表
 */
public class PriceListShowActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListView left_list_view;
	private ListView right_list_view;
	// 服务种类
	private List<String> service;
	private List<String> service1;
	private HorizontialListView service_kind_gridview;
	/**温馨提示*/
	private RelativeLayout notice_rl;
	private TextView notice_tv;
	private TextView price_make_order_tv;
	/**
	 * Set from the category response or from the cache; tab clicks index into it by position, so
	 * it must be filled before the strip can be tapped.
	 */
	List<Info.ItemPriceVO> categoryList;//分类列表
	private PriceListLeftAdapter priceListLeftAdapter;
	private PriceListRightAdapter priceListRightAdapter;
	/**
	 * itemId, istrue and getPosition come from the launching intent. When istrue is set, the first
	 * category response requests itemId and highlights tab getPosition instead of tab 0.
	 */
	private String itemId;
	private boolean istrue;
	/**
	 * Price groups for the current category. Left-list clicks index into it, and the right list
	 * shows the clicked group's childItemPriceList.
	 */
	private List<PriceBean> price;
	private int getPosition;
	private PriceListGridviewAdapter priceListGridviewAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_list);
		initView();
		Log.e("===cityId=====", "====="+"cityIdcityId====="+ProjectApplication.save.cityId);
		ProjectApplication.save.loadCityMessage(this);
		// Online, a fresh category request is sent. Offline, both cached files are read at once,
		// so the lists show the last category and price list that were fetched successfully.
		if(Util.isNetActive(PriceListShowActivity.this)){
			requestCategory();
		}else{
			setPriceFirstData();
			setPriceSecondData();
		}
		// The extras are stored after the request is sent; handleJson01 reads them when the
		// category response arrives.
		Intent intent = getIntent();
		itemId = intent.getStringExtra("itemId");
		istrue = intent.getBooleanExtra("isTrue", false);
		getPosition = intent.getIntExtra("position", 0);
	}
	
	@Override
	protected void initView() {
		super.initView();
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		left_list_view = (ListView) findViewById(R.id.left_list_view);
		right_list_view = (ListView) findViewById(R.id.right_list_view);
		service_kind_gridview = (HorizontialListView) findViewById(R.id.service_kind_gridview);
		
		service = new ArrayList<String>();
		service1 = new ArrayList<String>();
		notice_rl = (RelativeLayout) findViewById(R.id.notice_rl);
		notice_tv = (TextView) findViewById(R.id.notice_tv);
		price_make_order_tv = (TextView) findViewById(R.id.price_make_order_tv);
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_right_img.setOnClickListener(this);
		title_content_tv.setText("价格咨询");
		title_content_tv.setTextColor(Color.WHITE);
		left_list_view.setOnItemClickListener(this);
		
		notice_rl.setOnClickListener(this);
		
		price_make_order_tv.setOnClickListener(this);
		service_kind_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Offline the lists keep the cached prices, so the tab stays with them.
				if (Util.isNetActive(PriceListShowActivity.this)) {
					// arg2 is the tab position and serves both as the index into categoryList and
					// as the highlighted tab. For example, tapping the third tab requests
					// categoryList.get(2).itemId and sets selectedId to 2.
					requestPriceList(categoryList.get(arg2).itemId);
					priceListGridviewAdapter.selectedId = arg2;
					priceListGridviewAdapter.notifyDataSetChanged();
				}
			}
		});
		
		left_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			  // Swaps the right list to the tapped group's children without a network call,
			  // because the children already arrived with the price-list response.
			  List<PriceBean> childItemPriceList = price.get(arg2).childItemPriceList;
			  right_list_view.setAdapter(new PriceListRightAdapter(PriceListShowActivity.this, childItemPriceList));	
			 
			  // The left highlight follows the tapped row so that it matches what the right list
			  // now shows.
			  priceListLeftAdapter.selectedId = arg2;
			  priceListLeftAdapter.notifyDataSetChanged();
			}
		});
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The title back button and the hardware back key both finish with the left-to-right close
		// transition.
		case R.id.title_left_but1:
			finish();
			Util.closeActivityL2R(this);
			break;
		case R.id.notice_rl:
			//温馨提示
			Util.openActivityR2L(this, NoticeDetial.class);
			break;
		case R.id.price_make_order_tv:
			//立即下单
			Util.openActivityR2L(this, AddressListActivity.class);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes BACK, so the default back handling does not run as well.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			Util.closeActivityL2R(this);
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setData() {
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		priceListRightAdapter.selectid = arg2;
		priceListRightAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds the category strip from the JSON that handleJson01 saved under PRICELISTFIRST. A
	 * null, empty or unparsable file, or an empty categoryList, leaves the strip without an
	 * adapter, and parse errors are only printed.
	 */
	private void setPriceFirstData() {
		String readJsonData = JsonFileUtls.readJsonData(SaveFileType.PRICELISTFIRST);
		if (readJsonData != null && !(readJsonData.equals(""))) {
			try {
				Info info = GsonJsonParser.parseStringToObject(readJsonData, Info.class);
				if (info.categoryList != null && info.categoryList.size() > 0) {
					categoryList = info.categoryList;
					priceListGridviewAdapter = new PriceListGridviewAdapter(this, categoryList);
					service_kind_gridview.setAdapter(priceListGridviewAdapter);
				}
			} catch (GsonJsonParser.GosnParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Fills only the left list from the PRICELISTSECOND cache. The right list and the notice text
	 * are not set here, so offline the right list stays empty until a group is tapped.
	 */
	private void setPriceSecondData() {
		String readJsonData = JsonFileUtls.readJsonData(SaveFileType.PRICELISTSECOND);
		if (readJsonData != null && !(readJsonData.equals(""))) {
			try {
				PriceListBean priceListBean = GsonJsonParser.parseStringToObject(readJsonData, PriceListBean.class);
				if (priceListBean.price != null && priceListBean.price.size() > 0) {
					price = priceListBean.price;
					priceListLeftAdapter = new PriceListLeftAdapter(this, price);
					left_list_view.setAdapter(priceListLeftAdapter);
				}
			} catch (GsonJsonParser.GosnParseException e) {
				e.printStackTrace();
			}
		}
	}

	//请求服务分类 
	private void requestCategory(){
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("cityId", ProjectApplication.save.cityId);
		requestParamManager.add("shopId", ProjectApplication.save.shopId);
		// The name must be set before sending, because handleJson01 branches on it when the
		// response comes back.
		taskListener.setTaskName("category");
		HttpRequest httpRequest = new HttpRequest("http://api.service.example/server/api/price/category.json", requestParamManager, taskListener);
		httpRequest.sendGetRequest(this);
	}
	//价格列表
	private void requestPriceList(String itemId){
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("itemId", itemId);
		requestParamManager.add("cityId", ProjectApplication.save.cityId);
		// Switches the shared task name so that the next response is parsed as a price list.
		taskListener.setTaskName("priceList");
		HttpRequest httpRequest = new HttpRequest("http://api.service.example/server/api/price/list.json", requestParamManager, taskListener);
		httpRequest.sendGetRequest(this);
	}
	
	@Override
	protected void handleJson01(String json) {
		try {
			if (taskListener.getTaskName().equals("category")) {
				Log.e("=====一级类目======","=======一级类目========"+json);
				//存储本地
				JsonFileUtls.saveJsonData(SaveFileType.PRICELISTFIRST, json);
				Info info = GsonJsonParser.parseStringToObject(json, Info.class);
				if (info.categoryList != null && info.categoryList.size() > 0) {
					categoryList = info.categoryList;
					priceListGridviewAdapter = new PriceListGridviewAdapter(this,
							categoryList);
					service_kind_gridview.setAdapter(priceListGridviewAdapter);
					// For example, a launch with isTrue true, itemId "X" and position 2 requests
					// X's prices and highlights the third tab. Otherwise the first tab is used.
					if (istrue) {
						requestPriceList(itemId);
						priceListGridviewAdapter.selectedId = getPosition;
						priceListGridviewAdapter.notifyDataSetChanged();
					} else {
						// Index 0 is guaranteed to exist by the size check above.
						requestPriceList(categoryList.get(0).itemId);
						priceListGridviewAdapter.selectedId = 0;
						priceListGridviewAdapter.notifyDataSetChanged();
					}
				}
			}else if(taskListener.getTaskName().equals("priceList")){
				Log.e("=====二级类目======","=======二级类目========"+json);
				//存储本地
				JsonFileUtls.saveJsonData(SaveFileType.PRICELISTSECOND,json);
				PriceListBean priceListBean = GsonJsonParser.parseStringToObject(json, PriceListBean.class);
				Log.e("===二级类目====", "====二级类目===="+priceListBean.priceDesc);
				notice_tv.setText(priceListBean.priceDesc);
				// price may be null here. The left adapter receives it as it is, and the right
				// list then gets an adapter built with null.
				price = priceListBean.price;
				priceListLeftAdapter = new PriceListLeftAdapter(this, price);
				// Selection resets to group 0 so it matches the right list, which is filled with
				// group 0's children below.
				priceListLeftAdapter.selectedId = 0;
				priceListLeftAdapter.notifyDataSetChanged();
				left_list_view.setAdapter(priceListLeftAdapter);
				if (price != null && price.size() > 0) {
					right_list_view.setAdapter(new PriceListRightAdapter(this, price.get(0).childItemPriceList));
				} else {
				    right_list_view.setAdapter(new PriceListRightAdapter(this, null));
				}
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
	}

}
