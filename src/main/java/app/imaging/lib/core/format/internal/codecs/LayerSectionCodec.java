package app.imaging.lib.core.format.internal.codecs;

import app.forms.internal.psd.model.Asset;
import app.forms.internal.psd.model.ChannelInfo;
import app.forms.internal.psd.model.LayerSection;
import app.forms.internal.psd.model.PackedByte;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.io.format.codecs.ArrayCodec;
import app.forms.core.io.format.codecs.BitFieldCodec;
import app.forms.core.io.format.codecs.PairArrayCodec;
import app.forms.core.io.format.codecs.PointArrayCodec;

/**
 * Reads and writes an EMF+ path object: version, point count, point flags, the points and one
 * type per point.
 */
public final class LayerSectionCodec {
    /** Flag 0x4000: points are 16-bit integers. */
    private static final int COMPRESSED = 0x4000;
    /** Flag 0x1000: point types are run-length encoded. */
    private static final int RLE = 0x1000;
    /** Flag 0x0800: points are relative, packed 1 or 2 bytes per coordinate. */
    private static final int RELATIVE = 0x0800;

    /**
     * Reads a path. With withLength set the path is preceded by its byte length, as inside a
     * custom line cap; the length is read and not otherwise used.
     */
    public static LayerSection read(BinaryReader reader, boolean withLength) {
        if (withLength) {
            // Read only to step past it.
            reader.readInt32();
        }
        LayerSection section = new LayerSection();
        section.setOwner(BitFieldCodec.encode(reader));
        int count = reader.readInt32();
        int flags = reader.readInt32();
        // Only the low 16 bits of the flags are kept, in the count field. write sends back that
        // stored value.
        section.setCount((short) flags);

        FloatPoint[] points;
        // RELATIVE is tested before COMPRESSED, so when both are set the points are read as
        // relative.
        if ((flags & RELATIVE) != 0) {
            points = PointArrayCodec.read(count, reader);
        } else if ((flags & COMPRESSED) != 0) {
            points = ArrayCodec.readArrayChecked(count, reader);
        } else {
            points = PairArrayCodec.readPoints(count, reader);
        }
        section.setLayers(points);

        if ((flags & RLE) != 0) {
            // Each run is two bytes (run flags and count, then the type); runs are read until
            // they cover every point. A run keeps both bytes as its channel id.
            java.util.ArrayList<Asset> runs = new java.util.ArrayList<Asset>();
            int covered = 0;
            while (covered < count) {
                ChannelInfo run = new ChannelInfo();
                run.setChannelId(reader.readUInt16());
                // The low 6 bits of a run are its length, e.g. a value of 0x0105 covers 5 points.
                covered += run.getChannelId() & 0x3F;
                runs.add(run);
                // A run of length 0 would not advance covered, so reading stops there, possibly
                // short of count.
                if ((run.getChannelId() & 0x3F) == 0) {
                    break;
                }
            }
            section.setChannels(runs.toArray(new Asset[0]));
        } else {
            // Without RLE there is one type byte per point, kept unsigned (0 to 255).
            Asset[] types = new Asset[count];
            for (int i = 0; i < count; ++i) {
                PackedByte type = new PackedByte();
                type.setRaw(reader.readRawByte() & 0xFF);
                types[i] = type;
            }
            section.setChannels(types);
        }
        return section;
    }

    /**
     * Writes a path in the layout read by {@link #read}; with withLength set the byte length is
     * written first.
     */
    public static void write(LayerSection section, BinaryWriter writer, boolean withLength) {
        // The position of the length placeholder, taken before it is written.
        long lengthPos = writer.getBaseStream().getPosition();
        if (withLength) {
            // A placeholder, patched at the end once the length is known.
            writer.writeInt32(0);
        }
        // The length counts from here, so it leaves out its own 4 bytes.
        long start = writer.getBaseStream().getPosition();
        BitFieldCodec.decode(section.getOwner(), writer);
        FloatPoint[] points = section.getLayers();
        // The point count is taken from the array length.
        writer.writeInt32(points.length);
        int flags = section.getCount();
        writer.writeInt32(flags);

        // Same order of tests as read, so both sides agree on the point layout.
        if ((flags & RELATIVE) != 0) {
            PointArrayCodec.write(points, writer);
        } else if ((flags & COMPRESSED) != 0) {
            ArrayCodec.writeArray(points, writer);
        } else {
            PairArrayCodec.write(points, writer);
        }

        // With RLE every entry must be a ChannelInfo, and without it a PackedByte, or the cast
        // fails.
        for (Asset type : section.getChannels()) {
            if ((flags & RLE) != 0) {
                writer.writeInt16(((ChannelInfo) type).getChannelId());
            } else {
                writer.writeByte((byte) ((PackedByte) type).getRaw());
            }
        }

        if (withLength) {
            long end = writer.getBaseStream().getPosition();
            // Seeks back to patch the length, then returns to the end so later writes append. The
            // base stream must be seekable.
            writer.getBaseStream().seek(lengthPos, 0);
            writer.writeInt32((int) (end - start));
            writer.getBaseStream().seek(end, 0);
        }
    }
}
