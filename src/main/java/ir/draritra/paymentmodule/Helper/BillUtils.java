/*
 * Helpers for bill data: parseBillDate turns a zero-padded 13-character value into a number,
 * getBillTypeInfo maps a bill type code to string and drawable resource ids, and
 * isValidBillAndPayId checks a bill id and a payment id against their check digits. Validation
 * pads both ids with padLeft, then compares one digit of each against computeCheckDigit, which is
 * a weighted sum taken modulo 11.
 */
package ir.draritra.paymentmodule.Helper;

import ir.draritra.paymentmodule.R;

import java.util.HashMap;
import java.util.Map;

public class BillUtils {
    /**
     * Pads on the left with zeros to 13 characters, takes the first eight and multiplies them by
     * 1000; e.g. "1234567890123" gives 12345678 * 1000 = 12345678000. Input longer than 13 is not
     * trimmed, and a non-digit in the first eight characters throws NumberFormatException.
     */
    public static long parseBillDate(String source) {
        StringBuilder builder = new StringBuilder();
        int sourceLength = source.length();
        if (sourceLength < 13) {
            for (int i = 0; i < 13 - sourceLength; i++) {
                builder.append("0");
            }
            source = builder + source;
        }
        return Long.parseLong(source.substring(0, 8)) * 1000;
    }

    /**
     * Returns source unchanged when it already has length characters or more; otherwise it
     * prepends padChar, e.g. padLeft("42", 5, '0') gives "00042".
     */
    public static String padLeft(String source, int length, char padChar) {
        int padLen = length - source.length();
        if (padLen <= 0)
            return source;

        char[] ary = new char[padLen];
        for (int i = padLen - 1; i >= 0; --i)
            ary[i] = padChar;
        return new String(ary).concat(source);
    }

    /**
     * Returns a new map with the keys "title" (a string resource) and "icon1" (a drawable
     * resource); types 6 and 7 share one entry, and unknown types get the not_found title with
     * icon 0.
     */
    public static Map<String, Integer> getBillTypeInfo(int billType) {
        Map<String, Integer> map = new HashMap<>();
        int title, icon;
        switch (billType) {
            case 1:
                title = R.string.ab;
                icon = R.drawable.ab;
                break;
            case 2:
                title = R.string.bargh;
                icon = R.drawable.bargh;
                break;
            case 3:
                title = R.string.gaz;
                icon = R.drawable.gaz;
                break;
            case 4:
                title = R.string.tell;
                icon = R.drawable.tell;
                break;
            case 5:
                title = R.string.mobile;
                icon = R.drawable.mobile;
                break;
            case 6:
            case 7:
                title = R.string.municipal_charges;
                icon = R.drawable.mn;
                break;
            case 8:
                title = R.string.tax;
                icon = R.drawable.tax;
                break;
            case 9:
                title = R.string.fine;
                icon = R.drawable.fine;
                break;
            default:
                title = R.string.not_found;
                icon = 0;
        }
        map.put("title", title);
        map.put("icon1", icon);

        return map;
    }

    /**
     * After padding each id to 13 characters, the bill check digit is bill character 12, tested
     * against the bill's first 12 characters. The pay check digit is pay character 11 (index 24 of
     * the joined string), tested against the pay id's first 11 characters. computeCheckDigit
     * yields one digit from 0 to 9, so matches works as an equality test. These positions assume
     * neither id is longer than 13.
     */
    public static boolean isValidBillAndPayId(String billId, String payId) {
        billId = padLeft(billId, 13, '0');
        payId = padLeft(payId, 13, '0');
        String controlCode = billId + payId;
        String cd1 = controlCode.substring(24, 25);
        String cd2 = controlCode.substring(12, 13);
        String billWithOutControlCode = billId.substring(0, 12);
        String payIdWithOutControlCode = payId.substring(0, 11);
        return (cd2.matches(computeCheckDigit(billWithOutControlCode)) &&
                cd1.matches(computeCheckDigit(payIdWithOutControlCode)));
    }

    /**
     * محاسبة الرقم الإختباري للفاتورة
     */
    public static String computeCheckDigit(String validationInput) {
        // Pads to 12 and weights the digits 2 to 7 from the right, then repeats, so an 11-digit
        // pay id gains a leading zero; e.g. "1" becomes "000000000001", the sum is 1*2 = 2, the
        // remainder is 2 and the result is 11 - 2 = 9.
        String tempValidationInput = padLeft(validationInput, 12, '0');
        int sum = 0;
        sum += Integer.parseInt(String.valueOf(tempValidationInput.charAt(11))) * 2;
        sum += Integer.parseInt(String.valueOf(tempValidationInput.charAt(10))) * 3;
        sum += Integer.parseInt(String.valueOf(tempValidationInput.charAt(9))) * 4;
        sum += Integer.parseInt(String.valueOf(tempValidationInput.charAt(8))) * 5;
        sum += Integer.parseInt(String.valueOf(tempValidationInput.charAt(7))) * 6;
        sum += Integer.parseInt(String.valueOf(tempValidationInput.charAt(6))) * 7;
        sum += Integer.parseInt(String.valueOf(tempValidationInput.charAt(5))) * 2;
        sum += Integer.parseInt(String.valueOf(tempValidationInput.charAt(4))) * 3;
        sum += Integer.parseInt(String.valueOf(tempValidationInput.charAt(3))) * 4;
        sum += Integer.parseInt(String.valueOf(tempValidationInput.charAt(2))) * 5;
        sum += Integer.parseInt(String.valueOf(tempValidationInput.charAt(1))) * 6;
        sum += Integer.parseInt(String.valueOf(tempValidationInput.charAt(0))) * 7;
        int res = sum % 11;
        // Remainders 0 and 1 both map to 0, which keeps the result to a single digit.
        int finalResult = res == 0 | res == 1 ? 0 : 11 - res;
        return String.valueOf(finalResult);
    }
}
