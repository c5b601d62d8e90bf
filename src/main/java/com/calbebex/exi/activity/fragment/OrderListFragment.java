/*
 * Lists the user's orders with pull-to-refresh and paging. Each onResume resets to page 1, shows
 * the order JSON cached on file via setOrderData, then sends requestOrderList; the reply reaches
 * handleJson01 through BaseFragment's taskListener. handleJson01 caches page-1 replies, ends the
 * list's refresh or load-more state, and then either replaces list and adapter, appends a page, or
 * shows the empty or error view. pageNum is the shared state: onRefresh sets it to 1, onLoadMore
 * increments it, and handleJson01 reads it to choose between replacing and extending list.
 */
package com.calbebex.exi.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.Common;
import com.calbebex.exi.activity.AddressListActivity;
import com.calbebex.exi.activity.LoginActivity;
import com.calbebex.exi.activity.OrderDetailActivity;
import com.calbebex.exi.adapter.OrderListAdapter;
import com.calbebex.exi.bean.OrderDetailBean;
import com.calbebex.exi.bean.OrderListBean;
import com.calbebex.exi.utils.JsonFileUtls;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.utils.Util;
import com.calbebex.exi.view.XListView;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.yijia.R;

import java.util.List;

@SuppressLint("NewApi")
public class OrderListFragment extends BaseFragment implements XListView.IXListViewListener,AdapterView.OnItemClickListener{
	private static final String ORDER_LIST_URL = "http://203.0.113.10:8081/server/api/order/orderList.json";
	View order_view;
	TextView order_tv;
	RelativeLayout error_rl;
	XListView orderlistView;
	OrderListAdapter orderlistAdapter;
	OrderListBean orderlist;
	List<OrderDetailBean> list;
	/**
	 * Page of the request most recently sent; handleJson01 reads it when a reply arrives, so it
	 * must not change between sending and handling.
	 */
	private int pageNum = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		order_view = inflater.inflate(R.layout.order_list_activity, null);
		initView();
		return order_view;
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The cached first page is shown at once, and the reply to the fresh page-1 request
		// replaces it.
		pageNum = 1;
		setOrderData();
		requestOrderList();
	}


	@Override
	public void initView() {
		super.initView();
		title_content_tv = (TextView) order_view.findViewById(R.id.title_content_tv);
		title_left_img = (ImageView) order_view.findViewById(R.id.title_left_but);
		title_right_img = (ImageView) order_view.findViewById(R.id.title_right_but);
		title_content_tv.setText("我的订单");
		title_content_tv.setTextColor(Color.WHITE);
		title_left_img.setVisibility(View.GONE);
		// Clicks on title_right_img reach onClick but fall to its default case.
		title_right_img.setOnClickListener(this);
		order_tv = (TextView) order_view.findViewById(R.id.order_sure_tv);
		error_rl = (RelativeLayout) order_view.findViewById(R.id.order_list_null_rl);
		orderlistView = (XListView) order_view.findViewById(R.id.order_listview);
		order_tv.setOnClickListener(this);
		orderlistView.setOnItemClickListener(this);
		orderlistView.setXListViewListener(this);
		orderlistView.setPullLoadEnable(true);
		orderlistView.setPullRefreshEnable(true);
	}

	private void setOrderData() {
		String json = JsonFileUtls.readJsonData(SaveFileType.ORDER);
		// A missing or empty cache, or one without orders, leaves the list as it is; parse errors
		// are only printed.
		if (json != null && !json.equals("")) {
			try {
				OrderListBean orderlist = (OrderListBean) GsonJsonParser.parseStringToObject(json, OrderListBean.class);
				if (orderlist.orderVOList != null && orderlist.orderVOList.size() > 0) {
					list = orderlist.orderVOList;
					orderlistAdapter = new OrderListAdapter(getActivity(), orderlist.orderVOList);
					orderlistView.setAdapter(orderlistAdapter);
				}
			} catch (GsonJsonParser.GosnParseException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_sure_tv:
			if (ProjectApplication.save.isLogin(getActivity())) {
				Util.openActivityR2L(getActivity(), AddressListActivity.class);
			}else {
				Util.openActivityR2L(getActivity(), LoginActivity.class);
			}
			
			break;

		default:
			break;
		}
	}

	private void requestOrderList(){
		HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
		requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
		requestParamManager.add("type", "all");
		requestParamManager.add("pageNo", String.valueOf(pageNum));
		// Pages hold 20 records; after one onLoadMore the request carries pageNo=2 and
		// recordNum=20.
		requestParamManager.add("recordNum", "20");
		HttpRequest request = new HttpRequest(ORDER_LIST_URL, requestParamManager, taskListener);
		request.sendGetRequest(getActivity());
		Log.e("====订单请求======", "====订单请求===="+ORDER_LIST_URL+"?type=all");
	}
	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		Log.e("======订单列表======", "======订单列表======="+json);
		try {
			orderlist = (OrderListBean) GsonJsonParser.parseStringToObject(json, OrderListBean.class);
			// Only page-1 replies are written to the cache, so setOrderData restores the first
			// page. The refresh or load-more state is ended before the state code is checked, so
			// it also ends on error codes.
			if (pageNum == 1) {
				JsonFileUtls.saveJsonData(SaveFileType.ORDER, json);
				orderlistView.stopRefresh();
			}else {
				orderlistView.stopLoadMore();
			}
			if (orderlist.stateVO != null) {
				if (orderlist.stateVO.code == Common.SUCCEE) {
					if (orderlist.orderVOList != null && orderlist.orderVOList.size() > 0) {
						if (pageNum == 1) {
							list = orderlist.orderVOList;
							orderlistAdapter = new OrderListAdapter(getActivity(), list);
							orderlistView.setAdapter(orderlistAdapter);
						}else {
							// Appends to list, the reference handed to OrderListAdapter on page 1,
							// and notifyDataSetChanged below redraws it.
							list.addAll(orderlist.orderVOList);
						}
						orderlistAdapter.notifyDataSetChanged();
						orderlistView.setVisibility(View.VISIBLE);
						error_rl.setVisibility(View.GONE);
					}else {
						// An empty later page changes nothing, so the orders already shown stay.
						if (pageNum == 1) {
							orderlistView.setVisibility(View.GONE);
							error_rl.setVisibility(View.VISIBLE);
						}
					}
				}else if (orderlist.stateVO.code == Common.SESSION_OVERDUE) {
					// code -2: nothing is shown
				} else {
					// Any other code shows the server's msg and hides the list, even on later
					// pages.
					ToastUtils.showToastShort(getActivity(), orderlist.stateVO.msg);
					orderlistView.setVisibility(View.GONE);
					error_rl.setVisibility(View.VISIBLE);
				}
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRefresh() {
		pageNum = 1;
		requestOrderList();
		// The refresh label is set to the current time right after the request is sent.
		String nowDate = orderlistView.getNowDate();
		orderlistView.setRefreshTime(nowDate);
	}

	@Override
	public void onLoadMore() {
		// For example, pageNum 1 becomes 2 and requestOrderList sends pageNo=2, which handleJson01
		// then appends.
		pageNum++;
		requestOrderList();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (ProjectApplication.save.isLogin(getActivity())) {
			Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
			// position runs one ahead of the index in list, so a tap at position 1 reads
			// list.get(0); its orderId and state go out as the extras orderid and orderState.
			intent.putExtra("orderid", list.get(position - 1).orderVO.orderId);
			intent.putExtra("orderState", list.get(position - 1).orderVO.state);
			startActivity(intent);
		}else {
			Util.openActivityR2L(getActivity(), LoginActivity.class);
		}
		
	}

}
