package ir.draritra.paymentmodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ir.draritra.paymentmodule.Model.ChargeItem;
import ir.draritra.paymentmodule.Model.TopupItem;
import ir.draritra.paymentmodule.Screen.Main.PaymentPresenter;
import ir.draritra.paymentmodule.Screen.Main.View_Main;
import ir.quanoren.sdt.quanorenApp.AppDriver;
import server.SadadApi;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The payment module's jobs, started as its caller starts them. The stand-in refuses the module's
 * configuration (its licence ran out), so each job goes on from the step after the configuration,
 * as the presenter itself would: the merchant's verification.
 */
@RunWith(RobolectricTestRunner.class)
public class SadadPayJobsTest {
    static final String TERMINAL = "24043113", MERCHANT = "000000140329933", MOBILE = "09120000001";
    static final String PAN = "6037991234567893", PIN = "12345";
    Activity caller;

    @Before
    public void setUp() {
        StandInServer.start();
        caller = Robolectric.setupActivity(Activity.class);
    }

    /** The screen the caller started; its configuration is refused before this returns. */
    private View_Main screen() {
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        View_Main screen = Robolectric.buildActivity(View_Main.class, intent).setup().get();
        AppDriver.settle();
        return screen;
    }

    /** What onSuccess(ServerConfig) does next for a merchant given by terminal and merchant number. */
    private static void verifyMerchant(View_Main screen) {
        ((PaymentPresenter) screen.getPresenter()).sendCardVerify(TERMINAL, MERCHANT);
        AppDriver.settle();
    }

    private static void set(View_Main screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static final int[] KEYS = {R.id.key_zero_sadadpay, R.id.key_one_sadadpay, R.id.key_two_sadadpay,
            R.id.key_three_sadadpay, R.id.key_four_sadadpay, R.id.key_five_sadadpay, R.id.key_six_sadadpay,
            R.id.key_seven_sadadpay, R.id.key_eight_sadadpay, R.id.key_nine_sadadpay};

    /** The user clears the PIN2 or CVV2 field, touches it to open the module's keypad, taps the digits and done. */
    private static void keypad(View_Main screen, int clear, int field, String digits) {
        screen.findViewById(clear).performClick();
        screen.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Dialog pad = ShadowDialog.getLatestDialog();
        for (char digit : digits.toCharArray())
            pad.findViewById(KEYS[digit - '0']).performClick();
        pad.findViewById(R.id.key_done_sadadpay).performClick();
    }

    /** The user types the card (a PIN-only flow shows no CVV2 and expiry, a saved card needs no number) and taps pay. */
    private static void pay(View_Main screen, String pan, String pin, String cvv2, String expiry) {
        if (pan != null)
            set(screen, R.id.am_pan_Et, pan);
        keypad(screen, R.id.iv_activity_sadadpay_clear_pin2, R.id.am_pin2_Et, pin);
        if (cvv2 != null)
            keypad(screen, R.id.iv_activity_sadadpay_clear_cvv2, R.id.am_cvv2_Et, cvv2);
        if (expiry != null) {
            set(screen, R.id.am_expireDateMonth_Et, expiry.substring(2));
            set(screen, R.id.am_expireDateYear_Et, expiry.substring(0, 2));
        }
        AppDriver.tap(screen, "am_pay_Bt");
    }

    private static String shown(Dialog dialog) {
        return AppDriver.screenText(dialog.getWindow().getDecorView());
    }

    /** The receipt's return button; the caller then reads the result. */
    private static Bundle returned(View_Main screen, Dialog receipt) {
        receipt.findViewById(R.id.btn_dlg_success_return).performClick();
        AppDriver.settle();
        assertEquals(0, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent().getExtras();
    }

    @org.junit.After
    public void testEnds() {
        AppDriver.testEnds();
    }

    @Test
    public void buyWithTokenShowsTheMerchantPaysWithTheCardAndReturnsTheReceipt() throws Exception {
        String token = SadadApi.mounted.issueBuyToken(TERMINAL, 50000);
        long before = SadadApi.mounted.balance(PAN);
        SadadPay.setup_buy_withToken(caller, token, TERMINAL, MERCHANT, MOBILE, 50000, false);
        View_Main screen = screen();
        // the licence check stays: the configuration is refused and the screen ends with EXPIRED
        assertTrue(screen.isFinishing());
        assertEquals(5, shadowOf(screen).getResultCode());

        ((PaymentPresenter) screen.getPresenter()).verifyMerchant(token);
        AppDriver.settle();
        assertTrue(AppDriver.text(screen, "am_merchantTitle_Tv").contains("فروشگاه مرکزی"));
        assertEquals("50,000 ریال", AppDriver.text(screen, "am_amount_Tv"));

        pay(screen, PAN, PIN, "123", "0812");
        Dialog receipt = ShadowDialog.getLatestDialog();
        String text = shown(receipt);
        assertTrue(text, text.contains("50,000 ریال") && text.contains("فروشگاه مرکزی") && text.contains("بانک ملی ایران"));
        Bundle result = returned(screen, receipt);
        assertEquals(token, result.getString("token"));
        assertEquals("0", result.getString("resCode"));
        assertEquals(12, result.getString("referenceNumber").length());
        assertTrue(text.contains(result.getString("traceNo")));
        assertEquals(before - 50000, SadadApi.mounted.balance(PAN));
    }

    @Test
    public void aBillIsPaidWithThePinAloneAndItsIdsComeBack() throws Exception {
        long before = SadadApi.mounted.balance(PAN);
        SadadPay.setup_bill(caller, MOBILE, "1234567890125", "15040299", 31, TERMINAL, MERCHANT);
        View_Main screen = screen();
        verifyMerchant(screen);
        assertEquals("قبض برق", AppDriver.text(screen, "tv_bill_title"));
        assertEquals("0000015040299", AppDriver.text(screen, "tv_payid"));
        assertEquals("150,000 ریال", AppDriver.text(screen, "am_amount_Tv"));
        // the server allows bills up to 2,000,000 rials with the PIN alone: no CVV2 or expiry is asked
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.am_cvv2_Ll).getVisibility());

        pay(screen, PAN, PIN, null, null);
        Dialog receipt = ShadowDialog.getLatestDialog();
        String text = shown(receipt);
        assertTrue(text, text.contains("پرداخت قبض موفق") && text.contains("150,000 ریال") && text.contains("0000015040299"));
        Bundle result = returned(screen, receipt);
        assertEquals("1234567890125", result.getString("billId"));
        assertEquals("0000015040299", result.getString("payId"));
        assertEquals(before - 150000, SadadApi.mounted.balance(PAN));
    }

