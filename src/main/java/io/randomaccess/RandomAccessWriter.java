/*
 * Writes bytes, characters and strings to an AbstractStream through a FontFileWriter, remembering
 * the last byte written and holding an empty TokenStack context. writeChar, writeByte and
 * writeString all end in write(byte[]), which records lastByte before passing the data on, and
 * seek resets lastByte to 0. getPosition and getLength both report the underlying stream's length.
 * As a CloseListener, onClose reports the span between the CountingStream's mark and its maximum
 * position to the shared TrafficMeter, then moves the mark.
 */
package io.randomaccess;

import app.forms.ElementUtil;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.internal.core.metering.CloseListener;
import app.forms.internal.core.metering.CountingStream;
import app.forms.internal.core.metering.TrafficMeter;
import app.forms.core.util.base.Coercions;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.core.internal.platform.system.io.FontFileWriter;
import pdf.core.document.CharClassifier;
import app.text.writer.TokenStack;

import java.util.logging.Level;
import java.util.logging.Logger;

public class RandomAccessWriter implements ByteWriter, CloseListener {

    private final static Logger LOGGER = Logger.getLogger(RandomAccessWriter.class
            .getName());

    private byte lastByte;
    /**
     * Read only by isEof; close closes the stream only when this is true.
     */
    private boolean eof;
    private TokenStack context;
    private FontFileWriter stream;
    /**
     * Set in the constructor only when the stream equals this writer; onClose reads it without
     * checking for null.
     */
    private CountingStream metrics;

    static {
        // Records from this logger are not passed on to the parent handlers.
        LOGGER.setUseParentHandlers(false);
    }

    public RandomAccessWriter(final AbstractStream stream) {
        this.stream = new FontFileWriter(stream);
        if (stream.equals(this)) {
            metrics = Coercions.castOrNull(stream, CountingStream.class);
        }
        context = PdfObjectFactory.createEmptyFilterObject();
    }

    @Override
    public void onFlush() {

    }

    @Override
    public void writeChar(char value) {
        writeByte((byte) value);
    }


    @Override
    public void seek(long disp, int origin) {
        // After a seek, lastByte reports 0 until the next write.
        lastByte = 0;
        stream.seekTo((int) disp, origin);
    }

    @Override
    public boolean isEof() {
        return eof;
    }

    @Override
    public byte lastByte() {
        return lastByte;
    }

    @Override
    public void writeByte(byte value) {
        write(new byte[]{value});
    }

    @Override
    public void close() {
        try {
            lastByte = 0;

            // Flushes only while the underlying stream still accepts writes, and closes it only
            // when isEof() is true. Any exception is logged at INFO level instead of being thrown.
            if (stream != null && stream.getStream() != null && stream.getStream().canWrite()) {
                stream.flush();
                if (isEof()) {
                    stream.close();

                }
            }
        } catch (Exception exc) {
            LOGGER.log(Level.INFO, "Exception occur", exc);
        }
    }

    @Override
    public void dispose() {
        close();
    }

    /** Open while the underlying stream still takes writes. */
    @Override
    public boolean isOpen() {
        return stream.getStream() != null && stream.getStream().canWrite();
    }

    @Override
    public long getLength() {
        return stream.getStream().getLength();
    }

    /** A writer reads nothing, so it has no byte filter chain (only the reader has one). */
    @Override
    public StreamFilter getFilter() {
        return null;
    }

    @Override
    public TokenStack getContext() {
        return context;
    }

    @Override
    public long getPosition() {
        // The stream length is reported as the position, the same value getLength returns.
        return stream.getStream().getLength();
    }

    @Override
    public void onClose() {
        // Byte span between the mark and the maximum position, in megabytes: a span of 3,145,728
        // bytes gives 3.0. Nothing is recorded when the span is zero.
        double mb = (double) (metrics.getMaxPosition() - metrics.getMark()) / (1024 * 1024);
        if (mb > 0) {
            TrafficMeter.getInstance().addDuration(mb);

            // countBits of the same span is passed as the pending count, but only when it is
            // positive.
            int count = ElementUtil.countBits(metrics.getMaxPosition() - metrics.getMark());
            if (count > 0) {
                TrafficMeter.getInstance().addPendingBytes(count, true);
            }
            // Moving the mark means the next onClose measures only the bytes beyond this point.
            metrics.setMark();
        }
    }

    @Override
    public void write(byte[] value) {
        // Null or empty arrays are ignored and leave lastByte unchanged.
        if (value != null && value.length > 0) {
            lastByte = value[value.length - 1];
            stream.writeBytes(value);
        }
    }

    @Override
    public void write(byte[] value, int offset, int count) {
        // lastByte becomes the final byte of the range: offset 2 with count 3 records value[4].
        lastByte = value[offset + count - 1];
        stream.writeRange(value, offset, count);
    }

    @Override
    public void writeString(String value) {
        write(CharClassifier.stringToBytes(value));
    }
}
