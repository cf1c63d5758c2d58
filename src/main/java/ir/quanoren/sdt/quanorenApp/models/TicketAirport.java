/*
 * Describes an airport with its id, titles, IATA code, city and type. It also carries the Order
 * and OrderBy sorting fields.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class TicketAirport extends BaseRequestModel {

    public int ID;
    public String Title;
    public String Title_En;
    public String IATA;

    public String CityName;
    public String MYTITLE;
    public String AirportType;
    /**
     * The two allowed AirportType values. They are static, so they are not serialized with an
     * instance.
     */
    public static final String AirportTypeOuter = "Outer";
    public static final String AirporTypeInner = "Inner";

    public String Order;
    public String OrderBy;

}
