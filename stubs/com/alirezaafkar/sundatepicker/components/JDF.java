// Stand-in for the Persian date picker com.alirezaafkar:sundatepicker (not served here): only the members the app calls.
package com.alirezaafkar.sundatepicker.components;

import com.dalterix.ui.calendar.PersianCalendarMath;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** One day held both as a Persian (Iranian) and as a Gregorian date; months count from 1. */
public class JDF {
    private static final long JDN_1970_01_01 = 2440588L;
    private static final long DAY = 86400000L;
    private long jdn;

    /** Today. */
    public JDF() {
        this(Calendar.getInstance());
    }

    public JDF(Calendar calendar) {
        setGregorianDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public JDF setIranianDate(int year, int month, int day) {
        jdn = PersianCalendarMath.persianToJdn(year, month - 1, day);
        return this;
    }

    public void setGregorianDate(int year, int month, int day) {
        GregorianCalendar utc = utc();
        utc.set(year, month - 1, day);
        jdn = utc.getTimeInMillis() / DAY + JDN_1970_01_01;
    }

    public int getIranianYear() {
        return (int) (PersianCalendarMath.jdnToPersian(jdn) >> 16);
    }

    public int getIranianMonth() {
        return (int) ((PersianCalendarMath.jdnToPersian(jdn) >> 8) & 0xff) + 1;
    }

    public int getIranianDay() {
        return (int) (PersianCalendarMath.jdnToPersian(jdn) & 0xff);
    }

    public int getGregorianYear() {
        return gregorian().get(Calendar.YEAR);
    }

    public int getGregorianMonth() {
        return gregorian().get(Calendar.MONTH) + 1;
    }

    public int getGregorianDay() {
        return gregorian().get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isLeapYear(int year) {
        return PersianCalendarMath.isLeapYear(year);
    }

    private GregorianCalendar gregorian() {
        GregorianCalendar utc = utc();
        utc.setTimeInMillis((jdn - JDN_1970_01_01) * DAY);
        return utc;
    }

    private static GregorianCalendar utc() {
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        return calendar;
    }
}
