/*
 * Describes one service. catId is read from the category key as an int, the same type as
 * ServiceCategoryModel.id.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class ServiceModel
{
    @SerializedName(value = "id")
    public int id;
    @SerializedName(value = "category")
    public int catId;
    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "short_code")
    public String shortCode;
}
