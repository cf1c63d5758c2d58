/*
 * Maps phone numbers to operator records and operator records to drawable ids. getOperatorByPrefix
 * rewrites a number that starts with a country code into a leading-zero local form, then scans the
 * prefix list held in the AppPreferences configuration. getOperatorIcon can turn such a record
 * into an icon id. isValidPhoneNumber checks only length and leading characters.
 */
package ir.quanoren.sdt.quanorenApp.utils;

import android.util.Log;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.models.OperatorPrefixModel;

public class OperatorHelper {

    public static int getOperatorIcon(OperatorPrefixModel operatorPrefixModel) {

        // Stays 0 when the model is null or no case matches, so callers get 0 instead of a
        // drawable id.
        int operatorDrawable = 0;
        if (operatorPrefixModel == null) {
            return operatorDrawable;
        }
        String operator = operatorPrefixModel.operator;
        // operator names are matched by hash code first, then by value
        switch (operator.hashCode()) {
            case 1200601027:
                if (operator.equals("rightel")) {
                    operatorDrawable = R.drawable.rightel;
                }
                break;
            case 107923:
                if (operator.equals("")) {
                    operatorDrawable = R.drawable.mci;
                }
                break;
            case 108455:
                if (operator.equals("")) {
                    operatorDrawable = R.drawable.mtn;
                }
                break;
        }

        return operatorDrawable;
    }

    /**
     * Returns the operator whose prefix matches the given phone number, or null if none does.
     */
    public static OperatorPrefixModel getOperatorByPrefix(String phoneNumber) {
        try {

            String phone = phoneNumber;
            String key;
            // "0098" is tested before "98" so the longer code is stripped whole; for example
            // "+989121234567" becomes "09121234567". The bare "98" branch needs more than 11
            // characters so that an 11-character number is left as it is.
            if (phone.startsWith("0098")) {
                key = "0098";
                phone = "0" + phone.substring(key.length());
            } else if (phone.startsWith("+98")) {
                key = "+98";
                phone = "0" + phone.substring(key.length());
            } else if (phone.length() > 11 && phone.startsWith("98")) {
                key = "98";
                phone = "0" + phone.substring(key.length());
            }
            // Keeps the last 11 characters. A shorter number throws here, and the catch turns that
            // into a null result.
            String prefix = phone.substring(phone.length() - 11);

            // The first matching entry wins, so list order decides between overlapping prefixes.
            for (OperatorPrefixModel value : ir.quanoren.sdt.quanorenApp.app.AppPreferences.getInstance().getConfiguration().configuration.allPrefixes) {

                if (prefix.startsWith(value.prefix)) {
                    return value;
                }
            }
        } catch (Exception e) {
            // Any failure, including a null number or a missing configuration, is logged and ends
            // in null.
            Log.e("QuanorenApplication", "getOperatorByPrefix: ", e);
        }
        return null;
    }

    /**
     * Checks whether the given phone number is valid.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        if (phoneNumber != null && !phoneNumber.trim().equals("")) {
            // Any 11-character string passes. A longer one passes only with a country-code start.
            return phoneNumber.length() == 11 ||
                    (phoneNumber.length() > 11 && phoneNumber.startsWith("0098")) ||
                    (phoneNumber.length() > 11 && phoneNumber.startsWith("+98")) ||
                    (phoneNumber.length() > 11 && phoneNumber.startsWith("98"));
        }
        return false;
    }
}
