/*
 * Keeps a numeric EditText grouped as the user types. onTextChanged records whether a decimal
 * separator is present and how many zeros end the text after it; afterTextChanged strips the
 * separators, parses the number and writes it back formatted. The watcher removes itself around
 * its own setText so the rewrite does not trigger it again, and re-adds itself on every exit path.
 * The cursor is then moved by the change in length.
 */
package ir.quanoren.sdt.quanorenApp.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import ir.quanoren.sdt.quanorenApp.activities.TransactionFilterActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

/**
 * Reformats the number typed into an EditText with grouping separators.
 */
public class NumberFormatTextWatcher implements TextWatcher {

    private final EditText editText;
    private final DecimalFormat formatter;
    private final DecimalFormat plainFormatter;
    private boolean hasDecimal;
    private RelativeLayout indicatorLayout = null;
    private int zeroCount;
    private Activity activity =null;

    /**
     * The grouping separator is fixed regardless of locale. The pattern formatter, used when a
     * decimal separator is present, always shows it, so "12." keeps its separator; whole numbers
     * use "#,###".
     */
    public NumberFormatTextWatcher(EditText editText, String pattern) {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        symbols.setGroupingSeparator('،');
        formatter = new DecimalFormat(pattern, symbols);
        formatter.setDecimalSeparatorAlwaysShown(true);
        plainFormatter = new DecimalFormat("#,###", symbols);
        this.editText = editText;
        hasDecimal = false;
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    public void setIndicatorLayout(RelativeLayout indicatorLayout) {
        this.indicatorLayout = indicatorLayout;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();

        int decimalSeparator = text.indexOf(String.valueOf(formatter.getDecimalFormatSymbols().getDecimalSeparator()));
        zeroCount = 0;
        if (decimalSeparator > -1) {
            // Counts the zeros at the end of the text after the separator: for "12.500" the 5
            // resets the count and it ends at 2. afterTextChanged appends that many zeros after
            // formatting.
            for (int i = decimalSeparator + 1; i < s.length(); i++) {
                if (s.charAt(i) == '0') {
                    zeroCount++;
                } else zeroCount = 0;
            }
            hasDecimal = true;
        } else
            hasDecimal = false;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
        editText.removeTextChangedListener(this);

        // A set activity must be a TransactionFilterActivity, or this cast fails.
        if (activity != null){
            ((TransactionFilterActivity)activity).updateAmountVisibility(s.toString());
        }

        if (s == null || s.toString().isEmpty()) {
            if (indicatorLayout != null)
                indicatorLayout.setVisibility(View.INVISIBLE);

            editText.addTextChangedListener(this);
            return;
        }

        try {
            if (indicatorLayout != null)
                indicatorLayout.setVisibility(View.VISIBLE);


            int inilen, endlen;
            inilen = editText.getText().length();

            // Amounts the app groups with PriceFormatter carry "," instead of the grouping separator.
            String v = s.toString().replace(String.valueOf(formatter.getDecimalFormatSymbols().getGroupingSeparator()), "").replace(",", "");
            Number n;


            n = formatter.parse(v);
            int cp = editText.getSelectionStart();
            if (hasDecimal) {


                StringBuilder zeros = new StringBuilder();
                while (zeroCount-- > 0) zeros.append('0');
                editText.setText(formatter.format(n) + zeros.toString());
            } else {
                editText.setText(plainFormatter.format(n));
            }


            endlen = editText.getText().length();
            // Shifts the old cursor by the change in length. Typing "1234" with the cursor at 4
            // gives a five-character grouped text, so sel is 5, which is not inside the text, and
            // the cursor goes to the end. Results of 0 or past the text also go to the end.
            int sel = (cp + (endlen - inilen));
            if (sel > 0 && sel < editText.getText().length()) {
                editText.setSelection(sel);
            } else if (zeroCount > -1) {
                editText.setSelection(editText.getText().length());
            } else editText.setSelection(editText.getText().length());

        } catch (NumberFormatException nfe) {
            // A parse failure leaves the text as typed; the listener is still re-added after the
            // try.
            nfe.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();

        }
        editText.addTextChangedListener(this);
    }

}
