package ir.draritra.paymentmodule.Model.request.bill;

import a.a.a.a.c_2;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.CardRequest;
import ir.draritra.paymentmodule.Model.request.TicketRequest;

public class BillPaymentRequest extends TicketRequest {

    @c_2(a = "BillId")
    private String billId;
    @c_2(a = "PayId")
    private String payId;
    @c_2(a = "Amount")
    private long amount;
    @c_2(a = "RequestType")
    private int requestType;

    public BillPaymentRequest(Context context, String billId, String payId, long amount, CardRequest paymentTicket) {
        // The terminal id is fixed here rather than taken from the caller.
        super(context, paymentTicket, "123");
        this.billId = billId;
        this.payId = payId;
        this.amount = amount;
        // The request type is always 3 for this class; amount is primitive and never null.
        this.requestType = 3;
    }

}
