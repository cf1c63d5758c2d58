/*
 * Payment result for a bill, adding a bill id and a pay id to all the fields of PaymentResponse.
 */
package ir.draritra.paymentmodule.Model.response.bill;

import com.google.gson.annotations.SerializedName;

import ir.draritra.paymentmodule.Model.response.PaymentResponse;

public class BillPaymentResponse extends PaymentResponse {

    @SerializedName(value = "BillId")
    private String billId;
    @SerializedName(value = "PayId")
    private String payId;

    public String getBillId() {
        return billId;
    }

    /**
     * Unlike the inherited fields, these two can be overwritten after Gson has filled them.
     */
    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }
}
