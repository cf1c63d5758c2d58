/*
 * Declares no fields or methods, so it carries no data of its own.
 */
package ir.draritra.paymentmodule.Model.request.card;

public class CardRequest {
}
