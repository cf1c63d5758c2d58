/*
 * Pairs an operator name with a number prefix string.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class OperatorPrefixModel {

    @SerializedName("operator")
    public String operator;

    @SerializedName("prefix")
    public String prefix;
}
