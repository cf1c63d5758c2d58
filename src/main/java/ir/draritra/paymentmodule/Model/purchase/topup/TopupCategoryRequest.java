package ir.draritra.paymentmodule.Model.purchase.topup;

import a.a.a.a.c_2;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

public class TopupCategoryRequest extends BaseRequest {

    @c_2(a = "Category")
    private String category;


    /**
     * The category is sent as given, and null is not rejected here.
     */
    public TopupCategoryRequest(Context context, String category) {
        super(context);
        this.category = category;
    }
}
