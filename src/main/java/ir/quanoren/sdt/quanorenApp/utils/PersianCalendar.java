/*
 * Holds a moment through Calendar's time and converts it to and from Persian dates by counting
 * days. getPersianDate formats the held time into Gregorian year, month and day, counts days since
 * 1600-01-01, then splits that count into 33-year and 4-year Persian cycles. setPersianDate does
 * the reverse: it counts days from Persian year 979 and splits them into 400-, 100- and 4-year
 * Gregorian cycles. It then passes a yyyy-MM-dd string to setGregorianDate, which parses it and
 * sets the time.
 */
package ir.quanoren.sdt.quanorenApp.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PersianCalendar extends Calendar {

    public PersianCalendar() {
        // Starts at the current moment.
        setTime(Calendar.getInstance().getTime());
    }

    // Converts the held Gregorian date to a Persian (Jalali) date formatted as yyyy/MM/dd.
    public String getPersianDate() {
        int[] gregorianDaysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int[] persianDaysInMonth = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};

        // Offsetting by 1600 and making month and day zero-based lets the arithmetic count days
        // from 1600-01-01.
        int gyear = Integer.parseInt(new SimpleDateFormat("yyyy").format(getTime())) - 1600;
        int gmonth = Integer.parseInt(new SimpleDateFormat("MM").format(getTime())) - 1;
        int gday = Integer.parseInt(new SimpleDateFormat("dd").format(getTime())) - 1;

        // Days before January 1 of the offset year, leap days included; for 2024 (gyear 424) this
        // is 154760 + 106 - 5 + 2 = 154863.
        long gregorianDayNo = 365 * gyear + (gyear + 3) / 4 - (gyear + 99) / 100 + (gyear + 399) / 400;
        for (int i = 0; i < gmonth; i++) {
            gregorianDayNo += gregorianDaysInMonth[i];
        }
        // Adds February 29 once March is reached; testing the offset year works because 1600 is a
        // multiple of 400.
        if (gmonth > 1 && ((gyear % 4 == 0 && gyear % 100 != 0) || (gyear % 400 == 0))) {
            gregorianDayNo++;
        }
        gregorianDayNo += gday;

        // After the shift, day 0 yields 979/01/01; 12053 is 33 × 365 + 8, one 33-year cycle with
        // eight leap years.
        long persianDayNo = gregorianDayNo - 79;
        int persianYear = (int) (979 + 33 * (persianDayNo / 12053));
        persianDayNo %= 12053;

        persianYear += 4 * (persianDayNo / 1461);
        persianDayNo %= 1461;

        // The first year of each 1461-day block is treated as 366 days long; day 400 gives one
        // more year, day 34, which is month 2 day 4.
        if (persianDayNo >= 366) {
            persianYear += (persianDayNo - 1) / 365;
            persianDayNo = (persianDayNo - 1) % 365;
        }

        int pmonth = 0;
        // Stopping at 11 lets the last month take any remainder, so a leap year's extra day stays
        // in month 12.
        while (pmonth < 11 && persianDayNo >= persianDaysInMonth[pmonth]) {
            persianDayNo -= persianDaysInMonth[pmonth];
            pmonth++;
        }
        pmonth++;
        int pday = (int) (persianDayNo + 1);

        return persianYear + "/" + String.format("%02d", pmonth) + "/" + String.format("%02d", pday);
    }

    // Converts the given Persian (Jalali) date to Gregorian and sets it as this calendar's time.
    public void setPersianDate(int year, int month, int day) {
        int[] gregorianDaysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int[] persianDaysInMonth = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};

        int pyear = year - 979;
        int pmonth = month - 1;
        int pday = day - 1;

        // Adds eight leap days per full 33-year cycle plus those inside the current cycle, where
        // the first year of each group of four is leap; pyear 1 gives 366.
        long gregorianDayNo = 365 * pyear + (pyear / 33) * 8 + ((pyear % 33) + 3) / 4;
        for (int i = 0; i < pmonth; i++) {
            gregorianDayNo += persianDaysInMonth[i];
        }
        gregorianDayNo += pday;
        gregorianDayNo += 79;

        long gregorianYear = 1600 + 400 * (gregorianDayNo / 146097);
        gregorianDayNo %= 146097;

        // Each 400-year period starts with a leap year; the next steps clear this when another
        // year is found.
        boolean leap = true;
        // The first century holds 36525 days and later ones 36524; a later century's first year is
        // not leap, and the increment realigns the 4-year split.
        if (gregorianDayNo >= 36525) {
            gregorianDayNo--;
            gregorianYear += 100 * (gregorianDayNo / 36524);
            gregorianDayNo %= 36524;

            if (gregorianDayNo >= 365) {
                gregorianDayNo++;
            } else {
                leap = false;
            }
        }

        gregorianYear += 4 * (gregorianDayNo / 1461);
        gregorianDayNo %= 1461;

        if (gregorianDayNo >= 366) {
            leap = false;

            gregorianDayNo--;
            gregorianYear += gregorianDayNo / 365;
            gregorianDayNo = gregorianDayNo % 365;
        }

        int gmonth = 0;
        // February gets 29 days only when leap is still set.
        while (gregorianDayNo >= gregorianDaysInMonth[gmonth] + ((gmonth == 1 && leap) ? 1 : 0)) {
            gregorianDayNo -= gregorianDaysInMonth[gmonth] + ((gmonth == 1 && leap) ? 1 : 0);
            gmonth++;
        }
        gmonth++;
        int gday = (int) (gregorianDayNo + 1);

        setGregorianDate(gregorianYear + "-" + String.format("%02d", gmonth) + "-" + String.format("%02d", gday));
    }

    public void addMillis(long millis) {
        long currentMillis = getTimeInMillis();
        setTimeInMillis(currentMillis + millis);
    }

    /**
     * Expects year, month and day; fewer parts or non-numeric text throw.
     */
    public void setPersianDateFromString(String persianDateStr) {
        String separator = persianDateStr.contains("/") ? "/" : "-";
        String[] parts = persianDateStr.split(separator);
        int year = Integer.parseInt(parts[0]);
        int month = Integer.parseInt(parts[1]);
        int day = Integer.parseInt(parts[2]);
        setPersianDate(year, month, day);
    }

    public String getGregorianDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(getTime());
    }

    public void setGregorianDate(String gregorianDateStr) {
        // On a ParseException the trace is printed and the time is left unchanged.
        String format = gregorianDateStr.contains("/") ? "yyyy/MM/dd" : "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date date = sdf.parse(gregorianDateStr);
            setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * These overrides do nothing or return 0; dates are handled through getTime, setTime and the
     * string methods.
     */
    @Override
    public void add(int field, int value) {
    }

    @Override
    protected void computeFields() {
    }

    @Override
    protected void computeTime() {
    }

    @Override
    public int getGreatestMinimum(int field) {
        return 0;
    }

    @Override
    public int getLeastMaximum(int field) {
        return 0;
    }

    @Override
    public int getMaximum(int field) {
        return 0;
    }

    @Override
    public int getMinimum(int field) {
        return 0;
    }

    @Override
    public void roll(int field, boolean up) {
    }
}
