/*
 * A GregorianCalendar that mirrors its instant as a Persian year, month and day. Each override
 * that changes the time, a field or the zone calls recomputeFields, which turns the milliseconds
 * into a day number and unpacks the result of jdnToPersian. setPersianDate goes the other way
 * through persianToJdn and setTimeInMillis, so the stored fields are always rewritten from the
 * instant. The Persian fields depend only on the millisecond value, not on the time zone.
 */
package com.dalterix.ui.calendar;

import java.util.GregorianCalendar;
import java.util.TimeZone;

public class PersianDate  extends GregorianCalendar {
    private int year;

    /**
     * After recomputeFields the month field is zero based, so this returns 1 to 12.
     */
    public int getMonth() {
        return this.month + 1;
    }

    private int month;
    private int day;
    private String separator = "/";

    public PersianDate() {
        this.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    public PersianDate(final long milli) {
        this.setTimeInMillis(milli);
    }

    /**
     * Builds the instant for a day number but keeps the current time of day, because the floorMod
     * term is the milliseconds elapsed since the current day began: a time six hours into its day
     * lands six hours into the target day.
     */
    private long fromDayNumber(final long dayNumber) {
        return 86400000L * dayNumber + PersianCalendarMath.floorMod((double)(this.getTimeInMillis() - -210866803200000L), 8.64E7) + -210866803200000L;
    }

    private String padTwoDigits(int d) {
        if (d < 10) {
            return "0" + d;
        } else {
            return String.valueOf(d);
        }
    }

    protected void recomputeFields() {
        long milli = this.getTimeInMillis();
        // Subtracting the constant makes day number 0 begin at that instant, so whole division by
        // 86400000 ms per day gives the day number handed to jdnToPersian.
        double diff = Math.floor((double)(milli - -210866803200000L));
        long dayNumber = (long)diff / 86400000L;
        long persianDate = PersianCalendarMath.jdnToPersian(dayNumber);
        long yearPart = persianDate >> 16;
        // Unpacks the year << 16 | month << 8 | day layout, and the month stays zero based.
        int monthPart = ((int)persianDate & '\uff00') >> 8;
        int dayPart = (int)persianDate & 255;
        // Non-positive years are shifted down by one so the calendar has no year 0; setPersianDate
        // undoes this by adding one.
        this.year = (int)((long)(yearPart > 0L?yearPart:yearPart - 1L));
        this.month = monthPart;
        this.day = dayPart;
    }

    /**
     * Takes a one-based month and passes month - 1 to persianToJdn. The fields set here are at
     * once overwritten by recomputeFields from the new instant, which stores the month zero based.
     */
    public void setPersianDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        long diff = PersianCalendarMath.persianToJdn((long)((this.year > 0?this.year:this.year + 1)), this.month - 1, this.day);
        long milli = this.fromDayNumber(diff);
        this.setTimeInMillis(milli);
    }

    public int getYear() {
        return this.year;
    }

    public int getDay() {
        return this.day;
    }

    public String getWeekdayName() {
        // Field 7 is Calendar.DAY_OF_WEEK, which runs from Sunday = 1 to Saturday = 7. Saturday
        // maps to index 0 and Friday falls to the default index 6, so the name table starts at
        // Saturday.
        int day = this.get(7);
        switch(day) {
            case 1:
                return PersianDateNames.weekdayNames[1];
            case 2:
                return PersianDateNames.weekdayNames[2];
            case 3:
                return PersianDateNames.weekdayNames[3];
            case 4:
                return PersianDateNames.weekdayNames[4];
            case 5:
                return PersianDateNames.weekdayNames[5];
            case 7:
                return PersianDateNames.weekdayNames[0];
            default:
                return PersianDateNames.weekdayNames[6];
        }
    }

    public String getMonthName() {
        // Indexed with the zero-based month.
        String monthName = PersianDateNames.monthNames[this.month];
        return monthName;
    }

    public String getLongDescription() {
        return this.getWeekdayName() + "  " + this.day + "  " + this.getMonthName() + "  " + this.year;
    }

    public String formatDate() {
        return this.padTwoDigits(this.year) + this.separator + this.padTwoDigits(this.getMonth()) + this.separator + this.padTwoDigits(this.day);
    }

    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public int hashCode() {
        return super.hashCode();
    }

    public void set(int field, int value) {
        super.set(field, value);
        this.recomputeFields();
    }

    public void setTimeInMillis(long millis) {
        super.setTimeInMillis(millis);
        this.recomputeFields();
    }

    public void setTimeZone(TimeZone timeZone) {
        super.setTimeZone(timeZone);
        this.recomputeFields();
    }

    public String toString() {
        String str = super.toString();
        // Drops the closing bracket of the inherited text so the Persian date appears inside it.
        return str.substring(0, str.length() - 1) + ",PersianDate=" + this.formatDate() + "]";
    }
}
