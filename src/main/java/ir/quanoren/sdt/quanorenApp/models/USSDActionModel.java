/*
 * Gson model of a USSD action: the raw code, the list of its parameters and a runnable code
 * string.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class USSDActionModel {

    @SerializedName("rawCode")
    public String rawCode;

    @SerializedName("parmaeters")
    public ArrayList<USSDParameter> parmaeters;


    @SerializedName("runnableUssdCode")
    public String runnableUssdCode;

    /**
     * Starts the parameter list empty instead of null, so callers can append at once.
     */
    public USSDActionModel(){
        parmaeters = new ArrayList<>();
    }
}
