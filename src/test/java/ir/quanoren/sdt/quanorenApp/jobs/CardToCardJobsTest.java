package ir.quanoren.sdt.quanorenApp.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalterix.ui.dialog.MessageDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;

import ir.quanoren.sdt.quanorenApp.AppDriver;
import ir.quanoren.sdt.quanorenApp.R;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Card-to-card from the main menu: source and destination cards and the amount, the holder inquiry, the
 * transfer with the source card's PIN2, CVV2 and expiry, its receipt, and the cards remembered for the next
 * time.
 */
@RunWith(RobolectricTestRunner.class)
public class CardToCardJobsTest {

    private static final String USER = "09120000001";
    // seeded cards (stubs/server/Store): a Pasargad card with money and a Mellat card of مریم احمدی
    private static final String SOURCE = "5022298765432102";
    private static final String DESTINATION = "6104339876543210";

    private static Activity openCardToCard() {
        Activity main = AppDriver.login(USER);
        AppDriver.tap(main, "rv_insurance");
        return AppDriver.follow(main);
    }

    /** Types both cards and the amount and asks for the destination card's holder. */
    private static void inquire(Activity screen, String source, String destination, String amount) {
        AppDriver.type(screen, "card_edit_1", source);
        AppDriver.type(screen, "card_edit_2", destination);
        AppDriver.type(screen, "et_price_amount", amount);
        AppDriver.tap(screen, "wallet_btn_pay_button");
    }

    /** PIN2, CVV2 and expiry of the source card on the transfer screen, then the transfer. */
    private static void transfer(Activity screen, String pin2, String cvv2, String month, String year) {
        AppDriver.type(screen, "edt_user_pass_2", pin2);
        AppDriver.type(screen, "edt_user_cvv2", cvv2);
        AppDriver.type(screen, "edt_user_expire_date_month", month);
        AppDriver.type(screen, "edt_user_expire_date_year", year);
        AppDriver.tap(screen, "wallet_btn_move");
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return Normalizer.normalize(((TextView) dialog.findViewById(R.id.textViewMessage)).getText(), Normalizer.Form.NFKC);
    }

    /** The user's transactions as the stand-in server holds them (asked as the app does). */
    private static JsonObject transactions() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandInServer.BASE + "api/v2/transactions").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"username\":\"" + USER + "\",\"type\":\"card-to-card\"}").getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer))
                text.write(buffer, 0, n);
        }
        return new JsonParser().parse(text.toString("UTF-8")).getAsJsonObject();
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

    @Test
    public void aTransferToTheInquiredHolderShowsItsReceipt() throws Exception {
        Activity screen = openCardToCard();
        inquire(screen, SOURCE, DESTINATION, "100000");

        assertEquals("مقصد به نام: مریم احمدی", AppDriver.text(screen, "edt_card_name"));
        assertEquals("6104-3398-7654-3210", AppDriver.text(screen, "edt_card_number"));
        transfer(screen, "22222", "321", "03", "07");
        String receipt = dialogMessage();
        assertTrue(receipt.startsWith("تراکنش با موفقیت انجام شد\nشماره پیگیری:"));
        JsonObject last = transactions().getAsJsonArray("transactions").get(0).getAsJsonObject();
        assertEquals("کارت به کارت به مریم احمدی", last.get("title").getAsString());
        assertTrue(receipt.endsWith(last.getAsJsonObject("details").get("reference_code").getAsString()));
    }

    /** The card suggestions shown under a card field once it takes focus. */
    private static RecyclerView suggestions(Activity screen, String field) {
        AppDriver.view(screen, field).requestFocus();
        AppDriver.settle();
        RecyclerView list = AppDriver.view(screen, "list");

        assertEquals(View.VISIBLE, list.getVisibility());
        return list;
    }

    @Test
    public void cardsOfAnInquiryAreOfferedAndPickedNextTime() {
        Activity screen = openCardToCard();
        inquire(screen, SOURCE, DESTINATION, "20000");
        screen.onBackPressed();
        AppDriver.settle();

        RecyclerView destinations = suggestions(screen, "card_edit_2");
        assertEquals(1, destinations.getAdapter().getItemCount());
        assertEquals("مریم احمدی", Normalizer.normalize(((TextView) destinations.getChildAt(0).findViewById(R.id.txt_bank_item)).getText(), Normalizer.Form.NFKC));
        destinations.getChildAt(0).performClick();
        AppDriver.settle();
        RecyclerView sources = suggestions(screen, "card_edit_1");
        sources.getChildAt(0).performClick();
        AppDriver.settle();

        assertEquals("5022-2987-6543-2102", AppDriver.text(screen, "card_edit_1"));
        assertEquals("6104-3398-7654-3210", AppDriver.text(screen, "card_edit_2"));
        assertEquals(View.GONE, AppDriver.view(screen, "list").getVisibility());
    }

    @Test
    public void wrongCardsAmountsAndPinShowTheirMessages() {
        Activity screen = openCardToCard();
        AppDriver.tap(screen, "wallet_btn_pay_button");
        assertEquals("لطفا شماره کارت مبدا را به درستی وارد نمایید", ShadowToast.getTextOfLatestToast());
        AppDriver.type(screen, "card_edit_1", SOURCE);
        AppDriver.tap(screen, "wallet_btn_pay_button");
        assertEquals("لطفا شماره کارت مقصد را به درستی وارد نمایید", ShadowToast.getTextOfLatestToast());
        inquire(screen, SOURCE, DESTINATION, "500");
        assertEquals("حداقل مبلغ رعایت نشده است", ShadowToast.getTextOfLatestToast());

        // a card the bank does not know has no holder
        inquire(screen, SOURCE, "6037990000000001", "100000");
        assertEquals("استعلام با خطا مواجه شد...\nدارنده کارت مقصد یافت نشد", dialogMessage());

        inquire(screen, SOURCE, DESTINATION, "100000");
        transfer(screen, "99999", "321", "03", "07");
        assertEquals("\nانتقال با خطا مواجه شد...رمز دوم یا کد CVV2 اشتباه است", dialogMessage());
        // an expiry month left empty is refused like a wrong one
        transfer(screen, "22222", "321", "", "07");
        assertEquals("تاریخ انقضا وارد شده نادرست است", dialogMessage());
    }
}
