/*
 * Validates the host app's payment requests and opens this module's payment screens for purchases,
 * bills, mobile charge and top-up, and card-to-card transfer. Each public setup method checks its
 * arguments in a fixed order and throws on the first failure. It then fills an Intent with named
 * extras and hands it to launchPayment, which adds receipt settings and an appId, pads the
 * merchant and terminal ids, and starts the screen for a result. Static state links calls:
 * setReceiptInformation stores the receipt logo and text that every later launch carries, and the
 * item-listing methods cache charge and top-up lists that the charge setups then check amounts
 * against.
 */
package ir.draritra.paymentmodule;

import com.google.gson.Gson;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import ir.draritra.paymentmodule.Exceptions.AdditionalDataException;
import ir.draritra.paymentmodule.Exceptions.AmountException;
import ir.draritra.paymentmodule.Exceptions.BillException;
import ir.draritra.paymentmodule.Exceptions.BillIdException;
import ir.draritra.paymentmodule.Exceptions.BuyTokenException;
import ir.draritra.paymentmodule.Exceptions.ChargeAmountException;
import ir.draritra.paymentmodule.Exceptions.ChargeNotAvailableException;
import ir.draritra.paymentmodule.Exceptions.ChargePhoneTargetException;
import ir.draritra.paymentmodule.Exceptions.InternetNotAvailableException;
import ir.draritra.paymentmodule.Exceptions.InternetPhoneTargetException;
import ir.draritra.paymentmodule.Exceptions.MerchantIdException;
import ir.draritra.paymentmodule.Exceptions.NationalCodeException;
import ir.draritra.paymentmodule.Exceptions.NullActivityException;
import ir.draritra.paymentmodule.Exceptions.PayIdException;
import ir.draritra.paymentmodule.Exceptions.PhoneNumberException;
import ir.draritra.paymentmodule.Exceptions.ProviderIdException;
import ir.draritra.paymentmodule.Exceptions.ReceiptDescriptionException;
import ir.draritra.paymentmodule.Exceptions.ReceiptLogoException;
import ir.draritra.paymentmodule.Exceptions.TerminalIdException;
import ir.draritra.paymentmodule.Exceptions.TravelTypeCodeException;
import ir.draritra.paymentmodule.Helper.BillUtils;
import ir.draritra.paymentmodule.Helper.OperatorHelper;
import ir.draritra.paymentmodule.Model.ChargeItem;
import ir.draritra.paymentmodule.Model.Model_Toll_TypesList_ForApp;
import ir.draritra.paymentmodule.Model.TopupItem;
import ir.draritra.paymentmodule.Model.request.BaseRequest;
import ir.draritra.paymentmodule.Model.request.charge.topup.TopupCategoryRequest;
import ir.draritra.paymentmodule.Model.response.charge.operator.TopupOperatorResult;
import ir.draritra.paymentmodule.Rest.ApiCallbacks;
import ir.draritra.paymentmodule.Rest.PaymentRestClient;
import ir.draritra.paymentmodule.Rest.RestClient;
import ir.draritra.paymentmodule.Screen.CardToCard.View_CardToCard;
import ir.draritra.paymentmodule.Screen.Main.View_Main;
import ir.draritra.paymentmodule.auth.AuthTokenRequest;

import java.util.List;

/**
 * Every member is static, so the receipt settings and cached item lists are shared by all callers
 * in the process.
 */
public class SadadPay {

    /**
     * Written into the "type" extra so the opened screen knows which flow to run; both charge
     * flows use INPUT_TYPE_CHARGE, and the token purchase uses INPUT_TYPE_BUY_TOKEN.
     */
    public static final int INPUT_TYPE_BUY = 1;
    public static final int INPUT_TYPE_BILL = 2;
    public static final int INPUT_TYPE_CHARGE = 3;
    public static final int INPUT_TYPE_BUY_TOKEN = 4;
    public static final int INPUT_TYPE_TOLL = 5;
    public static final int INPUT_TYPE_CARDTOCARD = 6;
    public static final int INPUT_TYPE_INTERNET = 7;

    /**
     * Passed as the request code to startActivityForResult, so the host's onActivityResult can
     * tell flows apart; both buy overloads and the token purchase share SERVICE_CODE_BUY, and both
     * charge flows share SERVICE_CODE_CHARGE.
     */
    public static final int SERVICE_CODE_BUY = 100;
    public static final int SERVICE_CODE_CHARGE = 200;
    public static final int SERVICE_CODE_BILL = 300;
    public static final int SERVICE_CODE_CARDTOCARD = 400;
    public static final int SERVICE_CODE_TOLL = 500;
    public static final int SERVICE_CODE_INTERNET = 600;

