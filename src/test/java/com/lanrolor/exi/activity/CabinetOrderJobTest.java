/*
 * Drives the locker-order screens end to end for one logged-in user at shop 101, whose default
 * address is saved before each test. The helpers chain screens the way the app does: a tap starts
 * a screen for a result, follow opens it, the test acts in it, and back hands its result to the
 * screen that started it. The tests check the money and coupon shown on the order screen, the
 * order the server stores, a failed submit, the locker rows adapter, and the order detail for two
 * cabinet states.
 */
package com.lanrolor.exi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.exi.adapter.CabinetListAdapter;
import com.calbebex.exi.bean.CabinetPartitionVO;
import com.calbebex.exi.bean.LogistcsInfoBean;
import com.calbebex.exi.bean.OrderBean;
import com.calbebex.exi.bean.OrderDetailBean;
import com.galrario.struct.ProjectApplication;
import com.google.gson.JsonObject;
import com.lanrolor.yijia.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Arrays;

/** A locker (cabinet) order, logged in, against the backend stand-in. */
public class CabinetOrderJobTest extends AppRunner {

	/** A new user logs in at shop 101 and has saved a default address (sent as the address screen sends it). */
	@Before
	public void newUserAtShop101() throws Exception {
		// City and shop go into the saved settings before the login and before any screen opens;
		// the coupon queries below name the same shop 101.
		ProjectApplication.save.cityId = "1";
		ProjectApplication.save.shopId = "101";
		ProjectApplication.save.saveCityMessage(RuntimeEnvironment.getApplication());
		logIn("13912345678");
		// The address is saved as the default (isDefault=1), so the order screen, opened with an
		// empty intent, can show it without the user picking one; enc URL-encodes each Chinese
		// field.
		api("address/save.json?name=" + enc("张三") + "&mdn=13912345678&province=" + enc("北京市") + "&city=" + enc("北京市")
				+ "&district=" + enc("朝阳区") + "&address=" + enc("工体北路1号") + "&building=" + enc("三里屯SOHO")
				+ "&latitude=39.93&longitude=116.45&isDefault=1", null);
	}

	/**
	 * Encodes as UTF-8 form data, so a space becomes '+' and each Chinese character becomes three
	 * percent-escaped bytes.
	 */
	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/**
	 * The cast throws ClassCastException if the id names a view that is not a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Hands the result that the screen set back to the screen that started it. */
	private static void back(Activity from, Activity to) {
		// Pairs the result code and data that `from` set with the request `to` started for a
		// result, found by peeking, not taking, the queue of started intents.
		shadowOf(to).receiveResult(shadowOf(to).peekNextStartedActivityForResult().intent, shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
	}

	private static void clickRow(ViewGroup list, int rowId, String name, int buttonId) throws Exception {
		// Only rows laid out as children are searched, so a row scrolled out of view is not found;
		// the first row whose name text matches exactly gets one click on its button, then settle
		// lets the click's work run.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView n = (TextView) row.findViewById(rowId);
			if (n != null && n.getText().toString().equals(name)) {
				row.findViewById(buttonId).performClick();
				settle();
				return;
			}
		}
		// The message lists the texts the list shows, which tells a missing row apart from a
		// misspelled name.
		throw new AssertionError("no row " + name + " in " + texts(list));
	}

	/** Chooses clothes in the screen that TakeCabinetActivity opens, and hands the choice back. */
	private static void chooseClothes(TakeCabinetActivity take, int category, String name, int pieces) throws Exception {
		// Tapping the clothes row starts the clothes screen, which follow then opens.
		take.findViewById(R.id.select_cloths_rl).performClick();
		ShopOrderDishesActivity dishes = (ShopOrderDishesActivity) follow(take);
		final ExpandableListView clothes = (ExpandableListView) dishes.findViewById(R.id.expand_content_list);
		// The clothes list fills in later, so the category tap waits until it has rows.
		waitFor(() -> clothes.getChildCount() > 0);
		AdapterView<?> categories = (AdapterView<?>) dishes.findViewById(R.id.service_kind_gridview);
		// category is the index of a cell in the category grid and is passed as both position and
		// id; the tests pass 2 with the leather bag and 1 with the sport shoes.
		categories.performItemClick(categories.getChildAt(category), category, category);
		waitFor(() -> texts(clothes).contains(name));
		// Each click on the add button adds one piece, so the loop orders `pieces` of the item.
		for (int i = 0; i < pieces; i++) clickRow(clothes, R.id.dishes_child_name_tv, name, R.id.dishes_child_add_tv);
		dishes.findViewById(R.id.btn_order_finish).performClick();
		// Finishing the clothes screen sets its result, and back delivers it to the order screen.
		back(dishes, take);
	}

