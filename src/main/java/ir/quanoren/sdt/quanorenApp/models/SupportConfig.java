/*
 * Holds the support form choices: the SupportSection list read from section and the
 * SupportPriority list read from priority.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SupportConfig
{
    @SerializedName(value = "section")
    public ArrayList<SupportSection>    sections    ;

    @SerializedName(value = "priority")
    public ArrayList<SupportPriority>   priorities  ;
}
