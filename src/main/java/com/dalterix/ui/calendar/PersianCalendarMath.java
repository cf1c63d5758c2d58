/*
 * Converts between day numbers and Persian dates with 2820-year cycle arithmetic. jdnToPersian
 * measures the offset from the start of year 475 to find the year, then calls persianToJdn again
 * to get the start of that year and of its month. isLeapYear applies the same cycle formula to a
 * single year.
 */
package com.dalterix.ui.calendar;

public class PersianCalendarMath {
    /**
     * Floor-based remainder, so the result takes the sign of n rather than of a: floorMod(-1,
     * 2820) gives -1 - 2820 * -1 = 2819, and the cast drops any fraction.
     */
    public static long floorMod(double a, double n) {
        return (long)(a - n * Math.floor(a / n));
    }

    /**
     * Packs the Persian date as year << 16 | zero based month << 8 | day.
     */
    public static long jdnToPersian(long jdn) {
        double start = (double)persianToJdn(475L, 0, 1);
        double diff = (double)jdn - start;
        long cycleDay = floorMod(diff, 1029983.0D);
        // Year within the cycle, taken from the day within it; day index 1029982 maps straight to
        // 2820 instead of going through the formula.
        long yCycleDoubled = cycleDay != 1029982L?(long)Math.floor((2816.0D * cycleDay + 1031337.0D) / 1028522.0D):2820L;
        long yCycle = (long)Math.floor(diff / 1029983.0D);
        long persianYear = yCycleDoubled + 474L + 2820L * yCycle;
        start = (double)persianToJdn(persianYear, 0, 1);
        long yearDay = (long)jdn - (long)start + 1L;
        // The first 186 days form six 31-day months, and later days, less those 6 extra days, form
        // 30-day months: yearDay 186 gives ceil(186/31) - 1 = 5, and yearDay 187 gives
        // ceil(181/30) - 1 = 6.
        int persianMonth = (int)(Math.ceil((double)(yearDay <= 186L?yearDay:yearDay - 6L) / (double)(yearDay <= 186L?31:30)) - 1.0D);
        start = (double)persianToJdn(persianYear, persianMonth, 1);
        int persianDay = (int)((long)jdn - (long)start + 1L);
        return persianYear<<16 | persianMonth<<8 | persianDay;
    }

    public static long persianToJdn(long persianYear, int persianMonth, int persianDay) {
        double yCompleteCycles = Math.floor(((double)persianYear - 474.0D) / 2820.0D);
        double yInCycle = PersianCalendarMath.floorMod(((double)persianYear - 474.0D), 2820.0D);
        // The month is zero based, so the months before it add 31 * m days up to m = 6 and 30 * m
        // + 6 after that; both give 186 at m = 6.
        long julianDay = 1948320L
                + 1029983L * (long)yCompleteCycles
                + 365L * (474L + (long)yInCycle - 1L)
                + (long)Math.floor((double)(682L * (474L + (long)yInCycle) - 110L) / 2816.0D)
                + (long)persianDay
                + (long)(persianMonth < 7?31 * persianMonth:30 * persianMonth + 6);
        return julianDay;
    }

    public static boolean isLeapYear(int persianYear) {
        double yInCycle = PersianCalendarMath.floorMod(((double)persianYear - 474.0D), 2820.0D);
        long remainder = PersianCalendarMath.floorMod((474.0D + yInCycle + 38.0D) * 682.0D, 2816.0D);
        // A year is leap when its scaled remainder falls below 682, which is 682 of every 2816
        // positions.
        return remainder < 682L;
    }
}
