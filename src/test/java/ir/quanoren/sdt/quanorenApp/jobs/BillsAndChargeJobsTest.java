package ir.quanoren.sdt.quanorenApp.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.Normalizer;

import ir.quanoren.sdt.quanorenApp.AppDriver;
import ir.quanoren.sdt.quanorenApp.activities.ChargeSimActivity;
import ir.quanoren.sdt.quanorenApp.activities.FavoriteListActivity;
import ir.quanoren.sdt.quanorenApp.activities.InternetChargeActivity;
import ir.quanoren.sdt.quanorenApp.activities.PayBillsMainActivity;
import ir.quanoren.sdt.quanorenApp.activities.PaymentActivity;
import ir.quanoren.sdt.quanorenApp.activities.SaveBillsActivity;
import ir.quanoren.sdt.quanorenApp.activities.ScannerActivity;
import ir.quanoren.sdt.quanorenApp.activities.SettingActivity;
import ir.quanoren.sdt.quanorenApp.activities.TransactionResultActivity;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.models.MCIBillRequestModel;
import ir.quanoren.sdt.quanorenApp.models.PaySimChargeModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bills (by bill id and pay id, typed or scanned; MCI mobile and fixed-phone bills; saved bills), SIM charge and
 * internet packages, each from the main menu of a logged-in user to the result the app shows, against the stand-in
 * server. Payments go through the app's payment sheet by wallet (seeded password 1234 of 09120000001).
 */
@RunWith(RobolectricTestRunner.class)
public class BillsAndChargeJobsTest {

    private static final String USER = "09120000001";

    /**
     * Every test starts as a fresh process would: no stored login, no one-time requests already made. The login
     * screen keeps its dialog look as the default of every later dialog; later tests start without it.
     */
    @Before
    @org.junit.After
    public void freshProcess() {
        AppDriver.testEnds();
    }

    // ---- bills by bill id and pay id ----

    @Test
    public void billTypedByIdsShowsItsTypeAndAmountAndIsPaidFromTheWallet() {
        Activity bills = billIdTab();
        AppDriver.type(bills, "txt_bill_id", "0334455610414");
        AppDriver.type(bills, "txt_bill_pay_id", "6450602");
        assertEquals("آب", text(bills, "ly_scanner_fragments", "txt_pay_bill_with_id_title"));
        assertEquals("64,000", text(bills, "ly_scanner_fragments", "pay_bill_txt_price_end_term"));
        // the bill's logo comes from the app's own server, and is kept by its name for the saved bills
        View logo = AppDriver.view(bills, "img_pay_bill_with_id_company_logo");
        for (int i = 0; i < 50 && !"bill-1.png".equals(logo.getTag()); i++)
            AppDriver.settle();
        assertEquals("bill-1.png", logo.getTag());

        String shown = paid(bills, "bills_whit_id_btn_countinue");
        assertTrue(shown, shown.contains("تراکنش موفق") && shown.contains("پرداخت قبض آب") && shown.contains("64,000 ریال"));

        // the server now holds the bill as paid: asking for it again is refused with its word
        back(bills);
        AppDriver.tap(bills, "bills_whit_id_btn_countinue");
        assertEquals("این قبض قبلا پرداخت شده است", dialogMessage());
    }

    @Test
    public void billReadFromABarcodeFillsBothIdsAndShowsTypeAndAmount() {
        Activity bills = billIdTab();
        AppDriver.tap(bills, "lay_pay_bill_with_id_barcode_reader");
        Activity scanner = AppDriver.follow(bills);
        assertTrue(scanner instanceof ScannerActivity);
        // the printed barcode: the 13-digit bill id, then the 13-digit pay id
        scan(bills, scanner, "0667788922021" + "0000011850634");

        assertEquals("0667788922021", AppDriver.text(bills, "txt_bill_id"));
        assertEquals("000011850634", AppDriver.text(bills, "txt_bill_pay_id"));
        assertEquals("برق", text(bills, "ly_scanner_fragments", "txt_pay_bill_with_id_title"));
        assertEquals("118,000", text(bills, "ly_scanner_fragments", "pay_bill_txt_price_end_term"));
    }

