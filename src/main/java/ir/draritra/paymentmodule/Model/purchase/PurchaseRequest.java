/*
 * Builds the JSON body of a purchase request: it keeps the ticket fields that TicketRequest builds
 * from the context and card, and adds a provider ID, a target mobile number and a request type.
 */
package ir.draritra.paymentmodule.Model.purchase;

import com.google.gson.annotations.SerializedName;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.CardRequest;
import ir.draritra.paymentmodule.Model.request.TicketRequest;

public class PurchaseRequest extends TicketRequest {

    @SerializedName(value = "ProviderId")
    private String providerId;
    @SerializedName(value = "TargetMobileNo")
    private String targetMobileNo;
    @SerializedName(value = "RequestType")
    private int requestType;

    public PurchaseRequest(Context context, String providerId, CardRequest card) {
        // The ticket code passed to TicketRequest is fixed here and is not taken from the caller.
        super(context, card, "123");
        this.providerId = providerId;
        // The target number is read from the card, so card must not be null.
        this.targetMobileNo = card.getPhoneNo();
        this.requestType = 1;
    }


}
