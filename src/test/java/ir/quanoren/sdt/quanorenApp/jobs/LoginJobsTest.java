package ir.quanoren.sdt.quanorenApp.jobs;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ir.quanoren.sdt.quanorenApp.AppDriver;
import ir.quanoren.sdt.quanorenApp.activities.ExitActivity;
import ir.quanoren.sdt.quanorenApp.activities.LoginActivity;
import ir.quanoren.sdt.quanorenApp.activities.MainActivity;
import ir.quanoren.sdt.quanorenApp.activities.OnlyDialogActivity;
import ir.quanoren.sdt.quanorenApp.activities.SettingActivity;
import ir.quanoren.sdt.quanorenApp.models.ActivationResponseModel;
import ir.quanoren.sdt.quanorenApp.service.UdinicAuthenticatorService;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login, activation, passwords and the account, each job from the program's start against the stand-in
 * server; and the start's own test: logging in with a number and its activation code reaches the
 * main menu (whose balances sheet is MainMenuJobsTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    // The app keeps its preferences, login flags and dialog defaults in statics that outlive a test's application:
    // each test starts as a fresh install, and leaves none of them to the next test class.
    @Before
    @After
    public void freshInstall() {
        AppDriver.testEnds();
    }

    @Test
    public void loginWithActivationCodeReachesTheMainMenu() {
        Activity main = AppDriver.login("09120000001");
        assertTrue(main instanceof MainActivity);
    }

    @Test
    public void splashThenLoginScreenWithTheRulesAndConditions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
        Activity login = start(launcherIntent());
        assertNotNull(AppDriver.view(login, "image"));
        assertNull(login.findViewById(id("login_edit_phone_number")));
        AppDriver.settle();
        assertEquals("شماره موبایل", ((TextView) AppDriver.view(login, "login_edit_phone_number")).getHint().toString());
        assertEquals("1.6.8", AppDriver.text(login, "txt_about_us_version_number"));

        AppDriver.tap(login, "login_txt_law");
        assertShown("معنای پذیرش این شرایط است");
        tapDialog("dialog_btn_confimation");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppDriver.tap(login, "login_txt_accept");
        assertShown("معنای پذیرش این شرایط است");
        tapDialog("dialog_btn_confimation");

        // the rules are accepted by the toggle; without it no code is sent
        AppDriver.tap(login, "login_checkBox");
        AppDriver.type(login, "login_edit_phone_number", "09125550101");
        AppDriver.tap(login, "login_btn_first_confimation");
        assertShown("لطفا شرایط و ضوابط را مطالعه بفرمایید");
        assertNull(StandInServer.lastActivationCode("09125550101"));
        AppDriver.tap(login, "login_checkBox");
        AppDriver.tap(login, "login_btn_first_confimation");
        assertNotNull(StandInServer.lastActivationCode("09125550101"));
        assertEquals(View.VISIBLE, AppDriver.view(login, "login_edit_activation_code").getVisibility());
    }

    @Test
    public void firstStartWithoutNetworkSaysSo() {
        AppDriver.goOffline();
        Activity login = AppDriver.launch();
        assertShown(login.getString(id("disconnect", "string")));
        tapDialog("buttonPositive");
        assertTrue(login.isFinishing());
    }

    @Test
    public void mobileNumberIsCheckedAndSmsAccessAskedBeforeTheCodeIsSent() {
        Activity login = start(launcherIntent());
        AppDriver.settle();
        AppDriver.tap(login, "login_btn_first_confimation");
        assertShown("لطفا شماره تلفن خود را وارد نمایید");
        AppDriver.type(login, "login_edit_phone_number", "0912");
        AppDriver.tap(login, "login_btn_first_confimation");
        assertShown("لطفا شماره تلفن خود را به صورت کامل وارد نمایید.");
        AppDriver.type(login, "login_edit_phone_number", "0812555010");
        AppDriver.tap(login, "login_btn_first_confimation");
        assertShown(login.getString(id("invalid_number", "string")));

        // a valid number in the +98 form; SMS access is explained and asked for first
        AppDriver.type(login, "login_edit_phone_number", "+989125550102");
        AppDriver.tap(login, "login_btn_first_confimation");
        assertShown("تایید دسترسی");
        tapDialog("ripple_ok");
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        assertEquals(8822, asked.requestCode);
        login.onRequestPermissionsResult(8822, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppDriver.settle();
        assertShown("اجازه دسترسی به پیامک برای شما مسدود شده");
        // the number still goes, in its local form
        assertNotNull(StandInServer.lastActivationCode("09125550102"));
        assertEquals(View.VISIBLE, AppDriver.view(login, "login_edit_activation_code").getVisibility());
        assertFalse(AppDriver.view(login, "login_edit_phone_number").isEnabled());

        // clearing the number goes back to the first step
        AppDriver.tap(login, "iv_login_clear_1");
        assertEquals("", AppDriver.text(login, "login_edit_phone_number"));
        assertTrue(AppDriver.view(login, "login_edit_phone_number").isEnabled());
        assertEquals(View.GONE, AppDriver.view(login, "rtl_pass_and_activation_code").getVisibility());
        assertEquals(View.VISIBLE, AppDriver.view(login, "login_btn_first_confimation").getVisibility());
    }

    @Test
    public void activationCodeCountdownAndResend() {
        String mobile = "09125550103";
        Activity login = numberSent(mobile);
        assertTrue(AppDriver.text(login, "login_txt_timer").matches("01:5\\d"));
        assertEquals(View.GONE, AppDriver.view(login, "ripple_couter_end_button").getVisibility());

        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        assertEquals(View.GONE, AppDriver.view(login, "lay_count_down_timer").getVisibility());
        assertEquals(View.VISIBLE, AppDriver.view(login, "ripple_couter_end_button").getVisibility());
        int sent = StandInServer.sms(mobile).size();
        AppDriver.tap(login, "login_txt_send_activation_code");
        assertEquals(sent + 1, StandInServer.sms(mobile).size());
        assertEquals(View.VISIBLE, AppDriver.view(login, "lay_count_down_timer").getVisibility());
        assertTrue(AppDriver.text(login, "login_txt_timer").matches("01:5\\d"));

        AppDriver.type(login, "login_edit_activation_code", StandInServer.lastActivationCode(mobile));
        AppDriver.tap(login, "login_btn_second_confimation");
        assertTrue(next(login) instanceof MainActivity);
    }

    @Test
    public void activationSmsIsReadIntoTheCodeField() throws Exception {
        String mobile = "09125550104";
        Activity login = numberSent(mobile);
        List<String> sms = StandInServer.sms(mobile);
        String text = sms.get(sms.size() - 1), code = StandInServer.lastActivationCode(mobile);
        String keyword = activationSmsKeyword();

        // another sender, or a text without the keyword, is not taken for the code
        receiveSms("+98765", keyword + " " + text);
        receiveSms("+98123", text);
        assertEquals("", AppDriver.text(login, "login_edit_activation_code"));

        receiveSms("+98123", keyword + " " + text);
        assertEquals(code, AppDriver.text(login, "login_edit_activation_code"));
        assertTrue(next(login) instanceof MainActivity);
    }

    @Test
    public void wrongActivationCodeThenCaptcha() throws Exception {
        String mobile = "09125550105";
        Activity login = numberSent(mobile);
        String code = StandInServer.lastActivationCode(mobile), wrong = code.equals("11111") ? "22222" : "11111";
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, AppDriver.view(login, "captchaLayout").getVisibility());
            AppDriver.type(login, "login_edit_activation_code", wrong);
            AppDriver.tap(login, "login_btn_second_confimation");
            assertShown("کد فعال سازی وارد شده صحیح نیست");
        }
        // from the third wrong code on the server asks for a captcha, and its image is shown
        assertEquals(View.VISIBLE, AppDriver.view(login, "captchaLayout").getVisibility());
        ImageView image = AppDriver.view(login, "imageViewCaptcha");
        Object first = image.getDrawable(), firstToken = captchaToken(login);
        AppDriver.tap(login, "imageViewCaptchaRefresh");
        assertNotEquals(firstToken, captchaToken(login));
        assertNotEquals(first, image.getDrawable());

        AppDriver.type(login, "login_edit_activation_code", code);
        AppDriver.tap(login, "login_btn_second_confimation");
        assertEquals("لطفا کد امنیتی را وارد کنید", ShadowToast.getTextOfLatestToast());
        AppDriver.type(login, "editTextCaptcha", StandInServer.captchaAnswer(captchaToken(login)));
        AppDriver.tap(login, "login_btn_second_confimation");
        assertTrue(next(login) instanceof MainActivity);
    }

    @Test
    public void loginWithPasswordWhereOneIsSet() {
        Activity login = numberSent("09130000003");
        assertEquals(View.VISIBLE, AppDriver.view(login, "login_edit_passWord").getVisibility());
        assertEquals(View.GONE, AppDriver.view(login, "login_edit_activation_code").getVisibility());
        assertEquals("فراموشی رمز عبور", AppDriver.text(login, "txt_login_forgot_password"));
        assertNull(StandInServer.lastActivationCode("09130000003"));

        AppDriver.type(login, "login_edit_passWord", "1111");
        AppDriver.tap(login, "login_btn_second_confimation");
        assertShown("رمز عبور وارد شده صحیح نیست");
        AppDriver.type(login, "login_edit_passWord", "2468");
        AppDriver.tap(login, "login_btn_second_confimation");
        assertTrue(next(login) instanceof MainActivity);

        // the next start asks for the password of the saved number; another number can be used instead
        login = AppDriver.launch();
        assertEquals(View.GONE, AppDriver.view(login, "login_edit_phone_number").getVisibility());
        assertEquals(View.VISIBLE, AppDriver.view(login, "login_edit_passWord").getVisibility());
        AppDriver.tap(login, "txt_login_forgot_password_exit");
        assertEquals(View.VISIBLE, AppDriver.view(login, "login_edit_phone_number").getVisibility());
        assertEquals("", AppDriver.text(login, "login_edit_phone_number"));
        assertEquals(View.VISIBLE, AppDriver.view(login, "login_btn_first_confimation").getVisibility());
    }

    @Test
    public void forgottenPassword() {
        String mobile = "09130000004";
        Activity login = numberSent(mobile);
        AppDriver.type(login, "login_edit_passWord", "1357");
        AppDriver.tap(login, "login_btn_second_confimation");
        next(login);

        // on the next start the password is asked for
        login = AppDriver.launch();
        AppDriver.tap(login, "txt_login_forgot_password");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertShown("فراموشی رمز عبور");
        tapDialog("dialog_entry_info_btn_confirmation");
        TextView nationalCode = dialog.findViewById(id("dialog_entry_info_edit_wallet_password"));
        assertEquals("لطفا کد ملی خود را وارد نمائید", nationalCode.getHint().toString());
        nationalCode.setText("0012345679");
        tapDialog("dialog_entry_info_btn_confirmation");
        assertShown("کد ملی با اطلاعات ثبت شده برای این شماره مطابقت ندارد");

        AppDriver.tap(login, "txt_login_forgot_password");
        dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(id("dialog_entry_info_edit_wallet_password"))).setText("0098765434");
        tapDialog("dialog_entry_info_btn_confirmation");
        // the password is off: an activation code goes to the number instead
        assertEquals(View.VISIBLE, AppDriver.view(login, "login_edit_activation_code").getVisibility());
        AppDriver.type(login, "login_edit_activation_code", StandInServer.lastActivationCode(mobile));
        AppDriver.tap(login, "login_btn_second_confimation");
        assertShown("رمز عبور شما غیر فعال شد");
        tapDialog("buttonPositive");
        Activity main = next(login);
        assertEquals("setting", main.getIntent().getStringExtra("ACTIVITY"));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("password_set", settings.getStringExtra("action"));
    }

    @Test
    public void accountAddedToAndroidAccounts() throws Exception {
        String mobile = "09125550106";
        AppDriver.login(mobile);
        // the next start fetches the configuration and goes to the main menu, entering the account
        Activity login = AppDriver.launch();
        assertTrue(next(login) instanceof MainActivity);
        Account[] accounts = AccountManager.get(login).getAccountsByType("ir.quanoren.sdt.quanorenApp");
        assertEquals(1, accounts.length);
        assertEquals(mobile, accounts[0].name);
        String token = AccountManager.get(login).peekAuthToken(accounts[0], "quanorenType");
        assertFalse(token.isEmpty());

        // Android asks the app's authenticator for the account's token
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        final Bundle[] answer = new Bundle[1];
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                Robolectric.buildService(UdinicAuthenticatorService.class).create().get()
                        .onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        authenticator.getAuthToken(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle value) {
                answer[0] = value;
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        }, accounts[0], "quanorenType", new Bundle());
        assertEquals(token, answer[0].getString(AccountManager.KEY_AUTHTOKEN));
        assertEquals(mobile, answer[0].getString(AccountManager.KEY_ACCOUNT_NAME));
    }

    @Test
    public void logOut() {
        Activity main = AppDriver.login("09125550107");
        AppDriver.tap(main, "bottom_menu_settings");
        tapDialog("frm_shortcut_settings");
        Activity settings = next(main);
        assertTrue(settings instanceof SettingActivity);
        AppDriver.tap(settings, "rel_setting_exit_app");
        assertShown("آیا از حساب کاربری خارج می شوید؟");
        tapDialog("buttonPositive");
        Activity login = next(settings);
        assertTrue(login instanceof LoginActivity);
        assertEquals("", AppDriver.text(login, "login_edit_phone_number"));
        assertEquals(View.VISIBLE, AppDriver.view(login, "login_btn_first_confimation").getVisibility());
        // the session is gone: the next start asks for the number again
        login = AppDriver.launch();
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals(View.VISIBLE, AppDriver.view(login, "login_edit_phone_number").getVisibility());
        // and a start without network does not open the main menu either
        AppDriver.goOffline();
        login = AppDriver.launch();
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertShown("برای استفاده از برنامه باید به اینترنت متصل باشید.");
    }

    @Test
    public void exitByPressingBackTwice() {
        Activity login = AppDriver.launch();
        login.onBackPressed();
        assertEquals("برای خروج دکمه ی برگشت را فشار دهید", ShadowToast.getTextOfLatestToast());
        login.onBackPressed();
        assertTrue(login.isFinishing());

        Activity main = AppDriver.login("09125550108");
        main.onBackPressed();
        assertEquals("برای خروج دوبار دکمه ی بازگشت را بزنید.", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        Intent exit = shadowOf(main).peekNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(AppDriver.follow(main).isFinishing());
    }

    @Test
    public void billSmsOpensTheBill() {
        Activity main = AppDriver.login("09125550110");
        // a payment id whose check digits do not fit the bill is not taken for a bill
        receiveSms("+985000", "قبض آب شناسه قبض 123456710217 شناسه پرداخت 8550308 مبلغ 85,000 ریال");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        receiveSms("+985000", "قبض آب شناسه قبض 123456710217 شناسه پرداخت 8550309 مبلغ 85,000 ریال");
        Intent bill = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnlyDialogActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("123456710217", bill.getStringExtra("SH_GHABZ"));
        assertEquals("8550309", bill.getStringExtra("SH_PARDAKHT"));
        assertEquals("85000", bill.getStringExtra("AMOUNT"));
        assertTrue(main instanceof MainActivity);
    }

    @Test
    public void anOlderAppIsAskedToUpdateAtTheNextStart() {
        String mobile = "09125550111";
        AppDriver.login(mobile);
        try {
            // a newer version is out: the next start offers it, and "later" leaves the menu going on
            StandInServer.releases(2, 1, "should_update", null, null);
            Activity main = next(AppDriver.launch());
            assertShown("نسخه 2 برنامه منتشر شده است.");
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertEquals(main, ((android.content.ContextWrapper) prompt.getContext()).getBaseContext());
            tapDialog("buttonNegative");
            assertFalse(prompt.isShowing());
            assertFalse(main.isFinishing());

            // the version is no longer allowed: only update or exit, the prompt can't be sent away
            StandInServer.releases(2, 2, "should_update", null, null);
            main = next(AppDriver.launch());
            assertShown("برای ادامه برنامه را به روز کنید.");
            prompt = ShadowDialog.getLatestDialog();
            prompt.onBackPressed();
            assertTrue(prompt.isShowing());
            assertEquals("خروج", ((TextView) prompt.findViewById(id("buttonNegative"))).getText().toString());
            tapDialog("buttonNegative");
            assertTrue(main.isFinishing());

            // a notice held: the first start shows it on the menu, the next one on the splash, whose OK opens the menu
            String notice = "سرویس قبض امشب در دسترس نیست.";
            StandInServer.releases(1, 1, "should_update", notice, null);
            main = next(AppDriver.launch());
            assertShown(notice);
            assertEquals(main, ((android.content.ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
            tapDialog("buttonPositive");
            assertFalse(main.isFinishing());
            Activity splash = AppDriver.launch();
            assertShown(notice);
            tapDialog("buttonPositive");
            assertTrue(next(splash) instanceof MainActivity);
        } finally {
            StandInServer.releases(1, 1, "should_update", null, null);
        }
    }

    // ---- small helpers of this class ----

    /** The app started and the number entered on its login screen and sent. */
    private static Activity numberSent(String mobile) {
        Activity login = AppDriver.launch();
        AppDriver.type(login, "login_edit_phone_number", mobile);
        AppDriver.tap(login, "login_btn_first_confimation");
        return login;
    }

    private static Activity start(Intent intent) {
        StandInServer.start();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static Intent launcherIntent() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private static int id(String name) {
        return id(name, "id");
    }

    private static int id(String name, String type) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }

    /** A dialog on the screen shows the text (once the app's answer to the last request is in). */
    private static void assertShown(String text) {
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            seen.setLength(0);
            for (Dialog dialog : ShadowDialog.getShownDialogs())
                if (dialog.isShowing()) {
                    String shown = AppDriver.screenText(dialog.getWindow().getDecorView());
                    if (shown.contains(text))
                        return;
                    seen.append(shown).append("--\n");
                }
            AppDriver.settle();
        }
        throw new AssertionError("no dialog shows " + text + "; shown:\n" + seen);
    }

    private static void tapDialog(String idName) {
        ShadowDialog.getLatestDialog().findViewById(id(idName)).performClick();
        AppDriver.settle();
    }

    /** The screen the given one opens next, once the app's requests that lead there are answered. */
    private static Activity next(Activity from) {
        for (int i = 0; i < 5 && shadowOf(from).peekNextStartedActivity() == null; i++)
            AppDriver.settle();
        return AppDriver.follow(from);
    }

    private static String captchaToken(Activity login) throws Exception {
        Field captcha = LoginActivity.class.getDeclaredField("captchaModel");
        captcha.setAccessible(true);
        return ((ActivationResponseModel.CaptchaModel) captcha.get(login)).token;
    }

    /** The word the login screen's SMS receiver looks for in an activation SMS, read from its code. */
    private static String activationSmsKeyword() throws Exception {
        for (int i = 1; ; i++) {
            Class<?> c = Class.forName(LoginActivity.class.getName() + "$" + i);
            if (!BroadcastReceiver.class.isAssignableFrom(c))
                continue;
            final List<String> constants = new ArrayList<>();
            new ClassReader(c.getName()).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                    return new MethodVisitor(Opcodes.ASM9) {
                        @Override
                        public void visitLdcInsn(Object value) {
                            if (value instanceof String && !((String) value).matches("\\p{ASCII}*"))
                                constants.add((String) value);
                        }
                    };
                }
            }, 0);
            return constants.get(0);
        }
    }

    /**
     * An SMS reaching the phone as Android delivers it: one GSM SMS-DELIVER PDU (UCS-2 text), in the ordered
     * SMS_RECEIVED broadcast that the system, holding BROADCAST_SMS, sends to the apps that may receive SMS.
     */
    private static void receiveSms(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                                  // no service centre address
        pdu.write(0x04);                                  // SMS-DELIVER
        String digits = sender.replace("+", "");
        pdu.write(digits.length());
        pdu.write(sender.startsWith("+") ? 0x91 : 0x81);
        for (int i = 0; i < digits.length(); i += 2)
            pdu.write((i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF) << 4 | (digits.charAt(i) - '0'));
        pdu.write(0x00);                                  // protocol
        pdu.write(0x08);                                  // UCS-2
        pdu.write(new byte[]{0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BROADCAST_SMS);
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(sms, Manifest.permission.RECEIVE_SMS);
        AppDriver.settle();
    }
}