    @Test
    public void billIdsThatAreShortUnknownOrUnreadableGetTheirMessages() {
        Activity bills = billIdTab();
        AppDriver.type(bills, "txt_bill_id", "334455610414");
        AppDriver.type(bills, "txt_bill_pay_id", "6450602");
        AppDriver.tap(bills, "bills_whit_id_btn_countinue");
        assertEquals("شناسه ی قبض باید 13 رقم باشد.", dialogMessage());

        AppDriver.type(bills, "txt_bill_id", "0334455610414");
        AppDriver.type(bills, "txt_bill_pay_id", "64506");
        AppDriver.tap(bills, "bills_whit_id_btn_countinue");
        assertEquals("شناسه ی پرداخت باید بین 6 تا 13 رقم باشد باشد.", dialogMessage());

        AppDriver.type(bills, "txt_bill_pay_id", "6450612");
        AppDriver.tap(bills, "bills_whit_id_btn_countinue");
        assertEquals("شناسه قبض یا شناسه پرداخت معتبر نیست", dialogMessage());

        AppDriver.tap(bills, "lay_pay_bill_with_id_barcode_reader");
        scan(bills, AppDriver.follow(bills), "QR-1234");
        assertEquals("بارکد خوانده شده نامعتبر است.", dialogMessage());
    }

    // ---- saved bills ----

    @Test
    public void billsAreSavedListedPaidFromTheListAndDeleted() {
        Activity bills = billIdTab();
        AppDriver.type(bills, "txt_bill_id", "0445566731136");
        AppDriver.type(bills, "txt_bill_pay_id", "5250737");
        AppDriver.tap(bills, "img_star");
        assertEquals("قبض با موفقیت ذخیره شد", dialogMessage());
        assertEquals("", AppDriver.text(bills, "txt_bill_id"));
        // the same bill once more is refused
        AppDriver.type(bills, "txt_bill_id", "0445566731136");
        AppDriver.type(bills, "txt_bill_pay_id", "5250737");
        AppDriver.tap(bills, "img_star");
        assertEquals("شناسه ی قبض مورد نظر تکراری است...", ShadowToast.getTextOfLatestToast());

        // another bill goes to the saved bills screen with its ids and amount, to be kept under a name
        AppDriver.type(bills, "txt_bill_id", "0556677810511");
        AppDriver.type(bills, "txt_bill_pay_id", "3850855");
        AppDriver.tap(bills, "bills_whit_id_btn_save_bill");
        Activity saved = AppDriver.follow(bills);
        assertTrue(saved instanceof SaveBillsActivity);
        assertEquals("0556677810511", AppDriver.text(saved, "save_bills_edit_id"));
        assertEquals("3850855", AppDriver.text(saved, "save_bills_edit_payment"));
        AppDriver.type(saved, "save_bills_edit_name", "آب خانه");
        AppDriver.tap(saved, "save_bills_ripplejegister_id");
        assertEquals("شناسه با موفقیت ذخیره شد", ShadowToast.getTextOfLatestToast());

        ListView list = AppDriver.view(saved, "save_bills_lst_adsl");
        assertEquals(2, list.getAdapter().getCount());
        String row = screen(list.getAdapter().getView(1, null, list));
        assertTrue(row, row.contains("آب خانه") && row.contains("شناسه قبض: 0556677810511") && row.contains("شناسه پرداخت: 3850855")
                && row.contains("38,000"));
        assertEquals("جمع کل مبالغ: 90,000", AppDriver.text(saved, "txt_sum_price"));

        // the delete button of a row drops that bill
        list.getAdapter().getView(1, null, list).findViewById(id(saved, "delete_collection_item")).performClick();
        AppDriver.settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("جمع کل مبالغ: 52,000", AppDriver.text(saved, "txt_sum_price"));
        assertEquals(1, AppPreferences.getInstance().getBills().size());

        // a tap on the row takes the bill back to the bill screen, which asks for it and pays it
        list.getAdapter().getView(0, null, list).performClick();
        returnResult(saved, bills);
        assertEquals("0445566731136", AppDriver.text(bills, "txt_bill_id"));
        assertEquals("52,000", text(bills, "ly_scanner_fragments", "pay_bill_txt_price_end_term"));
        String shown = paid(bills, "bills_whit_id_btn_countinue");
        assertTrue(shown, shown.contains("پرداخت قبض گاز با موفقیت انجام شد"));
    }

