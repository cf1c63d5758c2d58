/*
 * Presents a mobile bill payment as a payable request for the BasePaymentRequestModel flow. Online
 * payment sends this object to the mobile bill call. Bank and wallet USSD payments take their
 * short code from the configured bill operators, picking the midterm or fullterm entry according
 * to billPeriodType. The payment screen shows the mobile number as title and the period title as
 * subtitle, with the operator logo and a fixed drawable as the offline fallback.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.PaymentMethodActivity;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;

import java.util.ArrayList;

import retrofit2.Call;

public class MCIBillRequestModel extends BasePaymentRequestModel {

    @SerializedName("type")
    public String billPeriodType;

    @SerializedName("billTitle")
    public String billTitle;

    @SerializedName("billPeriodTypeTitle")
    public String billPeriodTypeTitle;

    @SerializedName("mobile")
    public String mobileNumber;

    @SerializedName("operatorLogo")
    public String operatorLogo = "";

    public MCIBillRequestModel() {

        // Every instance, including one built from JSON, gets this fixed service label.
        this.serviceName = "پرداخت قبض همراه اول";
    }


    @Override
    protected Call<PaymentResponseModel> createOnlinePaymentCall() {
        return ApiClient.getApiService().requestMciBill(this);
    }

    @Override
    public PaymentMethodActivity.UssdRequestBuilder createUSSDModelForBankPayment() {


        String shortCode = "";
        // Only the first configured operator entry is consulted, so later entries never affect the
        // short code.
        ArrayList<MCIBillInfoResult> allBillsOperators = AppPreferences.getInstance().getConfiguration().configuration.billPaymentConfig._allBillsOperators;
        if (allBillsOperators.size() > 0) {

            // billPeriodType picks the model: "midterm" uses the midterm cart code and "fullterm"
            // the fullterm one. Any other value leaves shortCode as the empty string, and the
            // builder is still returned with it.
            if (billPeriodType.equals("midterm"))
                shortCode = allBillsOperators.get(0).midtermModel.cartShortCode;
            else if (billPeriodType.equals("fullterm"))
                shortCode = allBillsOperators.get(0).fulltermModel.cartShortCode;


            return new PaymentMethodActivity.UssdRequestBuilder(shortCode).addParam("mobile", mobileNumber);
        }
        // With no configured operators there is no short code to use, so null is returned.
        return null;
    }


    @Override
    public PaymentMethodActivity.UssdRequestBuilder createUSSDModelForWalletPayment() {
        // Makes the same choice as the bank case but uses wallet short codes. For example, a type
        // of "fullterm" yields fulltermModel.walletShortCode.
        String shortCode = "";
        ArrayList<MCIBillInfoResult> allBillsOperators = AppPreferences.getInstance().getConfiguration().configuration.billPaymentConfig._allBillsOperators;
        if (allBillsOperators.size() > 0) {

            if (billPeriodType.equals("midterm"))
                shortCode = allBillsOperators.get(0).midtermModel.walletShortCode;
            else if (billPeriodType.equals("fullterm"))
                shortCode = allBillsOperators.get(0).fulltermModel.walletShortCode;


            // Like the bank builder, this one carries the subscriber number as its only parameter,
            // mobile.
            return new PaymentMethodActivity.UssdRequestBuilder(shortCode).addParam("mobile", mobileNumber);
        }
        return null;
    }

    @Override
    public String getPaymentTitle() {
        return mobileNumber;
    }

    @Override
    public String getPaymentSubTitle() {
        return billPeriodTypeTitle;
    }

    @Override
    public String getPaymentLogoUrl() {
        return operatorLogo;
    }

    @Override
    public int getPaymentOfflineLogo() {
        return R.drawable.mci_logo;
    }

    @Override
    public String getPaymentSubTitleKey() {
        return "دوره:";
    }
}
