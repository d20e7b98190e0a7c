package app.forms.core.render.text.layout.linebreak;

import app.forms.imaging.formats.codec.textlayout.Advancer;
import app.forms.imaging.formats.codec.textlayout.ParagraphLayout;
import app.forms.imaging.formats.codec.textlayout.TextRunState;
import app.forms.common.runtime.interop.system.core.CharCategory;

/**
 * Provides shared infrastructure for breaking incoming text into glyph runs based on maximum line width constraints, line
 * wrapping rules, and tab handling.
 *
 */
public abstract class AbstractLineBreaker implements Advancer {

    private ParagraphLayout measurer;
    protected TextRunState state;
    private float maxWidth = -1;

    /**
     * Constructs an AbstractLineBreaker with the given text measurer and current state.
     *
     * @param measurer Layout reference used for measuring character and segment widths
     * @param state    Current text run state, including text, fonts, and metrics
     */
    protected AbstractLineBreaker(ParagraphLayout measurer, TextRunState state) {
        this.measurer = measurer;
        this.state = state;
        // The width is never below the widest single character, so at least one character always
        // fits; without this a very narrow limit could yield a zero-length line and no progress.
        this.maxWidth = isUnbounded() ? Integer.MAX_VALUE : Math.max(this.measurer.getFittedWidth(state.descent), maxCharWidth(state));
    }

    /**
     * Calculates the cumulative width of glyph advances up to and including the given index.
     *
     * @param run  Current rendering state containing glyph advances and letter spacing
     * @param last Index of the last character to include in the calculation
     * @return Total pixel width accumulated from glyph start to the given index
     */
    private static float cumulativeWidth(TextRunState run, int last) {
        // Letter spacing seeds the sum once, not per glyph. Indices past the advances array reuse
        // its last entry, so an array of {40, 80} gives stops at 40, 120, 200 plus spacing.
        float w = run.letterSpacing;
        int inc;
        for (int i = 0; i <= last; i++) {
            inc = (i >= run.advances.length) ? run.advances.length - 1 : i;
            w += run.advances[inc];
        }
        return w;
    }

    /**
     * Determines the maximum selection width among all single-character segments in the text run. Used to calculate the
     * minimum fitted width for layout decisions.
     *
     * @param run Current text run state
     * @return Maximum width of any single-character glyph sequence in the text run
     */
    private float maxCharWidth(TextRunState run) {
        float max = 0;
        int length = run.fontName.length();
        // Each character is measured on its own, so the result is the widest single glyph; an
        // empty text gives 0.
        for (int i = 0, j; i < length; i = j) {
            j = i + 1;
            max = Math.max(max, measurer.getAdvanceBetween(i, j));
        }
        return max;
    }

    /**
     * Determines the index at which text can fit within the width that remains.
     *
     * @param start Start offset of the text range
     * @param end   Width already used on the line
     * @param max   Maximum allowed width in pixels
     * @return Offset reached within the remaining width
     */
    private int findFitIndex(int start, float end, float max) {
        // The second argument is the width already used, so the offset search only gets what is
        // left of the line.
        return measurer.getOffsetAt(start, max - end);
    }

    /**
     * Builds layout runs for text up to the given end offset, splitting at tabs and positioning each segment.
     *
     * @param end End offset up to which layout should be computed
     */
    protected final void layoutSegments(int end) {
        int start = state.glyphCount;
        int tabPosition = state.fontName.indexOf("\t", start); // tab positions
        float max = 0;
        // Tab stops are counted from the run start; each tab moves the x offset to at least its
        // cumulative stop, or past the preceding text if that is already wider.
        for (int tabIndex = 0; tabPosition != -1 && tabPosition < end; tabIndex++) {
            // Adjacent tabs add no empty run but still advance to the next stop.
            if (start < tabPosition) {
                state.addRun(start, tabPosition, max);
                max = Math.max(cumulativeWidth(state, tabIndex), max + measurer.getAdvanceBetween(start, tabPosition));
            } else
                max = Math.max(cumulativeWidth(state, tabIndex), max);
            start = tabPosition + 1;
            tabPosition = state.fontName.indexOf("\t", start);
        }
        // Text after the last tab before the end forms the final run at the last x offset.
        if (start < end)
            state.addRun(start, end, max);
    }

