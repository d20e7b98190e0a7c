package lib.core.graphics.drawing.format.model.elements;

import app.forms.engine.render.scene.core.serialization.BoolDecoder;
import app.forms.common.runtime.interop.system.core.ValueCallback;

// Passes the offset stored for a property on to the listener, keyed by the property name.
final class ShapeLongBinder extends ValueCallback<Long> {

    /**
     * Set once by the constructor; the owner argument is not kept, so only this listener and the
     * entry's key decide where an offset goes.
     */
    private BoolDecoder.OffsetListener listener;
    private app.forms.core.collections.Entry entry;
    ShapeLongBinder(DrawingContainer owner, BoolDecoder.OffsetListener listener, app.forms.core.collections.Entry entry)
    {

        this.listener = listener;
        this.entry = entry;
    }

    @Override
    public final void accept(Object value)
    {
        // The value must be a Long; any other type fails here with a ClassCastException before the
        // listener is called.
        Long longValue = (Long) value;
        listener.recordOffset((String) entry.getKey(), longValue);
    }
}
