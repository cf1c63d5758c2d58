/*
 * Gson target for both merchant verify calls in ApiInterface, wrapping a MerchantInfo under
 * "MerchantVerify" beside the ErrorResponse fields; the getter returns null when that key is
 * absent.
 */
package ir.draritra.paymentmodule.Model.response.merchant;

import com.google.gson.annotations.SerializedName;

import ir.draritra.paymentmodule.Model.response.ErrorResponse;

public class MerchantVerifyResult extends ErrorResponse {

    @SerializedName("MerchantVerify")
    private MerchantInfo merchantVerify;

    public MerchantInfo getMerchantVerify() {
        return merchantVerify;
    }
}
