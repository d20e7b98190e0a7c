package app.forms.core.render.text.layout.linebreak;

import app.forms.imaging.formats.codec.textlayout.ParagraphLayout;
import app.forms.imaging.formats.codec.textlayout.TextRunState;

/**
 * A basic line breaker that performs single-pass breaking using either the next delimiter or the end of text as the
 * boundary, without tab handling.
 *
 */
public class SimpleLineBreaker extends AbstractLineBreaker {

    /**
     * Constructs a SimpleLineBreaker.
     *
     * @param measurer    ParagraphLayout used for measuring text in the current layout.
     * @param initialState The current TextRunState initial state used to initialize glyph positions.
     */
    public SimpleLineBreaker(ParagraphLayout measurer, TextRunState initialState) {
        super(measurer, initialState);
    }

    /**
     * Calculates the position to break the current text run at.
     *
     * @param run The current TextRunState.
     * @return int representing the character index to break the line at.
     */
    @Override
    protected int findBreakPosition(TextRunState run) {
        return findBreakByWidth(run); // width bound
    }

    /**
     * Advances the TextRunState by determining the break point and laying out the line accordingly.
     */
    @Override
    public void advance() {
        int end;
        // The line ends just past the next delimiter, or at the end of text if there is none.
        int aiv = state.fontName.indexOf(state.script, state.glyphCount);
        if (aiv == -1)
            state.weight = state.fontName.length(); // The last position
        else
            state.weight = aiv + 1; // Just past the delimiter
        // Only with a width limit and no no-clip flag is the line shortened to a word boundary;
        // otherwise it runs to the delimiter even if wider than the line.
        if (!hasBreakSpan() && !isUnbounded()) {
            end = Math.min(adjustBreakToWord(state), state.weight); //<= End at the current word boundary
            // The end never exceeds the hard break, so a delimiter always closes the line.
            state.addRun(state.glyphCount, end, 0f);
        } else {
            state.addRun(state.glyphCount, state.weight, 0f); //<= End after the delimiter
        }
    }

}
