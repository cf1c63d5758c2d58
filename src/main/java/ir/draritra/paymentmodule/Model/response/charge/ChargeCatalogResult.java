/*
 * Gson target for a charge catalog reply: the list of ChargeItem objects under the JSON key
 * "Cataloges", plus whatever fields ErrorResponse parses from the same object.
 */
package ir.draritra.paymentmodule.Model.response.charge;

import com.google.gson.annotations.SerializedName;

import ir.draritra.paymentmodule.Model.ChargeItem;
import ir.draritra.paymentmodule.Model.response.ErrorResponse;

import java.util.List;

public class ChargeCatalogResult extends ErrorResponse {

    @SerializedName("Cataloges")
    private List<ChargeItem> cataloges;

    public List<ChargeItem> getCataloges() {
        return cataloges;
    }
}
