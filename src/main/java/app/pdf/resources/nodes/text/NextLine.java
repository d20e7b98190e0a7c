package app.pdf.resources.nodes.text;

import app.core.base.pdf.content.resources.nodes.RecordTags;

/**
 * Moves to the start of the next text line (T*).
 */
public class NextLine extends TextOperatorBase {
    /**
     * Carries only its record tag; operands arrive as child nodes.
     */
    public NextLine() {
        // T* has no operands of its own; the line offset is the current leading.
        super(RecordTags.NEXT_LINE);
    }
}
