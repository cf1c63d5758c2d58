package ir.draritra.paymentmodule.Model.purchase;

import a.a.a.a.c_2;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.CardInfo;
import ir.draritra.paymentmodule.Model.request.TicketRequest;

public class PurchaseRequest extends TicketRequest {

    @c_2(a = "ProviderId")
    private String providerId;
    @c_2(a = "TargetMobileNo")
    private String targetMobileNo;
    @c_2(a = "RequestType")
    private int requestType;

    /**
     * The ticket code is always "123" and the request type is always 1. The target mobile number
     * is read from the card, so card must not be null.
     */
    public PurchaseRequest(Context context, String providerId, CardInfo card) {
        super(context, card, "123");
        this.providerId = providerId;
        this.targetMobileNo = card.getPhoneNo();
        this.requestType = 1;
    }


}
