/*
 * One location in a list, with an id, a name and a city flag. toString returns the name, so that
 * is what shows wherever the item is rendered through toString.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class LocationItemModel {

    @SerializedName("id")
    public String locationId;

    @SerializedName("name")
    public String locationName;

    /**
     * Stays false when the JSON has no isCity key.
     */
    @SerializedName("isCity")
    public boolean isCity = false;

    @Override
    public String toString() {
        return locationName;
    }

}
