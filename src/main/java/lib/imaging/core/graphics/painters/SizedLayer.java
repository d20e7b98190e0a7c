/*
 * Keeps a raster layer's width, height, left and right insets and indent in a PageLayout, and
 * reads and writes the layer's records through the stream held by the base class. encodeInto
 * writes the layer's record sequence through a PixelStreamWrapper. flushBuffer decodes the wrapped
 * stream back into the layer, and only the first successful call does so. apply adds records to
 * the render list. createRasterizer builds an EmfRenderer over the same layout and draws the
 * stream into it, so size and inset changes reach any renderer built afterwards.
 */
package lib.imaging.core.graphics.painters;

import app.forms.runtime.system.core.convert.ByteStream;

import app.forms.core.records.Marker;
import app.forms.core.records.BaseRecord;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.graphics.metafile.core.codec.StreamDecoder;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.toolkit.engine.core.layout.PageLayout;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.internal.core.export2.MetafileRasterizer;
import app.core.base.engine.util.common.slots.SlotRemapper;
import app.forms.render.engine.model.builder.PathBuilder;
import app.forms.core.render.graphics.image.EmfRenderer;
import app.forms.imaging.emf.RasterLayerBase;
import app.forms.core.shapes.Chunk;
import app.forms.core.shapes.ImageSource;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Raster layer whose size and insets are held in a {@link PageLayout}.
 */
public class SizedLayer extends RasterLayerBase {
    /**
     * Set only after the first decode in flushBuffer returns, so later calls skip decoding.
     */
    private boolean initialized;
    /**
     * Replaced by fromCore. The reference is stored, not copied, so processRegion and apply change
     * the same object that getCore returns.
     */
    private PageLayout core = new PageLayout();

    /**
     * The given layout is shared with the caller, so edits on either side are visible to the
     * other.
     */
    public static SizedLayer fromCore(PageLayout coreBase) {
        var painter = new SizedLayer();
        painter.core = coreBase;
        return painter;
    }

    @Override
    protected final void encodeInto(AbstractStream stream) {
        // The wrapper is closed in the finally block even when writing the record sequence throws.
        var bufferStream = new PixelStreamWrapper(stream);
        try {
            var writer = new RecordWriter(bufferStream);
            writer.writeRecordSequence(this);
        } finally {
            bufferStream.close();
        }
    }

    public final PageLayout getCore() {
        return this.core;
    }

    @Override
    public AbstractImageOptions createOptions(Object[] values) {
        // Expects a color, a width and a height; anything else is left to the base class.
        if (values.length != 3) return super.createOptions(values);

        // Each of the three conversions falls back to the base class on a RuntimeException, so a
        // Chunk is built only when the color and both integers all convert.
        Color2 color = new Color2();
        try {
            Conversions.requireValue(values[0], Color2.class).copyTo(color);
        } catch (RuntimeException ex) {
            return super.createOptions(values);
        }

        int w;
        try {
            w = ByteStream.toInt32Default(values[1]);
        } catch (RuntimeException ex) {
            return super.createOptions(values);
        }

        int h;
        try {
            h = ByteStream.toInt32Default(values[2]);
        } catch (RuntimeException ex) {
            return super.createOptions(values);
        }

        var record = new Chunk();
        // Shape2 keeps the width as its opacity and the height as its stroke width (see setSize).
        record.setFill(color);
        record.setOpacity(w);
        record.setStrokeWidth(h);

        return record;
    }

    @Override
    public int getHeight() {
        return this.core.getHeight();
    }

    @Override
    public int getWidth() {
        return this.core.getWidth();
    }

    /**
     * The marker is added only after the remap and the indent update, so its own label is not
     * counted in the maximum that sets the indent. The result is whatever addItem returns.
     */
    public final int apply(BaseRecord style) {
        if (Conversions.isInstance(style, Marker.class)) {
            var list = this.getRenderList();
            SlotRemapper.remapList(list);
            this.core.setIndent(SlotRemapper.maxLabelInList(list));
        }

        return this.getRenderList().addItem(style);
    }

    @Override
    public final PathBuilder createRasterizer(ImageSource metafile) {
        // A null or non-Chunk source gives a size limit of 0, and a Chunk gives its length.
        var m = Conversions.castNullable(metafile, Chunk.class);
        var sizeLimit = m != null ? m.getLength() : 0;


        var builder = new EmfRenderer(this.core);

        // The renderer shares this layer's layout, and the elements are drawn from the stream the
        // base class wraps.
        MetafileRasterizer.drawInto(builder.buildElements(), this, this.getStream().getWrappedStream(), sizeLimit);
        return builder;
    }

    @Override
    public long getMemoryEstimate() {
        // A fixed estimate of 32768, whatever the layout's size.
        return 32768;
    }

    @Override
    public void flushBuffer() {
        // The disposal check comes before the once-only guard.
        this.checkNotDisposed();
        if (this.initialized) return;

        var decoder = new StreamDecoder(this.getStream().getWrappedStream());
        try {
            decoder.decodeInto(this);
        } finally {
            // The stream position is restored even if decoding throws. In that case initialized
            // stays false, so the next call decodes again.
            decoder.restorePosition();
        }

        this.initialized = true;
    }

    @Override
    public int getFrameCount() {
        throw new NotImplementedException();
    }

    @Override
    public boolean isBufferEmpty() {
        return this.getRenderList().size() > 0;
    }

    @Override
    public void processRegion(int left, int right, int bottom) {
        // Only the left and right values are written to the layout.
        this.core.setLeftInset(left);
        this.core.setRightInset(right);
    }
}
