/*
 * Insurance brand with an image held as a Base64 string, a numeric code and a title.
 * priceCalculated is public, has no getter or setter, and starts as null.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class InsuranceBrand {
    private String base64Image;
    private int code;
    private String title;

    public  String priceCalculated;

    public String getBase64Image() {
        return base64Image;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public void setBase64Image(String base64Image) {
        this.base64Image = base64Image;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
