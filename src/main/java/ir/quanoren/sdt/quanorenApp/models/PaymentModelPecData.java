/*
 * Nested data object holding an expiry date, a message, two tokens and a status. All are kept as
 * strings under JSON keys with a capital first letter, each with a getter and setter.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class PaymentModelPecData {
    @SerializedName("ExpireDate")
    private String ExpireDate;

    @SerializedName("Message")
    private String Message;

    /**
     * PgwToken and Token come from separate JSON keys; getPgwToken and getToken each return their
     * own field.
     */
    @SerializedName("PgwToken")
    private String PgwToken;

    @SerializedName("Token")
    private String Token;

    @SerializedName("Status")
    private String Status;

    public String getExpireDate() {
        return ExpireDate;
    }

    public String getMessage() {
        return Message;
    }

    public String getPgwToken() {
        return PgwToken;
    }

    public String getStatus() {
        return Status;
    }

    public String getToken() {
        return Token;
    }

    public void setExpireDate(String expireDate) {
        ExpireDate = expireDate;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setPgwToken(String pgwToken) {
        PgwToken = pgwToken;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setToken(String token) {
        Token = token;
    }
}
