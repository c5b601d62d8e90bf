package com.lanrolor.exi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.calbebex.exi.adapter.TradeMethodAdapter;
import com.calbebex.exi.bean.TradeMethodListBean;
import com.calbebex.exi.pulldownlistview.PullDownListView;
import com.galrario.struct.ProjectApplication;
import com.lanqiao.gallary.FancyCoverFlow;
import com.lanrolor.yijia.R;
import com.lanrolor.yijia.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Balance, recharge, coupons and member cards. */
public class BalanceJobTest extends AppRunner {

	@Test
	public void balanceShowsLoggedOutOpensLoginPackagesComeWithTheFirstChosenAndATypedAmountWorks() throws Exception {
		MainActivityNew main = open(MainActivityNew.class, new Intent());
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
		// The tab at index 3 carries the fragment tagged "personal"; settle runs the looper so
		// that fragment has a view before findFragmentByTag reads it.
		settle();
		View personal = main.getSupportFragmentManager().findFragmentByTag("personal").getView();
		personal.findViewById(R.id.personal_balance_rl).performClick();
		// Only the started intent is checked here; the login screen itself is never opened.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		TradeActivity trade = open(TradeActivity.class, new Intent());
		// Logged out, the trade screen finishes itself; waitFor keeps running the looper until
		// isFinishing turns true.
		waitFor(trade::isFinishing);
		assertEquals(LoginActivity.class.getName(), shadowOf(trade).getNextStartedActivity().getComponent().getClassName());

		// The same personal view is tapped again, now with a session, and leads to BalanceActivity
		// instead of the login screen.
		logIn("13900000016");
		personal.findViewById(R.id.personal_balance_rl).performClick();
		BalanceActivity balance = (BalanceActivity) follow(main);
		GridView packages = loaded(balance);
		assertEquals("0.0元", ((TextView) balance.findViewById(R.id.tarde_banlance_tv)).getText().toString());
		// column ends every text with a space, so three packages read "100元 200元 500元 " with a
		// trailing blank.
		assertEquals("100元 200元 500元 ", column(packages, R.id.trade_method_item_cb));
		TextView first = packages.getChildAt(0).findViewById(R.id.trade_method_item_cb);
		// White text marks the first package as chosen before any tap.
		assertEquals(Color.WHITE, first.getCurrentTextColor());
		balance.findViewById(R.id.online_pay_but).performClick();
		// With nothing typed, the chosen package is charged: 100元 goes out as "10000", so amounts
		// travel in hundredths; the typed 50 below becomes "5000".
		assertEquals("10000", charge(balance).getString("amount"));
		((EditText) balance.findViewById(R.id.online_count_et)).setText("50");
		balance.findViewById(R.id.online_pay_but).performClick();
		assertEquals("5000", charge(balance).getString("amount"));
	}

	/** A package named without a gift (the stand-in's all have one), then a view of it recycled for one with a gift. */
	@Test
	public void aPackageViewRecycledFromOneWithoutAGiftShowsTheGiftInFullSize() throws Exception {
		// A bare Activity only gives the adapter a context to inflate its rows with.
		Activity screen = open(Activity.class, new Intent());
		TradeMethodListBean bean = new TradeMethodListBean();
		// TradeMethod is an inner class, so each instance is made through the enclosing bean.
		TradeMethodListBean.TradeMethod plain = bean.new TradeMethod(), gift = bean.new TradeMethod();
		plain.showName = "充50";
		gift.showName = "充100送20";
		TradeMethodAdapter adapter = new TradeMethodAdapter(screen, Arrays.asList(plain, gift));
		GridView grid = new GridView(screen);
		View view = adapter.getView(0, null, grid);
		assertEquals("充50\n", texts(view));
		// Passing the first row's view back in makes the adapter reuse the gift-less layout for
		// the gifted package.
		view = adapter.getView(1, view, grid);
		assertEquals("100元\n送20元\n", texts(view));
		// A freshly inflated row is the reference; a delta of 0 demands the recycled text size be
		// exactly equal.
		float fresh = ((TextView) adapter.getView(1, null, grid).findViewById(R.id.trade_method_item_cb)).getTextSize();
		assertEquals(fresh, ((TextView) view.findViewById(R.id.trade_method_item_cb)).getTextSize(), 0);
	}

