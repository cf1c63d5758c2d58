/*
 * Parses the top-up operator reply into Operator, ServiceCategory and ChargeService objects,
 * beside the fields ErrorResponse parses. toTopupItems then flattens that tree into one TopupItem
 * per operator, and each item holds TopupService entries built from that operator's first
 * category.
 */
package ir.draritra.paymentmodule.Model.response.charge.operator;

import com.google.gson.annotations.SerializedName;

import ir.draritra.paymentmodule.Model.TopupItem;
import ir.draritra.paymentmodule.Model.response.ErrorResponse;

import java.util.ArrayList;
import java.util.Iterator;

public class TopupOperatorResult extends ErrorResponse {
    @SerializedName("Operators")
    private ArrayList<Operator> operators;

    public ArrayList<Operator> getOperators() {
        return this.operators;
    }

    /**
     * Builds a fresh list on each call. An operator whose conversion throws is dropped and the
     * loop goes on. If the operators list itself is null, the outer catch returns an empty list,
     * so a caller cannot tell a failed parse from an empty catalog.
     */
    public ArrayList<TopupItem> toTopupItems() {
        try {
            ArrayList<TopupItem> topupItemList = new ArrayList();
            Iterator it = this.operators.iterator();
            while (it.hasNext()) {
                Operator operator = (Operator) it.next();
                try {
                TopupItem topupItem = new TopupItem();
                topupItem.setProviderName(operator.getName());
                // The int code becomes the provider id text; for example, operator code 11 gives
                // "11".
                topupItem.setProviderId(String.valueOf(operator.getOperatorCode()));
                ArrayList<TopupItem.TopupService> topupServices = new ArrayList();
                // Only the services of the operator's first category are used.
                Iterator it2 = ((ServiceCategory) operator.getServiceCategories().get(0)).getServices().iterator();
                while (it2.hasNext()) {
                    ChargeService chargeService = (ChargeService) it2.next();
                    // Each ChargeService maps field for field, with the service code and
                    // fixed-amount flag boxed; min, max and amount pass through as Longs and may
                    // be null.
                    topupServices.add(new TopupItem.TopupService(chargeService.getServiceName(),
                            Integer.valueOf(chargeService.getServiceCode()), chargeService.getMinAmount(),
                            chargeService.getMaxAmount(), chargeService.getAmount(),
                            Boolean.valueOf(chargeService.isFixedAmount())));
                }
                topupItem.setTopupItems(topupServices);
                // The item is added only after all its services convert, so a half-built item
                // never reaches the list.
                topupItemList.add(topupItem);
                } catch (Exception ignored) {
                    // An operator with no service category or a bad service code is skipped.
                }
            }
            return topupItemList;
        } catch (Exception e) {
            return new ArrayList();
        }
    }
}
