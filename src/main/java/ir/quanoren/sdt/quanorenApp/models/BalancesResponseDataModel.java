/*
 * Groups several BalanceDataModel entries, one for each balance kind under the JSON keys sim_card,
 * quanoren, loyalty and balanceExtra, with an overall status and message. Each entry also carries
 * its own status and message, so a single entry can report a different outcome from the top level.
 * Getters and setters give plain field access with no checks.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BalancesResponseDataModel implements Serializable {

    @SerializedName("sim_card")
    private BalanceDataModel sim_card;

    @SerializedName("quanoren")
    private BalanceDataModel quanoren;

    @SerializedName("loyalty")
    private BalanceDataModel loyalty;

    /**
     * Not set by the constructor. It stays null unless Gson fills it or setBalanceExtra is called.
     */
    @SerializedName("balanceExtra")
    private BalanceDataModel balanceExtra;

    /**
     * Top-level status of the whole balances reply, kept apart from the status of each entry.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    /**
     * Builds a response in code. For example, passing three entries, "success" and an empty
     * message leaves balanceExtra null.
     */
    public BalancesResponseDataModel(BalanceDataModel sim_card, BalanceDataModel quanoren, BalanceDataModel loyalty, String status, String message) {
        this.sim_card = sim_card;
        this.quanoren = quanoren;
        this.loyalty = loyalty;
        this.status = status;
        this.message = message;
    }

    public BalanceDataModel getBalanceExtra() {
        return balanceExtra;
    }

    public BalanceDataModel getQuanoren() {
        return quanoren;
    }

    public BalanceDataModel getLoyalty() {
        return loyalty;
    }

    public String getMessage() {
        return message;
    }

    public BalanceDataModel getSim_card() {
        return sim_card;
    }

    public String getStatus() {
        return status;
    }

    public void setBalanceExtra(BalanceDataModel balanceExtra) {
        this.balanceExtra = balanceExtra;
    }

    public void setQuanoren(BalanceDataModel quanoren) {
        this.quanoren = quanoren;
    }

    public void setLoyalty(BalanceDataModel loyalty) {
        this.loyalty = loyalty;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSim_card(BalanceDataModel sim_card) {
        this.sim_card = sim_card;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
