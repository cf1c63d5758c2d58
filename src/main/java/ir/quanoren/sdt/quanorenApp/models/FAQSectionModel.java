/*
 * Titled FAQ group; the JSON key faqs supplies its list of question-and-answer items.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FAQSectionModel {
    @SerializedName("title")
    public String title;
    @SerializedName("faqs")
    public ArrayList<FAQItemModel> faqItems;
}
