/*
 * Pairs a PanItem with a match string, set at construction and replaceable through the setters;
 * both may be null, since nothing checks them.
 */
package ir.quanoren.sdt.quanorenApp.models;

public class PanMatch {
    private PanItem panItem;
    String panMatchString;

    public PanMatch(PanItem panItem, String panMatchString) {
        this.panItem = panItem;
        this.panMatchString = panMatchString;
    }
    public PanItem getPanItem() {
        return panItem;
    }

    public String getPanMatchString() {
        return panMatchString;
    }

    public void setPanItem(PanItem panItem) {
        this.panItem = panItem;
    }

    public void setPanMatchString(String panMatchString) {
        this.panMatchString = panMatchString;
    }
}
