/*
 * Read-only text view that formats each text with PriceFormatter, shapes it with ArabicShaper and
 * draws it in QuanorenApplication.typeface. setText splits the formatted string into digit and
 * non-digit runs and spans each run with CustomTypefaceSpan. That span forces the typeface and
 * imitates styles the font lacks. In the layout editor preview the text is set unchanged.
 */
package ir.quanoren.sdt.quanorenApp.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;

import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.utils.ArabicShaper;
import ir.quanoren.sdt.quanorenApp.utils.PriceFormatter;

public class DPTextView extends AppCompatTextView {

    public DPTextView(Context context) {
        super(context);
        applyFont();
    }

    public DPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public DPTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public void applyFont() {
        setTypeface(QuanorenApplication.typeface, Typeface.NORMAL);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (isInEditMode()) {
            super.setText(text, type);
        } else {
            try {
                String original = PriceFormatter.format(text.toString());
                String result = original;
                SpannableStringBuilder builder = new SpannableStringBuilder(result);

                // split at every boundary between digit and non-digit runs
                String[] lol = result.split("(?<=\\D)(?=\\d)|(?<=\\d)(?=\\D)");
                // For example, "ab12cd" splits into "ab", "12" and "cd"; empty pieces are skipped
                // below.
                for (String k : lol) {
                    int indexStart;
                    if (!k.equals("")) {
                        if (k.matches("[0-9]+")) {
                            // indexOf returns the first occurrence of the piece, so the span range
                            // is measured from that first position in result.
                            indexStart = result.indexOf(k);
                            builder.setSpan(new CustomTypefaceSpan("", QuanorenApplication.typeface), indexStart, indexStart + k.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        } else {
                            indexStart = result.indexOf(k);
                            builder.setSpan(new CustomTypefaceSpan("", QuanorenApplication.typeface), indexStart, indexStart + k.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                }
                text = ArabicShaper.shape(builder.toString());
                super.setText(text, BufferType.SPANNABLE);
            } catch (Exception e) {
                // Fallback when formatting or splitting throws, including for null text, where
                // text.toString() fails: the raw text is shaped, or an empty string is set if the
                // text is null.
                text = text != null ? ArabicShaper.shape(text.toString()) : "";
                super.setText(text, BufferType.SPANNABLE);
            }
        }
    }

    /**
     * Span that applies a given Typeface object, not a family name, both when drawing and when
     * measuring.
     */
    class CustomTypefaceSpan extends TypefaceSpan {
        private final Typeface typeface;

        public CustomTypefaceSpan(String family, Typeface type) {
            super(family);
            typeface = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyTypeface(ds, typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyTypeface(paint, typeface);
        }

        /**
         * Style bits that the paint's current typeface has but tf lacks are imitated: bold through
         * fake bold text, italic through a -0.25 skew. Example: old style BOLD_ITALIC (3) with tf
         * NORMAL (0) gives fakeStyle 3, so both are imitated. A null old typeface counts as style
         * 0.
         */
        private void applyTypeface(Paint paint, Typeface tf) {
            int oldStyle;
            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }
            int fakeStyle = oldStyle & ~tf.getStyle();
            if ((fakeStyle & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }
            if ((fakeStyle & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(tf);
        }
    }
}
