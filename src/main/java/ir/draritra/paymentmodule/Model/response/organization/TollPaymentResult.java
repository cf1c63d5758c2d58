/*
 * Empty Gson target for the toll payment reply, so no field of the response body is kept.
 */
package ir.draritra.paymentmodule.Model.response.organization;

import java.io.Serializable;

public class TollPaymentResult implements Serializable {
}
