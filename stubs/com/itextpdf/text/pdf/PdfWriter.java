// Stand-in for iText 5 (com.itextpdf.text; the served itextg is AGPL, so not used): only the members the app
// calls, enough to write a one-page PDF holding JPEG images.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Writes the document's one page to its stream as PDF 1.4, each JPEG embedded as it is (DCTDecode). */
public class PdfWriter {
    private final Document document;
    private final OutputStream out;

    private PdfWriter(Document document, OutputStream out) {
        this.document = document;
        this.out = out;
    }

    public static PdfWriter getInstance(Document document, OutputStream os) {
        PdfWriter writer = new PdfWriter(document, os);
        document.setWriter(writer);
        return writer;
    }

    /** Called by Document.close: placements hold x, y, width, height of each of the document's images. */
    public void write(Rectangle page, List<float[]> placements) throws IOException {
        List<Image> images = document.getImages();
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        StringBuilder content = new StringBuilder(), xObjects = new StringBuilder();
        for (int i = 0; i < images.size(); i++) {
            float[] p = placements.get(i);
            content.append(String.format(Locale.US, "q %.3f 0 0 %.3f %.3f %.3f cm /Im%d Do Q\n", p[2], p[3], p[0], p[1], i + 1));
            xObjects.append(String.format(Locale.US, "/Im%d %d 0 R ", i + 1, 5 + i));
        }
        byte[] contentBytes = content.toString().getBytes(StandardCharsets.US_ASCII);

        text(pdf, "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
        object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
        object(pdf, offsets, "<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        object(pdf, offsets, String.format(Locale.US, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %.0f %.0f] "
                + "/Resources << /XObject << %s>> >> /Contents 4 0 R >>", page.getWidth(), page.getHeight(), xObjects));
        stream(pdf, offsets, "<< /Length " + contentBytes.length + " >>", contentBytes);
        for (Image image : images) {
            String colours = image.getComponents() == 1 ? "/DeviceGray" : image.getComponents() == 4
                    ? "/DeviceCMYK /Decode [1 0 1 0 1 0 1 0]" : "/DeviceRGB";
            stream(pdf, offsets, String.format(Locale.US, "<< /Type /XObject /Subtype /Image /Width %d /Height %d "
                            + "/ColorSpace %s /BitsPerComponent 8 /Filter /DCTDecode /Length %d >>",
                    image.getPixelWidth(), image.getPixelHeight(), colours, image.getJpeg().length), image.getJpeg());
        }
        int xref = pdf.size();
        StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) table.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        table.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        text(pdf, table.toString());
        try {
            pdf.writeTo(out);
        } finally {
            out.close();
        }
    }

    private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String body) {
        offsets.add(pdf.size());
        text(pdf, offsets.size() + " 0 obj\n" + body + "\nendobj\n");
    }

    private static void stream(ByteArrayOutputStream pdf, List<Integer> offsets, String dictionary, byte[] data) {
        offsets.add(pdf.size());
        text(pdf, offsets.size() + " 0 obj\n" + dictionary + "\nstream\n");
        pdf.write(data, 0, data.length);
        text(pdf, "\nendstream\nendobj\n");
    }

    private static void text(ByteArrayOutputStream pdf, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.ISO_8859_1);
        pdf.write(bytes, 0, bytes.length);
    }
}
