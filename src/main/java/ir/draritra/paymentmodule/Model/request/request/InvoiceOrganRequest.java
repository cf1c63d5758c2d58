/*
 * Request body that links an invoice to an organ with an amount, which Gson writes under
 * InvoiceId, OrganId and Amount.
 */
package ir.draritra.paymentmodule.Model.request.request;

import android.content.Context;

import ir.draritra.paymentmodule.Model.request.BaseRequest;

import com.google.gson.annotations.SerializedName;

public class InvoiceOrganRequest extends BaseRequest {
    @SerializedName(value = "InvoiceId")
    String invoiceId;

    @SerializedName(value = "OrganId")
    String organId;

    /**
     * A long, so Gson writes it as a JSON number, not as the quoted text the response models use
     * for amounts.
     */
    @SerializedName(value = "Amount")
    long amount;

    public InvoiceOrganRequest(Context context, String invoiceId, String organId, long amount) {
        super(context);
        this.invoiceId = invoiceId;
        this.organId = organId;
        this.amount = amount;
    }
}
