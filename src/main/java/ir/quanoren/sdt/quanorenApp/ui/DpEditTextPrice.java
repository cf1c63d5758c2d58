/*
 * Amount entry field that groups digits as the user types, using a NumberFormatTextWatcher with
 * the pattern "#,###", and reads the value back as a long through getPrice. The back key can move
 * focus to a view given to setView. setRelativeLayout passes an indicator layout on to the
 * watcher.
 */
package ir.quanoren.sdt.quanorenApp.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;

public class DpEditTextPrice extends AppCompatEditText {

    private Context context;
    private View nextView = null;
    private NumberFormatTextWatcher watcher;

    public DpEditTextPrice(Context context) {
        super(context);
        this.context = context;
        applyFont();
    }

    public DpEditTextPrice(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyFont();
    }

    public DpEditTextPrice(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyFont();
    }

    public void applyFont() {
        // Each constructor calls applyFont once, so each instance gets exactly one watcher;
        // setRelativeLayout relies on it having been created here.
        watcher = new NumberFormatTextWatcher(this,"#,###");
        addTextChangedListener(watcher);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            setTypeface(QuanorenApplication.typeface, Typeface.NORMAL);
        } else {
            setTypeface(QuanorenApplication.typeface, Typeface.NORMAL);
        }
    }

    public long getPrice() {
        try {
            // The currency word and both ASCII and Arabic commas are stripped before parsing, so
            // "1,250,000" gives 1250000; empty or non-numeric text returns 0.
            return Long.parseLong(this.getText().toString().replace("ریال", "").replace("،", "").replace(",", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back moves focus to nextView first, and the event is still passed to the superclass for
        // its normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && nextView != null) {
            nextView.requestFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (text.toString().equals(""))
            text = "0";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            setTypeface(QuanorenApplication.typeface, Typeface.NORMAL);
        } else {
            setTypeface(QuanorenApplication.typeface, Typeface.NORMAL);
        }
    }

    public void setRelativeLayout(RelativeLayout indicatorLayout) {
        watcher.setIndicatorLayout(indicatorLayout);
    }

    public void setView(View view) {
        nextView = view;
    }
}
