/*
 * Gson target for the organization payment verify reply, adding an offline code to the
 * PaymentResponse fields, plus a travel type title; both have setters, so code can change them
 * after parsing.
 */
package ir.draritra.paymentmodule.Model.response.organization;

import com.google.gson.annotations.SerializedName;

import ir.draritra.paymentmodule.Model.response.PaymentResponse;

import java.io.Serializable;

public class OrganizationVerifyResult extends PaymentResponse implements Serializable {
    @SerializedName("OfflineCode")
    private String offlineCode;
    private String travelTypeTitle;

    public String getOfflineCode() {
        return this.offlineCode;
    }

    public void setOfflineCode(String offlineCode) {
        this.offlineCode = offlineCode;
    }

    public String getTravelTypeTitle() {
        return this.travelTypeTitle;
    }

    public void setTravelTypeTitle(String travelTypeTitle) {
        this.travelTypeTitle = travelTypeTitle;
    }
}
