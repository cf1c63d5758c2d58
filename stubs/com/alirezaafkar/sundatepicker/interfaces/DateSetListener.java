// Stand-in for the Persian date picker com.alirezaafkar:sundatepicker (not served here): only the members the app calls.
package com.alirezaafkar.sundatepicker.interfaces;

import java.util.Calendar;

public interface DateSetListener {
    /** The picked Persian day, month (1-12) and year, and the same day as a Gregorian calendar. */
    void onDateSet(int id, Calendar calendar, int day, int month, int year);
}
