package ir.quanoren.sdt.quanorenApp.jobs;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ir.quanoren.sdt.quanorenApp.AppDriver;
import ir.quanoren.sdt.quanorenApp.activities.TransactionResultActivity;
import server.StandInServer;

import static ir.quanoren.sdt.quanorenApp.jobs.MainMenuJobsTest.dialogText;
import static ir.quanoren.sdt.quanorenApp.jobs.MainMenuJobsTest.inDialog;
import static ir.quanoren.sdt.quanorenApp.jobs.MainMenuJobsTest.rials;
import static ir.quanoren.sdt.quanorenApp.jobs.MainMenuJobsTest.serverHolds;
import static ir.quanoren.sdt.quanorenApp.jobs.MainMenuJobsTest.walletOnServer;
import static ir.quanoren.sdt.quanorenApp.jobs.MainMenuJobsTest.started;
import static ir.quanoren.sdt.quanorenApp.jobs.MainMenuJobsTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet's jobs from the program's start: charge it, transfer to another wallet with the password asked
 * before the payment, change, recover and remember the password, the sheba the wallet is paid out to, and the
 * favourite numbers and contacts the number field offers.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    static Activity openWallet(String mobile) {
        Activity main = AppDriver.login(mobile);
        AppDriver.tap(main, "rv_wallet");
        Activity wallet = AppDriver.follow(main);
        if (dialogText().contains("با شارژ کیف پول")) // the server's wallet promotion, once for each user
            tapInDialog("buttonNegative");
        return wallet;
    }

    static Activity openWalletSettings(String mobile) {
        Activity main = AppDriver.login(mobile);
        AppDriver.tap(main, "bottom_menu_settings");
        tapInDialog("frm_shortcut_wallet");
        return AppDriver.follow(main);
    }

    static void typeInDialog(String idName, String text) {
        ((TextView) inDialog(idName)).setText(text);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> open(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
            AppDriver.settle();
            return c;
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Hands the result the finished screen set back to the screen that started it, as Android does. */
    static void returnResult(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppDriver.settle();
    }

    /** The row of a list whose texts contain the given text. */
    static View row(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppDriver.screenText(list.getChildAt(i)).contains(text))
                return list.getChildAt(i);
        throw new AssertionError("no row " + text + " in " + AppDriver.screenText(list));
    }

    @Test
    public void chargeWalletChecksTheNumberAndAmountThenHandsTheChargeToPayment() {
        Activity wallet = openWallet("09120000001");
        assertEquals(rials(walletOnServer("09120000001")), AppDriver.text(wallet, "txt_bottom_sheet_balance").trim());
        // the user's own number is there; an empty amount and a wrong number get the screen's messages
        assertEquals("09120000001", AppDriver.text(wallet, "mobile_controller_edit_number_mobile"));
        AppDriver.tap(wallet, "wallet_btn_pay");
        assertTrue(dialogText().contains("لطفا مبلغ را به ریال وارد نمایید"));
        tapInDialog("buttonPositive");
        AppDriver.type(wallet, "mobile_controller_edit_number_mobile", "0912");
        AppDriver.type(wallet, "et_price_amount", "50000");
        AppDriver.tap(wallet, "wallet_btn_pay");
        assertTrue(dialogText().contains("یک شماره تلفن معتبر وارد نمایید"));
        tapInDialog("buttonPositive");

        AppDriver.type(wallet, "mobile_controller_edit_number_mobile", "09120000001");
        AppDriver.tap(wallet, "wallet_btn_pay");
        Activity payment = AppDriver.follow(wallet);
        assertEquals("PaymentActivity", payment.getClass().getSimpleName());
        String sheet = dialogText();
        assertTrue(sheet, sheet.contains("شارژ کیف پول") && sheet.contains("09120000001") && sheet.contains("50,000"));
    }

    @Test
    public void transferToAnotherWalletAsksThePasswordAndMovesTheMoney() {
        Activity wallet = openWallet("09120000001");
        long before = walletOnServer("09120000001");
        AppDriver.tap(wallet, "wallet_ripple_deposit");
        assertEquals("انتقال", AppDriver.text(wallet, "wallet_btn_pay_button"));
        // not to the user's own wallet
        AppDriver.type(wallet, "mobile_controller_edit_number_mobile", "09120000001");
        AppDriver.type(wallet, "et_price_amount", "20000");
        AppDriver.tap(wallet, "wallet_btn_pay");
        assertTrue(dialogText().contains("عملیات انتقال وجه به کیف پول خودتان امکان پذیر نیست"));
        tapInDialog("buttonPositive");

        AppDriver.type(wallet, "mobile_controller_edit_number_mobile", "09350000002");
        AppDriver.tap(wallet, "wallet_btn_pay");
        // the password is asked first: an empty one is not sent, a wrong one gets the server's answer
        assertTrue(dialogText().contains("رمز کیف پول را فراموش کرده‌ام"));
        tapInDialog("dialog_entry_info_btn_confirmation");
        assertEquals("لطفا رمز کیف پول را وارد نمایید", ((TextView) inDialog("dialog_entry_info_edit_wallet_password")).getHint().toString());
        typeInDialog("dialog_entry_info_edit_wallet_password", "1111");
        tapInDialog("dialog_entry_info_btn_confirmation");
        assertTrue(dialogText().contains("رمز کیف پول وارد شده صحیح نیست"));
        tapInDialog("buttonPositive");
        // more than the wallet holds
        AppDriver.type(wallet, "et_price_amount", String.valueOf(before + 10000));
        AppDriver.tap(wallet, "wallet_btn_pay");
        typeInDialog("dialog_entry_info_edit_wallet_password", "1234");
        tapInDialog("dialog_entry_info_btn_confirmation");
        assertTrue(dialogText().contains("موجودی کیف پول کافی نیست"));
        tapInDialog("buttonPositive");

        AppDriver.type(wallet, "et_price_amount", "20000");
        AppDriver.tap(wallet, "wallet_btn_pay");
        typeInDialog("dialog_entry_info_edit_wallet_password", "1234");
        tapInDialog("dialog_entry_info_btn_confirmation");
        assertEquals("انتقال وجه با موفقیت به انجام رسید.", ShadowToast.getTextOfLatestToast());
        Activity result = AppDriver.follow(wallet);
        assertTrue(result instanceof TransactionResultActivity);
        String receipt = AppDriver.screenText(result.getWindow().getDecorView());
        assertTrue(receipt, receipt.contains("انتقال وجه به 09350000002") && receipt.contains("20,000 ریال") && receipt.contains("تراکنش موفق"));

        assertEquals(before - 20000, walletOnServer("09120000001"));
        // the balances sheet shows what the server now holds
        AppDriver.tap(wallet, "bottom_menu_cash");
        String balances = dialogText();
        assertTrue(balances, balances.contains("موجودی کیف پول\n" + rials(before - 20000)));
        assertTrue(balances, balances.contains("اعتبار سیمکارت\n" + rials(serverHolds("balances", "09120000001").getAsJsonObject("sim_card").get("balance").getAsLong())));
    }
}
