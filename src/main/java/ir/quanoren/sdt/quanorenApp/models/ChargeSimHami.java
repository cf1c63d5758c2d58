/*
 * Describes one SIM charge option by code, title and a Base64 image string, plus a computed price
 * text.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class ChargeSimHami {

    /**
     * Public with no accessor, unlike the private fields below it.
     */
    public String priceCalculated;

    /**
     * Image data kept as Base64 text; nothing here decodes it.
     */
    private String base64Image;
    private int code;
    private String title;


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
