/*
 * Plain TextView whose constructors only set QuanorenApplication.typeface in normal style. Unlike
 * DPTextView, it does no price formatting or Arabic shaping of its text.
 */
package ir.quanoren.sdt.quanorenApp.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;

public class DPTextViewNumber extends TextView {

    public DPTextViewNumber(Context context) {
        super(context);
        applyFont();
    }

    public DPTextViewNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public DPTextViewNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public void applyFont() {
        setTypeface(QuanorenApplication.typeface, Typeface.NORMAL);
    }
}
