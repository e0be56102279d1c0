/*
 * PDF core stand-in (stands in for pdfium-android's PdfDocument): the open document that PdfiumCore
 * (this folder) hands the viewer, here a PDFBox document with its renderer, and the types of its
 * links, outline entries and information.
 */
package com.shockwave.pdfium;

import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.util.List;

public class PdfDocument {
    final PDDocument document;
    final PDFRenderer renderer;

    PdfDocument(PDDocument document) {
        this.document = document;
        this.renderer = new PDFRenderer(document);
    }

    /** The page's shown size in points (width, height), turned with the page's rotation. */
    float[] pointSize(int index) {
        PDPage page = document.getPage(index);
        PDRectangle box = page.getCropBox();
        return page.getRotation() % 180 == 0 ? new float[]{box.getWidth(), box.getHeight()} : new float[]{box.getHeight(), box.getWidth()};
    }

    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() { return bounds; }

        public Integer getDestPageIdx() { return destPageIdx; }

        public String getUri() { return uri; }
    }

    /** An outline entry: its title, the index of the page it leads to (-1: none) and its entries. */
    public static class Bookmark {
        /**
         * pdfium-android's Bookmark gives these through public getters (getTitle, getPageIdx,
         * getChildren, hasChildren); this stub has no getters.
         */
        final String title;
        final int pageIdx;
        final List<Bookmark> children;

        Bookmark(String title, int pageIdx, List<Bookmark> children) {
            this.title = title;
            this.pageIdx = pageIdx;
            this.children = children;
        }
    }

    /** The document's information: its title and author. */
    public static class Meta {
        /**
         * pdfium-android's Meta has public getters and also carries the subject, keywords,
         * creator, producer and dates; this stub keeps only these two fields, with no getters.
         */
        final String title;
        final String author;

        Meta(String title, String author) {
            this.title = title;
            this.author = author;
        }
    }
}
