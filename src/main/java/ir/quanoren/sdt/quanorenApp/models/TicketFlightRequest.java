/*
 * Flight search request in which every field, including the passenger counts, is kept as a string.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class TicketFlightRequest extends BaseRequestModel
{
    public String AdultCount;
    public String AirportType;
    public String ChildCount;
    public String DepartureDate;
    public String Destination;
    public String InfantCount;
    public String Origin;
    public String ReturningDate;
}
