/*
 * Describes a bill payment identified by a bill id and a payment id. prepare fills the display
 * title, offline icon and amount from BillInfo, unless isHUA is true. An online payment sends this
 * object through the requestBillPayment Retrofit call. The two USSD builders take their short code
 * from the cached bill configuration and add both ids as parameters.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import ir.quanoren.sdt.quanorenApp.activities.PaymentMethodActivity;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.utils.BillInfo;

import retrofit2.Call;

public class BillWithIdConfigToPay extends BasePaymentRequestModel {
    public BillWithIdConfigToPay(){
        // serviceName is an inherited field, and every bill payment gets the same service label.
        serviceName = "پرداخت قبض";
    }


    @SerializedName("bill_id")
    public String billId;
    @SerializedName("payment_id")
    public String paymentId;
    @SerializedName("billTitle")
    public String billTitle;
    public String companyLogo;
    public String companyTitle;
    /**
     * Stays 0 until prepare runs with isHUA false, and getPaymentOfflineLogo returns it as is.
     */
    private int offlinelogo = 0;

    @Override
    protected Call<PaymentResponseModel> createOnlinePaymentCall() {
        return ApiClient.getApiService().requestBillPayment(this);
    }

    @Override
    public String getPaymentTitle() {
        return companyTitle;
    }

    @Override
    public String getPaymentSubTitle() {
        // The two ids are joined with CRLF so each lines up with one label of
        // getPaymentSubTitleKey; for example, ids 123 and 456 give "123\r\n456".
        return billId + "\r\n" + paymentId;
    }

    @Override
    public String getPaymentSubTitleKey() {
        return "شناسه قبض:\r\n شناسه پرداخت:";
    }
    @Override
    public int getPaymentOfflineLogo() {
        return offlinelogo;
    }

    @Override
    public String getPaymentLogoUrl() {
        return companyLogo;
    }

    @Override
    public boolean isClubPaymentTypeEnabled() {
        // Club payment is turned off for every bill, whatever the configuration says.
        return false;
    }

    @Override
    public PaymentMethodActivity.UssdRequestBuilder createUSSDModelForBankPayment() {
        // Needs the configuration already loaded with billPaymentConfig and billUssdModel present,
        // because each link in this chain is dereferenced.
        String cartShortCode = AppPreferences.getInstance().getConfiguration().configuration.billPaymentConfig.billUssdModel.cartShortCode;
        return new PaymentMethodActivity.UssdRequestBuilder(cartShortCode)
                .addParam("bill_id", billId).addParam("payment_id", paymentId);
    }

    @Override
    public PaymentMethodActivity.UssdRequestBuilder createUSSDModelForWalletPayment() {
       String walletShortCode = AppPreferences.getInstance().getConfiguration().configuration.billPaymentConfig.billUssdModel.walletShortCode;
       return new PaymentMethodActivity.UssdRequestBuilder(walletShortCode)
               .addParam("bill_id", billId).addParam("payment_id", paymentId);
    }

    @Override
    public void prepare(boolean isHUA) {
        super.prepare(isHUA);
        // With isHUA true, only the base preparation runs, and companyTitle, offlinelogo and
        // amount keep their current values.
        if (isHUA)
            return;

        // BillInfo derives the title, icon resource and amount from the two ids, so both must be
        // set before prepare.
        BillInfo billInfo = new BillInfo(billId, paymentId);
        this.companyTitle = billInfo.getTitle();
        this.offlinelogo = billInfo.getIconRes();
        this.amount = billInfo.getAmount();
    }
}
