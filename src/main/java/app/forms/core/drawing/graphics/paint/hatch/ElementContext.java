package app.forms.core.drawing.graphics.paint.hatch;

import app.forms.core.drawing.lang.Enums.MultiFlags;

/**
 * Maps hatch style names to numeric ids; several names share one id, so the mapping is not
 * reversible by value.
 */
final class ElementContext extends MultiFlags {
    ElementContext(final Class clazz, final Class mask) {
        super(clazz, mask);
        // Horizontal and Min both map to 0, marking it as the lowest style id.
        decode("Horizontal", 0L);
        decode("Min", 0L);
        decode("Vertical", 1L);
        decode("ForwardDiagonal", 2L);
        decode("BackwardDiagonal", 3L);
        // Cross, LargeGrid and Max all map to 4; Max is the upper bound of the basic styles only,
        // while ids continue past it up to 52.
        decode("Cross", 4L);
        decode("LargeGrid", 4L);
        decode("Max", 4L);
        decode("DiagonalCross", 5L);
        decode("Percent05", 6L);
        decode("Percent10", 7L);
        decode("Percent20", 8L);
        decode("Percent25", 9L);
        decode("Percent30", 10L);
        decode("Percent40", 11L);
        decode("Percent50", 12L);
        decode("Percent60", 13L);
        decode("Percent70", 14L);
        decode("Percent75", 15L);
        decode("Percent80", 16L);
        decode("Percent90", 17L);
        decode("LightDownwardDiagonal", 18L);
        decode("LightUpwardDiagonal", 19L);
        decode("DarkDownwardDiagonal", 20L);
        decode("DarkUpwardDiagonal", 21L);
        decode("WideDownwardDiagonal", 22L);
        decode("WideUpwardDiagonal", 23L);
        decode("LightVertical", 24L);
        decode("LightHorizontal", 25L);
        decode("NarrowVertical", 26L);
        decode("NarrowHorizontal", 27L);
        decode("DarkVertical", 28L);
        decode("DarkHorizontal", 29L);
        decode("DashedDownwardDiagonal", 30L);
        decode("DashedUpwardDiagonal", 31L);
        decode("DashedHorizontal", 32L);
        decode("DashedVertical", 33L);
        decode("SmallConfetti", 34L);
        decode("LargeConfetti", 35L);
        decode("ZigZag", 36L);
        decode("Wave", 37L);
        decode("DiagonalBrick", 38L);
        decode("HorizontalBrick", 39L);
        decode("Weave", 40L);
        decode("Plaid", 41L);
        decode("Divot", 42L);
        decode("DottedGrid", 43L);
        decode("DottedDiamond", 44L);
        decode("Shingle", 45L);
        decode("Trellis", 46L);
        decode("Sphere", 47L);
        decode("SmallGrid", 48L);
        decode("SmallCheckerBoard", 49L);
        decode("LargeCheckerBoard", 50L);
        decode("OutlinedDiamond", 51L);
        decode("SolidDiamond", 52L);
    }
}
