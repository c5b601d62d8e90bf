/*
 * Places door-to-door orders through the api and moves them through their states with admin calls.
 * The tests check the orders tab, its row buttons, the order detail, the older order list, and the
 * order progress with its map. order saves one default address per test instance in the address
 * field, then calls move, which steps the order through each state up to the one wanted. page and
 * list find the per-state pages inside the fragment tagged "sheet". Row adapters are also bound
 * straight from beans, for cases the server data does not produce.
 */
package com.lanrolor.exi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabWidget;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.calbebex.exi.activity.OrderDetailActivity;
import com.calbebex.exi.activity.fragment.OrderListFragment;
import com.calbebex.exi.activity.fragment.OrderListFragmentNew;
import com.calbebex.exi.adapter.OrderListAdapter;
import com.calbebex.exi.adapter.OrderStateItemAdapter;
import com.calbebex.exi.bean.OrderBean;
import com.calbebex.exi.bean.OrderDetailBean;
import com.calbebex.exi.bean.OrderStateListBean;
import com.calbebex.exi.pulldownlistview.PullDownListView;
import com.calbebex.exi.view.XListView;
import com.galrario.struct.ProjectApplication;
import com.google.gson.JsonObject;
import com.lanrolor.yijia.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

/** My orders — the orders tab, its rows' buttons, the order detail and the order progress. */
public class OrdersJobTest extends AppRunner {

	/**
	 * Set by the first order call of a test; JUnit makes a new instance for each test, so each
	 * test saves its own address.
	 */
	private String address;

	@Test
	public void ordersTabAsksLoginThenListsEachStateRefreshesAndLoadsNextPage() throws Exception {
		MainActivityNew main = ordersTab(open(MainActivityNew.class, new Intent()));
		// Without a login, the in-progress page shows a prompt whose button starts login with
		// isOrder "123".
		View doing = page(main, "2");
		assertTrue(texts(doing).contains("登录后才可以查看订单哦"));
		doing.findViewById(R.id.regist_but_rl).performClick();
		assertEquals("123", shadowOf(main).getNextStartedActivity().getStringExtra("isOrder"));
		logIn("13900000015");
		String delivered = order("10");
		String[] doingIds = new String[11];
		// 11 in-progress orders make a first page of 10 and a second page of 1; the delivered
		// order belongs on the completed page.
		for (int i = 0; i < 11; i++) doingIds[i] = order("1");

		main = ordersTab(open(MainActivityNew.class, new Intent()));
		ListView list = list(main, "2");
		waitFor(() -> list.getAdapter() != null);
		assertEquals(10, list.getAdapter().getCount());
		list.setSelection(9);
		settle();
		// Dragging up from the last row loads the next page, which brings the count to 11.
		drag(page(main, "2").findViewById(R.id.pullDownListView), -500);
		waitFor(() -> list.getAdapter().getCount() == 11);

		move(doingIds[5], "10");
		list.setSelection(0);
		settle();
		// After one order moves to delivered, pulling down from the top refreshes from the first
		// page, leaving 10 in progress without the moved id.
		drag(page(main, "2").findViewById(R.id.pullDownListView), 500);
		waitFor(() -> list.getAdapter().getCount() == 10);
		waitFor(() -> !texts(list).contains(doingIds[5]));

		((TabWidget) main.findViewById(R.id.tabWidget1)).getChildAt(1).performClick();
		// Tab 1 of the orders tab is the completed page.
		View done = page(main, "1");
		waitFor(() -> texts(done).contains(delivered));
		assertTrue(texts(done).contains("已送衣"));
	}

	@Test
	public void rowsCancelOrderAgainRateComplainAndOpenTheDetail() throws Exception {
		logIn("13900000015");
		String delivered = order("10");
		for (int i = 0; i < 11; i++) order("1");
		MainActivityNew main = ordersTab(open(MainActivityNew.class, new Intent()));
		ListView doing = list(main, "2");
		waitFor(() -> doing.getAdapter() != null);
		// with the next page loaded, a cancel reloads the list from its first page
		doing.setSelection(9);
		settle();
		drag(page(main, "2").findViewById(R.id.pullDownListView), -500);
		waitFor(() -> doing.getAdapter().getCount() == 11);
		doing.setSelection(0);
		settle();
		// An in-progress row's first button cancels; a delivered row's first button orders again.
		TextView cancel = doing.getChildAt(0).findViewById(R.id.order_list_tv);
		assertEquals("取消订单", cancel.getText().toString());
		cancel.performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
		waitFor(() -> doing.getAdapter().getCount() == 10);

		ListView done = list(main, "1");
		waitFor(() -> done.getChildCount() == 1);
		View row = done.getChildAt(0);
		TextView again = row.findViewById(R.id.order_list_tv);
		assertEquals("再次下单", again.getText().toString());
		again.performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AddressListActivity.class.getName(), next.getComponent().getClassName());
		// Ordering again starts the address list with category 2, the category the order was
		// placed with.
		assertEquals("2", next.getStringExtra("itemCategoryId"));

