/*
 * Models a JPEG-style marker segment as a one-byte code plus a payload, and serializes it in
 * process as 0xFF, the code, a two-byte length and then the payload. Static factories build the
 * payloads for a frame header, a scan header and an info segment. They write 16-bit fields high
 * byte first through writeUint16.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;

/**
 * Represents a JPEG marker segment.
 */
public class MarkerSegment extends BandProcessor {
    private final byte markerCode;
    private final byte[] payload;

    public MarkerSegment(byte markerCode, byte[] payload) {
        this.markerCode = markerCode;
        this.payload = payload;
    }

    /**
     * Builds the payload as precision, height, width and component count, followed by three bytes
     * per component: id i + 1, the packed sampling factors and table 0. With 3 components the
     * payload is 6 + 9 = 15 bytes. Non-null factor arrays need at least componentsCount entries.
     */
    public static MarkerSegment createFrameHeader(int width, int height, int bitsPerSample, int componentsCount, byte[] hFactors, byte[] vFactors) {
        Logger2.require(width >= 0 && width <= 65535, "The image width is out of range.");
        Logger2.require(height >= 0 && height <= 65535, "The image height is out of range.");
        Logger2.require(bitsPerSample > 0 && bitsPerSample <= 255, "The bitsPerSample is out of range.");
        Logger2.require(componentsCount > 0 && componentsCount <= 254, "The component count is out of range.");

        ByteArraySource ms = new ByteArraySource();
        ms.writeByte((byte) bitsPerSample);
        writeUint16(ms, height & 0xFFFF);
        writeUint16(ms, width & 0xFFFF);
        ms.writeByte((byte) componentsCount);
        for (int i = 0; i < componentsCount; i += 1) {
            byte hFactor = hFactors == null ? 1 : hFactors[i];
            byte vFactor = vFactors == null ? 1 : vFactors[i];

            // Horizontal factor goes in the high nibble and vertical in the low one. Factors 2 and
            // 1 give 0x21, and null arrays give 0x11.
            int factor = (hFactor << 4) | vFactor;

            ms.writeByte((byte) (i + 1));
            ms.writeByte((byte) factor);
            ms.writeByte((byte) 0);
        }

        return new MarkerSegment((byte) 0xF7, ms.toByteArray());
    }

    /**
     * Component ids run id, id + 1 and so on, each with table selector 0, followed by ss, se and a
     * zero byte. For example, id 1 with 3 components gives a 10-byte payload. createFrameHeader
     * numbers components from 1.
     */
    public static MarkerSegment createScanHeader(int id, int componentCount, int ss, int se) {
        Logger2.require(id >= 0, "The component index must be a non-negative integer.");
        Logger2.require(componentCount > 0, "The component coutn must be a positive integer.");

        ByteArraySource ms = new ByteArraySource();
        ms.writeByte((byte) componentCount);
        for (int i = 0; i < componentCount; i++) {
            // Component index
            ms.writeByte((byte) (id + i));
            // XXX : do we really mix AC and DC tables?
            ms.writeByte((byte) 0);
        }

        ms.writeByte((byte) ss);

        ms.writeByte((byte) se);
        ms.writeByte((byte) 0);

        // 0xDA is the JPEG start-of-scan marker code.
        return new MarkerSegment((byte) 0xDA, ms.toByteArray());
    }

    /**
     * Masking first keeps the value non-negative, so / and % give the high and low bytes. For
     * example, 300 becomes 0x01 then 0x2C.
     */
    private static void writeUint16(AbstractStream output, int value) {
        value &= 0xFFFF;
        int q = value / 256;
        int r = value % 256;

        output.writeByte((byte) q);
        output.writeByte((byte) r);
    }

    /**
     * Payload is a leading byte 1 followed by five 16-bit fields in the order top, right, left,
     * depth, bottom, for 11 bytes in all. Values above 65535 keep only their low 16 bits.
     */
    public static MarkerSegment createInfoSegment(imaging.sdk.core.graphics.jfif.Rectangle2 cropBox) {
        ByteArraySource ms = new ByteArraySource();
        ms.writeByte((byte) 1);

        writeUint16(ms, cropBox.getTop() & 0xFFFF);
        writeUint16(ms, cropBox.getRight() & 0xFFFF);
        writeUint16(ms, cropBox.getLeft() & 0xFFFF);
        writeUint16(ms, cropBox.getDepth() & 0xFFFF);
        writeUint16(ms, cropBox.getBottom() & 0xFFFF);

        return new MarkerSegment((byte) 0xF8, ms.toByteArray());
    }

    @Override
    public void process(ShortBitWriter writer) {
        writer.writeByte((byte) 0xff);
        writer.writeByte(markerCode);
        // The length counts its own two bytes plus the payload but not the marker. A payload
        // longer than 65533 bytes wraps under the mask.
        writer.writeShort((payload.length + 2) & 0xFFFF);
        writer.write(payload, 0, payload.length);
    }
}
