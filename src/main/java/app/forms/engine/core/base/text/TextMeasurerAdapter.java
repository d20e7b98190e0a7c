/*
 * Adapts AWT's TextMeasurer to LineMeasurer and passes break queries through unchanged.
 */
package app.forms.engine.core.base.text;

import java.awt.font.TextMeasurer;

public class TextMeasurerAdapter implements LineMeasurer {
    private final TextMeasurer measurer;

    public TextMeasurerAdapter(TextMeasurer tm) {
        measurer = tm;
    }

    @Override
    public int getLineBreakIndex(int start, float maxAdvance) {
        return measurer.getLineBreakIndex(start, maxAdvance);
    }

    @Override
    public float getAdvanceBetween(int start, int limit) {
        // An empty or reversed range yields 0 without asking the measurer.
        if (start < limit) {
            return measurer.getAdvanceBetween(start, limit);
        }
        return 0;
    }
}
