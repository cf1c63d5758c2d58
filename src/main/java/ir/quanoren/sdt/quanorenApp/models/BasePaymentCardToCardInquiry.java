/*
 * Request that adds one long field, serialized under the JSON key DevID, to the common request
 * fields.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class BasePaymentCardToCardInquiry extends BaseRequestModel {
    @SerializedName("DevID")
    public long d;

}
