/*
 * Implements the overlay options by passing each call straight through to a wrapped GradientBlock;
 * it keeps no state of its own besides that block. Getters read the block and setters write it,
 * with no change check and no notifyChanged call, so handlers in listeners hear nothing of edits
 * made through this object. setRotation is the only method that checks its input, and applyTo does
 * nothing.
 */
package app.forms.imaging.model.core.gradient;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.GradientBlock;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.core.exceptions.LoadException;
import app.forms.imaging.drawing.Color2;
import pdf.engine.core.model.shapes.ColorLocated;
import pdf.engine.core.model.shapes.Locatable;

public class OverlayDelegate
extends OverlayOptionsBase {
    /**
     * Target of every read and write. It is never null-checked, so a null block makes the
     * forwarding methods throw NullPointerException.
     */
    private GradientBlock delegate;

    public OverlayDelegate(GradientBlock gradientBlock) {
        this.delegate = gradientBlock;
    }

    @Override
    public void setOpacity(double d) {
        this.delegate.setTransformScale(d);
    }

    @Override
    public boolean isVisible() {
        return this.delegate.isAlign();
    }

    @Override
    public final int getIndex() {
        // Constant 1, the same value OverlayOptions returns.
        return 1;
    }

    @Override
    public void applyTo(KeyedEntry keyedEntry) {
    }

    @Override
    public void applyFill(Color2 color2) {
        color2.copyTo(this.delegate.getDefaultColor());
    }

    @Override
    public void setPoints(ColorLocated[] colorLocatedArray) {
        this.delegate.setColorStops(colorLocatedArray);
    }

    /**
     * Returns the block's own default color object, the same one applyFill passes to copyTo.
     */
    @Override
    public Color2 getFill() {
        return this.delegate.getDefaultColor();
    }

    @Override
    public double getRotation() {
        return this.delegate.getAngle();
    }

    @Override
    public boolean isGeodesic() {
        return this.delegate.isReverse();
    }

    @Override
    public void setEditable(boolean bl) {
        this.delegate.setDither(bl);
    }

    @Override
    public void setTitle(String string) {
        this.delegate.setName(string);
    }

    @Override
    public void setVisible(boolean bl) {
        this.delegate.setAlign(bl);
    }

    @Override
    public void setGeodesic(boolean bl) {
        this.delegate.setReverse(bl);
    }

    @Override
    public void setChildren(Locatable[] locatableArray) {
        this.delegate.setOpacityStops(locatableArray);
    }

    @Override
    public int getStrokeWidth() {
        return this.delegate.getInterpolation();
    }

    @Override
    public void setRotation(double d) {
        // The bounds are inclusive. -180.0 and 180.0 pass, while 180.5 throws LoadException and
        // the block's angle is left as it was.
        if (d < -180.0 || d > 180.0) {
            throw new LoadException("Angle must be in range from -180.0 to 180.0");
        }
        this.delegate.setAngle(d);
    }

    @Override
    public void setScale(double d) {
        // The horizontal offset; setTransformOffset holds the vertical one.
        this.delegate.setTransformScale(d);
    }

    @Override
    public void setVerticalOffset(double d) {
        this.delegate.setTransformOffset(d);
    }

    @Override
    public void setStrokeWidth(int n) {
        this.delegate.setInterpolation(n);
    }

    @Override
    public boolean isEditable() {
        return this.delegate.isDither();
    }
}
