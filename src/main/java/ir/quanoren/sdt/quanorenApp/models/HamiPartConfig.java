/*
 * Configuration holder with integer amounts, information strings and a version number. The lists
 * stay null until they are set, and version starts at 0. The getters return the stored lists
 * themselves, so changes made through them affect this object.
 */
package ir.quanoren.sdt.quanorenApp.models;

import java.util.List;

public class HamiPartConfig {
    List<Integer> amounts;
    List<String> informations;
    int version;

    public List<Integer> getAmounts() {
        return amounts;
    }

    public List<String> getInformations() {
        return informations;
    }

    public int getVersion() {
        return version;
    }

    public void setAmounts(List<Integer> amounts) {
        this.amounts = amounts;
    }

    public void setInformations(List<String> informations) {
        this.informations = informations;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
