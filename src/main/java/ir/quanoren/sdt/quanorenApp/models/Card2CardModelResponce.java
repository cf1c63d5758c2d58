/*
 * Card-to-card response with result code, status, holder name, reference number and balances, all
 * as strings. It implements Serializable so the whole object can go through Java serialization.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Card2CardModelResponce implements Serializable{
    @SerializedName("message")
    private String message ;
    @SerializedName("code")
    private String code ;
    @SerializedName("first_name")
    private String firstName ;
    /**
     * The capitalised field name does not matter to Gson, because the annotation binds it to
     * last_name.
     */
    @SerializedName("last_name")
    private String LastName ;
    @SerializedName("status")
    private String status ;
    /**
     * Binds the switch_response_rrn key to this field.
     */
    @SerializedName("switch_response_rrn")
    private String switchResponceRrn ;
    /**
     * Balances stay strings, so callers must parse them before doing any arithmetic.
     */
    @SerializedName("available_balance")
    private String available_balance ;
    @SerializedName("ledger_balance")
    private String ledger_balance ;
    @SerializedName("currency")
    private String currency ;

    public String getAvailable_balance() {
        return available_balance;
    }

    public String getCode() {
        return code;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getLedger_balance() {
        return ledger_balance;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getSwitchResponceRrn() {
        return switchResponceRrn;
    }

    public void setAvailable_balance(String available_balance) {
        this.available_balance = available_balance;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        // The parameter differs from the field only in case, so the assignment needs no this
        // qualifier.
        LastName = lastName;
    }

    public void setLedger_balance(String ledger_balance) {
        this.ledger_balance = ledger_balance;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSwitchResponceRrn(String switchResponceRrn) {
        this.switchResponceRrn = switchResponceRrn;
    }
}
