/*
 * Holds the reservation identifiers returned by the server: reserve id, PNR and request id.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class TicketReserveResponse extends BaseResponseModel
{
    public String ReserveID;
    public String PNR;
    public String RequestID;
}
