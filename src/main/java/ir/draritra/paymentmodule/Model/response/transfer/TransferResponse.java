/*
 * Transfer result decoded by Gson, giving the holder name, the source and destination card
 * numbers, a status message and a status string. It is Serializable while its ErrorResponse parent
 * is not. A Java-serialization round trip therefore keeps the fields declared here, but rebuilds
 * messages and errorCode through ErrorResponse's no-argument constructor, which leaves them null
 * and 0.
 */
package ir.draritra.paymentmodule.Model.response.transfer;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

import ir.draritra.paymentmodule.Model.response.ErrorResponse;

public class TransferResponse extends ErrorResponse implements Serializable {

    @SerializedName(value = "responseCode")
    private int responseCode;

    @SerializedName(value = "fullName")
    private String fullName;

    @SerializedName(value = "sourcePAN")
    private String sourcePAN;

    @SerializedName(value = "destinationPAN")
    private String destinationPAN;

    @SerializedName(value = "statusMessage")
    private String statusMessage;

    @SerializedName(value = "status")
    private String status;

    @SerializedName(value = "traceNo")
    private String traceNo;

    @SerializedName(value = "serverDateTime")
    private String serverDateTime;

    @SerializedName(value = "branchCode")
    private String branchCode;

    @SerializedName(value = "accountNumber")
    private String accountNumber;

    public String getFullName() {
        return fullName;
    }

    public String getSourcePAN() {
        return sourcePAN;
    }

    public String getDestinationPAN() {
        return destinationPAN;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getStatus() {
        return status;
    }
}
