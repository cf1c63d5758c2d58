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
import static ir.quanoren.sdt.quanorenApp.jobs.MainMenuJobsTest.row;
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

    /** The transfer of 20,000 rials to 09350000002, written in the form. */
    static void fillTransfer(Activity wallet) {
        AppDriver.tap(wallet, "wallet_ripple_deposit");
        AppDriver.type(wallet, "mobile_controller_edit_number_mobile", "09350000002");
        AppDriver.type(wallet, "et_price_amount", "20000");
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

    /** The phone's address book: two mobile numbers, one of a user of the app, one written the international way. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String[][] people = {{"1", "حسن کریمی", "+98 912 111 2233"}, {"2", "مریم احمدی", "0935 000 0002"}};
            for (String[] p : people) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++)
                    row[i] = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME.equals(projection[i]) ? p[1]
                            : ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i]) ? p[2] : p[0];
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @org.junit.After
    public void testEnds() {
        AppDriver.testEnds();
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

    @Test
    public void aForgottenPasswordAtTheTransferOpensTheRecoveryOnTheWallet() {
        Activity wallet = openWallet("09120000001");
        fillTransfer(wallet);
        AppDriver.tap(wallet, "wallet_btn_pay");
        // no payment screen is open: the sheet's link opens the recovery by national code
        tapInDialog("txt_payment_forgot_password");
        assertTrue(dialogText().contains("فراموشی رمز کیف پول"));
        assertEquals(View.GONE, inDialog("ll_wallet_pass").getVisibility());
    }

    @Test
    public void aPasswordSheetOpenWhenTheScreenTurnsClosesAndTheTransferIsAskedAgain() {
        Activity main = AppDriver.login("09120000001");
        AppDriver.tap(main, "rv_wallet");
        ActivityController<Activity> wallet = open(main);
        if (dialogText().contains("با شارژ کیف پول"))
            tapInDialog("buttonNegative");
        fillTransfer(wallet.get());
        AppDriver.tap(wallet.get(), "wallet_btn_pay");
        wallet.recreate();
        AppDriver.settle();
        // the sheet brought back with the turned screen has nothing to hand the password to: it is gone
        assertTrue(dialogText(), !dialogText().contains("رمز کیف پول را فراموش کرده‌ام"));
        fillTransfer(wallet.get());
        AppDriver.tap(wallet.get(), "wallet_btn_pay");
        typeInDialog("dialog_entry_info_edit_wallet_password", "1234");
        tapInDialog("dialog_entry_info_btn_confirmation");
        assertEquals("انتقال وجه با موفقیت به انجام رسید.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTransferAfterTheConnectionWentAsksForCallsThenDialsIt() {
        Activity wallet = openWallet("09120000001");
        fillTransfer(wallet);
        // the connection goes; an mci user's transfer is then dialled, which needs the call permission first
        AppDriver.goOffline();
        AppDriver.tap(wallet, "wallet_btn_pay");
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(wallet).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.CALL_PHONE, asked == null ? null : asked.requestedPermissions[0]);
        wallet.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        AppDriver.settle();
        typeInDialog("dialog_entry_info_edit_wallet_password", "1234");
        tapInDialog("dialog_entry_info_btn_confirmation");
        Intent call = shadowOf(wallet).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:*123*2*09350000002*20000*1234%23", call.getDataString());
    }

    @Test
    public void walletPasswordChangedRecoveredAndRemembered() {
        Activity settings = openWalletSettings("09120000001");
        String screen = AppDriver.screenText(settings.getWindow().getDecorView());
        for (String word : new String[]{"تغییر رمز کیف پول", "فراموشی رمز کیف پول", "ثبت شماره شبا", "ذخیره رمز کیف پول"})
            assertTrue(word, screen.contains(word));

        // change: the repeat must match, the current password must be right
        AppDriver.tap(settings, "rel_wallet_setting_change_password");
        typeInDialog("dialog_entry_info_edit_wallet_password", "1234");
        typeInDialog("dialog_entry_info_edit_wallet_password_new", "5678");
        typeInDialog("dialog_entry_info_edit_wallet_confirm_password_new", "5679");
        tapInDialog("dialog_entry_info_btn_confirmation");
        assertEquals("تکرار رمز مطابقت ندارد.", ShadowToast.getTextOfLatestToast());
        typeInDialog("dialog_entry_info_edit_wallet_password", "4321");
        typeInDialog("dialog_entry_info_edit_wallet_confirm_password_new", "5678");
        tapInDialog("dialog_entry_info_btn_confirmation");
        assertTrue(dialogText().contains("رمز فعلی کیف پول صحیح نیست"));
        tapInDialog("buttonPositive");
        AppDriver.tap(settings, "rel_wallet_setting_change_password");
        typeInDialog("dialog_entry_info_edit_wallet_password", "1234");
        typeInDialog("dialog_entry_info_edit_wallet_password_new", "5678");
        typeInDialog("dialog_entry_info_edit_wallet_confirm_password_new", "5678");
        tapInDialog("dialog_entry_info_btn_confirmation");
        assertTrue(dialogText().contains("رمز کیف پول تغییر کرد"));
        tapInDialog("buttonPositive");

        // recover: the national code on the account gets a new password by SMS
        AppDriver.tap(settings, "rel_wallet_setting_forget_pass");
        assertEquals(View.GONE, inDialog("ll_wallet_pass").getVisibility());
        typeInDialog("dialog_entry_info_edit_wallet_password", "0045678911");
        tapInDialog("dialog_entry_info_btn_confirmation");
        assertTrue(dialogText().contains("کد ملی با اطلاعات حساب کاربری مطابقت ندارد"));
        tapInDialog("buttonPositive");
        AppDriver.tap(settings, "rel_wallet_setting_forget_pass");
        typeInDialog("dialog_entry_info_edit_wallet_password", "0012345679");
        tapInDialog("dialog_entry_info_btn_confirmation");
        assertTrue(dialogText().contains("رمز جدید کیف پول برای شما پیامک شد"));
        tapInDialog("buttonPositive");
        java.util.List<String> sms = StandInServer.sms("09120000001");
        String last = sms.get(sms.size() - 1);
        String sent = last.substring(last.lastIndexOf(' ') + 1);

        // remember: the password is checked with the server first; the old one no longer passes, the sent one does
        ir.quanoren.sdt.quanorenApp.models.MyToggleButton remember = AppDriver.view(settings, "setting_check_box_remember_wallet_password");
        remember.toggle();
        AppDriver.settle();
        typeInDialog("dialog_entry_info_edit_wallet_password", "5678".equals(sent) ? "1234" : "5678");
        tapInDialog("dialog_entry_info_btn_confirmation");
        assertTrue(dialogText().contains("رمز کیف پول وارد شده صحیح نیست"));
        tapInDialog("buttonPositive");
        assertEquals(false, remember.getValue());
        remember.toggle();
        AppDriver.settle();
        typeInDialog("dialog_entry_info_edit_wallet_password", sent);
        tapInDialog("dialog_entry_info_btn_confirmation");
        assertTrue(dialogText().contains("ذخیره رمز با موفقیت انجام شد"));
        assertEquals(true, remember.getValue());
        assertEquals(true, ir.quanoren.sdt.quanorenApp.app.AppPreferences.getInstance().getRememberedWalletPassword());
        tapInDialog("buttonPositive");

        // back to the password the other jobs know
        AppDriver.tap(settings, "rel_wallet_setting_change_password");
        typeInDialog("dialog_entry_info_edit_wallet_password", sent);
        typeInDialog("dialog_entry_info_edit_wallet_password_new", "1234");
        typeInDialog("dialog_entry_info_edit_wallet_confirm_password_new", "1234");
        tapInDialog("dialog_entry_info_btn_confirmation");
        assertTrue(dialogText().contains("رمز کیف پول تغییر کرد"));
    }

    @Test
    public void shebaForTheCheckoutIsCheckedAndKeptByTheServer() {
        Activity wallet = openWallet("09120000001");
        // cash out is not open to this user: the screen says so and stays as it was
        AppDriver.tap(wallet, "wallet_ripple_cashout");
        assertTrue(dialogText().contains("این بخش برای شما غیرفعال است"));
        tapInDialog("buttonPositive");
        assertEquals(View.GONE, AppDriver.view(wallet, "checkout_merchant").getVisibility());

        AppDriver.tap(wallet, "bottom_menu_settings");
        tapInDialog("frm_shortcut_wallet");
        Activity settings = AppDriver.follow(wallet);
        AppDriver.tap(settings, "rel_wallet_setting_sheba");
        assertEquals(View.VISIBLE, inDialog("layout_input_sheba").getVisibility());
        typeInDialog("txt_input_sheba", "8205401026800208");
        tapInDialog("dialog_entry_info_btn_confirmation");
        assertEquals("لطفا شماره شبا را به درستی وارد نمایید.", ShadowToast.getTextOfLatestToast());
        typeInDialog("txt_input_sheba", "820540102680020817909003");
        tapInDialog("dialog_entry_info_btn_confirmation");
        assertTrue(dialogText().contains("شماره شبا معتبر نیست"));
        tapInDialog("buttonPositive");
        AppDriver.tap(settings, "rel_wallet_setting_sheba");
        String kept = serverHolds("config", "09120000001").getAsJsonObject("configuration").getAsJsonObject("micro_payment").get("shabaNum").getAsString();
        typeInDialog("txt_input_sheba", "800170000000111122223333");
        tapInDialog("dialog_entry_info_btn_confirmation");
        assertTrue(dialogText().contains("اطلاعات حساب برای تسویه ثبت شد"));
        tapInDialog("buttonPositive");
        assertEquals("IR800170000000111122223333", serverHolds("config", "09120000001").getAsJsonObject("configuration")
                .getAsJsonObject("micro_payment").get("shabaNum").getAsString());
        // the merchant's own sheba back, as the other jobs know it
        AppDriver.tap(settings, "rel_wallet_setting_sheba");
        typeInDialog("txt_input_sheba", kept.substring(2));
        tapInDialog("dialog_entry_info_btn_confirmation");
        assertTrue(dialogText().contains("اطلاعات حساب برای تسویه ثبت شد"));
        tapInDialog("buttonPositive");

        // the card the wallet would be paid out to: not offered yet
        AppDriver.tap(settings, "rel_wallet_setting_card_number");
        assertTrue(dialogText().contains("این سرویس به زودی راه اندازی خواهد شد"));
    }

    @Test
    public void favouriteNumbersAddedFromContactsChosenAndRemoved() {
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        Activity wallet = openWallet("09120000001");
        AppDriver.tap(wallet, "wallet_ripple_deposit");

        // no favourites yet; the add button lists the contacts to tick
        AppDriver.tap(wallet, "mobile_controller_lay_choose_from_favorites");
        Intent favouritesRequest = shadowOf(wallet).peekNextStartedActivity();
        ActivityController<Activity> favourites = open(wallet);
        assertEquals(View.VISIBLE, AppDriver.view(favourites.get(), "txt_empty_list").getVisibility());
        AppDriver.tap(favourites.get(), "img_toolbar_add_to_favorites");
        Activity contacts = AppDriver.follow(favourites.get());
        ListView people = AppDriver.view(contacts, "contact_lst");
        row(people, "مریم احمدی").findViewById(ir.quanoren.sdt.quanorenApp.R.id.pic).performClick();
        contacts.onBackPressed();
        favourites.pause().resume();
        ListView list = AppDriver.view(favourites.get(), "favorite_lst");
        AppDriver.settle();
        assertEquals(View.GONE, AppDriver.view(favourites.get(), "txt_empty_list").getVisibility());
        assertTrue(AppDriver.screenText(list).contains("مریم احمدی\n09350000002"));

        // choosing it puts the number in the wallet's field
        row(list, "مریم احمدی").findViewById(ir.quanoren.sdt.quanorenApp.R.id.favorite_ly).performClick();
        returnResult(wallet, favouritesRequest, favourites.get());
        assertEquals("09350000002", AppDriver.text(wallet, "mobile_controller_edit_number_mobile"));

        // removing it asks first
        AppDriver.tap(wallet, "mobile_controller_lay_choose_from_favorites");
        Activity again = AppDriver.follow(wallet);
        list = AppDriver.view(again, "favorite_lst");
        row(list, "مریم احمدی").findViewById(ir.quanoren.sdt.quanorenApp.R.id.delete_pic).performClick();
        AppDriver.settle();
        assertTrue(dialogText().contains("آیا از حذف مطمئن هستید"));
        tapInDialog("buttonPositive");
        assertEquals(View.VISIBLE, AppDriver.view(again, "txt_empty_list").getVisibility());
        assertEquals(0, ir.quanoren.sdt.quanorenApp.app.AppPreferences.getInstance()
                .getFavoriteSimCards(ir.quanoren.sdt.quanorenApp.app.AppPreferences.FavoriteType.WalletCharge).size());
    }

    @Test
    public void contactsThatUseTheAppAreMarked() {
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
        Activity wallet = openWallet("09120000001");
        // the first look at the contacts asks the server which of them use the app
        AppDriver.tap(wallet, "mobile_controller_lay_choose_from_contacts");
        Activity contacts = AppDriver.follow(wallet);
        contacts.onBackPressed();
        AppDriver.tap(wallet, "mobile_controller_lay_choose_from_contacts");
        Intent request = shadowOf(wallet).peekNextStartedActivity();
        contacts = AppDriver.follow(wallet);
        ListView people = AppDriver.view(contacts, "contact_lst");
        assertEquals(View.VISIBLE, row(people, "مریم احمدی").findViewById(ir.quanoren.sdt.quanorenApp.R.id.iv_con_quanoren).getVisibility());
        assertEquals(View.INVISIBLE, row(people, "حسن کریمی").findViewById(ir.quanoren.sdt.quanorenApp.R.id.iv_con_quanoren).getVisibility());
        // searching narrows the list; choosing a contact puts its number in the wallet's field
        // typed as a keyboard does, into the field's text (setText would shape the letters)
        ((TextView) AppDriver.view(contacts, "txtSearchInContacts")).getEditableText().append("حسن");
        AppDriver.settle();
        assertEquals(1, people.getAdapter().getCount());
        row(people, "حسن کریمی").performClick();
        returnResult(wallet, request, contacts);
        assertEquals("+989121112233", AppDriver.text(wallet, "mobile_controller_edit_number_mobile"));
    }
}
