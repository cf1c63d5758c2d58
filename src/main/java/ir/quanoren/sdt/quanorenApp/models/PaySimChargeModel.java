/*
 * Holds a SIM top-up payment request whose fields Gson maps to JSON keys through SerializedName.
 * It also gives the payment screen its title, subtitle, logo and USSD requests by overriding the
 * base payment model. prepare must run before getPaymentOfflineLogo for the operator icon to be
 * set from the mobile number. Online payment passes the whole object to the top-up call of the API
 * service. The wallet and bank USSD builders both send the mobile number, amount index and amount,
 * but only the wallet path first checks the amount against validAmountList.
 */
package ir.quanoren.sdt.quanorenApp.models;

import android.graphics.Typeface;

import com.google.gson.annotations.SerializedName;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.PaymentMethodActivity;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.utils.OperatorHelper;
import ir.quanoren.sdt.quanorenApp.utils.ViewUtils;

import java.util.ArrayList;

import retrofit2.Call;

public class PaySimChargeModel extends BasePaymentRequestModel {

    @SerializedName("model")
    public String selectedModelCode = "";

    @SerializedName("type")
    public String selectedTypeCode = "";

    @SerializedName("hami_amount")
    public int hamiAmount = 0;

    /**
     * Sent as amount_index in both USSD requests, next to the amount itself.
     */
    @SerializedName("priceAmmountSelectedIndex")
    public int priceAmmountSelectedIndex = 0;

    @SerializedName("selectedChargeModelTitle")
    public String selectedChargeModelTitle;

    @SerializedName("selectedTypeTitle")
    public String selectedTypeTitle;

    @SerializedName("mobile")
    public String mobileNumber;

    /**
     * Supplies both USSD short codes and the code that picks the subtitle color, so it must be set
     * before the USSD builders or getPaymentSubTitleColor run.
     */
    @SerializedName("selectedChargeType")
    public SimChargeType selectedChargeType = null;

    @SerializedName("operatorTitle")
    public String operatorTitle = "";

    @SerializedName("operatorLogoUrl")
    public String operatorLogoUrl = "";

    /**
     * Amounts accepted when the wallet short code carries an amount_index placeholder;
     * checkValidAmountListForError matches the amount against these entries and lists them in its
     * error text.
     */
    @SerializedName("validAmountList")
    public ArrayList<Long> validAmountList;

    @SerializedName("validAmmountOfPrice")
    public long validAmmountOfPrice;

    @SerializedName("optionalAmmountOfPrice")
    public long optionalAmmountOfPrice;

    @SerializedName("payment_code")
    public String resultPaymentCode;

    @SerializedName("timeout")
    public String paymentTimeOut;

    /**
     * Drawable resource id for the operator icon; it stays 0 until prepare is called with false.
     */
    private int operatorLogo = 0;

    public PaySimChargeModel() {
        super();

        this.serviceName = "شارژ سیم کارت";
    }

    @Override
    public Call<PaymentResponseModel> createOnlinePaymentCall() {
        return ApiClient.getApiService().requestTopup(this);
    }

    @Override
    public void prepare(boolean isRedeemPoint) {
        super.prepare(isRedeemPoint);

        // Skipped when redeeming points, which leaves operatorLogo at its earlier value (0 on a
        // new object); otherwise the operator is found from the mobile number prefix and mapped to
        // its icon.
        if (!isRedeemPoint)
            this.operatorLogo = OperatorHelper.getOperatorIcon(OperatorHelper.getOperatorByPrefix(this.mobileNumber));
    }

    @Override
    public int getPaymentOfflineLogo() {
        return operatorLogo;
    }

    @Override
    public String getPaymentLogoUrl() {
        return this.operatorLogoUrl;
    }

    @Override
    public String getPaymentSubTitle() {
        // Replaces null titles with empty text, including selectedTypeTitle even though only the
        // charge model title is returned, so later reads of either field get a string.
        if (this.selectedChargeModelTitle == null)
            this.selectedChargeModelTitle = "";

        if (this.selectedTypeTitle == null)
            this.selectedTypeTitle = "";

        return this.selectedChargeModelTitle;
    }

    @Override
    public String getPaymentSubTitleKey() {
        return "نوع:";
    }

    @Override
    public int getPaymentSubTitleColor() {
        // Charge type code "2" gets the primary color; any other code gets dark gray.
        if (this.selectedChargeType.code.equals("2"))
            return R.color.colorPrimary;
        else
            return R.color.txt_dark_gray;
    }

    @Override
    public String getPaymentTitle() {
        return this.mobileNumber;
    }

    @Override
    public Typeface getPaymentTitleTypeface() {
        return QuanorenApplication.typeface;
    }

    @Override
    public PaymentMethodActivity.UssdRequestBuilder createUSSDModelForWalletPayment() {
        // A non-null message means the request cannot go ahead, so the builder gets no short code
        // and carries only the error for the payment screen to show.
        String errorMessage = this.checkValidAmountListForError();

        if (errorMessage != null)
            return new PaymentMethodActivity.UssdRequestBuilder(null).setErrorMessage(errorMessage);
        else
            return
                    new PaymentMethodActivity.UssdRequestBuilder(selectedChargeType.ussdByWalletShortCode)
                            .addParam("mobile", this.mobileNumber)
                            .addLongParam("amount_index", this.priceAmmountSelectedIndex)
                            .addLongParam("amount", this.amount);
    }

    @Override
    public PaymentMethodActivity.UssdRequestBuilder createUSSDModelForBankPayment() {
        // No amount check runs on this path, so the amount is sent with the bank card short code
        // whether or not it appears in validAmountList.
        return
                new PaymentMethodActivity.UssdRequestBuilder(selectedChargeType.ussdByBankCardShortCode)
                        .addParam("mobile", this.mobileNumber)
                        .addLongParam("amount_index", this.priceAmmountSelectedIndex)
                        .addLongParam("amount", this.amount);
    }

    /**
     * Returns null when the wallet USSD request may go ahead, and an error text otherwise. A blank
     * wallet short code blocks the request.
     */
    private String checkValidAmountListForError() {
        // Tested before validAmountList is read, so a blank wallet code returns the online-only
        // message even when the list is unset.
        if (ViewUtils.isBlank(selectedChargeType.ussdByWalletShortCode))
            return "این تراکنش فقط در حالت آنلاین امکان پذیر است";

        // Only short codes that contain amount_index restrict the amount; any other non-blank
        // wallet code passes with null.
        if (selectedChargeType.ussdByWalletShortCode.contains("amount_index")) {
            if (this.validAmountList.contains(this.amount)) {
                return null;
            } else {
                StringBuilder message = new StringBuilder();

                message.append("مبلغ پرداخت می بایست یکی از مقادیر ");

                // Each amount is appended with the unit word and a trailing separator word, so the
                // text ends with an extra separator after the last amount.
                for (int i = 0; i < this.validAmountList.size(); i++) {
                    message.append(this.validAmountList.get(i) + " ریال یا ");
                }

                // Dropping the last 3 characters removes the final separator word and keeps the
                // space before it, so the closing word follows the last amount. For example, with
                // validAmountList [10000, 20000] and amount 15000, the message names 10000 and
                // 20000 with a separator only between them.
                return message.substring(0, message.length() - 3) + "باشد.";
            }
        } else
            return null;
    }
}
