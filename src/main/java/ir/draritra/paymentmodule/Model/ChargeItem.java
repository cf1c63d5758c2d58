/*
 * Holds one provider's charge entry, which Gson maps from the JSON keys OperatorCode, ProviderName
 * and Amount. The no-argument constructor builds an empty object for setters to fill, and the
 * other constructor sets all three fields at once.
 */
package ir.draritra.paymentmodule.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChargeItem {

    @SerializedName(value = "OperatorCode")
    private String providerId;
    @SerializedName(value = "ProviderName")
    private String providerName;
    /**
     * Amount is a JSON array, so one provider carries a list of charge values rather than a single
     * number.
     */
    @SerializedName(value = "Amount")
    private List<Long> chargeAmount;

    public ChargeItem() {
    }

    public ChargeItem(String providerId, String providerName, List<Long> chargeAmount) {
        this.providerId = providerId;
        this.providerName = providerName;
        this.chargeAmount = chargeAmount;
    }

    public List<Long> getChargeAmount() {
        return chargeAmount;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public void setChargeAmount(List<Long> chargeAmount) {
        this.chargeAmount = chargeAmount;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

}
