package app.pdf.resources.nodes.text;

import app.core.base.pdf.content.resources.nodes.RecordTags;

/**
 * Shows text strings with individual glyph positioning (TJ).
 */
public class ShowTextArray extends TextOperatorBase {
    /**
     * Carries only its record tag; operands arrive as child nodes.
     */
    public ShowTextArray() {
        // A number in the array moves the next glyph back by that many thousandths of a text space
        // unit.
        super(RecordTags.SHOW_TEXT_ARRAY);
    }
}
