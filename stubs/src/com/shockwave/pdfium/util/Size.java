/*
 * PDF core stand-in (stands in for pdfium-android's Size): a page's size in whole pixels, as
 * PdfiumCore (stubs/src/com/shockwave/pdfium) answers it.
 */
package com.shockwave.pdfium.util;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
