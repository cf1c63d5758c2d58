/*
 * Groups everything about one insurance product: its code and title, its tax and invoice numbers,
 * a default PersonInsurance, child entries, damage-announcement items with their description, and
 * its plans. The fields are package-private, so other code in this package can read and write them
 * directly without the accessors. title can be filled only by a direct field write, such as a
 * mapper that sets fields by reflection, and not through its setter.
 */
package ir.quanoren.sdt.quanorenApp.models;

import java.util.List;

public class InsuranceProduct {
    int code;
    String title;
    String damageAnnounceDescription;
    PersonInsurance defaultPersonInsurance;
    /**
     * Each child is an InsuranceProductChilds entry with a title, info text and a group.
     */
    List<InsuranceProductChilds> childs;
    List<InsuranceDamageAnnounceItem> damageAnnounceItems;
    /**
     * Held by reference, so getPlans returns the same list that this product keeps.
     */
    List<InsurancePlanModel> plans;
    /**
     * tax and invoice are ints, so each reads as 0 until it is set.
     */
    int tax;
    int invoice;

    public List<InsuranceProductChilds> getChilds() {
        return childs;
    }

    public int getCode() {
        return code;
    }

    public String getDamageAnnounceDescription() {
        return damageAnnounceDescription;
    }

    public List<InsuranceDamageAnnounceItem> getDamageAnnounceItems() {
        return damageAnnounceItems;
    }

    public PersonInsurance getDefaultPersonInsurance() {
        return defaultPersonInsurance;
    }

    public int getInvoice() {
        return invoice;
    }

    public List<InsurancePlanModel> getPlans() {
        return plans;
    }

    public int getTax() {
        return tax;
    }
    public String getTitle() {
        return title;
    }

    public void setChilds(List<InsuranceProductChilds> childs) {
        this.childs = childs;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDamageAnnounceDescription(String damageAnnounceDescription) {
        this.damageAnnounceDescription = damageAnnounceDescription;
    }

    public void setDamageAnnounceItems(List<InsuranceDamageAnnounceItem> damageAnnounceItems) {
        this.damageAnnounceItems = damageAnnounceItems;
    }

    public void setDefaultPersonInsurance(PersonInsurance defaultPersonInsurance) {
        this.defaultPersonInsurance = defaultPersonInsurance;
    }

    public void setInvoice(int invoice) {
        this.invoice = invoice;
    }

    public void setPlans(List<InsurancePlanModel> plans) {
        this.plans = plans;
    }

    public void setTax(int tax) {
        this.tax = tax;
    }

    // Does not store the given title.
    public void setTitle(String title) {
    }
}
