/*
 * Plain holder for a micro-payment entry: name, card number, price limits, step and default
 * amount, shabaNum, QR code, merchant id and an agent flag. These are exposed through getters and
 * setters, while logo and type are public fields. There are no SerializedName annotations, so if
 * Gson builds it, each field maps to a JSON key spelled like the field.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class MicroPayment {
    private String name;
    private String cardNum;
    /**
     * Limits, step and default amount are all strings, so callers must parse them before comparing
     * or stepping amounts; an unset value stays null.
     */
    private String maxPrice;
    private String minPrice;
    private String stepPrice;
    private String default_amount;
    private String shabaNum;
    private String qrcode;
    private String merchant_id;
    /**
     * Agent is a primitive, so it reads false until set.
     */
    private boolean agent;


    public String logo;
    public String type;


    public String getName() {
        return name;
    }

    public String getCardNum() {
        return cardNum;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getStepPrice() {
        return stepPrice;
    }

    public String getDefault_amount() {
        return default_amount;
    }

    public String getShabaNum() {
        return shabaNum;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getMerchant_id() {
        return merchant_id;
    }

    public boolean isAgent() {
        return agent;
    }

    public void setAgent(boolean agent) {
        this.agent = agent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public void setStepPrice(String stepPrice) {
        this.stepPrice = stepPrice;
    }

    public void setDefault_amount(String default_amount) {
        this.default_amount = default_amount;
    }

    public void setShabaNum(String shabaNum) {
        this.shabaNum = shabaNum;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }
}
