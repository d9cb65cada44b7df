/*
 * Stand-in for the PDF viewer library, a renderer that no registry serves. It opens the PDF with
 * iText's PdfReader, reads its page count and document info, and reports them to the listeners
 * it was given; it draws no pages.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.lowagie.text.pdf.PdfReader;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class PDFView extends View {
    private static final String TAG = "PDFView";

    private PdfDocument.Meta documentMeta;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName, null);
    }

    public Configurator fromFile(File file) {
        return new Configurator(null, file);
    }

    public PdfDocument.Meta getDocumentMeta() {
        return documentMeta;
    }

    public class Configurator {
        private final String assetName;
        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(String assetName, File file) {
            this.assetName = assetName;
            this.file = file;
        }

        /**
         * This method and the two after it ignore their argument here. In the library they set the
         * scroll direction, allow swiping and draw annotations.
         */
        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        /**
         * This stub reads the PDF on the calling thread and calls both listeners before returning,
         * drawing nothing. The library decodes the document in the background and renders its
         * pages.
         */
        @SuppressWarnings("unchecked")
        public void load() {
            PdfReader reader;
            try {
                if (assetName != null) {
                    InputStream in = getContext().getAssets().open(assetName);
                    try {
                        reader = new PdfReader(in);
                    } finally {
                        in.close();
                    }
                } else {
                    reader = new PdfReader(file.getAbsolutePath());
                }
            } catch (IOException e) {
                Log.e(TAG, "cannot open " + (assetName != null ? assetName : file), e);
                return;
            }
            int pageCount = reader.getNumberOfPages();
            documentMeta = new PdfDocument.Meta((Map<String, String>) reader.getInfo());
            reader.close();
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(defaultPage, pageCount);
            }
        }
    }
}
