package app.forms.lib.core.common.base.bits;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import imaging.sdk.core.framework.internal.shared.processing.CachedIndexReader;
import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Locates rectangular fields inside the stream of an image.
 */
public class FieldLocator extends DisposableResource {
    private final BmpImage frame;
    private final PixelStreamWrapper container;
    private final Segmented stream;
    private CachedIndexReader streamView;

    /**
     * Initializes a new instance of the FieldLocator class.
     *
     * @param frame           a BmpImage used to obtain attributes.
     * @param streamContainer a stream wrapped into an object.
     * @param srcStream       the source stream, may be null.
     */
    protected FieldLocator(BmpImage frame, PixelStreamWrapper streamContainer, Segmented srcStream) {
        super();
        // Only the container is required; a null source stream just leaves the stream view null.
        if (streamContainer == null) throw new ArgumentNullException("streamContainer");
        this.frame = frame;
        container = streamContainer;
        stream = srcStream;
        if (srcStream != null) streamView = new CachedIndexReader(srcStream);
    }

    protected final Segmented getStream() {
        return stream;
    }

    protected final Segmented getStreamView() {
        return streamView;
    }

    protected final BmpImage getFrame() {
        return frame;
    }

    protected final PixelStreamWrapper getContainer() {
        return container;
    }

    /**
     * Performs location of a field.
     *
     * @param region a field to be located.
     * @return the structure that desribes location of the requsted field.
     */
    public BitLocation locate(final Rect2 region) {
        final BitLocation bl = new BitLocation();

        // Computes the bit position of the field's left edge. For example, x = 3 at 4 bits per
        // pixel gives bit 12, which is byte 1 with a shift of 4.
        final int start = region.getX() * frame.getBitCount();
        bl.byteOffset = start / 8;
        bl.bitShift = start % 8;

        final int right = region.getRight();
        final int fullWidth = right * frame.getBitCount();
        // Rounds the right edge up to whole bytes. For example, 13 bits gives (12 / 8) + 1 = 2
        // bytes.
        final long fullByteWidth = (fullWidth - 1) / 8 + 1;
        final int stride = frame.getStride();
        bl.length = (int) (fullByteWidth - bl.byteOffset);
        // The field counts as aligned when it ends at the image's right edge or exactly on a byte
        // boundary.
        bl.aligned = right == frame.getWidth() || fullWidth % 8 == 0;
        // a field reaching the image width extends to the end of the padded line
        final long lineEnd = right == frame.getWidth() ? stride : fullByteWidth;
        // This value is measured from the field's start within its line, before the data offset is
        // added.
        bl.startBit = (int) (lineEnd - bl.byteOffset);
        bl.byteOffset += frame.getDataOffset();

        // A non-negative height means rows are stored bottom-up, so the top row is last and the
        // code steps backward by one stride per line.
        if (frame.getHeight() >= 0) {
            bl.byteOffset += (frame.getHeight() - 1 - region.getTop()) * stride;
            bl.byteSpan = -stride;
        } else {
            bl.byteOffset += region.getTop() * stride;
            bl.byteSpan = stride;
        }

        return bl;
    }

    /**
     * Releases the stream container before the base cleanup.
     */
    @Override
    protected final void onRelease() {
        // The container is released before base cleanup runs.
        imaging.sdk.core.framework.internal.shared.processing.StreamCacheManager.release(container);
        super.onRelease();
    }
}
