package ir.draritra.paymentmodule;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ir.draritra.paymentmodule.Exceptions.AmountException;
import ir.draritra.paymentmodule.Exceptions.BillIdException;
import ir.draritra.paymentmodule.Exceptions.BuyTokenException;
import ir.draritra.paymentmodule.Exceptions.MerchantIdException;
import ir.draritra.paymentmodule.Exceptions.NullActivityException;
import ir.draritra.paymentmodule.Exceptions.PayIdException;
import ir.draritra.paymentmodule.Exceptions.PhoneNumberException;
import ir.draritra.paymentmodule.Exceptions.TerminalIdException;
import ir.draritra.paymentmodule.Helper.BillUtils;
import ir.draritra.paymentmodule.Helper.CardUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The checks SadadPay's jobs rest on: the caller's arguments, bill and pay ids, card numbers (a wrong check digit is refused in SadadPayJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class SadadPayChecksTest {

    private static void buy(Activity activity, String token, String terminal, String merchant, String phone, long amount,
                            Class<? extends Exception> refused) {
        try {
            SadadPay.setup_buy_withToken(activity, token, terminal, merchant, phone, amount, false);
            fail("not refused: " + refused.getSimpleName());
        } catch (Exception e) {
            assertEquals(refused, e.getClass());
        }
    }

    @Test
    public void aBuyWithBadArgumentsIsRefusedWithTheExceptionOfTheArgument() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        buy(null, "t", "24043113", "000000140329933", "09120000001", 50000, NullActivityException.class);
        buy(activity, "t", "24043113", "000000140329933", "9120000001", 50000, PhoneNumberException.class);
        buy(activity, "t", "24043113", "000000140329933", "09120000001", 999, AmountException.class);
        buy(activity, "t", "24043113", "", "09120000001", 50000, MerchantIdException.class);
        buy(activity, "t", "2404311a", "000000140329933", "09120000001", 50000, TerminalIdException.class);
        buy(activity, "", "24043113", "000000140329933", "09120000001", 50000, BuyTokenException.class);
    }

    @Test
    public void aBillWithoutItsIdsIsRefusedWithTheExceptionOfTheId() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        String[][] ids = {{null, "15040299"}, {"1234567890125", null}, {"1234567890125", ""}, {"1234567890125", "1504"}};
        Class<?>[] refused = {BillIdException.class, PayIdException.class, PayIdException.class, PayIdException.class};
        for (int i = 0; i < ids.length; i++) {
            try {
                SadadPay.setup_bill(activity, "09120000001", ids[i][0], ids[i][1], 31, "24043113", "000000140329933");
                fail("not refused: " + refused[i].getSimpleName());
            } catch (Exception e) {
                assertEquals(refused[i], e.getClass());
            }
        }
    }

    @Test
    public void billAndPayIdsPassOnlyWithTheirCheckDigits() {
        assertTrue(BillUtils.isValidBillAndPayId("1234567890125", "1234567890180"));
        assertFalse(BillUtils.isValidBillAndPayId("1234567890124", "1234567890180"));
        assertFalse(BillUtils.isValidBillAndPayId("1234567890125", "1234567890170"));
    }

    @Test
    public void cardNumbersAreGroupedInFours() {
        assertEquals("6037-9912-3456-7893", CardUtils.groupCardNumber("6037991234567893"));
    }
}
