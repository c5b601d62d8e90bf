/*
 * Shows a price list in a QQListView with an inflated header and a footer text for the price
 * description. onCreate first fills the list from JSON cached in a local file, so earlier data
 * shows at once, then fetches the list from the server. A reply whose code equals Common.SUCCEE
 * and which holds at least one price overwrites the cache, replaces the adapter and sets the
 * footer text. An empty or missing price list, on either path, leaves the screen as it was.
 */
package com.calbebex.exi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbebex.exi.Common;
import com.calbebex.exi.adapter.PriceListAdapter;
import com.calbebex.exi.bean.PriceListBean;
import com.calbebex.exi.utils.JsonFileUtls;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.view.QQListView;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.lanrolor.exi.activity.BaseActivity;
import com.lanrolor.yijia.R;

/**
 * 价格查询
 */
public class PriceListActivity extends BaseActivity {

	private QQListView price_listView;
	private PriceListAdapter listAdapter;
	private View expand_header_view,footview;
	private TextView price_foot_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_list_activity);
		initView();
		// Must run before setPriceData, which writes price_foot_tv; in the other order a stored
		// cache would hit a null field.
		initFootView();
		setPriceData();
		requestPriceList();
	}
	
	@Override
	protected void initView() {
		super.initView();
		title_content_tv = (TextView) findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) findViewById(R.id.title_left_but);
		title_left_image = (ImageView) findViewById(R.id.title_left_but1);
		title_right_img = (ImageView) findViewById(R.id.title_right_but);
		price_listView = (QQListView) findViewById(R.id.price_listview);
		// Inflated with no parent and handed to the QQListView as its header view.
		expand_header_view= LayoutInflater.from(this).inflate(R.layout.price_expands_item, null);
		price_listView.setHeaderView(expand_header_view);
		
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_left_image.setOnClickListener(this);
		title_right_img.setOnClickListener(this);
		title_content_tv.setText("价格查询");
		title_content_tv.setTextColor(Color.WHITE);
	}
	
	/**
	 * 展示本地的数据 先展示
	 */
	private void setPriceData(){
		// A null or empty result means nothing has been saved yet, and the list stays empty until
		// the server replies.
		String priceJson = JsonFileUtls.readJsonData(SaveFileType.PRICE);
		if(priceJson != null && !priceJson.equals("")){//已经存储过数据了
			try {
				PriceListBean priceListBean = (PriceListBean) GsonJsonParser.parseStringToObject(priceJson, PriceListBean.class);
				// The cache is only written from successful replies below, so its state code is
				// not checked again here.
				if(priceListBean.price != null && priceListBean.price.size() > 0){
					listAdapter = new PriceListAdapter(this,price_listView, priceListBean);
					price_listView.setAdapter(listAdapter);
					price_listView.requestLayout();
					price_foot_tv.setText(priceListBean.priceDesc);
				}
			} catch (GsonJsonParser.GosnParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void initFootView(){
		footview = LayoutInflater.from(this).inflate(R.layout.price_list_foot_view_layout, null);
		price_foot_tv = (TextView) footview.findViewById(R.id.price_list_footview_tv);
		// The footer is added once here, before any adapter is set; both data paths only change
		// its text.
		price_listView.addFooterView(footview);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_but1:
			finish();
			break;
		}
	}
	
	/**
	 * 价格列表请求
	 */
	private void requestPriceList(){
		showLoadngDialog();
		HttpRequestParamManager paramManager = new HttpRequestParamManager();
		paramManager.add("sessionId", ProjectApplication.save.sessionId);
		HttpRequest httpRequest = new HttpRequest("http://203.0.113.10:8081/server/api/price/list.json", paramManager, taskListener);
		httpRequest.sendGetRequest(this);
	}
	
	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		// Closes the dialog opened in requestPriceList before parsing, so it also closes when
		// parsing fails.
		dismissLoadingDialog();
		try {
			PriceListBean priceListBean = (PriceListBean) GsonJsonParser.parseStringToObject(json, PriceListBean.class);
			if(priceListBean.stateVO.code == Common.SUCCEE){
				if(priceListBean.price != null && priceListBean.price.size() > 0){
					// The raw reply is saved only when it succeeded and held at least one price,
					// so an empty server list keeps the earlier cache and display.
					JsonFileUtls.saveJsonData(SaveFileType.PRICE, json);
					// A new adapter replaces the cache-backed one rather than updating it in
					// place.
					listAdapter = new PriceListAdapter(this,price_listView, priceListBean);
					price_listView.setAdapter(listAdapter);
					listAdapter.notifyDataSetChanged();
					price_listView.requestLayout();
					price_foot_tv.setText(priceListBean.priceDesc);
				}
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
	}
}