    /**
     * Drawable resource id set by setReceiptInformation and added to every launch; until it is
     * set, the int default 0 is sent.
     */
    private static int receiptLogo;
    /**
     * Receipt text set by setReceiptInformation and added to every launch next to receiptLogo.
     */
    private static String receiptDescription = "";

    /**
     * Filled only by a successful getAvailableChargeItems; while it is null, setup_charge skips
     * its availability check.
     */
    private static List<ChargeItem> chargeItems;
    /**
     * Filled only by a successful getAvailableTopupItems; while it is null, setup_topupcharge
     * skips its availability check.
     */
    private static List<TopupItem> topupItems;

    /********************************************** Buy **************************************************/

    public static void setup_buy(final Activity activity,
                                 final String phoneNumber,
                                 final long amount,
                                 final long orderId,
                                 final String terminalId,
                                 final String merchantId,
                                 final boolean isTollTravelsTokenEnable)
            throws PhoneNumberException, MerchantIdException,
            TerminalIdException, AmountException, NullActivityException {
        // Checks run in this order, and the first failure wins: activity, phone, merchant id,
        // terminal id, amount. The Activity is needed both to build the Intent and to start it for
        // a result.
        if (activity == null) {
            throw new NullActivityException("ورودی Activity ضروری است.");
        }
        // The phone must be non-blank, all digits after trimming, at least 11 characters long and
        // start with "09". For example, "09121234567" passes, "9121234567" fails the prefix and
        // "0912-123-4567" fails the digit test. Length and prefix are read from the untrimmed
        // text, and the else-if branch is reached only for non-blank input.
        if (phoneNumber == null || phoneNumber.trim().length() == 0) {
            throw new PhoneNumberException("شماره موبایل کاربر وارد نشده است.");
        } else if (phoneNumber != null && phoneNumber.trim().length() > 0) {
            if (!(phoneNumber.trim().matches("\\d+") && phoneNumber.length() >= 11 && phoneNumber.startsWith("09"))) {
                throw new PhoneNumberException("شماره موبایل وارد شده صحیح نیست.");
            }
        }
        // The merchant id may contain any characters; only its trimmed length must be 1 to 15, the
        // width launchPayment later pads it to.
        if (merchantId == null || merchantId.trim().length() == 0 || merchantId.trim().length() > 15) {
            throw new MerchantIdException("شماره پذیرندگی صحیح نیست.");
        }
        // The digit test runs on the untrimmed id and the length limit on the trimmed one, so the
        // id must be 1 to 8 digits with no spaces, matching the width launchPayment pads it to.
        if (terminalId == null || terminalId.trim().length() == 0
                || !terminalId.matches("\\d+") || terminalId.trim().length() > 8) {
            throw new TerminalIdException("شماره ترمینال صحیح نیست.");
        }
        // Both bounds are inclusive: 1000 and 1000000000 pass, while 999 and 1000000001 throw.
        if ((amount < 1000) || (amount > 1000000000)) {
            throw new AmountException("مبلغ صحیح نیست.");
        }
        // launchPayment reads these extras back and replaces merchantId and terminalId with their
        // padded forms.
        Intent intent = new Intent(activity, View_Main.class);
        intent.putExtra("type", INPUT_TYPE_BUY);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("amount", amount);
        intent.putExtra("orderId", orderId);
        intent.putExtra("terminalId", terminalId);
        intent.putExtra("merchantId", merchantId);
        // The caller's flag is sent under the key getTokenToAdvice, not under its parameter name.
        intent.putExtra("getTokenToAdvice", isTollTravelsTokenEnable);
        // Every View_Main launch in this class fixes saveCardWithSms to false.
        intent.putExtra("saveCardWithSms", false);
        launchPayment(activity, phoneNumber, intent, SERVICE_CODE_BUY);
    }

    /********************************************** Buy With Multiplexing **************************************/

