/*
 * Describes a wallet cash-in request that offers only the bank payment type and shows a fixed
 * title with the mobile number as subtitle. Online payment passes the whole object to the cash-in
 * call of the API service. The bank USSD request takes its enable flag and short code from the
 * cash-in settings in the stored app configuration, and takes only the amount from this object.
 */
package ir.quanoren.sdt.quanorenApp.models;

import android.graphics.Typeface;

import com.google.gson.annotations.SerializedName;

import ir.quanoren.sdt.quanorenApp.activities.PaymentMethodActivity;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;

import java.util.ArrayList;

import retrofit2.Call;

public class PayWalletModel extends BasePaymentRequestModel {

    @SerializedName("payment_code")
    public String paymentCode;

    @SerializedName("timeout")
    public String timeout;

    @SerializedName("mobile")
    public String mobileNumber;

    @SerializedName("banks")
    public ArrayList<BankModel> availableBanks;

    public PayWalletModel() {
        super();

        this.serviceName = "شارژ کیف پول";
    }

    @Override
    public PaymentMethodActivity.UssdRequestBuilder createUSSDModelForBankPayment() {
        // Returns null when cash-in is disabled in the stored configuration. Otherwise it builds
        // the request from the configured card short code and the amount, with no mobile number.
        if (!AppPreferences.getInstance().getConfiguration().configuration.walletActions.cashInModel.isEnabled) {
            return null;
        } else {
            return
                    new PaymentMethodActivity.UssdRequestBuilder(AppPreferences.getInstance().getConfiguration().configuration.walletActions.cashInModel.cardShortCode)
                            .addLongParam("amount", this.amount);
        }
    }

    @Override
    public boolean isBankPaymentTypeEnabled() {
        // Bank is the only payment type enabled here; the wallet and club checks below return
        // false.
        return true;
    }

    @Override
    public boolean isWalletPaymentTypeEnabled() {
        return false;
    }

    @Override
    public boolean isClubPaymentTypeEnabled() {
        return false;
    }

    @Override
    public int getPaymentOfflineLogo() {
        // There is no offline logo resource for this payment, so 0 is returned in every case.
        return 0;
    }

    @Override
    public String getPaymentLogoUrl() {
        return this.operatorLogoUrl;
    }

    @Override
    public String getPaymentSubTitle() {
        return this.mobileNumber;
    }

    @Override
    public Typeface getPaymentSubTitleTypeface() {
        return QuanorenApplication.typeface;
    }

    @Override
    public String getPaymentSubTitleKey() {
        return "شماره تلفن:";
    }

    @Override
    public String getPaymentTitle() {
        return "شارژ کیف پول";
    }

    /**
     * Has no SerializedName annotation, unlike the fields above. getPaymentLogoUrl returns it, and
     * it is empty unless set.
     */
    public String operatorLogoUrl = "";

    @Override
    protected Call<PaymentResponseModel> createOnlinePaymentCall() {
        return ApiClient.getApiService().requestCashin(this);
    }
}
