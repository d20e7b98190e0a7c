/*
 * Registers the named hatch styles on a MultiFlags instance, giving each name a numeric value from
 * 0 to 52. Most names get their own consecutive value, but a few are aliases. Min shares 0 with
 * Horizontal, and Cross, LargeGrid and Max all share 4. So Max does not name the highest value,
 * which belongs to SolidDiamond. Looking up a style by any of its alias names yields the same
 * number.
 */
package app.forms.core.drawing.graphics.paint.hatch;

import app.forms.imaging.core.BitFlags.MultiFlags;

public final class ElementContext extends MultiFlags {
    /**
     * clazz and mask go to the superclass unchanged before any values are added.
     */
    public ElementContext(final Class clazz, final Class mask) {
        super(clazz, mask);
        // Horizontal and Min are both 0, so the number 0 has two names.
        addValue("Horizontal", 0L);
        addValue("Min", 0L);
        addValue("Vertical", 1L);
        addValue("ForwardDiagonal", 2L);
        addValue("BackwardDiagonal", 3L);
        // Cross, LargeGrid and Max all map to 4, while DiagonalCross continues at 5.
        addValue("Cross", 4L);
        addValue("LargeGrid", 4L);
        addValue("Max", 4L);
        addValue("DiagonalCross", 5L);
        addValue("Percent05", 6L);
        addValue("Percent10", 7L);
        addValue("Percent20", 8L);
        addValue("Percent25", 9L);
        addValue("Percent30", 10L);
        addValue("Percent40", 11L);
        addValue("Percent50", 12L);
        addValue("Percent60", 13L);
        addValue("Percent70", 14L);
        addValue("Percent75", 15L);
        addValue("Percent80", 16L);
        addValue("Percent90", 17L);
        addValue("LightDownwardDiagonal", 18L);
        addValue("LightUpwardDiagonal", 19L);
        addValue("DarkDownwardDiagonal", 20L);
        addValue("DarkUpwardDiagonal", 21L);
        addValue("WideDownwardDiagonal", 22L);
        addValue("WideUpwardDiagonal", 23L);
        addValue("LightVertical", 24L);
        addValue("LightHorizontal", 25L);
        addValue("NarrowVertical", 26L);
        addValue("NarrowHorizontal", 27L);
        addValue("DarkVertical", 28L);
        addValue("DarkHorizontal", 29L);
        addValue("DashedDownwardDiagonal", 30L);
        addValue("DashedUpwardDiagonal", 31L);
        addValue("DashedHorizontal", 32L);
        addValue("DashedVertical", 33L);
        addValue("SmallConfetti", 34L);
        addValue("LargeConfetti", 35L);
        addValue("ZigZag", 36L);
        addValue("Wave", 37L);
        addValue("DiagonalBrick", 38L);
        addValue("HorizontalBrick", 39L);
        addValue("Weave", 40L);
        addValue("Plaid", 41L);
        addValue("Divot", 42L);
        addValue("DottedGrid", 43L);
        addValue("DottedDiamond", 44L);
        addValue("Shingle", 45L);
        addValue("Trellis", 46L);
        addValue("Sphere", 47L);
        addValue("SmallGrid", 48L);
        addValue("SmallCheckerBoard", 49L);
        addValue("LargeCheckerBoard", 50L);
        addValue("OutlinedDiamond", 51L);
        addValue("SolidDiamond", 52L);
    }
}
