/*
 * Mutable holder for stroke settings: color, line width, cap, dash array and a doubled-line flag,
 * plus getters for dash phase, scaling, rotation and fill color. deepClone produces the copy
 * required by ValueSupplier.
 */
package app.forms;

import app.forms.runtime.core.system.ValueSupplier;
import app.forms.core.util.base.StringIndex;

/// Canvas graphics management
public final class GraphicsState implements ValueSupplier {
    static {
        // names of the supported features; the index is built and not kept
        new StringIndex("LineWidth", "Color",
                "DashArray", "DashPhase",
                "FillColor", "IsDoubled", "RotationAngle",
                "SkewAngleX", "SkewAngleY",
                "ScalingRateX", "ScalingRateY");
    }

    /**
     * Each state starts from a copy() of the system color rather than from the object ofSystem
     * returns.
     */
    private Color2 color = Color2.ofSystem().copy();

    public final Color2 getColor() {
        return color;
    }

    /// Dash phase
    private double dashPhase;

    public final double getDashPhase() {
        return this.dashPhase;
    }

    /// Same value as getDashPhase
    public final double getDashPhaseValue() {
        return dashPhase;
    }

    /// Actual dash array
    private int[] dashArray;

    public final int[] getDashArray() {
        return this.dashArray;
    }

    /// Line width multiplier: 3 for doubled lines, else 1
    final double getLineMultiplier() {
        return doubled ? 3 : 1;
    }

    private Color2 fillColor = Color2.BLACK;

    /// Used fill color
    public final Color2 getFillColor() {
        return fillColor;
    }

    private int lineCap;

    public final int getLineCap() {
        return lineCap;
    }

    public final void setColor(final Color2 value) {
        color = value;
    }

    public final void setLineCap(final int value) {
        lineCap = value;
    }

    /**
     * Scaling rates default to 1.0 and have no setters in this class, like rotation angle and dash
     * phase, which stay at 0.
     */
    private float lineWidth = 1.0f;
    private double scalingRateX = 1.0;
    private double scalingRateY = 1.0;

    public final void setLineWidth(final float value) {
        lineWidth = value;
    }

    /// Real line width according graphics state
    public final float getLineWidth() {
        return lineWidth;
    }

    public final double getScalingRateX() {
        return scalingRateX;
    }

    public final double getScalingRateY() {
        return scalingRateY;
    }

    private double rotationAngle;

    public final double getRotationAngle() {
        return this.rotationAngle;
    }

    /**
     * doubled has no setter; it is false unless deepClone copies it from another state.
     */
    private boolean doubled;

    public final boolean isDoubled() {
        return doubled;
    }

    public final void setDashArray(final int[] value) {
        dashArray = value;
    }

    /// Partial copy of the state
    @Override
    public final Object deepClone() {
        // Copies color, line width, doubled flag, dash array and line cap; fill color, dash phase,
        // scaling and rotation keep the new instance's defaults.
        GraphicsState Result = new GraphicsState();
        Result.setColor(getColor().copy());
        Result.setLineWidth(getLineWidth());
        Result.doubled = this.doubled;
        // The dash array reference is shared, so changing its elements in one state shows in the
        // other.
        Result.setDashArray(getDashArray());
        Result.setLineCap(getLineCap());
        return Result;
    }
}
