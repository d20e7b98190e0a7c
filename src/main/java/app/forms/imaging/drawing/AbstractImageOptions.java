package app.forms.imaging.drawing;

import app.forms.core.shapes.Pen;
import app.forms.core.shapes.Shape2;
import app.forms.imaging.core.NamedItemList;

/**
 * Base of the image load and save options: where the image data comes from or goes to, the
 * rasterization settings for vector sources, resolution, palette, multi-page settings, progress
 * listeners and the buffer size hint. Subclasses copy through the copy constructor and
 * duplicate().
 */
public abstract class AbstractImageOptions {
    private StreamSource listener;
    private Shape2 scale;
    private PointD dimensions;
    private Segmented outputFormat;
    private Pen decoder;
    private NamedItemList<Brush> list;
    private Brush placeholder;
    private boolean clipped;
    private int retryCount;
    private boolean disposed;

    /**
     * Every setting starts null, false or 0.
     */
    protected AbstractImageOptions() {
    }

    /**
     * Copies every setting of source; the stream source and the other settings objects are
     * shared with the original.
     */
    protected AbstractImageOptions(AbstractImageOptions source) {
        this.listener = source.listener;
        this.scale = source.scale;
        this.dimensions = source.dimensions;
        this.outputFormat = source.outputFormat;
        this.decoder = source.decoder;
        this.list = source.list;
        this.placeholder = source.placeholder;
        this.clipped = source.clipped;
        // disposed is not copied, so a copy of disposed options starts live; its stream source is
        // null, since dispose cleared it.
        this.retryCount = source.retryCount;
    }

    /**
     * A copy of the concrete options object.
     */
    protected abstract Object duplicate();

    /**
     * duplicate() must return an AbstractImageOptions, or this cast throws ClassCastException.
     */
    public AbstractImageOptions copy() {
        return (AbstractImageOptions) duplicate();
    }

    /**
     * Where the image is read from or written to.
     */
    public StreamSource getListener() {
        return listener;
    }

    public void setListener(StreamSource value) {
        listener = value;
    }

    /**
     * The rasterization settings used when a vector image is drawn to pixels.
     */
    public Shape2 getScale() {
        return scale;
    }

    public void setScale(Shape2 value) {
        scale = value;
    }

    /**
     * Horizontal and vertical resolution, or null for the image's own.
     */
    public PointD getDimensions() {
        return dimensions;
    }

    public void setDimensions(PointD value) {
        dimensions = value;
    }

    public Segmented getOutputFormat() {
        return outputFormat;
    }

    public void setOutputFormat(Segmented value) {
        outputFormat = value;
    }

    /**
     * The multi-page settings (which pages, how they are laid out), or null for all pages.
     */
    public Pen getDecoder() {
        return decoder;
    }

    public void setDecoder(Pen value) {
        decoder = value;
    }

    /**
     * The progress listeners to report to, or null.
     */
    public NamedItemList<Brush> getList() {
        return list;
    }

    public void setList(NamedItemList<Brush> value) {
        list = value;
    }

    /**
     * The progress handler, when progress is reported through a single handler.
     */
    public Brush getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(Brush value) {
        placeholder = value;
    }

    /**
     * Set when the image created from these options is a temporary one, so it is not counted
     * against the memory monitor.
     */
    public boolean isClipped() {
        return clipped;
    }

    public void setClipped(boolean value) {
        clipped = value;
    }

    /**
     * The buffer size hint, 0 for none.
     */
    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int value) {
        // Stored as given, with no range check; 0 means no hint.
        retryCount = value;
    }

    /**
     * Releases the stream source these options hold; calling it again does nothing.
     */
    public void dispose() {
        // A second call returns here, so the clearing below runs at most once.
        if (disposed) {
            return;
        }
        disposed = true;
        // Only this reference is dropped: the source object is not closed here, and every other
        // setting is kept.
        listener = null;
    }
}
