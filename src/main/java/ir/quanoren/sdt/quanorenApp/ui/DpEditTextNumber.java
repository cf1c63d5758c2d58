/*
 * Editable field for numbers that applies QuanorenApplication.typeface in normal style from each
 * constructor. It keeps the inherited setText, so unlike DPEditText its text does not pass through
 * ArabicShaper.
 */
package ir.quanoren.sdt.quanorenApp.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;

public class DpEditTextNumber extends AppCompatEditText {

    private Context context;

    public DpEditTextNumber(Context context) {
        super(context);
        this.context = context;
        applyFont();
    }

    public DpEditTextNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyFont();
    }

    public DpEditTextNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyFont();
    }

    /**
     * Called from every constructor, so the font is set before the field is first drawn.
     */
    public void applyFont() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            setTypeface(QuanorenApplication.typeface, Typeface.NORMAL);
        } else {
            setTypeface(QuanorenApplication.typeface, Typeface.NORMAL);
        }
    }
}
