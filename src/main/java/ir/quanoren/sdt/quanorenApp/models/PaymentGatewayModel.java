package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

/**
 * A bank gateway from the configuration: its name (e.g. "saman"), whether it is on, and its icon
 * URL.
 */
public class PaymentGatewayModel {

    @SerializedName("title")
    public String title;
    @SerializedName("active")
    public boolean active;
    @SerializedName("icon")
    private String icon;
    @SerializedName("description")
    private String description;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }
}
