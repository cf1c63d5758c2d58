/*
 * Presents an insurance purchase as a payable request for the BasePaymentRequestModel flow. Online
 * payment sends this object as the body of the insurance payment call, and no USSD bank request is
 * built. insuranceData carries a JSON array of integers, and its first entry decides which
 * configured gateways are enabled. The payment screen shows title and subtitle, uses the app-wide
 * typeface for the title, and has neither a logo URL nor an offline logo.
 */
package ir.quanoren.sdt.quanorenApp.models;

import android.graphics.Typeface;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import ir.quanoren.sdt.quanorenApp.activities.PaymentMethodActivity;
import ir.quanoren.sdt.quanorenApp.app.AppPreferences;
import ir.quanoren.sdt.quanorenApp.app.QuanorenApplication;
import ir.quanoren.sdt.quanorenApp.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class InsuranceRequestModel extends BasePaymentRequestModel {

    public String title;
    public String subtitle;
    @SerializedName("insuranceData")
    public String insuranceData;
    @SerializedName("personInfo")
    public PersonInsurance person_info;

    @Override
    public List<Boolean> getActiveGateways() {
        Gson gson = new Gson();
        // insuranceData is parsed again on each call. For example, the text "[4,2]" gives the list
        // [4, 2].
        List<Integer> list = gson.fromJson(insuranceData, new TypeToken<List<Integer>>() {}.getType());
        // When the first insurance data entry is 4, only gateways titled "saman" are enabled.
        if (list.get(0) == 4) {
            List<Boolean> activeGateways = new ArrayList<>();
            // Builds a result that runs parallel to the configured gateway list, where entry i
            // tells whether gateway i has that title. With two gateways titled saman and then
            // something else, the result is [true, false].
            for (int i = 0; i < AppPreferences.getInstance().getConfiguration().configuration.gateway.size(); i++) {
                activeGateways.add(AppPreferences.getInstance().getConfiguration().configuration.gateway.get(i).title.equals("saman"));
            }
            return activeGateways;
        } else {
            // Any other first value leaves the gateway choice to the base class.
            return super.getActiveGateways();
        }
    }

    @Override
    public Call<PaymentResponseModel> createOnlinePaymentCall() {
        return ApiClient.getApiService().requestInsurancePayment(this);
    }

    @Override
    public PaymentMethodActivity.UssdRequestBuilder createUSSDModelForBankPayment() {
        return null;
    }

    @Override
    public String getPaymentTitle() {
        return title;
    }

    @Override
    public String getPaymentSubTitle() {
        return subtitle;
    }

    @Override
    public String getPaymentSubTitleKey() {
        return "به نام:";
    }

    @Override
    public String getPaymentLogoUrl() {
        return null;
    }

    @Override
    public int getPaymentOfflineLogo() {
        return 0;
    }

    @Override
    public Typeface getPaymentTitleTypeface() {
        return QuanorenApplication.typeface;
    }
}
