package app.forms.imaging.fileformats.emf.readers;

import app.engine.lib.format.binary.parser.readers.ValueReader;
import app.forms.graphics.vector.format.records.Link;
import app.forms.graphics.vector.format.records.Vector2Data;
import app.forms.port.system.core.io.BinaryReader;

/**
 * Reads the optional data that follows a path gradient brush; the brush flags tell which parts
 * are present: 0x02 a transform, 0x04 preset colours or 0x08 blend factors, 0x40 focus scales.
 */
final class OptionalDataReader {
    private final int flags;

    public OptionalDataReader(int flags) {
        this.flags = flags;
    }

    public final Link read(BinaryReader reader) {
        Link link = new Link();
        // The parts are read in this fixed order: transform, blend, focus scales.
        if ((this.flags & 2) > 0) {
            link.setTransform(ValueReader.read(reader));
        }
        // Preset colours win when both 0x04 and 0x08 are set; only one blend is read.
        if ((this.flags & 4) > 0) {
            link.setProvider(ChainBuilder.buildSource(reader));
        } else if ((this.flags & 8) > 0) {
            link.setProvider(ChainBuilder.buildSink(reader));
        }
        if ((this.flags & 0x40) > 0) {
            // Focus scales: an int32, then the x and y floats.
            Vector2Data focus = new Vector2Data();
            focus.setId(reader.readInt32());
            focus.setX(reader.readFloat());
            focus.setY(reader.readFloat());
            link.setVector(focus);
        }
        // Parts whose flag is clear stay unset on the returned Link.
        return link;
    }
}