    // ---- MCI mobile bill and fixed-phone bill ----

    @Test
    public void mciBillMidTermThenFinalIsInquiredAndPaid() {
        Activity bills = billsScreen();
        AppDriver.type(bills, "mobile_controller_edit_number_mobile", "09123334455");
        AppDriver.tap(bills, "pay_bills_btn_resume");
        assertEquals("70,000", AppDriver.text(bills, "pay_bill_txt_price_mid_term"));
        assertEquals("190,000", text(bills, "ly_mci_fragments", "pay_bill_txt_price_end_term"));

        AppDriver.tap(bills, "img_mid_term");
        String shown = paid(bills, "pay_bills_btn_pay");
        assertTrue(shown, shown.contains("قبض همراه اول میان دوره با موفقیت انجام شد") && shown.contains("70,000 ریال"));

        // the final bill now holds what is left after the mid-term payment
        back(bills);
        AppDriver.type(bills, "mobile_controller_edit_number_mobile", "09123334455");
        AppDriver.tap(bills, "pay_bills_btn_resume");
        assertEquals("0", AppDriver.text(bills, "pay_bill_txt_price_mid_term"));
        assertEquals("120,000", text(bills, "ly_mci_fragments", "pay_bill_txt_price_end_term"));
        AppDriver.tap(bills, "imageView_end_term");
        shown = paid(bills, "pay_bills_btn_pay");
        assertTrue(shown, shown.contains("قبض همراه اول پایان دوره با موفقیت انجام شد"));
    }

    @Test
    public void mciBillRulesGiveTheirMessages() {
        Activity bills = billsScreen();
        AppDriver.type(bills, "mobile_controller_edit_number_mobile", "0912333");
        AppDriver.tap(bills, "pay_bills_btn_resume");
        assertEquals("یک شماره تلفن معتبر وارد نمایید", dialogMessage());

        AppDriver.type(bills, "mobile_controller_edit_number_mobile", "09350000002");
        AppDriver.tap(bills, "pay_bills_btn_resume");
        assertEquals("استعلام قبض فقط برای مشترکین همراه اول امکان پذیر است", dialogMessage());

        AppDriver.type(bills, "mobile_controller_edit_number_mobile", "09121112233");
        AppDriver.tap(bills, "pay_bills_btn_resume");
        AppDriver.tap(bills, "pay_bills_btn_pay");
        assertEquals("یکی از قبض های میان دوره یا پایان دوره را انتخاب نمایید", dialogMessage());
        assertNull(shadowOf(bills).getNextStartedActivity());
    }

    @Test
    public void fixedPhoneBillIsInquiredAndPaid() {
        Activity bills = billsScreen();
        AppDriver.tap(bills, "pay_bills_ripple_telephone");
        assertEquals(View.VISIBLE, AppDriver.view(bills, "ly_phone_fragments").getVisibility());
        ViewGroup phone = AppDriver.view(bills, "ly_phone_fragments");
        type(phone, "mobile_controller_edt_city_code", "21");
        type(phone, "mobile_controller_edit_number_mobile", "2188776655");
        AppDriver.tap(bills, "pay_bills_btn_resume_sabet");
        assertEquals("کد شهر نامعتبر است", dialogMessage());

        type(phone, "mobile_controller_edt_city_code", "021");
        type(phone, "mobile_controller_edit_number_mobile", "21887766");
        AppDriver.tap(bills, "pay_bills_btn_resume_sabet");
        assertEquals("شماره تلفن نامعتبر است", dialogMessage());

        type(phone, "mobile_controller_edit_number_mobile", "2188776655");
        AppDriver.tap(bills, "pay_bills_btn_resume_sabet");
        assertEquals("62,000", AppDriver.text(bills, "pay_bill_txt_price_mid_term_sabet"));
        assertEquals("175,000", AppDriver.text(bills, "pay_bill_txt_price_end_term_sabet"));
        AppDriver.tap(bills, "imageView_end_term_sabet");
        String shown = paid(bills, "pay_bills_btn_pay_sabet");
        assertTrue(shown, shown.contains("قبض تلفن ثابت پایان دوره با موفقیت انجام شد") && shown.contains("175,000 ریال"));
    }

