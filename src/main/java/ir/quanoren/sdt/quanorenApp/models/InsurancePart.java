/*
 * Names an app section and its version, starting at part "bime" and version 0 until the setters
 * change them.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class InsurancePart {
    private int version = 0;
    private String part = "bime";

    public String getPart() {
        return part;
    }

    public int getVersion() {
        return version;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
