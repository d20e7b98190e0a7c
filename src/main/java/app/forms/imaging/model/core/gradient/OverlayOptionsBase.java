/*
 * Defines the settings contract for a gradient overlay, together with change notification to
 * registered handlers. OverlayOptions stores the values itself, and OverlayDelegate forwards them
 * to a GradientBlock. The listeners field is set up while the object is constructed. Its
 * ListenerList constructor puts a ChangeBroadcaster into listener, so notifyChanged reaches every
 * handler later added to listeners.
 */
package app.forms.imaging.model.core.gradient;

import app.forms.imaging.core.NamedItemList;
import app.forms.common.runtime.interop.system.core.ValueHandler;
import app.forms.common.runtime.interop.system.core.DefaultInstance;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.KeyedEntry;
import app.forms.imaging.drawing.Color2;
import pdf.engine.core.model.shapes.ColorLocated;
import pdf.engine.core.model.shapes.Locatable;
import pdf.engine.core.model.shapes.SvgSource;

public abstract class OverlayOptionsBase
implements SvgSource {
    /**
     * Built during base construction, before subclass fields are set up. Its constructor only
     * stores the owner and assigns listener.
     */
    public final NamedItemList<ValueHandler> listeners = new ListenerList(this);
    /**
     * Package-private and set by ListenerList's constructor. notifyChanged does nothing while it
     * is null.
     */
    ValueHandler listener;

    public abstract void setOpacity(double opacity);

    public abstract boolean isVisible();

    public abstract void applyTo(KeyedEntry entry);

    public abstract void applyFill(Color2 color);

    public abstract void setPoints(ColorLocated[] points);

    public abstract Color2 getFill();

    public abstract double getRotation();

    public abstract boolean isGeodesic();

    public abstract void setEditable(boolean editable);

    public abstract void setTitle(String title);

    public abstract void setVisible(boolean visible);

    public abstract void setGeodesic(boolean geodesic);

    public abstract void setChildren(Locatable[] children);

    public abstract int getStrokeWidth();

    public abstract void setRotation(double rotation);

    public abstract void setScale(double scale);

    /** The vertical part of the gradient offset; setScale holds the horizontal part. */
    public abstract void setVerticalOffset(double offset);

    public abstract void setStrokeWidth(int strokeWidth);

    public abstract boolean isEditable();

    /**
     * Passes this as the sender and DefaultInstance.INSTANCE as the argument. Handlers run
     * synchronously on the caller's thread, in list order.
     */
    public final void notifyChanged() {
        if (this.listener != null) {
            this.listener.handle(this, DefaultInstance.INSTANCE);
        }
    }
}
