/*
 * Operator with a title, a code and its list of service categories, mapped from JSON by Gson.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OperatorModel {

    @SerializedName("title")
    public String title;

    @SerializedName("code")
    public String code;

    @SerializedName("categories")
    public ArrayList<ServiceCategoryModel> categories;


}
