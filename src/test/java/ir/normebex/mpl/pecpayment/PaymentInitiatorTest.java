package ir.normebex.mpl.pecpayment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalterix.ui.dialog.MessageDialog;

import ir.normebex.mpl.pecpayment.view.PaymentInitiator;
import ir.quanoren.sdt.quanorenApp.AppDriver;
import ir.quanoren.sdt.quanorenApp.models.CharityItem;
import ir.quanoren.sdt.quanorenApp.models.PaymentResponseModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The PEC card screen against the stand-in gateway (/pec/), with an order the app's server opens for a
 * logged-in user. Paying it from the app's button to the result is PaymentJobsTest's; this is the refusal
 * the screen itself shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentInitiatorTest {

    // The app keeps its preferences and login flags in statics that outlive a test's application.
    // The login screen saves its dialog defaults (MessageDialog.Builder.saveAsLast) in a static too: dropped before
    // and after each test, so every test and the test classes after it build plain dialogs.
    @Before
    @After
    public void freshInstall() {
        AppDriver.testEnds();
    }

    /** An order opened as the app opens one (a charity gift paid through the "pec" gateway), started as the app starts the screen. */
    private PaymentInitiator start(long amount) throws Exception {
        AppDriver.login("09120000001");
        CharityItem gift = new CharityItem();
        gift.shortCode = "131";
        gift.amount = amount;
        gift.setGateway("pec");
        PaymentResponseModel order = gift.createBankPaymentCall().execute().body();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentInitiator.class);
        intent.putExtra("Type", "1");
        intent.putExtra("Token", order.token.getData().getToken());
        intent.putExtra("OrderID", order.orderid);
        intent.putExtra("TSPEnabled", 1);
        PaymentInitiator activity = Robolectric.buildActivity(PaymentInitiator.class, intent).setup().get();
        waitFor(activity.findViewById(R.id.pec_pay), true);
        return activity;
    }

    /** Types the card, then PIN2, CVV2 and expiry on the screen's keyboard, and pays. */
    private void pay(PaymentInitiator activity, String card, String pin2) throws InterruptedException {
        TextView cardInput = activity.findViewById(R.id.pec_card_number);
        for (char digit : card.toCharArray()) {
            cardInput.append(String.valueOf(digit));
        }
        type(activity, R.id.password_field, pin2);
        type(activity, R.id.cvv2_field, "123");
        type(activity, R.id.year_field, "06");
        type(activity, R.id.month_field, "08");
        activity.findViewById(R.id.pec_pay).performClick();
        waitFor(activity.findViewById(R.id.pec_return), true);
    }

    private static void type(Activity activity, int field, String digits) {
        activity.findViewById(field).performClick();
        for (char digit : digits.toCharArray()) {
            activity.findViewById(activity.getResources().getIdentifier("t9_key_" + digit, "id", activity.getPackageName())).performClick();
        }
    }

    private static void waitFor(View view, boolean shown) throws InterruptedException {
        for (int i = 0; i < 500 && (view.isEnabled() && view.getVisibility() == View.VISIBLE) != shown; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aWrongPinShowsTheGatewaysErrorAndCancels() throws Exception {
        PaymentInitiator activity = start(90000);
        assertTrue(((TextView) activity.findViewById(R.id.pec_amount)).getText().toString().contains("90,000"));

        pay(activity, "6037991234567893", "54321");

        assertTrue(((TextView) activity.findViewById(R.id.pec_status)).getText().toString().contains("رمز دوم یا کد CVV2 اشتباه است"));
        assertTrue(((ListView) activity.findViewById(R.id.pec_result_list)).getAdapter().getCount() > 1);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        activity.findViewById(R.id.pec_return).performClick();
        assertTrue(activity.isFinishing());
    }
}
