package ir.quanoren.sdt.quanorenApp.models;

import com.google.a.a.c_2;

import java.io.Serializable;

/**
 * Serializable status and message pair. Status is kept as a String.
 */
public class GetFcmResponseDataMmodel implements Serializable {
    @c_2(a = "status")
    public String status;

    @c_2(a = "message")
    public String message;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
