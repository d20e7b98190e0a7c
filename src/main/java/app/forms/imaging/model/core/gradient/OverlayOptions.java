/*
 * Holds gradient-overlay settings in its own fields and tells its listeners when any of them
 * changes. Value setters store the new value and call notifyChanged only when it differs from the
 * current one. setPoints and setChildren just keep their arrays until applyTo uses them. applyTo
 * rebuilds the model's alpha and color stops from those arrays, moving the shared listener2 from
 * the old stops to the new ones, then writes the model into the given entry. Edits to the stops
 * themselves reach listeners through listener2 and add.
 */
package app.forms.imaging.model.core.gradient;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.OffsetEffect;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.AbstractElement;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.ColorStop;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects.GradientFill;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.common.runtime.interop.system.core.ConvertibleValue;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.core.common.lang.base.types.Conversions;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;
import app.forms.core.exceptions.LoadException;
import app.forms.imaging.drawing.Color2;
import pdf.engine.core.model.shapes.ColorLocated;
import pdf.engine.core.model.shapes.Locatable;
import app.forms.core.collections.ResizableList;

public class OverlayOptions
extends OverlayOptionsBase {
    /**
     * One handler instance is used for both attaching and detaching on the stops, so each remove
     * finds the reference that was added.
     */
    private ValueHandler listener2 = new ScanVisitor(this);
    /**
     * Assigned only in the constructor. The refresh helpers still return early when it or its stop
     * lists are null.
     */
    private GradientFill model;
    private boolean visible;
    /**
     * Stored by reference without notification and read only by applyTo. children works the same
     * way.
     */
    private ColorLocated[] points;
    /**
     * The horizontal part of the gradient offset, paired with verticalOffset. applyTo writes
     * neither one to the model.
     */
    private double scale;
    private double verticalOffset;
    private Color2 fill = new Color2();
    private String title;
    private Locatable[] children;
    private boolean geodesic;
    private boolean editable;
    private int strokeWidth;
    private double opacity;
    private double rotation;

    public OverlayOptions() {
        new OffsetEffect();
        this.model = new GradientFill();
    }

    /**
     * Detaches listener2 from every current color stop, so the stops applyTo is about to discard
     * no longer raise changes here. The finally block disposes the enumerator when it is a
     * Disposable2, even if a remove throws.
     */
    private void refreshShapes() {
        if (this.model == null || this.model.getColorStopList() == null) {
            return;
        }
        ResizableList.Enumerator enumerator = this.model.getColorStopList().enumerator();
        try {
            while (enumerator.hasNext()) {
                ColorStop colorStop = (ColorStop)enumerator.next();
                colorStop.changeListeners.remove(this.listener2);
            }
        } finally {
            if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }
    }

    /**
     * Alpha-stop counterpart of refreshShapes; it removes listener2 from each stop's listeners.
     */
    private void refreshMarkers() {
        if (this.model == null || this.model.getAlphaStops() == null) {
            return;
        }
        ResizableList.Enumerator enumerator = this.model.getAlphaStops().enumerator();
        try {
            while (enumerator.hasNext()) {
                AbstractElement alphaStop = (AbstractElement)enumerator.next();
                alphaStop.listeners.remove(this.listener2);
            }
        } finally {
            if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }
    }

    /**
     * Attaches listener2 to each alpha stop now in the model's list. A change to such a stop then
     * reaches add and, from there, notifyChanged.
     */
    private void refreshMarkerLayer() {
        if (this.model == null || this.model.getAlphaStops() == null) {
            return;
        }
        ResizableList.Enumerator enumerator = this.model.getAlphaStops().enumerator();
        try {
            while (enumerator.hasNext()) {
                AbstractElement alphaStop = (AbstractElement)enumerator.next();
                alphaStop.listeners.add(this.listener2);
            }
        } finally {
            if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }
    }

    /**
     * Color-stop counterpart of refreshMarkerLayer; it adds to each stop's changeListeners.
     */
    private void refreshShapeLayer() {
        if (this.model == null || this.model.getColorStopList() == null) {
            return;
        }
        ResizableList.Enumerator enumerator = this.model.getColorStopList().enumerator();
        try {
            while (enumerator.hasNext()) {
                ColorStop colorStop = (ColorStop)enumerator.next();
                colorStop.changeListeners.add(this.listener2);
            }
        } finally {
            if (Conversions.isTypedIterator(enumerator, Disposable2.class)) {
                enumerator.dispose();
            }
        }
    }

    /**
     * Called by listener2 when one of the model's colour or alpha stops changes: the options
     * changed with it.
     */
    final void add(Object sender, ConvertibleValue args) {
        this.notifyChanged();
    }

    @Override
    public void setOpacity(double d) {
        // Setters compare with ==, so passing the value already held sends no notification. NaN
        // never equals itself, so setting NaN notifies every time.
        if (this.opacity == d) {
            return;
        }
        this.opacity = d;
        this.notifyChanged();
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public final int getIndex() {
        // Constant 1, matching OverlayDelegate.
        return 1;
    }

    // Rebuilds the model's alpha and color stops from the current settings and writes the model out.
    @Override
    public void applyTo(KeyedEntry keyedEntry) {
        // setChildren and setPoints must be given arrays first. Looping over a null array throws
        // NullPointerException, and that happens after the matching stop list has already been
        // cleared.
        GradientFill gradientFill = this.model;
        Locatable[] locatableArray = this.children;
        // The old stops lose listener2 before the list is cleared and refilled.
        this.refreshMarkers();
        ResizableList<AbstractElement> resizableList = this.model.getAlphaStops();
        // When the model has no alpha list, a new one is built, and setAlphaStopList installs it
        // below.
        if (resizableList == null) {
            resizableList = new ResizableList<AbstractElement>();
        }
        resizableList.clear();
        for (Locatable locatable : locatableArray) {
            AbstractElement alphaStop = new AbstractElement();
            // Each Locatable becomes one alpha stop: its weight sets the distance, its location
            // the location, and its index the opacity. For example, three children give exactly
            // three stops, in array order.
            alphaStop.setDistance(locatable.getWeight());
            alphaStop.setLocation(locatable.getLocation());
            alphaStop.setOpacity(locatable.getIndex());
            resizableList.add(alphaStop);
        }
        this.refreshMarkerLayer();
        gradientFill.setAlphaStopList(resizableList);
        gradientFill = this.model;
        ColorLocated[] colorLocatedArray = this.points;
        this.refreshShapes();
        ResizableList<ColorStop> colorStopList = this.model.getColorStopList();
        if (colorStopList == null) {
            colorStopList = new ResizableList<ColorStop>();
        }
        colorStopList.clear();
        for (ColorLocated colorLocated : colorLocatedArray) {
            ColorStop colorStop = new ColorStop();
            colorStop.setColor(colorLocated.getColor());
            colorStop.setLocation(colorLocated.getLocation());
            // Each ColorLocated sets the color and location directly and the midpoint from its
            // index. Every color stop gets type 2.
            colorStop.setMidpoint(colorLocated.getIndex());
            colorStop.setType(2);
            colorStopList.add(colorStop);
        }
        this.refreshShapeLayer();
        gradientFill.setColorStopList(colorStopList);
        // Only the stops and the title reach the model here. Opacity, rotation, scale, offsets,
        // flags and fill are not written.
        this.model.setName(this.title);
        // The cast requires keyedEntry to be an ObjectNode; any other KeyedEntry throws
        // ClassCastException.
        ObjectNode objectNode = (ObjectNode)keyedEntry;
        this.model.writeTo(objectNode);
    }

    @Override
    public void applyFill(Color2 color2) {
        // Returns early when Color2.equalColors reports a match. Otherwise copyTo runs with
        // this.fill as its argument, and then listeners are notified.
        if (Color2.equalColors(this.fill, color2)) {
            return;
        }
        color2.copyTo(this.fill);
        this.notifyChanged();
    }

    @Override
    public void setPoints(ColorLocated[] colorLocatedArray) {
        // No change check and no notification here. The array is used only when applyTo runs.
        this.points = colorLocatedArray;
    }

    @Override
    public Color2 getFill() {
        return this.fill;
    }

    @Override
    public double getRotation() {
        return this.rotation;
    }

    @Override
    public boolean isGeodesic() {
        return this.geodesic;
    }

    @Override
    public void setEditable(boolean bl) {
        if (this.editable == bl) {
            return;
        }
        this.editable = bl;
        this.notifyChanged();
    }

    @Override
    public void setTitle(String string) {
        // The equality check runs through StringUtils2.equalsSafe rather than ==. A notification
        // follows only when that check fails.
        if (StringUtils2.equalsSafe(this.title, string)) {
            return;
        }
        this.title = string;
        this.notifyChanged();
    }

    @Override
    public void setVisible(boolean bl) {
        if (this.visible == bl) {
            return;
        }
        this.visible = bl;
        this.notifyChanged();
    }

    @Override
    public void setGeodesic(boolean bl) {
        if (this.geodesic == bl) {
            return;
        }
        this.geodesic = bl;
        this.notifyChanged();
    }

    @Override
    public void setChildren(Locatable[] locatableArray) {
        this.children = locatableArray;
    }

    @Override
    public int getStrokeWidth() {
        return this.strokeWidth;
    }

    @Override
    public void setRotation(double d) {
        // A value equal to the current one returns before the range check. The bounds are
        // inclusive: 180.0 is stored, while 180.1 throws LoadException and leaves rotation
        // unchanged.
        if (this.rotation == d) {
            return;
        }
        if (d < -180.0 || d > 180.0) {
            throw new LoadException("Angle must be in range from -180.0 to 180.0");
        }
        this.rotation = d;
        this.notifyChanged();
    }

    @Override
    public void setVerticalOffset(double d) {
        if (this.verticalOffset == d) {
            return;
        }
        this.verticalOffset = d;
        this.notifyChanged();
    }

    @Override
    public void setScale(double d) {
        if (this.scale == d) {
            return;
        }
        this.scale = d;
        this.notifyChanged();
    }

    @Override
    public void setStrokeWidth(int n) {
        if (this.strokeWidth == n) {
            return;
        }
        this.strokeWidth = n;
        this.notifyChanged();
    }

    @Override
    public boolean isEditable() {
        return this.editable;
    }
}
