package ir.draritra.paymentmodule.Model.request.purchase;

import a.a.a.a.c_2;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.CardRequest;
import ir.draritra.paymentmodule.Model.request.TicketRequest;
import ir.draritra.paymentmodule.Multiplexing;

/**
 * A purchase on top of a ticket request. Its amount is separate from the one inside paymentTicket,
 * and the constructor does not make the two match.
 */
public class PurchaseRequest extends TicketRequest {

    @c_2(a = "Amount")
    private Long amount;
    @c_2(a = "CardAcqId")
    private String cardAcqId;
    @c_2(a = "OrderId")
    private String orderId;
    @c_2(a = "AdditionalData")
    private String additionalData;
    @c_2(a = "MultiplexingData")
    private Multiplexing multiplexingData;
    @c_2(a = "ReceiptTerminalId")
    private String receiptTerminalId;
    @c_2(a = "RequestType")
    private int requestType;
    @c_2(a = "WithToken")
    private Boolean withToken;
    @c_2(a = "VpgToken")
    private String vpgToken;
    @c_2(a = "WithAdvice")
    private Boolean withAdvice;

    /**
     * Every argument is stored as given. Boxed ones such as amount, withToken and withAdvice may
     * be null. requestType comes from the caller, unlike the fixed value in BillPaymentRequest.
     */
    public PurchaseRequest(Context context, CardRequest paymentTicket, String terminalId, Long amount, String cardAcqId, String orderId, String additionalData, Multiplexing multiplexingData, String receiptTerminalId, int requestType, Boolean withToken, String vpgToken, Boolean withAdvice) {
        super(context, paymentTicket, terminalId);
        this.amount = amount;
        this.cardAcqId = cardAcqId;
        this.orderId = orderId;
        this.additionalData = additionalData;
        this.multiplexingData = multiplexingData;
        this.receiptTerminalId = receiptTerminalId;
        this.requestType = requestType;
        this.withToken = withToken;
        this.vpgToken = vpgToken;
        this.withAdvice = withAdvice;
    }
}
