package com.dalterix.ui.calendar;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PersianDateTest {

    private static PersianDate persianOf(int year, int month, int day) {
        GregorianCalendar gregorian = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        gregorian.clear();
        gregorian.set(year, month - 1, day, 10, 30);
        PersianDate date = new PersianDate();
        date.setTimeInMillis(gregorian.getTimeInMillis());
        return date;
    }

    @Test
    public void gregorianDatesBecomePersianOnes() {
        assertEquals("1400/01/01", persianOf(2021, 3, 21).formatDate());
        assertEquals("1399/01/01", persianOf(2020, 3, 20).formatDate());
        assertEquals("1379/10/11", persianOf(2000, 12, 31).formatDate());
        assertEquals("یکشنبه  1  فروردین  1400", persianOf(2021, 3, 21).getLongDescription());
    }

    @Test
    public void theLastDayOfALeapYearIsEsfandThirtieth() {
        assertTrue(PersianCalendarMath.isLeapYear(1399));
        assertFalse(PersianCalendarMath.isLeapYear(1400));
        PersianDate date = persianOf(2021, 3, 20);
        assertEquals(1399, date.getYear());
        assertEquals(12, date.getMonth());
        assertEquals(30, date.getDay());
        assertEquals("اسفند", date.getMonthName());
    }

    @Test
    public void persianDatesGoBackToGregorian() {
        PersianDate date = new PersianDate();
        date.setPersianDate(1399, 12, 30);
        assertEquals(2021, date.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, date.get(Calendar.MONTH));
        assertEquals(20, date.get(Calendar.DAY_OF_MONTH));

        date.setPersianDate(1403, 7, 1);
        assertEquals("1403/07/01", date.formatDate());
        assertEquals(Calendar.SEPTEMBER, date.get(Calendar.MONTH));
        assertEquals(22, date.get(Calendar.DAY_OF_MONTH));
    }
}
