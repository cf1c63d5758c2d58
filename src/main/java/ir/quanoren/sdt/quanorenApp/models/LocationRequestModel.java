/*
 * Request body carrying a province id under the key province_id. The no-argument constructor
 * leaves that id null.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class LocationRequestModel extends BaseRequestModel {
    @SerializedName("province_id")
    public String provinceId;

    public LocationRequestModel() {

    }


    public LocationRequestModel(String provinceId) {
        this.provinceId = provinceId;
    }
}
