/*
 * One internet package that doubles as a payment request. BasePaymentRequestModel drives the
 * payment, while this class supplies the online call, the USSD builder, and the labels and logos
 * for the payment screen. The mobile number set on it is the payment title and also goes into the
 * USSD request.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.PaymentMethodActivity;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;

import retrofit2.Call;

public class PackageItem extends BasePaymentRequestModel {

    @SerializedName("face_value")
    public String faceValue;

    @SerializedName("cart_short_code")
    public String cartShortCode;

    @SerializedName("group")
    public String group;
    @SerializedName("groupid")
    public String groupid;
    @SerializedName("title")
    public String packageDescription;

    @SerializedName("operatorLogo")
    public String operatorLogo = "";

    @SerializedName("mobile")
    public String mobileNumber;

    public PackageItem() {
        super();
        this.serviceName = "شارژ اینترنت";
    }

    @Override
    protected Call<PaymentResponseModel> createOnlinePaymentCall() {
        // The whole item, including faceValue, group and mobile, is serialized as the request
        // body.
        return ApiClient.getApiService().requestInternetPackage(this);
    }

    @Override
    public PaymentMethodActivity.UssdRequestBuilder createUSSDModelForBankPayment() {
        // Uses the package's own cartShortCode rather than a configuration value, and sends only
        // the mobile number as a parameter.
        return new PaymentMethodActivity.UssdRequestBuilder(cartShortCode).addParam("mobile", mobileNumber);
    }

    /**
     * Lets lists that display toString show the package title.
     */
    @Override
    public String toString() {
        return packageDescription;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getPackageDescription() {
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
    public String getPaymentSubTitle() {
        return packageDescription;
    }

    @Override
    public String getPaymentSubTitleKey() {
        return "طرح:";
    }

    @Override
    public String getPaymentTitle() {
        return mobileNumber;
    }
}
