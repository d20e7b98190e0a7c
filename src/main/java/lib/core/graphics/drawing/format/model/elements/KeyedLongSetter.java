/*
 * Listener that forwards a slot's Long offset, tagged with the slot's map key, to an
 * OffsetListener.
 */
package lib.core.graphics.drawing.format.model.elements;

import app.forms.engine.render.scene.core.serialization.BoolDecoder;
import app.forms.common.runtime.interop.system.core.ValueCallback;
import app.forms.core.collections.Entry;

final class KeyedLongSetter extends ValueCallback<Long>
{
    private BoolDecoder.OffsetListener owner;
    private Entry entry;

    KeyedLongSetter(Group parent, BoolDecoder.OffsetListener writer, Entry item)
    {
        super();
        this.owner = writer;
        this.entry = item;
    }

    /**
     * A value that is not a Long throws ClassCastException; the key comes from the entry given at
     * construction.
     */
    @Override
    public final void accept(Object value)
    {
        Long offset = (Long) value;

        this.owner.recordOffset((String) this.entry.getKey(), offset);
    }
}
