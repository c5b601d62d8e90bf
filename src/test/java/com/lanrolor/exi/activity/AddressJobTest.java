/*
 * Robolectric tests that drive the address, city/shop and service-range screens by clicking real
 * views. They check the result on screen, in toasts and in the server's own address list, read
 * through api calls with the session id from ProjectApplication.save. Asynchronous replies are
 * awaited with waitFor, and follow yields the activity a click started. Tests that need an account
 * start from loggedIn. The offline tests first load once online, so the copy kept at the last load
 * exists before the network is removed.
 */
package com.lanrolor.exi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calbebex.exi.adapter.AddressListAdapter;
import com.calbebex.exi.bean.Address;
import com.galrario.struct.ProjectApplication;
import com.galrario.struct.util.LoadingProgressDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrolor.yijia.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.Arrays;

/** Addresses, city and shop, service range. */
public class AddressJobTest extends AppRunner {

	/** The main screen, with a new user logged in. */
	private Activity loggedIn() throws Exception {
		// The main screen is opened before logging in; its tab host is what addressList clicks
		// through.
		Activity main = open(MainActivityNew.class, new Intent());
		logIn("13900001111");
		return main;
	}

	/** The personal centre's address row opens the address list. */
	private static Activity addressList(final Activity main) throws Exception {
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(3).performClick();
		// The personal-centre tab builds its content after the click, so the address row may not
		// exist yet.
		waitFor(() -> main.findViewById(R.id.personal_address_rl) != null);
		main.findViewById(R.id.personal_address_rl).performClick();
		return follow(main);
	}

	private JsonArray addresses() throws Exception {
		JsonObject list = api("address/list.json?sessionId=" + ProjectApplication.save.sessionId);
		// A reply without addressVOList counts as an empty list, so size checks read 0 instead of
		// failing.
		return list.has("addressVOList") ? list.getAsJsonArray("addressVOList") : new JsonArray();
	}

	/** The device loses its network. */
	private static void offline() {
		ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, NetInfoParams reports the device as neither connected nor
		// available.
		shadowOf(net).setActiveNetworkInfo(null);
	}

