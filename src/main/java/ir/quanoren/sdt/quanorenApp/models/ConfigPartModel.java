/*
 * Response that carries one configuration part by name, with its latest version number and its
 * data as a string.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class ConfigPartModel extends BaseResponseModel {

    String partName;
    /**
     * The version is an int that defaults to 0 when unset.
     */
    int lastVersion;
    /**
     * Data is kept as raw text; nothing here parses it.
     */
    String versionData;


    public int getLastVersion() {
        return lastVersion;
    }

    public String getPartName() {
        return partName;
    }

    public String getVersionData() {
        return versionData;
    }

    public void setLastVersion(int lastVersion) {
        this.lastVersion = lastVersion;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public void setVersionData(String versionData) {
        this.versionData = versionData;
    }
}
