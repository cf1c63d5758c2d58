/*
 * Wraps the list of TicketAirport entries returned in data.
 */
package ir.quanoren.sdt.quanorenApp.models;

import java.util.List;

public class TicketAirportResponse extends BaseResponseModel
{
    public List<TicketAirport> data;
}
