/*
 * Pays a bill by adding a bill id, pay id and amount to a TicketRequest that wraps the given card
 * request.
 */
package ir.draritra.paymentmodule.Model.request.bill;

import com.google.gson.annotations.SerializedName;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.CardRequest;
import ir.draritra.paymentmodule.Model.request.TicketRequest;

public class BillPaymentRequest extends TicketRequest {

    @SerializedName(value = "BillId")
    private String billId;
    @SerializedName(value = "PayId")
    private String payId;
    /**
     * A primitive long, unlike the boxed amounts elsewhere, so null cannot be passed.
     */
    @SerializedName(value = "Amount")
    private long amount;
    @SerializedName(value = "RequestType")
    private int requestType;

    public BillPaymentRequest(Context context, String billId, String payId, long amount, CardRequest paymentTicket) {
        // The terminal id and the request type are fixed here rather than taken from the caller.
        super(context, paymentTicket, "123");
        this.billId = billId;
        this.payId = payId;
        this.amount = amount;
        this.requestType = 3;
    }

}
