/*
 * Shows a paged coupon list with three tabs, selected by kind (1, 2 or 3), and each kind is sent
 * as the state parameter of the coupon-list request. Tab clicks and pull gestures set pageNum and
 * kind, then requestCouponList sends a GET whose reply arrives in handleJson01. A page-1 reply
 * replaces the list and adapter, and later pages are appended to couponVOList before the existing
 * adapter is notified. Every coupon reply is also written to a JSON cache, which setCouponListData
 * reads back when the device is offline. The card-trade request shares the same taskListener, and
 * its task name decides which branch of handleJson01 parses a reply.
 */
package com.lanrolor.exi.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbebex.exi.adapter.DiscountTicketAdapter;
import com.calbebex.exi.bean.CardTradeBean;
import com.calbebex.exi.bean.CouponListBean;
import com.calbebex.exi.bean.CouponVO;
import com.calbebex.exi.pulldownlistview.PullDownListView;
import com.calbebex.exi.utils.JsonFileUtls;
import com.calbebex.exi.utils.SaveFileType;
import com.calbebex.exi.utils.Util;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.http.HttpRequest;
import com.galrario.struct.http.HttpRequestParamManager;
import com.galrario.struct.parserjson.GsonJsonParser;
import com.galrario.struct.util.ToastUtils;
import com.lanrolor.yijia.R;

import java.util.List;

public class DiscountTicketActivity extends BaseActivity {

	private TextView discount_ticket_touse_tv;
	private TextView discount_ticket_used_tv;
	private TextView discount_ticket_outdata_tv;
	private RelativeLayout order_list_null_rl;
	private TextView progressView;
	ImageView error_img;
	
