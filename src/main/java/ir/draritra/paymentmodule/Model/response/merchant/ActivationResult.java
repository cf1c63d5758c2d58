/*
 * Gson target for a device activation reply, adding a demo flag, service result code, user id and
 * working key to the ErrorResponse fields; ApiInterface returns it from activation,
 * activationByEmail and registerBale.
 */
package ir.draritra.paymentmodule.Model.response.merchant;

import com.google.gson.annotations.SerializedName;

import ir.draritra.paymentmodule.Model.response.ErrorResponse;

public class ActivationResult extends ErrorResponse {
    @SerializedName("IsDemo")
    private boolean isDemo;
    @SerializedName("ServiceResult")
    private int serviceResult;
    @SerializedName("UserId")
    private String userId;
    @SerializedName("WorkingKey")
    private String workingKey;

    /**
     * Defaults to 0 when "ServiceResult" is missing, so a 0 from the server cannot be told apart
     * from an absent value.
     */
    public int getServiceResult() {
        return this.serviceResult;
    }

    public String getWorkingKey() {
        return this.workingKey;
    }

    public String getUserId() {
        return this.userId;
    }
}
