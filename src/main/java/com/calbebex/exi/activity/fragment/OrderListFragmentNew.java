/*
 * Shows a two-tab order list: a TabWidget of two text buttons sits above a ViewPager whose pages
 * are MyFragmentA instances, one per order state. Tab clicks move the pager and page changes move
 * the tab highlight, so the two stay in step. When the user is logged in, each page requests its
 * orders over HTTP one page at a time and fills a PullDownListView through OrderListAdapter.
 * Pulling down refreshes from page 1 and pulling up loads the next page. Row buttons open the
 * cancel, comment, complaint and detail flows, and both request kinds share one taskListener whose
 * task name decides how handleJson01 reads the reply.
 */
package com.calbebex.exi.activity.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.calbebex.exi.Common;
import com.calbebex.exi.activity.OrderDetailActivity;
import com.calbebex.exi.adapter.OrderListAdapter;
import com.calbebex.exi.bean.BaseBean;
import com.calbebex.exi.bean.OrderDetailBean;
import com.calbebex.exi.bean.OrderListBean;
import com.calbebex.exi.listener.OrderListItemListener;
import com.calbebex.exi.pulldownlistview.PullDownListView;
import com.calbebex.exi.utils.JsonFileUtls;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.utils.Util;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.exi.activity.AddressListActivity;
import com.lanrolor.exi.activity.CommitActivity;
import com.lanrolor.exi.activity.LoginActivity;
import com.lanrolor.exi.activity.SayOneWord;
import com.lanrolor.yijia.R;

import java.util.List;

/**
 * Hosts the title bar, tabs and pager; the title bar views are BaseFragment fields that initView
 * assigns from this fragment's layout.
 */
public class OrderListFragmentNew extends BaseFragment{
	private static final String TAG = "AndroidDemos.SlideTabs3";

	private ViewPager mViewPager;
	private PagerAdapter mPagerAdapter;
	private TabWidget mTabWidget;

	/**
	 * the title strings.
	 */
	private String[] titles = {"进行中", "已完成" };
	/**
	 * Index-aligned with titles: page i shows the titled tab titles[i] and requests orders
	 * with state orderStates[i]. Both arrays must keep the same length, since getCount() is taken from
	 * titles while getItem() indexes this array.
	 */
	private String[] orderStates = {"2", "1" };
	/**
	 * buttons.
	 */
	private TextView[] mBtnTabs = new TextView[titles.length];
	
	/**
	 * Root of the inflated layout. initView and the tab and pager lookups all search inside it, so
	 * it must be assigned before any of them runs.
	 */
	private View accessCabinetView;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Inflated with a null parent, so the container's layout params are not applied to the
		// root. It is created first because initView reads views from it.
		accessCabinetView = inflater.inflate(
				R.layout.access_cabinet_layout_new, null);
		initView();
		Log.e("=========", "====创建view=====");

		mTabWidget = (TabWidget)accessCabinetView.findViewById(R.id.tabWidget1);
		// With the strip turned off, the per-button background drawables are the only visual sign
		// of which tab is selected.
		mTabWidget.setStripEnabled(false);

		mBtnTabs[0] = new TextView(getActivity());

		mBtnTabs[0].setFocusable(true);
		mBtnTabs[0].setText(titles[0]);
		mBtnTabs[0].setTextSize(15);
		mBtnTabs[0].setGravity(Gravity.CENTER);		
		// The selector colour list is parsed from XML. Any failure is swallowed, so the button
		// keeps its default text colour.
		XmlResourceParser xrp = getResources().getXml(R.color.btn_color);
		try {
			ColorStateList csl = ColorStateList.createFromXml(
					getResources(), xrp);
			mBtnTabs[0].setTextColor(csl);
		} catch (Exception e) {
		}
		mBtnTabs[0].setBackgroundResource(R.drawable.mbtn_tabs_bg0);

		mTabWidget.addView(mBtnTabs[0]);
		// Both buttons share mTabClickListener, which tells them apart by object identity.
		mBtnTabs[0].setOnClickListener(mTabClickListener);

		mBtnTabs[1] = new TextView(getActivity());
		mBtnTabs[1].setFocusable(true);
		mBtnTabs[1].setText(titles[1]);
		mBtnTabs[1].setTextSize(15);
		mBtnTabs[1].setGravity(Gravity.CENTER);
		
