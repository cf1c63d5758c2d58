package ir.draritra.paymentmodule.Model.response.bill;

import a.a.a.a.c_2;

import ir.draritra.paymentmodule.Model.response.PaymentResponse;

/**
 * Inherits Serializable from PaymentResponse, so billId and payId are written along with the
 * payment fields. Both also have setters.
 */
public class BillPaymentResponse extends PaymentResponse {

    @c_2(a = "BillId")
    private String billId;
    @c_2(a = "PayId")
    private String payId;

    public String getBillId() {
        return billId;
    }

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
