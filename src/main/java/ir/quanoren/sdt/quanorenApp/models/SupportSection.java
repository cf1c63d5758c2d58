/*
 * One support section option. Title and code start empty, and toString returns the title for
 * display.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class SupportSection
{
    @SerializedName(value = "title")
    public String title = "";

    @SerializedName(value = "code")
    public String code = "";

    @Override
    public String toString() {
        return title;
    }
}
