/*
 * Card reply that carries only the inherited error messages and error code.
 */
package ir.draritra.paymentmodule.Model.response.card;

import ir.draritra.paymentmodule.Model.response.ErrorResponse;

public class CardResponse extends ErrorResponse {
}
