/*
 * Serializable response holding a status string and a message string. The public fields are also
 * exposed through getters, and the class has no setters.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetFcmResponseDataMmodel implements Serializable {
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