	private void save(Activity add, String toast) throws Exception {
		add.findViewById(R.id.save_address_tv).performClick();
		// Only the latest toast is compared, so each expected message must be the last one that
		// click shows.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Add: each field refused with its message, the region from the location fix, the building from SelectAddressActivity. */
	@Test
	public void addAddress() throws Exception {
		final Activity list = addressList(loggedIn());
		// A new user has no addresses, so the empty placeholder appears once the list has loaded.
		waitFor(() -> list.findViewById(R.id.order_list_null_rl).isShown());
		list.findViewById(R.id.add_address_tv).performClick();
		final Activity add = follow(list);
		settle();
		// The checks run in field order: name, phone format, building, then detail. Each save
		// reports only the first missing or invalid field.
		save(add, "请填写收货人名称");
		((EditText) add.findViewById(R.id.consignee_name_tv)).setText("张三");
		((EditText) add.findViewById(R.id.consignee_phone_tv)).setText("1234");
		// A four-digit number is refused as a badly formatted phone number.
		save(add, "手机号码格式不正确");
		((EditText) add.findViewById(R.id.consignee_phone_tv)).setText("13900002222");
		save(add, "请填写小区、大厦或学校");
		add.findViewById(R.id.city_tv).performClick();
		// peek keeps the intent queued so follow can still start that activity; the intent is kept
		// to hand its result back below.
		Intent pick = shadowOf(add).peekNextStartedActivity();
		Activity select = follow(add);
		ListView places = (ListView) select.findViewById(R.id.select_address_lv);
		// Row 0 is the first location entry SelectAddressActivity lists, which is the street when
		// one is known.
		places.performItemClick(null, 0, 0);
		// The picker's result intent is delivered to the add screen as onActivityResult would
		// receive it.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		save(add, "请填写详细地址");
		((EditText) add.findViewById(R.id.address_detail_et)).setText("3号楼2单元101");
		add.findViewById(R.id.set_nomal_address_sv).performClick();
		// The default switch was tapped once before this save, so the stored isDefault is expected
		// to be 1.
		add.findViewById(R.id.save_address_tv).performClick();
		waitFor(() -> add.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		JsonObject saved = addresses().get(0).getAsJsonObject();
		// Province, city and district come from the location fix, building from the picked row,
		// and address from the detail field.
		assertEquals("北京市|北京市|东城区|东长安街|3号楼2单元101|1", saved.get("province").getAsString() + "|"
				+ saved.get("city").getAsString() + "|" + saved.get("district").getAsString() + "|"
				+ saved.get("building").getAsString() + "|" + saved.get("address").getAsString() + "|"
				+ saved.get("isDefault").getAsString());
		// The list is resumed by hand, as on returning from the add screen, and must then show the
		// new consignee.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
		waitFor(() -> texts(list.findViewById(R.id.message_listview)).contains("张三"));
	}

	/** The calbebex twin takes the region from the city picker. */
	@Test
	public void addAddressInTheOlderTwin() throws Exception {
		loggedIn();
		final Activity add = open(com.calbebex.exi.activity.AddAddressActivity.class, new Intent());
		add.findViewById(R.id.city_tv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((NumberPicker) ((ViewGroup) dialog.findViewById(R.id.dialog_select_citypicker)).getChildAt(2)).setValue(5);
		// Confirming the dialog writes the picked province, city and district into city_tv as one
		// string, as asserted next.
		dialog.findViewById(R.id.title_right_tv).performClick();
		assertEquals("北京市北京市海淀区", ((TextView) add.findViewById(R.id.city_tv)).getText().toString());
		((EditText) add.findViewById(R.id.consignee_name_tv)).setText("李四");
		((EditText) add.findViewById(R.id.consignee_phone_tv)).setText("13900002222");
		((EditText) add.findViewById(R.id.address_detail_et)).setText("8号");
		add.findViewById(R.id.save_address_tv).performClick();
		waitFor(() -> add.isFinishing());
		JsonObject saved = addresses().get(0).getAsJsonObject();
		// Only district and detail are checked; the district comes from the picker.
		assertEquals("海淀区 8号", saved.get("district").getAsString() + " " + saved.get("address").getAsString());
	}

	/**
	 * Scans only the rows currently attached to the list, so the wanted row must be on screen;
	 * otherwise it fails with an AssertionError naming the text.
	 */
	private static View row(Activity list, String text) {
		ViewGroup rows = (ViewGroup) list.findViewById(R.id.message_listview);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (texts(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
		}
		throw new AssertionError("no row " + text);
	}

	/** Edit and make default by a tap on the row, delete one by its button, delete the rest with select all. */
	@Test
	public void editDefaultAndDelete() throws Exception {
		Activity main = loggedIn();
		// Three addresses are saved straight through the API, and only the first is marked
		// default. Names are URL-encoded because they are not ASCII.
		for (String name : new String[] { "甲", "乙", "丙" }) {
			api("address/save.json?mdn=13900002222&building=B&address=A&sessionId=" + ProjectApplication.save.sessionId
					+ "&name=" + URLEncoder.encode(name, "UTF-8") + "&isDefault=" + (name.equals("甲") ? 1 : 0));
		}
		final Activity list = addressList(main);
		// The third name appearing is taken as the sign that the list has loaded.
		waitFor(() -> texts(list.findViewById(R.id.message_listview)).contains("丙"));
		row(list, "乙").findViewById(R.id.address_rl).performClick();
		final Activity edit = follow(list);
		((EditText) edit.findViewById(R.id.address_detail_et)).setText("5号楼");
		// Tapping the default switch on the second address makes it the default, so after saving
		// it is expected first on the server with isDefault 1.
		edit.findViewById(R.id.set_nomal_address_sv).performClick();
		edit.findViewById(R.id.save_address_tv).performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals("编辑成功", ShadowToast.getTextOfLatestToast());
		JsonObject first = addresses().get(0).getAsJsonObject();
		assertEquals("乙 5号楼 1", first.get("name").getAsString() + " " + first.get("address").getAsString() + " "
				+ first.get("isDefault").getAsString());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
		waitFor(() -> texts(list.findViewById(R.id.message_listview)).contains("5号楼"));
		row(list, "甲").findViewById(R.id.address_item_delete_but).performClick();
		// Deleting asks for confirmation; the OK button of the latest alert dialog confirms it.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ok).performClick();
		// Both conditions are awaited: the server keeps two addresses, and the deleted row is gone
		// from the screen.
		waitFor(() -> addresses().size() == 2 && !texts(list.findViewById(R.id.message_listview)).contains("甲"));
		list.findViewById(R.id.address_all_sel).performClick();
		// settle lets the select-all change take effect before delete-all is tapped.
		settle();
		list.findViewById(R.id.address_all_del).performClick();
		waitFor(() -> list.findViewById(R.id.order_list_null_rl).isShown());
		// After delete-all, the server list is empty as well as the screen.
		assertEquals(0, addresses().size());
	}

	/** A selection kept in the adapter's cbSelectList (which no screen fills yet) outweighs the default mark. */
	@Test
	public void aKeptSelectionChecksItsRowsAndNotTheDefault() throws Exception {
		// The adapter is built on a bare Activity with a no-op row listener, outside any address
		// screen.
		Activity screen = open(Activity.class, new Intent());
		Address home = new Address(), office = new Address();
		home.isDefault = "1";
		office.isDefault = "0";
		AddressListAdapter adapter = new AddressListAdapter(screen, Arrays.asList(home, office),
				(scroll, box, delete, edit, sign, position) -> {
				}, 320);
		// cbSelectList holds one entry per position: UnCheck for row 0, Checked for row 1.
		adapter.cbSelectList.add(AddressListAdapter.Type.UnCheck);
		adapter.cbSelectList.add(AddressListAdapter.Type.Checked);
		ListView list = new ListView(screen);
		// The expected result is false true: row 0 stays unchecked though it is the default, and
		// row 1 is checked though it is not.
		assertEquals("false true", checked(adapter.getView(0, null, list)) + " " + checked(adapter.getView(1, null, list)));
	}

	private static boolean checked(View row) {
		return ((CheckBox) row.findViewById(R.id.order_pay_select_cb)).isChecked();
	}

	/** Delete-all sends its deletes one after another: no "loading" dialog is left over the emptied list. */
	@Test
	public void deleteAllLeavesNoLoadingDialog() throws Exception {
		Activity main = loggedIn();
		for (String name : new String[] { "甲", "乙", "丙" }) {
			api("address/save.json?mdn=13900002222&building=B&address=A&sessionId=" + ProjectApplication.save.sessionId
					+ "&name=" + URLEncoder.encode(name, "UTF-8"));
		}
		final Activity list = addressList(main);
		waitFor(() -> texts(list.findViewById(R.id.message_listview)).contains("丙"));
		list.findViewById(R.id.address_all_sel).performClick();
		settle();
		list.findViewById(R.id.address_all_del).performClick();
		waitFor(() -> list.findViewById(R.id.order_list_null_rl).isShown());
		// settle lets late callbacks run, so a dialog reopened after the list emptied would still
		// be caught.
		settle();
		assertEquals(0, addresses().size());
		// getShownDialogs also returns dialogs already dismissed, so only a loading dialog still
		// showing fails the test.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof LoadingProgressDialog && dialog.isShowing());
		}
	}

	/** Logged out nothing is listed, and select-all selects nothing. */
	@Test
	public void selectAllWithNoListSelectsNothing() throws Exception {
		// The address list is opened directly, without logging in.
		Activity list = open(AddressCommonListActivity.class, new Intent());
		list.findViewById(R.id.address_all_sel).performClick();
		settle();
		ListView rows = (ListView) list.findViewById(R.id.message_listview);
		// getCount includes header and footer views, so they are subtracted to count data rows
		// only.
		assertEquals(0, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
	}

	/** Offline the list is the copy kept at the last load, and a tap on a row opens it for editing. */
	@Test
	public void offlineTheKeptListOpensATappedRow() throws Exception {
		Activity main = loggedIn();
		api("address/save.json?mdn=13900002222&building=B&address=A&sessionId=" + ProjectApplication.save.sessionId
				+ "&name=" + URLEncoder.encode("甲", "UTF-8"));
		// The online load comes first so that a copy of the list exists to be shown offline.
		final Activity online = addressList(main);
		waitFor(() -> texts(online.findViewById(R.id.message_listview)).contains("甲"));
		offline();
		final Activity list = open(AddressCommonListActivity.class, new Intent());
		waitFor(() -> texts(list.findViewById(R.id.message_listview)).contains("甲"));
		row(list, "甲").findViewById(R.id.address_rl).performClick();
		// getNextStartedActivity takes the queued intent; the edit screen is not started, only its
		// intent is inspected.
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(AddAddressActivity.class.getName(), edit.getComponent().getClassName());
		// The tapped address travels as a Serializable extra named address.
		assertEquals("甲", ((com.calbebex.exi.bean.Address) edit.getSerializableExtra("address")).name);
	}

	/** The current city from the location fix, a shop of it or of the city list; kept, and sent with price/category. */
	@Test
	public void chooseCityAndShop() throws Exception {
		loggedIn();
		settle();
		final Activity city = open(CityListActivityNew.class, new Intent());
		// The current-city label starts with the city from the location fix and no shop.
		assertEquals("北京", ((TextView) city.findViewById(R.id.city_current_tv)).getText().toString());
		final ListView shops = (ListView) city.findViewById(R.id.city_current_shops_listview);
		waitFor(() -> shops.getAdapter() != null);
		city.findViewById(R.id.city_current_tv).performClick();
		// Tapping the current city and then shop row 0 keeps that shop and closes the screen.
		shops.performItemClick(null, 0, 0);
		assertTrue(city.isFinishing());
		final Activity again = open(CityListActivityNew.class, new Intent());
		// Reopening shows city and shop joined by a hyphen, proving the choice was kept.
		assertEquals("北京-朝阳门店", ((TextView) again.findViewById(R.id.city_current_tv)).getText().toString());
		final ExpandableListView cities = (ExpandableListView) again.findViewById(R.id.order_listview);
		waitFor(() -> cities.getExpandableListAdapter() != null);
		// Group 0 of the city list is expanded so its shop rows are attached and can be tapped.
		cities.expandGroup(0);
		waitFor(() -> texts(cities).contains("海淀门店"));
		tapShop(cities, "海淀门店");
		assertTrue(again.isFinishing());
		final Activity order = open(AddressListActivity.class, new Intent());
		final GridView kinds = (GridView) order.findViewById(R.id.kindGridView);
		waitFor(() -> kinds.getAdapter() != null);
		// The kind grid for the newly chosen shop is expected to list two categories.
		assertEquals(2, kinds.getAdapter().getCount());
		TextView current = (TextView) open(CityListActivityNew.class, new Intent()).findViewById(R.id.city_current_tv);
		// A fresh screen shows the second choice, which replaced the first.
		assertEquals("北京-海淀门店", current.getText().toString());
	}

	/** Offline the city list is the copy kept at the last load, and a shop of it is chosen and kept. */
	@Test
	public void offlineTheKeptCityListChoosesAShop() throws Exception {
		final ExpandableListView online = (ExpandableListView) open(CityListActivityNew.class, new Intent()).findViewById(R.id.order_listview);
		// Loading once online stores the city list for later offline use.
		waitFor(() -> online.getExpandableListAdapter() != null);
		offline();
		final Activity city = open(CityListActivityNew.class, new Intent());
		final ExpandableListView cities = (ExpandableListView) city.findViewById(R.id.order_listview);
		cities.expandGroup(0);
		waitFor(() -> texts(cities).contains("海淀门店"));
		tapShop(cities, "海淀门店");
		assertTrue(city.isFinishing());
		// The label is read from the finishing activity, so it was updated before the screen
		// closed.
		assertEquals("北京-海淀门店", ((TextView) city.findViewById(R.id.city_current_tv)).getText().toString());
	}

	/** Taps the shop row of the city list that shows this name. */
	private static void tapShop(ViewGroup cities, String shop) {
		// Only attached children are searched, and every matching row is clicked, not just the
		// first. Children without price_child_name_tv are skipped by the null check.
		for (int i = 0; i < cities.getChildCount(); i++) {
			TextView name = (TextView) cities.getChildAt(i).findViewById(R.id.price_child_name_tv);
			if (name != null && name.getText().toString().equals(shop)) name.performClick();
		}
	}

	/** Each shop of the city with its service area and picture, for the first city and for the one tapped. */
	@Test
	@Config(qualifiers = "h2000dp")
	public void serveRange() throws Exception {
		// A 2000dp-tall screen lets every row of the expandable list be laid out at once, which
		// the child-count loop below relies on.
		final Activity range = open(ServeRangeActivity.class, new Intent());
		final TextView shops = (TextView) range.findViewById(R.id.serve_range_shop_tv);
		final ExpandableListView list = (ExpandableListView) range.findViewById(R.id.serve_range_qqlistview);
		waitFor(() -> texts(list).contains("海淀门店:中关村、五道口周边3公里"));
		// The shop line is the prefix followed by each shop name and one space, in list order.
		assertEquals("已有商户:朝阳门店 海淀门店 ", shops.getText().toString());
		assertTrue(texts(list).contains("朝阳门店:朝阳门、东大桥、三里屯周边3公里"));
		ViewGroup rows = list;
		int pictures = 0;
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (rows.getChildAt(i).findViewById(R.id.map_show) != null) pictures++;
		}
		// The first city's two shops give two rows carrying a map_show picture.
		assertEquals(2, pictures);
		((AdapterView<?>) range.findViewById(R.id.serve_range_gridview)).performItemClick(null, 1, 1);
		// Tapping grid item 1 switches to the second city, whose shops then replace the first
		// city's in both the list and the shop line.
		waitFor(() -> texts(list).contains("徐汇门店:徐家汇、漕河泾周边3公里"));
		assertEquals("已有商户:徐汇门店 ", shops.getText().toString());
	}
}
