package app.forms;

/**
 * The header part of a ByteStreamWriter: created with the writer and handed out by
 * ByteStreamWriter.getHeader(); it carries no state of its own yet.
 */
public final class PdfWriter {
    /**
     * It has no fields, so every instance is interchangeable.
     */
    public PdfWriter() {
    }
}