		XmlResourceParser xrp1 = getResources().getXml(R.color.btn_color);
		try {
			ColorStateList csl = ColorStateList.createFromXml(
					getResources(), xrp1);
			mBtnTabs[1].setTextColor(csl);
		} catch (Exception e) {
		}
		mBtnTabs[1].setBackgroundResource(R.drawable.mbtn_tabs_bg1);
		mTabWidget.addView(mBtnTabs[1]);
		mBtnTabs[1].setOnClickListener(mTabClickListener);


		
		mViewPager = (ViewPager)accessCabinetView.findViewById(R.id.viewPager1);
		// Child fragment manager because the pages are nested inside this fragment.
		// FragmentStatePagerAdapter can destroy and recreate pages, and a recreated page rebuilds
		// itself from the arguments set in MyFragmentA.create.
		mPagerAdapter  = new MyPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mPagerAdapter );
		mViewPager.setOnPageChangeListener(mPageChangeListener);

		// Highlights tab 0 to match the pager's initial item 0; after this, onPageSelected keeps
		// the two aligned.
		mTabWidget.setCurrentTab(0);
		return accessCabinetView;
	}
	
	

	 /**
	  * Adds nothing to the base class, so returning to this fragment does not reload any list.
	  */
	 @Override
	public void onResume() {
		super.onResume();
		
	}



	@Override
	public void initView() {
		super.initView();
		 title_content_tv = (TextView)accessCabinetView.findViewById(R.id.title_content_tv);
		 title_left_img = (ImageView) (accessCabinetView.findViewById(R.id.title_left_but));
		 title_right_but = (ImageView)(accessCabinetView.findViewById(R.id.title_right_but));
		 title_right_tv_all = (TextView)(accessCabinetView.findViewById(R.id.title_right_tv_all));
		 // The action text is shown here, but the login check below decides its final visibility:
		 // it is hidden for a logged-out user.
		 title_right_tv_all.setText("一键下单");
		 title_right_tv_all.setTextColor(Color.WHITE);
		 title_right_tv_all.setVisibility(View.VISIBLE);
		 title_left_img.setVisibility(View.GONE);
		
		 
		
		if(ProjectApplication.save.isLogin(getActivity())){
			title_right_tv_all.setVisibility(View.VISIBLE);
		}else{
			title_right_tv_all.setVisibility(View.GONE);
		}
		 // Logged-in users go to the address list; everyone else goes to the login screen.
		 title_right_but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(ProjectApplication.save.isLogin(getActivity())){
						Util.openActivityR2L(getActivity(),AddressListActivity.class);
				 }
				 else{
					 Util.openActivityR2L(getActivity(),LoginActivity.class);
				 }
				
			}
		});
	}

	/**
	 * Click listener for the tab title buttons.
	 */
	private View.OnClickListener mTabClickListener  = new View.OnClickListener() {
		// Compares by reference against the two created buttons; clicks from any other view are
		// ignored.
		public void onClick(View v) {
			if (v == mBtnTabs[0]) {
				mViewPager.setCurrentItem(0);
			} else if (v == mBtnTabs[1]) {
				mViewPager.setCurrentItem(1);
			}
		}
	};

	/**
	 * Change listener for ViewPage to attach listener.
	 */
	private ViewPager.OnPageChangeListener mPageChangeListener  = new ViewPager.OnPageChangeListener() 
	{
		// Keeps the tab highlight following swipes; the other two callbacks do nothing.
		public void onPageSelected(int position) {
			mTabWidget.setCurrentTab(position);
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	
	private class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}


		@Override
		public android.support.v4.app.Fragment getItem(int position) {
			// Position 0 yields state "2" under the first title and position 1 yields state "1",
			// following the order of orderStates.
			return MyFragmentA.create(orderStates[position]);
		}

		@Override
		public int getCount()
		{
			return titles.length;
		}
	}

	/**
	 * One page of orders for a single state. The adapter calls it back per row through
	 * OrderListItemListener, and it also handles the login/empty panel.
	 */
	public static class MyFragmentA extends BaseFragment implements OrderListItemListener,AdapterView.OnItemClickListener{

		private RelativeLayout regist_but_rl;
		RelativeLayout error_rl;
		private TextView regist_but ,eror_txtv;
		TextView progressView;
		View order_view;
		AlertDialog dialog;
		private ImageView order_list_null_img ;
		PullDownListView pullDownListView;
		OrderListAdapter orderlistAdapter;
		AnimationDrawable animationDrawable;
		/**
		 * Sent as the "state" request parameter; it also selects whether onViewCreated shows a
		 * loading dialog.
		 */
		String orderState;
		/**
		 * One-based page number. It is reset to 1 by a top refresh and by a successful cancel, and
		 * incremented by a bottom load; handleJson01 uses it to choose between replacing and
		 * appending the list.
		 */
		int pageNum = 1;
		/**
		 * Direction of the last refresh, so handleJson01 knows whether to stop the header
		 * animation or update the footer label.
		 */
		boolean  myisTop;
		/**
		 * Creates a page fragment for the given order state.
		 */
		public static MyFragmentA create(String orderState) {
			// The state is stored under the key "orderId" and read back under that same key in
			// onCreateView; the two keys must match.
			MyFragmentA curFragment = new MyFragmentA();
			Bundle bundle = new Bundle();
			bundle.putString("orderId", orderState);
			curFragment.setArguments(bundle);
			return curFragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			orderState = getArguments().getString("orderId");
			order_view = inflater.inflate(R.layout.fragment_viewpager1_layout1, null);
			
			initChildView();
			// When logged in, only the network check runs here; the request itself waits for
			// onViewCreated. When logged out, the empty panel becomes a login prompt.
			if(ProjectApplication.save.isLogin(getActivity())){
				Util.isNetActive(getActivity());
				
			}else{
				// This label also drives the panel click: onClick compares regist_but's text with
				// the same string to choose login over the address list.
				regist_but.setText("登录");
				eror_txtv.setText("登录后才可以查看订单哦");
				order_list_null_img.setImageResource(R.drawable.list_usr);
				pullDownListView.setVisibility(View.GONE);
				error_rl.setVisibility(View.VISIBLE);
			}
			return order_view;
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// The request is sent only after the view exists, because handleJson01 writes into
			// these views. A loading dialog is shown only for state "1", and handleJson01
			// dismisses it on any reply.
			if(ProjectApplication.save.isLogin(getActivity())){
				requestOrderList(orderState);
				if("1".equals(orderState))
					showLoadngDialog();
			}else{
				regist_but.setText("登录");
				eror_txtv.setText("登录后才可以查看订单哦");
				order_list_null_img.setImageResource(R.drawable.list_usr);
				pullDownListView.setVisibility(View.GONE);
				error_rl.setVisibility(View.VISIBLE);
			}
		}

		List<OrderDetailBean> list;
		OrderListBean orderlist;
		private void initChildView() {
			
			error_rl = (RelativeLayout) order_view.findViewById(R.id.order_list_null_rl);
			regist_but_rl = (RelativeLayout) order_view.findViewById(R.id.regist_but_rl);
			regist_but = (TextView)order_view.findViewById(R.id.regist_but);
			eror_txtv = (TextView)order_view.findViewById(R.id.eror_txtv); 
			order_list_null_img  = (ImageView)order_view.findViewById(R.id.order_list_null_img);
			pullDownListView = (PullDownListView)order_view.findViewById(R.id.pullDownListView);
			progressView  = (TextView) order_view.findViewById(R.id.progressView);
			// Final so the pull listener below can capture it.
			final ImageView eyeView = (ImageView) order_view.findViewById(R.id.eyeView);
			 
			pullDownListView.setOnPullHeightChangeListener(new PullDownListView.OnPullHeightChangeListener() {
				
				@Override
				public void onTopHeightChange(int headerHeight, int pullHeight) {
					// Maps the pull to a 0–1 progress that starts at half the header height. For
					// example, headerHeight 200 and pullHeight 150 give 0.75, then (0.75 − 0.5) /
					// 0.5 = 0.5; a pull of 200 or more is clamped to 1.
					float progress = (float) pullHeight / headerHeight;
					if (progress < .5f)
					{
						progress = 0F;
					} else {
						progress = (progress - .5F) / .5F;
					}

					if (progress > 1F)
					{
						progress = 1F;
					}
					// Only at full progress with no refresh running, the animation drawable is
					// installed and kept in animationDrawable. onRefreshing starts it, and
					// handleJson01 stops it.
					if(!pullDownListView.isRefreshing() && progress >= 1.0f){
						eyeView.setImageResource(R.drawable.refresh_title);
						animationDrawable = (AnimationDrawable)eyeView.getDrawable();
					}
					
				}

				@Override
				public void onBottomHeightChange(int footerHeight, int pullHeight) {
					float progress = (float) pullHeight / footerHeight;
					if (progress < .5f)
					{
						progress = 0F;
					} else {
						progress = (progress - .5F) / .5F;
					}

					// Whenever the footer is pulled and no refresh is running, the footer label is
					// set to the loading text.
					if(!pullDownListView.isRefreshing()){
						progressView.setText("正在加载");
					}
				}
				
				@Override
				public void onRefreshing(boolean isTop) {
					myisTop = isTop;
					Log.e("===myisTop====", "====myisTop====="+myisTop);
					if (isTop) {
						// A top refresh goes back to page 1, so the reply replaces the list, and
						// it starts the header animation.
						pageNum = 1;
						requestOrderList(orderState);
						animationDrawable.start();
					}else{
						// A bottom refresh requests the next page; handleJson01 appends the reply
						// because pageNum is no longer 1.
						pageNum = pageNum+1;
						requestOrderList(orderState);
						progressView.setText("正在加载");
					}
				}
			});
			pullDownListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				}
			});
			// Routes panel clicks to this fragment's onClick.
			regist_but_rl.setOnClickListener(this);
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			
		}

		@Override
		public void orderListItemClick(final TextView tv1, TextView tv2, TextView tv3, final int position, LinearLayout ll) {
			tv1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 // tv1 serves two actions depending on its label: the cancel label opens the
					 // confirmation dialog, and any other label opens the address list with the
					 // order's item category id.
					 if(tv1.getText().equals("取消订单")){
						 	contentViewDialog(position);
		              }else{
		            	   Util.openActivityR2L(getActivity(), AddressListActivity.class,"itemCategoryId",list.get(position).orderVO. itemCategoryId);
		              }
				}
			});
			tv2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 Log.e("=====", "========评价");
					 Intent intent = new Intent(getActivity(),CommitActivity.class);
					 // The order id is passed under "orderid"; the complaint button below does the
					 // same.
					 intent.putExtra("orderid", list.get(position).orderVO.orderId);
					 startActivity(intent);
					 getActivity().overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
				}
			});
			tv3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 Log.e("=====", "========投诉");
					 Intent intent = new Intent(getActivity(),SayOneWord.class);
					 intent.putExtra("orderid", list.get(position).orderVO.orderId);
					 startActivity(intent);
					 getActivity().overridePendingTransition(R.anim.mv_close_r2l, R.anim.mv_open_r2l);
				}
			});
			ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(ProjectApplication.save.isLogin(getActivity())){	
	                	 // The detail screen gets the order id and state as parallel key and value
	                	 // arrays.
	                	 Util.openActivityR2L(getActivity(),OrderDetailActivity.class,new String[]{"orderid","orderState"},new String[]{list.get(position).orderVO.orderId,list.get(position).orderVO.state});
               	 }
	            	 else{
               		 Util.openActivityR2L(getActivity(),LoginActivity.class);
               	 }
				}
			});
			
		}

		@Override
		public void onClick(View v) {
			super.onClick(v);
			switch (v.getId()) {
			case R.id.order_sure_tv:
				if(ProjectApplication.save.isLogin(getActivity())){
					Util.openActivityR2L(getActivity(),AddressListActivity.class);
				 }
				 else{
					 Util.openActivityR2L(getActivity(),LoginActivity.class);
				 }
				break;
			case R.id.regist_but_rl:
				// Panel click: the login label leads to login with an "isOrder" extra, and the
				// host activity is finished; any other label opens the address list.
				if(regist_but.getText().toString().equals("登录")){
					Util.openActivityR2L(getActivity(),LoginActivity.class,"isOrder","123");
					getActivity().finish();
				}else{
					Util.openActivityR2L(getActivity(), AddressListActivity.class);
				}
				break;
			default:
				break;
			}
			
		}
		
		/**
		 * 取消订单dailog
		 */
		 final void contentViewDialog(final int position) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			View view = View.inflate(getActivity(), R.layout.del_dialog, null);
			TextView tvMessage = (TextView) view.findViewById(R.id.dialog_message);
			TextView btnCancel = (TextView) view.findViewById(R.id.cancel);
			TextView btnOk = (TextView) view.findViewById(R.id.ok);
			tvMessage.setText("确定要取消订单码？");

			btnCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			btnOk.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					// Dismisses first, then sends the cancel request for the order at this row's
					// position.
					requestCancelOrder(list.get(position).orderVO.orderId);
				}
			});
			builder.setView(view);
			builder.setCancelable(false);
			dialog = builder.create();
			dialog.show();
		}
		
		/**
		 * Requests one page of up to 10 orders for the given state, using the current pageNum. The
		 * task name is set before sending so handleJson01 takes the order-list branch; a second
		 * request sent before this reply arrives would replace that name.
		 */
		final void requestOrderList(String state){
			HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
			requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
			requestParamManager.add("type", "all");
			requestParamManager.add("state", state);
			requestParamManager.add("pageNo", String.valueOf(pageNum));
			requestParamManager.add("recordNum", "10");
			taskListener.setTaskName("orderlist");
			new HttpRequest("https://api.shop.example/server/api/order/orderList.json", requestParamManager, taskListener)
					.sendGetRequest(getActivity());
			Log.e("====订单请求======", "=====订单请求====https://api.shop.example/server/api/order/orderList.json?type=all");
		}
		
		/**
		 * 取消订单
		 * @param orderid
		 */
		final void requestCancelOrder(String orderid){
			// Asks the server to move the order to state "6" with an empty reason. handleJson01
			// dismisses the loading dialog when the reply arrives.
			showLoadngDialog();
			HttpRequestParamManager requestParamManager = new HttpRequestParamManager();
			requestParamManager.add("sessionId", ProjectApplication.save.sessionId);
			requestParamManager.add("orderId", orderid);
			requestParamManager.add("reason","");
			requestParamManager.add("state","6");
			taskListener.setTaskName("cancelorder");
			new HttpRequest("https://api.shop.example/server/api/order/orderState.json", requestParamManager, taskListener)
					.sendGetRequest(getActivity());
			Log.e("====取消订单参数=====", "======取消订单参数======https://api.shop.example/server/api/order/orderState.json?orderId="+orderid+"&state=6");
		}
		
		
		
		
		
		
		
		
		
		@Override
		protected void handleJson01(String json) {
			dismissLoadingDialog();
			super.handleJson01(json);
			Log.e("======订单列表======", "======订单列表======="+json);
			try {
				if(taskListener.getTaskName().equals("orderlist")){
					orderlist = (OrderListBean) GsonJsonParser.parseStringToObject(json, OrderListBean.class);
					// The raw reply is saved under the ORDER type before its status is checked.
					JsonFileUtls.saveJsonData(SaveFileType.ORDER,json);
					if(orderlist.stateVO != null){
						if(orderlist.stateVO.code  == Common.SUCCEE){
							if(orderlist.orderVOList != null && orderlist.orderVOList.size()>0){
								Log.e("======执行======", "======执行执行=======");
								// Later pages are appended to the existing list and the adapter is
								// notified. Page 1 replaces the list and creates a new adapter
								// with this fragment as the row listener.
								if(pageNum != 1){
									List<OrderDetailBean> orderVOListMore = orderlist.orderVOList;
									for(int i = 0;i<orderVOListMore.size();i++){
										list.add(orderVOListMore.get(i));
									}
									orderlistAdapter.notifyDataSetChanged();
								}else{
								  	list = orderlist.orderVOList;
									orderlistAdapter = new OrderListAdapter(getActivity(), list, this);
									pullDownListView.getListView().setAdapter(orderlistAdapter);
								}
								pullDownListView.setVisibility(View.VISIBLE);
								error_rl.setVisibility(View.GONE);
							}
							else
								/*
								 * 订单的值为空时
								 * */
								if(pageNum == 1){
								pullDownListView.setVisibility(View.GONE);
								error_rl.setVisibility(View.VISIBLE);
							}
						}else{
							// An expired session shows the panel without a toast and returns
							// early, skipping the pullUp and indicator handling below.
							if(orderlist.stateVO.code == Common.SESSION_OVERDUE){
								pullDownListView.setVisibility(View.GONE);
								error_rl.setVisibility(View.VISIBLE);
								return;
							}
							ToastUtils.showToastShort(getActivity(), orderlist.stateVO.msg);
							pullDownListView.setVisibility(View.GONE);
							error_rl.setVisibility(View.VISIBLE);
						}
					}
					Log.e("====myisTop====", "====myisTop===="+myisTop);
					//更新完毕之后回弹
					pullDownListView.pullUp();
					// Matches the refresh direction: a top refresh stops the header animation, and
					// a bottom load sets the footer label to the done text.
					if(myisTop){
						animationDrawable.stop();
					}else{
						progressView.setText("加载完成");
					}
				}
				if(taskListener.getTaskName().equals("cancelorder")){
					// A successful cancel resets to page 1 before reloading; a failed one shows
					// the server's message as a long toast.
					BaseBean  basebean = (BaseBean) GsonJsonParser.parseStringToObject(json, BaseBean.class);
					if(basebean.stateVO.code  == Common.SUCCEE){
						 // After a successful cancel, the list for state "2" is requested again from its first page.
						 pageNum = 1;
						 requestOrderList("2");
					}else{
						ToastUtils.showToastLong(getActivity(), basebean.stateVO.msg);
					}
				}
			} catch (GsonJsonParser.GosnParseException e) {
				// Parse failures are only printed, so the views keep their previous state.
				e.printStackTrace();
			}
		}
	}
}
