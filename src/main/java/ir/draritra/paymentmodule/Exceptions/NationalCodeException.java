package ir.draritra.paymentmodule.Exceptions;

/**
 * Thrown by SadadPay's argument checks; the message is the Persian text shown to the caller.
 */
public class NationalCodeException extends Exception {

    public NationalCodeException(String message) {
        super(message);
    }
}
