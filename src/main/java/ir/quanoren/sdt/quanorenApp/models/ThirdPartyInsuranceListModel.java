/*
 * Plain bean for one third-party insurance offer: company, amount, payment type, validity date and
 * logo address, all strings with matching getters and setters. No field is parsed or checked, so
 * amount and date keep whatever text the caller sets. Each getter returns null until its setter
 * runs.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class ThirdPartyInsuranceListModel {
    /**
     * The fields are package-private, so classes in this package can also read them directly
     * without the accessors.
     */
    String insuranceCompany;
    String amount;
    String insurancePaymentType;
    String validityDate;

    String logoUrl;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getAmount() {
        return amount;
    }

    public String getInsuranceCompany() {
        return insuranceCompany;
    }

    public String getInsurancePaymentType() {
        return insurancePaymentType;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setInsuranceCompany(String insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public void setInsurancePaymentType(String insurancePaymentType) {
        this.insurancePaymentType = insurancePaymentType;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }
}
