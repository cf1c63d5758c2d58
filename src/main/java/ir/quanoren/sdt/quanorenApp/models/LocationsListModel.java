/*
 * Wraps the LocationModel entries read from the items key, in a list that starts empty rather than
 * null.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LocationsListModel {
    @SerializedName("items")
    public ArrayList<LocationModel> locations = new ArrayList<>();
}
