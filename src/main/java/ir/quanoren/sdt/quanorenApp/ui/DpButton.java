/*
 * TextView used as a button; each constructor sets QuanorenApplication.typeface in normal style
 * and centres the label. Its text is not formatted or shaped.
 */
package ir.quanoren.sdt.quanorenApp.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;

public class DpButton extends TextView {

    public DpButton(Context context) {
        super(context);
        applyFont();
    }

    public DpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public DpButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public void applyFont() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            setTypeface(QuanorenApplication.typeface, Typeface.NORMAL);
        } else {
            setTypeface(QuanorenApplication.typeface, Typeface.NORMAL);
        }
        // Gravity is set inside applyFont, so every constructor path centres the label
        // horizontally and vertically.
        setGravity(Gravity.CENTER);
    }
}
