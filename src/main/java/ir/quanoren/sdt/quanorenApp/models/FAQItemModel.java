/*
 * One question-and-answer pair read by Gson. Unlike the section and list types that hold it, it
 * implements Serializable.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FAQItemModel implements Serializable {
    @SerializedName("question")
    public String question;
    @SerializedName("answer")
    public String answer;


}
