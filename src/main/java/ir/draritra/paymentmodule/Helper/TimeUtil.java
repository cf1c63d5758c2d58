package ir.draritra.paymentmodule.Helper;

import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The server's clock as the module sees it, and the server's date text ("yyyy/MM/dd HH:mm:ss",
 * Tehran time).
 */
public class TimeUtil {

    /**
     * The server timestamp (epoch millis) of the last configuration.
     */
    public static long syncTimestamp;
    private static long syncElapsed = -1;

    public static void startServerClock(long serverTimeStamp) {
        syncTimestamp = serverTimeStamp;
        syncElapsed = SystemClock.elapsedRealtime();
    }

    /**
     * The server's time now: the synced stamp plus the time elapsed since, or the device clock
     * before any sync.
     */
    public static long getServerTimeMillis() {
        if (syncElapsed < 0)
            return System.currentTimeMillis();
        return syncTimestamp + (SystemClock.elapsedRealtime() - syncElapsed);
    }

    private static SimpleDateFormat format(boolean withTime) {
        SimpleDateFormat format = new SimpleDateFormat(withTime ? "yyyy/MM/dd HH:mm:ss" : "yyyy/MM/dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
        return format;
    }

    /**
     * Null when the text is missing or not in the server's format.
     */
    public static Date parseDate(String value, boolean withTime) {
        if (value == null)
            return null;
        try {
            return format(withTime).parse(value.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The server's date and time as a Persian (Jalali) date and hour, e.g. "1403/5/12 14:30"; text
     * in another form is returned as given.
     */
    public static String formatServerTime(String value) {
        Date date = parseDate(value, true);
        if (date == null)
            return value;
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tehran"), Locale.US);
        calendar.setTime(date);
        String jalali = new JalaliCalendar().formatJalaliDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), 0);
        return jalali + " " + String.format(Locale.US, "%02d:%02d",
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }
}
