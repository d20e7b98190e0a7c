package app.forms.graphics.vector.format.records;

import app.forms.runtime.compat.system.text.Encoding;

/**
 * Record pairing an encoding with a size; the size is not checked against the encoding.
 */
public final class ByteSink extends StyleBase {
    private Encoding encoding;
    private int size;

    public final Encoding getEncoding() {
        return encoding;
    }

    public final void setEncoding(Encoding value) {
        encoding = value;
    }

    public final void setSize(int value) {
        size = value;
    }

    public final int getSize() {
        return size;
    }
}
