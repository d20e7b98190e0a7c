package app.forms.core.render.text.layout.linebreak;

import app.forms.imaging.formats.codec.textlayout.ParagraphLayout;
import app.forms.imaging.formats.codec.textlayout.TextRunState;

/**
 * Breaks a line with tab handling when a tab appears before the next delimiter (or end of text). Otherwise breaking
 * is delegated to the {@link SimpleLineBreaker}.
 *
 */
public class OverflowLineBreaker extends SimpleLineBreaker {

    /**
     * Constructs an {@code OverflowLineBreaker} for the specified layout and run state.
     *
     * @param layout the paragraph layout context used for text measurements
     * @param run    the current text run state to be broken into lines
     */
    public OverflowLineBreaker(ParagraphLayout layout, TextRunState run) {
        super(layout, run);
    }

    /**
     * Finds the end index for line breaking based on fitting characters within the available width.
     *
     * @param run the current text run state
     *
     * @return the end index of the fitted text
     */
    @Override
    protected final int findBreakPosition(TextRunState run) {
        return findFittingEnd(run);
    }

    /**
     * Advances the current text state by determining where to break the text line.
     *
     * <p>The method calculates the position of the next delimiter and tab, and:
     * <ul>
     *   <li>If the next tab lies after the delimiter, delegates to {@link SimpleLineBreaker}.</li>
     *   <li>Otherwise, sets the end of the current run to just after the delimiter and lays out the tab segments.</li>
     * </ul>
     */
    @Override
    public void advance() {
        // The delimiter search starts at the run's current offset, so only the delimiter that ends
        // this line counts; with none, the end of text stands in so the tab test below still has a
        // bound.
        int aiv = state.fontName.indexOf(state.script, state.glyphCount);
        if (aiv == -1)
            aiv = state.fontName.length();

        int tab = state.fontName.indexOf("\t", state.glyphCount);
        // A tab exactly at the delimiter counts as "before" it and takes the tab path; only a
        // missing tab (-1 is never greater) or a later one goes to the simple breaker.
        if (tab > aiv) {
            // No tab before the delimiter
            super.advance();
        } else {
            // Set the run to hard-break after the delimiter
            state.weight = Math.min(aiv + 1, state.fontName.length());
            // With a width limit and no no-clip flag the line stops at the earlier of the
            // word-aligned fit and the hard break, so a tabbed line can still wrap mid-paragraph.
            int end = !hasBreakSpan() && !isUnbounded() ?
                    Math.min(adjustBreakToWord(state), state.weight) : //<= End at the current word boundary
                    state.weight; // End after the delimiter
            layoutSegments(end);
        }
    }

}
