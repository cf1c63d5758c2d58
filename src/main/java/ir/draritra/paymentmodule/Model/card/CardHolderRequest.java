package ir.draritra.paymentmodule.Model.card;

import a.a.a.a.c_2;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

/**
 * Identifies a card holder by id alone, and the id is sent as given.
 */
public class CardHolderRequest extends BaseRequest {

    @c_2(a = "CardHolderUserId")
    Long cardHolderUserId;

    public CardHolderRequest(Context context, Long cardHolderUserId) {
        super(context);
        this.cardHolderUserId = cardHolderUserId;
    }
}
