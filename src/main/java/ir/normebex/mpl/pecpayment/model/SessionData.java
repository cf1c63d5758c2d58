/*
 * Single shared instance, made at class load, holding token, user ID and session ID, with setters
 * only.
 */
package ir.normebex.mpl.pecpayment.model;

public final class SessionData {
    private static SessionData instance = new SessionData();

    private String token;
    private String userId;
    private String sessionId;

    /**
     * Private, so the object from getInstance is the only instance.
     */
    private SessionData() {}

    public static SessionData getInstance() {
        return instance;
    }

    public void setToken(String v) {
        this.token = v;
    }

    public void setUserId(String v) {
        this.userId = v;
    }

    public void setSessionId(String v) {
        this.sessionId = v;
    }
}
