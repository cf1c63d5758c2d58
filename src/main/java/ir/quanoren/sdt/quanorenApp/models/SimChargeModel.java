/*
 * Describes one charge model: its code, title, default type code and the SimChargeType options it
 * offers.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SimChargeModel extends BaseResponseModel
{
    @SerializedName(value = "code")
    public String code;
    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "default_type")
    public String defualtChargeType = "";
    @SerializedName(value = "types")
    public ArrayList<SimChargeType> chargeTypes;

    /**
     * Returns title, so any text built from this object through toString shows the title, or null
     * when no title was set.
     */
    @Override
    public String toString()
    {
        return title;
    }
}
