package ir.draritra.paymentmodule.dialogs;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import ir.draritra.paymentmodule.Helper.FontHelper;
import ir.draritra.paymentmodule.R;

/**
 * Builds error text with custom font and size.
 */
public class ErrorTextBuilder {

    /**
     * Creates a SpannableStringBuilder with the given text styled with the default app font.
     *
     * @param text The error message text
     * @param context Context used for resources and font
     * @return Styled error text
     */
    public static SpannableStringBuilder buildErrorText(String text, Context context) {
        SpannableStringBuilder ssbError = new SpannableStringBuilder(text);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float et_error_dimen = context.getResources().getDimension(R.dimen.et_error);
        // getDimension already returns pixels, and COMPLEX_UNIT_PX passes the value through
        // unchanged.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, et_error_dimen, context.getResources().getDisplayMetrics());


        // SPAN_EXCLUSIVE_INCLUSIVE means text appended at the end takes on the style, while text
        // inserted at the start does not.
        ssbError.setSpan(new FontSpan("", FontHelper.getTypeface(context), textSize), 0, ssbError.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        return ssbError;

    }

}
