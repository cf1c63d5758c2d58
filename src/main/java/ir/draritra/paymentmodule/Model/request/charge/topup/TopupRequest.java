/*
 * Builds the body of a top-up request. It keeps the ticket fields from TicketRequest and adds
 * service and category codes, the phone number to charge, two amounts, a provider ID and a request
 * type. Each value is copied unchanged from the constructor arguments.
 */
package ir.draritra.paymentmodule.Model.request.charge.topup;

import com.google.gson.annotations.SerializedName;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.CardRequest;
import ir.draritra.paymentmodule.Model.request.TicketRequest;

public class TopupRequest extends TicketRequest {
    @SerializedName(value = "ServiceCode")
    private int serviceCode;
    @SerializedName(value = "ServiceCategoryCode")
    private int serviceCategoryCode;
    @SerializedName(value = "TopupTargetPhoneNumber")
    private String topupTargetPhoneNumber;
    @SerializedName(value = "Amount")
    private long amount;
    @SerializedName(value = "ChargeAmount")
    private long chargeAmount;
    @SerializedName(value = "ProviderId")
    private String providerId;
    @SerializedName(value = "RequestType")
    private int requestType;

    /**
     * The caller chooses both the ticket code and the request type. No argument is checked or
     * converted here, so codes, amounts and the phone number are sent exactly as given.
     */
    public TopupRequest(Context context, CardRequest card, String ticketCode, int serviceCode, int serviceCategoryCode, String topupTargetPhoneNumber, long amount, long chargeAmount, String providerId, int requestType) {
        super(context, card, ticketCode);

        this.serviceCode = serviceCode;
        this.serviceCategoryCode = serviceCategoryCode;
        this.topupTargetPhoneNumber = topupTargetPhoneNumber;
        this.amount = amount;
        this.chargeAmount = chargeAmount;
        this.providerId = providerId;
        this.requestType = requestType;
    }

}
