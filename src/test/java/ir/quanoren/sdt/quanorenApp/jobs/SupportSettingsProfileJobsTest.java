package ir.quanoren.sdt.quanorenApp.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ir.quanoren.sdt.quanorenApp.AppDriver;
import ir.quanoren.sdt.quanorenApp.activities.MainActivity;
import ir.quanoren.sdt.quanorenApp.activities.QuestionsDetailActivity;
import ir.quanoren.sdt.quanorenApp.activities.SupportNewRequestActivity;
import ir.quanoren.sdt.quanorenApp.activities.SupportSearchActivity;
import ir.quanoren.sdt.quanorenApp.activities.SupportingActivity;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import server.StandInServer;

import static ir.quanoren.sdt.quanorenApp.AppDriver.screenText;
import static ir.quanoren.sdt.quanorenApp.AppDriver.text;
import static ir.quanoren.sdt.quanorenApp.AppDriver.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Support and FAQ, settings, profile, about us, the React screen and push messages, each reached from the main menu
 * (or the service's own entry) after logging in, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportSettingsProfileJobsTest {

    /**
     * Each test starts the app as a new process would: Robolectric gives each test a new Application but keeps the
     * static fields of the app's classes, among them the preferences singleton that holds the last test's session
     * (and the push stand-in's, which hold the last test's token, and the dialogs' last saved look). After the last
     * test they are cleared again, so the tests that follow in this JVM find none of them.
     */
    @Before
    @After
    public void newProcess() throws Exception {
        AppDriver.testEnds();
        unset(com.google.firebase.FirebaseApp.class, "defaultApp");
        unset(com.google.firebase.iid.FirebaseInstanceId.class, "instance");
        QuanorenApplication.profile = null;
    }

    private static void unset(Class<?> c, String staticField) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(staticField);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * AppDriver.settle, then whatever the main looper still holds: an answer that arrives just before settle's last
     * look at the running requests leaves its callback queued on the main looper.
     */
    private static void settle() {
        AppDriver.settle();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void tap(Activity screen, String idName) {
        AppDriver.tap(screen, idName);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Activity follow(Activity from) {
        Activity next = AppDriver.follow(from);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return next;
    }

    /** AppDriver.login's steps, settled as above before the main menu is followed. */
    private static Activity login(String mobile) {
        Activity login = AppDriver.launch();
        AppDriver.type(login, "login_edit_phone_number", mobile);
        tap(login, "login_btn_first_confimation");
        AppDriver.type(login, "login_edit_activation_code", StandInServer.lastActivationCode(mobile));
        tap(login, "login_btn_second_confimation");
        settle();
        return follow(login);
    }

    /** Opens the bottom menu's shortcut sheet and taps one of its tiles; returns the screen it opens. */
    private static Activity shortcut(Activity main, String tile) {
        tap(main, "bottom_menu_settings");
        DialogFragment sheet = (DialogFragment) ((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("ExampleBottomSheet");
        sheet.getView().findViewById(id(main, tile)).performClick();
        settle();
        return follow(main);
    }

    /**
     * Types into a field as the keyboard does: through its Editable, not setText (the app's DP fields shape what
     * setText gives them into presentation forms, which a keyboard's input never goes through).
     */
    private static void keyIn(Activity screen, String idName, String text) {
        android.widget.EditText field = view(screen, idName);
        field.requestFocus();
        field.getText().replace(0, field.getText().length(), text);
        settle();
    }

    /** Types into a field of the dialog on top, as the keyboard does. */
    private static void keyInDialog(String idName, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        android.widget.EditText field = d.findViewById(d.getContext().getResources().getIdentifier(idName, "id", d.getContext().getPackageName()));
        field.requestFocus();
        field.getText().replace(0, field.getText().length(), text);
        settle();
    }

    private static String dialogView(String idName) {
        Dialog d = ShadowDialog.getLatestDialog();
        return screenText(d.findViewById(d.getContext().getResources().getIdentifier(idName, "id", d.getContext().getPackageName())));
    }

    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : screenText(d.getWindow().getDecorView());
    }

    /** Taps a button of the dialog on top (buttonPositive / buttonNegative of a MessageDialog, or a layout's id). */
    private static void tapDialog(String idName) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(d.getContext().getResources().getIdentifier(idName, "id", d.getContext().getPackageName())).performClick();
        settle();
    }

    /** The row a list shows at the given position, as the list would build it, and taps it. */
    private static void tapRow(ListView list, int position) {
        list.getAdapter().getView(position, null, list).performClick();
        settle();
    }

    private static String rowText(ListView list, int position) {
        return screenText(list.getAdapter().getView(position, null, list));
    }

    /** The screen shows again (the one above it has closed), as Android pauses and resumes it. */
    private static void backTo(Activity screen) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        settle();
    }

    // ---- FAQ ----

    @Test
    public void faqSectionsOpenTheirQuestionsAndAQuestionItsAnswer() {
        Activity main = login("09120000001");
        Activity faq = shortcut(main, "frm_shortcut_question");
        ListView list = view(faq, "question_lst");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("کیف پول\n", rowText(list, 0));

        tapRow(list, 0);
        assertEquals(View.GONE, view(faq, "lay_search_questions_activity_faq").getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("رمز کیف پول را فراموش کرده ام.\n", rowText(list, 1));

        tapRow(list, 1);
        Activity detail = follow(faq);
        assertTrue(detail instanceof QuestionsDetailActivity);
        assertEquals("رمز کیف پول را فراموش کرده ام.", text(detail, "question_txt_tittle"));
        assertTrue(text(detail, "question_txt").startsWith("از تنظیمات کیف پول گزینه فراموشی رمز"));

        // back on the FAQ screen, Back returns from the questions to the sections
        faq.onBackPressed();
        assertEquals("پرداخت\n", rowText(list, 1));
        assertEquals(View.VISIBLE, view(faq, "lay_search_questions_activity_faq").getVisibility());
    }

    @Test
    public void faqSearchKeepsTheSectionsThatMentionTheTextAndSaysWhenNoneDoes() {
        Activity faq = shortcut(login("09120000001"), "frm_shortcut_question");
        ListView list = view(faq, "question_lst");

        keyIn(faq, "login_txt_accept", "قبض");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("پرداخت\n", rowText(list, 0));
        assertEquals(View.VISIBLE, view(faq, "iv_rec_search_cleare").getVisibility());

        keyIn(faq, "login_txt_accept", "بیمه");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, view(faq, "tv_recommend_empty").getVisibility());

        tap(faq, "iv_rec_search_cleare");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
    }

    // ---- support requests ----

    @Test
    public void aSupportRequestIsSentAndThenListed() {
        Activity main = login("09121600001");
        Activity support = shortcut(main, "frm_shortcut_support");
        assertTrue(support instanceof SupportingActivity);
        assertEquals(View.VISIBLE, view(support, "tv_ticket_empty").getVisibility());

        tap(support, "ticketing_ripple_send_new_request");
        Activity request = follow(support);
        assertTrue(request instanceof SupportNewRequestActivity);
        assertEquals("شارژ کیف پول", text(request, "request_txt_section"));

        // another section, picked from the configured ones
        tap(request, "request_rel_section");
        ListView sections = (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(id(request, "containerLayout"))).getChildAt(0);
        sections.performItemClick(null, 2, 2);
        settle();
        assertEquals("پرداخت قبض", text(request, "request_txt_section"));

        keyIn(request, "request_txt_text", "قبض برق پرداخت شد ولی در فهرست قبض ها نیامده است");
        tap(request, "request_ripple_send_request");
        assertTrue(dialogText(), dialogText().contains("درخواست شما با شماره پیگیری"));
        tapDialog("buttonPositive");
        assertTrue(request.isFinishing());

        // the list, refreshed when the screen shows again
        backTo(support);
        ListView tickets = view(support, "ticket_flight_lst");
        assertEquals(View.VISIBLE, tickets.getVisibility());
        assertEquals(1, tickets.getAdapter().getCount());
        String row = rowText(tickets, 0);
        assertTrue(row, row.contains("پیشنهادات و انتقادات") && row.contains("قبض برق پرداخت شد"));
        assertEquals("[پیشنهادات و انتقادات: قبض برق پرداخت شد ولی در فهرست قبض ها نیامده است]", StandInServer.tickets("09121600001").toString());
    }

    @Test
    public void aShortOrEmptyRequestIsNotSentAndTheKindOfRequestNamesIt() {
        Activity support = shortcut(login("09121600003"), "frm_shortcut_support");
        view(support, "fab_transaction").performClick();
        assertEquals("TransactionActivity", shadowOf(support).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        view(support, "fab_app_failure").performClick();
        Activity request = follow(support);
        assertEquals("گزارش خرابی نرم افزار", text(request, "toolbar_txt_tittle"));
        assertEquals("ثبت", text(request, "request_send_request"));

        tap(request, "request_ripple_send_request");
        assertEquals("لطفا متن درخواست را وارد نمایید", ((android.widget.TextView) view(request, "request_txt_text")).getHint().toString());
        assertTrue(dialogText().contains("متن پیام برای ارسال کوتاه است"));
        tapDialog("buttonPositive");

        keyIn(request, "request_txt_text", "برنامه بسته شد");
        tap(request, "request_ripple_send_request");
        assertTrue(dialogText().contains("متن پیام برای ارسال کوتاه است"));
        assertTrue(!request.isFinishing());
        assertEquals(0, StandInServer.tickets("09121600003").size());
    }

    @Test
    public void theRequestsAreSearchedByTheirTextAndARequestShowsItsDetail() {
        Activity support = shortcut(login("09121600002"), "frm_shortcut_support");
        assertEquals(3, ((ListView) view(support, "ticket_flight_lst")).getAdapter().getCount());
        tap(support, "img_toolbar_search_icon");
        Activity search = follow(support);
        assertTrue(search instanceof SupportSearchActivity);

        tap(search, "iv_ticket_search");
        assertEquals("لطفا عبارتی برای جستجو وارد نمایید.", ShadowToast.getTextOfLatestToast());

        keyIn(search, "et_ticket_search", "کیف پول");
        tap(search, "iv_ticket_search");
        ListView results = view(search, "ticketing_lst_search");
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, results.getAdapter().getCount());
        tapRow(results, 0);
        String detail = dialogText();
        assertTrue(detail, detail.contains("شارژ کیف پول") && detail.contains("پیگیری تراکنش")
                && detail.contains("مبلغ شارژ کیف پول پس از پرداخت") && detail.contains("کد پیگیری: 3000"));
        tapDialog("buttonPositive");

        keyIn(search, "et_ticket_search", "بیمه");
        tap(search, "iv_ticket_search");
        assertEquals(View.VISIBLE, view(search, "tv_ticket_search_empty").getVisibility());
        assertEquals(View.INVISIBLE, results.getVisibility());
    }

    @Test
    public void theRequestListIsFilteredByState() {
        Activity support = shortcut(login("09121600002"), "frm_shortcut_support");
        ListView tickets = view(support, "ticket_flight_lst");
        String rows = rowText(tickets, 0) + rowText(tickets, 1) + rowText(tickets, 2);
        assertTrue(rows, rows.contains("لطفا امکان پرداخت قبض گاز") && rows.contains("مبلغ شارژ کیف پول"));

        tap(support, "img_transaction_filter");
        android.widget.ListPopupWindow filter = org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow();
        filter.performItemClick(2);
        settle();
        assertEquals(1, tickets.getAdapter().getCount());
        assertTrue(rowText(tickets, 0).contains("مبلغ شارژ کیف پول"));

        tap(support, "img_transaction_filter");
        org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        settle();
        assertEquals(View.VISIBLE, view(support, "tv_ticket_empty").getVisibility());
        assertEquals(View.INVISIBLE, tickets.getVisibility());
    }

    @Test
    public void aRequestAboutAPaymentOpensThatPaymentsResult() {
        Activity support = shortcut(login("09121600002"), "frm_shortcut_support");
        ListView tickets = view(support, "ticket_flight_lst");
        assertTrue(rowText(tickets, 2).contains("مبلغ شارژ کیف پول"));
        tapRow(tickets, 2);
        Activity result = follow(support);
        assertTrue(result instanceof ir.quanoren.sdt.quanorenApp.activities.TransactionResultActivity);
        String shown = screenText(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("شارژ کیف پول با موفقیت انجام شد") && shown.contains("900001"));

        // a payment that was never made
        assertTrue(rowText(tickets, 0).contains("شارژ سیم کارت خریدم"));
        tapRow(tickets, 0);
        assertEquals("پرداختی صورت نگرفته است...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(support).getNextStartedActivity());
    }

    // ---- settings ----

    @Test
    public void thePasswordAskedOnStartIsTurnedOnAndOffAtTheServer() {
        Activity settings = shortcut(login("09121600004"), "frm_shortcut_settings");
        com.zcw.togglebutton.ToggleButton toggle = view(settings, "setting_check_box_active_password");
        assertTrue(!toggle.isToggleOn());

        tap(settings, "rl_setting_pass");
        assertEquals("فعال‌سازی رمز ورود به برنامه\n", dialogView("dialog_title_txt"));
        keyInDialog("dialog_entry_info_edit_wallet_password", "12345");
        tapDialog("dialog_entry_info_btn_confirmation");
        assertEquals("رمز عبور باید حداقل 6 کاراکتر باشد\n", dialogView("txt_error"));
        keyInDialog("dialog_entry_info_edit_wallet_password", "246810");
        keyInDialog("dialog_entry_info_edit_wallet_password_confirmation", "246811");
        tapDialog("dialog_entry_info_btn_confirmation");
        assertEquals("رمز عبور و تکرار آن مطابق نیستند\n", dialogView("txt_error"));
        keyInDialog("dialog_entry_info_edit_wallet_password_confirmation", "246810");
        tapDialog("dialog_entry_info_btn_confirmation");
        assertTrue(dialogText(), dialogText().contains("ورود با رمز عبور فعال شد"));
        assertTrue(toggle.isToggleOn());
        assertEquals("246810", StandInServer.account("09121600004").get("login_password"));

        // turning it off asks for that password: a wrong one is refused by the server
        tap(settings, "rl_setting_pass");
        assertEquals("غیر فعالسازی رمز ورود به برنامه\n", dialogView("dialog_title_txt"));
        keyInDialog("dialog_entry_info_edit_wallet_password", "135790");
        tapDialog("dialog_entry_info_btn_confirmation");
        assertTrue(dialogText(), dialogText().contains("رمز عبور وارد شده صحیح نیست"));
        assertTrue(toggle.isToggleOn());
        tapDialog("buttonPositive");
        tap(settings, "rl_setting_pass");
        keyInDialog("dialog_entry_info_edit_wallet_password", "246810");
        tapDialog("dialog_entry_info_btn_confirmation");
        assertTrue(dialogText(), dialogText().contains("ورود با رمز عبور غیرفعال شد"));
        assertTrue(!toggle.isToggleOn());
        assertNull(StandInServer.account("09121600004").get("login_password"));
    }

    @Test
    public void thePasswordOnStartNeedsANationalCodeAndLeadsToTheProfileForIt() {
        Activity settings = shortcut(login("09121600006"), "frm_shortcut_settings");
        tap(settings, "rl_setting_pass");
        assertTrue(dialogText(), dialogText().contains("برای این کار ابتدا باید پروفایل خود را تکمیل کرده و کد ملی خود را وارد نمایید."));
        tapDialog("buttonPositive");
        Activity main = follow(settings);
        assertTrue(main instanceof MainActivity);
        assertTrue(settings.isFinishing());
        Activity edit = follow(main);
        assertTrue(edit instanceof ir.quanoren.sdt.quanorenApp.activities.EditUserProfileActivity);
        assertTrue(view(edit, "user_profile_edit_national_code").isEnabled());
        assertNull(StandInServer.account("09121600006").get("login_password"));
    }

    @Test
    public void theFingerprintIsTurnedOnWithTheFourDigitWalletPassword() {
        Activity settings = shortcut(login("09121600004"), "frm_shortcut_settings");
        tap(settings, "rel_setting_finger_print");
        assertEquals("رمز کیف پول خود را وارد نمایید\n", dialogView("dialog_title_txt"));
        keyInDialog("dialog_entry_info_edit_wallet_password", "258");
        tapDialog("dialog_entry_info_btn_confirmation");
        assertEquals("لطفا رمز را به درستی وارد نمایید.", ShadowToast.getTextOfLatestToast());

        keyInDialog("dialog_entry_info_edit_wallet_password", "2580");
        tapDialog("dialog_entry_info_btn_confirmation");
        assertTrue(dialogText(), dialogText().contains("اثر انگشت با موفقیت فعال شد."));
        assertEquals("2580", AppPreferences.getInstance().getPartConfiguration("hashPassword", String.class));
    }

    @Test
    public void theUpdateIsDownloadedFromTheServerAndHandedToTheInstaller() throws Exception {
        Activity settings = shortcut(login("09121600004"), "frm_shortcut_settings");
        java.io.File apk = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "Jiringi.apk");
        apk.delete();
        tap(settings, "rel_update_parent");
        assertTrue(dialogText(), dialogText().contains("به روز رسانی اپلیکیشن"));
        tapDialog("buttonPositive");
        for (int i = 0; i < 100 && !"دانلود با موفقیت پایان یافت".equals(ShadowToast.getTextOfLatestToast()); i++)
            settle();
        assertEquals("دانلود با موفقیت پایان یافت", ShadowToast.getTextOfLatestToast());
        assertTrue(apk.length() > 0);
        // Android 8 and later ask the user to let the app install packages first
        assertTrue(dialogText(), dialogText().contains("به منظور آپدیت خودکار نرم افزار"));
    }

    @Test
    public void quickChargeWithoutASettingSaysSoAndOpensTheChargeScreen() {
        Activity settings = shortcut(login("09121600004"), "frm_shortcut_settings");
        tap(settings, "rel_setting_quick_charge");
        assertTrue(dialogText(), dialogText().contains("هنوز تنظیماتی برای شارژ سریع تعیین نشده است"));
        tapDialog("ripple_ok");
        assertEquals("ChargeSimActivity", shadowOf(settings).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }

    // ---- profile ----

    private static Activity editProfile(String mobile) {
        Activity profile = shortcut(login(mobile), "frm_shortcut_profile");
        tap(profile, "img_edit_profile");
        return follow(profile);
    }

    /** Picks the item at the given position of the picker dialog on top. */
    private static void pick(int position) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = (ListView) ((android.view.ViewGroup) d.findViewById(d.getContext().getResources().getIdentifier("containerLayout", "id", d.getContext().getPackageName()))).getChildAt(0);
        list.performItemClick(null, position, position);
        settle();
    }

    @Test
    public void theProfileShowsWhatTheServerHolds() {
        Activity profile = shortcut(login("09121600001"), "frm_shortcut_profile");
        assertEquals("سارا", text(profile, "user_profile_txt_user_name"));
        assertEquals("کریمی", text(profile, "user_profile_txt_family"));
        assertEquals("09121600001", text(profile, "user_profile_txt_phone_number"));
        assertEquals("1368/02/20", text(profile, "user_profile_txt_birth_date"));
        assertEquals("فارس", text(profile, "user_profile_txt_state"));
        assertEquals("شیراز", text(profile, "user_profile_txt_city"));
        assertEquals("0016161610", text(profile, "user_profile_txt_national_code"));
    }

    @Test
    public void theProfileIsEditedWithABirthDateOnThePersianCalendarAndAPlace() throws Exception {
        Activity edit = editProfile("09121600003");
        assertTrue(!view(edit, "user_profile_edit_national_code").isEnabled());
        keyIn(edit, "user_profile_edit_user_name", "مینو");

        tap(edit, "user_profile_ly_birth_date");
        android.view.ViewGroup picker = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(id(edit, "profile_edit_date_picker"));
        assertEquals(1368, ((android.widget.NumberPicker) picker.getChildAt(0)).getValue());
        // the user turns the year wheel one step up
        java.lang.reflect.Method turn = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        turn.invoke(picker.getChildAt(0), 1369, true);
        tapDialog("dialog_txt_confirmation");
        assertEquals("1369/02/20", text(edit, "user_profile_edit_birth_date"));

        tap(edit, "user_profile_ly_state");
        pick(3);
        assertEquals("اصفهان", text(edit, "user_profile_edit_state"));
        assertEquals("اصفهان", text(edit, "user_profile_edit_city"));
        tap(edit, "user_profile_ly_city");
        pick(1);
        assertEquals("کاشان", text(edit, "user_profile_edit_city"));

        tap(edit, "btn_edit_profile_commit");
        assertTrue(dialogText(), dialogText().contains("پروفایل شما با موفقیت به روزرسانی شد"));
        java.util.Map<String, String> held = StandInServer.account("09121600003");
        assertEquals("مینو", held.get("name"));
        assertEquals("1369/02/20", held.get("birthday"));
        assertEquals("4", held.get("province_id"));
        assertEquals("42", held.get("city_id"));
        assertEquals("0038383837", held.get("national_code"));
    }

    @Test
    public void aNewProvinceIsSavedWithTheCityItShows() {
        Activity edit = editProfile("09121600004");
        tap(edit, "user_profile_ly_state");
        pick(3);
        assertEquals("اصفهان", text(edit, "user_profile_edit_city"));
        tap(edit, "btn_edit_profile_commit");
        assertTrue(dialogText(), dialogText().contains("پروفایل شما با موفقیت به روزرسانی شد"));
        assertEquals("4", StandInServer.account("09121600004").get("province_id"));
        assertEquals("41", StandInServer.account("09121600004").get("city_id"));
    }

    @Test
    public void aNationalCodeIsGivenOnceAndAWrongOneIsRefused() {
        Activity edit = editProfile("09121600005");
        assertTrue(view(edit, "user_profile_edit_national_code").isEnabled());

        keyIn(edit, "user_profile_edit_national_code", "0051515157");
        tap(edit, "btn_edit_profile_commit");
        assertTrue(dialogText(), dialogText().contains("لطفا کد ملی خود را وارد نمایید"));
        tapDialog("buttonPositive");
        assertTrue(dialogText(), dialogText().contains("کد ملی وارد شده معتبر نیست"));
        assertEquals("", StandInServer.account("09121600005").get("national_code"));
        tapDialog("buttonPositive");

        keyIn(edit, "user_profile_edit_national_code", "0051515156");
        tap(edit, "btn_edit_profile_commit");
        tapDialog("buttonPositive");
        assertTrue(dialogText(), dialogText().contains("پروفایل شما با موفقیت به روزرسانی شد"));
        assertEquals("0051515156", StandInServer.account("09121600005").get("national_code"));
    }

    @Test
    public void aPhotoFromTheGalleryIsCroppedAndUploadedAsTheAvatar() throws Exception {
        Activity edit = editProfile("09121600003");
        tap(edit, "profile_img_user");
        android.content.Intent captureIntent = shadowOf(edit).peekNextStartedActivityForResult().intent;
        Activity capture = follow(edit);

        // the gallery, once the storage permission (already given) is confirmed
        tap(capture, "btn_gallery");
        capture.onRequestPermissionsResult(321, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED, android.content.pm.PackageManager.PERMISSION_GRANTED});
        android.content.Intent pickIntent = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(android.content.Intent.ACTION_PICK, pickIntent.getAction());
        java.io.File picked = new java.io.File(capture.getCacheDir(), "picked.png");
        writePng(picked, 0xff3366aa);
        shadowOf(capture).receiveResult(pickIntent, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picked)));

        // the crop screen writes the cropped picture where it is told
        android.content.Intent cropIntent = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", cropIntent.getAction());
        writePng(new java.io.File(((android.net.Uri) cropIntent.getParcelableExtra("output")).getPath()), 0xff22aa66);
        shadowOf(capture).receiveResult(cropIntent, Activity.RESULT_OK, null);
        assertTrue(capture.isFinishing());

        shadowOf(edit).receiveResult(captureIntent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        settle();
        assertTrue(dialogText(), dialogText().contains("تصویر پروفایل با موفقیت تغییر یافت"));
        assertTrue(Integer.parseInt(StandInServer.account("09121600003").get("avatar_bytes")) > 0);
    }

    private static void writePng(java.io.File file, int color) throws java.io.IOException {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // ---- about us, the React screen ----

    @Test
    public void aboutUsShowsTheConfiguredContactsAndOpensItsLinks() {
        Activity about = shortcut(login("09120000001"), "frm_shortcut_aboutus");
        assertEquals("۱.۶.۸", text(about, "txt_about_us_version_number"));
        assertEquals("https://quanoren.example", text(about, "txt_about_us_web_site_link"));
        assertEquals("support@quanoren.example", text(about, "txt_about_us_email"));
        assertEquals("021-00000000", text(about, "txt_about_us_telephone"));
        assertEquals("تمامی حقوق برای کوانورن محفوظ است", text(about, "txt_about_us_law_content"));

        // the social network's icon comes from the app's server
        android.widget.ImageView icon = (android.widget.ImageView) ((android.view.ViewGroup) view(about, "ll_about_social")).getChildAt(0).findViewById(id(about, "img_socail_network_image"));
        for (int i = 0; i < 50 && !(icon.getDrawable() instanceof android.graphics.drawable.BitmapDrawable); i++)
            settle();
        assertEquals(96, ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        tap(about, "about_us_rel_website");
        assertEquals("https://quanoren.example", shadowOf(about).getNextStartedActivity().getDataString());
        tap(about, "txt_about_us_telephone");
        assertEquals("tel:021-00000000", shadowOf(about).getNextStartedActivity().getDataString());
        tap(about, "about_us_rel_info");
        android.content.Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("support@quanoren.example", mail.getStringArrayExtra(android.content.Intent.EXTRA_EMAIL)[0]);
        icon.performClick();
        assertEquals("https://quanoren.example/news", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void theLogoOpensTheReactScreenWithTheGameToken() {
        Activity main = login("09121600001");
        tap(main, "image");
        Activity react = follow(main);
        assertTrue(react instanceof ir.quanoren.sdt.quanorenApp.activities.ReactMainActivity);
        assertEquals("React Native: newApp\n", screenText(react.getWindow().getDecorView()));
        assertEquals(StandInServer.account("09121600001").get("game_token"), react.getIntent().getStringExtra("token"));
    }

    // ---- push messages and the push token ----

    /** A push message's extras as Firebase hands them over (a null title or icon is left out). */
    private static android.os.Bundle message(String title, String body, String icon) {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("from", "/topics/all");
        extras.putString("google.message_id", "0:" + System.nanoTime());
        extras.putString("gcm.notification.title", title);
        extras.putString("gcm.notification.body", body);
        extras.putString("gcm.notification.icon", icon);
        return extras;
    }

    /** Delivers a push message to the app's messaging service as the service does: its extras as a RemoteMessage. */
    private static void push(String title, String body) {
        ir.quanoren.sdt.quanorenApp.service.QuanorenFCM service = org.robolectric.Robolectric.buildService(ir.quanoren.sdt.quanorenApp.service.QuanorenFCM.class).create().get();
        service.onMessageReceived(new com.google.firebase.messaging.RemoteMessage(message(title, body, "")));
        settle();
    }

    /** Starts the app's messaging service with a message's intent, as Android does when one arrives. */
    private static void pushIntent(android.os.Bundle extras) {
        android.content.Intent intent = new android.content.Intent("com.google.firebase.MESSAGING_EVENT").putExtras(extras);
        org.robolectric.Robolectric.buildService(ir.quanoren.sdt.quanorenApp.service.QuanorenFCM.class, intent).create().startCommand(0, 1);
        settle();
    }

    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((android.app.NotificationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aPushMessageIsShownCountedAndOpensTheAnnouncements() {
        login("09121600001");
        push("جشنواره تابستانه", "با هر خرید شارژ امتیاز بگیرید");
        pushIntent(message("اطلاعیه", "سرویس پرداخت قبض امشب به روز می شود", ""));
        assertEquals(2, AppPreferences.getInstance().getMessages().size());
        assertEquals(1, AppPreferences.getInstance().getMessages().get(0).getId());
        android.app.Notification shown = notifications().getNotification(0);
        assertEquals("اطلاعیه", shown.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("سرویس پرداخت قبض امشب به روز می شود", shown.extras.getString(android.app.Notification.EXTRA_TEXT));

        // tapping it opens the app, which goes on to the announcements
        android.content.Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
        Activity login = org.robolectric.Robolectric.buildActivity(ir.quanoren.sdt.quanorenApp.activities.LoginActivity.class, opened).setup().get();
        settle();
        Activity main = follow(login);
        assertTrue(main instanceof MainActivity);
        Activity announcements = follow(main);
        assertTrue(announcements instanceof ir.quanoren.sdt.quanorenApp.activities.AnnouncementsActivity);
        android.support.v7.widget.RecyclerView list = view(announcements, "annouuncements_lst");
        assertEquals(2, list.getAdapter().getItemCount());
        String listed = screenText(announcements.getWindow().getDecorView());
        assertTrue(listed, listed.contains("جشنواره تابستانه") && listed.contains("با هر خرید شارژ امتیاز بگیرید"));
    }

    @Test
    public void aPushWithATitleButNoIconIsKeptAndShown() {
        login("09121600001");
        pushIntent(message("اطلاعیه", "سرویس پرداخت قبض امشب به روز می شود", null));
        assertEquals(1, AppPreferences.getInstance().getMessages().size());
        assertEquals("اطلاعیه", notifications().getNotification(0).extras.getString(android.app.Notification.EXTRA_TITLE));
    }

    @Test
    public void withNotificationsTurnedOffAMessageIsKeptButNotShown() {
        Activity settings = shortcut(login("09121600001"), "frm_shortcut_settings");
        tap(settings, "rl_setting_noti");
        assertTrue(!((com.zcw.togglebutton.ToggleButton) view(settings, "setting_check_box_recive_announsment")).isToggleOn());
        push("اطلاعیه", "سرویس پرداخت قبض امشب به روز می شود");
        assertEquals(0, notifications().size());
        assertEquals(1, AppPreferences.getInstance().getMessages().size());
    }

    @Test
    public void aPushWithoutATitleIsAPaymentToTheMerchantAndGoesToItsScreens() {
        Activity main = login("09120000001");
        tap(main, "rv_buy");
        Activity buy = follow(main);
        assertEquals(View.VISIBLE, view(buy, "txt_no_item").getVisibility());
        // the device's notification sound, which the app plays
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(org.robolectric.RuntimeEnvironment.getApplication(),
                android.provider.Settings.System.DEFAULT_NOTIFICATION_URI), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        pushIntent(message(null, "{\"amount\":\"120000\",\"merchant_id\":\"1001\",\"mobile\":\"09121112233\",\"trace_no\":\"5521\"}", null));
        // the merchant's screen shows the payment at its head
        assertEquals(View.GONE, view(buy, "txt_no_item").getVisibility());
        assertEquals("120,000", text(buy, "txt_taxi_first_item_amount").trim());
        assertEquals(1, AppPreferences.getInstance().getMessages().size());
        // the app is in front: only the notification sound, no notification
        assertEquals(0, notifications().size());
    }

    @Test
    public void thePushTokenIsSentToTheServer() {
        login("09121600001");
        android.content.Intent refresh = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.google.firebase.INSTANCE_ID_EVENT", refresh.getAction());
        org.robolectric.Robolectric.buildService(ir.quanoren.sdt.quanorenApp.service.QuanorenFirebaseInstanceIDService.class, refresh).create().startCommand(0, 1);
        String token = com.google.firebase.iid.FirebaseInstanceId.getInstance().getToken();
        for (int i = 0; i < 20 && !token.equals(StandInServer.account("09121600001").get("fcm_token")); i++)
            settle();
        assertEquals(token, StandInServer.account("09121600001").get("fcm_token"));
        assertEquals(token, AppPreferences.getInstance().getFcmToken(org.robolectric.RuntimeEnvironment.getApplication()));
    }
}
