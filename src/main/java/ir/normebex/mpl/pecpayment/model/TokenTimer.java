/*
 * Holds a token string and a last-updated time; reset zeroes only the time.
 */
package ir.normebex.mpl.pecpayment.model;

public final class TokenTimer {
    private String token;
    private long lastUpdated;

    public void setToken(String v) { token = v; }
    public void reset() { lastUpdated = 0; }
    public String getToken() { return token; }
}
