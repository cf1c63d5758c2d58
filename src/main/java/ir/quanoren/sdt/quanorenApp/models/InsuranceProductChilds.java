/*
 * Describes a child entry of an insurance product by title, info text, mode and an
 * InsuranceGeneralConditions group.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class InsuranceProductChilds {
    String title;
    String info;
    String mode;
    InsuranceGeneralConditions group;

    /**
     * Fills title, info and group only. mode stays null until setMode is called, so code that
     * reads getMode has to allow for null.
     */
    public InsuranceProductChilds(String title, String info, InsuranceGeneralConditions group) {

        this.title = title;
        this.info = info;
        this.group = group;
    }

    public InsuranceGeneralConditions getGroup() {
        return group;
    }

    public String getInfo() {
        return info;
    }

    public String getMode() {
        return mode;
    }

    public String getTitle() {
        return title;
    }

    public void setGroup(InsuranceGeneralConditions group) {
        this.group = group;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
