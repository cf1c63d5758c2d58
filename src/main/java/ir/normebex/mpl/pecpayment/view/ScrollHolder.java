package ir.normebex.mpl.pecpayment.view;

import android.widget.ScrollView;

/**
 * Holds the ScrollView of the payment screen, so the KeyboardView can scroll it to the bottom when
 * its digit pad opens. PaymentInitiator sets it right after setContentView, before any field can
 * take focus.
 */
public final class ScrollHolder {

    //ScrollView Of Screen That Holds The Keyboard.
    public static ScrollView scrollView;
}
