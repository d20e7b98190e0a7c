package app.forms.graphics.vector.format.records;

/**
 * EMF+ string format object: the layout settings of drawn text (format flags, language, alignment,
 * digit substitution, tab offset, hotkey prefix, margins, tracking, trimming) and, in its data, the
 * tab stops and character ranges whose counts it carries.
 */
public class Particle extends StyledRecord {
    private int flags;
    /**
     * The language is a 16-bit value, like digitLanguage.
     */
    private short language;
    private int alignment;
    private int lineAlignment;
    private int digitSubstitution;
    private short digitLanguage;
    private float firstTabOffset;
    private int hotkeyPrefix;
    private float leadingMargin;
    private float trailingMargin;
    private float tracking;
    private int trimming;
    /**
     * This count and rangeCount are stored apart from data. Neither setter checks them against
     * what the list holds, so whoever fills the record keeps them in step.
     */
    private int tabStopCount;
    private int rangeCount;
    /**
     * Null until setData is called.
     */
    private VertexList data;

    public final int getFlags() {
        return flags;
    }

    /**
     * The flags are kept as one int, and no single flag is decoded here.
     */
    public final void setFlags(int value) {
        flags = value;
    }

    public final short getLanguage() {
        return language;
    }

    public final void setLanguage(short value) {
        language = value;
    }

    public final int getAlignment() {
        return alignment;
    }

    public final void setAlignment(int value) {
        alignment = value;
    }

    public final int getLineAlignment() {
        return lineAlignment;
    }

    public final void setLineAlignment(int value) {
        lineAlignment = value;
    }

    public final int getDigitSubstitution() {
        return digitSubstitution;
    }

    public final void setDigitSubstitution(int value) {
        digitSubstitution = value;
    }

    public final short getDigitLanguage() {
        return digitLanguage;
    }

    public final void setDigitLanguage(short value) {
        digitLanguage = value;
    }

    public final float getFirstTabOffset() {
        return firstTabOffset;
    }

    public final void setFirstTabOffset(float value) {
        firstTabOffset = value;
    }

    public final int getHotkeyPrefix() {
        return hotkeyPrefix;
    }

    public final void setHotkeyPrefix(int value) {
        hotkeyPrefix = value;
    }

    public final float getLeadingMargin() {
        return leadingMargin;
    }

    public final void setLeadingMargin(float value) {
        leadingMargin = value;
    }

    public final float getTrailingMargin() {
        return trailingMargin;
    }

    public final void setTrailingMargin(float value) {
        trailingMargin = value;
    }

    public final float getTracking() {
        return tracking;
    }

    public final void setTracking(float value) {
        tracking = value;
    }

    public final int getTrimming() {
        return trimming;
    }

    public final void setTrimming(int value) {
        trimming = value;
    }

    /** Number of tab stops the data holds. */
    public final int getTabStopCount() {
        return tabStopCount;
    }

    public final void setTabStopCount(int value) {
        tabStopCount = value;
    }

    /** Number of character ranges the data holds. */
    public final int getRangeCount() {
        return rangeCount;
    }

    public final void setRangeCount(int value) {
        rangeCount = value;
    }

    /** Tab stops (as weights) and character ranges (as points, first and length). */
    public final VertexList getData() {
        return data;
    }

    /**
     * The list is stored by reference without a copy. getData hands back the same list, so changes
     * made through either side show in both.
     */
    public final void setData(VertexList value) {
        data = value;
    }
}