    public static void setup_buy(final Activity activity,
                                 final String phoneNumber,
                                 final long amount,
                                 final long orderId,
                                 final String terminalId,
                                 final String merchantId,
                                 final boolean isTollTravelsTokenEnable,
                                 final String invoiceId,
                                 final Multiplexing multiplexing)
            throws PhoneNumberException, MerchantIdException,
            TerminalIdException, AmountException, AdditionalDataException, NullActivityException {
        // Same checks as the plain setup_buy, plus the invoice id. That check runs after the phone
        // and before the merchant id, so a bad invoice id is reported ahead of a bad merchant or
        // terminal id.
        if (activity == null) {
            throw new NullActivityException("ورودی Activity ضروری است.");
        }
        if (phoneNumber == null || phoneNumber.trim().length() == 0) {
            throw new PhoneNumberException("وارد کردن شماره تلفن ضروری است");
        } else if (phoneNumber != null && phoneNumber.trim().length() > 0) {
            if (!(phoneNumber.trim().matches("\\d+") && phoneNumber.length() >= 11 && phoneNumber.startsWith("09"))) {
                throw new PhoneNumberException("شماره موبایل صحیح نیست.");
            }
        }
        // A null or empty invoice id skips this check. Otherwise it must be letters and digits
        // only and at most 100 long, so "AB12" passes and "AB-1" throws. Whitespace fails the
        // pattern, so the trimmed length here equals the raw length.
        if (!TextUtils.isEmpty(invoiceId) && (!invoiceId.matches("^[a-zA-Z0-9]*$") || invoiceId.trim().length() > 100)) {
            throw new AdditionalDataException("اطلاعات تکمیلی صحیح نیست.");
        }
        if (merchantId == null || merchantId.trim().length() == 0 || merchantId.trim().length() > 15) {
            throw new MerchantIdException("شماره پذیرندگی صحیح نیست.");
        }
        if (terminalId == null || terminalId.trim().length() == 0
                || !terminalId.matches("\\d+") || terminalId.trim().length() > 8) {
            throw new TerminalIdException("شماره ترمینال صحیح نیست.");
        }
        if ((amount < 1000) || (amount > 1000000000)) {
            throw new AmountException("مبلغ صحیح نیست.");
        }
        Intent intent = new Intent(activity, View_Main.class);
        intent.putExtra("type", INPUT_TYPE_BUY);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("amount", amount);
        intent.putExtra("orderId", orderId);
        intent.putExtra("terminalId", terminalId);
        intent.putExtra("merchantId", merchantId);
        intent.putExtra("getTokenToAdvice", isTollTravelsTokenEnable);
        // The invoice id is put into the Intent as given, even when it is null or empty.
        intent.putExtra("invoiceId", invoiceId);
        // The multiplexing settings are sent as one JSON string built by Gson; a null argument
        // becomes the text "null" rather than a missing extra.
        Gson multiplexingSerializer = new Gson();
        String multiplex = multiplexingSerializer.toJson(multiplexing);
        intent.putExtra("multiplex", multiplex);
        intent.putExtra("saveCardWithSms", false);
        launchPayment(activity, phoneNumber, intent, SERVICE_CODE_BUY);
    }

    /********************************************** Buy With Token **************************************************/

    public static void setup_buy_withToken(final Activity activity,
                                           final String buyToken,
                                           final String terminalId,
                                           final String merchantId,
                                           final String phoneNumber,
                                           final long amount,
                                           final boolean isTollTravelsTokenEnable)
            throws PhoneNumberException, AmountException, NullActivityException,
            BuyTokenException, MerchantIdException, TerminalIdException {
        // Checks run activity, phone, amount, merchant id, terminal id, then buy token, so an
        // empty token is reported only after all other arguments pass. Unlike setup_buy, no
        // orderId extra is set.
        if (activity == null) {
            throw new NullActivityException("ورودی Activity ضروری است.");
        }
        if (phoneNumber == null || phoneNumber.trim().length() == 0) {
            throw new PhoneNumberException("شماره موبایل کاربر وارد نشده است.");
        } else if (phoneNumber != null && phoneNumber.trim().length() > 0) {
            if (!(phoneNumber.trim().matches("\\d+") && phoneNumber.length() >= 11 && phoneNumber.startsWith("09"))) {
                throw new PhoneNumberException("شماره موبایل وارد شده صحیح نیست.");
            }
        }
        if ((amount < 1000) || (amount > 1000000000)) {
            throw new AmountException("مبلغ صحیح نیست.");
        }
        if (merchantId == null || merchantId.trim().length() == 0 || merchantId.trim().length() > 15) {
            throw new MerchantIdException("شماره پذیرندگی صحیح نیست.");
        }
        if (terminalId == null || terminalId.trim().length() == 0
                || !terminalId.matches("\\d+") || terminalId.trim().length() > 8) {
            throw new TerminalIdException("شماره ترمینال صحیح نیست.");
        }
        // TextUtils.isEmpty treats null and "" alike; a token made only of spaces passes.
        if (TextUtils.isEmpty(buyToken)) {
            throw new BuyTokenException("توکن پذیرنده وارد نشده است.");
        }
        Intent intent = new Intent(activity, View_Main.class);
        // The type marks a token purchase, but launchPayment below still uses SERVICE_CODE_BUY, so
        // the host sees the same request code as for an ordinary purchase.
        intent.putExtra("type", INPUT_TYPE_BUY_TOKEN);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("amount", amount);
        intent.putExtra("buyToken", buyToken);
        intent.putExtra("terminalId", terminalId);
        intent.putExtra("merchantId", merchantId);
        intent.putExtra("getTokenToAdvice", isTollTravelsTokenEnable);
        intent.putExtra("saveCardWithSms", false);
        launchPayment(activity, phoneNumber, intent, SERVICE_CODE_BUY);
    }

