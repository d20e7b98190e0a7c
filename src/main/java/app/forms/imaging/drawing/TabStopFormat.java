package app.forms.imaging.drawing;

import app.forms.imaging.core.BitFlags;
import app.forms.util.data.common.lists.FloatList;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Provides layout information for text, such as tab stops and margins.
 */
public final class TabStopFormat extends DisposableResource {
    /**
     * Distance to the first tab stop.
     */
    private float firstTabOffset;
    /**
     * The tab stops.
     */
    private FloatList tabStops = new FloatList();
    /**
     * Format flags.
     */
    private int formatFlags;
    /**
     * The column width.
     */
    private int columnWidth;
    /**
     * The left margin.
     */
    private int leftMargin;
    /**
     * The space between lines.
     */
    private int lineSpacing;
    /**
     * The right margin.
     */
    private int rightMargin;
    /**
     * The padding value.
     */
    private int padding;
    /**
     * The tab anchor.
     */
    private int tabAnchor;

    /**
     * Initializes new instance of {@link TabStopFormat} class.
     */
    public TabStopFormat() {
        this(0);
    }

    /**
     * Initializes new instance of {@link TabStopFormat} class.
     *
     * @param options The format flags.
     */
    public TabStopFormat(int options) {
        this.formatFlags = options;
        this.columnWidth = 0;
        this.leftMargin = 0;
        // Line spacing defaults to 1, while all other sizes default to 0.
        this.lineSpacing = 1;
        this.rightMargin = 0;
        this.padding = 0;
        this.tabAnchor = 0;
    }

    /**
     * Sets padding.
     *
     * @param value The padding.
     */
    public final void setPadding(int value) {
        this.padding = value;
    }

    /**
     * Sets line spacing.
     *
     * @param value The line spacing.
     */
    public final void setLineSpacing(int value) {
        this.lineSpacing = value;
    }

    /**
     * Sets the tab anchor.
     *
     * @param value The anchor type.
     */
    public final void setTabAnchor(int value) {
        this.tabAnchor = value;
    }

    /**
     * Gets column width.
     *
     * @return Column width.
     */
    public final int getColumnWidth() {
        return this.columnWidth;
    }

    /**
     * Gets left margin.
     *
     * @return The left margin.
     */
    public final int getLeftMargin() {
        return this.leftMargin;
    }

    /**
     * Sets left margin.
     *
     * @param value The margin.
     */
    public final void setLeftMargin(int value) {
        this.leftMargin = value;
    }

    /**
     * Sets specified collection of tab stops.
     *
     * @param firstTabOffset The distance to the first tab stop.
     * @param tabStops  The array of tab stops.
     * @throws ArgumentException     The firstTabOffset argument has negative value.
     * @throws ArgumentNullException The value of tabStops argument is equal to null.
     */
    public final void setTabStops(float firstTabOffset, float[] tabStops) {
        // Zero is accepted; only a negative offset is rejected, despite the message.
        if (firstTabOffset < 0.0F) {
            throw new ArgumentException("Must be positive number.", "firstTabOffset");
        }
        if (tabStops == null) {
            throw new ArgumentNullException("tabStops");
        }
        this.firstTabOffset = firstTabOffset;
        // The stored stops are replaced, not appended to; an empty array leaves no stops.
        this.tabStops.clear();
        this.tabStops.addAll(tabStops);
    }

    /**
     * Gets line spacing.
     *
     * @return The line spacing.
     */
    public final int getLineSpacing() {
        return this.lineSpacing;
    }

    /**
     * Sets right margin.
     *
     * @param value The margin.
     */
    public final void setRightMargin(int value) {
        this.rightMargin = value;
    }

    /**
     * Gets the format flags.
     *
     * @return The format flags.
     */
    public final int getFormatFlags() {
        return this.formatFlags;
    }

    /**
     * Gets tab stops for this instance.
     *
     * @return The array of tab stop values.
     */
    public final float[] getTabStops() {
        // A new array is returned each call, so changing it does not alter this format.
        return tabStops.toArray();
    }

    /**
     * Gets padding value.
     *
     * @return The padding.
     */
    public final int getPadding() {
        return this.padding;
    }

    /**
     * Gets right margin.
     *
     * @return The right margin.
     */
    public final int getRightMargin() {
        return this.rightMargin;
    }

    /**
     * Returns a string that represents this object.
     *
     * @return The String that represents this object.
     */
    @Override
    public final String toString() {
        // The flags are rendered using the names registered for IntSegment.
        return StringUtils2.concatAll("[StringFormat, FormatFlags=", BitFlags.toFlagString(IntSegment.class, this.formatFlags), "]");
    }

    /**
     * Gets the distance to the first tab stop.
     *
     * @return The distance.
     */
    public final float getFirstTabOffset() {
        return this.firstTabOffset;
    }

    /**
     * Gets the tab anchor.
     *
     * @return The anchor.
     */
    public final int getTabAnchor() {
        return this.tabAnchor;
    }

    /**
     * Sets column width.
     *
     * @param value The column width.
     */
    public final void setColumnWidth(int value) {
        this.columnWidth = value;
    }
}
