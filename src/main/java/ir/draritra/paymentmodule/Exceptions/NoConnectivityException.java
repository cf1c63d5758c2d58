package ir.draritra.paymentmodule.Exceptions;

import java.io.IOException;

/**
 * Thrown by RestClient's interceptor when the device has no network, so Retrofit hands it to
 * onFailure like a timeout.
 */
public class NoConnectivityException extends IOException {

    public NoConnectivityException() {
        super("اتصال به اینترنت برقرار نیست");
    }
}