    /********************************************** Charge Topup **************************************************/

    public static void setup_topupcharge(final Activity activity,
                                         final String phoneNumber,
                                         final String cellphoneProvider,
                                         final long amount,
                                         final int topupChargeServiceId,
                                         final String targetPhoneNumber,
                                         final long orderId,
                                         final String terminalId,
                                         final String merchantId)
            throws PhoneNumberException, MerchantIdException, TerminalIdException,
            NullActivityException, ProviderIdException,
            ChargeAmountException, ChargePhoneTargetException,
            ChargeNotAvailableException {
        // Validation order: activity, phone, merchant id, terminal id, provider, amount, target
        // phone, then availability in the cached top-up list. The Intent itself is built by
        // launchTopupCharge.
        if (activity == null) {
            throw new NullActivityException("ورودی Activity ضروری است.");
        }
        if (phoneNumber == null || phoneNumber.trim().length() == 0) {
            throw new PhoneNumberException("شماره موبایل کاربر وارد نشده است.");
        } else if (phoneNumber != null && phoneNumber.trim().length() > 0) {
            if (!(phoneNumber.trim().matches("\\d+") && phoneNumber.length() >= 11 && phoneNumber.startsWith("09"))) {
                throw new PhoneNumberException("شماره موبایل وارد شده صحیح نیست.");
            }
        }
        if (merchantId == null || merchantId.trim().length() == 0 || merchantId.trim().length() > 15) {
            throw new MerchantIdException("شماره پذیرندگی صحیح نیست.");
        }
        if (terminalId == null || terminalId.trim().length() == 0
                || !terminalId.matches("\\d+") || terminalId.trim().length() > 8) {
            throw new TerminalIdException("شماره ترمینال صحیح نیست.");
        }
        // The two length tests together require exactly four characters after trimming, starting
        // with "09". So "0912" passes, while "091" and "09123" both throw.
        if (cellphoneProvider == null || cellphoneProvider.trim().length() < 4
                || cellphoneProvider.trim().length() > 4
                || !cellphoneProvider.trim().startsWith("09")) {
            throw new ProviderIdException("اپراتور صحیح نیست.");
        }
        // Only a lower bound applies: 5000 passes and 4999 throws. Any upper limit comes only from
        // the availability check, when that runs.
        if ((amount < 5000)) {
            throw new ChargeAmountException("مبلغ شارژ صحیح نیست.");
        }
        // Unlike setup_charge, a target number is required here; it follows the same digit, length
        // and "09" rules as phoneNumber.
        if (targetPhoneNumber == null || targetPhoneNumber.trim().length() == 0) {
            throw new ChargePhoneTargetException("شماره تلفن برای شارژ مستقیم وارد نشده است.");
        } else if (targetPhoneNumber != null && targetPhoneNumber.trim().length() > 0) {
            if (!(targetPhoneNumber.trim().matches("\\d+") && targetPhoneNumber.length() >= 11 && targetPhoneNumber.startsWith("09"))) {
                throw new ChargePhoneTargetException("شماره موبایل وارد شده برای شارژ مستقیم اشتباه است.");
            }
        }
        /** Check Item Available **/
        if (topupItems != null && !OperatorHelper.isValidTopupAmount(cellphoneProvider, amount, topupChargeServiceId, topupItems)) {
            // Reached only when getAvailableTopupItems has filled the cache and OperatorHelper
            // rejects this provider, amount and service id together. Without a cache, any amount
            // of 5000 or more goes through.
            throw new ChargeNotAvailableException("شارژ انتخاب شده موجود نیست.");
        }
        // The service id is checked only against the cache above, and is otherwise forwarded
        // unvalidated as topupServiceCode.
        launchTopupCharge(activity, phoneNumber, cellphoneProvider, amount, topupChargeServiceId, targetPhoneNumber, orderId, terminalId, merchantId);
    }

