/*
 * Checks DateTimeUtils' formatting and its today test under Robolectric, building exact instants
 * in the default time zone.
 */
package com.misaren.lingji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.misaren.lingji.utils.DateTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * The date rules the record list and the divine page rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DateTimeUtilsTest {

    private static long at(int year, int month, int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // clear zeroes every field first, so seconds and milliseconds are 0 and the instant is
        // exact; the month is Calendar's 0-based constant.
        c.clear();
        c.set(year, month, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void weekDayMonthAndTimeOfAFixedDate() {
        long date = at(2026, Calendar.MARCH, 5, 9, 7);
        assertEquals("星期四", DateTimeUtils.getWeekFromSysTime(RuntimeEnvironment.getApplication(), date));
        assertEquals("星期日", DateTimeUtils.getWeekFromSysTime(RuntimeEnvironment.getApplication(), at(2026, Calendar.MARCH, 8, 0, 0)));
        // Day and month are padded to two digits, and the December case checks that the 0-based
        // Calendar month comes out as 12.
        assertEquals("05", DateTimeUtils.getDayFromSysTime(date));
        assertEquals("2026.03", DateTimeUtils.getYMFromSysTime(date));
        assertEquals("2026.12", DateTimeUtils.getYMFromSysTime(at(2026, Calendar.DECEMBER, 16, 0, 0)));
        // Hours use the 24-hour clock, and minutes are padded as well.
        assertEquals("09:07", DateTimeUtils.getHMFromSysTime(date));
    }

    @Test
    public void todayIsTheSameDayOfTheSameYear() {
        Calendar now = Calendar.getInstance();
        assertTrue(DateTimeUtils.isToday(now.getTimeInMillis()));
        // getTimesmorning is multiplied by 1000, so it gives today's start in seconds; that
        // instant counts as today, and one millisecond earlier does not.
        assertTrue(DateTimeUtils.isToday(DateTimeUtils.getTimesmorning() * 1000L));
        assertFalse(DateTimeUtils.isToday(DateTimeUtils.getTimesmorning() * 1000L - 1));
        // The same moment a year earlier is not today, so the year is compared as well as the day.
        now.add(Calendar.YEAR, -1);
        assertFalse(DateTimeUtils.isToday(now.getTimeInMillis()));
    }
}
