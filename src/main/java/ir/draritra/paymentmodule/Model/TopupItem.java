/*
 * Describes one provider's top-up offer: a provider code and name plus a list of services, each
 * with its own amount rules. Gson fills it from the keys OperatorCode, ProviderName and Items, and
 * each element of Items becomes a nested TopupService. Fields are public and are also exposed
 * through getters and setters, so both routes read and write the same value.
 */
package ir.draritra.paymentmodule.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopupItem {

    @SerializedName(value = "OperatorCode")
    public String providerId;
    @SerializedName(value = "ProviderName")
    public String providerName;
    /**
     * The JSON key is Items, while the accessors are getTopupItems and setTopupItems.
     */
    @SerializedName(value = "Items")
    public List<TopupService> items;

    public TopupItem() {
    }

    public TopupItem(String providerId, String providerName, List<TopupService> items) {
        this.providerId = providerId;
        this.providerName = providerName;
        this.items = items;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getProviderName() {
        return providerName;
    }

    public List<TopupService> getTopupItems() {
        return items;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setTopupItems(List<TopupService> items) {
        this.items = items;
    }

    static public class TopupService {

        @SerializedName(value = "ServiceName")
        public String serviceName;
        @SerializedName(value = "ServiceCode")
        public Integer serviceCode;
        /**
         * MinAmount, MaxAmount and Amount are boxed Longs, so a key absent from the JSON leaves
         * null. Unboxing such a getter result into a long throws NullPointerException.
         */
        @SerializedName(value = "MinAmount")
        public Long minAmount;
        @SerializedName(value = "MaxAmount")
        public Long maxAmount;
        @SerializedName(value = "Amount")
        public Long amount;
        /**
         * This flag is boxed too, so callers must check for null before testing it as true or
         * false.
         */
        @SerializedName(value = "IsFixedAmount")
        public Boolean fixedAmount;

        public TopupService(String serviceName, Integer serviceCode, Long minAmount, Long maxAmount, Long amount, Boolean fixedAmount) {
            this.serviceName = serviceName;
            this.serviceCode = serviceCode;
            this.minAmount = minAmount;
            this.maxAmount = maxAmount;
            this.amount = amount;
            this.fixedAmount = fixedAmount;
        }

        public Integer getServiceCode() {
            return serviceCode;
        }

        public Long getMinAmount() {
            return minAmount;
        }

        public Long getMaxAmount() {
            return maxAmount;
        }

        public Long getAmount() {
            return amount;
        }

        public Boolean getFixedAmount() {
            return fixedAmount;
        }
    }

}
