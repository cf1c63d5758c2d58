/*
 * Span that draws its text in a given typeface, always in white, at a size held in a static field.
 * Each new instance overwrites that size, so every FontSpan draws at the size of the most recently
 * constructed one.
 */
package ir.draritra.paymentmodule.dialogs;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * TypefaceSpan that applies a typeface, a text size and white text color.
 * The text size is shared by all instances.
 */
public class FontSpan extends TypefaceSpan {
    private final Typeface typeface;
    private static float textSize;

    public FontSpan(String family, Typeface type, float size) {
        super(family);
        this.typeface = type;
        textSize = size;
    }

    private static void applyFontStyle(Paint paint, Typeface newTypeface) {
        Typeface oldTypeface = paint.getTypeface();
        int oldStyle = oldTypeface == null ? 0 : oldTypeface.getStyle();
        // These are style bits the old typeface had and the new one lacks. With an old style of
        // BOLD|ITALIC (3) and a new BOLD (1), fake is 2, so only a skew is added.
        int fake = oldStyle & ~newTypeface.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        paint.setTypeface(newTypeface);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Both drawing and measuring use the same settings, so line layout matches what is
        // painted.
        applyFontStyle(ds, this.typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyFontStyle(paint, this.typeface);
    }
}
