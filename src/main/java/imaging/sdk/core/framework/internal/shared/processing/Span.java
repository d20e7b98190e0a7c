package imaging.sdk.core.framework.internal.shared.processing;

/**
 * Holds a start and end pair; the code sets no ordering rule between them.
 */
final class Span extends PdfObject {
    public int start;

    public int end;
}
