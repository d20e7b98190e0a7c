package lib.core.graphics.drawing.format.model.elements;

import app.forms.engine.render.scene.core.serialization.BoolDecoder;
import app.forms.common.runtime.interop.system.core.ValueCallback;

// Passes the offset stored for a property on to the listener, keyed by the property name.
final class LongValueBinder extends ValueCallback<Long> {
    /**
     * Set once by the constructor; the sink argument is not kept, so only this listener and the
     * entry's key decide where an offset goes.
     */
    private BoolDecoder.OffsetListener target;
    private app.forms.core.collections.Entry entry;
    LongValueBinder(Sheet sink, BoolDecoder.OffsetListener target, app.forms.core.collections.Entry entry)
    {
        this.target = target;
        this.entry = entry;
    }

    @Override
    public final void accept(Object value)
    {
        // The value must be a Long; any other type fails here with a ClassCastException before the
        // listener is called.
        Long offset = (Long) value;
        target.recordOffset((String) entry.getKey(), offset);
    }
}