    @Test
    public void aTopUpOfAServiceTheServerListsIsPaidWithItsVat() throws Exception {
        final List<TopupItem> items = new ArrayList<>();
        SadadPay.getAvailableTopupItems(caller, new SadadPay.GetAvailableTopupItemsCallback() {
            @Override
            public void onGetAvailableTopupItemsCallbackSuccess(List<TopupItem> list) {
                items.addAll(list);
            }

            @Override
            public void onGetAvailableTopupItemsCallbackError(String message) {
            }
        });
        AppDriver.settle();
        TopupItem irancell = items.get(0);
        assertEquals("935", irancell.getProviderId());
        TopupItem.TopupService service = irancell.getTopupItems().get(0);
        long before = SadadApi.mounted.balance(PAN);
        SadadPay.setup_topupcharge(caller, MOBILE, "0935", 20000, service.getServiceCode(), "09351234567", 0, TERMINAL, MERCHANT);
        View_Main screen = screen();
        verifyMerchant(screen);
        // the presenter prices the item with the server's VAT (10%)
        assertEquals("ایرانسل - " + service.serviceName, AppDriver.text(screen, "tv_charge_title"));
        assertEquals("22,000 ریال", AppDriver.text(screen, "am_amount_Tv"));

        pay(screen, PAN, PIN, null, null);
        Dialog receipt = ShadowDialog.getLatestDialog();
        String text = shown(receipt);
        assertTrue(text, text.contains("خرید شارژ موفق") && text.contains("22,000 ریال"));
        Bundle result = returned(screen, receipt);
        assertEquals("22000", result.getString("amount"));
        assertEquals(12, result.getString("chargeSerial").length());
        assertEquals(before - 22000, SadadApi.mounted.balance(PAN));
    }

