/*
 * Plain holder for a URL, an image URL, a complete link, a message, a type and a product code.
 * Every field except the public Message is reached through its getter and setter.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class PaymentFileUrl {

    private String url;

    private String image_url;

    private String completeLink;

    /**
     * Public and without accessors, unlike the other fields, so callers read and write it
     * directly.
     */
    public String Message;

    private int type;

    private int productCode;

    public String getCompleteLink() {
        return completeLink;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getProductCode() {
        return productCode;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setCompleteLink(String completeLink) {
        this.completeLink = completeLink;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setProductCode(int productCode) {
        this.productCode = productCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
