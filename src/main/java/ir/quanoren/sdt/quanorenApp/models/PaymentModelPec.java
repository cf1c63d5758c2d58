/*
 * Response model holding a message, an order id, a status and a nested PaymentModelPecData. Each
 * is mapped by SerializedName to a JSON key with a capital first letter and read or written
 * through getters and setters.
 */
package ir.quanoren.sdt.quanorenApp.models;

import com.google.gson.annotations.SerializedName;

public class PaymentModelPec extends BaseResponseModel {

    @SerializedName("Message")
    private String Message;

    @SerializedName("OrderId")
    private String orderId;

    @SerializedName("Status")
    private String Status;

    @SerializedName("Data")
    private PaymentModelPecData data;

    public PaymentModelPec() {
    }

    /**
     * Sets only the order id; the message, status and data stay null until they are set or filled
     * from JSON.
     */
    public PaymentModelPec(String orderId) {
        this.orderId = orderId;
    }

    public PaymentModelPecData getData() {
        return data;
    }

    public String getMessage() {
        return Message;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return Status;
    }

    public void setData(PaymentModelPecData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