    @Test
    public void mciBillOfAnotherNumberIsNotPaidOfflineAtTheOldAmount() {
        Activity bills = billsScreen();
        AppDriver.type(bills, "mobile_controller_edit_number_mobile", "09121112233");
        AppDriver.tap(bills, "pay_bills_btn_resume");
        assertEquals("310,000", text(bills, "ly_mci_fragments", "pay_bill_txt_price_end_term"));

        // offline, another number has no bill to read its amount from
        AppDriver.type(bills, "mobile_controller_edit_number_mobile", "09123334455");
        AppDriver.goOffline();
        AppDriver.tap(bills, "pay_bills_btn_resume");
        AppDriver.tap(bills, "imageView_end_term");
        AppDriver.tap(bills, "pay_bills_btn_pay");
        MCIBillRequestModel bill = (MCIBillRequestModel) shadowOf(bills).getNextStartedActivity().getSerializableExtra("payment_config");
        assertEquals("09123334455", bill.mobileNumber);
        assertEquals(0, bill.amount);
    }

    @Test
    public void backOnThePhoneTabLeavesTheBillsScreen() {
        Activity bills = billsScreen();
        AppDriver.tap(bills, "pay_bills_ripple_telephone");
        bills.onBackPressed();
        AppDriver.settle();
        assertTrue(bills.isFinishing());
    }

    // ---- SIM charge ----

    @Test
    public void simChargeFindsTheOperatorFromTheNumberAndChargesDirectly() {
        Activity sim = simChargeFor("09350000002");
        assertEquals("شارژ معمولی", AppDriver.text(sim, "charge_sim_txt_picker_Property"));
        String panel = screen(AppDriver.view(sim, "lay_main_operation_charge_sim_activity"));
        assertTrue(panel, panel.contains("شارژ مستقیم") && panel.contains("کارت شارژ") && panel.contains("10,000"));

        String shown = paid(sim, "charge_sim_btn_pay");
        assertTrue(shown, shown.contains("شارژ سیم کارت ایرانسل با موفقیت انجام شد") && shown.contains("شارژ مستقیم")
                && shown.contains("20,000 ریال"));
    }

    @Test
    public void pinChargeOfAChosenAmountShowsItsPin() {
        Activity sim = simChargeFor("09350000002");
        tapLabel(AppDriver.view(sim, "charge_sim_type"), "کارت شارژ");
        tapLabel(AppDriver.view(sim, "charge_sim_prices"), "50,000");

        String shown = paid(sim, "charge_sim_btn_pay");
        assertTrue(shown, shown.contains("کارت شارژ") && shown.contains("50,000 ریال"));
        assertTrue(shown, shown.matches("(?s).*رمز کارت شارژ:\\s*\\d{16}.*"));
    }

    @Test
    public void amazingChargeFromTheConfigurationsOtherModel() {
        Activity sim = simChargeFor("09121112233");
        // a type of the first model is chosen before the model with a single type
        tapLabel(AppDriver.view(sim, "charge_sim_type"), "مبلغ دلخواه");
        AppDriver.tap(sim, "charge_sim_rel_picker_Property");
        ListView models = (ListView) ShadowDialog.getLatestDialog().findViewById(id(sim, "lstItems"));
        assertEquals(2, models.getAdapter().getCount());
        models.performItemClick(null, 1, 1);
        AppDriver.settle();
        assertEquals("شارژ شگفت انگیز", AppDriver.text(sim, "charge_sim_txt_picker_Property"));

        String shown = paid(sim, "charge_sim_btn_pay");
        assertTrue(shown, shown.contains("شارژ سیم کارت همراه اول با موفقیت انجام شد") && shown.contains("شگفت انگیز")
                && shown.contains("100,000 ریال"));
    }

