package com.app.pdf.document.objects;

/**
 * An entry of a PDF document that a drawable is attached to (pdf.catalog.Drawable2.setEntry).
 */
public interface PdfEntry {
}
