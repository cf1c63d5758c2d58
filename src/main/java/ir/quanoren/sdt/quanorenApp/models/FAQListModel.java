/*
 * Top-level FAQ payload in which the JSON items array maps onto a list of titled sections.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FAQListModel {
    @SerializedName("items")
    public ArrayList<FAQSectionModel> sections;
}
