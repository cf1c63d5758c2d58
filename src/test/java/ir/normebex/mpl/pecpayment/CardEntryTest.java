package ir.normebex.mpl.pecpayment;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import ir.normebex.mpl.pecpayment.view.CardNumberWatcher;
import ir.normebex.mpl.pecpayment.view.KeyboardView;
import ir.normebex.mpl.pecpayment.view.ScrollHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CardEntryTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theCardNumberIsGroupedByFourUpToSixteenDigitsAndShowsABankLogo() {
        AutoCompleteTextView cardInput = new AutoCompleteTextView(activity);
        ImageView bankLogo = new ImageView(activity);
        LinearLayout logoContainer = new LinearLayout(activity);
        logoContainer.setVisibility(View.INVISIBLE);
        cardInput.addTextChangedListener(new CardNumberWatcher(cardInput, bankLogo, true, new ArrayList<String>(), new KeyboardView(activity), logoContainer));

        for (char digit : "60379912345678901".toCharArray()) {
            cardInput.append(String.valueOf(digit));
        }

        assertEquals("6037-9912-3456-7890", cardInput.getText().toString());
        assertEquals(View.VISIBLE, logoContainer.getVisibility());
        assertEquals(View.VISIBLE, bankLogo.getVisibility());
    }

    @Test
    public void theBackspaceKeyTakesBackTheLastDigitTyped() {
        ScrollHolder.scrollView = new ScrollView(activity);
        KeyboardView keyboard = new KeyboardView(activity);

        keyboard.findViewById(R.id.password_field).performClick();
        for (int key : new int[]{R.id.t9_key_1, R.id.t9_key_2, R.id.t9_key_3, R.id.t9_key_backspace, R.id.t9_key_0}) {
            keyboard.findViewById(key).performClick();
        }

        assertEquals("120", keyboard.getPassword());
    }
}
