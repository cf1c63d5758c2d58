/*
 * Request model carrying a list of PartConfig entries, read and replaced through its getter and
 * setter.
 */
package ir.quanoren.sdt.quanorenApp.models;

import java.util.List;

public class PublicRequestConfig extends BaseRequestModel {

    private List<PartConfig> parts;


    public List<PartConfig> getParts() {

        return parts;
    }

    public void setParts(List<PartConfig> parts) {

        this.parts = parts;
    }
}
