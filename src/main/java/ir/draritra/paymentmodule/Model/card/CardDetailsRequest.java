package ir.draritra.paymentmodule.Model.card;

import a.a.a.a.c_2;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.BaseRequest;
import ir.draritra.paymentmodule.Rest.RestClient;

/**
 * * This class includes card information
 **/
public class CardDetailsRequest extends BaseRequest {

    @c_2(a = "CardHolderUserID")
    Long cardHolderUserId;
    @c_2(a = "CVV2")
    String cvv2;
    @c_2(a = "ExpireDate")
    String expireDate;
    @c_2(a = "PrimaryAccNo")
    String primaryAccountNo;
    @c_2(a = "ExtraData")
    String extraData;

    /**
     * The card number and expiry date are always encrypted before they are stored. The holder id
     * and extra data are kept as given.
     */
    public CardDetailsRequest(Context context, Long cardHolderUserId, String cvv2, String expireDate, String primaryAccountNo, String extraData) {
        super(context);
        this.cardHolderUserId = cardHolderUserId;
        // An empty CVV2 stays empty instead of being encrypted. A null CVV2 throws
        // NullPointerException here.
        this.cvv2 = cvv2.equals("") ? "" : RestClient.getCredentials().encrypt(cvv2);
        this.expireDate = RestClient.getCredentials().encrypt(expireDate);
        this.primaryAccountNo = RestClient.getCredentials().encrypt(primaryAccountNo);
        this.extraData = extraData;
    }

}
