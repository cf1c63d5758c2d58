// Stand-in for iText 5 (com.itextpdf.text; the served itextg is AGPL, so not used): only the members the app
// calls, enough to write a one-page PDF holding JPEG images.
package com.itextpdf.text;

/** A size in PDF points (1/72 inch). */
public class Rectangle implements Element {
    protected float width, height;

    public Rectangle(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