	@Test
	public void lockerOrderIsCoveredByTheShopsMoneyAndGivesTheUnlockCode() throws Exception {
		// An empty intent leaves the cabinet and the clothes to be chosen on screen, and the
		// address to come from the saved default.
		final TakeCabinetActivity take = open(TakeCabinetActivity.class, new Intent());
		// the default address, and the money usable at shop 101: balance, member card, prepaid cards of that shop
		waitFor(() -> text(take, R.id.take_cabinet_tradecard_tv).equals("¥60.0"));
		assertEquals("北京市工体北路1号", text(take, R.id.address_item_tv));
		// Usable money is 0 + 120 + 60 = 180 across the balance, the member card and the shop's
		// prepaid cards.
		assertEquals("¥0.0 ¥120.0", text(take, R.id.take_cabinet_balance_tv) + " " + text(take, R.id.take_cabinet_membercard_tv));

		take.findViewById(R.id.take_cabinet_rl).performClick();
		SelectCabinetActivity select = (SelectCabinetActivity) follow(take);
		final ListView cabinets = (ListView) select.findViewById(R.id.select_cabinet_lv);
		// Two cabinets are listed; the one at position 0 is the one whose name the order screen
		// shows after back.
		waitFor(() -> cabinets.getChildCount() == 2);
		cabinets.performItemClick(cabinets.getChildAt(0), 0, 0);
		back(select, take);
		assertEquals("三里屯SOHO储物柜", text(take, R.id.cabinet_name_tv));

		// 200 is more than the 180 the user has: the button offers recharge instead
		chooseClothes(take, 2, "皮包", 1);
		// A 200 bag is more than the 180, so the button shows the recharge text and a tap starts
		// TradeActivity instead of placing the order; a 5 coupon is already offered.
		waitFor(() -> text(take, R.id.order_tv).equals("余额不足，去充值") && text(take, R.id.take_cabinet_discount_ticket_tv).equals("-¥5.0"));
		take.findViewById(R.id.take_cabinet_sure_rl).performClick();
		assertEquals(TradeActivity.class.getName(), shadowOf(take).getNextStartedActivity().getComponent().getClassName());

		// After this choice the amount is 60 and the bag no longer counts, so the amount is well
		// under 180.
		chooseClothes(take, 1, "运动鞋", 2);
		// before the money is asked again, the button already counts the cards' money
		assertEquals("立即预约", text(take, R.id.order_tv));
		waitFor(() -> text(take, R.id.order_tv).equals("立即预约") && text(take, R.id.take_cabinet_discount_ticket_tv).equals("-¥5.0"));
		// 60 is the amount before any coupon; the coupon query below sends the same money=60.0 and
		// category 2, so its list lines up with the dialog's rows.
		assertEquals("¥60.0", text(take, R.id.take_cabinet_account_tv));
		// another of the usable coupons, chosen in the dialog, is the one the order uses
		String third = api("coupon/list.json?pageNo=1&recordNum=10&state=1&money=60.0&itemCategoryId=2&shopId=101", null)
				.getAsJsonArray("couponVOList").get(2).getAsJsonObject().get("couponId").getAsString();
		// Row 2 of the dialog is the third coupon fetched above; ticking it, then the screen's own
		// coupon checkbox, applies it and takes 5 off 60, which gives 55.
		take.findViewById(R.id.take_cabinet_discount_rl).performClick();
		settle();
		ListView coupons = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.sel_ticket_listview);
		coupons.getChildAt(2).findViewById(R.id.discount_ticket_cb).performClick();
		((CheckBox) take.findViewById(R.id.discount_ticket_cb)).setChecked(true);
		assertEquals("¥55.0", text(take, R.id.take_cabinet_account_tv));

