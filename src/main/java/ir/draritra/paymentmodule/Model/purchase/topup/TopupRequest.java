package ir.draritra.paymentmodule.Model.purchase.topup;

import a.a.a.a.c_2;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.CardInfo;
import ir.draritra.paymentmodule.Model.request.TicketRequest;

public class TopupRequest extends TicketRequest {
    @c_2(a = "ServiceCode")
    private int serviceCode;
    @c_2(a = "ServiceCategoryCode")
    private int serviceCategoryCode;
    @c_2(a = "TopupTargetPhoneNumber")
    private String topupTargetPhoneNumber;
    @c_2(a = "Amount")
    private long amount;
    @c_2(a = "ChargeAmount")
    private long chargeAmount;
    @c_2(a = "ProviderId")
    private String providerId;
    @c_2(a = "RequestType")
    private int requestType;

    /**
     * All values are stored as given. The amount and chargeAmount are separate longs, and nothing
     * here checks their sign or compares them.
     */
    public TopupRequest(Context context, CardInfo card, String ticketCode, int serviceCode, int serviceCategoryCode, String topupTargetPhoneNumber, long amount, long chargeAmount, String providerId, int requestType) {
        // The card and ticket code are handled by the ticket base request.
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