    @Test
    public void aPinChargeOfTheServersCatalogueShowsTheChargePinAndItsDialCode() throws Exception {
        final List<ChargeItem> items = new ArrayList<>();
        SadadPay.getAvailableChargeItems(caller, new SadadPay.GetAvailableChargeItemsCallback() {
            @Override
            public void onGetAvailableChargeItemsCallbackSuccess(List<ChargeItem> list) {
                items.addAll(list);
            }

            @Override
            public void onGetAvailableChargeItemsCallbackError(String message) {
            }
        });
        AppDriver.settle();
        ChargeItem hamrahAval = items.get(1);
        assertEquals("0919", hamrahAval.getProviderId());
        assertEquals(50000L, (long) hamrahAval.getChargeAmount().get(2));
        SadadPay.setup_charge(caller, MOBILE, "0919", 50000, "", 0, TERMINAL, MERCHANT);
        View_Main screen = screen();
        verifyMerchant(screen);
        assertEquals("شارژ 50,000 ریالی همراه اول", AppDriver.text(screen, "tv_charge_title"));

        pay(screen, PAN, PIN, null, null);
        Dialog receipt = ShadowDialog.getLatestDialog();
        String pin = ((TextView) receipt.findViewById(R.id.tv_dlg_success_charge_pin)).getText().toString();
        assertEquals(16, pin.length());
        assertEquals("*140*#" + pin + "#", ((TextView) receipt.findViewById(R.id.tv_dlg_success_charge_ussd_normal)).getText().toString());
        Bundle result = returned(screen, receipt);
        assertEquals(pin, result.getString("chargePin"));
        assertEquals(12, result.getString("chargeSerial").length());
    }

    @Test
    public void aBuyRefusesAWrongCardNumberPinOrBalanceAndAnUnknownMerchant() throws Exception {
        long before = SadadApi.mounted.balance(PAN);
        // a plain buy whose amount is shared between two accounts (the server checks the shares add up)
        ArrayList<MultiplexingRow> shares = new ArrayList<>();
        shares.add(new MultiplexingRow("IR120170000000000000012345", 40000));
        shares.add(new MultiplexingRow("IR550560000000000000067890", 20000));
        SadadPay.setup_buy(caller, MOBILE, 60000, 777, TERMINAL, MERCHANT, false, "INV777", new Multiplexing("1", shares));
        View_Main screen = screen();
        verifyMerchant(screen);
        // a card number failing its check digit is refused on the screen, before anything is sent
        pay(screen, "6037991234567894", PIN, "123", "0812");
        assertEquals("شماره کارت صحیح نیست", ((TextView) screen.findViewById(R.id.am_pan_Et)).getError().toString());
        // the bank refuses a wrong PIN and a card without the balance, in the module's words
        pay(screen, PAN, "99999", "123", "0812");
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains("اطلاعات کارت وارد شده صحیح نیست"));
        pay(screen, "6219861111222237", "11111", "789", "0703");
        assertTrue(shown(ShadowDialog.getLatestDialog()).contains("موجودی کارت وارد شده ناکافی است"));
        assertEquals(before, SadadApi.mounted.balance(PAN));
        // the right card pays the order
        pay(screen, PAN, PIN, "123", "0812");
        assertEquals("777", returned(screen, ShadowDialog.getLatestDialog()).getString("orderId"));
        assertEquals(before - 60000, SadadApi.mounted.balance(PAN));

        // a merchant number that is not the terminal's ends the session with FAILED_MERCHANT
        SadadPay.setup_buy(caller, MOBILE, 60000, 778, TERMINAL, "000000000005678", false);
        View_Main other = screen();
        ((PaymentPresenter) other.getPresenter()).sendCardVerify(TERMINAL, "000000000005678");
        AppDriver.settle();
        assertEquals(2, shadowOf(other).getResultCode());
    }

    @Test
    public void aCardSavedWithAPaymentIsOfferedNextTimeAndPaysWithItsCvv2() throws Exception {
        String mobile = "09120000077", pan = "6104339876543210";
        long before = SadadApi.mounted.balance(pan);
        SadadPay.setup_buy(caller, mobile, 20000, 501, TERMINAL, MERCHANT, false);
        View_Main screen = screen();
        verifyMerchant(screen);
        AppDriver.tap(screen, "am_addCard_Ll");
        pay(screen, pan, "54321", "456", "0906");
        returned(screen, ShadowDialog.getLatestDialog());

        SadadPay.setup_buy(caller, mobile, 30000, 502, TERMINAL, MERCHANT, false);
        View_Main next = screen();
        verifyMerchant(next);
        // typing the card's first digits offers the saved card; the user picks it
        AutoCompleteTextView number = next.findViewById(R.id.am_pan_Et);
        number.setText("6104");
        AppDriver.settle();
        number.showDropDown();
        AppDriver.settle();
        number.setListSelection(0);
        number.performCompletion();
        assertEquals("6104-33**-****-3210", number.getText().toString());
        // its expiry is on file: only the PIN2 and CVV2 are asked
        assertEquals(android.view.View.GONE, next.findViewById(R.id.am_expireDate_Ll).getVisibility());
        pay(next, null, "54321", "456", null);
        assertEquals("502", returned(next, ShadowDialog.getLatestDialog()).getString("orderId"));
        assertEquals(before - 50000, SadadApi.mounted.balance(pan));
    }
}
