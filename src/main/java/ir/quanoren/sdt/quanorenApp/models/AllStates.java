/*
 * Wraps a list of Province entries, which Gson reads by the field name states.
 */
package ir.quanoren.sdt.quanorenApp.models;

import java.util.List;

public class AllStates {
    public List<Province> states;
}
