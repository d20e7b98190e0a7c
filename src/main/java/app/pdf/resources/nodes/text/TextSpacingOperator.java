package app.pdf.resources.nodes.text;

import app.core.base.pdf.content.resources.nodes.RecordTags;

/** Represents an operator that indicates text spacing requirements. */
public class TextSpacingOperator extends TextOperatorBase {

    /**
     * Carries only its record tag; operands arrive as child nodes.
     */
    public TextSpacingOperator() {
        super(RecordTags.TEXT_SPACING);
    }
}
