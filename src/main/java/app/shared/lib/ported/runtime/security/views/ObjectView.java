/*
 * View over a non-null value with a non-negative key and offset. The checks run after the base
 * constructor has stored the values, so a bad argument throws before the view can be used.
 */
package app.shared.lib.ported.runtime.security.views;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;

class ObjectView<T> extends BufferView {

    public ObjectView(Object array, int key, int offset) {
        super(array, key, offset);
        if (array == null) {
            throw new ArgumentNullException("data");
        }
        if (key < 0) {
            throw new ArgumentOutOfRangeException("key should be positive");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset should be positive");
        }
    }
}
