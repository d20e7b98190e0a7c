package app.pdf.resources.nodes.text;

import app.core.base.pdf.content.resources.nodes.RecordTags;

/**
 * Sets the text matrix and the text line matrix (Tm).
 */
public class SetTextMatrix extends TextOperatorBase {
    /**
     * Carries only its record tag; operands arrive as child nodes.
     */
    public SetTextMatrix() {
        // Takes six numbers, a b c d e f, that replace the matrix rather than multiply it.
        super(RecordTags.TEXT_MATRIX);
    }
}
