/*
 * Declares an empty type with no fields or methods.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class SendCharityModel {
}