    /********************************************** Charge **************************************************/

    public static void setup_charge(final Activity activity,
                                    final String phoneNumber,
                                    final String cellphoneProvider,
                                    final long amount,
                                    final String targetPhoneNumber,
                                    final long orderId,
                                    final String terminalId,
                                    final String merchantId)
            throws PhoneNumberException, MerchantIdException,
            TerminalIdException, NullActivityException, ProviderIdException,
            ChargeAmountException, ChargePhoneTargetException, ChargeNotAvailableException {
        // Same order as setup_topupcharge, but the amount has both bounds and the target number is
        // optional.
        if (activity == null) {
            throw new NullActivityException("ورودی Activity ضروری است.");
        }
        if (phoneNumber == null || phoneNumber.trim().length() == 0) {
            throw new PhoneNumberException("شماره موبایل کاربر وارد نشده است.");
        } else if (phoneNumber != null && phoneNumber.trim().length() > 0) {
            if (!(phoneNumber.trim().matches("\\d+") && phoneNumber.length() >= 11 && phoneNumber.startsWith("09"))) {
                throw new PhoneNumberException("شماره موبایل وارد شده صحیح نیست.");
            }
        }
        if (merchantId == null || merchantId.trim().length() == 0 || merchantId.trim().length() > 15) {
            throw new MerchantIdException("شماره پذیرندگی صحیح نیست.");
        }
        if (terminalId == null || terminalId.trim().length() == 0
                || !terminalId.matches("\\d+") || terminalId.trim().length() > 8) {
            throw new TerminalIdException("شماره ترمینال صحیح نیست.");
        }
        // Same four-character "09" provider rule as setup_topupcharge.
        if (cellphoneProvider == null || cellphoneProvider.trim().length() < 4
                || cellphoneProvider.trim().length() > 4
                || !cellphoneProvider.trim().startsWith("09")) {
            throw new ProviderIdException("اپراتور وارد شده اشتباه است.");
        }
        // Inclusive range: 10000 and 2000000 pass, while 9999 and 2000001 throw.
        if ((amount < 10000) || (amount > 2000000)) {
            throw new ChargeAmountException("مبلغ شارژ صحیح نیست.");
        }
        // A null or blank target number is accepted and forwarded unchanged; only a non-blank one
        // is checked with the phone rules. The inner condition repeats the outer one.
        if (targetPhoneNumber != null && targetPhoneNumber.trim().length() != 0) {
            if (targetPhoneNumber != null && targetPhoneNumber.trim().length() > 0) {
                if (!(targetPhoneNumber.trim().matches("\\d+") && targetPhoneNumber.length() >= 11 && targetPhoneNumber.startsWith("09"))) {
                    throw new ChargePhoneTargetException("شماره موبایل برای پیامک رمز شارژ صحیح نیست.");
                }
            }
        }
        /** Check Item Available **/
        if (chargeItems != null && !OperatorHelper.isValidChargeAmount(cellphoneProvider, amount, chargeItems)) {
            // Thrown only when getAvailableChargeItems has cached a list and OperatorHelper
            // rejects this provider and amount; with no cache, the range check above is the only
            // limit.
            throw new ChargeNotAvailableException("شارژ مورد نظر موجود نیست.");
        }
        launchCharge(activity, phoneNumber, cellphoneProvider, amount, targetPhoneNumber, orderId, terminalId, merchantId);
    }

    /********************************************** Internet Topup **************************************************/

    public static void setup_internet(final Activity activity,
                                      final String phoneNumber,
                                      final String cellphoneProvider,
                                      final int packageId,
                                      final String targetPhoneNumber,
                                      final long amount,
                                      final String terminalId,
                                      final String merchantId)
            throws PhoneNumberException, MerchantIdException,
            TerminalIdException, NullActivityException, ProviderIdException,
            InternetPhoneTargetException, InternetNotAvailableException {
    }

    /********************************************** Bill **************************************************/

