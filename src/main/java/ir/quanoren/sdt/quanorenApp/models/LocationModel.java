/*
 * A location with an id, a name read from the PersianFirstName key, a city flag and the id of its
 * province. toString returns the name.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class LocationModel {

    @SerializedName("id")
    public String locationId;

    @SerializedName("PersianFirstName")
    public String locationName;

    @SerializedName("isCity")
    public boolean isCity = false;

    @SerializedName("province_id")
    public String provinceId;

    /**
     * The only constructor takes just the province id, so the other fields stay null or false
     * until they are set or mapped.
     */
    public LocationModel(String provinceId) {
        this.provinceId = provinceId;
    }


    @Override
    public String toString() {
        return locationName;
    }

}
