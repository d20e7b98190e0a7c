/*
 * Holds a mutable set of text formatting attributes and gives it value-based equality. The copy
 * constructor, getMatrix and setMatrix all pass the Color2 field through its copy method. equals
 * delegates to isSameStyle, which compares most fields but skips fontSize, colorIndex and
 * strikethrough, so styles that differ only in those are equal. hashCode hashes the same compared
 * fields except the colour, which keeps equal styles hashing alike.
 */
package app.forms.core.runtime.system.content;

import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.imaging.drawing.Color2;
import java.util.Objects;

public class TextStyle {
    private boolean enabled;
    private boolean clipped;
    private boolean visible;
    /**
     * The stored reference itself is never returned. getMatrix and setMatrix both go through
     * copy().
     */
    private Color2 matrix;
    private boolean bold;
    private boolean italic;
    /**
     * Written by the setter and the copy constructor, but read by neither equality, hashing nor
     * getStyleFlags.
     */
    private boolean strikethrough;
    private boolean active;
    private boolean shadowed;
    private boolean underlined;
    private boolean reversed;
    private double strokeWidth;
    /**
     * Left out of isSameStyle and hashCode, so two styles differing only in size are equal.
     */
    private int fontSize;
    private int fontWeight;
    /**
     * Has no getter and is ignored by equality and hashing.
     */
    private int colorIndex;
    private double letterSpacing;
    private int baseline;
    private double lineHeight;
    private int alignment;
    private boolean kerning;

    /**
     * enabled, visible and active start true. Every other flag starts false and every number zero,
     * and the matrix is a new Color2.
     */
    public TextStyle() {
        matrix = new Color2();
        enabled = true;
        visible = true;
        active = true;
    }

    /**
     * Copies every field. The matrix goes through getMatrix and then setMatrix, so copy() is
     * applied twice. other must not be null.
     */
    public TextStyle(app.forms.core.runtime.system.content.TextStyle other) {
        enabled = other.enabled;
        clipped = other.clipped;
        visible = other.visible;
        bold = other.bold;
        italic = other.italic;
        strikethrough = other.strikethrough;
        active = other.active;
        shadowed = other.shadowed;
        underlined = other.underlined;
        reversed = other.reversed;
        strokeWidth = other.strokeWidth;
        setMatrix(other.getMatrix());
        fontSize = other.fontSize;
        fontWeight = other.fontWeight;
        colorIndex = other.colorIndex;
        letterSpacing = other.letterSpacing;
        baseline = other.baseline;
        lineHeight = other.lineHeight;
        alignment = other.alignment;
        kerning = other.kerning;
    }

    /**
     * Returns true for the same reference, including both being null, and false when only one is
     * null. Doubles are compared with ==, so 0.0 matches -0.0 and NaN matches nothing. Two
     * distinct styles with a NaN lineHeight are therefore unequal.
     */
    public static boolean isSameStyle(app.forms.core.runtime.system.content.TextStyle first, app.forms.core.runtime.system.content.TextStyle second) {
        if (ReferenceUtil.refEquals(first, second)) return true;
        return first != null &&
                second != null &&
                first.visible == second.visible &&
                first.enabled == second.enabled &&
                first.bold == second.bold &&
                first.italic == second.italic &&
                first.active == second.active &&
                first.shadowed == second.shadowed &&
                first.reversed == second.reversed &&
                first.strokeWidth == second.strokeWidth &&
                Color2.equalColors(first.getMatrix(), second.getMatrix()) &&
                first.fontWeight == second.fontWeight &&
                first.letterSpacing == second.letterSpacing &&
                first.baseline == second.baseline &&
                first.alignment == second.alignment &&
                first.lineHeight == second.lineHeight &&
                first.underlined == second.underlined &&
                first.kerning == second.kerning &&
                first.clipped == second.clipped;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBaseline(int baseline) {
        this.baseline = baseline;
    }

    public void setFontWeight(int fontWeight) {
        this.fontWeight = fontWeight;
    }

    public int getFontWeight() {
        return fontWeight;
    }

    public boolean isActive() {
        return active;
    }

    public void setLetterSpacing(double letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public boolean isClipped() {
        return clipped;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Stores matrix.copy() rather than the argument, and a null argument throws
     * NullPointerException.
     */
    public void setMatrix(Color2 matrix) {
        this.matrix = matrix.copy();
    }

    public void setStrikethrough(boolean strikethrough) {
        this.strikethrough = strikethrough;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public double getLetterSpacing() {
        return letterSpacing;
    }

    public void setLineHeight(double lineHeight) {
        this.lineHeight = lineHeight;
    }

    public boolean isUnderlined() {
        return underlined;
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    public int getFontSize() {
        return fontSize;
    }

    public double getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public boolean equals(Object obj) {
        // hashCode uses only fields that isSameStyle compares, so equal styles hash alike.
        if (!(obj instanceof app.forms.core.runtime.system.content.TextStyle)) return false;
        return app.forms.core.runtime.system.content.TextStyle.isSameStyle(this, (app.forms.core.runtime.system.content.TextStyle)obj);
    }

    @Override
    public int hashCode() {
        // Adding 0.0 maps -0.0 to 0.0, which == treats as equal.
        return Objects.hash(visible, enabled, bold, italic, active, shadowed, reversed,
                strokeWidth + 0.0, fontWeight, letterSpacing + 0.0, baseline, alignment,
                lineHeight + 0.0, underlined, kerning, clipped);
    }

    /**
     * Packs four flags into bits: bold 1, italic 2, reversed 4, shadowed 8. Bold with shadowed
     * gives 9, and underline and strikethrough never contribute.
     */
    public int getStyleFlags() {
        int flags = 0;
        if (bold) flags |= 1;
        if (italic) flags |= (1<<1);
        if (reversed) flags |= (1<<2);
        if (shadowed) flags |= (1<<3);
        return flags;
    }

    public void setStrokeWidth(double strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setClipped(boolean clipped) {
        this.clipped = clipped;
    }

    public int getBaseline() {
        return baseline;
    }

    public boolean isKerning() {
        return kerning;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public double getLineHeight() {
        return lineHeight;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setKerning(boolean kerning) {
        this.kerning = kerning;
    }

    /**
     * Returns matrix.copy() on every call, never the field itself.
     */
    public Color2 getMatrix() {
        return matrix.copy();
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setShadowed(boolean shadowed) {
        this.shadowed = shadowed;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }
}
