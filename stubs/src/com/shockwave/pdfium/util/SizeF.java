/*
 * PDF core stand-in (stands in for pdfium-android's SizeF): the scaled page size the PDF viewer works with.
 */
package com.shockwave.pdfium.util;

public class SizeF {
    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() { return width; }

    public float getHeight() { return height; }
}
