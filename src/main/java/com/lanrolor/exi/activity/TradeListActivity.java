/*
 * Pages through the recharge records ten at a time. pageNum starts at 1, each request sends it
 * with recordNum 10, and each successful reply is appended to tradeList and shown through the
 * shared adapter. Pull-to-load stays off until a reply says another page exists; pulling then asks
 * for the next page. A not-logged-in state code (-2) sends the user to login and closes the
 * screen.
 */
package com.lanrolor.exi.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.calbebex.exi.adapter.TradeListAdapter;
import com.calbebex.exi.bean.TradeBean;
import com.calbebex.exi.bean.TradeListBean;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.XListView;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.yijia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值记录：分页列出交易记录，有下一页时上拉加载
 */
public class TradeListActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView trade_record_listview;
	private TradeListAdapter tradeListAdapter;
	private List<TradeBean> tradeList = new ArrayList<TradeBean>();
	/**
	 * Incremented before each load-more request, so it names the page being fetched.
	 */
	private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_list_activity);
		initTitleView();
		initView();
		requestTradeList();
	}

	@Override
	public void initTitleView() {
		super.initTitleView();
		title_content_tv.setText("充值记录");
		title_content_tv.setTextColor(Color.WHITE);
		title_left_img.setBackgroundResource(R.drawable.back_05);
	}

	@Override
	protected void initView() {
		super.initView();
		trade_record_listview = (XListView) findViewById(R.id.trade_record_listview);
		trade_record_listview.setPullRefreshEnable(false);
		// Load-more stays disabled until the first reply, so page 2 cannot be requested before
		// page 1 arrives.
		trade_record_listview.setPullLoadEnable(false);
		trade_record_listview.setXListViewListener(this);
		tradeListAdapter = new TradeListAdapter(this, tradeList);
		trade_record_listview.setAdapter(tradeListAdapter);
	}

	private void requestTradeList() {
		showLoadngDialog();
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("pageNo", String.valueOf(pageNum));
		requestParamManager.add("recordNum", "10");
		taskListener.setTaskName("tradeList");
		new HttpRequest("http://api.laundry.example/server/api/trade/list.json", requestParamManager, taskListener).sendGetRequest(this);
	}

	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		try {
			if (taskListener.getTaskName().equals("tradeList")) {
				// Called first on every tradeList reply, so the footer leaves its loading state
				// whatever the outcome.
				trade_record_listview.stopLoadMore();
				TradeListBean tradeListBean = GsonJsonParser.parseStringToObject(json, TradeListBean.class);
				if (tradeListBean.stateVO.code == 200) {
					// A null tradeVOList adds nothing but still lets pageVO decide whether more
					// pages follow.
					if (tradeListBean.tradeVOList != null) {
						tradeList.addAll(tradeListBean.tradeVOList);
						tradeListAdapter.notifyDataSetChanged();
					}
					// Example: page 1 returns 10 records with nextPage true, so load-more is
					// enabled. A pull then requests page 2, whose records are appended after the
					// first 10.
					trade_record_listview.setPullLoadEnable(tradeListBean.pageVO != null && tradeListBean.pageVO.nextPage);
				} else if (tradeListBean.stateVO.code == -2) {// 用户未登录
					Util.openActivityR2L(this, LoginActivity.class);
					finish();
				} else {
					ToastUtils.showToastShort(this, tradeListBean.stateVO.msg);
				}
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		pageNum++;
		requestTradeList();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left_but1:
			finish();
			Util.closeActivityL2R(this);
			break;
		}
	}
}
