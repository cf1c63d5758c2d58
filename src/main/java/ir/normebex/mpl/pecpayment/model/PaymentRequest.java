/*
 * Mutable request data: merchant ID, order ID, callback URL, retry count, a long timestamp and a
 * ModelPlaceholder reference.
 */
package ir.normebex.mpl.pecpayment.model;

public final class PaymentRequest {
    private ModelPlaceholder placeholder;
    private String merchantId;
    private String orderId;
    /**
     * Primitive int, so it starts at 0 until setRetryCount runs.
     */
    private int retryCount;
    private String callbackUrl;
    /**
     * Starts at 0 until setTimestamp stores a value; this class fixes no time unit.
     */
    private long timestamp;

    public String getCallbackUrl() { return callbackUrl; }
    public void setCallbackUrl(String v) { callbackUrl = v; }
    public String getMerchantId() { return merchantId; }
    public void setPlaceholder(ModelPlaceholder v) { placeholder = v; }
    public void setMerchantId(String v) { merchantId = v; }
    public void setOrderId(String v) { orderId = v; }
    public void setRetryCount(int v) { retryCount = v; }
    public void setTimestamp(long v) { timestamp = v; }
}