    public static void setup_bill(final Activity activity,
                                  final String phoneNumber,
                                  final String billId,
                                  final String payId,
                                  final long orderId,
                                  final String terminalId,
                                  final String merchantId)
            throws PhoneNumberException, MerchantIdException,
            TerminalIdException, NullActivityException,
            BillIdException, PayIdException, BillException {
        // Validation order: activity, phone, merchant id, terminal id, bill id, pay id, then the
        // combined bill check.
        if (activity == null) {
            throw new NullActivityException("ورودی Activity ضروری است.");
        }
        if (phoneNumber == null || phoneNumber.trim().length() == 0) {
            throw new PhoneNumberException("شماره موبایل کاربر وارد نشده است.");
        } else if (phoneNumber != null && phoneNumber.trim().length() > 0) {
            if (!(phoneNumber.trim().matches("\\d+") && phoneNumber.length() >= 11 && phoneNumber.startsWith("09"))) {
                throw new PhoneNumberException("شماره موبایل وارد شده صحیح نیست.");
            }
        }
        if (merchantId == null || merchantId.trim().length() == 0 || merchantId.trim().length() > 15) {
            throw new MerchantIdException("شماره پذیرندگی صحیح نیست.");
        }
        if (terminalId == null || terminalId.trim().length() == 0
                || !terminalId.matches("\\d+") || terminalId.trim().length() > 8) {
            throw new TerminalIdException("شماره ترمینال صحیح نیست.");
        }
        // A null id is treated the same as an empty one.
        if (billId == null || billId.length() == 0) {
            throw new BillIdException("شناسه قبض وارد نشده است.");
        }
        // Both an empty and a too-short payId raise PayIdException.
        if (payId == null || payId.length() == 0) {
            throw new PayIdException("شناسه پرداخت وارد نشده است.");
        }
        // A pay id of 1 to 4 characters reaches this test and throws; "12345" goes on to
        // BillUtils.
        if (payId.length() < 5) {
            throw new PayIdException("شناسه پرداخت نامعتبر است.");
        }
        // BillUtils.isValidBillAndPayId judges the two ids together, so each can pass its own
        // checks yet still fail here.
        if (!BillUtils.isValidBillAndPayId(billId, payId)) {
            throw new BillException("اطلاعات قبض صحیح نیست.");
        }
        Intent intent = new Intent(activity, View_Main.class);
        intent.putExtra("type", INPUT_TYPE_BILL);
        intent.putExtra("phoneNumber", phoneNumber);
        // Both ids go through BillUtils.padLeft with width 13 and fill '0' before being sent; the
        // checks above saw only the unpadded values.
        intent.putExtra("billId", BillUtils.padLeft(billId, 13, '0'));
        intent.putExtra("payId", BillUtils.padLeft(payId, 13, '0'));
        intent.putExtra("orderId", orderId);
        intent.putExtra("terminalId", terminalId);
        intent.putExtra("merchantId", merchantId);
        intent.putExtra("saveCardWithSms", false);
        launchPayment(activity, phoneNumber, intent, SERVICE_CODE_BILL);
    }

    /********************************************** Toll **************************************************/

    public static void setup_toll(final Activity activity,
                                  final String nationalCode,
                                  final String phoneNumber,
                                  final String merchantId,
                                  final String terminalId,
                                  final int tollTypeCode)
            throws NationalCodeException, NullActivityException,
            PhoneNumberException, TravelTypeCodeException,
            MerchantIdException, TerminalIdException {
    }

    /********************************************** CardToCard **************************************************/

    public static void setup_cardtocard(final Activity activity,
                                        final String terminalId,
                                        final String merchantId,
                                        final String phoneNumber)
            throws NullActivityException, PhoneNumberException,
            MerchantIdException, TerminalIdException {
        // Checks only the activity, phone, merchant id and terminal id; no amount is taken. The
        // Intent targets View_CardToCard instead of View_Main and carries no saveCardWithSms
        // extra.
        if (activity == null) {
            throw new NullActivityException("ورودی Activity ضروری است");
        }
        if (phoneNumber == null || phoneNumber.trim().length() == 0) {
            throw new PhoneNumberException("وارد کردن شماره تلفن ضروری است");
        } else if (phoneNumber != null && phoneNumber.trim().length() > 0) {
            if (!(phoneNumber.trim().matches("\\d+") && phoneNumber.length() >= 11 && phoneNumber.startsWith("09"))) {
                throw new PhoneNumberException("شماره موبایل صحیح نیست.");
            }
        }
        if (merchantId == null || merchantId.trim().length() == 0 || merchantId.trim().length() > 15) {
            throw new MerchantIdException("شماره پذیرندگی صحیح نیست.");
        }
        if (terminalId == null || terminalId.trim().length() == 0
                || !terminalId.matches("\\d+") || terminalId.trim().length() > 8) {
            throw new TerminalIdException("شماره ترمینال صحیح نیست.");
        }
        Intent intent = new Intent(activity, View_CardToCard.class);
        intent.putExtra("type", INPUT_TYPE_CARDTOCARD);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("terminalId", terminalId);
        intent.putExtra("merchantId", merchantId);
        launchPayment(activity, phoneNumber, intent, SERVICE_CODE_CARDTOCARD);
    }