    @Test
    public void numberMovedToAnotherOperatorIsChargedByTheOperatorChosen() {
        Activity sim = simChargeFor("09121112233");
        assertEquals(View.VISIBLE, AppDriver.view(sim, "charge_sim_rel_picker_Property").getVisibility());

        AppDriver.tap(sim, "mobile_controller_operator_logo_parent");
        android.widget.ListPopupWindow operators = org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow();
        operators.getListView().performItemClick(operators.getListView().getChildAt(2), 2, 2);
        AppDriver.settle();
        // the other operator's configuration: a single charge model, so no model picker
        assertEquals(View.GONE, AppDriver.view(sim, "charge_sim_rel_picker_Property").getVisibility());

        String shown = paid(sim, "charge_sim_btn_pay");
        assertTrue(shown, shown.contains("شارژ سیم کارت رایتل با موفقیت انجام شد"));
    }

    @Test
    public void favouriteNumberIsSavedAndPickedForACharge() {
        Activity sim = simChargeScreen();
        AppDriver.type(sim, "mobile_controller_edit_number_mobile", "09350000002");
        AppDriver.tap(sim, "mobile_controller_lay_add_to_favorites");
        View naming = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String asked = screen(naming);
        assertTrue(asked, asked.contains("افزودن به علاقه مندی ها") && asked.contains("09350000002"));
        find(naming, android.widget.EditText.class, null).setText("مریم");
        find(naming, TextView.class, "ذخیره").performClick();
        AppDriver.settle();

        AppDriver.view(sim, "mobile_controller_clear_mobile_number").performClick();
        AppDriver.tap(sim, "mobile_controller_lay_choose_from_favorites");
        Activity favourites = AppDriver.follow(sim);
        assertTrue(favourites instanceof FavoriteListActivity);
        ListView list = AppDriver.view(favourites, "favorite_lst");
        // other screens' favourites may be listed too: the one saved here is among them
        int saved = -1;
        for (int i = 0; i < list.getAdapter().getCount() && saved < 0; i++)
            if (screen(list.getAdapter().getView(i, null, list)).contains("مریم"))
                saved = i;
        assertTrue("the favourite saved here is listed", saved >= 0);
        String row = screen(list.getAdapter().getView(saved, null, list));
        assertTrue(row, row.contains("09350000002"));
        list.getAdapter().getView(saved, null, list).findViewById(id(favourites, "favorite_ly")).performClick();
        AppDriver.settle();
        returnResult(favourites, sim);

        assertEquals("09350000002", AppDriver.text(sim, "mobile_controller_edit_number_mobile"));
        assertEquals(View.VISIBLE, AppDriver.view(sim, "lay_main_operation_charge_sim_activity").getVisibility());
    }

    @Test
    public void simChargeOfAWrongNumberGetsItsMessage() {
        Activity sim = simChargeFor("0935000");
        assertEquals("یک شماره تلفن معتبر وارد نمایید", dialogMessage());

        AppDriver.type(sim, "mobile_controller_edit_number_mobile", "08112345678");
        AppDriver.tap(sim, "charge_sim_btn_resume");
        assertEquals("شماره موبایل وارد شده معتبر نیست", dialogMessage());
        assertEquals(View.GONE, AppDriver.view(sim, "lay_main_operation_charge_sim_activity").getVisibility());
    }

    @Test
    public void quickChargeSavedWithAChargeOpensFromTheSettingsWithItsType() {
        Activity sim = simChargeFor("09350000002");
        AppDriver.tap(sim, "my_toggle_botton_ripple");
        tapLabel(AppDriver.view(sim, "charge_sim_type"), "کارت شارژ");
        tapLabel(AppDriver.view(sim, "charge_sim_prices"), "50,000");
        paid(sim, "charge_sim_btn_pay");

        sim.startActivity(new Intent(sim, SettingActivity.class));
        Activity settings = AppDriver.follow(sim);
        AppDriver.tap(settings, "rel_setting_quick_charge");
        Activity quick = AppDriver.follow(settings);
        AppDriver.tap(quick, "charge_sim_btn_resume");
        String shown = paid(quick, "charge_sim_btn_pay");
        assertTrue(shown, shown.contains("کارت شارژ") && shown.contains("50,000 ریال"));
    }

