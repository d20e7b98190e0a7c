/*
 * Measures a text's lines: where a line from an index must break, and the width of a range.
 */
package app.forms.engine.core.base.text;

public interface LineMeasurer {
    public int getLineBreakIndex(int start, float maxAdvance);

    public float getAdvanceBetween(int start, int limit);
}
