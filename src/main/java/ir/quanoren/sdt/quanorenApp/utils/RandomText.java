/*
 * Builds random strings from a character set. The shorter overloads delegate to the three-argument
 * one, using lowercase letters and digits.
 */
package ir.quanoren.sdt.quanorenApp.utils;

import java.util.Random;

public class RandomText {

    public static CharSequence randomString(int len) {

        return randomString(len, len, "abcdefghijklmnopqrstuvwxyz0123456789");
    }

    public static CharSequence randomString(int minLen, int maxLen) {

        return randomString(minLen, maxLen, "abcdefghijklmnopqrstuvwxyz0123456789");
    }

    public static CharSequence randomString(int minLen, int maxLen, String str) {

        Random rnd = new Random();
        // nextInt's bound is exclusive, so (3, 6) yields lengths 3 to 5 and never maxLen. minLen
        // above maxLen throws.
        int len = (minLen != maxLen) ? (rnd.nextInt(maxLen - minLen) + minLen) : maxLen;

        StringBuilder sb = new StringBuilder(len);

        for (int i = 0; i < len; i++)
            sb.append(str.charAt(rnd.nextInt(str.length())));

        // The builder itself is returned as the CharSequence.
        return sb;
    }
}
