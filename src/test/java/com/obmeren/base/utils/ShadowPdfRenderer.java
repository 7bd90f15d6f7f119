/*
 * Replaces PdfRenderer and its Page under Robolectric. The constructor copies the whole file
 * behind the descriptor into memory and parses it with OpenPDF's PdfReader, and each Page shadow
 * borrows that same reader from its renderer's shadow. Page sizes come from the PDF's page boxes,
 * and render paints the page's JPEG image streams into the bitmap. The renderer must be
 * constructed before openPage, and close releases the reader that open pages still point at.
 */
package com.obmeren.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The platform's PDF renderer (pdfium) is native and Robolectric has none: pages of the scanned PDFs
 * the app makes are one JPEG each, which this draws from the file with OpenPDF's reader.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * The real PdfRenderer this shadow backs; openPage passes it to the Page constructor so the
     * page can find this shadow again.
     */
    @RealObject
    private PdfRenderer realRenderer;
    private PdfReader reader;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            byte[] buf = new byte[8192];
            // Appends each chunk until read returns -1 at end of stream, so PdfReader gets the
            // complete file as one byte array.
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        }
        reader = new PdfReader(bytes.toByteArray());
    }

    @Implementation
    protected int getPageCount() {
        return reader.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Calls the real Page constructor reflectively; Robolectric routes that call to
        // ShadowPage.__constructor__, so the returned Page is backed by the shadow below.
        return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ReflectionHelpers.ClassParameter.from(PdfRenderer.class, realRenderer),
                ReflectionHelpers.ClassParameter.from(int.class, index));
    }

    @Implementation
    protected void close() {
        reader.close();
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        private PdfReader reader;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            // Shares the renderer's PdfReader, so that renderer must have gone through the shadow
            // constructor first.
            this.reader = ((ShadowPdfRenderer) Shadow.extract(renderer)).reader;
            this.index = index;
        }

        @Implementation
        protected int getWidth() {
            // Page indices are zero-based here but one-based in OpenPDF, so index 0 reads page 1;
            // the size is in PDF points and the cast truncates, e.g. 612.7 becomes 612.
            return (int) reader.getPageSize(index + 1).getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) reader.getPageSize(index + 1).getHeight();
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
            // Walks the page's XObject resources and resolves each reference; only streams with
            // the DCTDecode filter are used, and their raw, undecoded bytes are a JPEG file that
            // BitmapFactory reads as is.
            PdfDictionary resources = reader.getPageN(index + 1).getAsDict(PdfName.RESOURCES);
            PdfDictionary xObjects = resources.getAsDict(PdfName.XOBJECT);
            for (Object name : xObjects.getKeys()) {
                PRStream stream = (PRStream) PdfReader.getPdfObject(xObjects.get((PdfName) name));
                if (PdfName.DCTDECODE.equals(stream.get(PdfName.FILTER))) {
                    byte[] jpeg = PdfReader.getStreamBytesRaw(stream);
                    Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                    // Each image is stretched over the whole destination bitmap, whatever destClip
                    // and transform say; with several JPEGs on one page, each is drawn over the
                    // one before.
                    new Canvas(destination).drawBitmap(image, null, new Rect(0, 0, destination.getWidth(), destination.getHeight()), null);
                }
            }
        }

        @Implementation
        protected void close() {
        }
    }
}
