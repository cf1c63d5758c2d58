/*
 * Serializable action from the configuration, holding a type, a message and an update URL. It is
 * built through the three-argument constructor.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfigActionDataModel implements Serializable {

    /**
     * Type is a free string, and nothing in this class checks its value.
     */
    @SerializedName("type")
    private String type;
    @SerializedName("message")
    private String message;
    @SerializedName("update_url")
    private String update_url;

    /**
     * Arguments are stored in order: type, message, then update URL.
     */
    public ConfigActionDataModel(String type, String message, String update_url)
    {
        this.type = type;
        this.message = message;
        this.update_url = update_url;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }
}
