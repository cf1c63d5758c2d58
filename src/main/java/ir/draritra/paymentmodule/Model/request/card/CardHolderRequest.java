/*
 * Request body that carries only the card holder's user ID, sent as "CardHolderUserId" alongside
 * the fields BaseRequest builds from the context.
 */
package ir.draritra.paymentmodule.Model.request.card;

import com.google.gson.annotations.SerializedName;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

public class CardHolderRequest extends BaseRequest {

    @SerializedName(value = "CardHolderUserId")
    Long cardHolderUserId;

    public CardHolderRequest(Context context, Long cardHolderUserId) {
        super(context);
        this.cardHolderUserId = cardHolderUserId;
    }
}
