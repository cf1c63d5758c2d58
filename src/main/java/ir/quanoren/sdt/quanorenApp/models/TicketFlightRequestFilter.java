/*
 * Flight search filter with the same fields as TicketFlightRequest, but with the passenger counts
 * as ints.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class TicketFlightRequestFilter
{
    public String AirportType;
    public String Origin;
    public String Destination;
    public String DepartureDate;
    public String ReturningDate;
    public int    AdultCount;
    public int    ChildCount;
    public int    InfantCount;
}
