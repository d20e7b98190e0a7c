package app.pdf.resources.nodes.text;

import app.core.base.pdf.content.resources.nodes.RecordTags;

/**
 * Sets word and character spacing, moves to the next line and shows a text string (").
 */
public class NextLineShowTextSpaced extends TextOperatorBase {
    /**
     * Carries only its record tag; operands arrive as child nodes.
     */
    public NextLineShowTextSpaced() {
        // Operands come in this order: word spacing, character spacing, then the string.
        super(RecordTags.NEXT_LINE_SHOW_TEXT_SPACED);
    }
}
