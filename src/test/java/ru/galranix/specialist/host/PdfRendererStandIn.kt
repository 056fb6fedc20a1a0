/*
 * Stands in for Android's PdfRenderer under Robolectric, using PDFBox to load the document and
 * draw its pages. ShadowPdfRenderer reads the whole descriptor into one PDDocument when it is
 * constructed. openPage builds a framework Page, and Robolectric routes that to ShadowPdfPage,
 * which borrows the renderer's document through Shadow.extract. Pages read sizes from the page's
 * media box and draw into the app's bitmap. Closing the renderer closes the document, and closing
 * a page does nothing.
 */
package ru.galranix.specialist.host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.awt.image.BufferedImage
import java.io.FileInputStream
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The host's stand-in of Android's PdfRenderer (Robolectric has none): PDFBox reads the document from the descriptor
 * and draws its pages into the app's bitmaps. Registered in robolectric.properties.
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    /**
     * The framework renderer this shadow backs; openPage hands it to the Page constructor so the
     * page shadow can find this shadow again.
     */
    @RealObject private lateinit var real: PdfRenderer
    /**
     * Set once by the constructor and shared with every page opened from this renderer, which
     * reads it through Shadow.extract.
     */
    lateinit var document: PDDocument

    /**
     * The whole descriptor is read into memory before PDFBox parses it, so nothing is read lazily
     * afterwards.
     */
    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        // The stream is left open: closing it would close the caller's descriptor.
        document = Loader.loadPDF(FileInputStream(input.fileDescriptor).readBytes())
    }

    @Implementation
    protected fun getPageCount(): Int = document.numberOfPages

    /**
     * The Page constructor is called reflectively, and Robolectric hands the real renderer and the
     * index to ShadowPdfPage.__constructor__.
     */
    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(
        PdfRenderer.Page::class.java, ClassParameter.from(PdfRenderer::class.java, real), ClassParameter.from(Int::class.java, index),
    )

    @Implementation
    protected fun close() = document.close()
}

/** A page of [ShadowPdfRenderer]: its size in points, drawn over the bitmap at the bitmap's size. */
@Implements(PdfRenderer.Page::class)
class ShadowPdfPage {
    /**
     * The renderer's document, borrowed: this page never closes it.
     */
    private lateinit var document: PDDocument
    private var index = 0

    @Implementation
    protected fun __constructor__(renderer: PdfRenderer, index: Int) {
        document = Shadow.extract<ShadowPdfRenderer>(renderer).document
        this.index = index
    }

    /**
     * Media box width in points, truncated: a 595.28 pt page reports 595.
     */
    @Implementation
    protected fun getWidth(): Int = document.getPage(index).mediaBox.width.toInt()

    @Implementation
    protected fun getHeight(): Int = document.getPage(index).mediaBox.height.toInt()

    /** The clip and transform (the app passes none) are not applied. */
    @Implementation
    protected fun render(bitmap: Bitmap, clip: Rect?, transform: Matrix?, mode: Int) {
        val (w, h) = bitmap.width to bitmap.height
        val image = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
        // PDFBox clears to the background first: a transparent one, so the page is drawn over the bitmap's pixels.
        val g = image.createGraphics().apply { background = java.awt.Color(0, true) }
        // The scale is bitmap size over page size: a 1190×1684 bitmap on a 595×842 page draws at
        // 2.0 in both axes, so the page always fills the bitmap even if the aspect ratios differ.
        PDFRenderer(document).renderPageToGraphics(index, g, w / getWidth().toFloat(), h / getHeight().toFloat())
        g.dispose()
        // getRGB returns packed ARGB ints row by row, the layout ARGB_8888 expects.
        val page = Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888)
        // Drawing through a Canvas with no paint blends the page over the bitmap, so its
        // transparent areas keep the pixels already there.
        Canvas(bitmap).drawBitmap(page, 0f, 0f, null)
    }

    /**
     * The document belongs to the renderer and is closed with it.
     */
    @Implementation
    protected fun close() {}
}
