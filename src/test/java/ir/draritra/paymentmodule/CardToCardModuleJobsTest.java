package ir.draritra.paymentmodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ir.draritra.paymentmodule.Screen.CardToCard.CardToCardPresenter;
import ir.draritra.paymentmodule.Screen.CardToCard.View_CardToCard;
import ir.draritra.paymentmodule.Screen.CardToCard.dialog.EstelamDialog;
import ir.draritra.paymentmodule.Screen.CardToCard.dialog.SuccessDialog;
import ir.quanoren.sdt.quanorenApp.AppDriver;
import server.SadadApi;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The payment module's card-to-card job, begun behind its SDK expiry check (which the stand-in server always refuses):
 * the screen is started as the app starts it, the refusal lands, and the job goes on at the step the presenter takes
 * after an accepted configuration (merchant verification), through the real presenter, screen and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class CardToCardModuleJobsTest {

    private static final String PHONE = "09120000001";
    private static final String MELLI = "6037991234567893", MELLAT = "6104339876543210", SAMAN = "6219861111222237";
    private static final int[] KEYS = {R.id.key_zero_sadadpay, R.id.key_one_sadadpay, R.id.key_two_sadadpay,
            R.id.key_three_sadadpay, R.id.key_four_sadadpay, R.id.key_five_sadadpay, R.id.key_six_sadadpay,
            R.id.key_seven_sadadpay, R.id.key_eight_sadadpay, R.id.key_nine_sadadpay};

    /** The app's call, the screen it starts, the expiry refusal, then the step after the configuration. */
    private static View_CardToCard startBehindTheCheck() throws Exception {
        StandInServer.start();
        Activity caller = Robolectric.setupActivity(Activity.class);
        SadadPay.setup_cardtocard(caller, "24043113", "000000140329933", PHONE);
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        View_CardToCard screen = Robolectric.buildActivity(View_CardToCard.class, intent).setup().get();
        AppDriver.settle();
        assertTrue(screen.isFinishing());
        assertEquals(5, shadowOf(screen).getResultCode()); // EXPIRED
        ((CardToCardPresenter) screen.getPresenter()).verifyMerchant(intent.getStringExtra("terminalId"),
                intent.getStringExtra("merchantId"));
        AppDriver.settle();
        return screen;
    }

    /** Types the form; PIN2 and CVV2 go through the module's own keypad dialogs. */
    private static void fill(Activity screen, String from, String to, String amount, String pin2, String cvv2, String expiry) {
        ((TextView) screen.findViewById(R.id.am_pan_Et)).setText(from);
        ((TextView) screen.findViewById(R.id.am_panTo_Et)).setText(to);
        ((TextView) screen.findViewById(R.id.am_amount_Et)).setText(amount);
        keypad(screen.findViewById(R.id.am_pin2_Et), pin2);
        keypad(screen.findViewById(R.id.am_cvv2_Et), cvv2);
        ((TextView) screen.findViewById(R.id.am_expireDateYear_Et)).setText(expiry.substring(0, 2));
        ((TextView) screen.findViewById(R.id.am_expireDateMonth_Et)).setText(expiry.substring(2));
    }

    private static void keypad(View field, String digits) {
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        Dialog pad = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 12; i++) pad.findViewById(R.id.key_back_sadadpay).performClick();
        for (char c : digits.toCharArray()) pad.findViewById(KEYS[c - '0']).performClick();
        pad.findViewById(R.id.key_done_sadadpay).performClick();
    }

    private static Dialog tap(View button) {
        button.performClick();
        AppDriver.settle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String message(Dialog dialog) {
        return text(dialog, R.id.tv_dialog_message_sadadpay_text);
    }

    @org.junit.After
    public void testEnds() {
        AppDriver.testEnds();
    }

    @Test
    public void aCardToCardTransferShowsTheHolderThenTheReceiptMovesTheMoneyAndSavesTheCard() throws Exception {
        View_CardToCard screen = startBehindTheCheck();
        long melli = SadadApi.mounted.balance(MELLI), mellat = SadadApi.mounted.balance(MELLAT);
        fill(screen, MELLI, MELLAT, "250000", "12345", "123", "0812");
        screen.findViewById(R.id.am_addCard_Ll).performClick(); // keep the source card for next time

        Dialog estelam = tap(screen.findViewById(R.id.am_pay_Bt));
        assertTrue(estelam instanceof EstelamDialog);
        assertEquals("مریم احمدی", text(estelam, R.id.tv_dialog_cardtocard_estelam_destinationName));
        assertEquals("250,000", text(estelam, R.id.tv_dialog_cardtocard_estelam_amount));
        // Melli confirms with a code sent by SMS to the caller's mobile
        ((TextView) estelam.findViewById(R.id.et_cardtocard_verificationCode)).setText(SadadApi.mounted.lastSmsTo(PHONE));

        Dialog receipt = tap(estelam.findViewById(R.id.btn_dialog_cardtocard_estelam_confirm));
        assertTrue(receipt instanceof SuccessDialog);
        assertEquals("مریم احمدی", text(receipt, R.id.tv_dlg_success_cardtocard_name));
        assertEquals("250,000", text(receipt, R.id.tv_dlg_success_amount));
        assertEquals("6104-33**-****-3210", text(receipt, R.id.tv_dlg_success_cardtocard_to));
        assertTrue(text(receipt, R.id.tv_dlg_success_reference).length() > 0);
        assertEquals(melli - 250000, SadadApi.mounted.balance(MELLI));
        assertEquals(mellat + 250000, SadadApi.mounted.balance(MELLAT));

        tap(receipt.findViewById(R.id.btn_dlg_success_return));
        assertEquals(0, shadowOf(screen).getResultCode()); // SUCCESS
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(text(receipt, R.id.tv_dlg_success_reference), result.getStringExtra("referenceNo"));
        assertEquals("250000", result.getStringExtra("amount"));

        // the next time the saved card is offered; chosen, it needs no expiry and is sent by its token
        View_CardToCard next = startBehindTheCheck();
        AutoCompleteTextView source = next.findViewById(R.id.am_pan_Et);
        source.requestFocus();
        source.showDropDown(); // Robolectric gives the finishing window no focus, which the list waits for
        AppDriver.settle();
        source.onCommitCompletion(new CompletionInfo(0, 0, null));
        assertEquals("6037-99**-****-7893", source.getText().toString());
        assertEquals(View.GONE, next.findViewById(R.id.am_expireDate_Ll).getVisibility());
        ((TextView) next.findViewById(R.id.am_panTo_Et)).setText(SAMAN);
        ((TextView) next.findViewById(R.id.am_amount_Et)).setText("30000");
        keypad(next.findViewById(R.id.am_pin2_Et), "12345");
        keypad(next.findViewById(R.id.am_cvv2_Et), "123");
        estelam = tap(next.findViewById(R.id.am_pay_Bt));
        assertEquals("حسین کریمی", text(estelam, R.id.tv_dialog_cardtocard_estelam_destinationName));
    }

    @Test
    public void refusedTransfersShowTheModulesMessageAndMoveNothing() throws Exception {
        View_CardToCard screen = startBehindTheCheck();
        long melli = SadadApi.mounted.balance(MELLI), mellat = SadadApi.mounted.balance(MELLAT);
        View pay = screen.findViewById(R.id.am_pay_Bt);

        fill(screen, MELLI, MELLAT, "9000", "12345", "123", "0812");
        tap(pay);
        assertEquals("مبلغ صحیح نیست", ((TextView) screen.findViewById(R.id.am_amount_Et)).getError().toString());

        fill(screen, MELLI, MELLI, "250000", "12345", "123", "0812");
        assertEquals("کارت مبدا و مقصد یکسان است", message(tap(pay)));

        fill(screen, MELLAT, MELLI, "250000", "11111", "456", "0906");
        assertEquals("رمز کارت اشتباه است", message(tap(pay)));

        fill(screen, SAMAN, MELLI, "20000", "11111", "789", "0703");
        assertEquals("موجودی کارت کافی نیست", message(tap(pay)));

        fill(screen, MELLI, MELLAT, "250000", "12345", "123", "0812");
        Dialog estelam = tap(pay);
        ((TextView) estelam.findViewById(R.id.et_cardtocard_verificationCode)).setText("000000".equals(
                SadadApi.mounted.lastSmsTo(PHONE)) ? "111111" : "000000");
        assertEquals("کد تایید وارد شده صحیح نیست", message(tap(estelam.findViewById(R.id.btn_dialog_cardtocard_estelam_confirm))));

        assertEquals(melli, SadadApi.mounted.balance(MELLI));
        assertEquals(mellat, SadadApi.mounted.balance(MELLAT));
    }
}
