/*
 * Mutable style record for a shape: index, names, point indexes, pointer settings, color, opacity,
 * scale, and an OffsetEffect holding the horizontal and vertical offsets. Most setters write only
 * when the value differs and then call notifyChanged, so VectorElement listeners hear only real
 * changes. Strings are compared with equalsSafe, opacity and offsets with a 1e-5 tolerance, scale
 * exactly, and the arrays and geometry by reference. setVisible is the only setter that notifies
 * without comparing first.
 */
package pdf.engine.core.model.shapes;

import app.forms.imaging.drawing.Color2;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.util.base.StringIndex;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.OffsetEffect;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class ShapeStyleModel extends VectorElement implements Indexed {
    private int index;
    private String identifier;
    private String linkedName;
    private int[] pointIndexes;
    private String pointerName;
    private int pointerIndex;
    private boolean pointerVisible = true;
    private double opacity;
    private OffsetEffect geometry = new OffsetEffect();
    private Color2 color = new Color2();
    private boolean visible = true;
    /**
     * Scale and opacity (the latter set in the constructor) both start at 100, and both visibility
     * flags start true.
     */
    private double scale = 100.0d;

    static {
        new StringIndex("PntT", "Clr ", "Ptrn", "Scl ", "Lnkd", "phase", "Nm  ", "Idnt");
    }

    ShapeStyleModel() {
        this.opacity = 100.0d;
    }

    public static ShapeStyleModel create() {
        return new ShapeStyleModel();
    }

    public final void setIndex(int val) {
        if (this.index != val) {
            this.index = val;
            notifyChanged();
        }
    }

    public final void setLinkedName(String val) {
        // Writes pointerName, which getPointerName returns; getName reads the separate linkedName
        // field that setName sets.
        if (!StringUtils2.equalsSafe(this.pointerName, val)) {
            this.pointerName = val;
            notifyChanged();
        }
    }

    @Override
    public int getIndex() {
        // Returns the fixed value 2 for this type, independent of the index field.
        return 2;
    }

    /** Pattern scale in percent (100 = as stored). */
    public final void setScale(double val) {
        // The comparison is exact, so going from 100.0 to 100.0000001 still counts as a change.
        if (this.scale != val) {
            this.scale = val;
            notifyChanged();
        }
    }

    public final void setPointerVisible(boolean val) {
        if (this.pointerVisible != val) {
            this.pointerVisible = val;
            notifyChanged();
        }
    }

    public final void setColor(Color2 val) {
        if (Color2.notEqual(this.color, val)) {
            // Copies into the held color instead of keeping val, so getColor returns the same
            // instance across changes.
            val.copyTo(this.color);
            notifyChanged();
        }
    }

    public final String getPointerName() {
        return this.pointerName;
    }

    public final boolean isActive() {
        return this.visible;
    }

    public final double getOpacity() {
        return this.opacity;
    }

    public final String getName() {
        return this.linkedName;
    }

    public final boolean isVisible() {
        // Reports pointerVisible; isActive reports the separate visible flag.
        return this.pointerVisible;
    }

    public final int getPoints() {
        // Takes the geometry's vertical offset, rounds it with roundHalfEven and converts it to
        // int.
        return Conversions.doubleToInt(MathUtils.roundHalfEven(this.geometry.getVertical()));
    }

    public final void setVerticalOffset(int val) {
        // With a vertical offset of 3.000004 and a val of 3, the difference of 0.000004 is below
        // 1e-5, so nothing is written and no notification is sent.
        if (MathUtils.absDouble(this.geometry.getVertical() - ((double) val)) > 1.0E-5d) {
            this.geometry.setVertical((double) val);
            notifyChanged();
        }
    }

    public final void setName(String val) {
        if (!StringUtils2.equalsSafe(this.linkedName, val)) {
            this.linkedName = val;
            notifyChanged();
        }
    }

    public final void setIdentifier(String val) {
        if (!StringUtils2.equalsSafe(this.identifier, val)) {
            this.identifier = val;
            notifyChanged();
        }
    }

    public final int getPointsX() {
        return Conversions.doubleToInt(MathUtils.roundHalfEven(this.geometry.getHorizontal()));
    }

    public final String getIdentifier() {
        return this.identifier;
    }

    public final void setPointIndexes(int[] val) {
        // Compares by reference, so passing the same array again after editing its contents does
        // not notify.
        if (this.pointIndexes != val) {
            this.pointIndexes = val;
            notifyChanged();
        }
    }

    public final void setVisible(boolean val) {
        // There is no comparison here, so every call notifies, even when the value is unchanged.
        this.visible = val;
        notifyChanged();
    }

    public final OffsetEffect getGeometry() {
        return this.geometry;
    }

    public final Color2 getColor() {
        return this.color;
    }

    public final void setGeometry(OffsetEffect val) {
        // Replaces the whole OffsetEffect by reference; later offset setters, getPoints and
        // getPointsX all read the new object.
        if (this.geometry != val) {
            this.geometry = val;
            notifyChanged();
        }
    }

    public final void setPointerIndex(int val) {
        if (this.pointerIndex != val) {
            this.pointerIndex = val;
            notifyChanged();
        }
    }

    public final void setHorizontalOffset(int val) {
        if (MathUtils.absDouble(this.geometry.getHorizontal() - ((double) val)) > 1.0E-5d) {
            this.geometry.setHorizontal((double) val);
            notifyChanged();
        }
    }

    public final void setOpacity(double val) {
        if (MathUtils.absDouble(this.opacity - val) > 1.0E-5d) {
            this.opacity = val;
            notifyChanged();
        }
    }
}
