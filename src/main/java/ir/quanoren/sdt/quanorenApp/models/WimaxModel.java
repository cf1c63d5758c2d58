/*
 * Gson model holding a WiMAX name and id, whose JSON keys keep the fields' leading underscores.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class WimaxModel {
    @SerializedName("_wimaxName")
    public String _wimaxName;

    @SerializedName("_wimaxId")
    public String _wimaxId;
}
