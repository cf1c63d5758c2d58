/*
 * Response listing LocationItemModel entries under items, in a list that starts empty before any
 * mapping.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LocationsListResponseModel extends BaseResponseModel {
    @SerializedName("items")
    public ArrayList<LocationItemModel> locations = new ArrayList<>();
}
