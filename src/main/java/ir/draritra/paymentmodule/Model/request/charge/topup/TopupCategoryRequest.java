/*
 * Request body naming one top-up category, sent as "Category" with the fields BaseRequest builds
 * from the context.
 */
package ir.draritra.paymentmodule.Model.request.charge.topup;

import com.google.gson.annotations.SerializedName;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

public class TopupCategoryRequest extends BaseRequest {

    @SerializedName(value = "Category")
    private String category;


    public TopupCategoryRequest(Context context, String category) {
        super(context);
        this.category = category;
    }
}
