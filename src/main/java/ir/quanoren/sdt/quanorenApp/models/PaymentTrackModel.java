/*
 * Response model for one payment: its code, date, state, description, logo URL, amount, file URL,
 * reference code and a list of TransactionResultModel entries. It implements Serializable, so
 * instances can be written with Java serialization.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentTrackModel extends BaseResponseModel implements Serializable{

    @SerializedName("payment_code")
    public String paymentCode;

    @SerializedName("date")
    public String paymentDate;

    @SerializedName("state")
    public String paymentState;

    @SerializedName("description")
    public String paymentDescription;

    @SerializedName("logo_url")
    public String urlLogo;

    /**
     * Kept as a long, read from the amount key.
     */
    @SerializedName("amount")
    public long priceAmmount;

    @SerializedName("data")
    public ArrayList<TransactionResultModel> resultList;

    @SerializedName("fileurl")
    public String fileurl;

    @SerializedName("reference_code")
    public String referenceCode;

    public PaymentTrackModel() {
        super();
    }
    
}
