/*
 * Stand-in for pdfium's document info (the renderer is not served): the document's info
 * dictionary as PDFView reads it with iText.
 */
package com.shockwave.pdfium;

import java.util.Map;

/**
 * Wraps a caller-supplied info map and answers each metadata getter by key lookup, giving null for
 * an absent key, whereas pdfium fills Meta itself from the native document.
 */
public class PdfDocument {

    public static class Meta {
        private final Map<String, String> info;

        public Meta(Map<String, String> info) {
            this.info = info;
        }

        public String getTitle() {
            return info.get("Title");
        }

        public String getAuthor() {
            return info.get("Author");
        }

        public String getSubject() {
            return info.get("Subject");
        }

        public String getKeywords() {
            return info.get("Keywords");
        }

        public String getCreator() {
            return info.get("Creator");
        }

        public String getProducer() {
            return info.get("Producer");
        }

        public String getCreationDate() {
            return info.get("CreationDate");
        }

        public String getModDate() {
            return info.get("ModDate");
        }
    }
}
