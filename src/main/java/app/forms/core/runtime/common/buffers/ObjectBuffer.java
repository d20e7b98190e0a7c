/*
 * View over any backing object. It rejects a null backend and a negative key or offset with
 * argument exceptions, which are thrown after the base fields are already set.
 */
package app.forms.core.runtime.common.buffers;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

class ObjectBuffer<TArray> extends BufferView {
    public ObjectBuffer(Object backend, int key, int offset)
    {
        super(backend, key, offset);
        if (backend == null) {
            throw new ArgumentNullException("data");
        }
        if (key < 0) {
            throw new ArgumentException("key should be positive");
        }
        if (offset < 0) {
            throw new ArgumentException("offset should be positive");
        }
    }
}
