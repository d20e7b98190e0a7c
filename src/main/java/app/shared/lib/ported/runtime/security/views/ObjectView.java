package app.shared.lib.ported.runtime.security.views;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.shared.lib.ported.runtime.base.NullArgumentException;

class ObjectView<T> extends BufferView {

    public ObjectView(Object array, int key, int offset) {
        // The checks run after the fields are already set, because super must be the first call.
        super(array, key, offset);
        if (array == null) {
            throw new NullArgumentException("data");
        }
        if (key < 0) {
            throw new ArgumentOutOfRangeException("key should be positive");
        }
        if (offset < 0) {
            throw new ArgumentOutOfRangeException("offset should be positive");
        }
    }
}
