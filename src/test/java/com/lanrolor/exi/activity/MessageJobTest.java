/*
 * Checks the message-type list, one type's paged message list, deleting a type, the unread counts
 * on a second visit, and the older message screens, each time for a user who has just signed up.
 * types opens the type screen and waits for its three rows, list reaches the ListView inside a
 * PullDownListView, and unread adds up the counts the server reports.
 */
package com.lanrolor.exi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.calbebex.exi.pulldownlistview.PullDownListView;
import com.calbebex.exi.view.XListView;
import com.galrario.struct.ProjectApplication;
import com.google.gson.JsonElement;
import com.lanrolor.yijia.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Messages, for a new user who is logged in. */
public class MessageJobTest extends AppRunner {

	/**
	 * The expected text of the promotions row: its title with 12 unread, its latest message and
	 * its delete button.
	 */
	private static final String PROMOTIONS = "优惠活动（12条未读）\n本周洗衣满50减10，第12期活动火热进行中。\n删除\n";

	private static ListView list(Activity screen) {
		return ((PullDownListView) screen.findViewById(R.id.pullDownListView)).getListView();
	}

	/** Opens the message types and waits for their rows. */
	private static ListView types() throws Exception {
		final ListView list = list(open(MessageActivity.class, new Intent()));
		waitFor(() -> list.getChildCount() == 3);
		return list;
	}

	/** Drags the list up from its bottom, as a user asks for the next page. */
	private static void pullUp(PullDownListView pull) {
		// A press 5 pixels above the bottom, twenty moves of 20 pixels upward (400 in all) one
		// millisecond apart, then a release, so the view sees a drag and not a tap.
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f, y = pull.getHeight() - 5;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y - 20 * i, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 21, MotionEvent.ACTION_UP, x, y - 400, 0));
	}

	private int unread() throws Exception {
		int n = 0;
		for (JsonElement t : api("message/type.json?sessionId=" + ProjectApplication.save.sessionId).getAsJsonArray("messageTypeVOList")) {
			n += t.getAsJsonObject().get("tipNum").getAsInt();
		}
		return n;
	}

	@Test
	public void typesOpenPageAndDelete() throws Exception {
		signUp("13911112222");
		final ListView types = types();
		// 2 + 0 + 12 = 14 unread across the three types at sign-up.
		assertEquals("系统通知（2条未读）\n智能储物柜已在朝阳、海淀、徐汇上线。\n删除\n订单消息\n暂无消息\n删除\n" + PROMOTIONS, texts(types));

		types.getChildAt(2).findViewById(R.id.address_rl).performClick();
		Activity detail = follow((Activity) types.getContext());
		final ListView list = list(detail);
		waitFor(() -> list.getChildCount() > 0);
		// Rows give the time, title and text of each message, newest period first.
		assertTrue(texts(list), texts(list).matches("[-\\d :]+\n每周特惠第12期\n本周洗衣满50减10，第12期活动火热进行中。\n[-\\d :]+\n每周特惠第11期\n(?s).*"));
		assertEquals(10, list.getAdapter().getCount());
		list.setSelection(9);
		waitFor(() -> list.getLastVisiblePosition() == 9);
		pullUp((PullDownListView) detail.findViewById(R.id.pullDownListView));
		// The first page holds 10 of the 12 promotions; pulling up from the last row loads the
		// other 2, the last of which is period 1.
		waitFor(() -> list.getAdapter().getCount() == 12);
		assertTrue(texts(list.getAdapter().getView(11, null, list)).contains("每周特惠第1期"));

		types.getChildAt(0).findViewById(R.id.address_item_delete_but).performClick();
		// Deleting asks for confirmation; after ok, the system type is gone.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
		waitFor(() -> types.getChildCount() == 2);
		assertEquals("订单消息\n暂无消息\n删除\n" + PROMOTIONS, texts(types));
	}

	@Test
	public void secondVisitCountsOnlyNewer() throws Exception {
		signUp("13911113333");
		types();
		final String first = ProjectApplication.save.messageTime;
		// messageTime is saved when the types are shown; its format has a fixed width, so string
		// order is time order, and the wait ends once a later second has begun, which puts the new
		// message after it.
		waitFor(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()).compareTo(first) > 0);
		String session = "sessionId=" + ProjectApplication.save.sessionId;
		String address = api("address/save.json?address=1&" + session).getAsJsonObject("addressVO").get("addressId").getAsString();
		// Placing an order creates one order message newer than the saved time.
		api("order/order.json?addressId=" + address + "&" + session);
		assertEquals("系统通知\n智能储物柜已在朝阳、海淀、徐汇上线。\n删除\n订单消息（1条未读）\n等待快递员接单\n删除\n"
				+ PROMOTIONS.replace("（12条未读）", ""), texts(types()));
	}

	@Test
	public void otherMessageScreens() throws Exception {
		signUp("13911114444");
		// 14 unread at sign-up; opening the newer personal-messages screen leaves 4, which is ten
		// fewer.
		assertEquals(14, unread());
		Activity mine = open(MineMessageActivity.class, new Intent());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("我的消息111\n", texts(mine.getWindow().getDecorView()));
		assertEquals(4, unread());
		Activity old = open(com.calbebex.exi.activity.MineMessageActivity.class, new Intent());
		assertTrue(texts(old.getWindow().getDecorView()).startsWith("我的消息\n系统消息\n"));
		Activity oldTypes = open(com.calbebex.exi.activity.MessageActivity.class, new Intent());
		XListView rows = (XListView) oldTypes.findViewById(R.id.message_listview);
		assertTrue(texts(oldTypes.getWindow().getDecorView()).startsWith("消息列表\n下拉刷新\n系统消息\n"));
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		assertEquals("消息详情\n分享\n", texts(follow(oldTypes).getWindow().getDecorView()));
	}
}
