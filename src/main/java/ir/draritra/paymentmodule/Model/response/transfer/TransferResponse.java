package ir.draritra.paymentmodule.Model.response.transfer;

import java.io.Serializable;

import a.a.a.a.c_2;

import ir.draritra.paymentmodule.Model.response.ErrorResponse;

/**
 * Java serialization writes only the fields declared here. Messages and errorCode come from
 * ErrorResponse, which is not Serializable, so they come back as null and 0 after a round trip.
 */
public class TransferResponse extends ErrorResponse implements Serializable {

    /**
     * Keys in this class start with a lower-case letter, unlike the Pascal-case keys of
     * ErrorResponse. responseCode is an int and holds 0 until assigned.
     */
    @c_2(a = "responseCode")
    private int responseCode;

    @c_2(a = "fullName")
    private String fullName;

    @c_2(a = "sourcePAN")
    private String sourcePAN;

    @c_2(a = "destinationPAN")
    private String destinationPAN;

    @c_2(a = "statusMessage")
    private String statusMessage;

    @c_2(a = "status")
    private String status;

    @c_2(a = "traceNo")
    private String traceNo;

    @c_2(a = "serverDateTime")
    private String serverDateTime;

    @c_2(a = "branchCode")
    private String branchCode;

    @c_2(a = "accountNumber")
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
