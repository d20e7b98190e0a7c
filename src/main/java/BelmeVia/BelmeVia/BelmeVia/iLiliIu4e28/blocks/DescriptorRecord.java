package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Holds the fields of one record and writes them as 26 bytes: two shorts (4), five ints (20) and
 * two flag bytes (2).
 */
public final class DescriptorRecord {
    private short kind;
    private short subKind;
    private int first;
    private int second;
    private int extra;
    private int sizeA;
    private int sizeB;
    private boolean hasA;
    private boolean hasB;

    /**
     * @param hasB the hasB to set
     */
    public final void setHasB(boolean hasB) {
        this.hasB = hasB;
    }

    public final void write(PixelStreamWrapper streamWrapper) {
        // A null stream is rejected before any byte is written, so no partial record is emitted.
        if (streamWrapper == null) throw new ArgumentNullException("streamContainer");

        streamWrapper.writeBytes(ByteUtils.shortToBytes(kind));
        streamWrapper.writeBytes(ByteUtils.shortToBytes(subKind));
        streamWrapper.writeBytes(ByteUtils.intToBytes(first));
        streamWrapper.writeBytes(ByteUtils.intToBytes(second));
        streamWrapper.writeBytes(ByteUtils.intToBytes(extra));
        // sizeB is written before sizeA, which differs from the field order. Readers depend on
        // this sequence.
        streamWrapper.writeBytes(ByteUtils.intToBytes(sizeB));
        streamWrapper.writeBytes(ByteUtils.intToBytes(sizeA));
        // Each flag takes one byte, 1 for true and 0 for false.
        streamWrapper.writeByte(hasA ? (byte) 1 : 0);
        streamWrapper.writeByte(hasB ? (byte) 1 : 0);
    }

    /**
     * @param sizeA the sizeA to set
     */
    public final void setSizeA(int sizeA) {
        this.sizeA = sizeA;
    }

    /**
     * @param hasA the hasA to set
     */
    public final void setHasA(boolean hasA) {
        this.hasA = hasA;
    }

    /**
     * @param kind the kind to set
     */
    public final void setKind(short kind) {
        this.kind = kind;
    }

    /**
     * @return the kind
     */
    public final short getKind() {
        return kind;
    }

    /**
     * @param second the second to set
     */
    public final void setSecond(int second) {
        this.second = second;
    }

    /**
     * @param extra the extra to set
     */
    public final void setExtra(int extra) {
        this.extra = extra;
    }

    public final int getFirst() {
        return first;
    }

    /**
     * @param first the first to set
     */
    public final void setFirst(int first) {
        this.first = first;
    }

    /**
     * @param subKind the subKind to set
     */
    public final void setSubKind(short subKind) {
        this.subKind = subKind;
    }

    /**
     * @param sizeB the sizeB to set
     */
    public final void setSizeB(int sizeB) {
        this.sizeB = sizeB;
    }
}
