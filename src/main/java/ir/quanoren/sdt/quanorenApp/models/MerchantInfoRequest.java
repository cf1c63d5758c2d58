/*
 * Request carrying a single merchant id, sent under the JSON key merchant_id because Gson uses the
 * field name.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class MerchantInfoRequest extends BaseRequestModel {
    private String merchant_id;

    public String isMerchant_id() {
        return merchant_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }
}
