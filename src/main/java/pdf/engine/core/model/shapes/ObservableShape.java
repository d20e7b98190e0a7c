/*
 * Shape whose style settings are held in an OverlayOptionsBase, with every accessor delegating to
 * it, sometimes under a different name: setEnabled writes the visible flag, isSelected reads the
 * editable flag, setWeight sets the scale and setAngle the rotation. The public constructor gives
 * the shape its own OverlayOptions. wrap instead builds the options as a delegate over a
 * GradientBlock and registers a forwarder, so each change to the options calls forwardChange.
 * forwardChange first calls the single handler and then the shape's own change notification.
 */
package pdf.engine.core.model.shapes;

import app.forms.imaging.core.NamedItemList;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.GradientBlock;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.model.core.gradient.OverlayDelegate;
import app.forms.imaging.model.core.gradient.OverlayOptions;
import app.forms.imaging.model.core.gradient.OverlayOptionsBase;
import app.forms.common.runtime.interop.system.core.DefaultInstance;
import app.forms.common.runtime.interop.system.core.ValueHandler;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes2.ObjectNode;

public class ObservableShape extends VectorElement implements SvgSource {
    /**
     * Optional single callback for forwarded option changes; null means there is none.
     */
    ValueHandler handler;
    /**
     * Kept apart from handler: forwardChange does not call the handlers in this list directly.
     */
    public final NamedItemList<ValueHandler> listeners = new ListenerBinding(this);
    private OverlayOptionsBase options;

    public ObservableShape() {
        // Unlike the wrap path, no ChangeForwarder is added to these options.
        this.options = new OverlayOptions();
    }

    private ObservableShape(GradientBlock data) {
        // A delegate over the block data whose changes reach forwardChange through the added
        // handler.
        this.options = new OverlayDelegate(data);
        this.options.listeners.add(new ChangeForwarder(this));
    }

    public static ObservableShape wrap(GradientBlock data) {
        return new ObservableShape(data);
    }

    // Passes an options change on to the handler, then marks the shape as changed.
    static void forwardChange(ObservableShape shape, Object sender, DefaultInstance e) {
        ValueHandler handler = shape.handler;
        if (handler != null) {
            // The incoming sender and event are not passed on; the handler always receives the
            // shape and DefaultInstance.INSTANCE.
            handler.handle(shape, DefaultInstance.INSTANCE);
        }
        // Runs even when there is no handler, so the VectorElement change notification fires for
        // every forwarded change.
        shape.notifyChanged();
    }

    public final void setGeometries(Locatable[] val) {
        this.options.setChildren(val);
    }

    public final void setWeight(double val) {
        this.options.setScale(val);
    }

    public final void setVertical(double val) {
        this.options.setVerticalOffset(val);
    }

    @Override
    public int getIndex() {
        // Fixed value 1 for this type; ShapeStyleModel returns 2.
        return 1;
    }

    public final void setColor(Color2 val) {
        this.options.applyFill(val);
    }

    public final void setObjectNode(ObjectNode val) {
        this.options.applyTo(val);
    }

    public final boolean isVisible() {
        return this.options.isVisible();
    }

    public final boolean isSelected() {
        return this.options.isEditable();
    }

    /**
     * Writes the same flag that isVisible reads.
     */
    public final void setEnabled(boolean val) {
        this.options.setVisible(val);
    }

    public final void setAngle(double val) {
        this.options.setRotation(val);
    }

    public final int getStrokeWidth() {
        return this.options.getStrokeWidth();
    }

    public final void setTitle(String val) {
        this.options.setTitle(val);
    }

    public final void setStrokeWidth(int val) {
        this.options.setStrokeWidth(val);
    }

    public final Color2 getFill() {
        return this.options.getFill();
    }

    public final void setEditable(boolean val) {
        this.options.setEditable(val);
    }

    public final void setOpacity(double val) {
        this.options.setOpacity(val);
    }

    public final void setColorLocations(ColorLocated[] val) {
        this.options.setPoints(val);
    }

    public final double getRotation() {
        return this.options.getRotation();
    }

    public final boolean isGeodesic() {
        return this.options.isGeodesic();
    }

    public final void setGeodesic(boolean val) {
        this.options.setGeodesic(val);
    }
}
