/*
 * Holds the name and id of an internet entry, read from JSON keys with the same underscored names.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class InternetModel {

    @SerializedName("_internetName")
    public String _internetName;

    @SerializedName("_internetId")
    public String _internetId;
}
