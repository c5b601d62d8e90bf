/*
 * Tests the price consultation screen, the grouped price list and the two clothes-choosing
 * screens, with their counts, totals, popup and offline behaviour. The helpers set the chosen city
 * and shop on the static ProjectApplication.save, cut the network through the connectivity shadow,
 * and tap items or named rows, settling after each tap. ProjectApplication.save and
 * ProjectApplication.orderitem are static, so they outlive a single test. Each test therefore
 * picks its shop first, and the tests that count chosen clothes clear orderitem before they begin.
 */
package com.lanrolor.exi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrario.struct.ProjectApplication;
import com.lanrolor.yijia.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Price consultation and choosing clothes, against the backend stand-in. */
public class PriceListJobTest extends AppRunner {

	/** The city and shop that the user chose, kept where the city list screen keeps them. */
	private static void chooseShop(String shopId) {
		// These fields stay on the static save object after the test, so every test that needs a
		// shop sets one here first.
		ProjectApplication.save.cityId = "1";
		ProjectApplication.save.shopId = shopId;
		ProjectApplication.save.saveCityMessage(RuntimeEnvironment.getApplication());
	}

	/** The device loses its network. */
	private static void offline() {
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, code that asks the connectivity manager sees no network at
		// all.
		shadowOf(net).setActiveNetworkInfo(null);
	}