    /**
     * Adjusts a calculated break position to respect word boundaries, ensuring soft wrapping does not occur mid-word.
     *
     * @param run The current text run state
     * @return Index at which to break the line without splitting words (unless no-wrap is active)
     */
    protected final int adjustBreakToWord(TextRunState run) {
        int pos = findBreakPosition(run);
        // A break at or past the end of text needs no word adjustment.
        if (pos >= run.fontName.length()) {
            return pos; // no adjustment
        }
        if (!measurer.canFitLine(true)) {
            return pos; // no adjustment
        }
        // no-wrap or already at whitespace: no backward adjustment
        if ((state.font != null && state.font.isNoWrap())
                || CharCategory.isWhiteSpace(run.fontName.charAt(pos))) {
            // At whitespace the break moves past the space so it ends this line instead of
            // starting the next.
            return CharCategory.isWhiteSpace(run.fontName.charAt(pos)) ? pos + 1 : pos;
        }
        int origPos = pos;
        while (true) {
            // Stepping back reached the run start without finding whitespace: the word is wider
            // than the line, so the unadjusted position is kept and the word splits.
            if (pos <= run.glyphCount) { //<= No valid adjustment
                return origPos;
            }
            if (CharCategory.isWhiteSpace(run.fontName.charAt(pos - 1))) {
                break;
            }
            --pos;
        }
        // When the character at the found position is also whitespace, one more is skipped so the
        // next line does not start with it.
        if (CharCategory.isWhiteSpace(run.fontName.charAt(pos))) {
            ++pos;
        }
        return pos;
    }

    /**
     * Returns true if the run has no usable width limit.
     *
     * @return true if the limit is zero, NaN, infinite or effectively unlimited
     */
    protected final boolean isUnbounded() {
        // Zero, NaN, infinite or an Integer.MAX_VALUE limit all mean no width limit.
        return state.descent == 0 || Float.isNaN(state.descent) ||
                Float.isInfinite(state.descent) || state.descent == Integer.MAX_VALUE;

    }

    /**
     * Method invoked to determine the break position for the state.
     *
     * @param run the currently active state of the text being processed
     * @return the offset into the text where the run should end
     */
    protected abstract int findBreakPosition(TextRunState run);

    /**
     * Returns true if the format of this state has the no-clip flag.
     *
     * @return the no-clip status
     */
    protected final boolean hasBreakSpan() {
        return state.font != null && state.font.isNoClip();
    }

    /**
     * Finds the furthest point between the run start and the next delimiter that fits on the current line, taking tab
     * stops into account.
     *
     * @param run the current text run state
     * @return the offset reached
     */
    protected final int findFittingEnd(TextRunState run) {
        int pos, end, tabInc;
        // The fit only looks as far as the next delimiter, or the end of text when none follows.
        end = run.fontName.indexOf(run.script, run.glyphCount);
        if (end == -1) {
            end = run.fontName.length();
        }
        float max = maxWidth;
        float width = 0;
        pos = run.glyphCount;
        tabInc = 0;
        while (true) {
            int tabPosition = run.fontName.indexOf("\t", pos); // tab positions
            if (tabPosition == -1 || tabPosition >= end) {
                pos = findFitIndex(pos, width, max);
                break;
            }
            if (tabPosition == pos) {
                // A tab right at the current position contributes no text width, only a jump to
                // its stop.
                float tmp = Math.max(width, cumulativeWidth(run, tabInc));
                ++tabInc;
                width = tmp;
            } else {
                //  If adding the next segment doesn't fit, find the end position within the remaining width
                float tmp = width + measurer.getAdvanceBetween(pos, tabPosition);
                // The segment before the tab overflows, so the break is found inside it using the
                // remaining width.
                if (tmp > max) {
                    // compute glyph position within the input to fit
                    pos = findFitIndex(pos, width, max);
                    break;
                }
                tmp = Math.max(tmp, cumulativeWidth(run, tabInc));
                ++tabInc;
                width = tmp;
            }
            // A tab stop beyond the line width ends the line right after that tab.
            if (width > max) {
                pos = tabPosition + 1;
                break;
            }
            pos = tabPosition + 1;
        }
        return pos;
    }

    /**
     * Finds the offset reached when fitting text from the run start into the maximum width.
     *
     * @param run the current text run state
     * @return the offset reached
     */
    protected final int findBreakByWidth(TextRunState run) {
        float max = maxWidth;
        return measurer.getOffsetAt(run.glyphCount, max);
    }

}
