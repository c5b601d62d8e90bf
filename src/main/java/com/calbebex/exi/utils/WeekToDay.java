/*
 * Builds the choices for booking a visit: thirteen time slots, plus today and the next two days
 * with their weekday names. These are stored as CityInfoBean items in two shared static lists.
 * getWeekDate fills time_period_list and then calls getStringDate. That call returns three
 * yyyy-MM-dd strings and, as it runs, writes each day's weekday into weeks at the same index,
 * which getWeekDate reads to label week_date_list. Both lists are cleared and refilled on every
 * call, and callers read them after it returns.
 */
package com.calbebex.exi.utils;

import com.calbebex.exi.view.address.CityInfoBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class WeekToDay {
	/**
	 * Filled by getStringDate at the same index as its returned dates, so it must be read only
	 * after that call.
	 */
	private static String[] weeks = new String[7];
	/**
	 * Date choices with region_type "1"; region_id is the day offset, 0 to 2.
	 */
	public static List<CityInfoBean> week_date_list = new ArrayList<CityInfoBean>();
	/**
	 * Time slot choices with region_type "2"; region_id 0 means an immediate visit and 1-12 are
	 * hourly slots.
	 */
	public static List<CityInfoBean> time_period_list = new ArrayList<CityInfoBean>();

	// 生成上门时段列表和从今天起三天的日期列表
	public static void getWeekDate() {
		// Cleared first so that repeated calls do not append a second set of slots.
		time_period_list.clear();
		// Index 0 is the immediate visit, and index j from 1 to 12 is the hour starting at 07:00
		// plus j; for example, j = 3 gives 10:00-11:00.
		for (int j = 0; j < 13; j++) {
			CityInfoBean timeTreeBean = new CityInfoBean();
			timeTreeBean.region_id = j + "";
			if (j == 0) {
				timeTreeBean.region_name = "立即上门";
			} else if (j == 1) {
				timeTreeBean.region_name = "08:00-09:00";
			} else if (j == 2) {
				timeTreeBean.region_name = "09:00-10:00";
			} else if (j == 3) {
				timeTreeBean.region_name = "10:00-11:00";
			} else if (j == 4) {
				timeTreeBean.region_name = "11:00-12:00";
			} else if (j == 5) {
				timeTreeBean.region_name = "12:00-13:00";
			} else if (j == 6) {
				timeTreeBean.region_name = "13:00-14:00";
			} else if (j == 7) {
				timeTreeBean.region_name = "14:00-15:00";
			} else if (j == 8) {
				timeTreeBean.region_name = "15:00-16:00";
			} else if (j == 9) {
				timeTreeBean.region_name = "16:00-17:00";
			} else if (j == 10) {
				timeTreeBean.region_name = "17:00-18:00";
			} else if (j == 11) {
				timeTreeBean.region_name = "18:00-19:00";
			} else if (j == 12) {
				timeTreeBean.region_name = "19:00-20:00";
			}

			timeTreeBean.region_type = "2";
			time_period_list.add(timeTreeBean);
		}
		try {
			long currentTime = System.currentTimeMillis(); // 毫秒级的当前时间
			SimpleDateFormat simpledata = new SimpleDateFormat("yyyy-MM-dd");
			// Today's date formatted as yyyy-MM-dd in the default time zone, which getStringDate
			// uses as its starting point.
			String today = simpledata.format(new Date(currentTime));
			long dayBeginTime = simpledata.parse(today).getTime(); // 当天开始时间的毫秒值
			long distanceTime = (currentTime - dayBeginTime) / 1000;
			int TWO_HOURS = 2 * 60 * 60;
			int i = (int) ((TWO_HOURS + distanceTime) / TWO_HOURS) - 3;

			String[] dates = getStringDate(today);
			// If getStringDate throws, this clear is skipped and the list keeps its previous
			// dates.
			week_date_list.clear();
			for (int index = 0; index < dates.length; index++) {
				List<CityInfoBean> temp_time_period_list = new ArrayList<CityInfoBean>();
				temp_time_period_list.addAll(time_period_list);
				CityInfoBean weeklist = new CityInfoBean();
				weeklist.region_id = index + "";
				// The label is the weekday, a space and MM-dd, since substring(5, 10) of a
				// yyyy-MM-dd string keeps its month and day.
				weeklist.region_name = weeks[index] + " " + dates[index].substring(5, 10);
				weeklist.region_type = "1";
				week_date_list.add(weeklist);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns three consecutive dates, starting with today.
	 */
	public static String[] getStringDate(String today) throws ParseException {
		String[] datetime = new String[3];
		String format = "yyyy-MM-dd";
		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				// The first pass adds 0 days, so element 0 is today itself.
				datetime[i] = getFormatDateAdd(getStrToDate(today, format), 0, format);
			} else {
				// Adds one day to the previous result, because today is reassigned at the end of
				// each pass; from the last day of a month this rolls over to the 1st of the next
				// month.
				datetime[i] = getFormatDateAdd(getStrToDate(today, format), 1, format);
			}
			today = datetime[i];
			String[] dates = today.split("-");
			// Splits the new date into year, month and day strings so that getDayOfWeek can name
			// the day.
			String week = getDayOfWeek(dates[0], dates[1], dates[2]);
			// Side effect that getWeekDate relies on: weeks[i] names the day in datetime[i].
			weeks[i] = week;
		}
		return datetime;
	}

	/*
	 * Takes the year, month and day as strings and returns the day of the
	 * week.
	 */
	public static String getDayOfWeek(String mYear, String mMonth, String mDay) {
		String weekday = null;
		// GregorianCalendar months are zero-based, so the parsed month is reduced by 1; a part
		// that is not a number throws NumberFormatException.
		Calendar cal = new GregorianCalendar(new Integer(mYear).intValue(), new Integer(mMonth).intValue() - 1,
				new Integer(mDay).intValue());
		int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
		if (day_of_week == Calendar.SUNDAY) {
			weekday = "星期日";
		} else if (day_of_week == Calendar.MONDAY) {
			weekday = "星期一";
		} else if (day_of_week == Calendar.TUESDAY) {
			weekday = "星期二";
		} else if (day_of_week == Calendar.WEDNESDAY) {
			weekday = "星期三";
		} else if (day_of_week == Calendar.THURSDAY) {
			weekday = "星期四";
		} else if (day_of_week == Calendar.FRIDAY) {
			weekday = "星期五";
		} else if (day_of_week == Calendar.SATURDAY) {
			weekday = "星期六";
		}
		return weekday;
	}
	
	/**
	 * Adding through Calendar.DATE carries any overflow into the month and year before the result
	 * is formatted with the given pattern.
	 */
	public static String getFormatDateAdd(Date date, int dateAdd, String format) {
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		cal.add(Calendar.DATE, dateAdd);
		return getFormatDateTime(cal.getTime(), format);
	}

	public static String getFormatDateTime(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}

	/**
	 * Throws ParseException when the start of the string does not match the pattern.
	 */
	public static Date getStrToDate(String date, String format) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.parse(date);
	}
}
