package ir.quanoren.sdt.quanorenApp.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterix.ui.dialog.MessageDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;

import ir.draritra.paymentmodule.Screen.Main.View_Main;
import ir.normebex.mpl.pecpayment.view.PaymentInitiator;
import ir.quanoren.sdt.quanorenApp.AppDriver;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.AndroidPayWebViewActivity;
import ir.quanoren.sdt.quanorenApp.activities.OnlyDialogActivity;
import ir.quanoren.sdt.quanorenApp.activities.PayBillsMainActivity;
import ir.quanoren.sdt.quanorenApp.activities.PaymentActivity;
import ir.quanoren.sdt.quanorenApp.activities.SaveBillsActivity;
import ir.quanoren.sdt.quanorenApp.activities.TransactionResultActivity;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying a purchase (a charity gift, chosen from the main menu) as the user does: the payment sheet of
 * PaymentActivity, then the wallet or a bank gateway (the PEC card screen, the SadadPay module), and the
 * result screen the app opens with the tracked transaction.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    private static final String USER = "09120000001";

    /** Main menu, charity, the first cause, the amount typed in the app's dialog: the payment screen and its sheet. */
    private static PaymentActivity openPayment(Activity main, long amount) {
        AppDriver.tap(main, "rv_charity");
        Activity charity = AppDriver.follow(main);
        RecyclerView causes = AppDriver.view(charity, "recyclerViewCharity");
        causes.getChildAt(0).performClick();
        AppDriver.settle();
        Dialog amountDialog = ShadowDialog.getLatestDialog();
        ((EditText) find(amountDialog.getWindow().getDecorView(), EditText.class)).setText(String.valueOf(amount));
        in(amountDialog, "buttonPositive").performClick();
        AppDriver.settle();
        return (PaymentActivity) AppDriver.follow(charity);
    }

    private static View in(Dialog dialog, String idName) {
        int id = dialog.getContext().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        View view = dialog.findViewById(id);
        if (view == null)
            throw new AssertionError("no view " + idName + " on the dialog");
        return view;
    }

    private static void tap(Dialog dialog, String idName) {
        in(dialog, idName).performClick();
        AppDriver.settle();
    }

    private static String text(Dialog dialog, String idName) {
        return Normalizer.normalize(((TextView) in(dialog, idName)).getText(), Normalizer.Form.NFKC);
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view))
            return view;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** The message of the app's latest MessageDialog, read as plain letters. */
    private static String dialogMessage() {
        return text(ShadowDialog.getLatestDialog(), "textViewMessage");
    }

    /** Asks the stand-in server as the app does (the logged-in user's mobile as username). */
    private static JsonObject server(String path, String body) throws Exception {
        return new JsonParser().parse(http(StandInServer.BASE + "api/v2/" + path, "application/json; charset=UTF-8", body)).getAsJsonObject();
    }

    /** A GET (no body) or a POST to the stand-in server, as a client would send it; the answer's text. */
    private static String http(String url, String type, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer))
                text.write(buffer, 0, n);
        }
        return text.toString("UTF-8");
    }

    private static long walletBalance() throws Exception {
        return walletBalance(USER);
    }

    private static long walletBalance(String mobile) throws Exception {
        return server("balance/quanoren", "{\"username\":\"" + mobile + "\"}").get("balance").getAsLong();
    }

    // The app keeps its preferences and login flags in statics that outlive a test's application: each test starts
    // as a fresh install.
    // The login screen saves its dialog defaults (MessageDialog.Builder.saveAsLast) in a static too: dropped before
    // and after each test, so every test and the test classes after it build plain dialogs.
    @Before
    @After
    public void freshInstall() {
        AppDriver.testEnds();
    }

    /** The wallet password sheet that the sheet's pay button opens, filled in and confirmed. */
    private static void confirmWalletPassword(String password) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) in(sheet, "dialog_entry_info_edit_wallet_password")).setText(password);
        tap(sheet, "dialog_entry_info_btn_confirmation");
    }

    /** The PEC screen the app started for a result, built from that intent as Android would. */
    private static PaymentInitiator pecScreen(PaymentActivity payment) throws Exception {
        Intent started = shadowOf(payment).getNextStartedActivityForResult().intent;
        assertEquals(PaymentInitiator.class.getName(), started.getComponent().getClassName());
        final PaymentInitiator pec = Robolectric.buildActivity(PaymentInitiator.class, started).setup().get();
        // the gateway's answer to the token (amount, merchant, key) comes in on the screen's own thread
        waitUntil(() -> pec.findViewById(ir.normebex.mpl.pecpayment.R.id.pec_pay).isEnabled());
        return pec;
    }

    /** The PEC screen's return button, and its result handed back to the app's onActivityResult as Android would. */
    private static void returnToApp(PaymentActivity payment, PaymentInitiator pec) {
        pec.findViewById(ir.normebex.mpl.pecpayment.R.id.pec_return).performClick();
        assertTrue(pec.isFinishing());
        shadowOf(payment).receiveResult(pec.getIntent(), shadowOf(pec).getResultCode(), shadowOf(pec).getResultIntent());
        AppDriver.settle();
    }

    private static String shown(Activity screen) {
        return AppDriver.screenText(screen.getWindow().getDecorView());
    }

    /** The bank card tab of the sheet, then the gateway tile with the given place in the list. */
    private static void chooseGateway(Dialog sheet, int place) {
        tap(sheet, "ripple_payment_use_bank_card");
        RecyclerView gateways = (RecyclerView) in(sheet, "lst_gateways");
        gateways.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        gateways.layout(0, 0, 480, gateways.getMeasuredHeight());
        View row = gateways.getChildAt(0);
        row.findViewById(row.getResources().getIdentifier("background_gateway_" + (place + 1), "id", RuntimeEnvironment.getApplication().getPackageName())).performClick();
        AppDriver.settle();
    }

    /** Runs the main looper until the condition holds (the PEC screen talks to its gateway on a plain thread). */
    private static void waitUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Types the card number, then PIN2, CVV2, year and month on the screen's own keyboard, and pays. */
    private static void payOnPec(final PaymentInitiator pec, String card, String pin2, String cvv2, String year, String month) throws Exception {
        TextView cardInput = pec.findViewById(ir.normebex.mpl.pecpayment.R.id.pec_card_number);
        for (char digit : card.toCharArray())
            cardInput.append(String.valueOf(digit));
        keys(pec, ir.normebex.mpl.pecpayment.R.id.password_field, pin2);
        keys(pec, ir.normebex.mpl.pecpayment.R.id.cvv2_field, cvv2);
        keys(pec, ir.normebex.mpl.pecpayment.R.id.year_field, year);
        keys(pec, ir.normebex.mpl.pecpayment.R.id.month_field, month);
        pec.findViewById(ir.normebex.mpl.pecpayment.R.id.pec_pay).performClick();
        waitUntil(() -> pec.findViewById(ir.normebex.mpl.pecpayment.R.id.pec_return).getVisibility() == View.VISIBLE);
    }

    private static void keys(Activity screen, int field, String digits) {
        screen.findViewById(field).performClick();
        for (char digit : digits.toCharArray())
            screen.findViewById(screen.getResources().getIdentifier("t9_key_" + digit, "id", screen.getPackageName())).performClick();
    }

    @Test
    public void payingByCardOnThePecScreenShowsTheVerifiedTransaction() throws Exception {
        Activity main = AppDriver.login(USER);
        PaymentActivity payment = openPayment(main, 120000);
        chooseGateway(ShadowDialog.getLatestDialog(), 0);

        PaymentInitiator pec = pecScreen(payment);
        payOnPec(pec, "6037991234567893", "12345", "123", "06", "08");
        assertEquals(PaymentInitiator.RESULT_PAID, shadowOf(pec).getResultCode());
        String reference = new JsonParser().parse(shadowOf(pec).getResultIntent().getStringExtra("enData")).getAsJsonObject().get("referenceNumber").getAsString();
        returnToApp(payment, pec);

        // the server verified the gateway's data and delivered; the result screen shows the tracked payment
        Activity result = AppDriver.follow(payment);
        assertTrue(result instanceof TransactionResultActivity);
        assertEquals("تراکنش موفق", AppDriver.text(result, "txt_result_title"));
        assertTrue(shown(result).contains("روش پرداخت:   \nکارت بانکی\nشماره مرجع:   \n" + reference));
    }

    @Test
    public void aWalletShortOfThePriceIsChargedByCardAndThenPays() throws Exception {
        Activity main = AppDriver.login("09350000002");
        long before = walletBalance("09350000002");
        PaymentActivity payment = openPayment(main, before + 200000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("شارژ کیف پول و پرداخت", text(sheet, "wallet_btn_pay_button"));
        assertEquals("200،000", text(sheet, "et_price_amount"));
        // the first charge it offers above what is missing
        assertEquals("500,000", text(sheet, "txt_price_0"));
        // a charge that leaves the wallet short is refused
        ((TextView) in(sheet, "et_price_amount")).setText("1000");
        tap(sheet, "wallet_btn_pay");
        assertEquals("مبلغ شارژ برای پرداخت کافی نیست", dialogMessage());
        tap(sheet, "txt_price_0");
        tap(sheet, "wallet_btn_pay");

        // the charge goes through the PEC screen, then the purchase is paid from the charged wallet
        PaymentInitiator pec = pecScreen(payment);
        assertTrue(((TextView) pec.findViewById(ir.normebex.mpl.pecpayment.R.id.pec_amount)).getText().toString().contains("500,000"));
        payOnPec(pec, "5022298765432102", "22222", "321", "07", "03");
        returnToApp(payment, pec);
        confirmWalletPassword("4321");

        Activity result = AppDriver.follow(payment);
        assertEquals("تراکنش موفق", AppDriver.text(result, "txt_result_title"));
        assertTrue(shown(result).contains("روش پرداخت:   \nکیف پول"));
        assertEquals(before + 500000 - (before + 200000), walletBalance("09350000002"));
    }

    @Test
    public void aWalletFarShortOfThePriceOffersTheLargestCharges() throws Exception {
        Activity main = AppDriver.login("09350000002");
        openPayment(main, walletBalance("09350000002") + 60000000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("60،000،000", text(sheet, "et_price_amount"));
        assertEquals("500,000,000", text(sheet, "txt_price_3"));
    }

    @Test
    public void payingThroughSadadPayReachesTheModuleWhoseExpiredLicenceTheAppReports() throws Exception {
        Activity main = AppDriver.login(USER);
        PaymentActivity payment = openPayment(main, 70000);
        chooseGateway(ShadowDialog.getLatestDialog(), 1);

        Intent started = shadowOf(payment).getNextStartedActivityForResult().intent;
        assertEquals(View_Main.class.getName(), started.getComponent().getClassName());
        View_Main module = Robolectric.buildActivity(View_Main.class, started).setup().get();
        AppDriver.settle();
        // the module asked the stand-in for its configuration, was refused (expired) and ended with EXPIRED
        assertTrue(module.isFinishing());
        assertEquals(5, shadowOf(module).getResultCode());

        shadowOf(payment).receiveResult(started, shadowOf(module).getResultCode(), shadowOf(module).getResultIntent());
        AppDriver.settle();
        assertEquals("عملیات کامل نشد!", dialogMessage());
    }

    @Test
    public void payingOnTheWebGatewayPageShowsTheTrackedTransaction() throws Exception {
        // this user's configuration has the bank pages opened in the app's WebView (bank_payment "webview")
        Activity main = AppDriver.login("09120000021");
        PaymentActivity payment = openPayment(main, 30000);
        chooseGateway(ShadowDialog.getLatestDialog(), 0);

        AndroidPayWebViewActivity gateway = (AndroidPayWebViewActivity) AppDriver.follow(payment);
        ShadowWebView web = shadowOf(gateway.webView);
        String url = web.getLastLoadedUrl();
        assertTrue(url, url.startsWith(gateway.getString(R.string.api_base_url) + "payment/"));
        // the WebView loads the bank page; once it is loaded the app finds the order not yet paid and stays
        assertTrue(http(url, null, null).contains("مبلغ: 30,000 ریال"));
        web.getWebViewClient().onPageFinished(gateway.webView, url);
        AppDriver.settle();
        assertFalse(gateway.isFinishing());

        // the user pays on the page; the page after it loads and the app finds the payment done
        assertTrue(http(url, "application/x-www-form-urlencoded", "pan=6037991234567893&pin2=12345&cvv2=123&month=08&year=06").contains("با موفقیت انجام شد"));
        web.getWebViewClient().onPageFinished(gateway.webView, url);
        AppDriver.settle();
        assertTrue(gateway.isFinishing());
        Activity result = AppDriver.follow(gateway);
        assertEquals("تراکنش موفق", AppDriver.text(result, "txt_result_title"));
        assertTrue(shown(result).contains("روش پرداخت:   \nکارت بانکی"));
    }

    @Test
    public void theGatewayPagesReturnButtonShowsTheTrackedTransaction() throws Exception {
        Activity main = AppDriver.login("09120000021");
        PaymentActivity payment = openPayment(main, 30000);
        chooseGateway(ShadowDialog.getLatestDialog(), 0);

        AndroidPayWebViewActivity gateway = (AndroidPayWebViewActivity) AppDriver.follow(payment);
        ShadowWebView web = shadowOf(gateway.webView);
        web.getWebViewClient().onPageFinished(gateway.webView, web.getLastLoadedUrl());
        AppDriver.settle();
        assertTrue(http(web.getLastLoadedUrl(), "application/x-www-form-urlencoded", "pan=6037991234567893&pin2=12345&cvv2=123&month=08&year=06").contains("بازگشت به برنامه"));
        // the page's button calls the app's bridge, which a WebView runs on a thread of its own
        AndroidPayWebViewActivity.JavascriptBridge bridge = (AndroidPayWebViewActivity.JavascriptBridge) web.getJavascriptInterface("Android");
        Thread page = new Thread(bridge::Send_payment_code_result);
        page.start();
        page.join();
        Activity result = AppDriver.follow(gateway);
        assertTrue(result instanceof TransactionResultActivity);
        assertEquals("تراکنش موفق", AppDriver.text(result, "txt_result_title"));
    }

    @Test
    public void aWrongWalletPasswordAndAnUnpaidOrderAreRefusedWithTheServersMessage() throws Exception {
        Activity main = AppDriver.login(USER);
        long before = walletBalance();
        PaymentActivity payment = openPayment(main, 40000);
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet, "wallet_btn_pay");
        confirmWalletPassword("9999");
        assertEquals("رمز کیف پول وارد شده صحیح نیست", dialogMessage());
        assertEquals(before, walletBalance());

        // a card screen that hands back "paid" for an order it never paid: the server does not verify it
        chooseGateway(sheet, 0);
        Intent started = shadowOf(payment).getNextStartedActivityForResult().intent;
        JsonObject enData = new JsonObject();
        enData.addProperty("orderId", started.getStringExtra("OrderID"));
        enData.addProperty("token", started.getStringExtra("Token"));
        enData.addProperty("referenceNumber", "123456789012");
        enData.addProperty("resCode", "0");
        shadowOf(payment).receiveResult(started, PaymentInitiator.RESULT_PAID, new Intent().putExtra("enData", enData.toString()));
        AppDriver.settle();
        assertEquals("پرداخت این سفارش انجام نشده است", dialogMessage());
        assertFalse(payment.isFinishing());
    }

    @Test
    public void aBillFromAnSmsIsOfferedForPaymentOrKeptForLater() {
        AppDriver.login(USER);
        // what SMSBroadcastReceiver starts for a bill SMS
        Intent bill = new Intent(RuntimeEnvironment.getApplication(), OnlyDialogActivity.class)
                .putExtra("PHONE_NUMBER", "+985000").putExtra("AMOUNT", "85000")
                .putExtra("SH_GHABZ", "123456710217").putExtra("SH_PARDAKHT", "8550309");
        OnlyDialogActivity offer = Robolectric.buildActivity(OnlyDialogActivity.class, bill).setup().get();
        AppDriver.settle();
        String message = dialogMessage();
        assertTrue(message, message.startsWith("قبض جدید دریافت شد\nدر صورت معتبر بودن پرداخت نمایید\nاز: +985000"));
        assertTrue(message, message.contains("مبلغ: 85000 ریال\nشناسه قبض: 123456710217\nشناسه پرداخت: 8550309"));
        tap(ShadowDialog.getLatestDialog(), "buttonPositive");
        Intent pay = shadowOf(offer).getNextStartedActivity();
        assertEquals(PayBillsMainActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("123456710217", pay.getStringExtra("SH_GHABZ"));
        assertEquals("8550309", pay.getStringExtra("SH_PARDAKHT"));
        assertEquals("85000", pay.getStringExtra("AMOUNT"));
        assertTrue(offer.isFinishing());

        OnlyDialogActivity later = Robolectric.buildActivity(OnlyDialogActivity.class, bill).setup().get();
        AppDriver.settle();
        tap(ShadowDialog.getLatestDialog(), "buttonNegative");
        assertEquals(SaveBillsActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertEquals("8550309", AppPreferences.getInstance().getBills().get(AppPreferences.getInstance().getBills().size() - 1).paymentId);
        // the server's inquiry names a water bill's logo
        assertEquals("/files/bill-1.png", AppPreferences.getInstance().getBills().get(AppPreferences.getInstance().getBills().size() - 1).companyLogoURL);
    }
}
