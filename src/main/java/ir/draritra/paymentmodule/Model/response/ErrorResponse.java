package ir.draritra.paymentmodule.Model.response;

import a.a.a.a.c_2;

public class ErrorResponse {
    @c_2(a = "Messages")
    private String[] messages;

    @c_2(a = "ErrorCode")
    private int errorCode;

    /**
     * Returns the stored array itself, so changes made by a caller change this object.
     */
    public String[] getMessages() {
        return messages;
    }

    /**
     * Holds 0 until assigned.
     */
    public int getErrorCode() {
        return errorCode;
    }
}
