/*
 * Base for keyed entries: it holds a non-null ClassId key. write emits the key followed by the
 * subclass payload, while writeTo emits the payload alone.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.imaging.core.PixelStreamWrapper;

public abstract class KeyedEntry {
    private ClassId key;

    public KeyedEntry(ClassId key) {
        if (key == null)
            throw new ArgumentNullException("keyName");

        this.key = key;
    }

    public final void writeTo(PixelStreamWrapper wrapper) {
        this.writePayload(wrapper);
    }

    /**
     * Size of the key part only: 4 plus key.length(), so a key of length 4 gives 8. The payload is
     * counted separately by payloadSize.
     */
    public int size() {
        int keySize = 4;

        if (key != null) {
            keySize += key.length();
        }

        return keySize;
    }

    protected abstract void writePayload(PixelStreamWrapper stream);

    public abstract int payloadSize();

    public final void write(PixelStreamWrapper stream) {
        key.writeTo(stream);
        this.writePayload(stream);
    }

    public final ClassId getKey() {
        return key;
    }
}
