// Stand-in for iText 5 (com.itextpdf.text; the served itextg is AGPL, so not used): only the members the app
// calls, enough to write a one-page PDF holding JPEG images.
package com.itextpdf.text;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** A JPEG picture (other formats are turned into one), one pixel to a point until scaled. */
public class Image extends Rectangle {
    private final byte[] jpeg;
    private final int pixelWidth, pixelHeight, components;
    private float scaledWidth, scaledHeight;
    private int alignment;

    private Image(byte[] jpeg, int[] info) {
        super(info[0], info[1]);
        this.jpeg = jpeg;
        pixelWidth = info[0];
        pixelHeight = info[1];
        components = info[2];
        scaledWidth = width;
        scaledHeight = height;
    }

    public static Image getInstance(String filename) throws IOException {
        byte[] bytes = read(new File(filename));
        int[] info = jpegInfo(bytes);
        if (info == null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) throw new IOException(filename + " is not a readable image");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            bytes = out.toByteArray();
            info = jpegInfo(bytes);
            if (info == null) throw new IOException(filename + " could not be turned into a JPEG");
        }
        return new Image(bytes, info);
    }

    public void scalePercent(float percent) {
        scaledWidth = width * percent / 100f;
        scaledHeight = height * percent / 100f;
    }

    /** 0 left, 1 centre, 2 right (4 and 8, text wrap and underlying, change nothing on this one-image page). */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getAlignment() {
        return alignment;
    }

    public float getScaledWidth() {
        return scaledWidth;
    }

    public float getScaledHeight() {
        return scaledHeight;
    }

    public byte[] getJpeg() {
        return jpeg;
    }

    public int getPixelWidth() {
        return pixelWidth;
    }

    public int getPixelHeight() {
        return pixelHeight;
    }

    public int getComponents() {
        return components;
    }

    private static byte[] read(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Width, height and colour components from the JPEG's frame header, or null if this is no JPEG. */
    private static int[] jpegInfo(byte[] b) {
        if (b.length < 4 || (b[0] & 0xff) != 0xff || (b[1] & 0xff) != 0xd8) return null;
        int i = 2;
        while (i + 3 < b.length) {
            if ((b[i] & 0xff) != 0xff) return null;
            int marker = b[i + 1] & 0xff;
            if (marker == 0xff) {
                i++;
                continue;
            }
            if (marker == 0x01 || (marker >= 0xd0 && marker <= 0xd7)) {
                i += 2;
                continue;
            }
            int length = ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
            boolean frame = marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc;
            if (frame && i + 9 < b.length) {
                int height = ((b[i + 5] & 0xff) << 8) | (b[i + 6] & 0xff);
                int width = ((b[i + 7] & 0xff) << 8) | (b[i + 8] & 0xff);
                int components = b[i + 9] & 0xff;
                return width > 0 && height > 0 ? new int[]{width, height, components} : null;
            }
            if (marker == 0xd9 || marker == 0xda) return null;
            i += 2 + length;
        }
        return null;
    }
}
