/*
 * Presents one insurance package as a payable item for the BasePaymentRequestModel payment flow.
 * The getPayment overrides feed the payment screen: the mobile number as title, the package
 * description as subtitle, and the operator logo URL with a fixed drawable as the offline
 * fallback. A bank payment goes through a USSD request built from the cart short code plus the
 * mobile number.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.PaymentMethodActivity;

import retrofit2.Call;

public class InsurancePackageItem extends BasePaymentRequestModel {

    @SerializedName("title")
    public String packageDescription;

    @SerializedName("cart_short_code")
    public String cartShortCode;

    @SerializedName("mobile")
    public String mobileNumber;

    @SerializedName("operatorLogo")
    public String operatorLogo = "";

    @SerializedName("group")
    public String group;


    public InsurancePackageItem() {
        // Sets the inherited service name to a fixed label, so every instance carries it,
        // including instances built from JSON.
        this.serviceName = "خرید بیمه";
    }

    @Override
    protected Call<PaymentResponseModel> createOnlinePaymentCall() {
        return null;
    }

    @Override
    public PaymentMethodActivity.UssdRequestBuilder createUSSDModelForBankPayment() {
        // The builder gets the cart short code and a single parameter, mobile, which holds the
        // subscriber number taken from this item.
        return new PaymentMethodActivity.UssdRequestBuilder(cartShortCode).addParam("mobile", mobileNumber);
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public String getPaymentTitle() {
        return mobileNumber;
    }

    @Override
    public String getPaymentSubTitle() {
        return packageDescription;
    }

    @Override
    public String getPaymentLogoUrl() {
        return operatorLogo;
    }

    @Override
    public int getPaymentOfflineLogo() {
        return R.drawable.mobile;
    }

    @Override
    public String toString() {
        // Returns the package description, so any view that renders this item through toString
        // shows that text.
        return packageDescription;
    }

    @Override
    public String getPaymentSubTitleKey() {
        return "توضیحات:";
    }

    public String getPackageDescription() {
        return packageDescription;
    }
}
