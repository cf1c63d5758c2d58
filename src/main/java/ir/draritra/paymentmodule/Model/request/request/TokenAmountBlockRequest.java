/*
 * Request body that sends a token, an amount and a block string together, which Gson writes under
 * Token, Amount and Block.
 */
package ir.draritra.paymentmodule.Model.request.request;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

import com.google.gson.annotations.SerializedName;

public class TokenAmountBlockRequest extends BaseRequest {
    @SerializedName(value = "Token")
    String token;

    @SerializedName(value = "Amount")
    long amount;

    @SerializedName(value = "Block")
    String block;

    /**
     * Every field is set here, and the amount goes out as a JSON number because it is a long.
     */
    public TokenAmountBlockRequest(Context context, String token, long amount, String block) {
        super(context);
        this.token = token;
        this.amount = amount;
        this.block = block;
    }
}
