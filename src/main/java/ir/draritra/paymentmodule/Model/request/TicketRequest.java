package ir.draritra.paymentmodule.Model.request;

import a.a.a.a.c_2;

import android.content.Context;

/**
 * Wraps a card request together with a terminal id and the common base fields.
 */
public class TicketRequest extends BaseRequest {

    @c_2(a = "TerminalId")
    private String terminalId;
    @c_2(a = "PaymentTicket")
    private CardRequest paymentTicket;

    public TicketRequest(Context context, CardRequest paymentTicket, String terminalId) {
        super(context);
        this.paymentTicket = paymentTicket;
        this.terminalId = terminalId;
    }
}
