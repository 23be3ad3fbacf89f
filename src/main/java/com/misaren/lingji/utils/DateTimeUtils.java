/*
 * Turns epoch-millisecond timestamps into display strings (localized weekday, year with month,
 * two-digit day, hour and minute) and checks them against the device clock. Every method uses the
 * default time zone. Each call builds its own Calendar or formatter, so no state is shared between
 * calls.
 */
package com.misaren.lingji.utils;

import android.content.Context;

import com.misaren.lingji.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {
	public DateTimeUtils() {

	}

	/**
	 * Looks up one of seven string resources from the timestamp's DAY_OF_WEEK; the empty default
	 * is returned only if no case matches.
	 */
	public static String getWeekFromSysTime(Context context, long timeMillis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);

		String ret = "";

		switch (c.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				ret = context.getResources().getString(R.string.week_sun);
				break;
			case Calendar.MONDAY:
				ret = context.getResources().getString(R.string.week_mon);
				break;
			case Calendar.TUESDAY:
				ret = context.getResources().getString(R.string.week_tue);
				break;
			case Calendar.WEDNESDAY:
				ret = context.getResources().getString(R.string.week_wed);
				break;
			case Calendar.THURSDAY:
				ret = context.getResources().getString(R.string.week_thu);
				break;
			case Calendar.FRIDAY:
				ret = context.getResources().getString(R.string.week_fri);
				break;
			case Calendar.SATURDAY:
				ret = context.getResources().getString(R.string.week_sat);
				break;
		}

		return ret;
	}

	public static String getYMFromSysTime(long timeMillis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		// MONTH is zero-based, so 1 is added; months below 10 get a leading zero, e.g. March 2024
		// gives "2024.03".
		return c.get(Calendar.YEAR) + "." + ((c.get(Calendar.MONTH) + 1) < 10
			? "0" + (c.get(Calendar.MONTH) + 1) : (c.get(Calendar.MONTH) + 1));
	}

	public static String getDayFromSysTime(long timeMillis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		// Pads the day of month to two digits: the 5th gives "05", the 23rd stays "23".
		return c.get(Calendar.DATE) < 10 ? ("0" + c.get(Calendar.DATE)) : ("" + c.get(Calendar.DATE));
	}

	public static String getHMFromSysTime(long timeMillis) {
		// A new formatter is built per call; 24-hour "HH" gives "14:05" for five past two in the
		// afternoon.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date d = new Date(timeMillis);
		return sdf.format(d);
	}

	public static boolean isToday(long timeMillis) {
		boolean result = true;

		Calendar currentCal = Calendar.getInstance();

		currentCal.setTime(new Date(System.currentTimeMillis()));

		Calendar cal = Calendar.getInstance();
		// Both year and day-of-year must match now, e.g. December 31 of last year and of this year
		// share a day-of-year but differ in year, so the result is false.
		cal.setTimeInMillis(timeMillis);
		// 当前时间的年和传入时间的年一样
		if (cal.get(Calendar.YEAR) == (currentCal.get(Calendar.YEAR))) {
			// 当前时间和传入时间的相差的天数
			int diffDay = cal.get(Calendar.DAY_OF_YEAR) - currentCal.get(Calendar.DAY_OF_YEAR);
			if (diffDay == 0) {

			} else {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * 获取今天时间开始秒数
	 */
	public static int getTimesmorning() {
		// Starts from now and zeroes hour, minute, second and millisecond to reach local midnight,
		// then returns that instant in whole seconds cast to int.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return (int) (cal.getTimeInMillis() / 1000);
	}
}
