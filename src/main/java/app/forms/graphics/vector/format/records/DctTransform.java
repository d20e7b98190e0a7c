package app.forms.graphics.vector.format.records;

/**
 * Holds image settings as integers: quality, block count, width, height and a padding. Only the
 * padding is checked.
 */
public class DctTransform extends StyleBase {
    private int quality;
    private int padding;
    private int blockCount;
    private int width;
    private int height;

    public final void setWidth(int value) {
        width = value;
    }

    public final void setQuality(int value) {
        quality = value;
    }

    public final int getQuality() {
        return quality;
    }

    public final void setHeight(int value) {
        height = value;
    }

    // Only zero is accepted.
    public final void setPadding(int value) {
        if (value != 0) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("value");
        }

        padding = value;
    }

    public final void setBlockCount(int value) {
        blockCount = value;
    }

    public final int getBlockCount() {
        return blockCount;
    }
}