	/**
	 * Reads a TextView's text by id; it throws a ClassCastException if the view is not a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void tap(AdapterView<?> list, int position) throws Exception {
		// getChildAt counts only laid-out children, so this matches the adapter position only
		// while the list shows its top rows.
		list.performItemClick(list.getChildAt(position), position, position);
		settle();
	}

	/** Taps the button of the list row that shows the name. */
	private static void tapRow(ViewGroup list, String name, int buttonId) throws Exception {
		// Only rows currently laid out are searched; rows without a name view, such as group
		// headers, fail the null check and are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView n = (TextView) row.findViewById(R.id.dishes_child_name_tv);
			if (n != null && n.getText().toString().equals(name)) {
				row.findViewById(buttonId).performClick();
				settle();
				return;
			}
		}
		// The failure lists the visible texts, so a row that scrolled away or never loaded is easy
		// to tell apart.
		throw new AssertionError("no row " + name + " in " + texts(list));
	}

	@Test
	public void priceConsultationShowsTheShopsCategoriesAndGroupedPricesWithUnits() throws Exception {
		// Shop 102 has two service kinds and three categories in the first kind.
		chooseShop("102");
		PriceListShowActivity show = open(PriceListShowActivity.class, new Intent());
		final ListView items = (ListView) show.findViewById(R.id.right_list_view);
		waitFor(() -> items.getChildCount() > 0);
		assertEquals("洗衣\n洗鞋\n", texts(show.findViewById(R.id.service_kind_gridview)));
		assertEquals("上衣\n裤装\n家纺\n", texts(show.findViewById(R.id.left_list_view)));
		// The list's own texts are the failure message, so a mismatch shows what was on screen.
		assertTrue(texts(items), texts(items).startsWith("衬衫\n¥15.0/件\nT恤\n¥10.0/件\n"));
		assertTrue(text(show, R.id.notice_tv).startsWith("温馨提示：价格为单件起价"));
		// The third category (index 2) replaces the right-hand items with its own units, per set
		// and per square metre.
		tap((AdapterView<?>) show.findViewById(R.id.left_list_view), 2);
		assertEquals("被套\n¥30.0/套\n窗帘\n¥20.0/平方米\n", texts(items));
		tap((AdapterView<?>) show.findViewById(R.id.service_kind_gridview), 1);
		// A new service kind loads again, so the test waits for the first shoe item instead of
		// asserting at once.
		waitFor(() -> texts(items).startsWith("运动鞋\n¥30.0/双\n"));
		assertEquals("鞋类\n", texts(show.findViewById(R.id.left_list_view)));

		com.calbebex.exi.activity.PriceListActivity all = open(com.calbebex.exi.activity.PriceListActivity.class, new Intent());
		final ExpandableListView groups = (ExpandableListView) all.findViewById(R.id.price_listview);
		waitFor(() -> texts(groups).contains("皮具"));
		// Groups start collapsed, so the first is expanded before its children with price ranges
		// can be read.
		groups.expandGroup(0);
		settle();
		assertTrue(texts(groups), texts(groups).contains("羽绒服\n45.0-60.0元/件\n"));
		assertTrue(text(all, R.id.price_list_footview_tv).startsWith("温馨提示：价格为单件起价"));
	}

	/** A price list adapter made without a price list (its two-argument form) shows no groups. */
	@Test
	public void priceListAdapterWithoutAListShowsNoGroups() throws Exception {
		Activity screen = open(Activity.class, new Intent());
		ExpandableListView groups = new ExpandableListView(screen);
		// The two-argument constructor gets no price list, so the adapter has nothing to lay out.
		groups.setAdapter(new com.calbebex.exi.adapter.PriceListAdapter(screen, groups));
		screen.setContentView(groups);
		settle();
		assertEquals(0, groups.getChildCount());
	}

	@Test
	public void choosingClothesMovesTheBadgeAndTotalAndHandsTheChoiceBack() throws Exception {
		chooseShop("101");
		ProjectApplication.orderitem.clear(); // as at the app's start: earlier tests of this JVM leave their choice
		PriceListActivity pick = open(PriceListActivity.class, new Intent());
		final ExpandableListView list = (ExpandableListView) pick.findViewById(R.id.expand_content_list);
		waitFor(() -> list.getChildCount() > 0);
		// Two shirts plus one T-shirt, minus one shirt, leaves one of each: count 2 and total 15.0
		// + 10.0 = 25.0.
		tapRow(list, "衬衫", R.id.dishes_child_add_tv);
		tapRow(list, "衬衫", R.id.dishes_child_add_tv);
		tapRow(list, "T恤", R.id.dishes_child_add_tv);
		tapRow(list, "衬衫", R.id.dishes_child_less_tv);
		assertEquals("2\n¥25.0\n选好了\n", texts(pick.findViewById(R.id.relative_bottom)));
		// The choice survives a change of service kind; one pair of sneakers at 30.0 takes it to 3
		// pieces and 25.0 + 30.0 = 55.0.
		tap((AdapterView<?>) pick.findViewById(R.id.service_kind_gridview), 1);
		waitFor(() -> texts(list).contains("运动鞋"));
		tapRow(list, "运动鞋", R.id.dishes_child_add_tv);
		assertEquals("3\n¥55.0\n选好了\n", texts(pick.findViewById(R.id.relative_bottom)));

		// the locker order's clothes screen starts from an empty choice, and its popup adds as well
		ShopOrderDishesActivity dishes = open(ShopOrderDishesActivity.class, new Intent());
		final ExpandableListView list2 = (ExpandableListView) dishes.findViewById(R.id.expand_content_list);
		waitFor(() -> list2.getChildCount() > 0);
		tapRow(list2, "衬衫", R.id.dishes_child_add_tv);
		((ViewGroup) dishes.findViewById(R.id.price_iv)).getChildAt(0).performClick();
		settle();
		// The badge's child opens a popup that lists the clothes chosen so far.
		ViewGroup chosen = (ViewGroup) dishes.popupWindow.getContentView().findViewById(R.id.cloths_list);
		// The plus in the popup raises the single shirt to 2, and both the popup row and the
		// bottom bar follow.
		chosen.getChildAt(0).findViewById(R.id.child_cloth_add_tv).performClick();
		settle();
		// Row texts in order: minus, count, plus, name, unit price 15.0 and subtotal 2 × 15.0 =
		// 30.0.
		assertEquals("－\n2\n＋\n衬衫\n¥15.0\n30.0\n", texts(chosen));
		assertEquals("2\n¥30.0\n选好了\n", texts(dishes.findViewById(R.id.relative_bottom)));
		dishes.findViewById(R.id.btn_order_finish).performClick();
		// The finish button ends the screen with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(dishes).getResultCode());
		assertEquals(2, ProjectApplication.orderitem.size());
	}

	/** A tap in the popup counts once, however often its list redraws the row (here: scrolled away and back). */
	@Test
	public void thePopupCountsATapOnceWhenItsListScrolls() throws Exception {
		chooseShop("101");
		ProjectApplication.orderitem.clear();
		ShopOrderDishesActivity dishes = open(ShopOrderDishesActivity.class, new Intent());
		final ExpandableListView list = (ExpandableListView) dishes.findViewById(R.id.expand_content_list);
		waitFor(() -> list.getChildCount() > 0);
		// One of each of three items, so the popup list has three rows to scroll.
		for (String name : new String[] { "衬衫", "T恤", "毛衣" }) tapRow(list, name, R.id.dishes_child_add_tv);
		((ViewGroup) dishes.findViewById(R.id.price_iv)).getChildAt(0).performClick();
		settle();
		ListView chosen = (ListView) dishes.popupWindow.getContentView().findViewById(R.id.cloths_list);
		View first = chosen.getChildAt(0);
		// The first row's name is kept, so the later check finds the same item after the list
		// redraws it.
		String name = ((TextView) first.findViewById(R.id.price_name_tv)).getText().toString();
		first.findViewById(R.id.child_cloth_add_tv).performClick();
		settle();
		// Dragging up scrolls the first row out of view, which the assertion on the first visible
		// position proves.
		drag(chosen, -600);
		settle();
		assertTrue(chosen.getFirstVisiblePosition() > 0);
		drag(chosen, 600);
		settle();
		assertEquals(0, chosen.getFirstVisiblePosition());
		// After it scrolls back, the row must show 2, not a count raised again by the redraw.
		assertTrue(texts(chosen), texts(chosen).startsWith("－\n2\n＋\n" + name + "\n"));
	}

	/** Offline the prices are the copy kept at the last load: a tap on another category leaves the tab with them. */
	@Test
	public void offlineTheCategoryTabStaysWithTheKeptPrices() throws Exception {
		chooseShop("101");
		// A first, online open loads the prices, so the second open below, made offline, has a
		// copy to fall back on.
		final ListView kept = (ListView) open(PriceListShowActivity.class, new Intent()).findViewById(R.id.right_list_view);
		waitFor(() -> kept.getChildCount() > 0);
		offline();
		PriceListShowActivity show = open(PriceListShowActivity.class, new Intent());
		settle();
		AdapterView<?> kinds = (AdapterView<?>) show.findViewById(R.id.service_kind_gridview);
		tap(kinds, 1);
		// The categories stay those of the first kind, so the tap changed nothing.
		assertEquals("上衣\n裤装\n家纺\n", texts(show.findViewById(R.id.left_list_view)));
		// The tapped tab's underline stays hidden, so the tab did not become selected.
		assertFalse(kinds.getChildAt(1).findViewById(R.id.price_gridview_line_view).isShown());
	}

	/** The network drops on the clothes screens: a tap on another category leaves the tab with the prices shown. */
	@Test
	public void networkLostTheCategoryTabStaysWithThePricesShown() throws Exception {
		chooseShop("101");
		// Both screens load online before the network drops, so each has prices on show.
		Activity[] screens = { open(PriceListActivity.class, new Intent()), open(ShopOrderDishesActivity.class, new Intent()) };
		for (final Activity pick : screens) {
			waitFor(() -> ((ViewGroup) pick.findViewById(R.id.expand_content_list)).getChildCount() > 0);
		}
		offline();
		for (Activity pick : screens) {
			AdapterView<?> kinds = (AdapterView<?>) pick.findViewById(R.id.service_kind_gridview);
			tap(kinds, 1);
			// The categories shown stay those loaded before the drop.
			assertEquals("上衣\n裤装\n家纺\n", texts(pick.findViewById(R.id.lv_category_list)));
			assertFalse(kinds.getChildAt(1).findViewById(R.id.price_gridview_line_view).isShown());
		}
	}

	/** A late group of one category, then a category with fewer groups: both clothes screens show the shorter list. */
	@Test
	public void aCategoryWithFewerGroupsAfterALateGroup() throws Exception {
		lateGroupThenFewerGroups();
	}

	/** The same where the screen shows every group, so the tapped group scrolls nowhere. */
	@Test
	@Config(qualifiers = "h2000dp")
	public void aCategoryWithFewerGroupsAfterALateGroupOnATallScreen() throws Exception {
		// h2000dp makes the screen tall enough to show every group of the list.
		lateGroupThenFewerGroups();
	}

	/**
	 * For each clothes screen it taps the third category, the late group, then switches to the
	 * second kind. There the list must shrink to its single category.
	 */
	private static void lateGroupThenFewerGroups() throws Exception {
		chooseShop("101");
		for (Class<? extends Activity> screen : Arrays.asList(PriceListActivity.class, ShopOrderDishesActivity.class)) {
			Activity pick = open(screen, new Intent());
			final ExpandableListView list = (ExpandableListView) pick.findViewById(R.id.expand_content_list);
			waitFor(() -> list.getChildCount() > 0);
			tap((AdapterView<?>) pick.findViewById(R.id.lv_category_list), 2);
			tap((AdapterView<?>) pick.findViewById(R.id.service_kind_gridview), 1);
			waitFor(() -> texts(list).contains("运动鞋"));
			assertEquals("鞋类\n", texts(pick.findViewById(R.id.lv_category_list)));
		}
	}
}
