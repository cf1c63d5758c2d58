package ir.quanoren.sdt.quanorenApp.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.TimeZone;

import ir.quanoren.sdt.quanorenApp.AppDriver;
import ir.quanoren.sdt.quanorenApp.activities.AwardActivity;
import ir.quanoren.sdt.quanorenApp.activities.FineActivity;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.models.CashRequestModel;
import ir.quanoren.sdt.quanorenApp.utils.PersianCalendar;

import static ir.quanoren.sdt.quanorenApp.AppDriver.follow;
import static ir.quanoren.sdt.quanorenApp.AppDriver.login;
import static ir.quanoren.sdt.quanorenApp.AppDriver.screenText;
import static ir.quanoren.sdt.quanorenApp.AppDriver.settle;
import static ir.quanoren.sdt.quanorenApp.AppDriver.tap;
import static ir.quanoren.sdt.quanorenApp.AppDriver.text;
import static ir.quanoren.sdt.quanorenApp.AppDriver.type;
import static ir.quanoren.sdt.quanorenApp.AppDriver.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Flight tickets (search, list, passengers, review, pay, the ticket), charity, traffic fines and the
 * award page, from the main menu (or the screen's own entry) against the stand-in server. The traveller
 * 09120000014 pays from the wallet (password 1414).
 */
@RunWith(RobolectricTestRunner.class)
public class TicketCharityFineJobsTest {

    private static final String TRAVELLER = "09120000014";
    private static final TimeZone MACHINE_TIME_ZONE = TimeZone.getDefault();

    /** Each test starts the program afresh: the app's singletons and flags from the test before are dropped. */
    @Before
    public void freshProgram() throws Exception {
        AppDriver.freshInstall();
        // the phone is in Iran, as the server's flight days are
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
    }

    /** The program ends: the dialog template LoginActivity saves for every later dialog goes with it. */
    @After
    public void programEnds() {
        AppDriver.testEnds();
        TimeZone.setDefault(MACHINE_TIME_ZONE);
    }

    // ---- flight tickets ----

    @Test
    public void flightSearchListsTheDaysFlightsWithTheirLogosAndMovesDayByDay() {
        Activity list = searchFlights(login(TRAVELLER));
        PersianCalendar day = new PersianCalendar();
        assertEquals(day.getPersianDate(), text(list, "txt_ticket_flights_date"));
        assertEquals("پرواز تهران - فرودگاه مهرآباد به مشهد - فرودگاه شهید هاشمی نژاد", text(list, "txt_ticket_flight"));
        ListView flights = view(list, "ticket_flight_lst");
        shadowOf(flights).populateItems();
        assertEquals(2, flights.getAdapter().getCount());
        String first = screenText(flights.getChildAt(0)), second = screenText(flights.getChildAt(1));
        assertTrue(first, first.contains("ایران ایر") && first.contains("1,450,000") && first.contains("سیستمی"));
        assertTrue(second, second.contains("ماهان") && second.contains("1,280,000") && second.contains("چارتر"));
        ImageView logo = find(flights.getChildAt(0), "img_ticket_flight_logo");
        for (int i = 0; i < 40 && !(logo.getDrawable() instanceof BitmapDrawable); i++)
            settle();
        assertTrue("the airline's logo from the server", logo.getDrawable() instanceof BitmapDrawable);
        flights.getChildAt(1).performClick();
        find(flights.getChildAt(1), "img_info").performClick();
        settle();
        assertTrue(dialogText(), dialogText().contains("غیر قابل استرداد"));

        tap(list, "img_ticket_next_day");
        day.addMillis(86400000L);
        assertEquals(day.getPersianDate(), text(list, "txt_ticket_flights_date"));
        shadowOf(flights).populateItems();
        assertEquals(2, flights.getAdapter().getCount());

        tap(list, "img_ticket_pre_day");
        tap(list, "img_ticket_pre_day");
        assertTrue(dialogText(), dialogText().contains("تاریخ پرواز گذشته است"));
        assertEquals(View.VISIBLE, view(list, "tv_ticket_flight_empty").getVisibility());
    }

    @Test
    public void ticketForAPassengerIsPaidFromTheWalletAndShown() throws IOException {
        Activity passengers = openFirstFlight(searchFlights(login(TRAVELLER)));
        View sheet = openPassengerForm(passengers);
        fillPassenger(sheet, 30, "رضا", "کریمی", "Reza", "Karimi", "0012345687");
        tapIn(sheet, "ticket_ripple_add_passenger");
        String rows = screenText(view(passengers, "ticket_passenger_list"));
        assertTrue(rows, rows.contains("رضا کریمی") && rows.contains("Reza Karimi") && rows.contains("بزرگسال"));

        tap(passengers, "ticket_ripple_continue");
        Activity review = follow(passengers);
        String shown = screenText(review.getWindow().getDecorView());
        assertTrue(shown, shown.contains("ایران ایر") && shown.contains("رضا کریمی") && shown.contains("قابل پرداخت: 1,450,000"));
        assertEquals("reza@example.com", text(review, "edit_ticket_show_info_email"));
        type(review, "edit_ticket_show_info_phone", "02188888888");
        long before = wallet();
        tap(review, "ripple_btn_pay");

        Activity result = payFromWallet(review, "1414");
        assertEquals("تراکنش موفق", text(result, "txt_result_title"));
        String receipt = screenText(result.getWindow().getDecorView());
        assertTrue(receipt, receipt.contains("ایران ایر 451") && receipt.contains("کد رزرو"));
        assertEquals(1450000, before - wallet());

        tap(result, "show_ticket_result");
        Activity ticket = follow(result);
        String page = shadowOf((WebView) view(ticket, "img_result_ticket")).getLastLoadData().data;
        String pnr = receipt.replaceAll("(?s).*کد رزرو:\\s*([A-Z]{6}).*", "$1");
        assertTrue(page, page.contains("ایران ایر پرواز 451") && page.contains("کد رزرو: " + pnr) && page.contains("تعداد مسافر: 1"));
    }

    @Test
    public void flightSearchNeedsBothCitiesApartAndADayNotPast() {
        Activity main = login(TRAVELLER);
        tap(main, "rv_cash");
        Activity ticket = follow(main);
        tap(ticket, "ticket_ripple_train");
        assertTrue(dialogText(), dialogText().contains("خرید بلیط قطار به زودی اضافه خواهد شد"));
        tap(ticket, "ticket_btn_continue");
        assertTrue(dialogText(), dialogText().contains("لطفا ابتدا مبدا را انتخاب کنید"));
        tap(ticket, "edit_ticket_city_to");
        assertTrue(dialogText(), dialogText().contains("لطفا ابتدا مبدا را انتخاب کنید"));

        pickCity(ticket, "edit_ticket_city_from", 0);
        tap(ticket, "ticket_btn_continue");
        assertTrue(dialogText(), dialogText().contains("لطفا مقصد را انتخاب کنید"));
        pickCity(ticket, "edit_ticket_city_to", 0);
        assertTrue(dialogText(), dialogText().contains("شهر مبدا و مقصد پرواز نمی توانند یکی باشند"));
        assertEquals("", text(ticket, "edit_ticket_city_to"));
        pickCity(ticket, "edit_ticket_city_to", 1);
        tap(ticket, "ticket_btn_continue");
        assertTrue(dialogText(), dialogText().contains("لطفا تاریخ سفر را انتخاب کنید"));

        tap(ticket, "edit_ticket_date");
        AlertDialog picker = datePicker(ticket);
        NumberPicker year = wheels(picker)[2];
        spin(year, year.getValue() - 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(dialogText(), dialogText().contains("امکان انتخاب این روز وجود ندارد."));
        assertEquals("", text(ticket, "edit_ticket_date"));
        tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "buttonPositive");
        assertTrue("closing the message opens the picker again", datePicker(ticket) != picker);
    }

    @Test
    public void passengersAreCheckedPricedByAgeEditedAndContactIsChecked() {
        Activity flights = searchFlights(login(TRAVELLER));
        Activity passengers = openFirstFlight(flights);
        assertEquals(View.VISIBLE, view(passengers, "tv_ticket_empty").getVisibility());
        assertFalse(view(passengers, "ticket_ripple_continue").isEnabled());

        View sheet = openPassengerForm(passengers);
        tapIn(sheet, "ticket_ripple_add_passenger");
        assertEquals("لطفا تاریخ تولد را وارد کنید.", ShadowToast.getTextOfLatestToast());
        fillPassenger(sheet, 30, "ر", "کریمی", "Reza", "Karimi", "0012345687");
        tapIn(sheet, "ticket_ripple_add_passenger");
        assertEquals("نام را به درستی وارد کنید", ShadowToast.getTextOfLatestToast());
        ((TextView) find(sheet, "edit_ticket_passenger_name")).setText("رضا");
        ((TextView) find(sheet, "edit_ticket_passenger_national_code")).setText("00123");
        tapIn(sheet, "ticket_ripple_add_passenger");
        assertEquals("کد ملی را به درستی وارد کنید", ShadowToast.getTextOfLatestToast());
        ((TextView) find(sheet, "edit_ticket_passenger_national_code")).setText("0012345687");
        tapIn(sheet, "ticket_ripple_add_passenger");

        sheet = openPassengerForm(passengers);
        fillPassenger(sheet, 5, "سارا", "کریمی", "Sara", "Karimi", "0012345695");
        tapIn(sheet, "ticket_ripple_add_passenger");
        ListView list = view(passengers, "ticket_passenger_list");
        shadowOf(list).populateItems();
        assertTrue(screenText(list.getChildAt(1)), screenText(list.getChildAt(1)).contains("کودک"));
        assertEquals(View.GONE, view(passengers, "tv_ticket_empty").getVisibility());

        // the child's name is edited in the form the edit icon opens
        find(list.getChildAt(1), "img_ticket_passenger_edit").performClick();
        settle();
        sheet = ((FragmentActivity) passengers).getSupportFragmentManager().findFragmentByTag("ExampleBottomSheet").getView();
        assertEquals("سارا", screenText(find(sheet, "edit_ticket_passenger_name")).trim());
        ((TextView) find(sheet, "edit_ticket_passenger_name")).setText("سارینا");
        tapIn(sheet, "ticket_ripple_passenger_edit_done");
        shadowOf(list).populateItems();
        assertTrue(screenText(list.getChildAt(1)), screenText(list.getChildAt(1)).contains("سارینا کریمی"));

        // an edited passenger is chosen anew; with the other one left out no one is chosen
        find(list.getChildAt(0), "layout_ticket_passenger_whole").performClick();
        settle();
        tap(passengers, "ticket_ripple_continue");
        assertTrue(dialogText(), dialogText().contains("انتخاب حداقل یک مسافر الزامی است"));
        shadowOf(list).populateItems();
        find(list.getChildAt(0), "layout_ticket_passenger_whole").performClick();
        shadowOf(list).populateItems();
        find(list.getChildAt(1), "layout_ticket_passenger_whole").performClick();
        settle();
        tap(passengers, "ticket_ripple_continue");
        Activity review = follow(passengers);
        assertEquals(" قابل پرداخت: 2,537,500", text(review, "txt_ticket_sum_price"));

        type(review, "edit_ticket_show_info_mobile", "0912000");
        tap(review, "ripple_btn_pay");
        assertTrue(dialogText(), dialogText().contains("لطفا شماره مورد نظر جهت ارسال بلیط را به درستی وارد کنید"));
        type(review, "edit_ticket_show_info_mobile", TRAVELLER);
        type(review, "edit_ticket_show_info_email", "reza@example");
        tap(review, "ripple_btn_pay");
        assertTrue(dialogText(), dialogText().contains("لطفا ایمیل مورد نظر جهت ارسال بلیط را به درستی وارد کنید"));
        type(review, "edit_ticket_show_info_email", "reza@example.com");
        tap(review, "ripple_btn_pay");
        assertTrue(dialogText(), dialogText().contains("لطفا تلفن خود را درستی وارد کنید"));
        assertNull("nothing is paid", shadowOf(review).getNextStartedActivity());

        // the passengers are kept for the next flight, none of them chosen; one is deleted there
        Activity again = openFirstFlight(flights);
        ListView kept = view(again, "ticket_passenger_list");
        shadowOf(kept).populateItems();
        assertEquals(3, kept.getAdapter().getCount());
        assertTrue(screenText(kept), screenText(kept).contains("رضا کریمی") && screenText(kept).contains("سارینا کریمی"));
        find(kept.getChildAt(1), "img_ticket_passenger_edit").performClick();
        settle();
        tapIn(((FragmentActivity) again).getSupportFragmentManager().findFragmentByTag("ExampleBottomSheet").getView(), "ticket_ripple_passenger_delete");
        assertEquals(2, kept.getAdapter().getCount());
        tap(again, "ticket_ripple_continue");
        assertTrue(dialogText(), dialogText().contains("انتخاب حداقل یک مسافر الزامی است"));
    }

    // ---- charity ----

    @Test
    public void giftToACharityIsPaidFromTheWallet() throws IOException {
        Activity main = login(TRAVELLER);
        tap(main, "rv_charity");
        Activity charity = follow(main);
        String tabs = screenText(view(charity, "tabs"));
        assertTrue(tabs, tabs.contains("کودکان") && tabs.contains("زندانیان") && tabs.contains("حوادث"));
        FragmentActivity host = (FragmentActivity) charity;
        View page = null;
        for (android.support.v4.app.Fragment f : host.getSupportFragmentManager().getFragments())
            if (f.getUserVisibleHint())
                page = f.getView();
        String charities = screenText(page);
        assertTrue(charities, charities.contains("تامین سرپناه آسیب دیدگان سیل و زلزله"));

        android.support.v7.widget.RecyclerView items = find(page, "recyclerViewCharity");
        items.getChildAt(0).performClick();
        settle();
        Dialog amount = ShadowDialog.getLatestDialog();
        tapIn(amount.getWindow().getDecorView(), "buttonPositive");
        assertTrue(dialogText(), dialogText().contains("لطفا مبلغ را وارد نمایید"));

        items.getChildAt(0).performClick();
        settle();
        amount = ShadowDialog.getLatestDialog();
        ((EditText) findFirst(amount.getWindow().getDecorView(), EditText.class)).setText("500");
        tapIn(amount.getWindow().getDecorView(), "buttonPositive");
        Activity pay = payFromWalletTo(charity, "1414");
        assertTrue(dialogText(), dialogText().contains("حداقل مبلغ کمک 1,000 ریال است"));
        pay.finish();

        long before = wallet();
        items.getChildAt(0).performClick();
        settle();
        amount = ShadowDialog.getLatestDialog();
        ((EditText) findFirst(amount.getWindow().getDecorView(), EditText.class)).setText("50000");
        tapIn(amount.getWindow().getDecorView(), "buttonPositive");
        Activity payment = follow(charity);
        View sheet = paymentSheet(payment);
        assertEquals("50,000", screenText(find(sheet, "txt_payment_metod_header3")).trim());
        assertEquals("پرداخت از کیف پول", screenText(find(sheet, "wallet_btn_pay_button")).trim());
        Activity result = follow(payFromWalletOn(payment, "1414"));
        assertEquals("تراکنش موفق", text(result, "txt_result_title"));
        String receipt = screenText(result.getWindow().getDecorView());
        assertTrue(receipt, receipt.contains("نیکوکاری - تامین سرپناه آسیب دیدگان سیل و زلزله") && receipt.contains("50,000 ریال"));
        assertTrue(receipt, receipt.contains("روش پرداخت:   \nکیف پول"));
        assertEquals(50000, before - wallet());
    }

    // ---- traffic fines ----

    @Test
    public void trafficFinesAndNegativePointsAreAskedBySms() {
        Activity main = login(TRAVELLER);
        main.startActivity(new Intent(main, FineActivity.class));
        Activity fine = follow(main);
        tap(fine, "btn_confirmation");
        assertTrue(dialogText(), dialogText().contains("لطفا شماره VIN خود را وارد نمائید."));
        type(fine, "txt_sms", "4455667788");
        assertEquals(View.VISIBLE, view(fine, "iv_fine_all_clear").getVisibility());
        tap(fine, "btn_confirmation");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(), dialogText().contains("استعلام خلافی خودرو با پیامک") && dialogText().contains("موافقم"));
        tapIn(confirm.getWindow().getDecorView(), "dialog_btn_confimation");
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("110", sms.getDestinationAddress());
        assertEquals("4455667788", sms.getText());

        tap(fine, "btn_fine_negative_point");
        tap(fine, "ripple_ok");
        assertTrue(dialogText(), dialogText().contains("لطفا شماره گواهینامه خود را وارد نمائید."));
        type(fine, "edit_certificate", "9876543210");
        tap(fine, "ripple_ok");
        confirm = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(), dialogText().contains("استعلام نمره منفی گواهینامه با پیامک"));
        tapIn(confirm.getWindow().getDecorView(), "dialog_btn_confimation");
        sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("110", sms.getDestinationAddress());
        assertEquals("9876543210", sms.getText());

        tap(fine, "btn_fine_payment");
        assertTrue(dialogText(), dialogText().contains(fine.getString(ir.quanoren.sdt.quanorenApp.R.string.commingSoon)));
    }

    // ---- award page ----

    @Test
    public void awardPageOpensWithTheUsersTokenOnTheAppsServer() {
        Activity main = login(TRAVELLER);
        String token = AppPreferences.getInstance().getApiToken();
        Intent intent = new Intent(main, AwardActivity.class);
        intent.putExtra("award_url", AwardActivity.baseUrl + Uri.encode(token));
        main.startActivity(intent);
        Activity award = follow(main);
        WebView web = view(award, "webview");
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(award.getString(ir.quanoren.sdt.quanorenApp.R.string.api_base_url) + "game?") && url.endsWith("token_id=" + Uri.encode(token)));
        assertEquals(View.VISIBLE, view(award, "award_progress").getVisibility());

        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, view(award, "award_progress").getVisibility());
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        settle();
        assertTrue(dialogText(), dialogText().contains("در حال حاضر برای شما هیچ بازی فعال نشده است."));
        tapIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "buttonPositive");
        assertTrue(award.isFinishing());
    }

    // ---- helpers ----

    /** From the main menu to the flight list: Tehran to Mashhad today. */
    private static Activity searchFlights(Activity main) {
        tap(main, "rv_cash");
        Activity ticket = follow(main);
        pickCity(ticket, "edit_ticket_city_from", 0);
        pickCity(ticket, "edit_ticket_city_to", 1);
        tap(ticket, "edit_ticket_date");
        datePicker(ticket).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        tap(ticket, "ticket_btn_continue");
        return follow(ticket);
    }

    /** The first flight of the list opened and continued with. */
    private static Activity openFirstFlight(Activity list) {
        ListView flights = view(list, "ticket_flight_lst");
        shadowOf(flights).populateItems();
        View row = flights.getChildAt(0);
        row.performClick();
        find(row, "txt_continue").performClick();
        settle();
        return follow(list);
    }

    private static View openPassengerForm(Activity passengers) {
        tap(passengers, "ticket_ripple_add_passenger");
        return ((FragmentActivity) passengers).getSupportFragmentManager().findFragmentByTag("ExampleBottomSheet").getView();
    }

    /** Fills the passenger form: born the given number of years ago (on the date wheels), a man. */
    private static void fillPassenger(View sheet, int yearsAgo, String name, String family, String latinName, String latinFamily, String nationalCode) {
        tapIn(sheet, "edit_ticket_passenger_birth_year");
        Dialog dates = ShadowDialog.getLatestDialog();
        NumberPicker year = (NumberPicker) ((ViewGroup) find(dates.getWindow().getDecorView(), "profile_edit_date_picker")).getChildAt(0);
        spin(year, year.getValue() - yearsAgo);
        tapIn(dates.getWindow().getDecorView(), "dialog_txt_confirmation");
        ((TextView) find(sheet, "edit_ticket_passenger_name")).setText(name);
        ((TextView) find(sheet, "edit_ticket_passenger_family")).setText(family);
        ((TextView) find(sheet, "edit_ticket_passenger_name_latin")).setText(latinName);
        ((TextView) find(sheet, "edit_ticket_passenger_family_latin")).setText(latinFamily);
        ((TextView) find(sheet, "edit_ticket_passenger_national_code")).setText(nationalCode);
        tapIn(sheet, "edit_ticket_passenger_gender");
        pickRow(ShadowDialog.getLatestDialog(), 0);
    }

    private static void pickCity(Activity ticket, String field, int row) {
        tap(ticket, field);
        pickRow(ShadowDialog.getLatestDialog(), row);
    }

    /** Taps a row of the app's picker dialog (dialog_picker). */
    private static void pickRow(Dialog picker, int row) {
        ListView rows = find(picker.getWindow().getDecorView(), "lstItems");
        shadowOf(rows).populateItems();
        rows.performItemClick(rows.getChildAt(row), row, 0);
        settle();
    }

    /** The Persian date picker the ticket screen shows. */
    private static AlertDialog datePicker(Activity ticket) {
        DialogFragment picker = (DialogFragment) ((FragmentActivity) ticket).getSupportFragmentManager().findFragmentByTag("");
        return (AlertDialog) picker.getDialog();
    }

    /** The day, month and year wheels of the ticket's date picker. */
    private static NumberPicker[] wheels(AlertDialog picker) {
        ViewGroup row = (ViewGroup) findFirst(picker.getWindow().getDecorView(), NumberPicker.class).getParent();
        return new NumberPicker[]{(NumberPicker) row.getChildAt(0), (NumberPicker) row.getChildAt(1), (NumberPicker) row.getChildAt(2)};
    }

    /** Turns a wheel to the value as a fling would: the wheel tells its listener. */
    private static void spin(NumberPicker wheel, int value) {
        try {
            Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            set.setAccessible(true);
            set.invoke(wheel, value, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    /** The payment sheet the payment screen opens. */
    private static View paymentSheet(Activity pay) {
        return ((DialogFragment) ((FragmentActivity) pay).getSupportFragmentManager().findFragmentByTag("no_tag")).getView();
    }

    /** In the payment screen the given one started: pay from the wallet with its password; the screen paid on. */
    private static Activity payFromWalletTo(Activity from, String password) {
        return payFromWalletOn(follow(from), password);
    }

    /** On the payment screen: the sheet's wallet button, then the wallet password; the screen paid on. */
    private static Activity payFromWalletOn(Activity pay, String password) {
        FragmentActivity host = (FragmentActivity) pay;
        tapIn(paymentSheet(pay), "wallet_btn_pay");
        DialogFragment sheet = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("wallet_password");
        View form = sheet.getDialog().getWindow().getDecorView();
        ((TextView) find(form, "dialog_entry_info_edit_wallet_password")).setText(password);
        tapIn(form, "dialog_entry_info_btn_confirmation");
        return pay;
    }

    /** As payFromWalletTo, then the result screen the payment opened. */
    private static Activity payFromWallet(Activity from, String password) {
        return follow(payFromWalletTo(from, password));
    }

    /** The user's wallet balance as the server holds it. */
    private static long wallet() throws IOException {
        return ApiClient.getApiService().getQuanorenBalance(new CashRequestModel()).execute().body().balance;
    }

    private static String dialogText() {
        return screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, String idName) {
        View v = root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
        if (v == null) throw new AssertionError("no view " + idName);
        return (T) v;
    }

    private static void tapIn(View root, String idName) {
        find(root, idName).performClick();
        settle();
    }

    private static View findFirst(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findFirst(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        return null;
    }
}
