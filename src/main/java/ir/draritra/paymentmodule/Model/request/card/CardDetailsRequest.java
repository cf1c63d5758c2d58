/*
 * Holds card details for a request body. Before Gson serializes the fields under their annotated
 * names, the constructor passes the card number, expiry date and any non-empty CVV2 through the
 * encrypt method of the credentials object that RestClient returns.
 */
package ir.draritra.paymentmodule.Model.request.card;

import com.google.gson.annotations.SerializedName;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.BaseRequest;
import ir.draritra.paymentmodule.Rest.RestClient;

/**
 * * This class includes card information
 **/
public class CardDetailsRequest extends BaseRequest {

    @SerializedName(value = "CardHolderUserID")
    Long cardHolderUserId;
    @SerializedName(value = "CVV2")
    String cvv2;
    @SerializedName(value = "ExpireDate")
    String expireDate;
    @SerializedName(value = "PrimaryAccNo")
    String primaryAccountNo;
    @SerializedName(value = "ExtraData")
    String extraData;

    public CardDetailsRequest(Context context, Long cardHolderUserId, String cvv2, String expireDate, String primaryAccountNo, String extraData) {
        super(context);
        this.cardHolderUserId = cardHolderUserId;
        // An empty CVV2 is stored as an empty string without encryption. Because equals is called
        // on cvv2, a null cvv2 throws a NullPointerException.
        this.cvv2 = cvv2.equals("") ? "" : RestClient.getCredentials().encrypt(cvv2);
        this.expireDate = RestClient.getCredentials().encrypt(expireDate);
        // The user ID and extra data are not encrypted; only the three card fields are.
        this.primaryAccountNo = RestClient.getCredentials().encrypt(primaryAccountNo);
        this.extraData = extraData;
    }

}
