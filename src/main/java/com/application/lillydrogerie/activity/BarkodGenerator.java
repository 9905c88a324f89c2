/*
 * Encodes a string with ZXing's writer into a bit matrix, then paints that matrix pixel by pixel
 * into a black-and-white bitmap.
 */
package com.application.lillydrogerie.activity;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Draws a card number as a Code 128 barcode.
 */
public class BarkodGenerator {
    /**
     * Requested size in pixels; the writer may return a matrix of a different size, so the drawing
     * uses the matrix's own dimensions.
     */
    private static final int SIRINA = 600;
    private static final int VISINA = 200;

    /**
     * Returns null when the number cannot be encoded (e.g. it is empty).
     */
    public Bitmap generisiBarkode(String broj) {
        try {
            BitMatrix matrica = new MultiFormatWriter().encode(broj, BarcodeFormat.CODE_128, SIRINA, VISINA);
            int sirina = matrica.getWidth();
            int visina = matrica.getHeight();
            int[] pikseli = new int[sirina * visina];
            for (int y = 0; y < visina; y++) {
                for (int x = 0; x < sirina; x++) {
                    // Row-major layout matching the stride given to setPixels: with a width of
                    // 600, pixel x 5 in row 2 lands at index 1205.
                    pikseli[y * sirina + x] = matrica.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // ARGB_8888 keeps the opaque black and white values exactly as written.
            Bitmap bitmap = Bitmap.createBitmap(sirina, visina, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pikseli, 0, sirina, 0, 0, sirina, visina);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
