/*
 * Holds a token string and a last-updated time; reset zeroes that time and leaves the token as is.
 */
package ir.normebex.mpl.pecpayment.model;

public final class TokenHolder {
    private String token;
    private long lastUpdated;

    public String getToken() { return token; }
    public void reset() { lastUpdated = 0; }
    public void setToken(String v) { token = v; }
}
