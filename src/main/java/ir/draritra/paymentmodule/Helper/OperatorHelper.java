package ir.draritra.paymentmodule.Helper;

import android.os.Bundle;

import ir.draritra.paymentmodule.Model.ChargeItem;
import ir.draritra.paymentmodule.Model.TopupItem;
import ir.draritra.paymentmodule.R;

import java.util.List;

/**
 * Maps four-digit operator prefixes to display data and amount checks; the methods below match
 * prefixes differently.
 */
public class OperatorHelper {

    /**
     * @param mobileNumber operator prefix, e.g. "0935"
     * @return a bundle contain operator information
     * name
     * logo
     */
    public static Bundle getOperatorInfo(String mobileNumber) {
        Bundle result = new Bundle();
        // A null prefix throws NullPointerException here. Any prefix other than the four listed
        // gets an empty name and the generic mobile icon.
        switch (mobileNumber) {
            case "0935": //irancell
                result.putString("name", "ایرانسل");
                result.putInt("logo", R.drawable.colored_irancell);
                break;
            case "0919":
                result.putString("name", "همراه اول");
                result.putInt("logo", R.drawable.colored_hamrah_avval);
                break;
            case "0921": //rightel
                result.putString("name", "رایتل");
                result.putInt("logo", R.drawable.colored_rightel);
                break;
            case "0932": //talia
                result.putString("name", "تالیا");
                result.putInt("logo", R.drawable.colored_talia);
                break;
            default:
                result.putString("name", "");
                result.putInt("logo", R.drawable.mobile);
                break;
        }
        return result;
    }

    /**
     * @param originalString operator prefix, e.g. "0935"
     * @param value          charge code inserted into the USSD strings
     * @return for talia operator only recharge_ussd is set
     */
    public static Bundle getRechargeInfo(String originalString, String value) {
        Bundle result = new Bundle();
        // An unknown prefix returns an empty bundle. Talia gets neither magic_title nor
        // recharge_ussd_magic, so callers must expect missing keys.
        switch (originalString) {
            case "0935": //irancell
                result.putString("name", "ایرانسل");
                result.putString("magic_title", "شارژ فوق\u200cالعاده:");
                result.putString("recharge_ussd", "*141*" + value + "#");
                result.putString("recharge_ussd_magic", "*144*" + value + "#");
                break;
            case "0919": //hamrah avval
                result.putString("name", "همراه اول");
                result.putString("magic_title", "شارژ شگفت\u200cانگیز:");
                // This operator puts "#" before the value, e.g. value 1234 gives "*140*#1234#".
                result.putString("recharge_ussd", "*140*#" + value + "#");
                result.putString("recharge_ussd_magic", "*142*#" + value + "#");
                break;
            case "0921": //rightel
                result.putString("name", "رایتل");
                result.putString("magic_title", "شارژ شورانگیز:");
                result.putString("recharge_ussd", "*141*" + value + "#");
                result.putString("recharge_ussd_magic", "*145*" + value + "#");
                break;
            case "0932": //talia
                result.putString("name", "تالیا");
                result.putString("recharge_ussd", "*140*" + value + "#");
                break;
        }
        return result;
    }

    /**
     * @param value e.g. 1000
     * @return true if the value equals the fixed amount of the matching service,
     * or lies between its min and max when the amount is not fixed
     */
    public static boolean isValidTopupAmount(String mobileNumber, long value, int serviceKey, List<TopupItem> topupItems) {
        for (TopupItem topupItem : topupItems) {
            // Compared as integers, so leading zeros are ignored ("0935" matches "935"). A
            // non-numeric id throws NumberFormatException.
            if (Integer.parseInt(mobileNumber) == Integer.parseInt(topupItem.getProviderId())) {
                for (TopupItem.TopupService topupService : topupItem.getTopupItems()) {
                    // The first service with this code decides the result. Both bounds are
                    // inclusive, and a fixed amount that differs from value returns false.
                    if (topupService.getServiceCode() == serviceKey) {
                        if (topupService.getFixedAmount() && topupService.getAmount() == value)
                            return true;
                        else return (!topupService.getFixedAmount() && value <= topupService.getMaxAmount() && value >= topupService.getMinAmount());
                    }
                }
            }
        }
        return false;
    }

    /**
     * @param value e.g. 1000
     * @return true if the value is one of the provider's charge amounts
     */
    public static boolean isValidChargeAmount(String mobileNumber, long value, List<ChargeItem> chargeItems) {
        for (ChargeItem chargeItem : chargeItems) {
            // This is an exact string match, unlike isValidTopupAmount, so "935" does not match
            // "0935".
            if (mobileNumber.equals(chargeItem.getProviderId())) {
                for (Long chargeAmount : chargeItem.getChargeAmount()) {
                    // The Long is unboxed, so numbers are compared; a null entry throws
                    // NullPointerException.
                    if (chargeAmount == value)
                        return true;
                }
            }
        }
        return false;
    }
}
