package app.engine.core.pdf.io;

/**
 * A width and height in whole units (the metafile code's size value: extents, page and device
 * sizes); a java.awt.Dimension under the name its callers use.
 */
public final class FileIO extends java.awt.Dimension
{
    public FileIO() {
    }

    public FileIO(int width, int height) {
        super(width, height);
    }
}
