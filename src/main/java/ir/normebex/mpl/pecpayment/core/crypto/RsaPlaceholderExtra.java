/*
 * Empty final class with no fields or methods in the crypto package.
 */
package ir.normebex.mpl.pecpayment.core.crypto;

public final class RsaPlaceholderExtra {
}
