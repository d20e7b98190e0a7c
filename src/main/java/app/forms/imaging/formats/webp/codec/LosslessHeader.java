/*
 * Holds the header state of a lossless image stream: dimensions, byte and bit offsets, frame
 * timing, a float scale and feature flags, set through setters and read back through getters. Two
 * methods decode a single byte: parseFlags sets the ICC, XMP, Exif and end-of-stream flags from
 * fixed bit indexes, and parseColorMode splits the low four bits into a colour mode and version
 * bits. packFlags goes the other way and builds one byte from the flags. The package-private
 * accessors can only be called by code in the same codec package.
 */
package app.forms.imaging.formats.webp.codec;

import lib.runtime.core.internal.compat.system.collections.BitArray;

public class LosslessHeader {
    private int bitPosition, height, width, dataOffset;
    private int pixelOffset, colorMode, bitCount, frameX, versionBits;
    private float version;
    private short frameTicks;
    private boolean hasAlpha, endOfStream, hasIcc, hasAnimation, hasExif, hasXmp;

    public void setEndOfStream(boolean endOfStream) {
        this.endOfStream = endOfStream;
    }

    final void setAlpha(boolean hasAlpha) {
        this.hasAlpha = true;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Reads bit indexes 5, 3, 2 and 1 of the byte through BitArray; hasAlpha and hasAnimation are
     * not changed by this call.
     */
    final void parseFlags(byte firstByte) {
        var bits = new BitArray(new byte[]{firstByte});
        hasIcc = bits.get(5);
        hasXmp = bits.get(3);
        hasExif = bits.get(2);
        endOfStream = bits.get(1);
    }

    final int getPixelOffset() {
        return pixelOffset;
    }

    public void setScale(float version) {
        this.version = version;
    }

    public short getFrameTicks() {
        return frameTicks;
    }

    public void setAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    public void setFrameTicks(short frameTicks) {
        this.frameTicks = frameTicks;
    }

    public int getColorMode() {
        return colorMode;
    }

    final int getBitCount() {
        return bitCount;
    }

    /**
     * Bits 2-3 give colorMode and bits 0-1 give versionBits, so each is 0 to 3 and higher bits are
     * ignored; for 0x0E (14), 14 >> 2 = 3 gives colorMode 3, and 14 & 3 = 2 gives versionBits 2.
     */
    final void parseColorMode(byte firstByte) {
        var _firstBits = firstByte & 0xFF;
        colorMode = (_firstBits >> 2) & 0x03;
        versionBits = _firstBits & 0x03;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    final int getDataOffset() {
        return dataOffset;
    }

    public int getVersionBits() {
        return versionBits;
    }

    public int getHeight() {
        return height;
    }

    public float getScale() {
        return version;
    }

    public void setBitCount(int bitCount) {
        this.bitCount = bitCount;
    }

    public void setFrameX(int frameX) {
        this.frameX = frameX;
    }

    public int getFrameX() {
        return frameX;
    }

    final void setDataOffset(int dataOffset) {
        this.dataOffset = dataOffset;
    }

    /**
     * Array positions 1, 2, 3 and 5 carry the same flags as the indexes parseFlags reads, and
     * position 4 carries hasAlpha; only the first byte of the packed result is returned.
     */
    final byte packFlags() {
        return ByteUtils.packBitsToBytes(new boolean[]{false, endOfStream, hasExif, hasXmp, hasAlpha, hasIcc, false, false})[0];
    }

    final boolean isEndOfStream() {
        return endOfStream;
    }

    final int getBitPosition() {
        return bitPosition;
    }

    public boolean isAnimation() {
        return hasAnimation;
    }

    final void setBitPosition(int bitPosition) {
       this.bitPosition = bitPosition;
    }

    public boolean isAlpha() {
        return hasAlpha;
    }

    public int getWidth() {
        return width;
    }

    final void setPixelOffset(int pixelOffset) {
        this.pixelOffset = pixelOffset;
    }

}
