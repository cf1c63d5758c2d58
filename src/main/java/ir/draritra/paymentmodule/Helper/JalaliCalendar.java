/*
 * Converts a Gregorian date to a Jalali "year/month/day" string. It counts the days since 1600 and
 * splits that count into 33-year and 4-year cycles.
 */
package ir.draritra.paymentmodule.Helper;

public class JalaliCalendar {

    /**
     * Truncates toward zero. Every caller passes a value that integer division has already
     * produced.
     */
    private int toInt(double x) {
        Double a = x;
        return a.intValue();
    }

    // Converts a Gregorian date to a Jalali date string "year/month/day"
    public String formatJalaliDate(int syear, int smonth, int sday, int format) {
        String monthName = null;

        int g_d_m[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int j_d_m[] = {31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};

        int gy = syear - 1600;
        int gm = smonth - 1;
        int gd = sday - 1;

        int gdom;
        // Days before 1 January of year gy, with Gregorian leap days counted in.
        gdom= 365*gy + toInt((gy+3)/4) - toInt((gy+99)/100) + toInt((gy+399)/400);

        int i;
        for (i=0; i < gm; ++i)
            gdom += g_d_m[i];
        if (gm > 1 && ((gy%4==0 && gy%100!=0) || (gy%400==0)))
            ++gdom;  // leap Year
        gdom += gd;

        long jdom = gdom - 79;	// 79  = 31 + 28 + 20
        // 12053 days make one 33-year cycle, and 1461 days make one 4-year block.
        long jdCycle = jdom / 12053;
        long mod12053 = jdom % 12053;
        long jy = 979 + 33*jdCycle + 4*toInt(mod12053 / 1461);
        int jdom2 = (int) (mod12053 % 1461);
        // After the 366-day first year of a block, each remaining year has 365 days.
        if (jdom2 >= 366) {
            jy += toInt((jdom2-1)/365);
            jdom2 = (jdom2-1) % 365;
        }

        // Capping the loop at 11 leaves any remaining days in month 12. Example: 2024-03-20 gives
        // jdom 154863, which is cycle 12 with 10227 days left. That is exactly seven blocks, so jy
        // is 1403 and jdom2 is 0, which prints "1403/1/1" with no zero padding.
        for (i=0; i < 11 && jdom2 >= j_d_m[i]; ++i)
            jdom2 -= j_d_m[i];

        int jm = i + 1;
        int jd = jdom2 + 1;

        switch (format) {

            default :	switch (jm) {

                case 1: monthName = "1";	break;
                case 2: monthName = "2";	break;
                case 3: monthName = "3"; 		break;
                case 4: monthName = "4"; 	break;
                case 5: monthName = "5";				break;
                case 6: monthName = "6";			break;
                case 7: monthName = "7";					break;
                case 8: monthName = "8";		break;
                case 9: monthName = "9";			break;
                case 10: monthName ="10";			break;
                case 11: monthName = "11";				break;
                case 12: monthName = "12";		break;
            }
            return Integer.toString((int) jy) + "/" + monthName + "/" + Integer.toString(jd);
        }
    }
}
