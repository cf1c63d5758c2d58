package ir.draritra.paymentmodule.Model.request.request;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

import a.a.a.a.c_2;

/**
 * Request for one invoice and organ pair. The ids stay text and the amount is a long.
 */
public class InvoiceOrganRequest extends BaseRequest {
    @c_2(a = "InvoiceId")
    String invoiceId;

    @c_2(a = "OrganId")
    String organId;

    /**
     * Holds 0 until the constructor assigns the caller's value.
     */
    @c_2(a = "Amount")
    long amount;

    public InvoiceOrganRequest(Context context, String invoiceId, String organId, long amount) {
        super(context);
        this.invoiceId = invoiceId;
        this.organId = organId;
        this.amount = amount;
    }
}
