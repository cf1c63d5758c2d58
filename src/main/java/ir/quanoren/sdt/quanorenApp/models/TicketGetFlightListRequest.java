/*
 * Flight list request that pairs credentials with a nested TicketFlightRequestFilter.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class TicketGetFlightListRequest extends BaseRequestModel
{
    public String TermianId;
    public String Password;
    public TicketFlightRequestFilter Request;
}