    @Test
    public void quickChargeOfAnotherOperatorsNumberOpensWithThatNumbersOperator() {
        Activity main = AppDriver.login("09350000002");
        AppDriver.tap(main, "rv_sim_charge");
        Activity sim = AppDriver.follow(main);
        AppDriver.type(sim, "mobile_controller_edit_number_mobile", "09121112233");
        AppDriver.tap(sim, "charge_sim_btn_resume");
        AppDriver.tap(sim, "my_toggle_botton_ripple");
        AppDriver.tap(sim, "charge_sim_btn_pay");
        shadowOf(sim).getNextStartedActivity();

        // the user's own number is prefilled first; the screen then shows the saved one
        sim.startActivity(new Intent(sim, SettingActivity.class));
        Activity settings = AppDriver.follow(sim);
        AppDriver.tap(settings, "rel_setting_quick_charge");
        Activity quick = AppDriver.follow(settings);
        AppDriver.tap(quick, "charge_sim_btn_pay");
        PaySimChargeModel charge = (PaySimChargeModel) shadowOf(quick).getNextStartedActivity().getSerializableExtra("payment_config");
        assertEquals("09121112233", charge.mobileNumber);
        assertEquals("همراه اول", charge.operatorTitle);
    }

    @Test
    public void simChargeOfflineFindsTheOperatorOfANumberWrittenWith98() {
        Activity sim = simChargeScreen();
        AppDriver.goOffline();
        AppDriver.type(sim, "mobile_controller_edit_number_mobile", "989350000002");
        AppDriver.tap(sim, "charge_sim_btn_resume");
        assertEquals(View.VISIBLE, AppDriver.view(sim, "lay_main_operation_charge_sim_activity").getVisibility());
        assertEquals("شارژ معمولی", AppDriver.text(sim, "charge_sim_txt_picker_Property"));
    }

    // ---- internet packages ----

    @Test
    public void internetPackageIsChosenFromTheOperatorsGroupedListAndBought() {
        Activity main = AppDriver.login(USER);
        AppDriver.tap(main, "rv_internet");
        Activity net = AppDriver.follow(main);
        assertTrue(net instanceof InternetChargeActivity);
        AppDriver.tap(net, "internet_change_mobile_ripple_resume");
        assertEquals("لطفا برای خرید بسته ی اینترنت ابتدا شماره موبایل را وارد نمایید.", dialogMessage());

        AppDriver.type(net, "mobile_controller_edit_number_mobile", "09350000002");
        AppDriver.tap(net, "internet_change_mobile_ripple_resume");
        ExpandableListView list = AppDriver.view(net, "internet_charge_lst_services");
        // the operator's packages, one group for each duration
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("روزانه هفتگی ماهانه", groupTitles(list));

        list.performItemClick(list.getChildAt(0), 0, 0);
        AppDriver.settle();
        assertTrue(list.isGroupExpanded(0));
        // the row as the list binds it (the default 470dp screen leaves the list too short to lay it out)
        View daily = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        assertEquals("بسته یک روزه ۲ گیگابایت", screen(daily).trim());
        daily.performClick();
        AppDriver.settle();

        Activity pay = AppDriver.follow(net);
        assertTrue(pay instanceof PaymentActivity);
        Activity result = payByWallet(pay);
        String shown = screen(result);
        assertTrue(shown, shown.contains("بسته اینترنت ایرانسل با موفقیت انجام شد") && shown.contains("30,000 ریال"));
    }

    // ---- the way in, and helpers ----

    private static Activity billsScreen() {
        Activity main = AppDriver.login(USER);
        AppDriver.tap(main, "rv_pay_bill");
        Activity bills = AppDriver.follow(main);
        assertTrue(bills instanceof PayBillsMainActivity);
        return bills;
    }

    private static Activity billIdTab() {
        Activity bills = billsScreen();
        AppDriver.tap(bills, "pay_bills_ripple_pay_bills");
        assertEquals("پرداخت با شناسه قبض", AppDriver.text(bills, "toolbar_txt_tittle"));
        return bills;
    }

