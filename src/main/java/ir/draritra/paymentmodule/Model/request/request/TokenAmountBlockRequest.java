package ir.draritra.paymentmodule.Model.request.request;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

import a.a.a.a.c_2;

/**
 * Request with a token, an amount and a block string. The context goes to BaseRequest before any
 * field is set.
 */
public class TokenAmountBlockRequest extends BaseRequest {
    @c_2(a = "Token")
    String token;

    /**
     * The amount is a whole number held as a long, not as text.
     */
    @c_2(a = "Amount")
    long amount;

    @c_2(a = "Block")
    String block;

    public TokenAmountBlockRequest(Context context, String token, long amount, String block) {
        super(context);
        this.token = token;
        this.amount = amount;
        this.block = block;
    }
}
