package ir.draritra.paymentmodule.Exceptions;

/**
 * Thrown by SadadPay's argument checks; the message is the Persian text shown to the caller.
 */
public class PhoneNumberException extends Exception {

    public PhoneNumberException(String message) {
        super(message);
    }
}
