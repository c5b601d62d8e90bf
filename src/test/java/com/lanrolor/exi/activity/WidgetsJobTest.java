/*
 * Exercises the two custom list views and the region picker wheel through real screens. It covers
 * XListView's load-more footer, PullDownListView's pull-to-refresh and load-more drags, and the
 * address screen's city picker. Data is made on the backend first, with charges through api() and
 * an account through logIn. The tests then wait for rows to arrive.
 */
package com.lanrolor.exi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calbebex.exi.activity.AddAddressActivity;
import com.calbebex.exi.pulldownlistview.PullDownListView;
import com.calbebex.exi.view.XListView;
import com.galrario.struct.ProjectApplication;
import com.lanrolor.yijia.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The lists' own refresh and load-more rules and the region picker, on screens no other job pulls or picks on. */
public class WidgetsJobTest extends AppRunner {

	@Test
	public void xListViewLoadsTheNextPageWhileThereIsOne() throws Exception {
		logIn("13900000006");
		// Eleven charges give one row more than the first page of 10, so exactly one further page
		// exists.
		for (int i = 0; i < 11; i++) {
			api("trade/charge.json?channel=alipay&amount=10&sessionId=" + ProjectApplication.save.sessionId);
		}
		TradeListActivity screen = open(TradeListActivity.class, null);
		final XListView list = (XListView) screen.findViewById(R.id.trade_record_listview);
		waitFor(() -> rows(list) == 10);
		// Scrolling to row 10 brings the load-more footer on screen; once the 11th row is loaded
		// there is no next page, so the footer text must be gone.
		list.setSelection(10);
		waitFor(() -> withText(list, "加载更多") != null);
		withText(list, "加载更多").performClick();
		waitFor(() -> rows(list) == 11);
		assertNull(withText(list, "加载更多"));
	}

	@Test
	public void pullDownListViewLoadsMoreAtTheBottomAndRefreshesFromTheTop() throws Exception {
		logIn("13900000006");
		DiscountTicketActivity screen = open(DiscountTicketActivity.class, null);
		final PullDownListView pull = (PullDownListView) screen.findViewById(R.id.pullDownListView);
		final ListView list = pull.getListView();
		waitFor(() -> list.getAdapter() != null && list.getCount() == 10);
		// A short drag of 60 must not start a refresh.
		drag(pull, 60);
		assertFalse(pull.isRefreshing());
		list.setSelection(9);
		settle();
		// A long negative drag from the last row loads more, growing the list from 10 to 12.
		drag(pull, -500);
		waitFor(() -> list.getCount() == 12 && !pull.isRefreshing());
		list.setSelection(0);
		settle();
		// A long drag down from the top refreshes, and the list goes back to its first page of 10.
		drag(pull, 500);
		waitFor(() -> list.getCount() == 10 && !pull.isRefreshing());
	}

	@Test
	public void cityPickerReturnsThePickedRegionWithItsCitiesFollowingTheProvince() throws Exception {
		AddAddressActivity screen = open(AddAddressActivity.class, null);
		screen.findViewById(R.id.city_tv).performClick();
		settle();
		ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_citypicker);
		next(picker, 0, 3);
		next(picker, 1, 1);
		next(picker, 2, 1);
		// The province wheel is moved once more after city and district; the expected city and
		// district are then the first ones of the new province, which shows they follow it.
		next(picker, 0, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.title_right_tv).performClick();
		assertEquals("江苏省南京市玄武区", ((TextView) screen.findViewById(R.id.city_tv)).getText().toString());
	}

	/** Taps the wheel's "next" button this many times. */
	private static void next(ViewGroup picker, int wheel, int times) {
		// Child 0 of each wheel's group is used as its next button.
		for (int i = 0; i < times; i++) ((ViewGroup) picker.getChildAt(wheel)).getChildAt(0).performClick();
	}

	private static int rows(ListView list) {
		// Counts data rows only, leaving out header and footer views such as the load-more row;
		// gives 0 while no adapter is set.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The tappable row that shows this text, if it is on screen. */
	private static View withText(View view, String text) {
		// Hidden views and their subtrees are skipped, so a hidden footer counts as absent; on a
		// match the TextView's parent is returned, since that row takes the click.
		if (view.getVisibility() != View.VISIBLE) return null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (View) view.getParent();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
