/*
 * Row of NumberPicker wheels whose count is read from the static wheel_count when each instance is
 * built, so it must be set before construction. With three wheels it loads a province, city and
 * district JSON object from the app assets once, caches it in a static field, and refills the
 * later wheels whenever an earlier wheel changes. With any other count it fills the first two
 * wheels from the lists stored through getaddressinfo. The getters return the displayed text of
 * each wheel's current item.
 */
package com.calbebex.exi.view.address;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 滚轮选择器。先设wheel_count（2列时再调用getaddressinfo），再加载含它的布局：
 * 3列时是省、市、区（数据来自assets/region.json，联动），
 * 2列时是getaddressinfo传入的两列（如上门日期和时段，互不联动）。
 */
public class CityPicker extends LinearLayout {

	/**
	 * Shared by all instances and read only in init, so changing it affects only pickers built
	 * afterwards.
	 */
	public static int wheel_count = 3;

	private static List<CityInfoBean> firstList = new ArrayList<CityInfoBean>();
	private static List<CityInfoBean> secondList = new ArrayList<CityInfoBean>();
	/** 省 → 市 → 区县数组 */
	private static JSONObject region;

	private NumberPicker[] wheels;

	public CityPicker(Context context) {
		super(context);
		init(context);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CityPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * 准备2列时的两列数据（3列时用省市区数据，不看这两列）
	 */
	public static void getaddressinfo(Context context, List<CityInfoBean> first, List<CityInfoBean> second) {
		// Keeps the caller's lists by reference; pickers built later with a count other than three
		// read them.
		firstList = first;
		secondList = second;
	}

	private static JSONObject readRegion(Context context) {
		try {
			InputStream in = context.getAssets().open("region.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return new JSONObject(out.toString("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On a read or parse failure the picker gets an empty object, so each wheel shows one
		// blank item.
		return new JSONObject();
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		wheels = new NumberPicker[wheel_count];
		for (int i = 0; i < wheel_count; i++) {
			wheels[i] = new NumberPicker(context);
			// Blocks focus on the picker's inner text field so values cannot be typed in.
			wheels[i].setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
			addView(wheels[i], new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		if (wheel_count == 3) {
			// Read once and then kept in the static field for every later three-wheel picker.
			if (region == null) {
				region = readRegion(context);
			}
			// Province order follows the JSON object's key iteration order.
			fill(wheels[0], names(region.keys()));
			wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					fillCities();
				}
			});
			wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					fillDistricts();
				}
			});
			// Fills the city and district wheels for the first province straight away.
			fillCities();
		} else {
			fill(wheels[0], names(firstList));
			fill(wheels[1], names(secondList));
		}
	}

	private void fillCities() {
		JSONObject cities = region.optJSONObject(getProviceName());
		// A missing province gives no cities, which fill shows as one blank item; districts are
		// then refreshed for the new first city.
		fill(wheels[1], names(cities != null ? cities.keys() : null));
		fillDistricts();
	}

	private void fillDistricts() {
		JSONObject cities = region.optJSONObject(getProviceName());
		JSONArray districts = cities != null ? cities.optJSONArray(getCityName()) : null;
		// A missing or non-array city entry gives zero districts.
		String[] values = new String[districts != null ? districts.length() : 0];
		for (int i = 0; i < values.length; i++) {
			values[i] = districts.optString(i);
		}
		fill(wheels[2], values);
	}

	private static String[] names(Iterator<String> keys) {
		List<String> list = new ArrayList<String>();
		while (keys != null && keys.hasNext()) {
			list.add(keys.next());
		}
		return list.toArray(new String[list.size()]);
	}

	private static String[] names(List<CityInfoBean> list) {
		String[] values = new String[list.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = list.get(i).region_name;
		}
		return values;
	}

	/** 换一列的内容，选中第一项；没有内容时显示一个空项 */
	private static void fill(NumberPicker wheel, String[] values) {
		// Each column needs at least one value, so an empty column gets one blank entry and the
		// getters return an empty string for it.
		if (values.length == 0) {
			values = new String[] { "" };
		}
		// Clears the old labels first so the range change never indexes into an array sized for
		// the previous column.
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(values.length - 1);
		wheel.setDisplayedValues(values);
		wheel.setValue(0);
		// No wrap-around, so the first and last items are the ends of the column.
		wheel.setWrapSelectorWheel(false);
	}

	private String selected(int column) {
		NumberPicker wheel = wheels[column];
		// Values run from 0 to length - 1 because fill always sets the minimum to 0, so the value
		// indexes the labels directly.
		return wheel.getDisplayedValues()[wheel.getValue()];
	}

	/** 第一列：省，或日期 */
	public String getProviceName() {
		return selected(0);
	}

	/** 第二列：市，或时段 */
	public String getCityName() {
		return selected(1);
	}

	/** 第三列：区县 */
	public String getCounyName() {
		return selected(2);
	}
}
