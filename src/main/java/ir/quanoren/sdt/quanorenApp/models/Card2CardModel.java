/*
 * Request body for a card-to-card transfer. Gson maps each field to the snake_case key in its
 * annotation. Both constructors leave pin_type and destination_type at their defaults, so those go
 * out unchanged unless the setters are called.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class Card2CardModel extends BaseRequestModel {
    @SerializedName("pin_type")
    private String pin_type = "EPAY";
    @SerializedName("destination_type")
    private String destination_type = "PAN";
    @SerializedName("pan")
    private String pan ;
    @SerializedName("pin")
    private String pin ;
    @SerializedName("cvv2")
    private String cvv2 ;
    @SerializedName("exp_date")
    private String exp_date ;
    @SerializedName("destination")
    private String destination ;
    /**
     * The amount is a long; the no-argument constructor leaves it at 0 and every string at null.
     */
    @SerializedName("amount")
    private long amount ;
    public Card2CardModel() {
    }

    /**
     * Sets the six card and transfer values; the two type fields keep their field defaults.
     */
    public Card2CardModel(String pan, String pin, String cvv2, String exp_date, String destination, long amount) {
        this.pan = pan;
        this.pin = pin;
        this.cvv2 = cvv2;
        this.exp_date = exp_date;
        this.destination = destination;
        this.amount = amount;
    }

    public long getAmount() {
        return amount;
    }

    public String getCvv2() {
        return cvv2;
    }

    public String getDestination() {
        return destination;
    }

    public String getDestination_type() {
        return destination_type;
    }

    public String getExp_date() {
        return exp_date;
    }

    public String getPan() {
        return pan;
    }

    public String getPin() {
        return pin;
    }

    public String getPin_type() {
        return pin_type;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDestination_type(String destination_type) {
        this.destination_type = destination_type;
    }

    public void setExp_date(String exp_date) {
        this.exp_date = exp_date;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setPin_type(String pin_type) {
        this.pin_type = pin_type;
    }
}
