// Stand-in for com.github.pinball83:masked-edittext (not served here): only the members the app calls.
package com.github.pinball83.maskededittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that shows its input through a mask: the layout's app:mask (e.g. "**** **** ****") where each
 * app:notMaskedSymbol (default "*") takes one typed character and every other character is shown as is.
 * getUnmaskedText returns just the typed characters. Without a mask it is a plain EditText.
 */
public class MaskedEditText extends EditText {
    private String mask;
    private char symbol = '*';
    private boolean formatting;

    public MaskedEditText(Context context) {
        this(context, null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            mask = attribute(attrs, "mask");
            String notMasked = attribute(attrs, "notMaskedSymbol");
            if (notMasked != null && notMasked.length() > 0) symbol = notMasked.charAt(0);
        }
        if (mask == null || mask.isEmpty()) return;
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) return;
                String masked = format(unmask(s.toString()));
                if (!masked.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), masked);
                    formatting = false;
                }
            }
        });
    }

    /** The value of the app attribute with this name, read by its resource id (null when absent). */
    private String attribute(AttributeSet attrs, String name) {
        int id = getResources().getIdentifier(name, "attr", getContext().getPackageName());
        for (int i = 0; id != 0 && i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeNameResource(i) != id) continue;
            int ref = attrs.getAttributeResourceValue(i, 0);
            return ref != 0 ? getResources().getString(ref) : attrs.getAttributeValue(i);
        }
        return null;
    }

    /** Shows these typed characters through the mask. */
    public void setMaskedText(String text) {
        setText(mask == null || mask.isEmpty() ? text : format(unmask(text)));
    }

    public String getUnmaskedText() {
        return unmask(getText().toString());
    }

    /** The typed characters: the text without the mask's characters in their places, at most as many as the mask takes. */
    private String unmask(String text) {
        if (mask == null || mask.isEmpty()) return text;
        int slots = 0;
        for (int i = 0; i < mask.length(); i++) if (mask.charAt(i) == symbol) slots++;
        StringBuilder typed = new StringBuilder();
        for (int i = 0; i < text.length() && typed.length() < slots; i++) {
            char c = text.charAt(i);
            if (i < mask.length() && mask.charAt(i) != symbol && mask.charAt(i) == c) continue;
            typed.append(c);
        }
        return typed.toString();
    }

    /** The mask filled with the typed characters, cut after the last one. */
    private String format(String typed) {
        StringBuilder shown = new StringBuilder();
        int next = 0;
        for (int i = 0; i < mask.length() && next < typed.length(); i++) {
            shown.append(mask.charAt(i) == symbol ? typed.charAt(next++) : mask.charAt(i));
        }
        return shown.toString();
    }
}