    /** The SIM charge screen with the number typed and its charge configuration asked for. */
    private static Activity simChargeFor(String number) {
        Activity sim = simChargeScreen();
        AppDriver.type(sim, "mobile_controller_edit_number_mobile", number);
        AppDriver.tap(sim, "charge_sim_btn_resume");
        return sim;
    }

    /** Taps the screen's pay button and pays on the payment sheet from the wallet; returns what the result shows. */
    private static String paid(Activity screen, String payButton) {
        AppDriver.tap(screen, payButton);
        return screen(payByWallet(AppDriver.follow(screen)));
    }

    private static Activity simChargeScreen() {
        Activity main = AppDriver.login(USER);
        AppDriver.tap(main, "rv_sim_charge");
        Activity sim = AppDriver.follow(main);
        assertTrue(sim instanceof ChargeSimActivity);
        return sim;
    }

    /** On the payment sheet: pay from the wallet with its password; returns the result screen. */
    private static Activity payByWallet(Activity pay) {
        assertTrue(String.valueOf(pay), pay instanceof PaymentActivity);
        View sheet = sheet(pay, "no_tag");
        sheet.findViewById(id(pay, "wallet_btn_pay")).performClick();
        AppDriver.settle();
        View password = sheet(pay, "wallet_password");
        ((TextView) password.findViewById(id(pay, "dialog_entry_info_edit_wallet_password"))).setText("1234");
        password.findViewById(id(pay, "dialog_entry_info_btn_confirmation")).performClick();
        AppDriver.settle();
        Activity result = AppDriver.follow(pay);
        assertTrue(String.valueOf(result), result instanceof TransactionResultActivity);
        return result;
    }

    private static View sheet(Activity activity, String tag) {
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
        return sheet.getDialog().getWindow().getDecorView();
    }

    /** The scanner reads a code and hands it back to the screen that opened it. */
    private static void scan(Activity from, Activity scanner, String code) {
        ((ScannerActivity) scanner).handleResult(new Result(code, null, null, BarcodeFormat.UPC_EAN_EXTENSION));
        returnResult(scanner, from);
    }

    /** The finished screen's result reaches the screen that started it, which comes to the front again. */
    private static void returnResult(Activity finished, Activity opener) {
        assertTrue(finished.isFinishing());
        shadowOf(opener).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        back(opener);
    }

    /** The user leaves the screen in front; the given one, under it, comes to the front again. */
    private static void back(Activity under) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(QuanorenApplication.getCurrentActivity());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(under);
        AppDriver.settle();
    }

    /** Types into the field with the given id inside one part of a screen. */
    private static void type(ViewGroup part, String idName, String text) {
        TextView field = part.findViewById(id(part.getContext(), idName));
        field.requestFocus();
        field.setText(text);
        AppDriver.settle();
    }

    /** The first view of the given class (and text, if one is given) under root. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || screen(root).trim().equals(text)))
            return (T) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Taps the label of a horizontal picker list. */
    private static void tapLabel(ViewGroup list, String label) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (screen(list.getChildAt(i)).trim().equals(label)) {
                list.getChildAt(i).performClick();
                AppDriver.settle();
                return;
            }
        throw new AssertionError("no " + label + " in " + screen(list));
    }

    private static String groupTitles(ExpandableListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++)
            sb.append(i == 0 ? "" : " ").append(screen(list.getExpandableListAdapter().getGroupView(i, false, null, list)).trim());
        return sb.toString();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog shows", dialog != null && dialog.isShowing());
        TextView message = dialog.findViewById(id(dialog.getContext(), "textViewMessage"));
        String text = Normalizer.normalize(message.getText(), Normalizer.Form.NFKC);
        dialog.dismiss();
        return text;
    }

    /** The text of a view inside one part of a screen (the bill tabs share view ids). */
    private static String text(Activity screen, String part, String idName) {
        View container = AppDriver.view(screen, part);
        return Normalizer.normalize(((TextView) container.findViewById(id(screen, idName))).getText(), Normalizer.Form.NFKC);
    }

    private static String screen(Activity activity) {
        return AppDriver.screenText(activity.getWindow().getDecorView());
    }

    private static String screen(View view) {
        return AppDriver.screenText(view);
    }

    private static int id(android.content.Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
