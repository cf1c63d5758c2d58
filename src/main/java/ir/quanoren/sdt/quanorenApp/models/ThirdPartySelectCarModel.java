/*
 * Plain bean for a selectable car: a name and a logo address, with getters and setters that store
 * and return the strings unchanged.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class ThirdPartySelectCarModel {
    String carName;
    String urlCarLogo;

    public String getCarName() {
        return carName;
    }

    public String getUrlCarLogo() {
        return urlCarLogo;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setUrlCarLogo(String urlCarLogo) {
        this.urlCarLogo = urlCarLogo;
    }
}
