/*
 * Request model for a merchant purchase that plugs into the payment flow of
 * BasePaymentRequestModel. It supplies the online Retrofit call, the USSD request builders, and
 * the labels and logo shown on the payment screen. Both USSD builders read the short code from the
 * merchants configuration held in AppPreferences and append merchant_id and amount.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import ir.quanoren.sdt.quanorenApp.activities.PaymentMethodActivity;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;

import retrofit2.Call;

public class MerchantBuyRequestModel extends BasePaymentRequestModel {

    @SerializedName("merchant_id")
    public String merchant;

    @SerializedName("merchantTitle")
    public String merchantTitle;

    @SerializedName("companyLogoUrl")
    public String companyLogoUrl = "";

    /**
     * Sets the fixed Persian service name shown for this payment type.
     */
    public MerchantBuyRequestModel() {
        super();
        this.serviceName = "پرداخت خرد";
    }

    @Override
    protected Call<PaymentResponseModel> createOnlinePaymentCall() {
        return ApiClient.getApiService().requestMerchantPurchase(this);
    }

    @Override
    public PaymentMethodActivity.UssdRequestBuilder createUSSDModelForBankPayment() {
        return new PaymentMethodActivity.UssdRequestBuilder(AppPreferences.getInstance().getConfiguration().configuration.merchantsConfig.walletShortCode)
                .addParam("merchant_id", merchant)
                .addLongParam("amount", amount);
    }

    @Override
    public PaymentMethodActivity.UssdRequestBuilder createUSSDModelForWalletPayment() {
        return new PaymentMethodActivity.UssdRequestBuilder(AppPreferences.getInstance().getConfiguration().configuration.merchantsConfig.walletShortCode)
                .addParam("merchant_id", merchant)
                .addLongParam("amount", amount);
    }


    @Override
    public String getPaymentLogoUrl() {
        return companyLogoUrl;
    }

    @Override
    public int getPaymentOfflineLogo() {
        return 0;
    }

    @Override
    public String getPaymentSubTitle() {
        return merchant;
    }

    @Override
    public String getPaymentSubTitleKey() {
        return "کد پذیرنده:";
    }

    @Override
    public String getPaymentTitle() {
        return merchantTitle;
    }

    /**
     * Returning false turns off the bank payment option for merchant purchases.
     */
    @Override
    public boolean isBankPaymentTypeEnabled() {
        return false;
    }

}
