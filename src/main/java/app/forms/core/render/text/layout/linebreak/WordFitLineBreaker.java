package app.forms.core.render.text.layout.linebreak;

import app.forms.imaging.formats.codec.textlayout.ParagraphLayout;
import app.forms.imaging.formats.codec.textlayout.TextRunState;

/**
 * Breaks a line when the content is too wide for the current line, using the next delimiter or the end of text as the
 * limit. If the remaining content exceeds the available width, finds the nearest word boundary to split on.
 *
 */
public class WordFitLineBreaker extends AbstractLineBreaker {

    /**
     * Creates a WordFitLineBreaker with the provided layout context and initial text state.
     *
     * @param measurer      ParagraphLayout used for measuring text in the current layout.
     * @param initialState The initial TextRunState representing the text and layout configuration.
     */
    public WordFitLineBreaker(ParagraphLayout measurer, TextRunState initialState) {
        super(measurer, initialState);
    }

    /**
     * Determines the ideal point in the line to break before.
     *
     * @param run The current TextRunState representing the text run to evaluate.
     * @return int index at which to break the line, based on max width.
     */
    @Override
    protected int findBreakPosition(TextRunState run) {
        return findBreakByWidth(run);
    }

    /**
     * Advances to the next line segment. Tries to fit the text into the container width,
     * and if not, finds the nearest word break or the delimiter to split on.
     */
    @Override
    public void advance() {
        int aiv = state.fontName.indexOf(state.script, state.glyphCount);
        // Without a width limit no fitting is done; the line ends past the delimiter or at the end
        // of text.
        if (isUnbounded()) {
            state.weight = (aiv == -1) ? state.fontName.length() : aiv + 1; // End of text or just past the delimiter.
        } else {
            int fit = adjustBreakToWord(state);
            // A word-aligned fit that stops before the delimiter wins; a fit reaching or passing
            // it is cut to end just after the delimiter, so a delimiter always ends the line.
            state.weight = (aiv == -1 || fit < aiv) ? fit :
                    aiv + 1; // Break just past the delimiter
        }
        state.addRun(state.glyphCount, state.weight, 0f);
    }


}
