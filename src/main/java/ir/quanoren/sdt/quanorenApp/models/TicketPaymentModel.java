/*
 * Adapts a flight ticket reservation to the shared payment flow of BasePaymentRequestModel. It
 * supplies the ticket text as the title, the date as the subtitle, the logo values, and the online
 * call that sends this object to requestAirplanePayment. prepare must run before
 * getPaymentOfflineLogo gives an image, since operatorLogo stays 0 until prepare(false) sets the
 * plane drawable.
 */
package ir.quanoren.sdt.quanorenApp.models;

import android.graphics.Typeface;

import com.google.gson.annotations.SerializedName;

import ir.quanoren.sdt.quanorenApp.R;
import ir.quanoren.sdt.quanorenApp.activities.PaymentMethodActivity;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;

import retrofit2.Call;

public class TicketPaymentModel extends BasePaymentRequestModel
{
    @SerializedName(value = "reserve")
    public String reserve;
    public String operatorLogoUrl = "";
    private int operatorLogo = 0;
    public String ticket;
    public String dateTime;

    public TicketPaymentModel()
    {
        // Fixed service name for this payment type, set before any other use of the object.
        this.serviceName = "خرید بلیط";
    }

    @Override
    public PaymentMethodActivity.UssdRequestBuilder createUSSDModelForBankPayment()
    {
        return null;
    }

    @Override
    public PaymentMethodActivity.UssdRequestBuilder createUSSDModelForWalletPayment()
    {
        return null;
    }

    @Override
    public String getPaymentLogoUrl()
    {
        return this.operatorLogoUrl;
    }

    @Override
    public int getPaymentOfflineLogo()
    {
        return operatorLogo;
    }

    @Override
    public String getPaymentSubTitle()
    {
        return this.dateTime;
    }

    @Override
    public int getPaymentSubTitleColor()
    {
        return R.color.colorPrimary;
    }

    @Override
    public String getPaymentSubTitleKey()
    {
        return "تاریخ بلیط";
    }

    @Override
    public String getPaymentTitle()
    {
        return this.ticket;
    }

    @Override
    public Typeface getPaymentTitleTypeface()
    {
        return QuanorenApplication.typeface;
    }

    @Override
    public void prepare(boolean isForDirectPayment)
    {
        super.prepare(isForDirectPayment);
        // Direct payment leaves operatorLogo at its current value, 0 by default; the other path
        // gets the plane image.
        if(isForDirectPayment == false)
            this.operatorLogo = R.drawable.plane;
    }

    @Override
    public Call<PaymentResponseModel> createOnlinePaymentCall()
    {
        // Sends this whole model, reserve included, as the request body to the API.
        return ApiClient.getApiService().requestAirplanePayment(this);
    }
}
