/*
 * Pairs an insurance product code with its list of DynamicView entries. The list is stored and
 * returned as the same reference, with no copy made.
 */
package ir.quanoren.sdt.quanorenApp.models;

import java.util.List;

public class InsuranceInvoice {
    private int productCode;
    private List<DynamicView> views;

    public int getProductCode() {
        return productCode;
    }

    public List<DynamicView> getViews() {
        return views;
    }

    public void setProductCode(int productCode) {
        this.productCode = productCode;
    }

    public void setViews(List<DynamicView> views) {
        this.views = views;
    }
}
