package app.pdf.resources.nodes.text;

import app.core.base.pdf.content.resources.nodes.RecordTags;

/**
 * Represents an operator that indicates the positioning of the text on the page.
 */
public class TextPositionOperator extends TextOperatorBase {

    /**
     * Carries only its record tag; operands arrive as child nodes.
     */
    public TextPositionOperator() {
        super(RecordTags.TEXT_POSITION);
    }
}
