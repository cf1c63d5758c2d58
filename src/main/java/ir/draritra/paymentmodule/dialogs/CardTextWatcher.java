package ir.draritra.paymentmodule.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups a card number in fours with dashes as it is typed ("6037-9912-3456-7893"), at most 16
 * digits. It formats whichever field's text changed, so one watcher can serve several fields. The
 * '*' of a chosen saved card's masked number ("6037-99**-****-7893") counts as a digit.
 */
public class CardTextWatcher implements TextWatcher {
    EditText editText;
    private boolean formatting = false;

    public CardTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting)
            return;
        String digits = s.toString().replaceAll("[^0-9*]", "");
        if (digits.length() > 16)
            digits = digits.substring(0, 16);
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0)
                grouped.append('-');
            grouped.append(digits.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), grouped.toString());
            formatting = false;
        }
    }
}
