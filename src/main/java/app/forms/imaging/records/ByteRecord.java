/*
 * Record of seven single-byte fields, five integer fields, a label string and a PackedByte state
 * object, reached through final accessors. The class is not final, but each accessor is, so a
 * subclass can add members and override copy but cannot change how these fields are read or
 * written. Only setHeaderLength transforms its input; every other setter stores the value as
 * given.
 */
package app.forms.imaging.records;

import app.forms.imaging.emf.Prototype;
import app.forms.core.records.PackedByte;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class ByteRecord extends BaseRecord {

    private byte seventhByte;

    private int extraCount;

    /**
     * Created eagerly. setState swaps in the caller's object by reference, while copyStateFrom
     * passes the current object as the argument of other.copyTo and keeps it in place.
     */
    private PackedByte state = new PackedByte();

    private byte thirdByte;

    private int headerLength;

    private byte fourthByte;

    private byte fifthByte;

    /**
     * Starts as StringUtils2.EMPTY, so getLabel returns that constant until setLabel is called.
     */
    private String label = StringUtils2.EMPTY;

    private byte sixthByte;

    private int checksum;

    private int payloadSize;

    private byte firstByte;

    private int sourceIndex;

    private byte secondByte;

    public final void setSeventhByte(byte seventhByte) {
        this.seventhByte = seventhByte;
    }

    public final void setSecondByte(byte secondByte) {
        this.secondByte = secondByte;
    }

    public final int getHeaderLength() {
        return this.headerLength;
    }

    @Override
    public Prototype copy() {
        return super.copy();
    }

    public final byte getSixthByte() {
        return this.sixthByte;
    }

    public final byte getThirdByte() {
        return this.thirdByte;
    }

    public final int getChecksum() {
        return this.checksum;
    }

    public final int getExtraCount() {
        return this.extraCount;
    }

    public final void copyStateFrom(PackedByte other) {
        other.copyTo(this.state);
    }

    public final void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }

    // Zero falls back to the default length of 12.
    public final void setHeaderLength(int headerLength) {
        // Before this setter runs, the field is 0, so a fresh record reports 0. Nonzero values,
        // including negatives, are stored as given; for example setHeaderLength(0) yields 12 and
        // setHeaderLength(40) yields 40.
        if (headerLength != 0) {
            this.headerLength = headerLength;
        } else {
            this.headerLength = 12;
        }
    }

    public final byte getSeventhByte() {
        return this.seventhByte;
    }

    public final byte getFirstByte() {
        return this.firstByte;
    }

    public final byte getFifthByte() {
        return this.fifthByte;
    }

    public final byte getFourthByte() {
        return this.fourthByte;
    }

    public final void setSourceIndex(int sourceIndex) {
        this.sourceIndex = sourceIndex;
    }

    public final void setSixthByte(byte sixthByte) {
        this.sixthByte = sixthByte;
    }

    public final void setFifthByte(byte fifthByte) {
        this.fifthByte = fifthByte;
    }

    public final byte getSecondByte() {
        return this.secondByte;
    }

    public final void setChecksum(int checksum) {
        this.checksum = checksum;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setFirstByte(byte firstByte) {
        this.firstByte = firstByte;
    }

    public final void setState(PackedByte state) {
        this.state = state;
    }

    public final PackedByte getState() {
        return this.state;
    }

    public final int getPayloadSize() {
        return this.payloadSize;
    }

    public final int getSourceIndex() {
        return this.sourceIndex;
    }

    public final void setThirdByte(byte thirdByte) {
        this.thirdByte = thirdByte;
    }

    public final void setFourthByte(byte fourthByte) {
        this.fourthByte = fourthByte;
    }

    public final void setPayloadSize(int payloadSize) {
        this.payloadSize = payloadSize;
    }

    public final void setLabel(String label) {
        this.label = label;
    }
}
