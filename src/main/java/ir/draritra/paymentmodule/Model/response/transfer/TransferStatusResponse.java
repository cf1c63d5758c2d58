/*
 * Status of an earlier transfer as decoded by Gson. It exposes the response code, status message,
 * status, card numbers, trace and reference numbers, amount and server time through getters, on
 * top of the inherited error fields.
 */
package ir.draritra.paymentmodule.Model.response.transfer;

import com.google.gson.annotations.SerializedName;

import ir.draritra.paymentmodule.Model.response.ErrorResponse;

public class TransferStatusResponse extends ErrorResponse {
    /**
     * An int, so a missing responseCode reads as 0 and cannot be told apart from a 0 the server
     * sent.
     */
    @SerializedName(value = "responseCode")
    private int responseCode;

    @SerializedName(value = "statusMessage")
    private String statusMessage;

    @SerializedName(value = "sourcePAN")
    private String sourcePAN;

    @SerializedName(value = "destinationPAN")
    private String destinationPAN;

    @SerializedName(value = "traceNo")
    private String traceNo;

    @SerializedName(value = "referenceNo")
    private String referenceNo;

    @SerializedName(value = "status")
    private String status;

    /**
     * Kept as text, like serverDateTime, so this class parses neither value.
     */
    @SerializedName(value = "amount")
    private String amount;

    @SerializedName(value = "serverDateTime")
    private String serverDateTime;

    public String getAmount() {
        return amount;
    }

    public String getReferenceNo() {
        return referenceNo;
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

    public int getResponseCode() {
        return responseCode;
    }

    public String getTraceNo() {
        return traceNo;
    }

    public String getStatus() {
        return status;
    }

    public String getServerDateTime() {
        return serverDateTime;
    }
}
