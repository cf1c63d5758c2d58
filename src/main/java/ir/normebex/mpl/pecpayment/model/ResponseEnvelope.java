/*
 * Mutable response holder with a short result code, title, message and an untyped payload.
 */
package ir.normebex.mpl.pecpayment.model;

public final class ResponseEnvelope {
    /**
     * A short holds only -32768 to 32767 and defaults to 0.
     */
    private short resultCode;
    private String title;
    private String message;
    /**
     * Typed as Object, so readers must cast getPayload to whatever type was stored.
     */
    private Object payload;

    public String getMessage() { return message; }
    public void setPayload(Object v) { payload = v; }
    public String getTitle() { return title; }
    public void setMessage(String v) { message = v; }
    public Object getPayload() { return payload; }
    public void setResultCode(short v) { resultCode = v; }
    public void setTitle(String v) { title = v; }
    public short getResultCode() { return resultCode; }
}