	private Handler handler;
	/**
	 * Page to request next. It is reset to 1 on a tab switch or a top pull and incremented on a
	 * bottom pull, and handleJson01 uses it to choose between replacing and appending.
	 */
	private int pageNum = 1;
	private int pageId = -1;
	private boolean nextPage = true;
	/**
	 * Current tab. It is passed to every new adapter and mapped to state "1", "2" or "3" when a
	 * pull refreshes.
	 */
	private int kind = 1;
	private String card_password;
	PullDownListView pullDownListView;
	private DiscountTicketAdapter discountTicketAdapter;
	private List<CouponVO> couponVOList;
	private AnimationDrawable animationDrawable;
	/**
	 * Direction of the last pull. After a coupon reply it decides whether to stop the header
	 * animation or update the footer label.
	 */
	private boolean myisTop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.discount_ticket_activity);
		initTitleView();
		initView();
		if (Util.isNetActive(this)) {
			// The first load always shows tab 1, and pageNum is still 1 at this point.
			this.requestCouponList("1");
			showLoadngDialog();
			discount_ticket_touse_tv.setTextColor(Color.rgb(93, 180, 255));
		}else {
			// offline: show the last cached coupon list
			setCouponListData();
		}
	}

	@Override
	public void initTitleView() {
		super.initTitleView();
		title_content_tv.setText("优惠券");
		title_left_img.setBackgroundResource(R.drawable.back_05);
		title_content_tv.setTextColor(Color.WHITE);
	}

	@Override
	protected void initView() {
		super.initView();
		discount_ticket_touse_tv = (TextView) findViewById(R.id.discount_ticket_touse_tv);
		discount_ticket_used_tv = (TextView) findViewById(R.id.discount_ticket_used_tv);
		discount_ticket_outdata_tv = (TextView) findViewById(R.id.discount_ticket_outdata_tv);
		order_list_null_rl = (RelativeLayout) findViewById(R.id.order_list_null_rl);
		pullDownListView = (PullDownListView) findViewById(R.id.pullDownListView);
		progressView = (TextView) this.findViewById(R.id.progressView);
		
		final ImageView eyeView = (ImageView) findViewById(R.id.eyeView);
		pullDownListView.setOnPullHeightChangeListener(new PullDownListView.OnPullHeightChangeListener() {

			@Override
			public void onTopHeightChange(int headerHeight, int pullHeight) {
				// Maps pull distance to a 0..1 ratio that only starts rising past half the header
				// height. A 30 px pull on a 40 px header gives 0.75, then (0.75-0.5)/0.5 = 0.5,
				// and a 40 px pull reaches 1.
				float bl = (float) pullHeight / headerHeight;
				if (bl < 0.5) {
					bl = 0;
				} else {
					bl = (float) (bl - 0.5) / (float) 0.5;
				}
				if (bl > 1.0f) {
					bl = 1.0f;
				}
				// The animated drawable is installed and cached in animationDrawable only once the
				// header is fully pulled and no refresh is running. onRefreshing later starts it
				// and handleJson01 stops it.
				if (!pullDownListView.isRefreshing() && bl >= 1.0) {

					eyeView.setImageResource(R.drawable.refresh_title);
					animationDrawable = (AnimationDrawable) eyeView.getDrawable();// 拿到AnimationDrawable资源文件
				}
			}

			@Override
			public void onBottomHeightChange(int footerHeight, int pullHeight) {
				float bl = (float) pullHeight / footerHeight;
				if (bl < 0.5) {
					bl = 0;
				} else {
					bl = (float) (bl - 0.5) / (float) 0.5;
				}

				// The computed ratio is not used here, so any bottom pull outside a refresh sets
				// the footer label.
				if (!pullDownListView.isRefreshing()) {
					progressView.setText("正在加载");
				}
			}

			@Override
			public void onRefreshing(boolean isTop) {
				myisTop = isTop;
				Log.e("===myisTop====", "====myisTop====="+ myisTop);
				if (isTop) {
					// A top refresh reloads page 1 of the current tab, so handleJson01 will
					// rebuild the adapter instead of appending.
					pageNum = 1;
					if (kind == 1) {
						requestCouponList("1");
					}else if (kind == 2) {
						requestCouponList("2");
					}else {
						requestCouponList("3");
					}
					animationDrawable.start();// 开始动画

				} else {
					// A bottom refresh asks for the next page of the same tab, and the reply is
					// appended to couponVOList.
					pageNum++;
					if (kind == 1) {
						requestCouponList("1");
					}else if (kind == 2) {
						requestCouponList("2");
					}else {
						requestCouponList("3");
					}
					progressView.setText("正在加载");
				}
			}
		});
		discount_ticket_outdata_tv.setOnClickListener(this);
		discount_ticket_touse_tv.setOnClickListener(this);
		discount_ticket_used_tv.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void setCouponListData(){
		
		// Reads the last coupon reply saved by handleJson01. It holds whichever tab and page was
		// fetched last, and it is shown with the current kind.
		String couponlist = JsonFileUtls.readJsonData(SaveFileType.COUPONLIST);
		if (couponlist != null && !couponlist.equals("")) {
			try {
				CouponListBean listbean = GsonJsonParser.parseStringToObject(couponlist,CouponListBean.class);
				// An empty or absent cached list leaves the view untouched rather than installing
				// an empty adapter.
				if (listbean.couponVOList != null && listbean.couponVOList.size() > 0) {
					couponVOList = listbean.couponVOList;
					discountTicketAdapter = new DiscountTicketAdapter(DiscountTicketActivity.this, couponVOList,kind);
					pullDownListView.getListView().setAdapter(discountTicketAdapter);
				}
			} catch (GsonJsonParser.GosnParseException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.discount_ticket_touse_tv:
			// Each tab case resets paging and records kind for later pulls and adapter creation.
			// It then requests page 1, highlights its own label and dims the other two.
			pageNum = 1;
			kind = 1;
			requestCouponList("1");
			showLoadngDialog();
			discount_ticket_touse_tv.setTextColor(Color.rgb(93, 180, 255));
			discount_ticket_outdata_tv.setTextColor(R.color.three_text_title_color);
			discount_ticket_used_tv.setTextColor(R.color.three_text_title_color);
			break;
		case R.id.discount_ticket_used_tv:
			pageNum = 1;
			kind = 2;
			requestCouponList("2");
			showLoadngDialog();
			discount_ticket_used_tv.setTextColor(Color.rgb(93, 180, 255));
			discount_ticket_outdata_tv.setTextColor(R.color.three_text_title_color);
			discount_ticket_touse_tv.setTextColor(R.color.three_text_title_color);
			break;
		case R.id.discount_ticket_outdata_tv:
			pageNum = 1;
			kind = 3;
			requestCouponList("3");
			showLoadngDialog();
			discount_ticket_outdata_tv.setTextColor(Color.rgb(93, 180, 255));
			discount_ticket_touse_tv.setTextColor(R.color.three_text_title_color);
			discount_ticket_used_tv.setTextColor(R.color.three_text_title_color);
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
			this.finish();
			Util.closeActivityL2R(this);
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	private void requestCardTrade() {

		HttpRequestParamManager manager = new HttpRequestParamManager();
		manager.add("sessionId", ProjectApplication.save.sessionId);
		manager.add("code", "");
		manager.add("passwd", card_password);
		// The task name is set before sending so handleJson01 routes the reply to the card-trade
		// branch. The coupon request overwrites this same shared name.
		taskListener.setTaskName("cardtrade");
		HttpRequest request = new HttpRequest("http://api.service.example/server/api/card/use.json",manager, taskListener);
		request.sendPostRequest(this);
	}

	private void requestCouponList(String state) {

		HttpRequestParamManager manager = new HttpRequestParamManager();
		manager.add("pageNo", String.valueOf(pageNum));
		// Fixed page size of 10 records.
		manager.add("recordNum", "10");
		manager.add("sessionId", ProjectApplication.save.sessionId);
		manager.add("state", state);
		taskListener.setTaskName("CouponList");
		HttpRequest request = new HttpRequest("http://api.service.example/server/api/coupon/list.json",manager, taskListener);
		request.sendGetRequest(this);
	}

	@Override
	protected void handleJson01(String json) {
		super.handleJson01(json);
		try {
			// The branch depends on the task name set most recently, so a reply is matched to
			// whichever request was sent last.
			if (taskListener.getTaskName().equals("CouponList")) {
				Log.e("=====优惠券=====", "=====优惠券啊啊啊啊======"+json);
				// The raw reply is cached before parsing, so setCouponListData later sees the
				// latest page whether or not it parses.
				JsonFileUtls.saveJsonData(SaveFileType.COUPONLIST, json);
				CouponListBean couponlist = GsonJsonParser.parseStringToObject(json, CouponListBean.class);
				long totalcount = couponlist.pageVO.totalCount; // 总条数
				if (couponlist.couponVOList == null || "".equals(couponlist.couponVOList)) {
					// A missing list swaps in the empty-state view only on page 1. On later pages
					// the items already loaded stay visible.
					if (pageNum == 1) {
						pullDownListView.setVisibility(View.GONE);
						order_list_null_rl.setVisibility(View.VISIBLE);
					}
				} else {
					if (couponlist.stateVO.code == 200) {
						nextPage = couponlist.pageVO.nextPage;
						// Later pages are appended to the list the current adapter holds, so
						// notifyDataSetChanged is enough. Page 1 replaces both the list and the
						// adapter.
						if (pageNum != 1) {
							List<CouponVO> listvo = couponlist.couponVOList; // 下一页数据
							for (int i = 0; i < listvo.size(); i++) {
								couponVOList.add(listvo.get(i));
							}
							discountTicketAdapter.notifyDataSetChanged();
						} else {
							couponVOList = couponlist.couponVOList;
							discountTicketAdapter = new DiscountTicketAdapter(DiscountTicketActivity.this, couponlist.couponVOList,kind);
							pullDownListView.getListView().setAdapter(discountTicketAdapter);
						}

						// With a total count of 0, the empty view appears only if this page also
						// came back empty. Any nonzero total shows the list.
						if (totalcount == 0) {
							if (couponlist.couponVOList.size() == 0) {
								pullDownListView.setVisibility(View.GONE);
								order_list_null_rl.setVisibility(View.VISIBLE);
							}
						} else {
							pullDownListView.setVisibility(View.VISIBLE);
							order_list_null_rl.setVisibility(View.GONE);
						}
					} else {
						// A non-200 state code hides the list and shows the empty view, whatever
						// the page.
						pullDownListView.setVisibility(View.GONE);
						order_list_null_rl.setVisibility(View.VISIBLE);
					}

				}

				// Ends the pull state after success, empty and error replies alike. The header
				// animation or the footer label is then settled according to myisTop.
				pullDownListView.pullUp();
				if (myisTop) {
					animationDrawable.stop();

				} else {
					progressView.setText("加载完成");
				}
			} else if (taskListener.getTaskName().equals("cardtrade")) {
				Log.e("====充值卡返回数据=====", "=====充值卡返回数据======="+json);
				CardTradeBean cardtrade = (CardTradeBean) GsonJsonParser.parseStringToObject(json, CardTradeBean.class);
				// A 200 code shows the recharged amount and the new balance. Any other code shows
				// the server's message.
				if (cardtrade.stateVO.code == 200) {
					ToastUtils.showToastShort(this, "成功充值 " + cardtrade.recharge+ "元, 余额" + cardtrade.balance + "元");
				} else {
					ToastUtils.showToastShort(this, cardtrade.stateVO.msg);
				}
			}
		} catch (GsonJsonParser.GosnParseException e) {
			e.printStackTrace();
		}
	}
}
