/*
 * Walks a door-to-door pick-up order from the home tab to its detail screen, then checks through
 * the API that the stored order matches what was chosen. The first test logs in and saves two
 * addresses through the API, then picks the second one on the address list screen; the list's
 * result is handed back by hand. It then picks a service, a slot from the time dialog and a
 * remark, and submits. The second test moves the default time zone so the local hour is 16, and
 * restores it in a finally block so later tests in the JVM keep the real zone.
 */
package com.lanrolor.exi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calbebex.exi.utils.WeekToDay;
import com.galrario.struct.ProjectApplication;
import com.google.gson.JsonObject;
import com.lanrolor.yijia.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.TimeZone;


/** A door-to-door pick-up order. */
public class PickUpOrderJobTest extends AppRunner {

	/**
	 * From the home tab: the default address is chosen but lacks its building, another is chosen; a service type from
	 * price/category, tomorrow's 11 o'clock slot and a remark; the order is created and its detail opens with its state.
	 */
	@Test
	public void placeOrder() throws Exception {
		final Activity main = open(MainActivityNew.class, new Intent());
		logIn("13900003333");
		// The session id exists only after logIn, so it is read here; both address saves share
		// this URL prefix.
		String sid = ProjectApplication.save.sessionId, save = "address/save.json?mdn=13900003333&sessionId=" + sid;
		// The default address has no building and no coordinates, which is why the first submit
		// further down is refused with the toast.
		api(save + "&isDefault=1&address=A1&name=" + URLEncoder.encode("甲", "UTF-8"));
		// The second address has a building and coordinates; its addressId is kept to compare with
		// the created order at the end.
		String address = api(save + "&address=B2&building=B&latitude=39.9&longitude=116.4&name=" + URLEncoder.encode("乙", "UTF-8"))
				.getAsJsonObject("addressVO").get("addressId").getAsString();
		main.findViewById(R.id.main_wash_sign_img).performClick();
		final Activity order = follow(main);
		final TextView service = (TextView) order.findViewById(R.id.take_order_service_tv1);
		// The service label fills in once the screen's data has loaded, so the default address is
		// only asserted after that.
		waitFor(() -> service.getText().toString().equals("洗衣"));
		assertEquals("甲", ((TextView) order.findViewById(R.id.address_username_tv)).getText().toString());
		order.findViewById(R.id.address_order_btn).performClick();
		assertEquals("请完善该地址", ShadowToast.getTextOfLatestToast());

		order.findViewById(R.id.show_address_rl).performClick();
		// The starting intent is peeked before follow, because receiveResult below must get the
		// same intent that started the list screen.
		Intent pick = shadowOf(order).peekNextStartedActivity();
		final Activity list = follow(order);
		waitFor(() -> texts(list.findViewById(R.id.message_listview)).contains("乙"));
		ViewGroup rows = (ViewGroup) list.findViewById(R.id.message_listview);
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Only rows currently laid out are scanned; the one whose texts contain the second
			// name gets its click.
			if (texts(rows.getChildAt(i)).contains("乙")) rows.getChildAt(i).findViewById(R.id.address_rl).performClick();
		}
		// Robolectric does not route the list screen's result back by itself, so its result intent
		// is given to the order screen here.
		shadowOf(order).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		// The address line shows the building "B" directly before the address "B2", which gives
		// "BB2" after the name.
		assertEquals("乙 BB2", ((TextView) order.findViewById(R.id.address_username_tv)).getText() + " "
				+ ((TextView) order.findViewById(R.id.address_item_tv)).getText());

		order.findViewById(R.id.take_order_service_rl).performClick();
		GridView kinds = (GridView) order.findViewById(R.id.kindGridView);
		kinds.performItemClick(kinds.getChildAt(1), 1, 1);
		assertEquals("洗鞋", service.getText().toString());
		order.findViewById(R.id.take_order_time_rl).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// The second day button pairs with week_date_list.get(1) below, which builds the expected
		// day text.
		picker.findViewById(R.id.week_rl2).performClick();
		GridView slots = (GridView) picker.findViewById(R.id.time_gridview);
		// Slot position 3 is expected to read 11:00-12:00; the grid's click handler is given no
		// view.
		slots.performItemClick(null, 3, 3);
		picker.findViewById(R.id.title_right_tv).performClick();
		// Dropping the first four characters of the second day's region_name leaves the day text
		// the time label shows before the slot.
		String day = WeekToDay.week_date_list.get(1).region_name.substring(4);
		assertEquals(day + " 11:00-12:00", ((TextView) order.findViewById(R.id.take_order_time_tv1)).getText().toString());
		((EditText) order.findViewById(R.id.edit_content)).setText("轻洗");
		order.findViewById(R.id.address_order_btn).performClick();
		// Submitting opens a dialog, and its select button is what actually places the order.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_get_pic_btn_select).performClick();
		// The detail screen starts only after the order is created, so the test waits for its
		// intent instead of following at once.
		waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		final Activity detail = follow(order);
		String id = detail.getIntent().getStringExtra("orderid");
		JsonObject vo = api("order/orderDetail.json?sessionId=" + sid + "&orderId=" + id).getAsJsonObject("orderVO");
		// One joined string compares state, itemCategoryId, type, remark and takeDate together;
		// takeDate carries the current year before the day and slot.
		assertEquals("1 2 client 轻洗 " + Calendar.getInstance().get(Calendar.YEAR) + "-" + day + " 11:00-12:00",
				vo.get("state").getAsString() + " " + vo.get("itemCategoryId").getAsString() + " " + vo.get("type").getAsString()
						+ " " + vo.get("remark").getAsString() + " " + vo.get("takeDate").getAsString());
		assertEquals(address, vo.get("addressId").getAsString());
		// The detail screen must show the placed state together with the same order number it was
		// started with.
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("已下单\n订单号：" + id));
	}

	/** At 16 o'clock no slot is near, so the time picker opens with none; its confirm asks for a time and stays open. */
	@Test
	public void confirmingTheTimePickerWithNoSlotAsksForATime() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// The number of hours to add to the UTC hour to reach 16, kept in 0..23; at UTC 20 this is
		// floorMod(-4, 24) = 20.
		int offset = Math.floorMod(16 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY), 24);
		// Offsets above 11 go negative to stay in GMT-12..+11: 20 becomes -4, giving "GMT-04:00",
		// so 20 - 4 = 16 local.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 11 ? offset - 24 : offset)));
		try {
			Activity order = open(AddressListActivity.class, new Intent());
			order.findViewById(R.id.take_order_time_rl).performClick();
			Dialog picker = ShadowDialog.getLatestDialog();
			picker.findViewById(R.id.title_right_tv).performClick();
			assertEquals("所选时间不符，请重新选择", ShadowToast.getTextOfLatestToast());
			// The dialog must still be showing after the refused confirm.
			assertTrue(picker.isShowing());
		} finally {
			// Restored even when an assertion fails.
			TimeZone.setDefault(zone);
		}
	}
}
