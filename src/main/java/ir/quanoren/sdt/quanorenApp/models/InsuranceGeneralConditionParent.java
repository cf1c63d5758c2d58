/*
 * Titled group of general-condition children. The child list starts empty rather than null, but
 * setChilds stores whatever list it is given, including null.
 */
package ir.quanoren.sdt.quanorenApp.models;

import java.util.ArrayList;
import java.util.List;

public class InsuranceGeneralConditionParent {
    private String title;
    private List<InsuranceGeneralConditionChild> childs = new ArrayList<>();

    public List<InsuranceGeneralConditionChild> getChilds() {
        return childs;
    }

    public String getTitle() {
        return title;
    }

    public void setChilds(List<InsuranceGeneralConditionChild> childs) {
        this.childs = childs;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
