/*
 * TextWatcher that, after each change, strips separators from the field's text, parses what is
 * left as a long and writes it back formatted by NumberHelper, with the cursor at the end.
 */
package ir.draritra.paymentmodule.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import ir.draritra.paymentmodule.Helper.NumberHelper;

/**
 * TextWatcher that reformats the number typed into an EditText
 * with the helper's separators as the user types.
 */
public class ThousandsSeparatorTextWatcher implements TextWatcher {

    EditText editText;

    public ThousandsSeparatorTextWatcher(EditText editText) {
        this.editText = editText;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Detached first so the setText below does not call this method again; it is
            // re-attached on both the normal and the exception path.
            editText.removeTextChangedListener(this);

            String withoutSeparator = NumberHelper.stripSeparators(s.toString().trim());

            // An empty field is left as it is.
            if (withoutSeparator.length() > 0) {
                long value = Long.parseLong(withoutSeparator);
                editText.setText(NumberHelper.formatAmount(value));
                editText.setSelection(editText.getText().length());
            }

            editText.addTextChangedListener(this);

        } catch (Exception e) {
            editText.addTextChangedListener(this);
        }
    }

    @Override
    public void afterTextChanged(Editable text) {

    }
}