    /********************************************** Internet Items **************************************************/

    public interface GetAvailableInternetItemsCallback {
        void onGetAvailableInternetItemsCallbackSuccess(List<TopupItem> list);

        void onGetAvailableInternetItemsCallbackError(String message);
    }

    public static void getAvailableInternetItems(final Activity activity, final GetAvailableInternetItemsCallback callback) {
        callback.onGetAvailableInternetItemsCallbackError("NotAvailableMethod");
    }

    /********************************************** Topup Items **************************************************/

    public interface GetAvailableTopupItemsCallback {
        void onGetAvailableTopupItemsCallbackSuccess(List<TopupItem> list);

        void onGetAvailableTopupItemsCallbackError(String message);
    }

    public static void getAvailableTopupItems(final Activity activity, final GetAvailableTopupItemsCallback callback) {
        // On success, the converted list is cached in topupItems before the caller is told, so a
        // later setup_topupcharge checks against it. A failure leaves any earlier cache in place.
        PaymentRestClient.getTopupServices2(activity, new TopupCategoryRequest(activity, "1"), new ApiCallbacks.TopupOperatorCallback() {
            @Override
            public void onSuccess(TopupOperatorResult result) {
                // Stored before the caller's callback runs, so code inside that callback can
                // already rely on the availability check in setup_topupcharge.
                topupItems = result.toTopupItems();
                // toTopupItems() is called a second time for the callback instead of passing the
                // cached reference.
                callback.onGetAvailableTopupItemsCallbackSuccess(result.toTopupItems());
            }

            @Override
            public void onFailure3(String error) {
                // The error text is passed on exactly as the REST callback gives it.
                callback.onGetAvailableTopupItemsCallbackError(error);
            }
        });
    }

    /********************************************** Charge Items **************************************************/

    public interface GetAvailableChargeItemsCallback {
        void onGetAvailableChargeItemsCallbackSuccess(List<ChargeItem> list);

        void onGetAvailableChargeItemsCallbackError(String message);
    }

    public static void getAvailableChargeItems(final Activity activity, final GetAvailableChargeItemsCallback callback) {
        // Wraps the caller's callback in one of the same interface, so the list can be stored in
        // chargeItems before it is forwarded. Errors pass straight through and leave the cache
        // unchanged.
        PaymentRestClient.getAvailableChargeItems2(activity, new BaseRequest(activity), new GetAvailableChargeItemsCallback() {
            @Override
            public void onGetAvailableChargeItemsCallbackSuccess(List<ChargeItem> list) {
                // Runs before the caller's callback, so setup_charge called from inside that
                // callback already has the availability check in force.
                chargeItems = list;
                callback.onGetAvailableChargeItemsCallbackSuccess(list);
            }

            @Override
            public void onGetAvailableChargeItemsCallbackError(String message) {
                callback.onGetAvailableChargeItemsCallbackError(message);
            }
        });
    }

    /********************************************** Toll Types **************************************************/

    public interface GetTollTravelTypesCallback {
        void onGetTollTravelTypesCallbackSuccess(List<Model_Toll_TypesList_ForApp> list);

        void onGetTollTravelTypesCallbackError(String message);
    }

    public static void getTollTravelTypes(final Activity activity, final GetTollTravelTypesCallback callback) {
        callback.onGetTollTravelTypesCallbackError("NotAvailableMethod");
    }

    /********************************************** Functions **************************************************/

    public static String getVersionName() {
        return "QUANOREN_2";
    }

