/*
 * Charity payment item that also forms a tree, since its items list holds more CharityItem nodes.
 * prepare reads the cached charity configuration and enables each payment method when its short
 * code is non-empty or isHUA is true. The USSD builders send this item's short code and amount.
 * Online payment goes through the requestCharity call.
 */
package ir.quanoren.sdt.quanorenApp.models;

import ir.quanoren.sdt.quanorenApp.utils.ViewUtils;
import com.google.gson.annotations.SerializedName;

import ir.quanoren.sdt.quanorenApp.activities.PaymentMethodActivity;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;

import java.util.ArrayList;

import retrofit2.Call;

public class CharityItem extends BasePaymentRequestModel {
    public CharityItem(){
        // Every charity item gets the same service label.
        serviceName = "نیکوکاری";
    }

    @SerializedName("title")
    public String title;

    /**
     * Defaults to empty and is sent as the code parameter in both USSD builders.
     */
    @SerializedName("short_code")
    public String shortCode = "";

    /**
     * Child items of this node; null when the JSON has no items key.
     */
    @SerializedName("items")
    public ArrayList<CharityItem> charityItems;

    /**
     * Has no annotation and comes back as the payment subtitle under the collection label.
     */
    public String pageTitleToSend;

    @Override
    protected Call<PaymentResponseModel> createOnlinePaymentCall() {
        return ApiClient.getApiService().requestCharity(this);
    }

    @Override
    public String getPaymentTitle() {
        return title;
    }

    @Override
    public String getPaymentSubTitle() {
        return pageTitleToSend;
    }

    @Override
    public String getPaymentSubTitleKey() {
        return "مجموعه:";
    }

    @Override
    public int getPaymentOfflineLogo() {
        // No offline logo (0) and, below, no logo URL (null).
        return 0;
    }

    @Override
    public String getPaymentLogoUrl() {
        return null;
    }

    @Override
    public boolean isClubPaymentTypeEnabled() {
        // These three getters return flags set only by prepare, so each is false before prepare
        // runs.
        return isClubPaymentTypeEnabled;
    }

    @Override
    public boolean isWalletPaymentTypeEnabled() {
        return isWalletPaymentTypeEnabled;
    }

    @Override
    public boolean isBankPaymentTypeEnabled() {
        return isBankPaymentTypeEnabled;
    }

    @Override
    public PaymentMethodActivity.UssdRequestBuilder createUSSDModelForBankPayment() {
        // Needs the configuration loaded with charityConfig present.
        String shortCode = AppPreferences
                .getInstance()
                .getConfiguration().configuration.charityConfig.cartShortCode;
        // For example, shortCode "12" with amount 5000 yields the parameters code=12 and
        // amount=5000.
        return new PaymentMethodActivity.UssdRequestBuilder(shortCode)
                .addParam("code", this.shortCode)
                .addParam("amount", String.valueOf(this.amount));
    }

    @Override
    public PaymentMethodActivity.UssdRequestBuilder createUSSDModelForWalletPayment() {
        String shortCode = AppPreferences
                .getInstance()
                .getConfiguration().configuration.charityConfig.walletShortCode;
        return new PaymentMethodActivity.UssdRequestBuilder(shortCode)
                .addParam("code", this.shortCode)
                .addParam("amount", String.valueOf(this.amount));
    }

    /**
     * Defaults are false; prepare is the only method that assigns them.
     */
    private boolean isClubPaymentTypeEnabled;
    private boolean isWalletPaymentTypeEnabled;
    private boolean isBankPaymentTypeEnabled;

    @Override
    public void prepare(boolean isHUA) {
        super.prepare(isHUA);
        // Needs charityConfig present, because all three short codes are read from it.
        CharityResponseModel charityResponseModel = AppPreferences.getInstance().getConfiguration().configuration.charityConfig;

        // For example, an empty cartShortCode with isHUA false disables bank payment, while isHUA
        // true enables it whatever the code is.
        isBankPaymentTypeEnabled = !ViewUtils.isEmpty(charityResponseModel.cartShortCode) || isHUA;
        isClubPaymentTypeEnabled = !ViewUtils.isEmpty(charityResponseModel.loyaltyShortCode) || isHUA;
        isWalletPaymentTypeEnabled = !ViewUtils.isEmpty(charityResponseModel.walletShortCode) || isHUA;
    }
}
