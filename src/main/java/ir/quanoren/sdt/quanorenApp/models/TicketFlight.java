/*
 * Describes one flight offer: route, airline and aircraft, dates, class, stops, refund terms, seat
 * status, and prices per passenger type plus the total.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class TicketFlight
{
    public String ID ;

    public String Origin;
    public String Destination;
    public String AirLineCode;
    public String AirLineName;
    public String AirCraft;
    public String DepartureDate;
    public String ArrivalDate;
    public String FlightNumber;
    public String FlightClass;
    public String ClassTypeName;
    public String NumberOfStops;
    /**
     * IsSystem and IsReturn are boxed Booleans, so they stay null when unset rather than false.
     */
    public Boolean IsSystem;
    public String RefundType;
    public String RefundDescription;
    public Boolean IsReturn;
    /**
     * The FLIGHT_TYPE constants below give the values 1, 2 and 3 for this int.
     */
    public int FlightType;
    public String FlightTypeInfo;
    public char RemainedStatus;
    public String RemainedStatusName;

    public long AdultPrice;
    public long ChildPrice;
    public long InfantPrice;
    public long TotalPrice;

    public final static int FLIGHT_TYPE_INNER  = 1;
    public final static int FLIGHT_TYPE_OUTER  = 2;
    public final static int FLIGHT_TYPE_CHARTER = 3;
}
