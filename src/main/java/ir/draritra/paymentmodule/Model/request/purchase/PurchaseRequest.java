/*
 * Describes a purchase. On top of the TicketRequest that wraps the card request and terminal id,
 * it carries the amount, the CardAcqId value, an order id, additional data, a nested Multiplexing
 * object, a receipt terminal id, the request type, and token and advice options. Each value is
 * copied unchanged from the constructor.
 */
package ir.draritra.paymentmodule.Model.request.purchase;

import com.google.gson.annotations.SerializedName;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.CardRequest;
import ir.draritra.paymentmodule.Model.request.TicketRequest;
import ir.draritra.paymentmodule.Multiplexing;

public class PurchaseRequest extends TicketRequest {

    @SerializedName(value = "Amount")
    private Long amount;
    @SerializedName(value = "CardAcqId")
    private String cardAcqId;
    @SerializedName(value = "OrderId")
    private String orderId;
    @SerializedName(value = "AdditionalData")
    private String additionalData;
    /**
     * Gson serializes this as a nested object under MultiplexingData, using whatever fields
     * Multiplexing declares.
     */
    @SerializedName(value = "MultiplexingData")
    private Multiplexing multiplexingData;
    /**
     * Kept apart from the terminalId passed to TicketRequest, so the two ids can hold different
     * values.
     */
    @SerializedName(value = "ReceiptTerminalId")
    private String receiptTerminalId;
    @SerializedName(value = "RequestType")
    private int requestType;
    /**
     * WithToken and WithAdvice are boxed, so either may be null.
     */
    @SerializedName(value = "WithToken")
    private Boolean withToken;
    @SerializedName(value = "VpgToken")
    private String vpgToken;
    @SerializedName(value = "WithAdvice")
    private Boolean withAdvice;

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
