/*
 * Editable text field that uses the app-wide QuanorenApplication.typeface and passes every text it
 * receives through ArabicShaper before display. Each constructor applies the font, and setText
 * does the shaping.
 */
package ir.quanoren.sdt.quanorenApp.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.utils.ArabicShaper;

public class DPEditText extends AppCompatEditText {
    private Context context;

    public DPEditText(Context context) {
        super(context);
        this.context = context;
        applyFont();
    }

    public DPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyFont();
    }

    public DPEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyFont();
    }

    public void applyFont() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            setTypeface(QuanorenApplication.typeface, Typeface.NORMAL);
        } else {
            setTypeface(QuanorenApplication.typeface, Typeface.NORMAL);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null text is replaced by an empty string so that shaping never sees null; the field
        // holds the shaped string, not the caller's text.
        text = text != null ? ArabicShaper.shape(text.toString()) : "";
        super.setText(text, type);
    }
}
