/*
 * Reads and writes a JPEG start-of-frame segment. The segment holds the precision, height, width
 * and component count, then three bytes per component: selection, packed sampling factors and
 * quantization table. The marker byte records the frame type, and isProgressive tests it. Tile
 * count, data length and extra bits are plain holders that neither read nor write touches.
 * Precision is 8 unless it is set explicitly.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.core.common.lang.base.types.Conversions;

public class FrameHeader {

    public byte getMarker() {
        return this.marker;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public void setPrecision(byte u) {
        this.precision = u;
    }

    public int getTileCount() {
        return this.tileCount;
    }

    private byte marker;

    public int getDataLength() {
        return this.dataLength;
    }

    public int getExtraBits() {
        return this.extraBits;
    }

    private int tileCount;

    public byte getPrecision() {
        return this.precision;
    }

    public void setHeight(int param) {
        this.height = param;
    }

    private int height;

    private int width;

    public static FrameHeader read(JpegByteReader reader, byte marker) {
        // The two-byte segment length is skipped without being checked; the component count read
        // below alone decides how many bytes are consumed.
        reader.skip(2);
        int[] precisionOut = new int[1];
        reader.readUByte(precisionOut);
        int precision = precisionOut[0];
        int[] heightOut = new int[1];
        reader.readUShort(heightOut);
        int height = heightOut[0];
        int[] widthOut = new int[1];
        reader.readUShort(widthOut);
        int width = widthOut[0];
        int[] countOut = new int[1];
        reader.readUByte(countOut);
        int count = countOut[0];
        // A count of 0 yields an empty component array and no further reads.
        ScanComponent[] components = new ScanComponent[count];

        for (int i = 0; i < count; i++) {
            ScanComponent component = new ScanComponent();
            int[] selectionOut = new int[1];
            reader.readUByte(selectionOut);
            int selection = selectionOut[0];
            int[] factorOut = new int[1];
            reader.readUByte(factorOut);
            int factor = factorOut[0];
            int[] quantTableOut = new int[1];
            reader.readUByte(quantTableOut);
            int quantTable = quantTableOut[0];
            component.setSelection((byte) selection);
            // The packed sampling byte is stored as read and written back unchanged by write.
            component.samplingFactors = (byte) factor;
            component.setQuantTable((byte) quantTable);
            components[i] = component;
        }

        FrameHeader header = new FrameHeader(marker, components);
        header.setPrecision((byte) precision);
        header.setHeight(Conversions.toUnsignedShort(height, 9));
        header.setWidth(Conversions.toUnsignedShort(width, 9));
        header.components = components;
        return header;
    }

    public void setTileCount(int tileCount) {
        this.tileCount = tileCount;
    }

    private byte precision;

    private int extraBits;

    public void setDataLength(int param) {
        this.dataLength = param;
    }

    public FrameHeader(byte marker, ScanComponent[] components) {
        this.precision = 8;
        this.marker = marker;
        this.components = components;
    }

    private int dataLength;

    // SOF2, SOF6, SOF10 and SOF14 markers
    public boolean isProgressive() {
        // These are the marker bytes 0xC2, 0xC6, 0xCA and 0xCE as signed Java bytes.
        return marker == -62 || marker == -58 || marker == -54 || marker == -50;
    }

    public void setExtraBits(int param) {
        this.extraBits = param;
    }

    public void setWidth(int param) {
        this.width = param;
    }

    public static void write(ShortBitWriter writer, FrameHeader header) {
        // 0xFF prefix that starts every marker.
        writer.writeByte((byte) -1);
        writer.writeByte(header.getMarker());
        // The length counts 8 fixed bytes plus 3 per component, so three components give 17.
        writer.writeShort(Conversions.toUnsignedShort(header.getComponents().length * 3 + 8, 9));
        writer.writeByte(header.getPrecision());
        writer.writeShort(header.getHeight());
        writer.writeShort(header.getWidth());
        writer.writeByte((byte) header.getComponents().length);

        for (ScanComponent component : header.getComponents()) {
            writer.writeByte(component.getSelection());
            writer.writeByte(component.samplingFactors);
            writer.writeByte(component.getQuantTable());
        }

    }

    public ScanComponent[] getComponents() {
        return this.components;
    }

    /** The largest horizontal sampling factor of the frame's components (the MCU width in blocks). */
    public int getMaxHorizontalSampling() {
        int max = 0;
        for (ScanComponent component : this.components) {
            // Masking treats the byte as unsigned; a frame with no components yields 0.
            max = Math.max(max, component.getHorizontalSampling() & 0xFF);
        }
        return max;
    }

    /** The largest vertical sampling factor of the frame's components (the MCU height in blocks). */
    public int getMaxVerticalSampling() {
        int max = 0;
        for (ScanComponent component : this.components) {
            max = Math.max(max, component.getVerticalSampling() & 0xFF);
        }
        return max;
    }

    private ScanComponent[] components;
}
