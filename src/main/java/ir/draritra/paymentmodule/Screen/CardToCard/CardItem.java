package ir.draritra.paymentmodule.Screen.CardToCard;

/**
 * A bank as CardUtils.getBankInfo finds it from a card number: its name and its logo.
 */
public class CardItem {
    public String label;
    public int imageResId;

    public int getImageResId() {
        return imageResId;
    }

    public int getLogoResId() {
        return imageResId;
    }
}
