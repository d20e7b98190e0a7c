package app.forms.engine.core.impl.bitmap;

import app.forms.common.runtime.interop.system.core.ArrayBase;

public final class BmpFileWriter {

    // Little-endian 16-bit write; advances pos[0].
    public static void putShort(byte[] data, int[] pos, short value) {
        // Low byte first. The casts keep only 8 bits, so 0x1234 is written as 0x34 then 0x12.
        data[pos[0]++] = (byte) value;
        data[pos[0]++] = (byte) (value >> 8);
    }

    // Any unsupported bit count falls back to 32.
    public static short normalizeBitDepth(int requested) {
        // Only 1, 4, 8, 16 and 24 pass through unchanged. Any other value, including 0 or 12,
        // becomes 32 in the header.
        switch (requested) {
            case 24:
                return 24;
            case 16:
                return 16;
            case 8:
                return 8;
            case 4:
                return 4;
            case 1:
                return 1;
            default:
                return 32;
        }
    }

    // Little-endian 32-bit write; advances pos[0].
    public static void putInt(byte[] data, int[] pos, int value) {
        data[pos[0]++] = (byte) value;
        data[pos[0]++] = (byte) (value >> 8);
        data[pos[0]++] = (byte) (value >> 16);
        data[pos[0]++] = (byte) (value >> 24);
    }

    // The color data is copied after the DIB header and the pixel data after the color data.
    public static byte[] buildBitmap(int dibHeaderSize, short width, short height,
            short planes, int bitCount, byte[] colorData, byte[] pixelData) {
        short normalizedBits;
        int colorDataLen;
        int outSize;
        byte[] output;
        int[] pos;
        BmpFileHeader fileHeader;
        normalizedBits = normalizeBitDepth(bitCount);
        colorDataLen = colorData != null ? colorData.length : 0;
        // 14 is the file header size. With dibHeaderSize 12 and 100 pixel bytes the output is 126
        // bytes. colorData adds its length to this. dibHeaderSize must be at least 12 so that
        // the header fields written below fit before the pixels.
        outSize = 14 + dibHeaderSize + colorDataLen + pixelData.length;
        output = new byte[outSize];
        // A one-element array lets putInt and putShort advance one shared cursor.
        pos = new int[]{0};
        fileHeader = new BmpFileHeader();
        fileHeader.setFileSize(pixelData.length);
        fileHeader.setDataOffset(14 + dibHeaderSize + colorDataLen);
        fileHeader.write(output, pos);
        putInt(output, pos, dibHeaderSize);
        putShort(output, pos, width);
        putShort(output, pos, height);
        putShort(output, pos, planes);
        putShort(output, pos, normalizedBits);
        // The color data starts right after the DIB header and the pixels at the data offset.
        // pixelData must be non-null, since its length also sizes the output.
        if (colorDataLen > 0) {
            ArrayBase.copyRaw(colorData, 0, output, 14 + dibHeaderSize, colorDataLen);
        }
        ArrayBase.copyRaw(pixelData, 0, output, 14 + dibHeaderSize + colorDataLen, pixelData.length);
        return output;
    }
}
