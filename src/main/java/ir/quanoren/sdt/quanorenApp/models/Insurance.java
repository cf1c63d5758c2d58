/*
 * Insurance data carried with the base response fields: lists of invoices, brands and products
 * plus a version number. The lists are null until set, and version starts at 0. The getters return
 * the stored lists themselves, so changing a returned list changes this object.
 */
package ir.quanoren.sdt.quanorenApp.models;

import java.util.List;

public class Insurance extends BaseResponseModel
{
    List<InsuranceInvoice> invoices;
    List<InsuranceBrand> totalBrands;
    List<InsuranceProduct> products;
    int version;

    public List<InsuranceInvoice> getInvoices() {
        return invoices;
    }

    public List<InsuranceProduct> getProducts() {
        return products;
    }

    public List<InsuranceBrand> getTotalBrands() {
        return totalBrands;
    }

    public int getVersion() {
        return version;
    }

    public void setInvoices(List<InsuranceInvoice> invoices) {
        this.invoices = invoices;
    }

    public void setProducts(List<InsuranceProduct> products) {
        this.products = products;
    }

    public void setTotalBrands(List<InsuranceBrand> totalBrands) {
        this.totalBrands = totalBrands;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
