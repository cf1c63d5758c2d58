// Stand-in for the Persian date picker com.alirezaafkar:sundatepicker (not served here): only the members the app calls.
package com.alirezaafkar.sundatepicker.components;

import java.util.Calendar;

/** A Persian day, month (1-12) and year; starts at today. */
public class DateItem {
    private int day, month, year;

    public DateItem() {
        JDF today = new JDF();
        setDate(today.getIranianDay(), today.getIranianMonth(), today.getIranianYear());
    }

    public void setDate(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    /** The same day in the Gregorian calendar of this device's time zone. */
    public Calendar getCalendar() {
        JDF jdf = new JDF().setIranianDate(year, month, day);
        Calendar calendar = Calendar.getInstance();
        calendar.set(jdf.getGregorianYear(), jdf.getGregorianMonth() - 1, jdf.getGregorianDay());
        return calendar;
    }
}
