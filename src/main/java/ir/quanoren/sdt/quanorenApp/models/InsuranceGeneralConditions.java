/*
 * Holds a list of general-condition groups, which stays null until setParent runs.
 */
package ir.quanoren.sdt.quanorenApp.models;

import java.util.List;

public class InsuranceGeneralConditions {
    List<InsuranceGeneralConditionParent> parent;

    public List<InsuranceGeneralConditionParent> getParent() {
        return parent;
    }

    public void setParent(List<InsuranceGeneralConditionParent> parent) {
        this.parent = parent;
    }
}
