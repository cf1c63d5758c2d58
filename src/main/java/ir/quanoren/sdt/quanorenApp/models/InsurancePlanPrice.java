/*
 * One node of a price tree, holding a nullable Integer code, a price kept as text and child nodes
 * of the same type.
 */
package ir.quanoren.sdt.quanorenApp.models;

import java.util.List;

public class InsurancePlanPrice {
    /**
     * An Integer rather than an int, so a missing code stays null instead of becoming 0.
     */
    private Integer code;
    private String price;
    /**
     * Package-private and nothing fills it by default, so a leaf node may have a null list.
     */
    List<InsurancePlanPrice> childs;

    public List<InsurancePlanPrice> getChilds() {
        return childs;
    }

    public Integer getCode() {
        return code;
    }

    public String getPrice() {
        return price;
    }

    public void setChilds(List<InsurancePlanPrice> childs) {
        this.childs = childs;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
