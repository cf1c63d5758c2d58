package ir.quanoren.sdt.quanorenApp.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ir.quanoren.sdt.quanorenApp.AppDriver;
import ir.quanoren.sdt.quanorenApp.activities.MainActivity;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main menu's jobs from the program's start: its service buttons and bottom menu, the settings sheet, the
 * balances sheet and the show-case prompts.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuJobsTest {

    /** Logs in as AppDriver.login does, keeping the main menu's controller so the test can leave and come back. */
    static ActivityController<MainActivity> loginToMenu(String mobile) {
        Activity login = AppDriver.launch();
        AppDriver.type(login, "login_edit_phone_number", mobile);
        AppDriver.tap(login, "login_btn_first_confimation");
        AppDriver.type(login, "login_edit_activation_code", StandInServer.lastActivationCode(mobile));
        AppDriver.tap(login, "login_btn_second_confimation");
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        AppDriver.settle();
        return menu;
    }

    /** What the stand-in server holds for a logged-in user, asked as the app asks it (a POST naming the user). */
    static JsonObject serverHolds(String path, String mobile) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.BASE + "api/v2/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(("{\"username\":\"" + mobile + "\"}").getBytes(StandardCharsets.UTF_8));
            return new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static long walletOnServer(String mobile) {
        return serverHolds("balances", mobile).getAsJsonObject("quanoren").get("balance").getAsLong();
    }

    static String rials(long amount) {
        return String.format(java.util.Locale.US, "%,d", amount);
    }

    static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getShortClassName();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : AppDriver.screenText(d.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T inDialog(String idName) {
        Dialog d = ShadowDialog.getLatestDialog();
        return (T) d.findViewById(d.getContext().getResources().getIdentifier(idName, "id", d.getContext().getPackageName()));
    }

    static void tapInDialog(String idName) {
        inDialog(idName).performClick();
        AppDriver.settle();
    }

    @org.junit.After
    public void testEnds() {
        AppDriver.testEnds();
    }

    @Test
    public void eachMenuButtonShowsItsWordAndOpensItsScreen() {
        ActivityController<MainActivity> menu = loginToMenu("09120000001");
        MainActivity main = menu.get();
        String screen = AppDriver.screenText(main.getWindow().getDecorView());
        String[][] services = {
                {"rv_sim_charge", "خرید شارژ", ".activities.ChargeSimActivity"},
                {"rv_cash", "بلیت", ".activities.TicketActivity"},
                {"rv_wallet", "کیف پول", ".activities.WalletActivity"},
                {"rv_pay_bill", "پرداخت قبض", ".activities.PayBillsMainActivity"},
                {"rv_buy", "خرید", ".activities.BuyActivity"},
                {"rv_internet", "بسته اینترنت", ".activities.InternetChargeActivity"},
                {"rv_charity", "نیکوکاری", ".activities.CharityActivity"},
                {"rv_fine", "بیمه", ".activities.InsuranceActivity"},
                {"rv_insurance", "کارت به کارت", ".activities.CardToCardActivity"},
                {"rv_operation", "خدمات اپراتور", ".activities.OperationServiceActivity"}};
        for (String[] s : services) {
            assertTrue(s[1], screen.contains(s[1]));
            AppDriver.tap(main, s[0]);
            assertEquals(s[0], s[2], started(main));
            // one launch per visit: a second tap before coming back opens nothing
            AppDriver.tap(main, s[0]);
            assertEquals(null, started(main));
            menu.pause().resume();
        }

        // the bottom menu: its words, the scanner and the quick charge that has no setting yet
        for (String word : new String[]{"خانه", "موجودی", "اسکن بارکد", "شارژ سریع", "تنظیمات"})
            assertTrue(word, screen.contains(word));
        AppDriver.tap(main, "shortcut_menu_barcode_1");
        assertEquals(".activities.ScannerActivity", started(main));
        AppDriver.tap(main, "bottom_menu_super_charge");
        assertTrue(dialogText().contains("هنوز تنظیماتی برای شارژ سریع تعیین نشده است"));
        tapInDialog("ripple_ok");
        assertEquals(".activities.ChargeSimActivity", started(main));

        // the settings sheet: nine buttons, each with its word and its screen
        String[][] shortcuts = {
                {"frm_shortcut_notification", "اطلاعیه‌ها", ".activities.AnnouncementsActivity"},
                {"frm_shortcut_support", "پشتیبانی", ".activities.SupportingActivity"},
                {"frm_shortcut_profile", "پروفایل کاربری", ".activities.UserProfileActivity"},
                {"frm_shortcut_transaction", "تراکنش‌ها", ".activities.TransactionActivity"},
                {"frm_shortcut_wallet", "تنظیمات کیف پول", ".activities.WalletSettingsActivity"},
                {"frm_shortcut_question", "سوالات متداول", ".activities.RecommendQuestionActivity"},
                {"frm_shortcut_aboutus", "درباره ما", ".activities.AboutUsActivity"},
                {"frm_shortcut_settings", "تنظیمات", ".activities.SettingActivity"}};
        AppDriver.tap(main, "bottom_menu_settings");
        String sheet = dialogText();
        for (String[] s : shortcuts) {
            assertTrue(s[1], sheet.contains(s[1]));
            tapInDialog(s[0]);
            assertEquals(s[0], s[2], started(main));
        }
        // sharing the app sends the server's message
        assertTrue(sheet.contains("معرفی به دوستان"));
        tapInDialog("frm_shortcut_share");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("با کوانورن قبض، شارژ و خریدهای خود را آسان بپردازید"));
    }

    @Test
    public void balancesSheetShowsWhatTheServerHoldsAndTheTourWalksTheMenu() {
        // a user of another operator: the server holds a wallet and a club score, and no SIM credit it can ask for
        ActivityController<MainActivity> menu = loginToMenu("09350000002");
        MainActivity main = menu.get();
        AppDriver.tap(main, "bottom_menu_cash");
        String sheet = dialogText();
        JsonObject held = serverHolds("balances", "09350000002");
        assertTrue(sheet, sheet.contains("موجودی کیف پول\n" + rials(walletOnServer("09350000002"))));
        assertTrue(sheet, sheet.contains("امتیاز باشگاه مشتریان\n" + held.getAsJsonObject("loyalty").get("balance").getAsString()));
        assertEquals(View.GONE, inDialog("layout_cash_sim_card").getVisibility());
        assertEquals(View.GONE, inDialog("layout_cash_amazing_charge").getVisibility());
        tapInDialog("cash_ripple_wallet_refresh");
        assertTrue(dialogText().contains(rials(walletOnServer("09350000002"))));
        tapInDialog("cash_ripple_wallet_coin");
        assertEquals(".activities.WalletActivity", started(main));

        // the tour: services, then the barcode, the balances, the settings, the quick charge, home and the centre
        AppDriver.tap(main, "img_main_show_case");
        String[] targets = {"rv_sim_charge", "shortcut_menu_barcode_layout", "bottom_menu_cash_layout", "bottom_menu_settings_layout",
                "bottom_menu_super_charge_layout", "bottom_menu_home_layout", "image"};
        for (String target : targets) {
            assertNotNull(target, main.tapTargetPrompt);
            assertEquals(target, main.getResources().getIdentifier(target, "id", main.getPackageName()), main.tapTargetView.getId());
            main.tapTargetPrompt.dismiss();
            AppDriver.settle();
        }
        assertEquals(null, main.tapTargetView);
    }

    @Test
    public void offlineTheBalancesSheetAsksForCallsThenDialsTheSimBalanceCode() {
        MainActivity main = loginToMenu("09120000001").get();
        AppDriver.goOffline();
        AppDriver.tap(main, "bottom_menu_cash");
        tapInDialog("cash_ripple_sim_refresh");
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.CALL_PHONE, asked == null ? null : asked.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        tapInDialog("cash_ripple_sim_refresh");
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + android.net.Uri.encode("*140*11#"), call.getDataString());
    }

    /** The visible row of a list whose texts contain the given text. */
    static View row(android.view.ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (AppDriver.screenText(list.getChildAt(i)).contains(text))
                return list.getChildAt(i);
        throw new AssertionError("no row " + text + " in " + AppDriver.screenText(list));
    }

    @Test
    public void operatorServicesGiveEachOperatorsCodesToDialOrShare() {
        Activity main = AppDriver.login("09120000001");
        AppDriver.tap(main, "rv_operation");
        Activity services = AppDriver.follow(main);
        android.widget.ExpandableListView list = AppDriver.view(services, "operator_services_lst_services");
        String screen = AppDriver.screenText(services.getWindow().getDecorView());
        assertTrue(screen, screen.contains("همراه اول") && screen.contains("ایرانسل") && screen.contains("خدمات سیم کارت"));

        // on the operator's own network a service's code is dialled
        shadowOf((android.telephony.TelephonyManager) services.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setNetworkOperatorName("MCI");
        shadowOf(services.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        list.performItemClick(row(list, "خدمات سیم کارت"), 0, 0);
        AppDriver.settle();
        row(list, "استعلام اعتبار").performClick();
        AppDriver.settle();
        assertTrue(dialogText(), dialogText().contains("*140*11#"));
        tapInDialog("btn_use_ussd");
        Intent call = shadowOf(services).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + android.net.Uri.encode("*140*11#"), call.getDataString());
        ShadowDialog.getLatestDialog().dismiss();

        // another operator's codes can only be shared from this network
        AppDriver.tap(services, "operation_ripple_iran_cell");
        list.performItemClick(row(list, "خدمات سیم کارت"), 0, 0);
        AppDriver.settle();
        row(list, "استعلام اعتبار").performClick();
        AppDriver.settle();
        String dialog = dialogText();
        assertTrue(dialog, dialog.contains("*141*1#") && dialog.contains("اشتراک گذاری") && dialog.contains("بستن"));
        tapInDialog("btn_use_ussd");
        Intent share = ((Intent) shadowOf(services).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals("استعلام اعتبار\n*141*1#", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
