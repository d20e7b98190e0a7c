/*
 * Resource wrapping a byte array given at construction; its data size is the array length and its
 * body writes the array unchanged.
 */
package app.forms.core.imaging.resources;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.psd.Visitable.Resource;
import app.forms.imaging.core.PixelStreamWrapper;

public final class ByteArrayField extends Resource {
    // Fields
    private final byte[] data;

    public ByteArrayField(byte[] data) {
        // Null is rejected here, so getDataSize and writeBody can use data without checks.
        if(data == null) throw new ArgumentNullException("data");
        this.data = data;
    }

    @Override
    public final int getDataSize() { return data.length; }

    @Override
    protected final void writeBody(PixelStreamWrapper writer) {
        writer.writeBytes(data);
    }
}
