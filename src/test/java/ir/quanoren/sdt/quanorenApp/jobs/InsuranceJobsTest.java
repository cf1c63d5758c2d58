package ir.quanoren.sdt.quanorenApp.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

import ir.quanoren.sdt.quanorenApp.AppDriver;
import ir.quanoren.sdt.quanorenApp.activities.BaseActivity;
import ir.quanoren.sdt.quanorenApp.activities.ThirdPartyInsuranceActivity;
import ir.quanoren.sdt.quanorenApp.ui.rippleView.RippleView;
import server.StandInServer;

import static ir.quanoren.sdt.quanorenApp.AppDriver.follow;
import static ir.quanoren.sdt.quanorenApp.AppDriver.screenText;
import static ir.quanoren.sdt.quanorenApp.AppDriver.settle;
import static ir.quanoren.sdt.quanorenApp.AppDriver.tap;
import static ir.quanoren.sdt.quanorenApp.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Insurance: the products of the main menu's insurance tile, a plan and its options, the insured person,
 * the pre-invoice, paying it from the wallet, the policy and its PDF, the policies bought, a damage announcement,
 * the general conditions; and a photo taken for the profile (CaptureImageActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class InsuranceJobsTest {

    /** The wallet these tests pay from (10,000,000 rials, password 3131), seeded for them. */
    static final String BUYER = "09120000031";

    /** Logs in and opens the main menu's insurance tile, on a phone-sized screen (the plan screen is long). */
    static Activity openInsurance() {
        return openInsurance(BUYER);
    }

    static Activity openInsurance(String mobile) {
        RuntimeEnvironment.setQualifiers("w360dp-h780dp");
        Activity main = AppDriver.login(mobile);
        tap(main, "rv_fine");
        Activity insurance = follow(main);
        assertEquals("InsuranceActivity", insurance.getClass().getSimpleName());
        return insurance;
    }

    static String plain(CharSequence s) {
        return Normalizer.normalize(s, Normalizer.Form.NFKC);
    }

    static String screen(Activity a) {
        return screenText(a.getWindow().getDecorView());
    }

    static String dialogText() {
        return screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The visible text views showing exactly these words. */
    static void findAll(View root, String text, List<TextView> found) {
        if (root.getVisibility() != View.VISIBLE) return;
        if (root instanceof TextView && plain(((TextView) root).getText()).equals(text)) found.add((TextView) root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) findAll(((ViewGroup) root).getChildAt(i), text, found);
    }

    /** Taps the n-th row showing these words: the nearest view around them that listens for taps. */
    static void tapText(View root, String text, int n) {
        List<TextView> found = new ArrayList<>();
        findAll(root, text, found);
        if (found.size() <= n) throw new AssertionError("no \"" + text + "\" in\n" + screenText(root));
        View v = found.get(n);
        while (!v.hasOnClickListeners() && !(v instanceof RippleView)) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    static View find(Activity screen, String text) {
        List<TextView> found = new ArrayList<>();
        findAll(screen.getWindow().getDecorView(), text, found);
        if (found.isEmpty()) throw new AssertionError("no \"" + text + "\" in\n" + screen(screen));
        return found.get(0);
    }

    static void tapText(Activity screen, String text) {
        tapText(screen.getWindow().getDecorView(), text, 0);
    }

    static void tapDialog(String text) {
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text, 0);
    }

    /** Picks the row at this position of the app's picker dialog on top. */
    static void pick(int position) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = (ListView) d.findViewById(d.getContext().getResources().getIdentifier("lstItems", "id", d.getContext().getPackageName()));
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        settle();
    }

    static View viewIn(View root, String idName) {
        View v = root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
        if (v == null) throw new AssertionError("no view " + idName);
        return v;
    }

    /** The tagged bottom sheet of the payment screen. */
    static View sheet(Activity payment, String tag) {
        DialogFragment f = (DialogFragment) ((FragmentActivity) payment).getSupportFragmentManager().findFragmentByTag(tag);
        return f.getDialog().getWindow().getDecorView();
    }

    /** Types as the keyboard does, into the field's text (the app's fields reshape what setText gives them). */
    static void keyIn(Activity screen, String idName, String text) {
        EditText field = AppDriver.view(screen, idName);
        field.requestFocus();
        field.getText().replace(0, field.getText().length(), text);
        settle();
    }

    /** The travel product's basic plan, for Europe and Asia, one month, with the second insurer. */
    static void chooseTravelPlan(Activity insurance) {
        tapText(insurance, "خرید بیمه نامه");
        tapText(insurance, "طرح پایه");
        tapText(insurance, "کشورهای همسایه");
        pick(1);
        tapText(insurance, "یک ماهه");
        tapText(insurance, "بیمه آسیا");
        tap(insurance, "rv_ins_method_ok");
    }

    /** The national code, then the birth year from the year picker (its rows run down from the product's limit). */
    static void enterInsured(Activity insurance, String nationalCode, int maxYear, int year) {
        type(insurance, "et_ins_info_code", nationalCode);
        tap(insurance, "et_ins_info_year");
        pick(maxYear - year);
    }

    /** Confirms the pre-invoice and pays it from the wallet; returns the payment's result screen. */
    static Activity payFromWallet(Activity insurance) {
        tap(insurance, "rv_ins_shinfo_new");
        assertTrue(dialogText().contains("از صحت اطلاعات شخصی و بیمه خود مطمئن هستم"));
        tapDialog("مطمئنم");
        Activity payment = follow(insurance);
        viewIn(sheet(payment, "no_tag"), "wallet_btn_pay").performClick();
        settle();
        View password = sheet(payment, "wallet_password");
        ((TextView) viewIn(password, "dialog_entry_info_edit_wallet_password")).setText("3131");
        viewIn(password, "dialog_entry_info_btn_confirmation").performClick();
        settle();
        return follow(payment);
    }

    /**
     * The support library's FileProvider keeps, in a static, the folders of the first test that used it, and each
     * test has folders of its own.
     */
    @org.junit.Before
    public void forgetFileProviderFolders() throws ReflectiveOperationException {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    static String lastPolicy() {
        List<String> policies = StandInServer.policies(BUYER);
        return policies.isEmpty() ? "" : policies.get(policies.size() - 1);
    }

    @org.junit.After
    public void testEnds() {
        AppDriver.testEnds();
    }

    @Test
    public void aTravelPolicyIsChosenPaidFromTheWalletAndSavedAsPdf() throws IOException {
        Activity insurance = openInsurance();
        assertTrue(screen(insurance).contains("بیمه مسافرتی"));
        assertTrue(screen(insurance).contains("بیمه آتش سوزی منازل"));

        chooseTravelPlan(insurance);
        enterInsured(insurance, "0012345679", 1397, 1370);
        assertEquals("علی رضایی", AppDriver.text(insurance, "et_ins_info_name"));
        keyIn(insurance, "et_ins_info_passport", "P12345678");
        tap(insurance, "rv_ins_info_ok");

        String invoice = screen(insurance);
        assertTrue(invoice, invoice.contains("پیش فاکتور"));
        assertTrue(invoice, invoice.contains("طرح: طرح پایه"));
        assertTrue(invoice, invoice.contains("منطقه سفر اروپا و آسیا"));
        assertTrue(invoice, invoice.contains("مدت زمان: یک ماهه"));
        assertTrue(invoice, invoice.contains("بیمه گر: بیمه آسیا"));
        assertTrue(invoice, invoice.contains("حق بیمه: 1,250,000"));
        assertTrue(invoice, invoice.contains("مالیات بر ارزش افزوده: 112,500"));
        assertTrue(invoice, invoice.contains("مبلغ قابل پرداخت:  1,362,500"));

        Activity result = payFromWallet(insurance);
        String paid = screen(result);
        assertTrue(paid, paid.contains("تراکنش موفق"));
        assertTrue(paid, paid.contains("1,362,500 ریال"));
        String[] policy = lastPolicy().split(" ");
        assertEquals("1", policy[1]);
        assertEquals("0012345679", policy[2]);
        assertEquals("1362500", policy[3]);
        assertTrue(paid, paid.contains(policy[0]));

        tapText(result, "نمایش بیمه‌نامه");
        Activity shown = follow(result);
        String card = screen(shown);
        assertTrue(card, card.contains("بیمه نامه خریداری شده"));
        assertTrue(card, card.contains("شماره بیمه نامه: " + policy[0]));
        assertTrue(card, card.contains("بیمه شده: علی رضایی"));
        assertTrue(card, card.contains("بیمه گر: بیمه آسیا"));
        assertTrue(card, card.contains("مدت اعتبار: یک ماهه"));
        assertTrue(card, card.contains("حق بیمه پرداخت شده: 1,362,500 ریال"));

        // saved as a PDF in the folder the user picks
        tap(shown, "img_download_pdf");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("ذخیره بیمه نامه " + policy[0] + " با موفقیت انجام شد", ShadowToast.getTextOfLatestToast());
        assertPdf(new File(Environment.getExternalStorageDirectory(), "بیمه نامه " + policy[0] + ".pdf"));

        // shared as a PDF
        tap(shown, "img_share_pdf");
        Intent chooser = shadowOf(shown).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("application/pdf", share.getType());
        assertPdf(new File(Environment.getExternalStorageDirectory(), "result_" + policy[0] + ".pdf"));
    }

    @Test
    public void thePolicyOpenedFromThePaymentResultStaysAboveTheMainMenu() {
        Activity insurance = openInsurance();
        chooseTravelPlan(insurance);
        enterInsured(insurance, "0012345679", 1397, 1370);
        keyIn(insurance, "et_ins_info_passport", "P12345678");
        tap(insurance, "rv_ins_info_ok");
        Activity result = payFromWallet(insurance);

        tapText(result, "نمایش بیمه‌نامه");
        // Android destroys the finished result screen once the policy has opened
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(result);
        // in the order they were started (Robolectric hands back the latest first)
        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(result).getNextStartedActivity()) != null; )
            started.add(0, next.getComponent().getShortClassName());
        // the task is cleared down to a new main menu, with the policy above it
        assertEquals("[.activities.MainActivity, .activities.InsuranceActivity]", started.toString());
    }

    static void assertPdf(File file) throws IOException {
        assertTrue(file + " written", file.isFile());
        byte[] head = new byte[5];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(5, in.read(head));
        }
        assertEquals("%PDF-", new String(head, "US-ASCII"));
    }

    @Test
    public void aFirePolicyForARecentPersonIsBoughtThenOpenedFromMyPoliciesToAnnounceADamage() {
        Activity insurance = openInsurance();
        tapText(insurance.getWindow().getDecorView(), "خرید بیمه نامه", 1);
        settle();   // the only plan selects itself
        assertTrue(screen(insurance), screen(insurance).contains("بیمه ایران\n1,200,000"));
        tap(insurance, "rv_ins_method_ok");

        // the postal code comes from the inquiry, the phone and its area code are the user's, each checked
        enterInsured(insurance, "2278945610", 1379, 1362);
        assertEquals("نرگس کاظمی", AppDriver.text(insurance, "et_ins_info_name"));
        assertEquals("9176543210", AppDriver.text(insurance, "et_ins_info_post"));
        tap(insurance, "rv_ins_info_ok");
        assertTrue(dialogText(), dialogText().contains("شماره تلفن نا معتبر است."));
        type(insurance, "et_ins_info_phone", "88776655");
        tap(insurance, "rv_ins_info_ok");
        assertTrue(dialogText(), dialogText().contains("پیش شماره نا معتبر است."));
        type(insurance, "et_ins_info_city", "021");
        tap(insurance, "rv_ins_info_ok");
        assertTrue(screen(insurance), screen(insurance).contains("آدرس ملک مورد بیمه(کد پستی): 9176543210"));

        // back to correct it, with the form as it was: cleared, the person just entered is among the recent ones
        tap(insurance, "rv_ins_shinfo_new");
        tapDialog("اصلاح");
        assertEquals("2278945610", AppDriver.text(insurance, "et_ins_info_code"));
        type(insurance, "et_ins_info_code", "");
        assertEquals(View.GONE, AppDriver.view(insurance, "ll_ins_info_name").getVisibility());
        tap(insurance, "img_ins_recent");
        Activity recent = follow(insurance);
        assertTrue(screen(recent), screen(recent).contains("نرگس کاظمی"));
        View row = find(recent, "نرگس کاظمی");
        int chosen = recent.getResources().getIdentifier("favorite_ly", "id", recent.getPackageName());
        while (row.findViewById(chosen) == null) row = (View) row.getParent();
        row.findViewById(chosen).performClick();
        settle();
        shadowOf(insurance).receiveResult(recent.getIntent(), shadowOf(recent).getResultCode(), shadowOf(recent).getResultIntent());
        settle();
        assertEquals("2278945610", AppDriver.text(insurance, "et_ins_info_code"));
        assertEquals("1362", AppDriver.text(insurance, "et_ins_info_year"));
        assertEquals("88776655", AppDriver.text(insurance, "et_ins_info_phone"));
        tap(insurance, "rv_ins_info_ok");
        String invoice = screen(insurance);
        assertTrue(invoice, invoice.contains("نرگس کاظمی"));
        assertTrue(invoice, invoice.contains("مبلغ قابل پرداخت:  1,308,000"));
        assertTrue(screen(payFromWallet(insurance)).contains("تراکنش موفق"));
        String number = lastPolicy().split(" ")[0];
        assertEquals(number + " 2 2278945610 1308000", lastPolicy());

        // my policies of the fire product, from the products list the insurance screen returns to
        insurance.onBackPressed();
        insurance.onBackPressed();
        insurance.onBackPressed();
        settle();
        assertEquals(null, insurance.findViewById(id(insurance, "rv_ins_method_ok")));
        tapText(insurance.getWindow().getDecorView(), "بیمه های من", 1);
        String mine = screen(insurance);
        assertTrue(mine, mine.contains("بیمه های من (بیمه آتش سوزی منازل)"));
        assertTrue(mine, mine.contains(number));
        assertTrue(mine, mine.contains("(یک ساله)"));
        tapText(insurance, number);
        assertTrue(screen(insurance), screen(insurance).contains("بیمه شده: نرگس کاظمی"));

        // a damage of this policy: its number is given, each field is asked for in turn
        tap(insurance, "dmg_announce");
        assertTrue(screen(insurance), screen(insurance).contains("اعلام خسارت بیمه آتش سوزی منازل"));
        assertEquals(number, AppDriver.text(insurance, "et_ins_insurance_number_2"));
        tap(insurance, "rv_ins_damage_ok");
        assertTrue(dialogText(), dialogText().contains("لطفا شرح حادثه را وارد نمایید"));
        EditText description = (EditText) viewIn(insurance.getWindow().getDecorView(), "edt_axlv_ins_dmg");
        description.getText().append("آتش گرفتن آشپزخانه");
        tap(insurance, "rv_ins_damage_ok");
        assertTrue(dialogText(), dialogText().contains("لطفا علت خسارت را وارد نمایید"));
        tapText(insurance, "علت خسارت");
        pick(0);
        tap(insurance, "rv_ins_damage_ok");
        assertTrue(dialogText(), dialogText().contains("اعلام خسارت شما ثبت شد، همکاران ما به زودی با شما تماس میگیرند"));
        tapDialog("تایید");
        assertTrue(screen(insurance), screen(insurance).contains("بیمه نامه خریداری شده"));
    }

    @Test
    public void thePromotionAndTheGeneralConditionsOfProductsAndPlansAreShown() {
        // a user who has not opened insurance before is told of its promotion, once
        Activity insurance = openInsurance("09350000002");
        assertTrue(dialogText(), dialogText().contains("بیمه نامه مسافرتی و آتش سوزی را آنی صادر و از کیف پول پرداخت کنید."));
        tapDialog("بستن");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        tapText(insurance, "شرایط عمومی");
        String groups = screen(insurance);
        assertTrue(groups, groups.contains("شرایط عمومی بیمه مسافرتی"));
        assertTrue(groups, groups.contains("تعهدات بیمه گر"));
        assertTrue(groups, groups.contains("استثنائات"));
        insurance.onBackPressed();
        settle();
        assertFalse(screen(insurance), screen(insurance).contains("تعهدات بیمه گر"));

        tapText(insurance, "معرفی بیمه مسافرتی");
        assertEquals("بیمه مسافرتی", AppDriver.text(insurance, "toolbar_txt_tittle"));
        assertTrue(shadowOf((android.webkit.WebView) AppDriver.view(insurance, "webview")).getLastLoadDataWithBaseURL().data
                .contains("هزینه های درمان و حوادث در سفر"));
        insurance.onBackPressed();
        settle();

        tapText(insurance.getWindow().getDecorView(), "شرایط عمومی", 1);
        assertTrue(dialogText(), dialogText().contains("شرایط عمومی بیمه آتش سوزی منازل"));
        tapDialog("انصراف");

        // the special plan's own information, and an option's
        tapText(insurance, "خرید بیمه نامه");
        List<TextView> titles = new ArrayList<>();
        findAll(insurance.getWindow().getDecorView(), "طرح ویژه", titles);
        viewIn((View) titles.get(0).getParent(), "ins_plan_info").performClick();
        settle();
        assertTrue(dialogText(), dialogText().contains("طرح ویژه"));
        assertTrue(shadowOf((android.webkit.WebView) viewIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "webview"))
                .getLastLoadDataWithBaseURL().data.contains("پوشش ورزش های پرخطر را می توان به آن افزود"));
    }

    @Test
    public void aPlanAndAValidInsuredPersonAreRequired() {
        Activity insurance = openInsurance();
        tapText(insurance, "خرید بیمه نامه");
        tap(insurance, "rv_ins_method_ok");
        assertTrue(dialogText(), dialogText().contains("لطفا ابتدا طرح مورد نظر را انتخاب نمایید"));
        tapText(insurance, "طرح ویژه");
        assertTrue(screen(insurance), screen(insurance).contains("بیمه ایران\n700,000"));
        List<TextView> option = new ArrayList<>();
        findAll(insurance.getWindow().getDecorView(), "پوشش ورزش های پرخطر", option);
        viewIn((View) option.get(0).getParent(), "ins_plan_check_item_img").performClick();
        settle();
        assertTrue(screen(insurance), screen(insurance).contains("بیمه ایران\n850,000"));
        tap(insurance, "rv_ins_method_ok");

        // a code that fails its check digit
        type(insurance, "et_ins_info_code", "0012345678");
        assertEquals("کد ملی نا معتبر است.", ShadowToast.getTextOfLatestToast());
        tap(insurance, "rv_ins_info_ok");
        assertTrue(dialogText(), dialogText().contains("کد ملی نا معتبر است."));

        // a valid code with another person's birth year, then one the registry does not know
        enterInsured(insurance, "0045678911", 1397, 1370);
        assertTrue(dialogText(), dialogText().contains("کد ملی و سال تولد مطابقت ندارند"));
        enterInsured(insurance, "1234567891", 1397, 1370);
        assertTrue(dialogText(), dialogText().contains("کد ملی و سال تولد مطابقت ندارند"));

        // a year the product does not cover (shown grey at the end of the list)
        type(insurance, "et_ins_info_code", "0045678911");
        tap(insurance, "et_ins_info_year");
        pick(1397 - 1310);
        assertTrue(dialogText(), dialogText().contains("سال تولد انتخاب شده مجاز نمیباشد"));

        // the right year fills the name; the passport is still required, the email is not
        ShadowDialog.getLatestDialog().dismiss();
        tap(insurance, "et_ins_info_year");
        pick(1397 - 1375);
        assertEquals("مریم احمدی", AppDriver.text(insurance, "et_ins_info_name"));
        tap(insurance, "rv_ins_info_ok");
        assertTrue(dialogText(), dialogText().contains("لطفا تمامی فیلد های ممکن را پر کنید."));
        keyIn(insurance, "et_ins_info_passport", "P12345678");
        tap(insurance, "rv_ins_info_ok");
        String invoice = screen(insurance);
        assertTrue(invoice, invoice.contains("پوشش ورزش های پرخطر دارد"));
        assertTrue(invoice, invoice.contains("مبلغ قابل پرداخت:  926,500"));
        assertFalse(StandInServer.policies(BUYER).toString().contains("0045678911"));
    }

    @Test
    public void theHelpTourShowsTheProductsAndThePlanChoice() {
        Activity insurance = openInsurance();
        BaseActivity screen = (BaseActivity) insurance;
        tap(insurance, "img_toolbar_show_case");
        String[] products = {null, "شرایط عمومی", "خرید بیمه نامه", "بیمه های من"};
        for (String row : products) {
            assertNotNull(screen.tapTargetPrompt);
            if (row == null)
                assertEquals(id(insurance, "ins_product_title_layout"), screen.tapTargetView.getId());
            else
                assertEquals(row, screenText(screen.tapTargetView).trim());
            screen.tapTargetPrompt.dismiss();
            settle();
        }
        assertEquals(null, screen.tapTargetView);

        tapText(insurance, "خرید بیمه نامه");
        tap(insurance, "img_toolbar_show_case");
        assertTrue(screenText(screen.tapTargetView).contains("طرح پایه"));
        for (String target : new String[]{null, "lnr_time_list_size_1", "temp", "rv_ins_method_ok"}) {
            if (target != null)
                assertEquals(target, id(insurance, target), screen.tapTargetView.getId());
            screen.tapTargetPrompt.dismiss();
            settle();
        }
        assertEquals(null, screen.tapTargetView);
    }

    static int id(Activity screen, String name) {
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }

    /** The third-party car insurance screen (no menu tile opens it: it is started as Android would). */
    static ActivityController<ThirdPartyInsuranceActivity> openThirdParty() {
        ActivityController<ThirdPartyInsuranceActivity> thirdParty = Robolectric.buildActivity(ThirdPartyInsuranceActivity.class).setup();
        settle();
        return thirdParty;
    }

    @Test
    public void aThirdPartyOrderShowsTheTappedCarAndTheHolderOnItsPreInvoice() throws IOException {
        // the holder's profile (province, city, birth date) is saved on the phone once the profile screen was opened
        Activity main = AppDriver.login("09120000001");
        tap(main, "bottom_menu_settings");
        DialogFragment menu = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("ExampleBottomSheet");
        viewIn(menu.getView(), "frm_shortcut_profile").performClick();
        settle();
        follow(main);

        Activity thirdParty = openThirdParty().get();
        tapText(thirdParty, "پراید");   // the third car of the first row
        for (String field : new String[]{"txt_third_party_model", "txt_third_party_type", "txt_third_party_year",
                "txt_third_party_has_damage", "txt_third_party_has_no_damage_history"}) {
            tap(thirdParty, field);
            pick(0);
        }
        tap(thirdParty, "txt_third_party_expire");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        tap(thirdParty, "third_party_car_details_ok");
        tapDialog("تایید");
        tapText(thirdParty, "8,000,000");

        File photo = new File(thirdParty.getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            png(0xff3366aa).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        for (String gallery : new String[]{"txt_third_party_car_cart_gallery", "txt_third_party_car_cart_back_gallery",
                "txt_third_party_insurance_letter_gallery"}) {
            tap(thirdParty, gallery);
            shadowOf(thirdParty).receiveResult(shadowOf(thirdParty).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photo)));
            settle();
        }
        tap(thirdParty, "third_party_upload_image_resume");

        tap(thirdParty, "txt_read_user_profile");
        tap(thirdParty, "txt_third_party_gender");
        pick(0);
        type(thirdParty, "edit_third_party_address", "تهران، خیابان آزادی، پلاک ۱۲");
        tap(thirdParty, "edit_third_party_delivery_time");
        pick(0);
        tap(thirdParty, "third_party_ok");
        assertTrue(screen(thirdParty), screen(thirdParty).contains("پیش فاکتور\nکوانورن\nراهنما\nعلی\nرضایی\nمرد"));
        assertEquals("پراید", AppDriver.text(thirdParty, "txt_pre_car_name"));
    }

    @Test
    public void theThirdPartyCarListTurnedWithTheScreenShowsOnceAndComesBackFromACar() {
        AppDriver.login(BUYER);
        Activity thirdParty = openThirdParty().recreate().get();
        settle();
        assertEquals(1, ((ViewGroup) AppDriver.view(thirdParty, "fragment_container")).getChildCount());
        tapText(thirdParty, "سوزوکی");
        assertEquals("جزئیات خودرو", AppDriver.text(thirdParty, "toolbar_txt_tittle"));
        thirdParty.onBackPressed();
        settle();
        assertEquals("لیست خودروها", AppDriver.text(thirdParty, "toolbar_txt_tittle"));
        assertTrue(screen(thirdParty), screen(thirdParty).contains("سوزوکی"));
    }

    @Test
    public void aPhotoTakenWithTheCameraIsCroppedAndReturned() throws IOException {
        Activity main = AppDriver.login(BUYER);
        tap(main, "bottom_menu_settings");
        DialogFragment menu = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("ExampleBottomSheet");
        viewIn(menu.getView(), "frm_shortcut_profile").performClick();
        settle();
        Activity profile = follow(main);
        tap(profile, "img_edit_profile");
        Activity edit = follow(profile);
        tap(edit, "profile_img_user");
        Intent captureIntent = shadowOf(edit).peekNextStartedActivityForResult().intent;
        Activity capture = follow(edit);

        tap(capture, "btn_camera");
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(capture).getNextStartedActivityForResult().intent.getAction());
        capture.onRequestPermissionsResult(123, new String[]{android.Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        Uri photo = camera.getParcelableExtra("output");
        try (FileOutputStream out = (FileOutputStream) capture.getContentResolver().openOutputStream(photo)) {
            png(0xff3366aa).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);

        Intent crop = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(photo, crop.getData());
        Uri cropped = crop.getParcelableExtra("output");
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            png(0xff22aa66).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(capture).receiveResult(crop, Activity.RESULT_OK, null);
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals(cropped, shadowOf(capture).getResultIntent().getParcelableExtra("imageUri"));

        shadowOf(edit).receiveResult(captureIntent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        settle();
        assertTrue(dialogText(), dialogText().contains("تصویر پروفایل با موفقیت تغییر یافت"));
    }

    static android.graphics.Bitmap png(int color) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
