// Stand-in for iText 5 (com.itextpdf.text; the served itextg is AGPL, so not used): only the members the app
// calls, enough to write a one-page PDF holding JPEG images.
package com.itextpdf.text;

import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * An A4 page with 36 pt margins. Added images are placed one below the other from the top margin; one that
 * is taller than the room left is scaled down to fit, so all stay on the one page. close() has the writer
 * write the file.
 */
public class Document {
    private final Rectangle pageSize = new Rectangle(595, 842);
    private final float marginLeft = 36, marginRight = 36, marginTop = 36, marginBottom = 36;
    private final List<Image> images = new ArrayList<>();
    private PdfWriter writer;
    private boolean open;

    /** Called by PdfWriter.getInstance. */
    public void setWriter(PdfWriter writer) {
        this.writer = writer;
    }

    public void open() {
        open = true;
    }

    public boolean add(Element element) {
        if (!open) throw new IllegalStateException("The document is not open.");
        if (!(element instanceof Image)) return false;
        images.add((Image) element);
        return true;
    }

    public void close() {
        if (!open) return;
        open = false;
        if (writer == null) return;
        try {
            writer.write(pageSize, placements());
        } catch (IOException e) {
            throw new IllegalStateException("cannot write the PDF", e);
        }
    }

    public Rectangle getPageSize() {
        return pageSize;
    }

    public float leftMargin() {
        return marginLeft;
    }

    public float rightMargin() {
        return marginRight;
    }

    /** For each image: x, y (its lower left corner), width and height on the page. */
    private List<float[]> placements() {
        List<float[]> placed = new ArrayList<>();
        float top = pageSize.getHeight() - marginTop;
        float room = pageSize.getWidth() - marginLeft - marginRight;
        for (Image image : images) {
            float w = image.getScaledWidth(), h = image.getScaledHeight();
            float fit = Math.min(1f, Math.min(room / w, Math.max(0f, top - marginBottom) / h));
            w *= fit;
            h *= fit;
            float x = (image.getAlignment() & 1) != 0 ? marginLeft + (room - w) / 2
                    : (image.getAlignment() & 2) != 0 ? pageSize.getWidth() - marginRight - w : marginLeft;
            top -= h;
            placed.add(new float[]{x, top, w, h});
        }
        return placed;
    }

    public List<Image> getImages() {
        return images;
    }
}
