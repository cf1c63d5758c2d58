/*
 * Serializable request body that Gson writes as secure_token and payment_code to identify a
 * transaction to delete. The constructor sets both values, and the setters can replace them.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeleteTransactionBodyDataModel implements Serializable {
    @SerializedName("secure_token")
    private String secure_token;

    @SerializedName("payment_code")
    private String payment_code;

    /**
     * Neither argument is checked, and with Gson's default settings a null value is left out of
     * the written JSON.
     */
    public DeleteTransactionBodyDataModel(String secure_token, String payment_code) {
        this.secure_token = secure_token;
        this.payment_code = payment_code;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public String getSecure_token() {
        return secure_token;
    }


    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public void setSecure_token(String secure_token) {
        this.secure_token = secure_token;
    }
}
