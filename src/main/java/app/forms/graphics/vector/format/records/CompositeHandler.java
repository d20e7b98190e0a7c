package app.forms.graphics.vector.format.records;

/**
 * Holds one ByteBuffer2 through a plain getter and setter.
 */
public final class CompositeHandler extends ImageBase {
    private ByteBuffer2 buffer;

    public final void setBuffer(ByteBuffer2 value) {
        buffer = value;
    }

    public final ByteBuffer2 getBuffer() {
        return buffer;
    }
}
