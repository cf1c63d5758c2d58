/*
 * Describes one service category from parsed data: its numeric id, title, operator string and the
 * ServiceModel entries it groups.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ServiceCategoryModel {
    @SerializedName(value = "id")
    public int id;
    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "operator")
    public String operator;

    @SerializedName(value = "services")
    public ArrayList<ServiceModel> services;
}
