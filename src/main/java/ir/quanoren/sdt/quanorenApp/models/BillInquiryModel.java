/*
 * Bill inquiry request that adds a bill id and a payment id, both strings, to the common request
 * fields.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class BillInquiryModel extends BaseRequestModel {
    @SerializedName("bill_id")
    public String billId;

    @SerializedName("payment_id")
    public String paymentId;
}
