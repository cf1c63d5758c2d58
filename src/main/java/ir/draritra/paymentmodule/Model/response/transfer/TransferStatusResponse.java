package ir.draritra.paymentmodule.Model.response.transfer;

import a.a.a.a.c_2;

import ir.draritra.paymentmodule.Model.response.ErrorResponse;

/**
 * Not Serializable, unlike TransferResponse. It shares its camel-case keys and adds referenceNo
 * and amount.
 */
public class TransferStatusResponse extends ErrorResponse {
    /**
     * Holds 0 until assigned and is separate from the ErrorCode inherited from ErrorResponse.
     */
    @c_2(a = "responseCode")
    private int responseCode;

    @c_2(a = "statusMessage")
    private String statusMessage;

    @c_2(a = "sourcePAN")
    private String sourcePAN;

    @c_2(a = "destinationPAN")
    private String destinationPAN;

    @c_2(a = "traceNo")
    private String traceNo;

    @c_2(a = "referenceNo")
    private String referenceNo;

    @c_2(a = "status")
    private String status;

    /**
     * Amount is text, as in PaymentResponse.
     */
    @c_2(a = "amount")
    private String amount;

    @c_2(a = "serverDateTime")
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
