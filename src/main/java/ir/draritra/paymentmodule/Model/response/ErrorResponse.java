/*
 * Error reply decoded by Gson, with a list of message strings and a numeric error code. The card,
 * block and transfer models extend it.
 */
package ir.draritra.paymentmodule.Model.response;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {
    @SerializedName(value = "Messages")
    private String[] messages;

    @SerializedName(value = "ErrorCode")
    private int errorCode;

    public String[] getMessages() {
        return messages;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
