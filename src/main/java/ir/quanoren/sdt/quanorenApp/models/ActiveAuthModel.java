/*
 * Holds one package-private introducer string under the JSON key introducer, empty by default.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class ActiveAuthModel{
    @SerializedName("introducer")
    String introducer = "";
}
