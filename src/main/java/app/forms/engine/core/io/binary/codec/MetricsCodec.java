/*
 * Reads and writes a frame header as twelve consecutive 16-bit values, 24 bytes in all.
 * readMetrics and writeMetrics walk the fields in the same order, so the two methods must change
 * together.
 */
package app.forms.engine.core.io.binary.codec;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.imaging.records.FrameHeader;

public final class MetricsCodec {

    public static FrameHeader readMetrics(BinaryReader reader) {
        final FrameHeader metrics = new FrameHeader();
        // This field order is the stream layout and must match the write order in writeMetrics.
        metrics.setWidth(reader.readInt16());
        metrics.setOffset(reader.readInt16());
        metrics.setSize(reader.readInt16());
        metrics.setFlags(reader.readInt16());
        metrics.setDepth(reader.readInt16());
        metrics.setLimit(reader.readInt16());
        metrics.setCount(reader.readInt16());
        metrics.setMode(reader.readInt16());
        metrics.setPitch(reader.readInt16());
        metrics.setQuality(reader.readInt16());
        metrics.setHeight(reader.readInt16());
        metrics.setStride(reader.readInt16());
        return metrics;
    }

    public static void writeMetrics(BinaryWriter writer, FrameHeader metrics) {
        writer.writeInt16Raw(metrics.getWidth());
        // Offset and size are cast to short, so values outside the 16-bit range lose their high
        // bits.
        writer.writeInt16Raw((short) metrics.getOffset());
        writer.writeInt16Raw((short) metrics.getSize());
        writer.writeInt16Raw(metrics.getFlags());
        writer.writeInt16Raw(metrics.getDepth());
        writer.writeInt16Raw(metrics.getLimit());
        writer.writeInt16Raw(metrics.getCount());
        writer.writeInt16Raw(metrics.getMode());
        writer.writeInt16Raw(metrics.getPitch());
        writer.writeInt16Raw(metrics.getQuality());
        writer.writeInt16Raw(metrics.getHeight());
        writer.writeInt16Raw(metrics.getStride());
    }
}
