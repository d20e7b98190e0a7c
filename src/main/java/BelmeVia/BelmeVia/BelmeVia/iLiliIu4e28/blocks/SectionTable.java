/*
 * Writes an array of layer groups as a resource: a short group count, one record per group, and
 * then every group's channel data. write wraps this body with the block header and alignment
 * padding. getDataLength measures the same body by writing it into a scratch in-memory stream, so
 * both depend on the array set through setPoints. Each record ends with a length field that is
 * back-filled after its variable parts are written.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import app.forms.runtime.compat.system.text.Encoding;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import lib.internal.imaging.core.fileformats.psd.layers.ByteRaster;
import lib.internal.imaging.core.fileformats.psd.layers.DeltaPredictionFilter;
import app.forms.imaging.internal.runtime.helpers.Alignment;
import app.forms.imaging.internal.runtime.helpers.PointsAccessor;
import app.imaging.psd.internal.engine.core.text.PsdIo;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.layers.LayerGroup;
import app.forms.imaging.layers.PsdBlock;
import app.forms.imaging.layers.PsdResource;

public final class SectionTable extends PsdResource implements PointsAccessor {
    private LayerGroup[] sections;

    public SectionTable(int nLayers) {
    }

    @Override
    public void write(PixelStreamWrapper stream, int descriptorVers) {
        this.writeHeader(stream);
        long start = stream.getPosition();
        this.writeSections(stream, descriptorVers);
        Alignment.padTo(stream, start);
    }

    @Override
    public int getId() {
        return 0x4C723136; // "Lr16"
    }

    @Override
    public int getSignature() {
        return 0x3842494D; // "8BIM"
    }

    @Override
    public int getDataLength() {
        // The scratch stream is disposed in the finally block even if writing throws; measuring
        // runs the whole of writeSections, including its replacement of channel data.
        PixelStreamWrapper pixelStreamWrapper = new PixelStreamWrapper(new ByteArraySource(), true);
        try {
            this.writeSections(pixelStreamWrapper, 1);
            return Alignment.align((int) pixelStreamWrapper.getPosition());
        } finally {
            pixelStreamWrapper.dispose();
        }
    }

    private void writeSections(PixelStreamWrapper stream, int descriptorVers) {
        short sectionCount = (short) this.getPoints().length;
        LayerGroup[] groups = this.getPoints();
        stream.writeBytes(ByteUtils.shortToBytes(sectionCount));
        for (int i = 0; i < sectionCount; ++i) {
            LayerGroup group = groups[i];
            // Bounds are written as four 4-byte ints in the order top, left, bottom, right.
            stream.writeBytes(ByteUtils.intToBytes(group.getTop()));
            stream.writeBytes(ByteUtils.intToBytes(group.getLeft()));
            stream.writeBytes(ByteUtils.intToBytes(group.getBottom()));
            stream.writeBytes(ByteUtils.intToBytes(group.getRight()));
            PsdBlock[] channels = group.getChannels();
            int channelCount = channels.length;
            // The channel count is stored in two bytes, followed by 6 bytes per channel: a short
            // count and an int length.
            stream.writeBytes(ByteUtils.intToShortBytes(channelCount));
            for (int c = 0; c < channelCount; ++c) {
                stream.writeBytes(ByteUtils.shortToBytes(channels[c].getCount()));
                stream.writeBytes(ByteUtils.intToBytes(channels[c].getLength()));
            }

            stream.writeByte((byte) 56);
            stream.writeByte((byte) 66);
            stream.writeByte((byte) 73);
            stream.writeByte((byte) 77);
            // The long timestamp is narrowed to int, so only its low 32 bits are written.
            stream.writeBytes(ByteUtils.intToBytes((int) group.getTimestamp()));
            stream.writeByte(group.getOpacity());
            stream.writeByte(group.getBlendMode());
            stream.writeByte(group.getFlags());
            stream.writeByte((byte) 0);
            // Placeholder for the extra data length, filled in below
            long lengthPos = stream.getPosition();
            stream.writeBytes(new byte[4]);

            long endPos;
            if (group.getBlendInfo() != null) group.getBlendInfo().getDataSize();

            // A missing blend info or mask is written as a 4-byte zero so the field's place in the
            // record is kept.
            if (group.getBlendInfo() != null)
                group.getBlendInfo().write(stream);
            else
                stream.writeBytes(ByteUtils.intToBytes(0));

            if (group.getMask() != null)
                group.getMask().writeTo(stream);
            else
                stream.writeBytes(ByteUtils.intToBytes(0));

            if (group.getMask() != null) group.getMask().computeSize();

            int size = PsdIo.writePascalString(stream, group.getName());
            // The name is padded to a multiple of 4; a Pascal string of size 5 gets 4 - 1 = 3 zero
            // bytes.
            if (size % 4 != 0) stream.writeBytes(new byte[4 - size % 4]);
            Encoding.getAscii().getByteCount(group.getName());

            if (group.getChildren() != null) for (PsdResource resource : group.getChildren()) {
                resource.write(stream, descriptorVers);
                // Each child is padded to 4 bytes according to its reported data length rather
                // than the bytes actually written.
                size = resource.getDataLength() % 4;
                resource.getDataLength();
                if (size != 0) stream.writeBytes(new byte[4 - size]);
            }

            endPos = stream.getPosition();
            stream.seek(lengthPos, 0);
            // The stored length excludes the placeholder itself; with a placeholder at P, two zero
            // ints, and an 8-byte padded name, the end is P+20 and 16 is stored.
            stream.writeBytes(ByteUtils.intToBytes((int) (endPos - lengthPos) - 4));
            // Seeking back to the end lets the next record continue after this one.
            stream.seek(endPos, 0);
        }

        // Channel data follows all the records, in group order and then channel order within each
        // group.
        for (int i = 0; i < sectionCount; ++i)
            for (PsdBlock psdBlock : groups[i].getChannels()) {
                byte[] extra = psdBlock.getExtra();
                if (extra != null) {
                    // Extra bytes are run through a DeltaPredictionFilter sized by the group's
                    // layer bounds, and the result replaces the block's data before it is written,
                    // so the block itself is modified.
                    ByteRaster byteImage = new DeltaPredictionFilter(null, groups[i].getLayerBounds().getSize());
                    byteImage.setPixels(extra);
                    psdBlock.setData(byteImage.getPixels());
                }
                psdBlock.writeTo(stream);
            }
    }

    @Override
    public LayerGroup[] getPoints() {
        return sections;
    }

    @Override
    public void setPoints(LayerGroup[] points) {
        this.sections = points;
    }
}
