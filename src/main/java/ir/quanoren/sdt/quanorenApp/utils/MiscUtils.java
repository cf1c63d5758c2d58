/*
 * Small static helpers: string preferences kept in one private SharedPreferences file, formatting
 * of 16-digit card numbers, and sizing a ListView so that all its rows fit.
 */
package ir.quanoren.sdt.quanorenApp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class MiscUtils {
    /**
     * An empty stored string and a missing key both come back as null, so callers can't tell the
     * two apart.
     */
    public static String getPreference(Context context, String name){
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("ir.quanoren.sdt.quanorenApp", Context.MODE_PRIVATE);
        String value = prefs.getString(name, "");
        if ("".equals(value)){value = null;}
        return value;
    }

    /**
     * Needs at least 16 digits once dashes are removed, or substring throws
     * StringIndexOutOfBoundsException; empty input returns "". Example: 6037991234567890 becomes
     * 6037-99**-****-7890.
     */
    public static String maskCardNumber(String cardNumber) {
        String result = cardNumber.replace("-", "");
        if (result == null || result.equals("")){return "";}

        String mask = result.substring(0, 4) + "-" + result.substring(4, 6) + "**" +
                "-" + "****-" + result.substring(12, 16);
        return mask;
    }
    /**
     * commit writes synchronously. Storing "" reads back as null through getPreference.
     */
    public static void setPreference(Context context, String name, String value){
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("ir.quanoren.sdt.quanorenApp", Context.MODE_PRIVATE).edit();
        editor.putString(name, value);
        editor.commit();
    }
    /**
     * Measures every adapter row and sets the list's height to their sum plus the dividers between
     * rows. Example: 3 rows of 100px with 2px dividers give 300 + 2*2 = 304.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        final int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                View.MeasureSpec.UNSPECIFIED);

        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as convertView, so the adapter may reuse one
            // view for all measurements.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        final ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }

    /**
     * Same length rule as maskCardNumber, but keeps every digit: 6037991234567890 becomes
     * 6037-9912-3456-7890. Digits past the sixteenth are dropped.
     */
    public static String formatAsUuid(String cardNumber) {
        String result = cardNumber.replace("-", "");
        if (result == null || result.equals("")){return "";}

        String first = result.substring(0, 4);
        String second = result.substring(4, 8);
        String third = result.substring(8, 12);
        String forth = result.substring(12, 16);
        String mask = first + "-" + second + "-" + third + "-" + forth;
        return mask;
    }
}