    public static void setReceiptInformation(final Activity activity, final int icon, final String description)
            throws ReceiptDescriptionException, ReceiptLogoException, NullActivityException {
        // Nothing is stored unless every check passes, so a failed call keeps the previous logo
        // and text.
        if (activity == null) {
            throw new NullActivityException("ورودی Activity ضروری است.");
        }
        // A null description and a blank one throw the same exception type with different
        // messages.
        if (description == null) {
            throw new ReceiptDescriptionException("متن توضیحات صحیح وارد نشده است");
        } else if (description.trim().length() == 0) {
            throw new ReceiptDescriptionException("متن توضیحات وارد نشده است");
        }
        // Loading the drawable is the test for the resource id. A null result or any exception
        // from getResources or getDrawable, such as one for an unknown id, ends as
        // ReceiptLogoException. The one thrown inside the try is also caught and replaced by a new
        // one with the same message.
        try {
            if (activity.getResources().getDrawable(icon) == null) {
                throw new ReceiptLogoException("عکس وارد شده صحیح نیست");
            }
        } catch (Exception e) {
            throw new ReceiptLogoException("عکس وارد شده صحیح نیست");
        }
        // Both fields change together and only after validation; each later launch reads them.
        receiptLogo = icon;
        receiptDescription = description;
    }

    /**
     * Shared final step of every launch. It first clears the RestClient credentials so the opened
     * screen does not start with an earlier AuthTokenRequest, then adds the common extras.
     */
    private static void launchPayment(final Activity activity, final String phoneNumber, final Intent intent, final int requestCode) {
        //Remove Credential
        RestClient.setCredentials((AuthTokenRequest) null);
        // The appId joins phone, host package and current time in milliseconds with ';', as in
        // "09121234567;com.example.shop;" followed by the millis. Two launches from the same phone
        // and app therefore differ only by their timestamp.
        intent.putExtra("appId", phoneNumber + ";" + activity.getPackageName() + ";" + System.currentTimeMillis());
        intent.putExtra("receiptLogo", receiptLogo);
        intent.putExtra("receiptDescription", receiptDescription);
        // The ids are read back from the Intent so every flow shares one padding step, and padding
        // runs only when the extra is non-empty. The merchant id uses width 15 and the terminal id
        // width 8, both with fill '0'. The setups cap trimmed merchant ids at 15 characters and
        // terminal ids at 8 digits, matching these widths.
        String merchantId = intent.getStringExtra("merchantId");
        if (!TextUtils.isEmpty(merchantId)) {
            merchantId = BillUtils.padLeft(merchantId, 15, '0');
            intent.putExtra("merchantId", merchantId);
        }
        String terminalId = intent.getStringExtra("terminalId");
        if (!TextUtils.isEmpty(terminalId)) {
            terminalId = BillUtils.padLeft(terminalId, 8, '0');
            intent.putExtra("terminalId", terminalId);
        }
        // The request code comes back in the host's onActivityResult together with the screen's
        // result.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike launchCharge, this adds topupServiceCode. The amount goes under chargeAmount and the
     * provider under providerId. orderId is declared Long, so the caller's primitive is boxed
     * here.
     */
    private static void launchTopupCharge(final Activity activity, final String phoneNumber, final String cellphoneProvider, final long amount, final int topupChargeServiceId, final String targetPhoneNumber, final Long orderId, String terminalId, String merchantId) {
        Intent intent = new Intent(activity, View_Main.class);
        intent.putExtra("type", INPUT_TYPE_CHARGE);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("providerId", cellphoneProvider);
        intent.putExtra("chargeAmount", amount);
        intent.putExtra("targetPhoneNumber", targetPhoneNumber);
        intent.putExtra("topupServiceCode", topupChargeServiceId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("terminalId", terminalId);
        intent.putExtra("merchantId", merchantId);
        intent.putExtra("saveCardWithSms", false);
        launchPayment(activity, phoneNumber, intent, SERVICE_CODE_CHARGE);
    }

    /**
     * Sets the same extras as launchTopupCharge except topupServiceCode. targetPhoneNumber may be
     * null or blank here, because setup_charge allows it.
     */
    private static void launchCharge(final Activity activity, final String phoneNumber, final String cellphoneProvider,
                                     final long amount, final String targetPhoneNumber, final Long orderId,
                                     String terminalId, String merchantId) {
        Intent intent = new Intent(activity, View_Main.class);
        intent.putExtra("type", INPUT_TYPE_CHARGE);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("providerId", cellphoneProvider);
        intent.putExtra("chargeAmount", amount);
        intent.putExtra("targetPhoneNumber", targetPhoneNumber);
        intent.putExtra("orderId", orderId);
        intent.putExtra("terminalId", terminalId);
        intent.putExtra("merchantId", merchantId);
        intent.putExtra("saveCardWithSms", false);
        launchPayment(activity, phoneNumber, intent, SERVICE_CODE_CHARGE);
    }

}
