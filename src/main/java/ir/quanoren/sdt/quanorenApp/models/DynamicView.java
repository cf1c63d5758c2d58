package ir.quanoren.sdt.quanorenApp.models;

/**
 * One element of an insurance invoice drawn by InsResultInfoFragment. type: 1 image, 2 text,
 * 3 horizontal line, 4 vertical line. Sizes and margins are in millimetres, 0 meaning wrap
 * content; colours are hex without '#'; mode is a comma-separated list.
 */
public class DynamicView {

    private int type;
    private String url;
    private int height;
    private int width;
    private int left;
    private int top;
    private int right;
    private String backgroundColor;
    private String textColor;
    private int gravity;
    private float textSize;
    private String text;
    private String mode;

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getGravity() {
        return gravity;
    }

    public float getTextSize() {
        return textSize;
    }

    public String getText() {
        return text;
    }

    public String getMode() {
        return mode;
    }
}
