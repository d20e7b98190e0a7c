/*
 * Parses an ICC-style colour profile from a stream. read fills the fixed header field by field,
 * checks its signature, and records every tag table entry without decoding it. getTag later finds
 * an entry by signature, moves the shared reader to that tag's offset, decodes the tag once and
 * caches the result in its TransformFactory. For any tag not yet decoded, read must run before
 * getTag, because only read creates the reader and reset drops it again.
 */
package app.library.internal.imaging.color.core.icc;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.common.lang.base.types.Conversions;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import java.util.Iterator;

public class IccProfileReader {
    private IccProfileHeader header;
    private IccDataReader reader;
    private ObjectArrayList tagTable;

    public IccProfileReader() {
        this.header = new IccProfileHeader();
        this.reader = null;
        this.header = new IccProfileHeader();
        this.tagTable = new ObjectArrayList();
    }

    /**
     * Keep these calls in this order, because each one consumes the next bytes. There are six
     * 4-byte fields (24 bytes) and six 2-byte date parts (12 bytes), then the remaining fields up
     * to the 16-byte id and 28 reserved bytes, for 128 bytes in all. Moving any line shifts every
     * later field.
     */
    public void read(AbstractStream abstractStream) {
        this.reader = new IccDataReader(abstractStream);
        this.header.size = this.reader.readUInt32();
        this.header.cmmId = this.reader.readUInt32();
        this.header.version = this.reader.readUInt32();
        this.header.deviceClass = Conversions.toInt(this.reader.readUInt32(), 10);
        this.header.colorSpace = Conversions.toInt(this.reader.readUInt32(), 10);
        this.header.pcs = Conversions.toInt(this.reader.readUInt32(), 10);
        this.header.date.year = this.reader.readUInt16();
        this.header.date.month = this.reader.readUInt16();
        this.header.date.day = this.reader.readUInt16();
        this.header.date.hours = this.reader.readUInt16();
        this.header.date.minutes = this.reader.readUInt16();
        this.header.date.seconds = this.reader.readUInt16();
        this.header.magic = this.reader.readUInt32();
        this.header.platform = Conversions.toUnsignedLong(this.reader.readUInt32(), 10);
        this.header.flags = Conversions.toUnsignedLong(this.reader.readUInt32(), 10);
        this.header.manufacturer = this.reader.readUInt32();
        this.header.model = this.reader.readUInt32();
        this.header.attributes = this.reader.readUInt64();
        this.header.renderingIntent = Conversions.toInt(this.reader.readUInt32(), 10);
        // The mask keeps the low 32 bits as a non-negative long. Dividing by 65536 then treats the
        // low 16 bits as a fraction, so a raw value of 98304 gives 1.5.
        this.header.illuminant.xComponent = ((float) (this.reader.readUInt32() & 4294967295L)) / 65536.0f;
        this.header.illuminant.yComponent = ((float) (this.reader.readUInt32() & 4294967295L)) / 65536.0f;
        this.header.illuminant.zComponent = ((float) (this.reader.readUInt32() & 4294967295L)) / 65536.0f;
        this.header.creator = this.reader.readUInt32();
        this.header.profileId = this.reader.readBytes(16);
        this.header.reserved = this.reader.readBytes(28);
        // 1633907568 is the profile file signature
        if (this.header.magic == 1633907568) {
            // Earlier entries are dropped only when the signature matches. A failed read throws
            // and leaves the previous tag table in place.
            this.tagTable.clear();
            // One TagEntry is refilled on every pass, so each entry is handed over through copy()
            // before the next pass overwrites its fields.
            TagEntry tagEntry = new TagEntry();
            // The tag count comes straight after the 128-byte header, and each entry takes three
            // 4-byte reads. A count of 3 therefore reads 36 more bytes.
            long readUInt32 = this.reader.readUInt32();
            for (int i = 0; i < Conversions.toUnsignedLong(readUInt32, 10); i++) {
                tagEntry.signature = Conversions.toInt(this.reader.readUInt32(), 10);
                tagEntry.offset = this.reader.readUInt32();
                tagEntry.size = this.reader.readUInt32();
                this.tagTable.add(new TransformFactory(tagEntry.copy()));
            }
            return;
        }
        throw new ProfileFormatException();
    }

    /**
     * Returns the first tag whose signature equals i, or null if there is none. An entry whose
     * signature repeats an earlier one is never reached.
     */
    public TagType getTag(int i) {
        Iterator it = this.tagTable.iterator();
        TransformFactory transformFactory;
        while (true) {
            if (!it.hasNext()) {
                transformFactory = null;
                break;
            }
            transformFactory = (TransformFactory) it.next();
            if (transformFactory.getTagTable().signature == i) {
                break;
            }
        }
        if (transformFactory == null) {
            return null;
        }
        // A tag is decoded only on its first request. Later calls return the cached TagType
        // without touching the reader.
        if (transformFactory.getCurve() == null) {
            this.reader.setBufferedLong(transformFactory.getTagTable().offset & 4294967295L);
            TagType forSignature = TagType.forSignature(Conversions.toInt(this.reader.readUInt32(), 10));
            // The position goes back to the same offset so that the TagType's own read starts at
            // the type signature that was just peeked to choose the type.
            this.reader.setBufferedLong(transformFactory.getTagTable().offset & 4294967295L);
            forSignature.read(this.reader);
            int i2 = transformFactory.getTagTable().signature;
            // Lookup stages are set up for the direction in which their tag converts
            switch (i2) {
                case 1093812784:
                case 1093812785:
                case 1093812786:
                    if (Conversions.isInstanceOf(forSignature, StageBase.class)) {
                        ((StageBase) forSignature).resetFor(getHeader().colorSpace, getHeader().pcs);
                    }
                    break;
                case 1110589744:
                case 1110589745:
                case 1110589746:
                    if (Conversions.isInstanceOf(forSignature, StageBase.class)) {
                        ((StageBase) forSignature).resetFor(getHeader().pcs, getHeader().colorSpace);
                    }
                    break;
                // Tags outside these six signatures are cached exactly as read, with no resetFor
                // call.
                default:
                    break;
            }
            transformFactory.setCurve(forSignature);
        }
        return transformFactory.getCurve();
    }

    /**
     * Only the reader is dropped. The header and any tags already decoded stay available through
     * getHeader and getTag.
     */
    public void reset() {
        this.reader = null;
    }

    public IccProfileHeader getHeader() {
        return this.header;
    }
}
