package ir.draritra.paymentmodule.Exceptions;

/**
 * Thrown by SadadPay's argument checks; the message is the Persian text shown to the caller.
 */
public class ReceiptDescriptionException extends Exception {

    public ReceiptDescriptionException(String message) {
        super(message);
    }
}
