/*
 * Describes one insurance plan: its code, title, info texts and mode, the brands and times it
 * offers, its configurable items, a general-conditions group and a price tree. defaultTimeCode is
 * a plain int kept beside the times list, and nothing in this class links it to an entry of that
 * list, so a caller has to find the match itself. Every collection and nested object is held by
 * reference and stays null until it is set.
 */
package ir.quanoren.sdt.quanorenApp.models;

import java.util.List;

public class InsurancePlanModel {
    private int code;
    private String title;
    private String info;
    /**
     * An int, so a plan without a default time code reads as 0.
     */
    private int defaultTimeCode;
    private InsuranceGeneralConditions group;
    /**
     * Root of an InsurancePlanPrice tree, whose nodes each carry a code, a price string and child
     * nodes.
     */
    private InsurancePlanPrice priceTree;
    private String mode;
    private String infoTitle;
    private List<InsuranceBrand> brands;
    private List<InsuranceTime> times;
    /**
     * Held and returned by reference, so a caller that changes the returned list changes this
     * plan.
     */
    private List<InsurancePlanItem> items;

    public List<InsuranceBrand> getBrands() {
        return brands;
    }

    public int getCode() {
        return code;
    }

    public int getDefaultTimeCode() {
        return defaultTimeCode;
    }

    public InsuranceGeneralConditions getGroup() {
        return group;
    }

    public String getInfo() {
        return info;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public List<InsurancePlanItem> getItems() {
        return items;
    }

    public String getMode() {
        return mode;
    }

    public InsurancePlanPrice getPriceTree() {
        return priceTree;
    }

    public List<InsuranceTime> getTimes() {
        return times;
    }

    public String getTitle() {
        return title;
    }

    public void setBrands(List<InsuranceBrand> brands) {
        this.brands = brands;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDefaultTimeCode(int defaultTimeCode) {
        this.defaultTimeCode = defaultTimeCode;
    }

    public void setGroup(InsuranceGeneralConditions group) {
        this.group = group;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public void setItems(List<InsurancePlanItem> items) {
        this.items = items;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPriceTree(InsurancePlanPrice priceTree) {
        this.priceTree = priceTree;
    }

    public void setTimes(List<InsuranceTime> times) {
        this.times = times;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