	@Test
	public void onlineRechargeGoesToThePaymentStandInWhichAnswersUnpaidAndTheBalanceStays() throws Exception {
		logIn("13900000016");
		// The fully qualified name picks the TradeActivity from another package, which asks for
		// the pay method in a dialog.
		com.calbebex.exi.activity.TradeActivity trade = open(com.calbebex.exi.activity.TradeActivity.class, new Intent());
		GridView packages = loaded(trade);
		// The second package, 200元, is chosen, which is why the charge below reads 20000.
		packages.performItemClick(packages.getChildAt(1), 1, 1);
		trade.findViewById(R.id.online_pay_but).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.weixin_pay_cb).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.online_pay_but_dialog).performClick();
		// This screen starts payment for a result, unlike the balance screen in the first test.
		waitFor(() -> shadowOf(trade).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult request = shadowOf(trade).getNextStartedActivityForResult();
		WXPayEntryActivity pay = open(WXPayEntryActivity.class, request.intent);
		ViewGroup screen = (ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("支付金额：20000\n支付方式：wx\n确认支付\n", texts(screen));
		screen.getChildAt(2).performClick();
		assertTrue(pay.isFinishing());
		// Robolectric does not deliver results by itself; receiveResult passes the payment
		// screen's code and intent to the trade screen, which then toasts "fail".
		shadowOf(trade).receiveResult(request.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertEquals("fail", ShadowToast.getTextOfLatestToast());
		assertEquals("0.0元", ((TextView) trade.findViewById(R.id.tarde_banlance_tv)).getText().toString());
		// The backend is asked too, so an unchanged label alone cannot pass the test.
		assertEquals(0.0, api("user/balance.json?sessionId=" + ProjectApplication.save.sessionId).get("balance").getAsDouble(), 0);
	}

	@Test
	public void aRefusedAmountIsToldAndATypedAmountIsPaidAgainAfterThePaymentScreenAnswersUnpaid() throws Exception {
		logIn("13900000016");
		// The same amount checks run on each of the three recharge screens in this package.
		for (Activity screen : new Activity[] { open(BalanceActivity.class, new Intent()), open(TradeActivity.class, new Intent()),
				open(TradeActivityNew.class, new Intent()) }) {
			loaded(screen);
			EditText amount = screen.findViewById(R.id.online_count_et);
			amount.setText("0");
			// The count is taken before the tap so waitFor waits for a new toast, not an earlier
			// one with the same text.
			int toasts = ShadowToast.shownToastCount();
			screen.findViewById(R.id.online_pay_but).performClick();
			waitFor(() -> ShadowToast.shownToastCount() > toasts);
			assertEquals("充值金额有误", ShadowToast.getTextOfLatestToast());
			amount.setText("50");
			screen.findViewById(R.id.online_pay_but).performClick();
			assertEquals("5000", unpaid(screen).getString("amount"));
			// Paying again after an unpaid return proves the screen still accepts the typed
			// amount.
			screen.findViewById(R.id.online_pay_but).performClick();
			assertEquals("5000", unpaid(screen).getString("amount"));
		}
		// The older screen checks the amount only after its dialog is confirmed, so the toast
		// count is taken between the two taps.
		com.calbebex.exi.activity.TradeActivity old = open(com.calbebex.exi.activity.TradeActivity.class, new Intent());
		loaded(old);
		((EditText) old.findViewById(R.id.online_count_et)).setText("0");
		old.findViewById(R.id.online_pay_but).performClick();
		int toasts = ShadowToast.shownToastCount();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.online_pay_but_dialog).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("充值金额有误", ShadowToast.getTextOfLatestToast());
	}

	/** From the home banner 充值有礼, as a user taps it. */
	@Test
	public void aRechargeCardFromTheHomeBannerRaisesTheBalanceAndTheHistoryListsRechargesAUsedOrUnknownCardIsRefused() throws Exception {
		logIn("13900000016");
		// lockerOrder takes the first saved address, so one is saved first.
		api("address/save.json?address=1", null);
		lockerOrder("101", 1, ""); // an order payment, which the recharge history leaves out
		MainActivityNew main = open(MainActivityNew.class, new Intent());
		FancyCoverFlow banners = main.findViewById(R.id.fancyCoverFlow);
		waitFor(() -> banners.getAdapter() != null && banners.isShown());
		// Position 2 is the banner 充值有礼, which opens the trade screen on its card tab.
		banners.performItemClick(null, 2, 2);
		TradeActivity trade = (TradeActivity) follow(main);
		loaded(trade);
		View cardTab = trade.findViewById(R.id.card_tv);
		assertTrue(cardTab.isShown());
		cardTab.performClick();
		assertTrue(trade.findViewById(R.id.card_trade_but).isShown());
		trade.findViewById(R.id.card_trade_but).performClick();
		// Submitting an empty password gives a prompt toast.
		assertEquals("请输入充值卡密码", ShadowToast.getTextOfLatestToast());
		// Cards go used, unknown, then valid, so the balance only moves on the last one, from 0 to
		// 100.
		for (String[] card : new String[][] { { "800000000003", "该充值卡已被使用" }, { "123456789", "充值卡不存在或密码错误" },
				{ "800000000001", "成功充值 100.0元, 余额100.0元" } }) {
			((EditText) trade.findViewById(R.id.card_passd_et)).setText(card[0]);
			trade.findViewById(R.id.card_trade_but).performClick();
			waitFor(() -> card[1].equals(ShadowToast.getTextOfLatestToast()));
		}
		// No logged request carries the card password in its query; on failure the message lists
		// every request.
		assertFalse(server.requests.toString(), server.requests.toString().contains("passwd="));
		// follow opens the last screen the trade screen started, the recharge history.
		TradeListActivity history = (TradeListActivity) follow(trade);
		ListView trades = history.findViewById(R.id.trade_record_listview);
		waitFor(() -> !column(trades, R.id.trade_list_item_type_tv).isEmpty());
		// A single row shows that the order payment made above is left out of the history.
		assertEquals("充值100.0元 ", column(trades, R.id.trade_list_item_money_tv));
		assertEquals("充值卡充值（卡号C0001） ", column(trades, R.id.trade_list_item_type_tv));

		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
		settle();
		// The main screen from before is reused; its personal tab gives the balance row again.
		main.getSupportFragmentManager().findFragmentByTag("personal").getView().findViewById(R.id.personal_balance_rl).performClick();
		BalanceActivity balance = (BalanceActivity) follow(main);
		TextView shown = balance.findViewById(R.id.tarde_banlance_tv);
		waitFor(() -> "100.0元".equals(shown.getText().toString()));
	}

	@Test
	public void couponsListUsableUsedAndExpiredEachWithItsCoupons() throws Exception {
		logIn("13900000016");
		DiscountTicketActivity coupons = open(DiscountTicketActivity.class, new Intent());
		ListView list = ((PullDownListView) coupons.findViewById(R.id.pullDownListView)).getListView();
		waitFor(() -> list.getAdapter() != null);
		// startsWith leaves room for further usable coupons after the first two.
		assertTrue(column(list, R.id.discount_ticket_content_tv).startsWith("满30减5 满30减5 "));
		coupons.findViewById(R.id.discount_ticket_used_tv).performClick();
		// Each tab reloads the list, so waitFor runs until the new rows appear.
		waitFor(() -> column(list, R.id.discount_ticket_content_tv).equals("新人立减10 "));
		coupons.findViewById(R.id.discount_ticket_outdata_tv).performClick();
		waitFor(() -> column(list, R.id.discount_ticket_content_tv).equals("国庆满40减8 国庆满40减8 "));
	}

	@Test
	public void memberCardsShowTheirShopDiscountAndMoneyAndAUserWithNoneSeesTheEmptyView() throws Exception {
		logIn("13900000016");
		MemberCardActivity cards = open(MemberCardActivity.class, new Intent());
		ListView list = ((PullDownListView) cards.findViewById(R.id.pullDownListView)).getListView();
		waitFor(() -> list.getAdapter() != null);
		// Three columns of a single card are joined, so each ends with its own space.
		assertEquals("金卡(0.9) 朝阳门店/北京 120.0 ", column(list, R.id.member_card_kind_tv) + column(list, R.id.member_card_location_tv)
				+ column(list, R.id.member_card_money_tv));

		// A second phone replaces the session; this user has no member cards.
		logIn("13700000016");
		MemberCardActivity none = open(MemberCardActivity.class, new Intent());
		waitFor(() -> none.findViewById(R.id.order_list_null_rl).isShown());
		assertTrue(texts(none.findViewById(R.id.order_list_null_rl)).contains("暂无数据"));
	}

	/** Waits for the recharge screen's balance and packages. */
	private static GridView loaded(Activity screen) throws Exception {
		GridView packages = screen.findViewById(R.id.trade_method_gridview);
		// Three child cells mean both the reply has arrived and the grid has laid out its
		// packages.
		waitFor(() -> packages.getChildCount() == 3);
		return packages;
	}

	/** The charge that the screen handed to the payment stand-in. */
	private static JSONObject charge(Activity screen) throws Exception {
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		// The charge travels as a JSON string in the extra that the payment library's
		// PaymentActivity reads.
		return new JSONObject(shadowOf(screen).getNextStartedActivity().getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
	}

	/** The charge that the screen handed to the payment stand-in, which the user leaves (back) unpaid. */
	private static JSONObject unpaid(Activity screen) throws Exception {
		waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
		Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
		WXPayEntryActivity pay = open(WXPayEntryActivity.class, request);
		// Back leaves the payment screen without paying, giving the unpaid result.
		pay.onBackPressed();
		shadowOf(screen).receiveResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		return new JSONObject(request.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
	}
}
