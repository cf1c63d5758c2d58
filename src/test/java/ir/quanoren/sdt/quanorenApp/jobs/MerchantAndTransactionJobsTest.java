package ir.quanoren.sdt.quanorenApp.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alirezaafkar.sundatepicker.components.JDF;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.TimeZone;

import ir.quanoren.sdt.quanorenApp.AppDriver;
import ir.quanoren.sdt.quanorenApp.activities.ScannerActivity;
import ir.quanoren.sdt.quanorenApp.models.TransactionItemModel;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Merchant payments (by code, by a scanned QR), the merchant's own QR, sales reports and checkout, and the
 * transaction list with its filter, detail and delete: each from the main menu, against the stand-in server.
 * Seeded: 09120000001 owns merchant 1001 (an agent); 09350000002 is a customer with a short history (a purchase from
 * 1001 three days ago, a gift to charity five days ago, a SIM top-up ten days ago, a failed bill forty days ago).
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantAndTransactionJobsTest {

    static final String MERCHANT = "09120000001", CUSTOMER = "09350000002";

    /**
     * Each test starts the program afresh and leaves no program behind: the app's singletons (its preferences, the
     * main menu's once-per-run flags, the dialog defaults the login screen sets) are dropped before and after.
     */
    @Before
    @After
    public void freshProgram() throws Exception {
        AppDriver.testEnds();
    }

    // ---- jobs of a customer: paying a merchant ----

    @Test
    public void payMerchantByItsCode() throws Exception {
        Activity buy = openBuy(CUSTOMER);
        long wallet = balance(CUSTOMER);
        AppDriver.type(buy, "entry_info_txt_acceptor_code", "1002");
        assertEquals("تاکسی تلفنی شهر", AppDriver.text(buy, "taxi_driver_name"));
        assertEquals("60000", digits(AppDriver.text(buy, "et_price_amount")));

        AppDriver.tap(buy, "entry_info_ripple_pay");
        Activity payment = AppDriver.follow(buy);
        String sheet = text(inDialog("whole_info_layout"));
        assertTrue(sheet, sheet.contains("تاکسی تلفنی شهر") && sheet.contains("1002") && sheet.contains("پرداخت کرایه تاکسی"));
        tapInDialog("wallet_btn_pay");
        ((TextView) inDialog("dialog_entry_info_edit_wallet_password")).setText("4321");
        tapInDialog("dialog_entry_info_btn_confirmation");

        Activity result = AppDriver.follow(payment);
        String shown = AppDriver.screenText(result.getWindow().getDecorView());
        assertTrue(shown, shown.contains("تراکنش موفق") && shown.contains("خرید از تاکسی تلفنی شهر") && shown.contains("60,000"));
        assertEquals(wallet - 60000, balance(CUSTOMER));
    }

    @Test
    public void merchantCodeMistakesShowTheCodesMessages() {
        Activity buy = openBuy(CUSTOMER);
        AppDriver.tap(buy, "entry_info_ripple_pay");
        assertEquals("لطفا کد راننده را وارد کنید", dialogMessage());

        AppDriver.type(buy, "entry_info_txt_acceptor_code", "9999");
        assertEquals("پذیرنده ای با این کد یافت نشد", dialogMessage());
        assertEquals("", AppDriver.text(buy, "taxi_driver_name"));

        AppDriver.tap(buy, "merchant_code_cleaner");
        AppDriver.type(buy, "entry_info_txt_acceptor_code", "1003");
        assertEquals("کافه کتاب", AppDriver.text(buy, "taxi_driver_name"));
        // a code not found after one that was: nothing is left to pay to
        AppDriver.type(buy, "entry_info_txt_acceptor_code", "9998");
        assertEquals("پذیرنده ای با این کد یافت نشد", dialogMessage());
        AppDriver.tap(buy, "entry_info_ripple_pay");
        assertEquals("لطفا کد راننده را وارد کنید", dialogMessage());
        assertEquals(null, shadowOf(buy).getNextStartedActivity());
        AppDriver.type(buy, "entry_info_txt_acceptor_code", "1003");
        AppDriver.tap(buy, "iv_price_clear");
        AppDriver.tap(buy, "entry_info_ripple_pay");
        assertEquals("لطفا مبلغ و کد راننده را وارد کنید", dialogMessage());
        assertEquals(null, shadowOf(buy).getNextStartedActivity());
    }

    @Test
    public void payMerchantByAScannedQr() throws Exception {
        Activity buy = openBuy(CUSTOMER);
        // the camera sees the merchant's QR: the decoder hands its result to the scanner view, as the library does
        DecoratedBarcodeView scanner = AppDriver.view(buy, "barcode_scanner");
        Field handlerField = BarcodeView.class.getDeclaredField("resultHandler");
        handlerField.setAccessible(true);
        Handler decoded = (Handler) handlerField.get(scanner.getBarcodeView());
        // a code that is not a merchant's is passed over, and the scanner goes on
        Message.obtain(decoded, com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(decode(qrImage("https://example.com/")), null)).sendToTarget();
        AppDriver.settle();
        assertEquals("", AppDriver.text(buy, "entry_info_txt_acceptor_code"));
        Message.obtain(decoded, com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(decode(qrImage("{\"merchant_id\":\"1003\"}")), null)).sendToTarget();
        AppDriver.settle();

        assertEquals("1003", AppDriver.text(buy, "entry_info_txt_acceptor_code"));
        assertEquals("کافه کتاب", AppDriver.text(buy, "taxi_driver_name"));
        assertEquals("80000", digits(AppDriver.text(buy, "et_price_amount")));
        assertEquals(View.VISIBLE, AppDriver.view(buy, "barcode_scanner_cover").getVisibility());

        AppDriver.tap(buy, "txt_price_3");
        assertEquals("50000", digits(AppDriver.text(buy, "et_price_amount")));
        AppDriver.tap(buy, "entry_info_ripple_pay");
        AppDriver.follow(buy);
        String sheet = text(inDialog("whole_info_layout"));
        assertTrue(sheet, sheet.contains("کافه کتاب") && sheet.contains("1003") && sheet.contains("50,000"));
    }

    @Test
    public void aQrScannedFromTheMainMenuOpensItsMerchant() throws Exception {
        Activity main = AppDriver.login(CUSTOMER);
        AppDriver.tap(main, "shortcut_menu_barcode_1");
        Activity scanner = AppDriver.follow(main);
        // the scanner view hands the decoded code to its result handler, as the library does
        Field viewField = ScannerActivity.class.getDeclaredField("scannerView");
        viewField.setAccessible(true);
        Field handlerField = ZXingScannerView.class.getDeclaredField("mResultHandler");
        handlerField.setAccessible(true);
        ((ZXingScannerView.ResultHandler) handlerField.get(viewField.get(scanner))).handleResult(decode(qrImage("{\"merchant_id\":\"1002\"}")));
        ShadowActivity scanned = shadowOf(scanner);
        assertTrue(scanner.isFinishing());
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, scanned.getResultCode(), scanned.getResultIntent());
        AppDriver.settle();

        Activity buy = AppDriver.follow(main);
        assertEquals("1002", AppDriver.text(buy, "entry_info_txt_acceptor_code"));
        assertEquals("تاکسی تلفنی شهر", AppDriver.text(buy, "taxi_driver_name"));
        assertEquals("60000", digits(AppDriver.text(buy, "et_price_amount")));
    }

    @Test
    public void theBuyScreenListsThePurchasesMade() {
        Activity buy = openBuy(CUSTOMER);
        AppDriver.tap(buy, "buy_ripple_entry_information");
        ListView list = AppDriver.view(buy, "buy_transaction_list");
        int seeded = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String row = text(list.getAdapter().getView(i, null, list));
            if (row.contains("1001") && row.contains("45,000"))
                seeded = i;
        }
        assertTrue("the purchase from 1001 is listed", seeded >= 0);
        assertEquals("پرداخت خرید از فروشگاه", AppDriver.screenText(list.getAdapter().getView(seeded, null, list).findViewById(id("transaction_txt_type"))).trim());

        String shown = openDetail(list, seeded, buy);
        assertTrue(shown, shown.contains("خرید از فروشگاه نمونه") && shown.contains("45,000") && shown.contains("90004"));
    }

    @Test
    public void theSpinnerOfTheBuyScreensNextPageStopsWhenThePageComes() {
        Activity buy = openBuy(CUSTOMER);
        AppDriver.tap(buy, "buy_ripple_entry_information");
        ListView list = AppDriver.view(buy, "buy_transaction_list");
        dragLastRow(list);
        AppDriver.settle();

        assertFalse(((SwipyRefreshLayout) AppDriver.view(buy, "lay_pullrefresh")).isRefreshing());
    }

    @Test
    public void aPageOfTheBuyScreensListThatFailedComesWithTheNextDrag() throws Exception {
        String buyer = "09125550321";
        Activity buy = openBuy(buyer);
        purchases(buyer, 21);
        AppDriver.tap(buy, "buy_ripple_entry_information");
        ListView list = AppDriver.view(buy, "buy_transaction_list");
        assertEquals(20, list.getAdapter().getCount());
        // the second page is asked while the server is out of reach, then again once it answers
        serverAnswers(false);
        try {
            dragLastRow(list);
            AppDriver.settle();
        } finally {
            serverAnswers(true);
        }
        dragLastRow(list);
        AppDriver.settle();
        assertEquals(21, list.getAdapter().getCount());
    }

    @Test
    public void oneDragOfTheBuyScreensListAddsOnePageInOrder() throws Exception {
        String buyer = "09125550322";
        Activity buy = openBuy(buyer);
        purchases(buyer, 41);
        AppDriver.tap(buy, "buy_ripple_entry_information");
        ListView list = AppDriver.view(buy, "buy_transaction_list");
        // the second page follows the first, newest first, and the third waits for the next drag
        dragLastRow(list);
        AppDriver.settle();
        assertEquals(40, list.getAdapter().getCount());
        for (int i = 0; i < 40; i++)
            assertEquals(5041 - i, ((TransactionItemModel) list.getAdapter().getItem(i)).priceAmount);
    }

    @Test
    public void aPageOfTheBuyScreensListThatFailsAfterTheUserLeftIsDropped() throws Exception {
        Activity buy = openBuy(CUSTOMER);
        AppDriver.tap(buy, "buy_ripple_entry_information");
        ListView list = AppDriver.view(buy, "buy_transaction_list");
        serverAnswers(false);
        try {
            dragLastRow(list);
            // the user goes back before the answer comes, and Android closes the screen
            buy.onBackPressed();
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(buy);
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(buy);
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(buy);
            // the failure that comes to the closed screen shows nothing and does not stop the app
            AppDriver.settle();
        } finally {
            serverAnswers(true);
        }
    }

    // ---- jobs of a merchant ----

    @Test
    public void aMerchantShowsItsOwnQrForReceiving() throws Exception {
        Activity buy = openBuy(MERCHANT);
        assertEquals(View.GONE, AppDriver.view(buy, "layout_passenger_parent").getVisibility());
        assertEquals(View.VISIBLE, AppDriver.view(buy, "layout_merchant_parent").getVisibility());
        assertEquals("فروشگاه نمونه", AppDriver.text(buy, "txt_merchant_name"));
        assertEquals("1001", AppDriver.text(buy, "txt_merchant_acceptance_code"));
        ImageView qr = AppDriver.view(buy, "img_merchant_barcode");
        assertEquals("{\"merchant_id\":\"1001\"}", decode(((BitmapDrawable) qr.getDrawable()).getBitmap()).getText());

        qr.performClick();
        AppDriver.settle();
        assertEquals("*790*1001#", ((TextView) inDialog("txt_merchant_offline_code")).getText().toString());
        ImageView large = inDialog("img_merchant_barcode");
        assertEquals("{\"merchant_id\":\"1001\"}", decode(((BitmapDrawable) large.getDrawable()).getBitmap()).getText());
    }

    @Test
    public void aMerchantSeesItsSalesByDayWeekMonthAndPeriod() throws Exception {
        Activity buy = openBuy(MERCHANT);
        AppDriver.tap(buy, "buy_ripple_merchant_transactions");
        assertEquals("امروز", AppDriver.text(buy, "txt_taxi_first_item_name"));
        assertEquals(report("daily", null, null), AppDriver.text(buy, "txt_taxi_first_item_amount"));
        AppDriver.tap(buy, "rtl_merchant_weekly_reports");
        assertEquals("این هفته", AppDriver.text(buy, "txt_taxi_first_item_name"));
        assertEquals(report("weekly", null, null), AppDriver.text(buy, "txt_taxi_first_item_amount"));
        AppDriver.tap(buy, "rtl_merchant_monthly_reports");
        assertEquals(report("monthly", null, null), AppDriver.text(buy, "txt_taxi_first_item_amount"));

        // a period from five days ago to today: the sales of today and of three days ago, not the one of 20 days ago
        JDF from = persian(-5), today = persian(0);
        AppDriver.tap(buy, "rtl_merchant_periodical_reports");
        pickDate(from);
        pickDate(persian(-6));
        assertEquals("امکان انتخاب این روز وجود ندارد.", dialogMessage());
        tapInDialog("buttonPositive");
        pickDate(today);
        String start = String.format(java.util.Locale.US, "%d/%02d/%02d", from.getIranianYear(), from.getIranianMonth(), from.getIranianDay());
        String end = String.format(java.util.Locale.US, "%d/%02d/%02d", today.getIranianYear(), today.getIranianMonth(), today.getIranianDay());
        assertEquals(start + "\nتا\n" + end, AppDriver.text(buy, "txt_taxi_first_item_date"));
        assertEquals("دوره ای", AppDriver.text(buy, "txt_taxi_first_item_name"));
        String total = report("period", start, end);
        assertEquals(total, AppDriver.text(buy, "txt_taxi_first_item_amount"));
        String rows = text(AppDriver.view(buy, "buy_merchant_recycler"));
        assertTrue(rows, rows.contains("45,000") && rows.contains("120,000") && !rows.contains("300,000"));
        assertTrue(Long.parseLong(total) >= 165000);
    }

    @Test
    public void aMerchantSeesItsBalanceAndCheckoutsAndTheCheckoutRules() throws Exception {
        Activity buy = openBuy(MERCHANT);
        AppDriver.tap(buy, "buy_ripple_checkout");
        assertEquals(String.format(java.util.Locale.US, "%,d", balance(MERCHANT)), AppDriver.text(buy, "txt_bottom_sheet_balance").trim());
        RecyclerView history = AppDriver.view(buy, "buy_merchant_recycler");
        assertEquals(1, history.getAdapter().getItemCount());
        String row = text(history);
        assertTrue(row, row.contains("IR820540102680020817909002") && row.contains("465,000") && row.contains("884201"));
        assertEquals(View.GONE, AppDriver.view(buy, "txt_no_item").getVisibility());

        AppDriver.tap(buy, "btn_checkout");
        tapInDialog("btn_checkout_with_card_number");
        assertEquals("لطفا مبلغ را وارد نمایید.", dialogMessage());
        ((TextView) inDialog("et_price_amount")).setText("5000");
        tapInDialog("btn_checkout_with_card_number");
        assertEquals("لطفا محدوده ی مبلغ را رعایت نمایید.", dialogMessage());
        ((TextView) inDialog("et_price_amount")).setText("15500");
        tapInDialog("btn_checkout_with_card_number");
        assertEquals("مبلغ وارد شده مجاز نمی باشد.", dialogMessage());
    }

    // ---- the transaction list ----

    @Test
    public void theTransactionListFiltersByTypeAndDateAndOpensADetail() throws Exception {
        Activity transactions = openTransactions(CUSTOMER);
        ListView list = AppDriver.view(transactions, "transaction_lst");
        String all = text(list, list.getAdapter().getCount());
        assertTrue(all, all.contains("شارژ سیم کارت ایرانسل") && all.contains("قبض برق") && all.contains("خرید از فروشگاه نمونه"));

        AppDriver.tap(transactions, "img_transaction_filter");
        Activity filter = AppDriver.follow(transactions);
        AppDriver.tap(filter, "filter_rel_type_of_transaction");
        ListView types = inDialog("lstItems");
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        assertEquals("شارژ سیم کارت", AppDriver.text(filter, "txt_transaction_type"));
        applyFilter(transactions, filter);
        String topups = text(list, list.getAdapter().getCount());
        assertTrue(topups, topups.contains("شارژ سیم کارت ایرانسل") && !topups.contains("قبض برق") && !topups.contains("خرید از"));

        // the day of the failed bill, with no type: only what was paid that day
        AppDriver.tap(transactions, "img_transaction_filter");
        filter = AppDriver.follow(transactions);
        assertEquals("شارژ سیم کارت", AppDriver.text(filter, "txt_transaction_type"));
        AppDriver.tap(filter, "trans_type_img_delete");
        AppDriver.tap(filter, "filter_rel_date");
        pickDate(persian(-40));
        tapInDialog("dialog_txt_confirmation");
        applyFilter(transactions, filter);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(text(list, 1).contains("قبض برق"));

        String shown = openDetail(list, 0, transactions);
        assertTrue(shown, shown.contains("قبض برق") && shown.contains("342,000") && shown.contains("موجودی کیف پول کافی نیست"));
    }

    @Test
    public void aTransactionIsDeleted() throws Exception {
        Activity transactions = openTransactions(CUSTOMER);
        ListView list = AppDriver.view(transactions, "transaction_lst");
        int before = list.getAdapter().getCount(), charity = -1;
        for (int i = 0; i < before; i++)
            if (text(list.getAdapter().getView(i, null, list)).contains("کمک به درمان کودکان بیمار"))
                charity = i;
        String code = ((TransactionItemModel) list.getAdapter().getItem(charity)).paymentCode;
        assertTrue(listed(CUSTOMER, code));

        list.getAdapter().getView(charity, null, list).findViewById(id("iv_trans_cell_delete")).performClick();
        AppDriver.settle();
        assertEquals("آیا از حذف مطمئن هستید؟", dialogMessage());
        tapInDialog("buttonPositive");
        assertEquals(before - 1, list.getAdapter().getCount());
        assertFalse(text(list, before - 1).contains("کمک به درمان کودکان بیمار"));
        assertFalse(listed(CUSTOMER, code));
    }

    // ---- the way in ----

    private static Activity openBuy(String mobile) {
        Activity main = AppDriver.login(mobile);
        AppDriver.tap(main, "rv_buy");
        return AppDriver.follow(main);
    }

    /** The main menu's settings button opens the shortcut sheet, whose transactions item opens the list. */
    private static Activity openTransactions(String mobile) {
        Activity main = AppDriver.login(mobile);
        AppDriver.tap(main, "bottom_menu_settings");
        tapInDialog("frm_shortcut_transaction");
        return AppDriver.follow(main);
    }

    /** Applies the filter screen's choice, then hands its result back to the list and brings the list back, as Android does. */
    private static void applyFilter(Activity transactions, Activity filter) {
        AppDriver.tap(filter, "filter_ripple_set_filter");
        assertTrue(filter.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(filter);
        shadowOf(transactions).receiveResult(shadowOf(transactions).getNextStartedActivityForResult().intent,
                shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(transactions);
        AppDriver.settle();
    }

    // ---- dialogs ----

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The view with this id name in the newest showing dialog that has one. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T inDialog(String idName) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id(idName)) : null;
            if (v != null)
                return (T) v;
        }
        throw new AssertionError("no dialog shows " + idName);
    }

    private static void tapInDialog(String idName) {
        inDialog(idName).performClick();
        AppDriver.settle();
    }

    /** The message of the newest message dialog. */
    private static String dialogMessage() {
        return Normalizer.normalize(((TextView) inDialog("textViewMessage")).getText(), Normalizer.Form.NFKC);
    }

    /** Turns the wheels of the newest date picker (year, month, day) as a user would, then confirms a picker of its own. */
    private static void pickDate(JDF date) throws Exception {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog picker = shown.get(shown.size() - 1);
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        for (NumberPicker wheel : wheels)
            if (wheel.getMaxValue() > 1000)
                turn.invoke(wheel, date.getIranianYear(), true);
        for (NumberPicker wheel : wheels)
            if (wheel.getMaxValue() == 12)
                turn.invoke(wheel, date.getIranianMonth(), true);
        for (NumberPicker wheel : wheels)
            if (wheel.getMaxValue() > 12 && wheel.getMaxValue() <= 31)
                turn.invoke(wheel, date.getIranianDay(), true);
        if (picker instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) picker).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.settle();
        }
    }

    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker)
            wheels.add((NumberPicker) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), wheels);
    }

    /** The Persian date this many days from today, in Tehran (where the server keeps its days). */
    private static JDF persian(int days) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Tehran"));
        c.add(Calendar.DAY_OF_MONTH, days);
        return new JDF(c);
    }

    // ---- what the screen shows ----

    /** Taps a row of the list and returns what the detail screen it opens shows. */
    private static String openDetail(ListView list, int row, Activity from) {
        list.getAdapter().getView(row, null, list).findViewById(id("whole_layout")).performClick();
        AppDriver.settle();
        return AppDriver.screenText(AppDriver.follow(from).getWindow().getDecorView());
    }

    private static String text(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, 480, root.getMeasuredHeight());
        return AppDriver.screenText(root);
    }

    /** The rows of a list, each drawn by its adapter. */
    private static String text(ListView list, int rows) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows; i++)
            sb.append(AppDriver.screenText(list.getAdapter().getView(i, null, list))).append("--\n");
        return sb.toString();
    }

    /** The user scrolls to the list's end and drags its last row up. */
    private static void dragLastRow(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        AppDriver.settle();
        View last = list.getChildAt(list.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        int x = last.getWidth() / 2, y = (last.getTop() + last.getBottom()) / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y - 40, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y - 40, 0));
    }

    private static String digits(CharSequence s) {
        return Normalizer.normalize(s, Normalizer.Form.NFKC).replaceAll("[^0-9۰-۹]", "");
    }

    // ---- QR codes, made and read with ZXing ----

    private static Bitmap qrImage(String content) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap image = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++)
            for (int x = 0; x < 240; x++)
                image.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        return image;
    }

    private static Result decode(Bitmap image) throws Exception {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))));
    }

    // ---- what the server holds ----

    private static JsonObject server(String path, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8180/api/v2/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(s.next()).getAsJsonObject();
        }
    }

    /** Orders this many purchases from the cafe, each paid by card and left at the gateway, of 5,001 rials, 5,002 and so on. */
    private static void purchases(String mobile, int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            JsonObject order = as(mobile);
            order.addProperty("merchant_id", "1003");
            order.addProperty("amount", 5000 + i);
            order.addProperty("payment_type", "1");
            order.addProperty("gateway", "pec");
            server("micro-payment/request", order);
        }
    }

    /** The stand-in server stops taking connections (each request of the app fails), or takes them again. */
    private static void serverAnswers(boolean answers) throws Exception {
        Field http = StandInServer.class.getDeclaredField("http");
        http.setAccessible(true);
        if (answers) {
            StandInServer.start();
        } else {
            ((HttpServer) http.get(null)).stop(0);
            http.set(null, null);
        }
    }

    private static JsonObject as(String mobile) {
        JsonObject o = new JsonObject();
        o.addProperty("username", mobile);
        return o;
    }

    private static long balance(String mobile) throws Exception {
        return server("balance/quanoren", as(mobile)).get("balance").getAsLong();
    }

    private static String report(String type, String start, String end) throws Exception {
        JsonObject filter = as(MERCHANT);
        filter.addProperty("type", type);
        filter.addProperty("start_date", start);
        filter.addProperty("end_date", end);
        return server("micro-payment/get-report", filter).get("total").getAsString();
    }

    private static boolean listed(String mobile, String paymentCode) throws Exception {
        JsonObject filter = as(mobile);
        filter.addProperty("perPage", 1000);
        JsonArray all = server("transactions", filter).getAsJsonArray("transactions");
        for (JsonElement t : all)
            if (t.getAsJsonObject().get("payment_code").getAsString().equals(paymentCode))
                return true;
        return false;
    }
}
