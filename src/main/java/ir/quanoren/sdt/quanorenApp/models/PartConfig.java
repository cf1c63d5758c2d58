/*
 * Holds a part name with a version number that starts at 0 until set.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class PartConfig {
    private String part;
    private int version=0;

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
