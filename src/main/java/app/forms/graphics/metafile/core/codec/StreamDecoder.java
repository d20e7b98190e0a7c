/*
 * Reads a record stream through a RecordReader and turns it into frame records for a SizedLayer
 * render list. readHeader is called first to fill the page layout. decodeInto reads frames up to a
 * Marker under the input's lock, then seeks back so the stream position is unchanged. The saved
 * offset in position is shared by decodeInto, savePosition and restorePosition, and lastHeader and
 * endReached carry the end-of-stream state from one readNextFrame call to the next.
 */
package app.forms.graphics.metafile.core.codec;

import app.forms.core.records.LongShortRecord;
import app.forms.core.records.Marker;
import app.forms.core.records.BaseRecord;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizeF;
import app.forms.imaging.core.PixelStreamWrapper;
import app.core.lib.engine.exceptions.PdfFormatException;
import app.forms.core.imaging.formats.emf.writers.ContextHolder;
import app.forms.toolkit.engine.core.layout.LayoutMetrics;
import app.forms.toolkit.engine.core.layout.PageLayout;
import app.forms.engine.protocol.base.registry.PacketRegistry;
import app.forms.core.render.graphics.image.EmfRenderer;
import app.forms.imaging.internal.core.tiles.TileLayer;
import app.forms.core.common.lang.base.types.Conversions;
import lib.imaging.core.graphics.painters.SizedLayer;
import app.forms.imaging.emf.RasterLayerBase;
import app.forms.runtime.platform.io.AbstractStream;

public class StreamDecoder extends ContextHolder {
    private final RecordReader reader;
    private LongShortRecord lastHeader;
    /**
     * Stream offset that restorePosition and the end of decodeInto seek back to.
     */
    private long position;
    /**
     * Set only by readNextFrame once a header with code 0 has been seen, and cleared by
     * savePosition.
     */
    private boolean endReached;

    public StreamDecoder(AbstractStream stream) {
        super(stream);
        this.reader = new RecordReader(stream);
    }

    /**
     * Throws PdfFormatException when the layout cannot be read. A header with zero width or height
     * gets its size by rendering the stream once.
     */
    public RasterLayerBase readHeader() {
        SizedLayer rec = new SizedLayer();
        rec.setStream(this.reader.getInput());
        PageLayout header = rec.getCore();
        if (!this.reader.readLayout(header)) {
            throw new PdfFormatException("Read header error");
        } else {
            // no size in the header: render once to measure it
            if (header.getWidth() == 0 || header.getHeight() == 0) {
                // The value from getStreamLength is kept so that, after the render pass moves the
                // input, the stream can be returned to it.
                long nextRecordPos = this.reader.getStreamLength();
                this.reader.reset();
                Rect2 s = (new TileLayer(rec, new EmfRenderer(rec.getCore()))).reload();
                LayoutMetrics metrics = header.getMetrics();
                // The measured bounds are applied at a fixed 96 DPI.
                metrics.setDpi(Conversions.floatToInt(96.0F));
                metrics.applyMargins(s);
                metrics.copySize(new SizeF(s.getWidth(), s.getHeight()));
                this.reader.getInput().seekToOffset(nextRecordPos);
            }

            return rec;
        }
    }

    /**
     * The Marker that ends the loop is itself added to the render list. A null frame, meaning the
     * end was already reached, stops the loop early.
     */
    public void decodeInto(SizedLayer sink) {
        PixelStreamWrapper input = this.reader.getInput();
        synchronized (input.getLock()) {
            this.position = input.getPosition();
            BaseRecord rec = null;
            this.reader.reset();

            while (!Conversions.isInstanceOf(rec, Marker.class)) {
                rec = this.readNextFrame();
                if (rec == null) {
                    break;
                }
                sink.getRenderList().addItem(rec);
            }

            input.seekToOffset(this.position);
        }
    }

    public boolean hasNext() {
        // A null layout is passed, so this only tests whether a layout can be read.
        return this.reader.readLayout((PageLayout) null);
    }

    public void savePosition() {
        this.reader.reset();
        this.endReached = false;
        this.position = this.reader.getInput().getPosition();
    }

    public boolean isEnded() {
        return this.endReached;
    }

    public void close() {
        this.reader.getInput().dispose();
    }

    /**
     * After a record with header code 0, every later call returns null without reading and sets
     * endReached.
     */
    public BaseRecord readNextFrame() {
        if (this.lastHeader != null && this.lastHeader.getCode() == 0) {
            this.endReached = true;
            return null;
        } else {
            this.reader.setPosition(this.reader.getStreamLength());
            LongShortRecord header = this.reader.readOffset();
            BaseRecord rec = PacketRegistry.createPacket(header);
            ImplementationRegistry.resolve(rec).read(rec, this.reader, header);
            // skip whatever part of the record was not consumed
            int i = (int) (header.getTimestamp() * 2L - (this.reader.getStreamLength() - this.reader.getPosition()));
            if (i != 0) {
                this.reader.getInput().seek(i, 1);
            }

            this.lastHeader = header;
            return rec;
        }
    }

    public void restorePosition() {
        this.reader.getInput().seekToOffset(this.position);
    }
}
