/*
 * Wraps a CardRequest as the nested PaymentTicket object next to a terminal id. Both this object
 * and the nested one run BaseRequest's constructor, so the user and device fields appear at both
 * levels.
 */
package ir.draritra.paymentmodule.Model.request;

import com.google.gson.annotations.SerializedName;

import android.content.Context;

public class TicketRequest extends BaseRequest {

    @SerializedName(value = "TerminalId")
    private String terminalId;
    @SerializedName(value = "PaymentTicket")
    private CardRequest paymentTicket;

    public TicketRequest(Context context, CardRequest paymentTicket, String terminalId) {
        super(context);
        this.paymentTicket = paymentTicket;
        this.terminalId = terminalId;
    }
}
