/*
 * Justified text view that applies QuanorenApplication.typeface in bold style from each
 * constructor. The font is not applied in the layout editor preview, where isInEditMode is true.
 */
package ir.quanoren.sdt.quanorenApp.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;

public class DpJustifyTextView extends JustifiedTextView {


    public DpJustifyTextView(Context context) {
        super(context);
        applyFont();
    }

    public DpJustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public DpJustifyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public void applyFont() {
        if (!isInEditMode()) {
            setTypeface(QuanorenApplication.typeface, Typeface.BOLD);
        }
    }
}
