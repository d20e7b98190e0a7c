/*
 * Abstract positioned byte source for image reading, with a protected delegate slot that
 * subclasses can forward their operations to.
 */
package imaging.sdk.engine.core.internal.common.streams;

public abstract class ImageStream {
    protected ImageStream delegate = null;

    public abstract long getPosition();

    public abstract int readAt(long position, long anchor);

    public abstract int readBuffer(byte[][] data, long offset, long count);

    public abstract int readByte();

    public abstract long getLength();

    public abstract boolean isEof();
}