		// Submitting books the order; the success screen is followed once a start has been
		// recorded.
		take.findViewById(R.id.take_cabinet_sure_rl).performClick();
		waitFor(() -> shadowOf(take).peekNextStartedActivity() != null);
		Activity success = follow(take);
		// The first order in the user's list is the one just placed, and the chosen coupon id now
		// appears among the coupons with state=2.
		JsonObject order = api("order/orderList.json?type=all", null).getAsJsonArray("orderVOList").get(0).getAsJsonObject()
				.getAsJsonObject("orderVO");
		assertTrue(api("coupon/list.json?state=2", null).toString().contains(third));
		// The stored order names cabinet 1001, the first cabinet listed, with two pairs of shoes
		// and 55.0 paid.
		assertEquals("cabinet 1001, 运动鞋 x2, paid 55.0", "cabinet " + order.get("cabinetId").getAsString() + ", "
				+ order.getAsJsonArray("orderItemList").get(0).getAsJsonObject().get("itemName").getAsString() + " x"
				+ order.getAsJsonArray("orderItemList").get(0).getAsJsonObject().get("quantity").getAsInt() + ", paid "
				+ order.get("actualAmount").getAsDouble());
		// The success text carries the cabinet partition's unlock code, as stored on the server,
		// which code reads.
		assertEquals("您的预约存储码为：" + code(order), text(success, R.id.success_content1));
		assertTrue(text(success, R.id.success_content2), text(success, R.id.success_content2).matches("请您在2[34]:\\d\\d:\\d\\d分到预约存储柜.*"));
	}

	@Test
	public void clothesThatCannotBeSentForAnOrderTellTheUserTheOrderFailed() throws Exception {
		// The order is created through the api before the screen opens, and its id, name, address
		// and cabinet id come in the intent instead of being picked on screen.
		String addressId = api("address/list.json", null).getAsJsonArray("addressVOList").get(0).getAsJsonObject().get("addressId")
				.getAsString();
		String orderId = api("order/order.json?type=cabinet&cabinetId=1001&cityId=1&shopId=101&addressId=" + addressId, null)
				.getAsJsonObject("orderVO").get("orderId").getAsString();
		final TakeCabinetActivity take = open(TakeCabinetActivity.class, new Intent().putExtra("orderid", orderId)
				.putExtra("name", "三里屯SOHO储物柜").putExtra("address", "北京市朝阳区工体北路8号").putExtra("cabinetId", "1001"));
		waitFor(() -> text(take, R.id.take_cabinet_tradecard_tv).equals("¥60.0"));
		chooseClothes(take, 1, "运动鞋", 2);
		waitFor(() -> text(take, R.id.order_tv).equals("立即预约") && text(take, R.id.take_cabinet_discount_ticket_tv).equals("-¥5.0"));
		// The server stops only after the screen has loaded its money and coupon, so only the
		// submit request fails, which the screen reports with a failure toast.
		server.stop();
		take.findViewById(R.id.take_cabinet_sure_rl).performClick();
		waitFor(() -> "预约失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the order's detail as the host would, once it shows the total. */
	private static CabinetDetial detail(JsonObject order, final String total) throws Exception {
		// The detail binds its data after a request; waiting for the total text means the reply
		// has been shown.
		final CabinetDetial detail = open(CabinetDetial.class, new Intent().putExtra("orderid", order.get("orderId").getAsString()));
		waitFor(() -> text(detail, R.id.cabinet_detial_account_allMoney).equals(total));
		return detail;
	}

	/** A locker order in the cabinet state, with its pick-up code and expiry (each may be absent). */
	private static OrderDetailBean locker(String cabinetState, String unlockCode, String expiresTime) {
		// Sets only the fields the locker rows read; unlockCode and expiresTime may be null.
		OrderDetailBean order = new OrderDetailBean();
		order.orderVO = new OrderBean();
		order.orderVO.cabinetState = cabinetState;
		order.orderVO.cabinetPartitionVO = new CabinetPartitionVO();
		order.orderVO.cabinetPartitionVO.unlockCode = unlockCode;
		order.orderVO.cabinetPartitionVO.expiresTime = expiresTime;
		return order;
	}

	/** The locker rows (CabinetListAdapter, which no screen shows yet), bound from plain orders as a list binds them. */
	@Test
	public void lockerRowsShowAReadyOrderWithoutExpiryAndARecycledExpiredRowDropsItsPhone() throws Exception {
		// A bare Activity is only the context the adapter inflates its rows in.
		Activity screen = open(Activity.class, new Intent());
		// State 4 with an expiry in the past makes the expired row; the logistics phone is the
		// number the row offers to call.
		OrderDetailBean expired = locker("4", "654321", "2020-01-01 00:00:00");
		expired.logisticsVO = new LogistcsInfoBean();
		expired.logisticsVO.mdn = "13800000000";
		// The empty lambda is the adapter's row callback, which this test never fires.
		CabinetListAdapter adapter = new CabinetListAdapter(screen, Arrays.asList(locker("4", "123456", null), expired,
				locker("1", "777777", null)), (row, position) -> {
				});
		ListView list = new ListView(screen);
		// A ready row without an expiry shows its code and an empty retention line.
		assertEquals("提取码：\n123456\n保留时间：\n", texts(adapter.getView(0, null, list)));
		View row = adapter.getView(1, null, list);
		assertTrue(texts(row), texts(row).contains("已过期\n联系工作人员\n13800000000"));
		// Passing the expired row as convertView checks that rebinding it for a state-1 order
		// resets what the expired row showed: the time shows again, and the call icon and the
		// phone hide.
		row = adapter.getView(2, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.cabinet_list_item_time_tv1).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.cabinet_list_item_call_img).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.cabinet_list_item_phone_tv).getVisibility());
	}

	/**
	 * Reads cabinetPartitionVO.unlockCode from an order's server JSON.
	 */
	private static String code(JsonObject order) {
		return order.getAsJsonObject("cabinetPartitionVO").get("unlockCode").getAsString();
	}

	@Test
	public void detailShowsItemsCouponTotalPlaceAndTheCodeThatFitsTheCabinetState() throws Exception {
		// The first coupon usable on 30 in category 1 is applied to the order below.
		String coupon = api("coupon/list.json?pageNo=1&recordNum=10&state=1&money=30.0&itemCategoryId=1&shopId=101", null)
				.getAsJsonArray("couponVOList").get(0).getAsJsonObject().get("couponId").getAsString();
		// Two shirts at 15.0 make 30, and the 5 coupon brings that to the 25 total the detail
		// waits for.
		JsonObject paid = lockerOrder("101", 2, coupon);
		CabinetDetial detail = detail(paid, "合计：¥25.0");
		assertEquals("衬衫\nx2\n¥15.0\n", texts(detail.findViewById(R.id.cabinet_detial_lv)));
		assertEquals("-¥5.0 共1件", text(detail, R.id.cabinet_detial_discount_ticket_tv) + " " + text(detail, R.id.cabinet_detial_account_num));
		assertEquals("三里屯SOHO储物柜 北京市朝阳区工体北路8号", text(detail, R.id.cabinet_detial_name_tv_show) + " "
				+ text(detail, R.id.cabinet_detial_address_tv_show));
		assertEquals("待存 存衣码 " + code(paid), text(detail, R.id.cabinet_detial_state_show_tv) + " "
				+ text(detail, R.id.cabinet_detial_givecode_tv) + " " + text(detail, R.id.cabinet_detial_givecode_tv_show));
		// With activity checking on, starting an intent that no activity resolves throws, so
		// launching from the address icon fails and the screen toasts that no app market was
		// found; checking is switched off again afterwards.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no map app and no app store
		assertTrue(detail.findViewById(R.id.cabinet_detial_address_img).isShown());
		detail.findViewById(R.id.cabinet_detial_address_img).performClick();
		assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		// washed and put back: the pick-up code; without a coupon the total is the order's own
		JsonObject ready = lockerOrder("121", 1, "");
		// The admin call moves the order to cabinet state 4, and its reply replaces ready, so code
		// reads the pick-up code.
		ready = api("/admin/order/state?cabinetState=4&orderId=" + ready.get("orderId").getAsString(), null).getAsJsonObject("orderVO");
		detail = detail(ready, "合计：¥30.0");
		// In state 4 the state text and code label change from deposit to pick-up, and the
		// server's unlock code is still shown.
		assertEquals("待取 提取码 " + code(ready), text(detail, R.id.cabinet_detial_state_show_tv) + " "
				+ text(detail, R.id.cabinet_detial_givecode_tv) + " " + text(detail, R.id.cabinet_detial_givecode_tv_show));
	}
}
