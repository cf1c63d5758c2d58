/*
 * One balance entry with its own status, message and balance text, all strings mapped by Gson. It
 * is Serializable so it can travel inside the Serializable BalancesResponseDataModel.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BalanceDataModel implements Serializable {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    /**
     * The balance is kept as text, so any arithmetic needs the caller to parse it first.
     */
    @SerializedName("balance")
    private String balance;

    public BalanceDataModel(String status, String message, String balance) {
        this.status = status;
        this.message = message;
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