		row.findViewById(R.id.order_list_tv1).performClick();
		CommitActivity rate = (CommitActivity) follow(main);
		((RatingBar) rate.findViewById(R.id.order_logistics_comment_ratingBar1)).setRating(4);
		((RatingBar) rate.findViewById(R.id.order_logistics_comment_ratingBar2)).setRating(3);
		((EditText) rate.findViewById(R.id.feedback_et)).setText("洗得很干净");
		rate.findViewById(R.id.feedback_submit_but).performClick();
		// the screen waits for the reply under its loading dialog, then closes
		assertFalse(rate.isFinishing());
		waitFor(rate::isFinishing);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> "9".equals(detail(delivered).get("state").getAsString()));
		JsonObject evaluation = detail(delivered).getAsJsonObject("evaluation");
		assertEquals("4 3 洗得很干净", evaluation.get("logisticsScore") + " " + evaluation.get("washScore") + " "
				+ evaluation.get("content").getAsString());

		// The row's second button files a complaint, and its screen closes once the complaint is
		// sent.
		row.findViewById(R.id.order_list_tv2).performClick();
		SayOneWord complain = (SayOneWord) follow(main);
		((EditText) complain.findViewById(R.id.feedback_et)).setText("少了一颗扣子");
		complain.findViewById(R.id.feedback_submit_but).performClick();
		waitFor(complain::isFinishing);

		row.findViewById(R.id.order_list_item_ll).performClick();
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		// Tapping the row opens the detail with the order's id and state 10.
		assertEquals(delivered + " 10", next.getStringExtra("orderid") + " " + next.getStringExtra("orderState"));
	}

	@Test
	public void detailShowsCourierAddressTimeAndClothesCancelsWhileItMayAndRatesWhenDelivered() throws Exception {
		logIn("13900000015");
		String washingId = order("7");
		OrderDetailActivity washing = detailScreen(washingId, "7");
		View screen = washing.getWindow().getDecorView();
		waitFor(() -> texts(screen).contains("王师傅"));
		String shown = texts(screen);
		// The washing order (state 7) shows its id, contact, address, pick-up time and state once
		// the courier's name has arrived.
		for (String s : new String[] { "订单号：" + washingId, "姓名：张三", "地址：北京市北京市朝阳区工体北路8号", "2026-12-18 10:00", "洗涤中" }) {
			assertTrue(s, shown.contains(s));
		}
		ListView clothes = washing.findViewById(R.id.order_cloth_count_list);
		// These are the items step 5 of move sets, 101:2 and 104:1.
		assertEquals("衬衫 2件 羽绒服 1件 ", column(clothes, R.id.cloth_name_tv));
		assertEquals("洗涤 洗涤 ", column(clothes, R.id.cloth_state_tv));
		// The cancel button is not shown while washing; for the state-1 order below it cancels
		// after confirmation, and the order ends in state 6.
		assertFalse(washing.findViewById(R.id.cancel_tv).isShown());

		String placed = order("1");
		OrderDetailActivity open = detailScreen(placed, "1");
		open.findViewById(R.id.cancel_tv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_get_pic_btn_select).performClick();
		waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("6", detail(placed).get("state").getAsString());

		String delivered = order("10");
		OrderDetailActivity rate = detailScreen(delivered, "10");
		((RatingBar) rate.findViewById(R.id.order_logistics_comment_ratingBar1)).setRating(5);
		((RatingBar) rate.findViewById(R.id.order_logistics_comment_ratingBar2)).setRating(2);
		((EditText) rate.findViewById(R.id.edit_content)).setText("送得很快");
		// A delivered order's detail rates it in place; the order then reaches state 9 with
		// washScore 2.
		rate.findViewById(R.id.order_detial_share_but1).performClick();
		waitFor(() -> "9".equals(detail(delivered).get("state").getAsString()));
		assertEquals(2, detail(delivered).getAsJsonObject("evaluation").get("washScore").getAsInt());
	}

	@Test
	public void olderOrderListAppendsTheNextPageAndStartsAgainOnReturn() throws Exception {
		logIn("13900000015");
		String newest = null;
		// 25 orders make a first page of 20 plus 5 more; newest keeps the last id, which should
		// head the list.
		for (int i = 0; i < 25; i++) newest = order("1");
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OrderListFragment()).commit();
		settle();
		final XListView list = (XListView) host.get().findViewById(R.id.order_listview);
		final String first = newest;
		waitFor(() -> list.getAdapter() != null && rows(list) == 20 && first.equals(firstOrder(list)));
		// Scrolling near the end brings the footer, the last child, into view; clicking it loads
		// more.
		list.setSelection(list.getCount() - 2);
		waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		View more = list.getChildAt(list.getChildCount() - 1); // 加载更多
		assertTrue(more.isShown());
		more.performClick();
		waitFor(() -> rows(list) == 25);
		String placed = order("1");
		// Pausing and resuming the host reloads from page one, so there are 20 rows again, headed
		// by the order just placed.
		host.pause().resume();
		waitFor(() -> rows(list) == 20 && placed.equals(firstOrder(list)));
	}

	private static int rows(ListView list) {
		// A ListView's count includes its header and footer views, so they are subtracted to count
		// orders alone.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String firstOrder(ListView list) {
		// Position getHeaderViewsCount() in the wrapped adapter is the first order row; binding it
		// fresh makes the result independent of scrolling.
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		return ((TextView) row.findViewById(R.id.order_list_item_orderid_tv2)).getText().toString();
	}

	@Test
	public void progressListsTheHistoryNewestFirstAndShowsTheCourierTrackOnTheMap() throws Exception {
		logIn("13900000015");
		String id = order("8");
		OrderStateActivity progress = open(OrderStateActivity.class, new Intent().putExtra("orderId", id)
				.putExtra("latitude", "39.93").putExtra("longitude", "116.45"));
		ListView list = progress.findViewById(R.id.lv_list);
		waitFor(() -> list.getAdapter() != null);
		// The history of a state-8 order, newest first.
		assertEquals("物流送衣中 洗涤中 已取衣 已接单 已下单 ", column(list, R.id.order_state_item_tv1));

		JsonObject step = api("order/orderStateList.json?sessionId=" + ProjectApplication.save.sessionId + "&orderId=" + id)
				.getAsJsonArray("orderStateVOList").get(0).getAsJsonObject();
		// The newest step, at position 0, is the courier's, so its row shows a map; tapping the
		// map opens the track screen.
		MapView map = list.getAdapter().getView(0, null, list).findViewById(R.id.bmapView);
		assertTrue(map.getVisibility() == View.VISIBLE);
		map.getChildAt(0).performClick();
		OrderStateMapActivity track = (OrderStateMapActivity) follow(progress);
		StringBuilder lats = new StringBuilder(), lngs = new StringBuilder(), line = new StringBuilder();
		List<Overlay> overlays = ((MapView) track.findViewById(R.id.bmapView)).getMap().getOverlays();
		// Each marker adds its point to the comma-joined lists, formatted to six decimals to match
		// the server's strings; the other overlay is the route line, and its point count, 4, is
		// recorded.
		for (Overlay o : overlays) {
			if (o instanceof Marker) {
				lats.append(lats.length() > 0 ? "," : "").append(String.format("%.6f", ((Marker) o).getPosition().latitude));
				lngs.append(lngs.length() > 0 ? "," : "").append(String.format("%.6f", ((Marker) o).getPosition().longitude));
			} else {
				line.append(((Polyline) o).getPoints().size());
			}
		}
		assertEquals(step.get("logisticsLatitude").getAsString(), lats.toString());
		assertEquals(step.get("logisticsLongitude").getAsString(), lngs.toString());
		assertEquals("4", line.toString());
	}

	/** Plain progress rows (the stand-in's courier tracks are all alike): a row's map opens that row's point, whichever row was bound last. */
	@Test
	public void aProgressRowsMapOpensItsOwnPointAndShowsTheCourierAndTheOrdersAddress() throws Exception {
		logIn("13900000015");
		OrderStateActivity progress = open(OrderStateActivity.class, new Intent().putExtra("orderId", order("1"))
				.putExtra("latitude", "39.93").putExtra("longitude", "116.45"));
		ListView list = progress.findViewById(R.id.lv_list);
		waitFor(() -> list.getAdapter() != null);
		OrderStateListBean bean = new OrderStateListBean();
		// Built by hand: one step with a single point and one with a three-point track, both
		// logistics map steps.
		OrderStateListBean.OrderStateVO one = bean.new OrderStateVO(), track = bean.new OrderStateVO();
		one.stateSource = track.stateSource = "logistics";
		one.stateType = track.stateType = "map";
		one.logisticsLatitude = "39.95";
		one.logisticsLongitude = "116.40";
		track.logisticsLatitude = "39.90,39.92,39.94";
		track.logisticsLongitude = "116.30,116.35,116.40";
		OrderStateItemAdapter adapter = new OrderStateItemAdapter(progress, Arrays.asList(one, track), list);
		MapView first = adapter.getView(0, null, list).findViewById(R.id.bmapView);
		// The second row is bound after the first, so correct markers on the first map show that
		// each row keeps its own point.
		adapter.getView(1, null, list);
		// The first map marks the row's point, then the order's address from the intent; a double
		// prints 116.40 as 116.4.
		assertEquals("39.95,116.4 39.93,116.45 ", marks(first));
		first.getChildAt(0).performClick();
		assertTrue(marks(follow(progress).findViewById(R.id.bmapView)).startsWith("39.95,116.4 39.93,116.45 "));
	}

	/** Where the map's markers stand, "latitude,longitude " each (a route's line is no marker). */
	private static String marks(MapView map) {
		StringBuilder marks = new StringBuilder();
		for (Overlay o : map.getMap().getOverlays()) {
			// Positions are doubles, appended as Double.toString would print them, each pair
			// followed by a space.
			if (o instanceof Marker) marks.append(((Marker) o).getPosition().latitude).append(',').append(((Marker) o).getPosition().longitude).append(' ');
		}
		return marks.toString();
	}

	/** An order row whose state the server left out shows no state, and the list goes on. */
	@Test
	public void anOrderRowWithoutAStateShowsNone() throws Exception {
		Activity screen = open(Activity.class, new Intent());
		OrderDetailBean order = new OrderDetailBean();
		order.orderVO = new OrderBean();
		order.orderVO.orderId = "1001";
		// The order has only an id, so its state stays null and the row still has to bind.
		View row = new OrderListAdapter(screen, Arrays.asList(order)).getView(0, null, new ListView(screen));
		assertEquals("1001 ", ((TextView) row.findViewById(R.id.order_list_item_orderid_tv2)).getText() + " "
				+ ((TextView) row.findViewById(R.id.order_list_item_state_tv)).getText());
	}

	private static OrderDetailActivity detailScreen(String orderId, String state) {
		return open(OrderDetailActivity.class, new Intent().putExtra("orderid", orderId).putExtra("orderState", state));
	}

	private JsonObject detail(String orderId) throws Exception {
		return api("order/orderDetail.json?sessionId=" + ProjectApplication.save.sessionId + "&orderId=" + orderId)
				.getAsJsonObject("orderVO");
	}

	private static ListView list(MainActivityNew main, String state) {
		return ((PullDownListView) page(main, state).findViewById(R.id.pullDownListView)).getListView();
	}

	private static MainActivityNew ordersTab(MainActivityNew main) throws Exception {
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(2).performClick();
		settle();
		return main;
	}

	/** The page of the orders tab that lists the orders of this state ("2" in progress, "1" completed). */
	private static View page(MainActivityNew main, String state) {
		OrderListFragmentNew orders = (OrderListFragmentNew) main.getSupportFragmentManager().findFragmentByTag("sheet");
		for (Fragment f : orders.getChildFragmentManager().getFragments()) {
			// Pages are told apart by their "orderId" argument, which holds the state; null
			// entries in the fragment list are skipped.
			if (f != null && state.equals(f.getArguments().getString("orderId"))) return f.getView();
		}
		throw new AssertionError("no page " + state);
	}

	/** A door-to-door order of the logged-in user, in the state ("1" placed, "7" washing, "10" delivered, ...). */
	private String order(String state) throws Exception {
		String sid = "sessionId=" + ProjectApplication.save.sessionId, city = URLEncoder.encode("北京市", "UTF-8");
		if (address == null) address = api("address/save.json?" + sid + "&province=" + city + "&city=" + city + "&district="
				+ URLEncoder.encode("朝阳区", "UTF-8") + "&address=" + URLEncoder.encode("工体北路8号", "UTF-8") + "&name=" + URLEncoder.encode("张三", "UTF-8")
				+ "&building=SOHO&latitude=39.93&longitude=116.45&isDefault=1").getAsJsonObject("addressVO").get("addressId").getAsString();
		// Each order is a door-to-door order of category 2 at shop 101 and starts in state 1, so
		// state "1" needs no move.
		String id = api("order/order.json?" + sid + "&addressId=" + address + "&itemCategoryId=2&type=client&shopId=101"
				+ "&takeDate=2026-12-18%2010:00").getAsJsonObject("orderVO").get("orderId").getAsString();
		if (!state.equals("1")) move(id, state);
		return id;
	}

	/** Moves the order on as the courier, shop and factory would, up to the state. */
	private void move(String orderId, String state) throws Exception {
		// The substring runs from the start through the wanted state: for "7", indexOf gives 4 and
		// adding the length 1 gives 5, so the steps are "2 5 7"; "10" gives all five steps.
		for (String s : "2 5 7 8 10".substring(0, "2 5 7 8 10".indexOf(state) + state.length()).split(" ")) {
			// Step 5 also sets the order's items: two of item 101 and one of item 104.
			api("/admin/order/state?orderId=" + orderId + "&state=" + s + (s.equals("5") ? "&items=101:2,104:1" : ""));
		}
	}
}
