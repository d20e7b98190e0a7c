/*
 * Reads an ICC profile from a stream. parse decodes the fixed header into an IccHeader, checks the
 * signature and the rendering intent, and records the tag table without reading any tag data.
 * findTag then looks up a tag by signature and, the first time it is asked for, parses it from the
 * same BinaryReader and caches the result on its TableHolder. The reader is therefore stateful:
 * parse must run before findTag, and after reset only tags that are already cached can still be
 * returned.
 */
package app.forms.engine.imaging.internal.icc;

import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.common.lang.base.types.Conversions;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import app.forms.imaging.core.internal.exceptions.ChunkException;
import app.forms.lib.graphics.impl.core.icc.MultiCurveTag;
import app.forms.lib.graphics.impl.core.icc.Tag;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class IccProfileReader
{
    /**
     * Reused across parse calls, since parse overwrites its fields in place. A header obtained
     * from getHeader therefore reflects any later parse.
     */
    private IccHeader header = new IccHeader();

    private BinaryReader reader = null;

    private ObjectArrayList tags = new ObjectArrayList();


    /**
     * Each colour-space check is an exact match on the colorSpace set by parse. All three return
     * false before parse runs, because colorSpace starts at 0.
     */
    public boolean isCmykProfile() {
        return (this.header.colorSpace == 1129142603);
    }

    public boolean isGray() {
        return (this.header.colorSpace == 1196573017);
    }

    public boolean isRgb() {
        return (this.header.colorSpace == 1380401696);
    }

    public IccHeader getHeader() {
        return this.header;
    }

    public void parse(AbstractStream stream) {
        this.reader = new BinaryReader(stream);

        // Header fields are read strictly in layout order. Reordering any read shifts every field
        // after it.
        this.header.size = this.reader.readFixed16();
        this.header.cmmId = this.reader.readFixed16();
        this.header.version = this.reader.readFixed16();
        this.header.deviceClass = Conversions.toUnsignedLong(this.reader.readFixed16(), 10);
        this.header.colorSpace = Conversions.toUnsignedLong(this.reader.readFixed16(), 10);
        this.header.pcs = Conversions.toUnsignedLong(this.reader.readFixed16(), 10);
        this.header.date.year = this.reader.readUShort();
        this.header.date.month = this.reader.readUShort();
        this.header.date.day = this.reader.readUShort();
        this.header.date.hours = this.reader.readUShort();
        this.header.date.minutes = this.reader.readUShort();
        this.header.date.seconds = this.reader.readUShort();
        this.header.magic = this.reader.readFixed16();
        this.header.platform = Conversions.toUnsignedLong(this.reader.readFixed16(), 10);
        this.header.flags = Conversions.toUnsignedLong(this.reader.readFixed16(), 10);
        this.header.manufacturer = this.reader.readFixed16();
        this.header.model = this.reader.readFixed16();
        this.header.attributes = this.reader.readSwappedLong();
        this.header.renderingIntent = Conversions.toInt(this.reader.readFixed16(), 10);
        // Each illuminant component is taken as an unsigned 32-bit value and divided by 65536, so
        // 0x00010000 gives 1.0 and 63190 gives about 0.9642.
        this.header.illuminant.xValue = (float)(this.reader.readFixed16() & 0xFFFFFFFFL) / 65536.0F;
        this.header.illuminant.yValue = (float)(this.reader.readFixed16() & 0xFFFFFFFFL) / 65536.0F;
        this.header.illuminant.zValue = (float)(this.reader.readFixed16() & 0xFFFFFFFFL) / 65536.0F;
        this.header.creator = this.reader.readFixed16();
        // The ID and reserved bytes are read before validation, so the stream has moved past the
        // whole header even when parse then throws.
        this.header.profileId = this.reader.readBytes(16);
        this.header.reserved = this.reader.readBytes(28);

        // A valid profile carries the 'acsp' signature
        if (this.header.magic != 1633907568)
        {
            throw new ChunkException();
        }
        // Only intents 0 to 3 are accepted. Anything else, including a negative result from toInt,
        // raises ChunkException with the value in its message.
        if (this.header.renderingIntent != 3 &&
                this.header.renderingIntent != 0 &&
                this.header.renderingIntent != 1 &&
                this.header.renderingIntent != 2)
        {
            throw new ChunkException(StringUtils2.format("Invalid rendering intent {0}", new Object[] { Integer.valueOf(this.header.renderingIntent) }));
        }
        // Clearing the list first keeps entries from an earlier parse out of the new table.
        this.tags.clear();
        // One TagEntry is refilled on every pass, so each holder stores a duplicate. Storing
        // tagEntry itself would leave every holder showing the last entry read.
        TagEntry tagEntry = new TagEntry();
        long tagCount = this.reader.readFixed16();
        for (int i = 0; i < Conversions.toUnsignedLong(tagCount, 10); i++) {
            tagEntry.signature = Conversions.toInt(this.reader.readFixed16(), 10);
            tagEntry.offset = this.reader.readFixed16();
            tagEntry.size = this.reader.readFixed16();
            this.tags.add(new TableHolder(tagEntry.duplicate()));
        }
    }


    public Tag findTag(int signature) {
        TableHolder tableHolder = null;
        // Linear search; when two entries share a signature, the first one listed wins.
        for (Object object : this.tags) {
            if (((TableHolder)object).getWriter().signature == signature) {
                tableHolder = (TableHolder)object;
                break;
            }
        }
        if (tableHolder == null) {
            return null;
        }
        // The tag data is read from the stream on first request
        if (tableHolder.getReader() == null) {
            // The offset is masked to its unsigned 32-bit value and passed to writeLong again
            // after the type signature is read, so tag.parse works from the tag's own offset.
            this.reader.writeLong(tableHolder.getWriter().offset & 0xFFFFFFFFL);
            signature = (int)this.reader.readFixed16();
            // The tag class comes from the type signature found in the data, which can differ from
            // the table signature being searched for.
            Tag tag = Tag.create(signature);
            this.reader.writeLong(tableHolder.getWriter().offset & 0xFFFFFFFFL);
            tag.parse(this.reader);
            IccHeader iccHeader = this.header;
            MultiCurveTag multiCurveTag;
            // Lookup tags are told the direction between device space and PCS
            switch (tableHolder.getWriter().signature)
            {
                case 1093812784:
                case 1093812785:
                case 1093812786:
                    multiCurveTag = Conversions.castNullable(tag, MultiCurveTag.class);
                    if (multiCurveTag != null)
                        multiCurveTag.setRange(iccHeader.colorSpace, iccHeader.pcs);
                    break;
                case 1110589744:
                case 1110589745:
                case 1110589746:
                 {
                    multiCurveTag = Conversions.castNullable(tag, MultiCurveTag.class);
                    if (multiCurveTag != null)
                        multiCurveTag.setRange(iccHeader.pcs, iccHeader.colorSpace);
                    break;
                }
            }
            // Once a tag is cached, later calls for it never touch the stream, so they still work
            // after reset.
            tableHolder.setReader(tag);
        }
        return tableHolder.getReader();
    }

    /**
     * Drops only the stream reader; the header and tag table remain. After this, findTag on a tag
     * that is not yet cached would dereference a null reader.
     */
    public void reset() {
        this.reader = null;
    }
}
