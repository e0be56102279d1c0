/*
 * PDF core stand-in (stands in for pdfium-android's PdfiumCore, the PDF viewer's native core, whose
 * native code does not load on the JVM; written in Java so that the viewer's compiled classes, which
 * name these types, resolve to it). It has the members the viewer (com.github.barteksc.pdfviewer) and
 * the app call and hands the work to Apache PDFBox: PDFBox reads the document and gives its page count,
 * page sizes, links, outline and information, and draws a page into a java.awt image whose pixels are
 * copied into the viewer's Bitmap.
 */
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.apache.pdfbox.rendering.RenderDestination;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfiumCore {
    /** Page sizes are in pixels at the screen's density, as the viewer lays pages out in them. */
    private final int dpi;

    public PdfiumCore(Context context) {
        dpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /** Reads the whole file behind fd; the descriptor stays open (its owner closes it). */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // pdfium-android keeps this descriptor with the document and closes it in closeDocument;
        // this stub only reads its bytes and never closes it.
        return newDocument(new FileInputStream(fd.getFileDescriptor()).readAllBytes(), password);
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        return new PdfDocument(Loader.loadPDF(data, password == null ? "" : password));
    }

    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    /** PDFBox needs no page opened ahead of drawing: the page's handle is its index. */
    public long openPage(PdfDocument doc, int pageIndex) {
        doc.document.getPage(pageIndex);
        return pageIndex;
    }

    public Size getPageSize(PdfDocument doc, int index) {
        float[] size = doc.pointSize(index);
        return new Size((int) (size[0] * dpi / 72), (int) (size[1] * dpi / 72));
    }

    /**
     * Draws page pageIndex, scaled to drawSizeX x drawSizeY pixels and placed at startX, startY
     * (negative for a part further in), into bitmap on a white page.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int drawSizeX, int drawSizeY, boolean renderAnnot) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        try {
            graphics.translate(startX, startY);
            // PDFBox clears the page to the background colour before drawing it.
            graphics.setBackground(Color.WHITE);
            float[] size = doc.pointSize(pageIndex);
            synchronized (doc) {
                doc.renderer.setAnnotationsFilter(annotation -> renderAnnot);
                doc.renderer.renderPageToGraphics(pageIndex, graphics, drawSizeX / size[0], drawSizeY / size[1], RenderDestination.VIEW);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Page " + pageIndex + " cannot be drawn", e);
        } finally {
            graphics.dispose();
        }
        int[] pixels = new int[width * height];
        image.getRGB(0, 0, width, height, pixels, 0, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
        } catch (IOException ignored) {
            // Nothing is written: a failed close loses nothing.
        }
    }

    /**
     * Only the title and author are read here, whereas pdfium-android also fills in the subject,
     * keywords, creator, producer and dates.
     */
    public PdfDocument.Meta getDocumentMeta(PdfDocument doc) {
        return new PdfDocument.Meta(doc.document.getDocumentInformation().getTitle(), doc.document.getDocumentInformation().getAuthor());
    }

    /** The document's outline: each entry's title, the index of the page it leads to (-1: none) and its entries. */
    public List<PdfDocument.Bookmark> getTableOfContents(PdfDocument doc) {
        try {
            return entries(doc, doc.document.getDocumentCatalog().getDocumentOutline());
        } catch (IOException e) {
            throw new IllegalStateException("The outline cannot be read", e);
        }
    }

    private List<PdfDocument.Bookmark> entries(PdfDocument doc, PDOutlineNode node) throws IOException {
        List<PdfDocument.Bookmark> entries = new ArrayList<>();
        if (node == null) return entries;
        for (PDOutlineItem item : node.children()) {
            PDPage page = item.findDestinationPage(doc.document);
            entries.add(new PdfDocument.Bookmark(item.getTitle(), page == null ? -1 : doc.document.getPages().indexOf(page), entries(doc, item)));
        }
        return entries;
    }

    /** The page's links: each one's area in page space (top above bottom) with its address or the index of the page it leads to. */
    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        List<PdfDocument.Link> links = new ArrayList<>();
        try {
            for (PDAnnotation annotation : doc.document.getPage(pageIndex).getAnnotations()) {
                if (!(annotation instanceof PDAnnotationLink)) continue;
                PDAnnotationLink link = (PDAnnotationLink) annotation;
                PDAction action = link.getAction();
                PDDestination target = link.getDestination() != null ? link.getDestination()
                        : action instanceof PDActionGoTo ? ((PDActionGoTo) action).getDestination() : null;
                if (target instanceof PDNamedDestination) {
                    target = doc.document.getDocumentCatalog().findNamedDestinationPage((PDNamedDestination) target);
                }
                Integer page = target instanceof PDPageDestination ? ((PDPageDestination) target).retrievePageNumber() : null;
                PDRectangle area = link.getRectangle();
                links.add(new PdfDocument.Link(new RectF(area.getLowerLeftX(), area.getUpperRightY(), area.getUpperRightX(), area.getLowerLeftY()),
                        page != null && page >= 0 ? page : null, action instanceof PDActionURI ? ((PDActionURI) action).getURI() : null));
            }
        } catch (IOException e) {
            throw new IllegalStateException("The links of page " + pageIndex + " cannot be read", e);
        }
        return links;
    }

    /** Maps coords in page space to the device, for the page drawn at startX, startY in sizeX x sizeY pixels. */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX, int sizeY, int rotate, RectF coords) {
        // The rotate argument is ignored, unlike pdfium-android, which passes it on so that the
        // rectangle is mapped for the page turned by that rotation.
        PDRectangle box = doc.document.getPage(pageIndex).getCropBox();
        float scaleX = sizeX / box.getWidth(), scaleY = sizeY / box.getHeight();
        RectF mapped = new RectF(startX + (coords.left - box.getLowerLeftX()) * scaleX, startY + (box.getUpperRightY() - coords.top) * scaleY,
                startX + (coords.right - box.getLowerLeftX()) * scaleX, startY + (box.getUpperRightY() - coords.bottom) * scaleY);
        mapped.sort();
        return mapped;
    }
}
