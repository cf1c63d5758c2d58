/*
 * Empty final class with no fields or methods; PaymentRequest holds a reference to it.
 */
package ir.normebex.mpl.pecpayment.model;

public final class ModelPlaceholder {
}
