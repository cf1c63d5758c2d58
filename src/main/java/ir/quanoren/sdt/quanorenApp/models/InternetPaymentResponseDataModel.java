/*
 * Holds the outcome of an internet payment as four strings: status, message, an action and that
 * action's message. Each field is tied to its JSON key through @SerializedName. The class
 * implements Serializable, so instances can go through Java serialization.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InternetPaymentResponseDataModel implements Serializable {


    @SerializedName("action")
    private String action;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    @SerializedName("action_message")
    private String action_message;

    /**
     * Takes status first and action last, which differs from the order the fields are declared in.
     * Passing the arguments in declaration order would swap status and action.
     */
    public InternetPaymentResponseDataModel(String status, String message, String action, String action_message) {
        this.status = status;
        this.message = message;
        this.action = action;
        this.action_message = action_message;
    }

    public String getAction() {
        return action;
    }

    public String getAction_message() {
        return action_message;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAction_message(String action_message) {
        this.action_message = action_message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
