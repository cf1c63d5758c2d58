/*
 * Reservation request that carries the chosen TicketFlight, passenger counts, contact details and
 * passenger list. AirportType starts as Inner, the same text as TicketAirport.AirporTypeInner.
 */
package ir.quanoren.sdt.quanorenApp.models;

import java.util.List;

public class TicketReserveRequest extends BaseRequestModel
{
    public long ChildCount;
    public long AdultCount;
    public long InfantCount;
    public String Email;
    public String Mobile;
    public String Phone;
    public String AirportType = "Inner";
    public List<TicketPassenger> PassengerList;
    public TicketFlight Detail;
    /**
     * Requires the flight; every other field keeps its default until set.
     */
    public TicketReserveRequest(TicketFlight detail)
    {
        Detail = detail;
    }
}
